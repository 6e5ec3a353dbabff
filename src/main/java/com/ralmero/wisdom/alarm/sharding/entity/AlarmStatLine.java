/*
 * Serializable holder of two integer totals keyed by line and project number strings.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class AlarmStatLine implements Serializable {
    private String linenum;
    private String projectnum;

    private int sum;
    private int happendsum;


}
