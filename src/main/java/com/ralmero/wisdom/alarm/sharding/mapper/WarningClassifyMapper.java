/*
 * MyBatis mapper for warning level names. It does not extend BaseMapper, so getAll is its only
 * operation.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.ralmero.wisdom.alarm.sharding.entity.WarningClassify;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description: 预警信息级别名称
 */
@Mapper
public interface WarningClassifyMapper{

    List<WarningClassify> getAll();
}
