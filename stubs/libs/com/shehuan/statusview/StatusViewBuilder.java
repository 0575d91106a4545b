// Stand-in for StatusView's StatusViewBuilder (com.shehuan.statusview): only the members xdoctor calls.
package com.shehuan.statusview;

import android.view.View;

public class StatusViewBuilder {
    private final boolean mShowEmptyRetry;
    private final View.OnClickListener mOnErrorRetryClickListener;

    private StatusViewBuilder(Builder builder) {
        mShowEmptyRetry = builder.showEmptyRetry;
        mOnErrorRetryClickListener = builder.onErrorRetryClickListener;
    }

    public static class Builder {
        private boolean showEmptyRetry = true;
        private View.OnClickListener onErrorRetryClickListener;

        public Builder showEmptyRetry(boolean show) {
            showEmptyRetry = show;
            return this;
        }

        public Builder setOnErrorRetryClickListener(View.OnClickListener listener) {
            onErrorRetryClickListener = listener;
            return this;
        }

        public StatusViewBuilder build() {
            return new StatusViewBuilder(this);
        }
    }
}
