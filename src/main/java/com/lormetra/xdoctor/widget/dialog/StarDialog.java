/*
 * A bottom-sheet rating dialog. It seeds a StarRatingView from a whole-star string and tracks the
 * user's changes back into that string. Confirm dismisses and passes the current string to
 * StarListener.onStar. setStar must be called before the view is created, because initView reads
 * star only once.
 */
package com.lormetra.xdoctor.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.widget.StarRatingView;
import com.lormetra.xdoctor.widget.dialog.callback.StarListener;

public class StarDialog extends DialogFragment implements View.OnClickListener {

    public static StarDialog newInstance() {
        StarDialog fragment = new StarDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }
    TextView tv_sure;
    StarRatingView starRatingView;
    private StarListener mSureListener;
    /**
     * Holds a whole-star count as text, "0" by default. It must parse as an int, or initView
     * throws NumberFormatException.
     */
    private String star = "0";

    public StarDialog setStar(String star) {
        this.star = star;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // A touch outside cancels without calling the listener, so only confirm reports a
            // value.
            getDialog().setCanceledOnTouchOutside(true);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_star, container, false);
        starRatingView =view.findViewById(R.id.srv_star);
        tv_sure =view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);

        initView();
        return view;
    }


    private void initView() {
        // The view's rate is twice the star count: "3" becomes 6.
        starRatingView.setRate(Integer.parseInt(star)*2);
        // Converts back by halving and rounding up: rate 5 → 2.5 → 3 → "3", and rate 6 → "3".
        // Math.round returns a long, so the string has no decimal point.
        starRatingView.setOnRateChangeListener(rate ->
                star =String.valueOf(Math.round(Math.ceil(rate / 2.0))));
    }

    public StarDialog setSureListener(StarListener mSureListener) {
        this.mSureListener = mSureListener;
        return this;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the last converted rating, or the value from setStar if the user never changed
            // the view.
            case R.id.tv_sure:
                dismiss();
                if (mSureListener != null) {
                    mSureListener.onStar(star);
                }
                break;

            default:
                break;
        }
    }
}
