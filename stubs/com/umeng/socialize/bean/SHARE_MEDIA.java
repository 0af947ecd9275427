package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): the platforms the app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, FACEBOOK, GOOGLEPLUS, WHATSAPP, POCKET, MORE
}
