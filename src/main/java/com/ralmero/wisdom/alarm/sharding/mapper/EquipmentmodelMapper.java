/*
 * MyBatis mapper for Equipmentmodel rows, adding the full list from getAllEquipmentmodel to
 * BaseMapper's generic CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.Equipmentmodel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EquipmentmodelMapper extends BaseMapper<Equipmentmodel> {
    List<Equipmentmodel> getAllEquipmentmodel();
}
