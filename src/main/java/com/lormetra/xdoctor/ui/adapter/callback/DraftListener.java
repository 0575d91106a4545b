/*
 * Callback interface that reports a removal by list position and string id.
 */
package com.lormetra.xdoctor.ui.adapter.callback;

/**
 * 用于处理草稿删除回调
 *
 */
public interface DraftListener {

    void onRemove(int position, String id);
}
