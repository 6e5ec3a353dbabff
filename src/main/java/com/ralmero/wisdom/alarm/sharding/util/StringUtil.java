/*
 * Thin static wrappers that delegate to the Commons Lang StringUtils.isBlank and isNotBlank.
 */
package com.ralmero.wisdom.alarm.sharding.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串判空：null、空串和只含空白的串都算空。
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }
}
