/*
 * Pairs a news channel id with its name; Serializable, so it can travel in Intent extras.
 */
package com.cyvinix.jiandu.bean;

import java.io.Serializable;

/**
 * 新闻频道
 */
public class NewsChannelBean implements Serializable {
    public String channelId;
    public String name;

    public NewsChannelBean(String channelId, String name) {
        this.channelId = channelId;
        this.name = name;
    }
}
