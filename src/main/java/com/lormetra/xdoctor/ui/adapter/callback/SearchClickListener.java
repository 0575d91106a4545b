/*
 * Callback interface with three hooks (hot search, search and delete), each given a list position
 * and a string.
 */
package com.lormetra.xdoctor.ui.adapter.callback;

/**
 * 搜索页
 */
public interface SearchClickListener {

    void onHotSearch(int pos,String s);

    void onSearch(int pos,String s);

    void onDelete(int pos,String s);
}
