/*
 * Orders keys by String.compareTo, so uppercase "B" sorts before lowercase "a".
 */
package cn.elnenix.cjmc.util;

import java.util.Comparator;

/**
 * 参数名按 ASCII 升序排列，签名用
 */
public class MapKeyComparator implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
