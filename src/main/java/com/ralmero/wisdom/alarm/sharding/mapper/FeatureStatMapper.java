/*
 * MyBatis mapper for fault feature statistics, read by station over a time window, by station and
 * a single date, or with no filter.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.FeatureStat;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 故障特征统计
 */
@Mapper
public interface FeatureStatMapper extends BaseMapper<FeatureStat> {

    List<FeatureStat> searchByCondition(@Param("stationId")String stationId, @Param("starttime")Date starttime, @Param("endtime")Date endtime);

    /**
     * Takes one Date, bound as currentDate, in place of the start and end pair.
     */
    List<FeatureStat> searchByCondition2(@Param("stationId")String stationId,@Param("currentDate") Date currentDate);

    List<FeatureStat> searchAll();
}
