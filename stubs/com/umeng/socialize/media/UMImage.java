package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): a share thumbnail, from a url or
 * from one of the app's resources.
 */
public class UMImage {
    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public Uri toUri() {
        return uri;
    }
}
