/*
 * MyBatis mapper for DeviceModel rows: all models, models by id, and one model by device id and
 * code.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceModelMapper extends BaseMapper<DeviceModel> {
    List<DeviceModel> getDeviceModelsById(@Param("id") String id);

    /**
     * deviceId is bound in lowercase as deviceid.
     */
    DeviceModel getDeviceModelByCode(@Param("deviceid") String deviceId,
                                     @Param("code") String code);

    List<DeviceModel> getAll();
}
