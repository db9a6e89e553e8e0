/*
 * Key-value cache built on SharedPrefsHelper. put stores a value through putValue, or deletes the
 * key when given null. get and getAll read through getValue with a type the caller chooses.
 * setEnabled only blocks writes, so reads keep working while the cache is off.
 */
package com.e.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import util.SharedPrefsHelper;

/**
 * 键值缓存，基于SharedPrefsHelper。
 * <br>{@code int}、{@code boolean}等基本类型取不到时返回默认值，其他对象取不到时返回null；
 * 存入null即删除该键。
 */
public class DataCache extends SharedPrefsHelper {

    private boolean enabled = true;

    /**
     * 默认名称的缓存
     */
    public DataCache(Context context) {
        super(context);
    }

    /**
     * 指定名称的缓存
     */
    public DataCache(Context context, String name) {
        super(context, name);
    }

    /**
     * 关闭后不再写入
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public <T> T get(String key, Class<T> clazz) {
        return getValue(key, clazz);
    }

    public void put(String key, Object value) {
        if (!enabled) {
            return;
        }
        // A null value removes the key instead of storing anything, so a later get sees the
        // missing-key result.
        if (value == null) {
            editor.remove(key).commit();
        } else {
            putValue(key, value);
        }
    }

    /**
     * 取出全部值，都按clazz读取
     */
    public Map<String, Object> getAll(Class<?> clazz) {
        Map<String, Object> all = new HashMap<>();
        for (String key : prefs.getAll().keySet()) {
            all.put(key, getValue(key, clazz));
        }
        return all;
    }
}
