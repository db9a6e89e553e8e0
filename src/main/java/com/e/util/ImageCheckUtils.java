/*
 * Validation and image-conversion helpers: a call-rate guard, a generic emptiness test, a
 * runtime-permission check, regex checks for phone numbers and account names, and Bitmap
 * conversion to JPEG bytes or PNG Base64 text. isEmpty guards the string checks and
 * imagePathToBase64. imagePathToBase64 decodes a file and passes the Bitmap to bitmapToBase64.
 * Both regex patterns are compiled on first use and cached in static fields. lastCallTime is
 * static state updated under the class lock. bitmapToBase64 logs failures and returns null instead
 * of throwing.
 */
package com.e.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;

import log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 校验与图片转换工具
 */
public class ImageCheckUtils {

    private static Pattern phonePattern; // 手机号码正则表达式
    private static Pattern alnumPattern; // 英文账号正则表达式
    /**
     * Shared by all callers and initially 0, so the first call is never reported as frequent.
     */
    private static long lastCallTime;// 上次调用时间
  
    /**
     * Returns true when called within 500 ms of the last call that returned false. Only a false
     * result updates lastCallTime, so calls at 0, 300 and 600 ms return false, true and false.
     */
    public static synchronized boolean isFrequentCall() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastCallTime < 500) {
            return true;
        }
        lastCallTime = currTime;
        return false;
    }
	

	/**
	 * 是否是空
	 */
	public static boolean isEmpty(Object o) {

		if (o == null)
			return true;
		else if (o.getClass().isArray()) {
			if (o.getClass().equals(byte[].class)) {
				byte[] temp = (byte[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(short[].class)) {
				short[] temp = (short[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(int[].class)) {
				int[] temp = (int[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(long[].class)) {
				long[] temp = (long[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(float[].class)) {
				float[] temp = (float[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(double[].class)) {
				double[] temp = (double[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(boolean[].class)) {
				boolean[] temp = (boolean[]) o;
				return temp.length == 0;
			} else if (o.getClass().equals(char[].class)) {
				char[] temp = (char[]) o;
				return temp.length == 0;
			} else {
				Object[] temp = (Object[]) o;
				return temp.length == 0;
			}
		} else if (o instanceof String) {
			String temp = (String) o;
			return temp == null || temp.length() == 0;
		} else if (o instanceof List) {
			List<?> temp = (List<?>) o;
			return temp == null || temp.size() == 0;
		} else if (o instanceof Map) {
			Map<?, ?> temp = (Map<?, ?>) o;
			return temp == null || temp.size() == 0;
		} else
			return false;
	}

	/**
	 * 检查设备所需要的权限
	 */
	public static boolean isPermissionDenied(Context context, String permission) {
		// Below API 23, permissions are granted at install time, so the result is always false
		// there. From 23 on, it is true only when the permission is not granted.
		boolean over23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		boolean granted = ActivityCompat.checkSelfPermission(
				context, permission) == PackageManager.PERMISSION_GRANTED;
		return over23 && !granted;
	}

    /**
     * 是否是手机号码
     */
    public static boolean isPhoneNumber(String str) {
        boolean result = false;
        if (!isEmpty(str)) {
            try {
                if (null == phonePattern){
                    // Matches exactly 11 digits that start with 1 and have 3, 4, 5, 7 or 8 as the
                    // second digit, so 13812345678 passes and 12812345678 fails.
                    phonePattern = Pattern.compile("^[1][34578]\\d{9}$");
                }
                
                result =	phonePattern.matcher(str).matches();
            }
            catch (Exception ignored) {
            }
        }
        return result;
    }



   
    /**
     * 是否是有效账号
     */
    public static boolean isValidAccount(String str) {
        boolean result = false;
        if (!isEmpty(str)) {
            try {
                if (null == alnumPattern){
                    // Accepts 6 to 16 ASCII letters or digits, so abc123 passes while abc12 (too
                    // short) and abc_123 fail.
                    alnumPattern = Pattern.compile("^[a-z0-9A-Z]{6,16}$");
                }
                
                result = alnumPattern.matcher(str).matches();
            }
            catch (Exception ignored) {
            }
        }
        return result;
    }
    
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 100 is the highest JPEG quality. Closing a ByteArrayOutputStream keeps its buffer, so
        // toByteArray still returns the compressed data.
        bitmap.compress(CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        }
        catch (IOException e) {
            Logger.error(e,"获取BitmapByte失败");
        }
        return out.toByteArray();
    }
    
    @SuppressWarnings("resource")
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                Logger.debug("图片的大小: " + bitmapBytes.length);
                // The DEFAULT flag wraps the Base64 output into lines, so the returned text
                // contains line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
            catch (Exception e) {
                Logger.error(e,"图片转换失败");
            }
            finally {
                // Closing again is harmless because ByteArrayOutputStream close has no effect.
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    }
                    catch (IOException e) {
                        Logger.error(e,"流关闭失败");
                    }
                }
            }
        }
        else {
            Logger.warn("图片不存在！");
        }

        return result;
    }

   
    /**
     * Returns null for an empty path or an undecodable file, because decodeFile then yields null
     * and bitmapToBase64 logs a warning and returns null.
     */
    public static String imagePathToBase64(String imagePath) {
        String result = null;
        Bitmap bitmap = null;
        try {
            if (!isEmpty(imagePath)) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        }
        catch (Exception e) {
            Logger.error(e,"获取图片失败");
            return result;
        }
        result = bitmapToBase64(bitmap);
        return result;
    }
    
}
