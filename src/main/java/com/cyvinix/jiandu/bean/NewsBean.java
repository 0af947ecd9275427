/*
 * Holds one news list item as plain public fields. LocalNewsFragment fills the title, both dates,
 * source, link, description and image URLs from the API response. It is Serializable, so it can be
 * put into a Bundle or Intent.
 */
package com.cyvinix.jiandu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页新闻列表项封装类
 */

public class NewsBean implements Serializable{
    public String Description;
    public String link;
    // 图片的url数组
    public List<String> imageUrls;
    public String pubDate;
    // 原始的日期格式
    public String originPubDate;
    public String source;
    public String title;
    // 频道id
    public String channelId;
    // 频道名称
    public String channelName;
    // html内容
    public String html;
}
