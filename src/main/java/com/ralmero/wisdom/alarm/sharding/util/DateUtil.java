package com.ralmero.wisdom.alarm.sharding.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：解析与日期运算，运算结果总是新的 Date，参数不变。
 */
public class DateUtil {

    /**
     * Reads "yyyy-MM-dd"; a string that does not parse gives null, a null string throws.
     */
    public static Date parseDate(String str) {
        return parse(str, "yyyy-MM-dd");
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; a string that does not parse gives null, a null string throws.
     */
    public static Date parseDateTime(String str) {
        return parse(str, "yyyy-MM-dd HH:mm:ss");
    }

    private static Date parse(String str, String pattern) {
        if (str == null) {
            throw new IllegalArgumentException("date string is null");
        }
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. It is
            // lenient, so a month of 13 rolls into the next year. It parses from the start of the
            // string, and text after a match is ignored. The default time zone applies.
            return new SimpleDateFormat(pattern).parse(str.trim());
        } catch (ParseException ex) {
            return null;
        }
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        // Uses the default time zone and locale.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding months keeps the day where possible, so the 31st plus one month lands on the last
        // day of a shorter month.
        c.add(field, amount);
        return c.getTime();
    }

    /**
     * Calendar months from d2 to d1, ignoring day and time.
     */
    public static int monthsDiff(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        // November to the following February gives 3 when d1 is February. If d1 is earlier than
        // d2, the result is negative.
        return (c1.get(Calendar.YEAR) * 12 + c1.get(Calendar.MONTH))
                - (c2.get(Calendar.YEAR) * 12 + c2.get(Calendar.MONTH));
    }
}
