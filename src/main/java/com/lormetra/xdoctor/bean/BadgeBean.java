/*
 * Plain bean for one badge cell; show stays false until setShow is called.
 */
package com.lormetra.xdoctor.bean;

/**
 * 勋章墙的一格：isShow 为 true 表示已获得该勋章
 */
public class BadgeBean {

    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
