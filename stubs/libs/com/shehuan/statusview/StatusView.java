// Stand-in for StatusView's StatusView (com.shehuan.statusview): only the members xdoctor calls.
package com.shehuan.statusview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/** Wraps a content view (put in its place in the parent) so that status views can be shown over it. */
public class StatusView extends FrameLayout {
    private int mLoadingLayoutId;
    private StatusViewBuilder mBuilder;

    public StatusView(Context context) {
        super(context);
    }

    public static StatusView init(Activity activity, @IdRes int viewId) {
        return wrap(activity.findViewById(viewId));
    }

    public static StatusView init(Fragment fragment, @IdRes int viewId) {
        return wrap(fragment.requireView().findViewById(viewId));
    }

    private static StatusView wrap(View content) {
        StatusView statusView = new StatusView(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(statusView, index, params);
        }
        statusView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return statusView;
    }

    public void setLoadingView(@LayoutRes int layoutId) {
        mLoadingLayoutId = layoutId;
    }

    public void config(StatusViewBuilder builder) {
        mBuilder = builder;
    }
}
