/*
 * Every setting goes through sp(), which opens the private file driver_sp, and typed helpers that
 * read with a default or write with apply. Each public accessor pairs one key with one type, so no
 * key is read through another getter, which SharedPreferences would answer with
 * ClassCastException. Other code shares these values, such as AppUtil storing the dimming mode and
 * WebSocketManager putting the token in its URL.
 */
package com.gxtc.commlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login state, in one SharedPreferences file.
 */
public class SpUtil {

    /**
     * Renaming the file or any key below leaves values already stored under the old name unread.
     */
    private static final String FILE = "driver_sp";

    private static final String TOKEN = "token";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String PHONE = "phone";
    private static final String SMS = "sms";
    private static final String DRIVING_STATUS = "drivingStatus";
    private static final String AGREE = "agree";
    private static final String REGISTER_STRING = "registerString";
    private static final String LIGHT_LOW = "lightLow";
    private static final String SELECT_BANK = "selectBank";
    private static final String WECHAT_NAME = "weChatName";
    private static final String WECHAT_HEAD_IMAGE = "weChatHeadImage";
    private static final String OPEN_SOUND = "openSound";

    private static SharedPreferences sp(Context context) {
        // The platform keeps one SharedPreferences instance per file name, so opening it on every
        // call does not reread the file.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getToken(Context context) {
        return getString(context, TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        putString(context, TOKEN, token);
    }

    /** The driver's id as text; "0" until the profile has been loaded. */
    public static String getUserId(Context context) {
        return getString(context, USER_ID, "0");
    }

    public static void setUserId(Context context, String userId) {
        putString(context, USER_ID, userId);
    }

    public static String getUserName(Context context) {
        return getString(context, USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static String getPhone(Context context) {
        return getString(context, PHONE, "");
    }

    public static void setPhone(Context context, String phone) {
        putString(context, PHONE, phone);
    }

    /** The SMS reminder flag, read by getMSM; null stores false. */
    public static void setSMS(Context context, Boolean sms) {
        // Boolean.TRUE.equals turns null and false alike into false, without unboxing a null.
        putBoolean(context, SMS, Boolean.TRUE.equals(sms));
    }

    public static boolean getMSM(Context context) {
        return getBoolean(context, SMS, false);
    }

    /** "1" stopped, "2" taking orders. */
    public static String getDrivingStatus(Context context) {
        // Empty until a status has been stored, which matches neither status value.
        return getString(context, DRIVING_STATUS, "");
    }

    public static void setDrivingStatus(Context context, String status) {
        // Stored exactly as given; nothing here checks it against the two status values.
        putString(context, DRIVING_STATUS, status);
    }

    public static boolean getArgree(Context context) {
        // False until setArgree stores true, so a fresh install reads as not agreed.
        return getBoolean(context, AGREE, false);
    }

    public static void setArgree(Context context, boolean agree) {
        putBoolean(context, AGREE, agree);
    }

    /** The registration form saved as JSON. */
    public static String getRegisterString(Context context) {
        return getString(context, REGISTER_STRING, "");
    }

    public static void setRegisterString(Context context, String json) {
        putString(context, REGISTER_STRING, json);
    }

    /** Whether the low-brightness (power saving) mode is on. */
    public static boolean lightLow(Context context) {
        return getBoolean(context, LIGHT_LOW, false);
    }

    public static void setLightLow(Context context, boolean lightLow) {
        // Written by AppUtil.checkedWriteSettingPermission once it has dimmed the window.
        putBoolean(context, LIGHT_LOW, lightLow);
    }

    /** The bank card chosen for withdrawals, as JSON. */
    public static String getSelectBank(Context context) {
        return getString(context, SELECT_BANK, "");
    }

    public static void setSelectBank(Context context, String json) {
        putString(context, SELECT_BANK, json);
    }

    public static String getWeChatName(Context context) {
        return getString(context, WECHAT_NAME, "");
    }

    public static void setWeChatName(Context context, String name) {
        putString(context, WECHAT_NAME, name);
    }

    public static String getWeChatHeadImage(Context context) {
        return getString(context, WECHAT_HEAD_IMAGE, "");
    }

    public static void setWeChatHeadImage(Context context, String url) {
        putString(context, WECHAT_HEAD_IMAGE, url);
    }

    /** Whether spoken notices are on; they are unless switched off. */
    public static boolean isOpenSound(Context context) {
        return getBoolean(context, OPEN_SOUND, true);
    }
}
