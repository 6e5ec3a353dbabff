/*
 * MyBatis mapper for turbine part models, adding one list query to the BaseMapper CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.WindturbineParts;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description: 机组部件模型
 */
@Mapper
public interface WindturbinePartsMapper extends BaseMapper<WindturbineParts> {
    /**
     * Takes no arguments, so every row the statement selects is returned.
     */
    List<WindturbineParts> selectAllWindturbineParts();
}
