/*
 * Starts the app's libraries in two steps. start() does, on the calling thread, what must be ready
 * before the first screen: xUtils setup, with debug logging following the build type, and a
 * default body font size. It then starts this IntentService, whose onHandleIntent runs on the
 * service's worker thread and initializes analytics.
 */
package com.cyvinix.jiandu.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cyvinix.jiandu.BuildConfig;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.cyvinix.jiandu.utils.Constants;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

/**
 * 初始化服务：首屏需要的在start中完成，其余在后台线程中进行
 */
public class InitializeService extends IntentService {
    private static final String ACTION_INIT = "com.cyvinix.jiandu.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        // MainActivity's fragments call x.http() and parse the font size while it starts, before a
        // started service runs, so these are done here.
        x.Ext.init((Application) context.getApplicationContext());
        x.Ext.setDebug(BuildConfig.DEBUG);
        // Written only when the key is absent, so a size the user has chosen is not reset on later
        // starts.
        if (!CacheUtils.isExist(context, Constants.CONTENT_FONT_SIZE_KEY)) {
            // 首次运行，正文字号默认为“正常”
            CacheUtils.putString(context, Constants.CONTENT_FONT_SIZE_KEY, "2");
        }
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the INIT action does any work; a null intent or any other action is ignored.
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            // 友盟统计，appkey与渠道取自manifest
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }
}
