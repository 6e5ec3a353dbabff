/*
 * Plain holder for one warning level: an id and its display name, with no table mapping.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 预警信息级别名称
 */
@Data
public class WarningClassify implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * 名称
     */
    private String name;
}
