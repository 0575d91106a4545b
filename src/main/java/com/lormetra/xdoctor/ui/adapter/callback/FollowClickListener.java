/*
 * Callback interface that receives a follow action, with the list position and the FollowItemBean
 * involved.
 */
package com.lormetra.xdoctor.ui.adapter.callback;

import com.lormetra.xdoctor.bean.response.FollowItemBean;

/**
 * 关注点击事件
 */
public interface FollowClickListener {
    void onFollow(int position, FollowItemBean doctor);
}
