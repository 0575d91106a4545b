/*
 * SmartTabLayout tab factory that inflates a given layout for each tab and sets the adapter's page
 * title on a TextView. The TextView is found by id inside the layout, or the root is used if it is
 * itself a TextView. With View.NO_ID as the layout id the method returns null.
 */
package com.lormetra.xdoctor.ui.fragment.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Transform a simple layout with {@link android.widget.TextView} as top-level element into a tab.
 */
public class TabProvider implements SmartTabLayout.TabProvider {
    private final LayoutInflater inflater;
    private final int tabViewLayoutId;
    private final int tabViewTextViewId;

    public TabProvider(Context context,@LayoutRes int resource, @IdRes int textViewId) {
        inflater = LayoutInflater.from(context);
        tabViewLayoutId = resource;
        tabViewTextViewId = textViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = null;
        TextView tabTitleView = null;

        if (tabViewLayoutId != View.NO_ID) {
            tabView = inflater.inflate(tabViewLayoutId, container, false);
        }

        if (tabViewTextViewId != View.NO_ID && tabView != null) {
            tabTitleView = tabView.findViewById(tabViewTextViewId);
        }

        // With no usable id, or no view with that id, the title goes on the root view only when
        // the root is a TextView; otherwise the tab shows no text from here.
        if (tabTitleView == null && TextView.class.isInstance(tabView)) {
            tabTitleView = (TextView) tabView;
        }

        if (tabTitleView != null) {
            tabTitleView.setText(adapter.getPageTitle(position));
        }

        return tabView;
    }


}
