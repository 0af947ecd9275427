package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): how the share board looks. The
 * stand-in's board is always a plain centered list, so these settings change nothing.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 1;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }
}
