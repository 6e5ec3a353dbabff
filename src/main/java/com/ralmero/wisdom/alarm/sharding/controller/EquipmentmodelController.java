/*
 * Read-only endpoint under /equipmentmodel that returns the full list from EquipmentmodelService.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.entity.Equipmentmodel;
import com.ralmero.wisdom.alarm.sharding.service.EquipmentmodelService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 设备配置信息
 */
@RestController
@RequestMapping("/equipmentmodel")
@CrossOrigin
public class EquipmentmodelController {
    private static final Logger log = LoggerFactory.getLogger(EquipmentmodelController.class);
    @Autowired
    private EquipmentmodelService equipmentmodelService;

    /**
     * No paging or filtering is applied, so the body is whatever list the service returns.
     */
    @GetMapping(value = "/list")
    public List<Equipmentmodel> getAllEquipmentmodel() {
        return equipmentmodelService.getAllEquipmentmodel();
    }
}
