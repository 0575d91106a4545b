// Stand-in for Umeng share's UMShareAPI: no platform app is on this device, so a sign-in answers cancelled
// unless the run has set the account to answer with (setWeChatAccount).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private static Map<String, String> sWeChatAccount;

    private UMAuthListener mPendingListener;

    private UMShareAPI() {
    }

    /**
     * The context is ignored in this stub and one instance serves every caller, while the real
     * UMShareAPI sets itself up with the context it is given.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** The WeChat account a sign-in answers with from now on; a null openId makes sign-ins answer cancelled. */
    public static synchronized void setWeChatAccount(String openId, String name, String iconUrl) {
        if (openId == null) {
            sWeChatAccount = null;
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("openid", openId);
        account.put("name", name);
        account.put("iconurl", iconUrl);
        sWeChatAccount = account;
    }

    /** Signs in with the platform and answers the listener on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mPendingListener = listener;
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = sWeChatAccount == null ? null : new HashMap<>(sWeChatAccount);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPendingListener != listener) {
                return;
            }
            mPendingListener = null;
            if (platform == SHARE_MEDIA.WEIXIN && account != null) {
                listener.onComplete(platform, account);
            } else {
                listener.onCancel(platform);
            }
        });
    }

    /** Platforms answering through an activity result: none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the sign-in still waiting for its answer. */
    public void release() {
        mPendingListener = null;
    }
}
