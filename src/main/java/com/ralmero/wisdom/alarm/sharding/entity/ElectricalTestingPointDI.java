/*
 * Plain data holder for an electrical switch measuring point: an id, a name and a wind farm id,
 * with no table mapping.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 电气开关量测点
 */
@Data
public class ElectricalTestingPointDI implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * 测点名称
     */
    private String name;

    /**
     * 风电场编号
     */
    private String stationId;
}
