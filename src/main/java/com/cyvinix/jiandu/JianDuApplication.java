/*
 * Starts the initialization service in onCreate, after the base Application setup has run.
 */
package com.cyvinix.jiandu;

import android.app.Application;

import com.cyvinix.jiandu.service.InitializeService;

/**
 * 启动Application，启动初始化服务
 */

public class JianDuApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        InitializeService.start(this);
    }
}
