/*
 * Holds shared message texts, API credentials, request endpoints and the key names under which
 * CacheUtils stores user settings.
 */
package com.cyvinix.jiandu.utils;

public class Constants {

    public static final String GET_NETWORK_DATA_ERROR = "请求网络数据失败";
    public static final String REFRESH_LIST_ERROR = "刷新列表失败";
    public static final String NO_NEW_ITEMS = "暂无新内容";

    public static final String SHOWAPI_APPID = "YOUR_SHOWAPI_APPID";

    public static final String SHOWAPI_SIGN = "YOUR_SHOWAPI_SIGN";

    public static final String NEWS_API_URL = "http://route.showapi.com/109-35";

    public static final String WEICHAT_API_URL = "http://route.showapi.com/582-2";

    public static final String LOCAL_NEWS_API_URL = "http://route.showapi.com/170-47";

    public static final String GRAB_WEBSITE_API_URL = "http://route.showapi.com/883-1";

    /**
     * These key strings name entries in the CacheUtils preferences file; changing one leaves
     * values already saved under the old name unreachable.
     */
    public static final String MOBILE_NET_SHOW_IMAGE_KEY = "MOBILE_NET_SHOW_IMAGE";

    public static final String LIST_AUTO_REFRESH_KEY = "LIST_AUTO_REFRESH";

    public static final String CITY_POSITION_CACHE_KEY = "CITY_POSITION";

    public static final String CITY_AREA_ID_CACHE_KEY = "CITY_AREA_ID";

    public static final String CITY_AREA_NAME_CACHE_KEY = "CITY_AREA_NAME";

    /**
     * Holds the font-size index 0 to 4 as a string, which CommonUtils and WebViewUtils parse with
     * Integer.parseInt. The stored key text differs from the constant's name and must stay
     * unchanged to keep saved settings.
     */
    public static final String CONTENT_FONT_SIZE_KEY = "CONTEXT_FONT_SIZE";
}
