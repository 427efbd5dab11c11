/*
 * Holds app-wide constants; FOLDER_NAME and LOG_ENABLE are non-final statics that other code can
 * change at run time, unlike the fixed strings.
 */
package vn.zenvodor.sexybutt.free;

public class Const {

    public static final String STR_EMPTY = "";
    public static final String STR_SPACE = " ";
    public static String FOLDER_NAME = "Frifon";
    public static boolean LOG_ENABLE = true;
    public static final String REGULAR = "regular";
    public static final String MEDIUM = "medium";
    public static final String LIGHT = "light";
    public static final String BOLD = "bold";
}
