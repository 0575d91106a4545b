/*
 * Holds one banner slide's image address.
 */
package com.lormetra.xdoctor.ui.adapter.banner;

/**
 * 轮播图数据
 */
public class DataBean {
    public String imageUrl;
}
