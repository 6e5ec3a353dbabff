/*
 * MyBatis mapper over AlarmCount: BaseMapper supplies generic CRUD, and each declared method runs
 * the mapped statement of the same name. The methods insert counts, read AlarmHistory rows for one
 * snap id within a date window from a table the caller names, and return AlarmStat or AlarmStat1
 * rows for a station over a date range.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmCount;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat1;
import com.ralmero.wisdom.alarm.sharding.model.CodeValue;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AlarmCountMapper extends BaseMapper<AlarmCount> {

    /**
     * Binds the row as item, so the statement reads its fields as item.fieldName.
     */
    void singleInsert(@Param("item") AlarmCount item);
    void batchInsert(@Param("list") List<AlarmCount> list);

    /**
     * The table name travels under the key "alarmhistory", not "tbName" as in AlarmHistoryMapper,
     * so the XML must use that key.
     */
    List<AlarmHistory> selectAlarmHistoryBySnapid(@Param("alarmhistory") String tbName, @Param("snapid")
                                                    Long snapid, @Param("startdate") Date startDate, @Param("enddate") Date endDate);


    List<AlarmStat1> statAlarmCount1(@Param("stationid") String stationid, @Param("startdate") Date startDate,
                                        @Param("enddate") Date endDate);

    List<AlarmStat> statAlarmCount(@Param("stationid") String stationid, @Param("startdate") Date startDate
            , @Param("enddate") Date endDate);

    /**
     * Same inputs as statAlarmCount plus a windturbineid filter; statAlarmCountByName adds a name
     * filter instead.
     */
    List<AlarmStat> statAlarmCount3(@Param("stationid") String stationid,
                                      @Param("startdate") Date startDate,
                                      @Param("enddate") Date endDate,
                                      @Param("windturbineid") String windturbineid);

    List<AlarmStat> statAlarmCountByName(@Param("stationid") String stationid,
                                           @Param("startdate") Date startDate,
                                           @Param("enddate") Date endDate,
                                           @Param("name") String name);
   @MapKey("key")
    List<CodeValue> selectAlertRuleNames();
    /**
     * Takes one date, bound as currentDate, in place of a start and end pair.
     */
    List<AlarmStat1> statAlarmCount2(@Param("stationid") String stationid,
                                        @Param("currentDate") Date currentDate);

}
