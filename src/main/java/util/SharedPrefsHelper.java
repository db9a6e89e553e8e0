/*
 * Reads and writes one named SharedPreferences file by key. On write, the storage call is chosen
 * from the value's runtime type; on read, it is chosen from a requested class. Integers, strings,
 * booleans, longs, floats and string sets use the matching SharedPreferences methods. Any other
 * value is Java-serialized and stored as a Base64 string, which getValue decodes back. Each write
 * commits at once through one editor created with the helper, and reads of absent keys fall back
 * to per-type defaults that callers can change.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences工具类
 * SharedPreferences的写入与读取.
 * <br>支持{@code int}、{@code boolean}等基本类型，<br>
 * 以及{@code String}类型、{@code Set<String>},<br>
 * 实现“可序列化”接口的类{@code class A implements Serializable}::{A}。<br>
 * 用法：创建{@code SharedPrefsHelper}实例：<br>
 * 1.使用默认名称的{@code SharedPreferences}保存：<br>
 * {@code Context context = ...;SharedPrefsHelper spHelper = new SharedPrefsHelper(context);}
 * <br>或者<br>
 * 2.使用自定义名称的{@code SharedPreferences}保存。<br>
 * {@code SharedPrefsHelper spHelper = new SharedPrefsHelper(context,"config");}
 * @see Serializable
 */
public class SharedPrefsHelper {
  /**
   * editor is created once in the constructor and reused by putValue and clear, each of which
   * commits right away.
   */
  protected SharedPreferences prefs;
  protected SharedPreferences.Editor editor;

  private static final String DEFAULT_PREFS_NAME = "default";
  private static final String TAG = "SharedUtil";

  //基本类型默认值
  private String defaultString;
  private boolean defaultBoolean;
  private int defaultInt;
  private float defaultFloat;
  private long defaultLong;
  /**
   * Starts as a set holding one empty string rather than an empty set, so reading an absent Set
   * key returns that one-element set.
   */
  private Set<String> defaultStringSet;

  /**
   * 只提供{@code Context}参数的构造器，以默认名称创建SharedPreferences
   * @param context 
   */
  public SharedPrefsHelper(Context context) {
    this(context, DEFAULT_PREFS_NAME);
  }

  /**
   * 以指定名称保存
   * @param context
   * @param prefsName 保存文件的名称
   */
  public SharedPrefsHelper(Context context, String prefsName) {
    // MODE_PRIVATE keeps the file private to this app.
    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    editor = prefs.edit();
    defaultStringSet = new HashSet<String>();
    defaultStringSet.add("");

    defaultString = "";
    defaultBoolean = false;
    defaultInt = 0;
    defaultFloat = 0;
    defaultLong = 0;
  }

