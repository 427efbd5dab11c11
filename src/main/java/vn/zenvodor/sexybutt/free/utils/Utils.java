/*
 * Offers one static check that treats null and zero-length strings alike.
 */
package vn.zenvodor.sexybutt.free.utils;

public class Utils {

	public static boolean isStringNullOrEmpty(String str) {
		// The null test comes first, and a string of only spaces counts as not empty.
		return str == null || str.length() == 0;
	}
}
