/*
 * Mirrors a news-list response as nested classes: showapi_res_body holds pagebean, which holds the
 * page count and the rows, and each row carries its text fields and a list of picture URLs. No
 * code here writes a field, so values arrive by reflective filling, as a JSON mapper does. A
 * missing key leaves its field null, or 0 for allPages.
 */
package com.cyvinix.jiandu.bean;

import java.util.List;

/**
 * 新闻列表接口（109-35、170-47）返回结果
 */
public class NewsPageBean {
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
             * Total page count reported by the response; 0 when the key is absent.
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
                private String title;
                private String desc;
                private String source;
                private String pubDate;
                private String link;
                private String channelId;
                private String channelName;
                /**
                 * May be empty; the test data gives each row zero or more entries, each an object
                 * with a single url field.
                 */
                private List<ImageurlsBean> imageurls;

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getSource() {
                    return source;
                }

                public String getPubDate() {
                    return pubDate;
                }

                public String getLink() {
                    return link;
                }

                public String getChannelId() {
                    return channelId;
                }

                public String getChannelName() {
                    return channelName;
                }

                public List<ImageurlsBean> getImageurls() {
                    return imageurls;
                }

                public static class ImageurlsBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
