/*
 * REST endpoints under /device/faultmode that list, fetch, delete and save device fault modes,
 * each passing its path values straight to DeviceFaultModeService. Saving first runs dataCheck,
 * and the service is called only when that check passes. A non-positive row count from the service
 * marks the returned wrapper as failed, and validation failures also come back as a wrapper body
 * rather than an HTTP error.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.entity.DeviceFaultMode;
import com.ralmero.wisdom.alarm.sharding.service.DeviceFaultModeService;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 设备fault mode 的CRUD
 */
@RestController
@RequestMapping("/device/faultmode")
@CrossOrigin
public class DeviceFaultModeController {
    private static final Logger log = LoggerFactory.getLogger(DeviceFaultModeController.class);
    @Autowired
    private DeviceFaultModeService deviceFaultModeService;

    @GetMapping("/{deviceId}")
    public List<DeviceFaultMode> getDeviceFaultModeByDeviceId(@PathVariable("deviceId") String deviceId) {
        return deviceFaultModeService.getDeviceFaultModeByDeviceId(deviceId);
    }

    /**
     * /single/{code} has the same segment count as this path, but its literal segment wins, so a
     * device id of "single" is routed to getDeviceFaultModeByCode.
     */
    @GetMapping("/{deviceId}/{structurecode}")
    public List<DeviceFaultMode> getDeviceFaultModeByStructureCode(@PathVariable("deviceId") String deviceId, @PathVariable("structurecode") String structurecode) {
        return deviceFaultModeService.getDeviceFaultModeByStructureCode(deviceId, structurecode);
    }

    @GetMapping("/single/{code}")
    public DeviceFaultMode getDeviceFaultModeByCode(@PathVariable("code") String code) {
        // Looks up by code alone, with no device id in the request.
        return deviceFaultModeService.getDeviceFaultModeByCode(code);
    }

    @DeleteMapping("/delete/{id}")
    public int deleteDeviceFaultMode(@PathVariable("id") Long id) {
        // The id is a Long path variable, so a non-numeric id is rejected by Spring's conversion
        // before the service is called.
        return deviceFaultModeService.deleteDeviceFaultMode(id);
    }

    @ResponseBody
    @PostMapping
    public ResponseWrapper<DeviceFaultMode> saveDeviceFaultMode(@RequestBody DeviceFaultMode ds) {
        ResponseWrapper<DeviceFaultMode> wrapper = dataCheck(ds);
        if (wrapper.getSuccess()) {
            int result = deviceFaultModeService.saveorUpdateDeviceFaultMode(ds);
            // Zero or fewer affected rows replaces the wrapper's state with a database-failure
            // message while it still carries the submitted entity.
            if (result <= 0) {
                wrapper.setSuccess(false);
                wrapper.setMsg("操作数据库失败");
            }
        }
        return wrapper;
    }

    private ResponseWrapper<DeviceFaultMode> dataCheck(DeviceFaultMode ds) {
        ResponseWrapper<DeviceFaultMode> wrapper = null;
        String msg = "";
        boolean result = true;
        // Checks code, then deviceid, then name, and stops at the first empty one. Unlike the
        // model check there is no duplicate-code lookup.
        if (ds.getCode() == null || ds.getCode().equals("")) {
            msg = "结构编码不能为空";
            result = false;
        } else if (ds.getDeviceid() == null || ds.getDeviceid().equals("")) {
            msg = "设备ID不能为空";
            result = false;
        } else if (ds.getName() == null || ds.getName().equals("")) {
            msg = "名称不能为空";
            result = false;
        }

        if (result) {
            wrapper = ResponseWrapper.success(msg, ds);
        } else {
            wrapper = ResponseWrapper.error(msg, ds);
        }
        return wrapper;
    }
}
