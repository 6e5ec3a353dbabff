/*
 * Lombok data holder with no table mapping, pairing a snapshot id and text with a count, a
 * Windturbine and a Double.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 告警统计
 */
@Data
public class AlarmStat implements Serializable {

    private Long snapid;
    private String wtnum;
    private String text;
    private int sum;
    private Windturbine wtnumobj;
    private Double times;
}
