/*
 * Formats dates with a fixed set of patterns and maps a date to its Chinese weekday name.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    private DateUtils(){}

    /**
     * 日期格式
     */
    public enum Format {
        HH_MM("HH:mm"),
        MM_DD_CN("MM月dd日"),
        YYYY_MM_DD_EN("yyyy-MM-dd");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * 星期，按Calendar.DAY_OF_WEEK的顺序
     */
    public enum Weekday {
        /**
         * The declaration order must stay Sunday first, because getWeekday indexes values() by
         * DAY_OF_WEEK.
         */
        SUNDAY("星期日"),
        MONDAY("星期一"),
        TUESDAY("星期二"),
        WEDNESDAY("星期三"),
        THURSDAY("星期四"),
        FRIDAY("星期五"),
        SATURDAY("星期六");

        private final String text;

        Weekday(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static String format(Date date, Format format) {
        // A new formatter is made on each call, so no instance is shared between threads; it uses
        // the default locale and time zone.
        return new SimpleDateFormat(format.pattern).format(date);
    }

    public static Weekday getWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // SUNDAY is 1, so Sunday maps to index 0 and Saturday, which is 7, maps to index 6.
        return Weekday.values()[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
