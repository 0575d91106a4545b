/*
 * Shows a full-screen consent dialog whose body text is built from styled pieces, with two
 * clickable bracketed titles that open web pages. Tapping "agree" clears the first-use flag in
 * UserInfoManager, dismisses, and notifies the SureListener. Tapping "cancel" dismisses,
 * disconnects RongYun and sends the user to the launcher home screen. Callers create it with
 * newInstance, may chain setmSureListener, then show it. onCreateView binds the views before
 * initView, which needs tvContent to build the text.
 */
package com.lormetra.xdoctor.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.lormetra.xdoctor.constant.UserInfoManager;
import com.lormetra.xdoctor.rongyun.RongYunUtils;
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity;
import com.lormetra.xdoctor.ui.activity.web.WebActivity;
import com.lormetra.xdoctor.utils.ResUtils;
import com.lormetra.xdoctor.utils.utilcode.util.AppUtils;

/**
 * @Description 隐私政策弹窗
 */
public class NewAppDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Applies the no-title, frameless theme at creation time, because a DialogFragment reads its
     * style when it builds the dialog. The arguments bundle stays empty.
     */
    public static NewAppDialog newInstance() {
        NewAppDialog fragment = new NewAppDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }


    TextView tvContent;
    TextView tvSure;
    private SureListener mSureListener;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window only exists once onStart runs, so sizing is done here. MATCH_PARENT in
        // both directions makes it cover the screen, and touches outside it are ignored.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(false);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_first_open, container, false);

        // These must be assigned before initView, which writes into tvContent.
        tvContent = view.findViewById(R.id.tv_content);
        tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        initView();
        return view;
    }

    /**
     * The four strings are joined in order: the intro, the first link title, a plain "和" joiner,
     * the second link title, then the closing sentence.
     */
    private String first_open1 = " 欢迎使用知良医。\n" +
            " 1、为向您提供本产品的相应服务，我们会根据您使用服务具体功能需要，收集必要的用户信息。\n" +
            " 2、为保障您的账号安与使用安全，需要授权读取本机识别码；同时为实现图片等信息的缓存和取用，降低流量消耗，需要授权读取存储权限。您有权拒绝或取消授权\n" +
            " 3、未经授权，我们不会与第三方共享或对外提供用户信息。\n" +
            " 您可以访问、更正、删除您的个人信息，我们也提供更正信息渠道。\n" +
            "请您阅读完整版";
    private String first_open2 = "《用户协议》";
    private String first_open3 = "《隐私政策》";
    private String first_open4 = "了解详细信息。\n 如您同意，请点击“同意”开始接受我们的服务。";


    private void initView() {
        // Each span below covers its own string from 0 to length, so after appending it covers
        // exactly that piece's range in the builder.
        SpannableStringBuilder s = new SpannableStringBuilder(first_open1);

        //设置组合样式，颜色，监听
        SpannableString span_1 = new SpannableString(first_open2);
        // The colour comes from this span, because both ClickableSpan subclasses only set the
        // underline in updateDrawState and don't apply the default link colour.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ResUtils.getColor(R.color._1A60DB));
        span_1.setSpan(new UnderlineSpan(), 0, span_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span_1.setSpan(colorSpan1, 0, span_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title and URL passed here go unused, because AgreementClickableSpan.onClick always
        // calls HtmlActivity.start(1).
        span_1.setSpan(new AgreementClickableSpan("", ResUtils.getString(R.string.private_h5)), 0, span_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text never reach ClickableSpan.onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        // The joiner has no spans, so it keeps the default colour and cannot be clicked.
        SpannableString span_2 =new SpannableString("和");

        //隐私协议
        SpannableString span_3 = new SpannableString(first_open3);
        span_3.setSpan(new UnderlineSpan(), 0, span_3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(ResUtils.getColor(R.color._1A60DB));
        span_3.setSpan(colorSpan3, 0, span_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This link forwards the private_h5 string and the title to WebActivity, which opens that
        // page.
        span_3.setSpan(new MyClickableSpan("隐私协议", ResUtils.getString(R.string.private_h5)), 0, span_3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString span_4 = new SpannableString(first_open4);
        s.append(span_1).append(span_2).append(span_3).append(span_4);
        //LinkMovementMethod不能少否则点击事件不生效
        tvContent.setText(s);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first-use flag is left unchanged here. The app is sent to the background through
            // a home intent, not finished.
            case R.id.tv_cancel:
                dismiss();
                RongYunUtils.disconnect();
                toHome();
                break;
            case R.id.tv_sure:
                dismiss();
                // The flag is saved before the listener runs, so the callback already sees the
                // user as past first use.
                UserInfoManager.getInstance().setUserIsFirst(false);
                if (mSureListener != null) {
                    mSureListener.onAgreeClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Exits through AppUtils, disconnects RongYun, then kills this process. Any exception is only
     * printed.
     */
    private void exitApp() {
        try {
            AppUtils.exitApp();
            RongYunUtils.disconnect();
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME resolves to the launcher, which moves this app's task behind
     * it.
     */
    private void toHome() {
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * Called only from the agree branch of onClick, after the dialog is dismissed.
     */
    public interface SureListener {
        void onAgreeClick();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public NewAppDialog setmSureListener(SureListener mSureListener) {
        this.mSureListener = mSureListener;
        return this;
    }

    /**
     * 用户协议
     */
    class AgreementClickableSpan extends ClickableSpan {
        private String content, title;

        public AgreementClickableSpan(String title, String content) {
            this.content = content;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            HtmlActivity.start(1);
        }
    }

    class MyClickableSpan extends ClickableSpan {
        private String content, title;

        public MyClickableSpan(String title, String content) {
            this.content = content;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(content, title);
        }
    }
}
