/*
 * MyBatis mapper for Datadictionary rows: BaseMapper CRUD plus selectBycode, which returns one row
 * or null.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.Datadictionary;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DatadictionaryMapper extends BaseMapper<Datadictionary> {
    /**
     * 根据code查找
     */
    Datadictionary selectBycode(String code);
}
