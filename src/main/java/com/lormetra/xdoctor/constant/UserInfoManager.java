/*
 * Singleton that reads and writes the logged-in user's fields in one private SharedPreferences
 * file, alongside two static flags for client role and debug build. Each getter falls back to a
 * default when its key is absent, and logout removes the account keys while keeping the first-open
 * flag.
 */
package com.lormetra.xdoctor.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetra.xdoctor.BuildConfig;
import com.lormetra.xdoctor.base.App;

/**
 * 当前登录用户的信息，保存在SharedPreferences中
 */
public class UserInfoManager {

    /**
     * 医生端为true，用户（患者）端为false；启动参数 -Dxdoctor.doctor=true 时为医生端
     */
    public static boolean isDoctor = Boolean.getBoolean("xdoctor.doctor");

    public static final boolean isDebug = BuildConfig.DEBUG;

    private static final String SP_NAME = "user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_USER = "is_user";
    private static final String KEY_USER_LOGIN = "user_login";
    private static final String KEY_RY_TOKEN = "ry_token";
    private static final String KEY_USER_IS_FIRST = "user_is_first";

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the file up on every call through App's appContext, so these methods work only after
     * App.onCreate has run.
     */
    private SharedPreferences sp() {
        return App.Companion.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getUser_id() {
        return sp().getString(KEY_USER_ID, "");
    }

    public void setUser_id(String userId) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        sp().edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * 是否为用户（患者）账号
     */
    public boolean isUser() {
        return sp().getBoolean(KEY_IS_USER, false);
    }

    public void setUser(boolean isUser) {
        sp().edit().putBoolean(KEY_IS_USER, isUser).apply();
    }

    /**
     * 是否已登录（融云连接成功后置为true）
     */
    public boolean isUserLogin() {
        return sp().getBoolean(KEY_USER_LOGIN, false);
    }

    public void setUserLogin(boolean userLogin) {
        sp().edit().putBoolean(KEY_USER_LOGIN, userLogin).apply();
    }

    /**
     * 融云token
     */
    public String getRYToken() {
        return sp().getString(KEY_RY_TOKEN, "");
    }

    public void setRYToken(String token) {
        sp().edit().putString(KEY_RY_TOKEN, token).apply();
    }

    /**
     * 是否第一次打开（未同意隐私协议）
     */
    public boolean getUserIsFirst() {
        // Defaults to true, so a fresh install or cleared app data counts as a first open.
        return sp().getBoolean(KEY_USER_IS_FIRST, true);
    }

    public void setUserIsFirst(boolean userIsFirst) {
        sp().edit().putBoolean(KEY_USER_IS_FIRST, userIsFirst).apply();
    }

    /**
     * 退出登录：清除用户信息，保留是否第一次打开
     */
    public void logout() {
        // Afterwards the ID and token getters return their empty defaults and both account flags
        // read false.
        sp().edit()
                .remove(KEY_USER_ID)
                .remove(KEY_IS_USER)
                .remove(KEY_USER_LOGIN)
                .remove(KEY_RY_TOKEN)
                .apply();
    }
}
