/*
 * Plain pair of a code and its display value, with Lombok accessors.
 */
package com.ralmero.wisdom.alarm.sharding.model;

import lombok.Data;

/**
 * 编码与名称
 */
@Data
public class CodeValue {
    private String key;
    private String value;
}
