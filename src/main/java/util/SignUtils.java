/*
 * Builds an MD5 signature of a string map: all keys and values go into one array, which is sorted,
 * concatenated and hashed into lowercase hex.
 */
package util;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SignUtils {
	/**
	   * MD5加密字符串
	   * @param source
	   * @return 加密结果
	   */
	  public static String md5(String source) {  
		    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};  
		    String s = null;  
		    try {  
		        // getBytes uses the platform default charset, so non-ASCII input is hashed in that
		        // encoding. Any exception, including one from a null source, makes md5 return
		        // null.
		        byte[] btInput = source.getBytes();  
		        // 获得MD5摘要算法的 MessageDigest 对象  
		        MessageDigest mdInst = MessageDigest.getInstance("MD5");  
		        // 使用指定的字节更新摘要  
		        mdInst.update(btInput);  
		        // 获得密文  
		        byte[] md = mdInst.digest();  
		        // 把密文转换成十六进制的字符串形式  
		        int j = md.length;  
		        char str[] = new char[j * 2];  
		        int k = 0;  
		        for (int i = 0; i < j; i++) {  
		            byte byte0 = md[i];  
		            // Each byte becomes two hex characters, high nibble first, and the mask
		            // removes sign extension. For example, byte 0xA7 gives 'a' then '7', so the
		            // 16-byte digest yields 32 characters.
		            str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
		            str[k++] = hexDigits[byte0 & 0xf];  
		        }  
		        s = new String(str);  
		    } catch (Exception e) {  }  
		    return s;
		  }

	/**
	   * 对数组进行排序
	   * @param array
	   * @return 排序后的数组
	   */
	  public static String[] sortArray(String[] array){
		  // Sorts in place, ascending by String.compareTo, swapping whenever a later element is
		  // smaller, and returns the same array. A null element throws NullPointerException.
		  for (int i = 0; i < array.length-1; i++){
		   for (int j = i+1; j < array.length; j++) {
		    if (array[i].compareTo(array[j]) > 0){
		     swap(array,i,j);
		    }
		   }
		  }
		  return array;
		 }
		 
		 private static void swap(String[] array, int i, int j) {
		  String temp = array[i];
		  array[i] = array[j];
		  array[j] = temp;
		 }

	/**
	   * 将所有键和值一起排序后拼接，计算MD5签名
	   * @param map
	   * @return 签名
	   */
	  public static String buildSign(Map<String, String> map){
		  Set<Entry<String, String>> set = map.entrySet();
		  Iterator<Entry<String, String>> it = set.iterator();
		  // Each key goes at an even index, with its value right after it.
		  String[] arr = new String[map.size()*2];
		  String tmp = null;
		  int index = 0;
		  while(it.hasNext()){
		   Entry<String, String> en = it.next();
		   arr[index] = en.getKey();
		   // index+1 is computed first and then made a string, e.g. index 2 gives "3".
		   tmp = index+1+"";
		   arr[Integer.parseInt(tmp)] = en.getValue();
		   index = index+2;
		  }
		  // Keys and values are sorted together, so pairs are not kept: {"b":"1","a":"2"} fills
		  // [b,1,a,2], sorts to [1,2,a,b], and is signed as md5("12ab").
		  String[] s = sortArray(arr);
		  StringBuffer str = new StringBuffer();
		  for(int i=0;i<s.length;i++){
			   str.append(s[i]);
		  }
		  tmp = str.toString();
		  String sign = null;
		  try {
		   sign = md5(tmp);
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		  return sign;
		 }
}
