package com.umeng.message.inapp;

/**
 * Stand-in for Umeng's in-app messages (the served push SDK needs classes no registry serves):
 * called when a shown message closes.
 */
public interface IUmengInAppMsgCloseCallback {
    void onColse();
}
