package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): how the share board looks. The
 * stand-in's board is a plain centered list, so these are kept only as given.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 1;
    public static final int BG_SHAPE_CIRCULAR = 1;

    int position;
    int menuItemBackgroundShape;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }
}
