/*
 * Treats null and zero-length strings as empty; a string of only whitespace counts as not empty.
 */
package com.dobao.utils;

public class StringUtils {

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
