/*
 * A full-width bottom sheet of share targets that closes on an outside touch. Taps on the icons
 * are turned into integer codes for ShareListener.onShare: 1 for the iv_wx_share icon, 2 for
 * iv_f_group. The cancel text just dismisses. A static helper renders a ScrollView's whole content
 * into a bitmap for callers to share.
 */
package com.lormetra.xdoctor.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.widget.dialog.callback.ShareListener;

public class ShareDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Sets the frameless no-title style before the dialog is built, with an empty arguments
     * bundle.
     */
    public static ShareDialog newInstance() {
        ShareDialog fragment = new ShareDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }

    private TextView tv_cancel;
    private ImageView wxShare;
    private ImageView fGroup;
    private ImageView qqShare;
    private ShareListener mShareListener;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Unlike the consent dialogs, a touch outside cancels this one. Bottom gravity with
            // full width makes it sit along the screen's lower edge.
            getDialog().setCanceledOnTouchOutside(true);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        wxShare = view.findViewById(R.id.iv_wx_share);
        fGroup = view.findViewById(R.id.iv_f_group);
        qqShare = view.findViewById(R.id.iv_qq_share);
        tv_cancel.setOnClickListener(this);
        wxShare.setOnClickListener(this);
        fGroup.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        initView();
        return view;
    }

    public ShareDialog setShareListener(ShareListener mShareListener) {
        this.mShareListener = mShareListener;
        return this;
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Dismisses first, then reports code 1. The listener may be null, in which case the
            // tap only closes the dialog.
            case R.id.iv_wx_share:
                dismiss();
                if (mShareListener != null) {
                    mShareListener.onShare(1);
                }

                break;
            // Reports code 2 before dismissing, so the listener runs while the fragment is still
            // attached.
            case R.id.iv_f_group:
                if (mShareListener != null) {
                    mShareListener.onShare(2);
                }
                dismiss();
                break;

            default:
                break;
        }
    }


    /**
     * Sums the children's heights to get the full scrolled content height, not just the visible
     * height, then draws the view into a bitmap that size. Call it after layout: a zero width or
     * height makes createBitmap throw IllegalArgumentException. ARGB_8888 uses 4 bytes per pixel,
     * so 1080×5000 needs 21,600,000 bytes.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

}
