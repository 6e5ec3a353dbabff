/*
 * One GET endpoint under /Stoptype returns StopTypeService's stop type list wrapped in an
 * AjaxResult.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.config.AjaxResult;
import com.ralmero.wisdom.alarm.sharding.entity.StopType;
import com.ralmero.wisdom.alarm.sharding.service.StopTypeService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/Stoptype")
@CrossOrigin
public class StopTypeController {
    private static final Logger log = LoggerFactory.getLogger(StopTypeController.class);
    @Autowired
    private StopTypeService stopTypeService;

    @CrossOrigin(origins = "*", maxAge = 3600)
    @GetMapping("/treeType")
    public AjaxResult getStopTypeTree() throws Exception {
        try {
            List<StopType> types = stopTypeService.queryStopTypeList();
            // successData here takes the AjaxResult.SUCCESS constant as its first argument, unlike
            // the shutdown handlers, which pass only the data.
            return AjaxResult.successData(AjaxResult.SUCCESS, types);

        }catch (Exception e) {
            // Any service exception is dropped without logging and replaced by AjaxResult.error().
            return AjaxResult.error();
        }

    }
}