  /**
   * 保存值，其他类型的对象序列化后以Base64字符串保存；不能序列化时抛出IllegalArgumentException
   * @param key
   * @param value
   */
  public void putValue(String key, Object value) {
    // Checked in this order against the runtime type; anything not matched, null included, goes to
    // serialization.
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value instanceof Set) {
      // The set is cast unchecked, so its elements must all be Strings.
      editor.putStringSet(key, (Set<String>) value);
    } else {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = null;
      try {
        // A value that cannot be serialized raises NotSerializableException, an IOException. It is
        // rethrown as IllegalArgumentException, and the commit below is skipped.
        oos = new ObjectOutputStream(baos);
        oos.writeObject(value);
        // Base64.DEFAULT inserts line breaks, which the decode in getValue accepts.
        editor.putString(key, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));

      } catch (IOException e) {
        throw new IllegalArgumentException(e);
      } finally {
        try {
          if (baos != null) {
            baos.close();
          }
          if (oos != null) {
            oos.close();
          }
        } catch (IOException e) {
          Log.e(TAG, e.getMessage());
        }
      }
    }
    // commit writes synchronously, and its success result is ignored.
    editor.commit();
  }

  /**
   * 返回保存值。
   * 注意：使用非基本类型存储时，应保证类型一致
   * 当获取非基本类型时，若没有找到，则返回null
   * @param key 保存时指定的key
   * @return 要获取的类型，请尽量与存入的类型一致
   */
  @SuppressWarnings("unchecked")
  public <T> T getValue(String key, Class<T> clazz) {
    Object object = null;
    // Primitive and boxed class objects both match, e.g. int.class and Integer.class both read
    // with getInt and return an Integer. Reading a key stored under another type throws
    // ClassCastException from SharedPreferences.
    if (clazz == int.class || clazz == Integer.class) {
      object = prefs.getInt(key, defaultInt);
    } else if (clazz == String.class) {
      object = prefs.getString(key, defaultString);
    } else if (clazz == boolean.class || clazz == Boolean.class) {
      object = prefs.getBoolean(key, defaultBoolean);
    } else if (clazz == long.class || clazz == Long.class) {
      object = prefs.getLong(key, defaultLong);
    } else if (clazz == float.class || clazz == Float.class) {
      object = prefs.getFloat(key, defaultFloat);
    } else if (clazz == Set.class) {
      object = prefs.getStringSet(key, defaultStringSet);
    } else {
      // For any other class, an absent key returns null rather than a default.
      if (prefs.contains(key)) {
        if (Serializable.class.isAssignableFrom(clazz)) {
          // Expects the Base64 string written by putValue's serialization branch.
          byte[] data = Base64.decode(prefs.getString(key, null), Base64.DEFAULT);
          ByteArrayInputStream bai = new ByteArrayInputStream(data);
          ObjectInputStream ois = null;
          try {
            ois = new ObjectInputStream(bai);
            object = ois.readObject();
            // The method returns inside try, and finally still closes both streams.
            return (T) object;
          } catch (StreamCorruptedException e) {
            // A corrupt stream or a missing class is logged, and the method returns null.
            Log.e(TAG, e.getMessage());
          } catch (IOException e) {
            Log.e(TAG, e.getMessage());
          } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
          } finally {
            try {
              if (bai != null) {
                bai.close();
              }
              if (ois != null) {
                ois.close();
              }
            } catch (IOException e) {
              Log.e(TAG, e.getMessage());
            }
          }
        } else {
          // A class that does not implement Serializable is only logged, and null is returned.
          Log.w(TAG, "类" + clazz.getName() + "没有实现Serializable接口");
        }
      }
    }

    // The cast is unchecked, so a result of the wrong class surfaces as ClassCastException where
    // the caller uses it.
    return (T) object;
  }
  
  /**
   * 设置默认的布尔类型默认值
   * @param defaultBoolean
   */
  public void setDefaultBoolean(boolean defaultBoolean) {
    // Each default setter affects only later reads of absent keys of its type; stored data is
    // untouched.
    this.defaultBoolean = defaultBoolean;
  }

  /**
   * 设置默认的整型默认值
   * @param defaultInt
   */
  public void setDefaultInt(int defaultInt) {
    this.defaultInt = defaultInt;
  }

  /**
   * 设置默认的浮点类型默认值
   * @param defaultFloat
   */
  public void setDefaultFloat(float defaultFloat) {
    this.defaultFloat = defaultFloat;
  }

  /**
   * 设置默认的长整型默认值
   * @param defaultLong
   */
  public void setDefaultLong(long defaultLong) {
    this.defaultLong = defaultLong;
  }

  /**
   * 设置默认的字符串类型默认值
   * @param defaultString
   */
  public void setDefaultString(String defaultString) {
    this.defaultString = defaultString;
  }

  /**
   * 设置字符串列表默认值
   * @param defaultStringSet
   */
  public void setDefaultStringSet(Set<String> defaultStringSet) {
    // The set passed in is kept as the default itself.
    this.defaultStringSet = defaultStringSet;
  }

  /**
   * 清除此SharedPreferences的内容
   */
  public void clear() {
    // Removes every key in this file and commits synchronously.
    editor.clear().commit();
  }
}
