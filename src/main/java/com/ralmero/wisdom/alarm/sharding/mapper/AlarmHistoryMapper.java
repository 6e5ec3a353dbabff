/*
 * MyBatis mapper for AlarmHistory rows whose target table is chosen on each call. The insert,
 * count and fault-warning methods take one table name, and pageQueryAll takes a list of names, so
 * one page can draw on several tables. The timed* methods and isHasTable are keyed by station name
 * and year-month instead, and every timed* method also takes a tablespace. BaseMapper's generic
 * CRUD, by contrast, works only on the table mapped to the entity.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.FaultWarning;
import com.ralmero.wisdom.alarm.sharding.model.AlarmHistoryInfo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AlarmHistoryMapper extends BaseMapper<AlarmHistory> {


    /**
     * Use this rather than BaseMapper's insert when the row belongs in a table the caller names;
     * the row is bound as item.
     */
    void singleInsert(@Param("tbName") String tbName,
                      @Param("item") AlarmHistory item);


    void batchInsert(@Param("tbName") String tbName,
                     @Param("list") List<AlarmHistory> list);

    /**
     * With MyBatis-Plus's pagination interceptor registered, the Page supplies offset and size,
     * and a total count query also runs by default; the returned IPage carries the records and the
     * total. Each filter arrives as given, null included, so the statement decides which
     * conditions apply.
     */
    IPage<AlarmHistoryInfo> pageQueryAll(Page page,
                                         @Param("tbNames") List<String> tbNames,
                                         @Param("stid") String stid,
                                         @Param("wtid") String wtid,
                                         @Param("category1") String category1,
                                         @Param("category2") String category2,
                                         @Param("rank") String rank,
                                         @Param("modelid") String modelid,
                                         @Param("snapid") Long snapid,
                                         @Param("messagetype") Integer messagetype,
                                         @Param("keyword") String keyword,
                                         @Param("starttime") Date starttime,
                                         @Param("endtime") Date endtime);

    /**
     * Like pageQueryAll, but takes yearmonth strings rather than full table names.
     */
    IPage<AlarmHistoryInfo> pageQueryAll2(Page page,
                                          @Param("yearmonths") List<String> yearmonths,
                                          @Param("stid") String stid,
                                          @Param("wtid") String wtid,
                                          @Param("category1") String category1,
                                          @Param("category2") String category2,
                                          @Param("rank") String rank,
                                          @Param("modelid") String modelid,
                                          @Param("snapid") Long snapid,
                                          @Param("messagetype") Integer messagetype,
                                          @Param("keyword") String keyword,
                                          @Param("starttime") Date starttime,
                                          @Param("endtime") Date endtime);


    /**
     * endTime is bound under the lowercase key endtime, matching pageQueryAll; the int is whatever
     * count the statement selects.
     */
    int selectSnapCount(@Param("tbName") String tbName,
                        @Param("snapid") Long snapid,
                        @Param("starttime") Date starttime,
                        @Param("endtime") Date endTime);

    /**
     * Takes the same table and time window arguments as selectSnapCount but returns FaultWarning
     * rows instead of a count.
     */
    List<FaultWarning> selectHistoryAlarmSnapAndWarning(@Param("tbName") String tbName,
                        @Param("starttime") Date starttime,
                        @Param("endtime") Date endTime);

    /**
     * No table name is passed; this statement and the three below work only from stationname,
     * yearmonth and tablespace.
     */
    void timedCreateTable(@Param("stationname") String stationname,
                         @Param("yearmonth") String yearmonth,
                         @Param("tablespace") String tablespace);

    void timedAlterTable(@Param("stationname") String stationname,
                         @Param("yearmonth") String yearmonth,
                         @Param("tablespace") String tablespace);

    void timedCreateAlerttimeIndex(@Param("stationname") String stationname,
                         @Param("yearmonth") String yearmonth,
                         @Param("tablespace") String tablespace);

    void timedCreateSnapidIndex(@Param("stationname") String stationname,
                         @Param("yearmonth") String yearmonth,
                         @Param("tablespace") String tablespace);

    /**
     * Returns an int, not a boolean, so callers compare it with zero.
     */
    int isHasTable(@Param("stationname") String stationname,
                   @Param("yearmonth") String yearmonth);
}
