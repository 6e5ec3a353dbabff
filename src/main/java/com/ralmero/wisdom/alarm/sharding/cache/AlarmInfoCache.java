/*
 * Builds three lookup maps from database mappers: alert rule name to related parts, part code to
 * part name, and trimmed alert name to its knowledge record. Each getter fills its map on the
 * first call. On later calls it hands back that same cached map, not a copy. Where rows repeat a
 * key, the first row read keeps it.
 */
package com.ralmero.wisdom.alarm.sharding.cache;

import com.ralmero.wisdom.alarm.sharding.entity.AlertKnowledge;
import com.ralmero.wisdom.alarm.sharding.entity.Alertrule2;
import com.ralmero.wisdom.alarm.sharding.entity.WindturbineParts;
import com.ralmero.wisdom.alarm.sharding.mapper.AlertKnowledgeMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.Alertrule2Mapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindturbinePartsMapper;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Lazily filled lookup tables; each map loads from its mapper on first read and is then kept for
 * the life of the bean. The getters are synchronized, so a map is filled by one request at a time.
 */
@Component
public class AlarmInfoCache {
    @Autowired
    private Alertrule2Mapper alertrule2Mapper;
    @Autowired
    private WindturbinePartsMapper windturbinePartsMapper;
    @Autowired
    private AlertKnowledgeMapper alertKnowledgeMapper;
    /**
     * Alert rule name to its related-parts value.
     */
    private HashMap<String,String> alertTextToPartMap = new HashMap<String,String>();
    /**
     * Part code to part name.
     */
    private HashMap<String,String> relatePartsMap = new HashMap<String,String>();
    /**
     * Trimmed alert name to the whole knowledge record.
     */
    private HashMap<String,AlertKnowledge> knowledgeHashMap = new HashMap<String,AlertKnowledge>();

    public AlarmInfoCache()
    {
    }
    
    public synchronized HashMap<String,String> getAlertTextToPartMap()
    {
    	// An empty map counts as not loaded, so when the query yields no rows it is rerun on every
    	// call.
    	if (this.alertTextToPartMap.size() <= 0)
    	{
    		List<Alertrule2> lst = alertrule2Mapper.getAllByStationIdAndModelId("");
    		this.alertTextToPartMap.clear();
    		for (Alertrule2 data : lst)
    		{
    			// The first rule wins: two rules both named X, with parts A and then B, leave X
    			// mapped to A.
    			if (!this.alertTextToPartMap.containsKey(data.getName()))
    			{
    				this.alertTextToPartMap.put(data.getName(), data.getRelatedParts());
    			}
    		}
    	}
    	
    	return this.alertTextToPartMap;
    }
    
    public synchronized HashMap<String,String> getRelatePartsMap()
    {
    	if (this.relatePartsMap.size() <= 0)
    	{
    		List<WindturbineParts> lst = windturbinePartsMapper.selectAllWindturbineParts();
    		for (WindturbineParts parts : lst)
    		{
    			if (!relatePartsMap.containsKey(parts.getPartCode()))
    			{
    				relatePartsMap.put(parts.getPartCode(), parts.getName());
    			}
    		}
    	}
    	
    	return this.relatePartsMap;
    }
    
    public synchronized HashMap<String,AlertKnowledge> getKnowledgeHashMap()
    {
    	if (this.knowledgeHashMap.size() <= 0)
    	{
    		List<AlertKnowledge> lst = alertKnowledgeMapper.searchAll();
    		for (AlertKnowledge data:lst)
    		{
    			// Names are trimmed before use as keys, so "X " and "X" land on one entry and only
    			// the first of those rows is kept.
    			if (!this.knowledgeHashMap.containsKey(data.getAlertName().trim()))
    			{
    				this.knowledgeHashMap.put(data.getAlertName().trim(), data);
    			}
    		}
    	}
    	
    	return this.knowledgeHashMap;
    }
}
