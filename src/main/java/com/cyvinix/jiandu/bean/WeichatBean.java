/*
 * Holds one weichat article as the list and detail screens use it. The adapter reads its title,
 * account name, date and picture, and the click listener puts the whole object into the "news"
 * extra, which the Serializable marker allows. Every field has a setter but only five have
 * getters, so the rest are only carried along with the object. The fields match WeichatPageBean's
 * row class, plus originDate.
 */
package com.cyvinix.jiandu.bean;

import java.io.Serializable;

/**
 * 微信精选列表项封装类
 */
public class WeichatBean implements Serializable {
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
     * The adapter shows this string as it is, without reformatting.
     */
    private String date;
    private String ct;
    private String read_num;
    private String like_num;
    /**
     * Has no counterpart in WeichatPageBean's row class, so it stays null unless set separately.
     */
    private String originDate;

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

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserLogo_code(String userLogo_code) {
        this.userLogo_code = userLogo_code;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWeixinNum(String weixinNum) {
        this.weixinNum = weixinNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setOriginDate(String originDate) {
        this.originDate = originDate;
    }
}
