/*
 * MyBatis mapper for DeviceFaultMode records: lookups by code, by device id, or by device id and
 * structure code, plus a delete by id and a tree fetch.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceFaultMode;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceFaultModeMapper extends BaseMapper<DeviceFaultMode> {

    /**
     * 故障模式
     */
    DeviceFaultMode getDeviceFaultModeByCode(@Param("code") String code);
    List<DeviceFaultMode> getDeviceFaultModeByDeviceId(@Param("deviceId") String deviceId);
    /**
     * Binds the device id as deviceId and the structure code as structureCode.
     */
    List<DeviceFaultMode> getDeviceFaultModeByStructureCode(@Param("deviceId")String deviceId,
                                                           @Param("structureCode") String structureCode);
    /**
     * Returns the affected row count, which is zero when no row has that id.
     */
    int deleteDeviceFaultMode(@Param("id") Long id);

    /**
     * 故障模式树
     */
    DeviceFaultMode getDeviceFaultModeTree(@Param("deviceId")String deviceId,@Param("nodeCode") String nodeCode);

}
