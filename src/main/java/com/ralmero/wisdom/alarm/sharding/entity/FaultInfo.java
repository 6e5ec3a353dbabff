/*
 * Holds a fault record with its site hierarchy ids and names and its category codes, without table
 * annotations. Lombok generates the plain accessors. The hand-written getters add computed display
 * values: category1 decides whether the turbine or the station is the affected object, and
 * messageType becomes a label.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
* @Description 故障信息表
*/
@Data
public class FaultInfo implements Serializable{

    private long id;

    private Date faultTime;

    private int messageType;

    private long snapID;

    private Integer confirmType;

    private Date confirmTime;

    private String confirmPerson;

    private String stationId;

    private String projectId;

    private String lineId;

    private String windturbineId;

    private long alertValue;

    private String rank;

    private String category1;

    private String category2;

    private String category3;

    private boolean isOpened;

    private Date lastUpdateTime;

    private String lastUpdatePerson;

    private String stationName;

    private String projectName;

    private String lineName;

    private String windturbineName;

    private String alertText;

    private String modelId;

    /**
     * Only the code FJ selects the turbine name; any other code, including null, gives the station
     * name.
     */
    public String getObjectName() {
        if ("FJ".equals(category1))
            return windturbineName;
        else
            return stationName;
    }

    public String getObjectId() {
        // Null-safe like getObjectName: a null category1 gives stationId.
        if ("FJ".equals(category1)) {
            return windturbineId;
        } else {
            return stationId;
        }
    }

    /**
     * The null guard matters because switching on a null String throws NullPointerException.
     */
    public String getCategoryName() {
        String categoryName;
        // A null code, like any other unmatched code, falls to "未知".
        switch (category1 == null ? "" : category1) {
            case "FJ":
                categoryName = "风机"; break;
            case "SYZ":
                categoryName = "升压站"; break;
            default:
                categoryName = "未知"; break;
        }
        return categoryName;
    }

    /**
     * Type 1 gives 触发 and 3 gives 解除; type 2 and any other value, such as the default 0, give an
     * empty string.
     */
    public String getMessageTypeString() {
        String resultString = "";
        if (messageType == 1) {
            resultString = "触发";
        } else if (messageType == 2) {
            resultString = "";
        } else if (messageType == 3) {
            resultString = "解除";
        }
        return resultString;
    }

    /**
     * Concatenation renders the primitive id as decimal text, e.g. 42 becomes "42", so the result
     * is never null.
     */
    public String getIdString() {
        return id + "";
    }

}
