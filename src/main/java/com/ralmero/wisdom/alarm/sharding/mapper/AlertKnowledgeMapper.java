/*
 * MyBatis mapper for AlertKnowledge entries, adding the full list from searchAll to BaseMapper's
 * generic CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.AlertKnowledge;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AlertKnowledgeMapper extends BaseMapper<AlertKnowledge> {
    List<AlertKnowledge> searchAll();
}
