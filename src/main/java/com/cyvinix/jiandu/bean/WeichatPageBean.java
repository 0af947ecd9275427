/*
 * Mirrors a weichat list response: showapi_res_body holds pagebean, which holds the page count and
 * the article rows. No code here writes a field, so values come from reflective filling. A missing
 * key leaves its field null, or 0 for allPages. Each row has a getter for every field, matching
 * WeichatBean's setters except originDate, so a row's values can be moved field by field into the
 * item that the adapter shows.
 */
package com.cyvinix.jiandu.bean;

import java.util.List;

/**
 * 微信精选接口（582-2）返回结果
 */
public class WeichatPageBean {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private PagebeanBean pagebean;

        public PagebeanBean getPagebean() {
            return pagebean;
        }

        public static class PagebeanBean {
            /**
             * Total pages reported by the response; 0 when the key is missing.
             */
            private int allPages;
            /**
             * The rows of the requested page; null when the response has no contentlist.
             */
            private List<ContentlistBean> contentlist;

            public int getAllPages() {
                return allPages;
            }

            public List<ContentlistBean> getContentlist() {
                return contentlist;
            }

            public static class ContentlistBean {
                private String id;
                private String title;
                private String url;
                private String contentImg;
                private String userName;
                private String userLogo;
                private String userLogo_code;
                private String typeId;
                private String typeName;
                private String weixinNum;
                /**
                 * Kept as the raw string; turning it into a relative label, as
                 * DateUtils.getFriendlyDate does, is left to the caller.
                 */
                private String date;
                private String ct;
                private String read_num;
                private String like_num;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public String getContentImg() {
                    return contentImg;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserLogo() {
                    return userLogo;
                }

                public String getUserLogo_code() {
                    return userLogo_code;
                }

                public String getTypeId() {
                    return typeId;
                }

                public String getTypeName() {
                    return typeName;
                }

                public String getWeixinNum() {
                    return weixinNum;
                }

                public String getDate() {
                    return date;
                }

                public String getCt() {
                    return ct;
                }

                public String getRead_num() {
                    return read_num;
                }

                public String getLike_num() {
                    return like_num;
                }
            }
        }
    }
}
