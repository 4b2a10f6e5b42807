/*
 * Stores the login token, the current user, the account user and single values in
 * SharedPreferences, one private file per name. For the JSON beans and the single values, the key
 * inside the file is the file name itself, so clearShared(name) removes exactly that one record.
 * Bean getters parse the stored JSON with fastjson and fall back to a new empty object, so callers
 * never get null. Every write uses commit(), which writes synchronously before returning.
 */
package com.brimeno.dealer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地存储。每个名字一个 preference 文件，clearShared(name) 清空该文件。
 * OAUTH / USERINFO / USERACCOUNT 以 JSON 文本存放，读取时从不返回 null。
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the file has no entry under its own name; the public getters turn that
     * null into an empty bean.
     */
    private static <T> T readBean(Context context, String name, Class<T> cls) {
        String text = sp(context, name).getString(name, null);
        return text == null ? null : JSON.parseObject(text, cls);
    }

    private static void saveBean(Context context, String name, Object bean) {
        sp(context, name).edit().putString(name, JSON.toJSONString(bean)).commit();
    }

    /**
     * With no stored token this returns an OAuthInfo with default fields, so getAccess_token() on
     * it gives the bean's default value rather than throwing.
     */
    public static OAuthInfo getOauth(Context context) {
        OAuthInfo info = readBean(context, "OAUTH", OAuthInfo.class);
        return info == null ? new OAuthInfo() : info;
    }

    public static void saveOauth(Context context, OAuthInfo oAuthInfo) {
        saveBean(context, "OAUTH", oAuthInfo);
    }

    public static UserInfo getUser(Context context) {
        UserInfo user = readBean(context, "USERINFO", UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    public static void saveUser(Context context, UserInfo userInfo) {
        saveBean(context, "USERINFO", userInfo);
    }

    public static UserInfo getAccountUser(Context context) {
        UserInfo user = readBean(context, "USERACCOUNT", UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    public static void saveAccountUser(Context context, UserInfo userInfo) {
        saveBean(context, "USERACCOUNT", userInfo);
    }

    public static void saveString(Context context, String key, String value) {
        // The key also names the file, so saveString(ctx, "a", v) and getString(ctx, "a") meet in
        // the file "a", apart from the bean files.
        sp(context, key).edit().putString(key, value).commit();
    }

    /** "" when nothing is stored */
    public static String getString(Context context, String key) {
        return sp(context, key).getString(key, "");
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context, key).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // 0 when nothing is stored, so a stored 0 and a missing value look the same.
        return sp(context, key).getInt(key, 0);
    }

    public static void clearShared(Context context, String name) {
        sp(context, name).edit().clear().commit();
    }

    /** Replaces what the file holds with the map; values other than String/Integer/Long/Float/Boolean are kept as JSON text. */
    public static void writeSharedprefence(String name, Map<String, ?> map, Context context) {
        // clear() is on the same editor, so the old entries are only removed when commit() runs,
        // together with the new ones.
        SharedPreferences.Editor editor = sp(context, name).edit().clear();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            // Null values are skipped, so after the clear their keys are simply gone.
            if (v == null) {
                continue;
            } else if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else {
                // Any other type, such as a nested map or a bean, is turned into JSON text;
                // reading it back gives a String, not the original type.
                editor.putString(e.getKey(), JSON.toJSONString(v));
            }
        }
        editor.commit();
    }

    /** Never null: an empty map when nothing is stored. */
    public static Map<String, ?> readSharedPreferences(String name, Context context) {
        // The result is a copy, so changing it does not touch the stored file.
        return new HashMap<>(sp(context, name).getAll());
    }
}
