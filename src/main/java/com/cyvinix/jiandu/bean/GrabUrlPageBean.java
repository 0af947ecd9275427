/*
 * Wraps a page-grab response whose body object holds one html string, null when the response has
 * none.
 */
package com.cyvinix.jiandu.bean;

/**
 * 网页正文抓取接口（883-1）返回结果
 */
public class GrabUrlPageBean {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private String html;

        public String getHtml() {
            return html;
        }
    }
}
