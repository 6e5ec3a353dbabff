/*
 * Returns a new Date for the current moment on each call.
 */
package com.ralmero.wisdom.alarm.sharding.util;

import java.util.Date;

/**
 * 当前时间
 */
public class DateUtils {

    public static Date getNowDate() {
        return new Date();
    }
}
