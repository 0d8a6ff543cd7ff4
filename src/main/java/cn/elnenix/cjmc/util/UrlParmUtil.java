/*
 * Signs request parameters: keys are ordered by MapKeyComparator and joined as key=value pairs
 * with &, and the MD5 of that string plus a fixed key is added as sign, either as a map entry or
 * appended to the query string.
 */
package cn.elnenix.cjmc.util;

import com.elnenix.cjtitlegis.utils.Md5;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UrlParmUtil {
	
	/**
	 * 生成带签名的url参数
	 */
	public static Map<String,Object> generateUrlParam(Map<String,Object> maps){
		//排序参数
		Map<String,Object> sortMap = sortMapByKey(maps);
		Map<String,Object> urlMap = new HashMap<String, Object>();
		
		String paramValues = "";
		// sortMapByKey returns null for null or empty input, so entrySet throws
		// NullPointerException here.
		for (Map.Entry<String, Object> entry : sortMap.entrySet()) {  
			paramValues +="&";
			paramValues += entry.getKey();
			paramValues +="=";
			paramValues += entry.getValue();
			urlMap.put(entry.getKey(), entry.getValue());
		}  
		// Drops the leading &; entries a=1 then b=2 build &a=1&b=2, which becomes a=1&b=2.
		paramValues = paramValues.substring(1);
		System.out.println(paramValues);
		//签名
		try {
			String md5Sing = Md5.getMD5((paramValues+"YOUR_SIGN_KEY").getBytes("UTF-8"));
			urlMap.put("sign", md5Sing);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return urlMap;
	}
	
	/**
	 * 生成带签名的url参数字符串
	 */
	public static String generateUrlParamString(Map<String,Object> maps){
		//排序参数
		Map<String,Object> sortMap = sortMapByKey(maps);
		
		String paramValues = "";
		for (Map.Entry<String, Object> entry : sortMap.entrySet()) {  
			paramValues +="&";
			paramValues += entry.getKey();
			paramValues +="=";
			paramValues += entry.getValue();
		}  
		paramValues = paramValues.substring(1);
		
		//签名
		try {
			String md5Sing = Md5.getMD5((paramValues+"YOUR_SIGN_KEY").getBytes("UTF-8"));
			// The result has the form a=1&b=2&sign= followed by the digest, which is computed over
			// the part before it.
			paramValues+="&sign=";
			paramValues += md5Sing;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return paramValues;
	}
	
	/** 
	 *  使用 Map按key进行排序 
	 */  
	private static Map<String, Object> sortMapByKey(Map<String, Object> map) {  
	    if (map == null || map.isEmpty()) {  
	        return null;  
	    }  

	    Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());  
	    // Keys the comparator treats as equal collapse into a single entry.
	    sortMap.putAll(map);  
	    return sortMap;  
	} 
}
