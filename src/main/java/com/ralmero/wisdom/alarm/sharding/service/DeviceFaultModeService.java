/*
 * Saves, deletes and looks up device fault mode records, passing each call straight to
 * DeviceFaultModeMapper. Saving works as an upsert. A record without a positive id gets a new
 * snowflake id and is inserted. A record with an id is updated when a row with that id exists, and
 * is inserted under that id when none does.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.config.ConfigProperties;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceFaultMode;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceFaultModeMapper;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceFaultModeService {
    private static final Logger log = LoggerFactory.getLogger(DeviceFaultModeService.class);
    @Autowired
    private DeviceFaultModeMapper deviceFaultModeMapper;
    @Autowired
    private ConfigProperties configProperties;
    
    
    /**
     * Returns the affected-row count from the one write that runs. When a new id is needed it is
     * set on the argument itself, so the caller can read the generated id after the call.
     */
    public int saveorUpdateDeviceFaultMode(DeviceFaultMode deviceFaultMode){
    	int result = 0;
		// A missing (null) id counts as new, like an id of zero or below.
		if(deviceFaultMode.getId()==null || deviceFaultMode.getId()<=0) {
			deviceFaultMode.setId(SnowflakeGenerator.generateId());
			result = deviceFaultModeMapper.insert(deviceFaultMode);
		}else{
			// The lookup decides between update and insert. A caller-supplied id with no matching
			// row is therefore inserted as given, instead of an update that would match nothing.
			DeviceFaultMode oldData = deviceFaultModeMapper.selectById(deviceFaultMode.getId());
			if(oldData!=null) {
				result = deviceFaultModeMapper.updateById(deviceFaultMode);
			}else {
				result = deviceFaultModeMapper.insert(deviceFaultMode);
			}
		}
    	return result;
    }
    
    /**
     * Returns the mapper's deleted-row count, which is 0 when no row has the id.
     */
    public int deleteDeviceFaultMode(Long id) {
    	return deviceFaultModeMapper.deleteById(id);
    }
    
    public List<DeviceFaultMode> getDeviceFaultModeByDeviceId(String deviceId) {
    	return deviceFaultModeMapper.getDeviceFaultModeByDeviceId(deviceId);
    }
    
    public List<DeviceFaultMode> getDeviceFaultModeByStructureCode(String deviceId,String structurecode) {
    	return deviceFaultModeMapper.getDeviceFaultModeByStructureCode(deviceId,structurecode);
    }
    
    public DeviceFaultMode getDeviceFaultModeByCode(String code) {
    	return deviceFaultModeMapper.getDeviceFaultModeByCode(code);
    }
}
