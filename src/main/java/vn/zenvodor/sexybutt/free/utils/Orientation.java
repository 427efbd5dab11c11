/*
 * Lists the orientation modes: free rotation, rotation starting in landscape, landscape only and
 * portrait only.
 */
package vn.zenvodor.sexybutt.free.utils;

public enum Orientation {
	AUTO, AUTO_START_WITH_LANDSCAPE, ONLY_LANDSCAPE, ONLY_PORTRAIT
}
