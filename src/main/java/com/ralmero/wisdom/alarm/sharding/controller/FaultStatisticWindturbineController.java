/*
 * Serves one GET endpoint under /faultStatistic that returns the string
 * FaultStatisticWindturbineService.queryCount produces.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.service.FaultStatisticWindturbineService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/faultStatistic")
@CrossOrigin
public class FaultStatisticWindturbineController {

    private static final Logger log = LoggerFactory.getLogger(FaultStatisticWindturbineController.class);


    @Autowired
    private FaultStatisticWindturbineService faultStatisticWindturbineService;

    @GetMapping("/snap/list")
    public String queryCount() throws Exception {
        // Nothing is caught here, so any exception from the service goes to Spring's default error
        // handling instead of getting a chosen status or message.
        return faultStatisticWindturbineService.queryCount();
    }
}
