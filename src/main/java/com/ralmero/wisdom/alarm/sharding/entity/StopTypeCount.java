/*
 * Carries one aggregated result, not a table row: the total shutdown hours and shutdown count of
 * one stop type for one turbine of one station.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 停机统计：每台风机每种停机类型的停机时长与次数
 */
@Data
public class StopTypeCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stationId;

    private String windturbineId;

    /**
     * 停机时长（小时）
     */
    private double time;

    /**
     * 停机次数
     */
    private int count;

    /**
     * 停机类型名称
     */
    private String type;

    /**
     * 停机类型编号
     */
    private String typeID;
}
