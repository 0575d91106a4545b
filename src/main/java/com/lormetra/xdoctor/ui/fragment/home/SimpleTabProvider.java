/*
 * SmartTabLayout tab factory that inflates a given layout for each tab, sets the page title on a
 * TextView and picks an icon for the first two tabs. The TextView is looked up by id, or the root
 * view is used if it is itself a TextView. The ImageView is looked up only when a text view id is
 * given. For tab 0 the icon is icon_tab_illness when UserInfoManager.isDoctor is true and
 * icon_tab_doctor otherwise; tab 1 uses the opposite icon, and later tabs get no icon from this
 * code.
 */
package com.lormetra.xdoctor.ui.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.constant.UserInfoManager;

/**
 * Transform a simple layout with {@link android.widget.TextView} as top-level element into a tab.
 */
public class SimpleTabProvider implements SmartTabLayout.TabProvider {
    private final LayoutInflater inflater;
    private final int tabViewLayoutId;
    private final int tabViewTextViewId;
    private final int tabViewImageViewId;
    public SimpleTabProvider(Context context,@LayoutRes int resource, @IdRes int textViewId,
                             int imgViewId) {
        inflater = LayoutInflater.from(context);
        tabViewLayoutId = resource;
        tabViewTextViewId = textViewId;
        tabViewImageViewId = imgViewId;
    }


    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = null;
        TextView tabTitleView = null;
        ImageView tabImgView = null;
        // With View.NO_ID as the layout id nothing is inflated, and the method returns null.
        if (tabViewLayoutId != View.NO_ID) {
            tabView = inflater.inflate(tabViewLayoutId, container, false);
        }

        // The image view lookup depends on the text view id as well, so with View.NO_ID as that id
        // no icon is set.
        if (tabViewTextViewId != View.NO_ID && tabView != null) {
            tabTitleView = tabView.findViewById(tabViewTextViewId);
            tabImgView = tabView.findViewById(tabViewImageViewId);
        }

        // The fallback to the root view covers layouts whose top-level element is itself the
        // TextView.
        if (tabTitleView == null && TextView.class.isInstance(tabView)) {
            tabTitleView = (TextView) tabView;
        }

        if (tabTitleView != null) {
            tabTitleView.setText(adapter.getPageTitle(position));
        }
        if (tabImgView != null) {
            // Reads the static UserInfoManager.isDoctor flag each time a tab is created, so the
            // icons follow the flag's value at that moment.
            if (position == 0) {
                if (UserInfoManager.isDoctor) {
                    tabImgView.setImageResource(R.mipmap.icon_tab_illness);

                } else {
                    tabImgView.setImageResource(R.mipmap.icon_tab_doctor);

                }

            } else if (position == 1) {
                if (UserInfoManager.isDoctor) {
                    tabImgView.setImageResource(R.mipmap.icon_tab_doctor);
                } else {
                    tabImgView.setImageResource(R.mipmap.icon_tab_illness);
                }

            }

        }

        return tabView;
    }
}
