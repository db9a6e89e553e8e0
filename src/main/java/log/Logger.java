/*
 * Static logging helpers under the fixed tag "heard", plus Printer objects that log under a tag
 * the caller chooses. The debug methods run the message through format, while warn and error pass
 * it unchanged.
 */
package log;

import android.util.Log;

/**
 * 日志工具
 * <br>有参数时消息按{@link String#format}格式化。
 */
public class Logger {

    private static final String TAG = "heard";

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable e, String message) {
        Log.e(TAG, message, e);
    }

    /**
     * 用指定标签打印
     */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    /**
     * Formats only when arguments are given, so a message with a literal % and no args is logged
     * as is; debug("got %d", 3) logs "got 3".
     */
    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    /**
     * 带标签的日志
     */
    public static class Printer {

        private final String tag;

        private Printer(String tag) {
            this.tag = tag;
        }

        public void debug(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        public void log(String message, Object... args) {
            debug(message, args);
        }
    }
}
