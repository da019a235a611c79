/*
 * Turns any object into text, returning an empty string when toString fails (including on null) or
 * yields "null".
 */
package app.webview;

public class ObjectUtils {

    public static final String className = ObjectUtils.class.getSimpleName();

    public static String objToString(Object obj) {
        String newValue = "";
        try {
            newValue = obj.toString();

        } catch (Exception e) {
            Logger.e(className, "", e);
            newValue = "";
        }
        return "null".equals(newValue) ? "" : newValue;
    }
}
