/*
 * Spring service with one read: it returns every equipment model record from EquipmentmodelMapper,
 * with no filtering or caching.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.entity.Equipmentmodel;
import com.ralmero.wisdom.alarm.sharding.mapper.EquipmentmodelMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EquipmentmodelService {
    @Autowired
    private EquipmentmodelMapper equipmentmodelMapper;

    public List<Equipmentmodel> getAllEquipmentmodel() {
        return equipmentmodelMapper.getAllEquipmentmodel();
    }
}
