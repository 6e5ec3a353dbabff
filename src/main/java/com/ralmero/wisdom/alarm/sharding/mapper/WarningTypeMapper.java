/*
 * MyBatis mapper for warning type names. Without BaseMapper, getAll is its only operation.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.ralmero.wisdom.alarm.sharding.entity.WarningType;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description: 预警信息类型名称
 */
@Mapper
public interface WarningTypeMapper {

    List<WarningType> getAll();
}
