/*
 * A small centred dialog for entering a whole-number ratio. Confirm checks the text with
 * checkString: if valid, the dialog dismisses and the raw string goes to every listener that is
 * set; if not, a toast appears and the dialog stays open. Cancel dismisses and calls
 * SureListener.onCancel. Listeners are attached by chaining setters after newInstance.
 */
package com.lormetra.xdoctor.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.utils.Toast;

/**
 * @Description 设置比例
 */
public class SetRatioDialog extends DialogFragment implements View.OnClickListener {


    public static SetRatioDialog newInstance() {
        SetRatioDialog fragment = new SetRatioDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }

    public static final String RATIO = "ratio";
    TextView tvContent;
    EditText etRatio;
    private SureListener mSureListener;
    /**
     * The two listeners are independent and both receive the same value on confirm. Only
     * SureListener hears about cancel.
     */
    private SureRatioListener mSureRatioListener;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(false);
            // WRAP_CONTENT keeps the window at the layout's own size, and touches outside do not
            // cancel it.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ratio, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        tvContent = view.findViewById(R.id.tv_content);
        etRatio = view.findViewById(R.id.et_ratio);

        initView();
        return view;
    }


    private void initView() {


    }

    /**
     * Accepts only text that Integer.parseInt can read and that falls in 0..30. For example "30" →
     * true, "31" or "-1" → false, "1.5" or "abc" → NumberFormatException → false, and empty →
     * false before parsing. A leading plus such as "+5" also parses and passes.
     */
    private boolean checkString(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            if (Integer.parseInt(result) >= 0 && Integer.parseInt(result) <= 30) {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (mSureListener != null) {
                    mSureListener.onCancel();
                }
                break;
            case R.id.tv_sure:
                // The listeners get the text as typed, not the parsed number, so "05" is delivered
                // as "05".
                String ratio = etRatio.getText().toString();
                if (checkString(ratio)) {
                    // Dismissing only after validation keeps the dialog open for a new attempt
                    // when the input is rejected.
                    dismiss();
                    if (mSureListener != null) {
                        mSureListener.onRatio(ratio);
                    }
                    if (mSureRatioListener != null) {
                        mSureRatioListener.onRatio(ratio);
                    }
                } else {
                    Toast.showShort("请输入0-30位数字，不可小数");

                }
                break;

            default:
                break;
        }
    }

    public interface SureListener {
        void onCancel();

        void onRatio(String ratio);
    }


    /**
     * Returns this so it can be chained.
     */
    public SetRatioDialog setSureListener(SureListener mSureListener) {
        this.mSureListener = mSureListener;
        return this;
    }

    public interface SureRatioListener {
        void onRatio(String ratio);
    }


    public SetRatioDialog setSureRatioListener(SureRatioListener mSureListener) {
        this.mSureRatioListener = mSureListener;
        return this;
    }

}
