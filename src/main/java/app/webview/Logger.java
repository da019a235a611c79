/*
 * Wraps android.util.Log with static methods at the verbose, debug, info, warn and error levels.
 * Overloads without a tag log under the shared logTag and prefix the message with the calling
 * class, method and line, taken from the current stack trace. Overloads with a tag pass straight
 * through to Log. The instance methods fulfil an external logger interface by delegating to the
 * tag-less static ones. logTag and stackIndex are static, so setLogTag and the int constructor
 * change the output for every caller in the process.
 */
package app.webview;

import android.util.Log;

public class Logger implements com.dralelor.smartpay.sdk.entity.Logger {
    private static String logTag = Logger.class.getSimpleName();
    /**
     * Fixed frame offset counted from the top of the stack trace. Each extra wrapper shifts which
     * frame it hits, so calls routed through debug, error, info, warn or logError report that
     * wrapper instead of its caller.
     */
    private static final int stackDepth = 4;
    /**
     * A value of -1 means use stackDepth. The int constructor overwrites it for all instances and
     * static calls, but only the class and method name use it, while the line number is always
     * read at stackDepth.
     */
    private static int stackIndex = -1;

    public Logger() {

    }

    public Logger(int index) {
        stackIndex = index;
    }

    /**
     * Returns the class name and a "method - line N " string for the chosen frame. The trailing
     * space lets callers append the message directly.
     */
    private static String[] callerInfo() {
        StackTraceElement[] stackElement = Thread.currentThread().getStackTrace();
        return new String[]{stackElement[stackIndex == -1 ? stackDepth : stackIndex].getClassName(),
                stackElement[stackIndex == -1 ? stackDepth : stackIndex].getMethodName() + " - line "
                        + stackElement[stackDepth].getLineNumber() + " "};
    }

    public static void d(String msg) {
        String[] callerInfo = callerInfo();
        Log.d(logTag, callerInfo[0] + "--" + callerInfo[1] + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void d(String msg, Throwable e) {
        String[] callerInfo = callerInfo();
        Log.d(logTag, callerInfo[0] + "--" + callerInfo[1] + msg, e);
    }

    public static void d(Throwable e) {
        String[] callerInfo = callerInfo();
        Log.d(logTag, callerInfo[0] + "--" + callerInfo[1], e);
    }

    public static void e(String msg) {
        String[] callerInfo = callerInfo();
        Log.e(logTag, callerInfo[0] + "--" + callerInfo[1] + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void e(String msg, Throwable e) {
        String[] callerInfo = callerInfo();
        Log.e(logTag, callerInfo[0] + "--" + callerInfo[1] + msg, e);
    }

    public static void e(Throwable e) {
        String[] callerInfo = callerInfo();
        Log.e(logTag, callerInfo[0] + "--" + callerInfo[1], e);
    }

    public static void logError(Exception e) {
        e(e);
    }

    public static void i(String msg) {
        String[] callerInfo = callerInfo();
        Log.i(logTag, callerInfo[0] + "--" + callerInfo[1] + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        Log.i(tag, msg, e);
    }

    public static void i(String msg, Throwable e) {
        String[] callerInfo = callerInfo();
        Log.i(logTag, callerInfo[0] + "--" + callerInfo[1] + msg, e);
    }

    public static void i(Throwable e) {
        String[] callerInfo = callerInfo();
        Log.i(logTag, callerInfo[0] + "--" + callerInfo[1], e);
    }

    /**
     * Changes the tag for every later tag-less call; the tagged overloads ignore it.
     */
    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void v(String msg) {
        String[] callerInfo = callerInfo();
        Log.v(logTag, callerInfo[0] + "--" + callerInfo[1] + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable e) {
        Log.v(tag, msg, e);
    }

    public static void v(String msg, Throwable e) {
        String[] callerInfo = callerInfo();
        Log.v(logTag, callerInfo[0] + "--" + callerInfo[1] + msg, e);
    }

    public static void v(Throwable e) {
        String[] callerInfo = callerInfo();
        Log.v(logTag, callerInfo[0] + "--" + callerInfo[1], e);
    }

    public static void w(String msg) {
        String[] callerInfo = callerInfo();
        Log.w(logTag, callerInfo[0] + "--" + callerInfo[1] + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void w(String msg, Throwable e) {
        String[] callerInfo = callerInfo();
        Log.w(logTag, callerInfo[0] + "--" + callerInfo[1] + msg, e);
    }

    public static void w(Throwable e) {
        String[] callerInfo = callerInfo();
        Log.w(logTag, callerInfo[0] + "--" + callerInfo[1], e);
    }

    @Override
    public void debug(String msg) {
        d(msg);

    }

    @Override
    public void error(String msg) {
        e(msg);
    }

    @Override
    public void error(String msg, Exception e) {
        e(msg, e);

    }

    @Override
    public void info(String msg) {
        i(msg);
    }

    @Override
    public void warn(String msg) {
        w(msg);

    }
}
