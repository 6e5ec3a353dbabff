/*
 * MyBatis mapper for Device rows, adding the full list from getAll to BaseMapper's generic CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.Device;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 风机字典
 */
@Mapper
public interface DeviceMapper extends BaseMapper<Device> {
    List<Device> getAll();
}
