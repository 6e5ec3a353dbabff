/*
 * Builds a station's alarm history table name in toString by filling
 * TableNameService.FORMAT_ALARMHISTORY with the station name's text before its first underscore,
 * lower-cased, and dtStart formatted by TableNameService.FORMAT_DATE.
 */
package com.ralmero.wisdom.alarm.sharding.model;

import com.ralmero.wisdom.alarm.sharding.service.TableNameService;

import java.util.Date;

public class AlarmHistoryTable {
    private String stationName;
    private Date dtStart;
    private Date dtEnd;

    public AlarmHistoryTable(String stName, Date dtStart, Date dtEnd) {
        this.stationName = stName;
        this.dtStart = dtStart;
        this.dtEnd = dtEnd;
    }

    @Override
    public String toString() {
        try {
            // "Wf_A" gives "wf"; a null name or date, or a name of only underscores such as "__"
            // (split yields an empty array), throws, so the message is printed and "" returned.
            String[] parts = stationName.split("_");
             return String.format(TableNameService.FORMAT_ALARMHISTORY, parts[0].toLowerCase(),
                    TableNameService.FORMAT_DATE.format(dtStart));
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            return "";
        }
    }
}
