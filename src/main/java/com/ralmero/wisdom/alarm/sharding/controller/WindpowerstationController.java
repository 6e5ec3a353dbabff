/*
 * Serves wind power station data over GET /windpowerstation, either looking a station up by id or
 * returning a placeholder station that only lists every equipment model.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.entity.Equipmentmodel;
import com.ralmero.wisdom.alarm.sharding.entity.WindPowerStation;
import com.ralmero.wisdom.alarm.sharding.service.EquipmentmodelService;
import com.ralmero.wisdom.alarm.sharding.service.WindpowerstationService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/windpowerstation")
@CrossOrigin
public class WindpowerstationController {
    private static final Logger log = LoggerFactory.getLogger(WindpowerstationController.class);
    @Autowired
    private WindpowerstationService windpowerstationService;

    @Autowired
    private EquipmentmodelService equipmentmodelService;

    @GetMapping
    public WindPowerStation getWindPowerStation(@RequestParam(value = "id", required = false)String id) {
        // A missing or empty id returns a new WindPowerStation whose only populated field is the
        // full equipment model list from EquipmentmodelService. Any other id is looked up through
        // WindpowerstationService.
        if (id == null || id.isEmpty()) {
            List<Equipmentmodel> equipmentmodels = equipmentmodelService.getAllEquipmentmodel();
            WindPowerStation windPowerStation = new WindPowerStation();
            windPowerStation.setEquipmentmodel(equipmentmodels);
            return windPowerStation;
        } else {
            return windpowerstationService.getWindPowerStation(id);
        }
    }
}
