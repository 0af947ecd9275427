/*
 * Opens a share board for a web page through the UMeng social SDK and reports the outcome with
 * toasts. The constructor stores the context, which must be an Activity, fills the platform list
 * and, on Android 6.0 and later, requests runtime permissions. showShare then opens a centred
 * board listing those platforms and routes each result to shareListener.
 */
package com.cyvinix.jiandu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import org.xutils.common.util.LogUtil;

/**
 * Des:分享管理类
 */

public class ShareUtils {

    /**
     * Used both to launch the share action and to show result toasts, and it is cast to Activity
     * in several places, so a non-Activity context throws ClassCastException.
     */
    private Context mContext;

    /**
     * 管理支持的分享平台集合
     */
    private SHARE_MEDIA[] platforms;

    public ShareUtils(Context mContext) {
        this.mContext = mContext;
        // The platforms array must be filled before showShare runs, because showShare passes it to
        // setDisplayList.
        initPlatforms();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            ActivityCompat.requestPermissions((Activity) mContext, mPermissionList, 123);
        }
    }

    public void showShare(UMWeb web) {
        //设置分享面板
        ShareBoardConfig config = new ShareBoardConfig();
        // The board is shown in the centre of the screen with circular icon backgrounds.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);

        new ShareAction((Activity) this.mContext).withMedia(web)
                .setDisplayList(this.platforms)
                .setCallback(shareListener).open(config);
    }

    // 初始化分享面板显示的平台
    private void initPlatforms() {
        // Fixed at 11 slots, and the order here is the order shown on the board, so adding a
        // platform needs a larger array.
        platforms = new SHARE_MEDIA[11];
        platforms[0] = SHARE_MEDIA.WEIXIN;
        platforms[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
        platforms[2] = SHARE_MEDIA.WEIXIN_FAVORITE;
        platforms[3] = SHARE_MEDIA.QQ;
        platforms[4] = SHARE_MEDIA.QZONE;
        platforms[5] = SHARE_MEDIA.SINA;
        platforms[6] = SHARE_MEDIA.FACEBOOK;
        platforms[7] = SHARE_MEDIA.GOOGLEPLUS;
        platforms[8] = SHARE_MEDIA.WHATSAPP;
        platforms[9] = SHARE_MEDIA.POCKET;
        platforms[10] = SHARE_MEDIA.MORE;
    }


    // 分享结果监听回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.MORE) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Separates a missing client app from other failures so the toast tells the user which
            // one happened. The throwable's message is logged in both cases.
            if (!UMShareAPI.get(mContext).isInstall((Activity) mContext, platform)) {
                CommonUtils.toast(mContext, "没有安装该平台客户端", Toast.LENGTH_LONG);
            } else {
                CommonUtils.toast(mContext, "调起分享失败", Toast.LENGTH_LONG);
            }
            LogUtil.e(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "用户取消了分享", Toast.LENGTH_SHORT).show();
        }
    };

}
