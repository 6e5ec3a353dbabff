/*
 * MyBatis mapper for power station records, fetched as a list filtered by an id string, or one at
 * a time by id.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.WindPowerStation;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 电站信息
 */
@Mapper
public interface WindPowerStationMapper extends BaseMapper<WindPowerStation> {
    List<WindPowerStation> getStationAll(@Param("idString") String idString);

    /**
     * Binds its argument as station, while getStationByid binds its own as id.
     */
    WindPowerStation selectByid(@Param("station") String station);

    WindPowerStation getStationByid(@Param("id") String id);
}
