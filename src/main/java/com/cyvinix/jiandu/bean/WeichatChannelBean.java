/*
 * Pairs a weichat channel id with its display name, both fixed at construction; Serializable, so
 * it can go into Intent extras or Bundles.
 */
package com.cyvinix.jiandu.bean;

import java.io.Serializable;

/**
 * 微信精选频道
 */
public class WeichatChannelBean implements Serializable {
    private String id;
    private String name;

    public WeichatChannelBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
