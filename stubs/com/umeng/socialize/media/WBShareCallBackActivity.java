package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): the screen the Weibo client
 * returns to. With no Weibo client here, it has nothing to receive.
 */
public class WBShareCallBackActivity extends Activity {
}
