/*
 * Service for devices, their structure nodes, metrics, models and model metrics, each backed by
 * its own mapper. Structure nodes form a tree linked by parent code, with "0" marking the top
 * level. Full device trees are built recursively and kept in CacheService.deviceStructureMap.
 * Every structure save, and every delete that removes a row, empties that whole cache. Save
 * methods follow one upsert pattern: a non-positive id means insert with a generated id; an
 * existing row means update; an unknown id means insert as given.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Device;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceMetrics;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModel;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModelMetrics;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceStructure;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceMetricsMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceModelMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceModelMetricsMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.DeviceStructureMapper;
import com.ralmero.wisdom.alarm.sharding.model.TreeNode;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceService {
    private static final Logger log = LoggerFactory.getLogger(DeviceService.class);
    @Autowired
    private DeviceMapper deviceMapper;
    @Autowired
    private DeviceStructureMapper deviceStructureMapper;
    @Autowired
    private DeviceMetricsMapper deviceMetricsMapper;
    @Autowired
    private DeviceModelMapper deviceModelMapper;
    @Autowired
    private DeviceModelMetricsMapper deviceModelMetricsMapper;

    public List<Device> getAllDevice() {
        return deviceMapper.getAll();
    }

    public List<DeviceStructure> getAllDeviceStructure() {
        return deviceStructureMapper.getAllDeviceStructure();
    }

    public List<DeviceStructure> getDeviceStructureByDeviceId(String deviceId) {
        return deviceStructureMapper.getDeviceStructureByDeviceId(deviceId);
    }
    
    public List<DeviceStructure> getDeviceStructureChildNode(String deviceId,String nodeCode) {
    	return deviceStructureMapper.getDeviceStructureChildNode(deviceId,nodeCode);
    }
    
    public DeviceStructure getDeviceStructureByCode(String deviceId,String nodeCode) {
    	return deviceStructureMapper.getDeviceStructureByCode(deviceId,nodeCode);
    }
    
    
    /**
     * Trees are cached per device in a shared static concurrent map, created lazily on first use. The root is
     * the first structure whose parent code is "0"; a device without one gets null and nothing is
     * cached.
     */
    public TreeNode<DeviceStructure> getDeviceStructureTree(String deviceId){
    	// The shared map is created on first use of this method. The delete and save methods below
    	// call clear() on it, so they expect it to exist already.
    	if(CacheService.deviceStructureMap==null) {
    		CacheService.deviceStructureMap = new ConcurrentHashMap<String,TreeNode>();
    	}
    	if(CacheService.deviceStructureMap.containsKey(deviceId)) {
    		return CacheService.deviceStructureMap.get(deviceId);
    	}
    	// Top-level nodes are the children of parent code "0". Only the first one returned becomes
    	// the root, so any other top-level nodes of the device are not in the tree.
    	List<DeviceStructure> lst = deviceStructureMapper.getDeviceStructureChildNode(deviceId, "0");
    	if(lst!=null && lst.size()>0) {
    		DeviceStructure ds = lst.get(0);
        	TreeNode<DeviceStructure> treeNode = getSubDeviceStructureTreeNode(ds);
        	CacheService.deviceStructureMap.put(ds.getDeviceid(), treeNode);
        	return treeNode;
    	}
    	return null;
    }
    
    /**
     * Builds a subtree from the node with the given code and does not use the cache. An unknown
     * code still returns a TreeNode, with no node set, rather than null.
     */
    public TreeNode<DeviceStructure> getDeviceStructureTree(String deviceId,String nodeCode){
    	DeviceStructure ds = deviceStructureMapper.getDeviceStructureByCode(deviceId, nodeCode);
    	return getSubDeviceStructureTreeNode(ds);
    }
    
    /**
     * Recursion issues one child query per node, so a tree of N nodes costs N queries. children is
     * set only when at least one child exists, so leaf nodes keep TreeNode's default.
     */
    private TreeNode<DeviceStructure> getSubDeviceStructureTreeNode(DeviceStructure ds){
    	TreeNode<DeviceStructure> rootNode = new TreeNode<DeviceStructure>();
    	if(ds==null) return rootNode;
    	rootNode.setNode(ds);
    	List<DeviceStructure> dsList = deviceStructureMapper.getDeviceStructureChildNode(ds.getDeviceid(), ds.getCode());
    	if(dsList!=null && dsList.size()>0) {
    		List<TreeNode> children = new ArrayList<TreeNode>();
    		for(DeviceStructure ds1:dsList) {
    			children.add(getSubDeviceStructureTreeNode(ds1));
    		}
    		rootNode.setChildren(children);
    	}
    	return rootNode;
    }
    
    
    public int deleteDeviceStructure(long dsId) {
    	int code = deviceStructureMapper.deleteById(dsId);
    	// Any cached tree may contain the removed node, so the whole map is cleared, not only this
    	// device's entry.
    	if(code>=1) CacheService.deviceStructureMap.clear();
    	return code;
    }
    
    public int saveOrUpdateDeviceStructure(DeviceStructure ds) {
    	int result = 0;
		if(ds.getId()<=0)
		{
			ds.setId(SnowflakeGenerator.generateId());
			result = deviceStructureMapper.insert(ds);
		}
		else
		{
			DeviceStructure oldData = deviceStructureMapper.selectById(ds.getId());
			if(oldData!=null) {
				result = deviceStructureMapper.updateById(ds);
			}else {
				result = deviceStructureMapper.insert(ds);
			}
		}
		// The cache is cleared after every save, whatever result the write returned.
		CacheService.deviceStructureMap.clear();
		return result;
    }
    
    public List<DeviceMetrics> getDeviceMetricsByDeviceId(String deviceId) {
    	return deviceMetricsMapper.getDeviceMetricsByDeviceId(deviceId);
    }
    
    public List<DeviceMetrics> getDeviceMetricsByStructureCode(String deviceId,String structureCode) {
    	return deviceMetricsMapper.getDeviceMetricsByStructureCode(deviceId,structureCode);
    }
    
    public DeviceMetrics getDeviceMetricsByCode(String deviceId,String metricCode) {
    	return deviceMetricsMapper.getDeviceMetricsByCode(deviceId,metricCode);
    }
    
    
    public int deleteDeviceMetric(long metricId) {
    	return deviceMetricsMapper.deleteById(metricId);
    }
    
    /**
     * The metric is upserted first, then each model metric in the list. result is overwritten by
     * each write, so it reports only the last one. For example, with two model metrics it returns
     * the second model metric's count, not the metric's count.
     */
    public int saveOrUpdateDeviceMetric(DeviceMetrics metrics,List<DeviceModelMetrics> deviceModelMetrics) {
    	int result = 0;
    	if(metrics.getId()<=0) {
    		metrics.setId(SnowflakeGenerator.generateId());
    		result = deviceMetricsMapper.insertByMetrics(metrics);
    	}else {
    		// Metrics use their own select, update and insert mapper methods, not the generic
    		// by-id ones used for structures and models.
    		DeviceMetrics oldData = deviceMetricsMapper.selectByMetricsId(metrics.getId());
    		if(oldData!=null) {
    			result = deviceMetricsMapper.updateByMetricsId(metrics);
    		}else {
    			result = deviceMetricsMapper.insertByMetrics(metrics);
    		}
    	}
    	
    	// A null or empty list skips the model-metric step, and result then holds the metric
    	// write's count.
    	if(deviceModelMetrics!=null && deviceModelMetrics.size()>0) {
    		for(DeviceModelMetrics deviceModelMetrics1:deviceModelMetrics) {
    			if(deviceModelMetrics1.getId()<=0) {
    				// The 64-bit snowflake id is reduced modulo Integer.MAX_VALUE to a positive int (its low 32 bits alone go negative and repeat every second).
    				deviceModelMetrics1.setId((int)(SnowflakeGenerator.generateId() % Integer.MAX_VALUE));
    				result = deviceModelMetricsMapper.insertModelMetrics(deviceModelMetrics1);
    			}else {
    				DeviceModelMetrics deviceModelMetrics2= deviceModelMetricsMapper.selectModelMetricsById(deviceModelMetrics1.getId());
    				if(deviceModelMetrics2!=null) {
    					result = deviceModelMetricsMapper.updateModelMetricsById(deviceModelMetrics1);
    				}else {
    					result = deviceModelMetricsMapper.insertModelMetrics(deviceModelMetrics1);
    				}
    			}
    		}
    	}
    	
    	return result;
    }
    
    public List<DeviceModel> getDeviceModelsById(String id){
    	return deviceModelMapper.getDeviceModelsById(id);
    }
    
    public int deleteDeviceModel(int id) {
    	return deviceModelMapper.deleteById(id);
    }
    
    public DeviceModel getDeviceModelByCode(String deviceid,String code) {
    	return deviceModelMapper.getDeviceModelByCode(deviceid,code);
    }
    
    public int saveOrUpdateDeviceModel(DeviceModel deviceModel) {
    	int result = 0;
		if(deviceModel.getId()<=0)
		{
			// Model ids use the same modulo Integer.MAX_VALUE reduction as model metric ids above,
			// because the id is an int.
			deviceModel.setId((int)(SnowflakeGenerator.generateId() % Integer.MAX_VALUE));
			result = deviceModelMapper.insert(deviceModel);
		}
		else
		{
			DeviceModel oldData = deviceModelMapper.selectById(deviceModel.getId());
			if(oldData!=null) {
				result = deviceModelMapper.updateById(deviceModel);
			}else {
				result = deviceModelMapper.insert(deviceModel);
			}
		}
		return result;
    }
    
    public List<DeviceModel> getDeviceModelList(){
    	return deviceModelMapper.getAll();
    }
    
    public List<DeviceModelMetrics> getDeviceModelMetricsList(){
    	return deviceModelMetricsMapper.getAll() ;
    }
    
    /**
     * Paging is applied by the mapper using the given Page. The returned IPage carries the page of
     * DeviceMetrics for the device and structure code.
     */
    public IPage<DeviceMetrics> pageQueryAll(Page page,String deviceId,String structureCode) {
        return deviceMetricsMapper.pageQueryAll(page,deviceId, structureCode);
    }
    
   
}
