/*
 * MyBatis mapper for shutdown events. It returns a list by station and date range, a list for one
 * station on a date, and a map of counts per event type.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.ShutdownEvent;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 停机事件
 */
@Repository
@Mapper
public interface ShutdownEventMapper extends BaseMapper<ShutdownEvent> {

    /**
     * The statement sees the start as startdate and the end as edtend, whatever the Java parameter
     * names are.
     */
    List<ShutdownEvent> queryShutdownEventList(@Param("stId") String stId, @Param("startdate") Date startDate, @Param("edtend") Date end_date);

    List<ShutdownEvent> queryShutdownEventCurrentDate(String stationId, Date currentDate);

    /**
     * @Description: 查询停机事件的事件类型和事件数量
     * @param currentDate
     * @return java.util.Map
     */
    Map<String,String> queryTodayCount(Date currentDate);
}
