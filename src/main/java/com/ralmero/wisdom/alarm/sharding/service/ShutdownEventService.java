/*
 * Aggregates shutdown events into per-stop-type counts and total stop hours for a station, either
 * over a date range or for a single date. Both methods first load the stop types under "gz" as an
 * id list and an id-to-name map. They then group the events by stop type id and sum each group's
 * hours. Finally they add a zero-valued row for each configured type that had no events, except
 * "gzbmq". The first method does this per wind turbine and returns the turbines ordered by the
 * number in their id; the second returns one row per type.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.ShutdownEvent;
import com.ralmero.wisdom.alarm.sharding.entity.StopType;
import com.ralmero.wisdom.alarm.sharding.entity.StopTypeCount;
import com.ralmero.wisdom.alarm.sharding.mapper.ShutdownEventMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.StopTypeMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 停机事件 服务类
 */
@Service
public class ShutdownEventService extends ServiceImpl<ShutdownEventMapper, ShutdownEvent> {
	
	@Autowired
	private ShutdownEventMapper shutdownEventMapper;
	
	@Autowired
	private StopTypeMapper stopTypeMapper;

	/**
	 * 分组查询数据
	 */
	public List<Entry<String, List<StopTypeCount>>> queryShutdownEventList(String stId,Date startdate, Date edtend)
			throws Exception {
	
		//0. 停机类型
		List<StopType> stopTypes = this.stopTypeMapper.queryStopTypeList("gz");
		List<String> oritypes = stopTypes.stream().map(StopType::getId).collect(Collectors.toList()) ;
		// When two stop types share an id, the later type's name wins; an id with no entry here
		// gets an empty type name below.
		Map<String,String > maps = stopTypes.stream().collect(Collectors.toMap(StopType::getId, StopType::getName,(key1,key2)-> key2 ));
		//1. 获取查询结果  
		List<ShutdownEvent> list = this.shutdownEventMapper.queryShutdownEventList(stId, startdate, edtend) ;
		 
		//2. 按风机分组
		Map<String, List<ShutdownEvent>> groupbyWindturbineId = list.stream().collect(Collectors.groupingBy(ShutdownEvent :: getWindturbineId));

		//3. 按风机停机原因统计时长
		double hours = 0.00D;
		// The TreeMap's string order is discarded later by the numeric sort in step 5.
		Map<String, List<StopTypeCount>> resultMap = new TreeMap<String, List<StopTypeCount>>();
		List<StopTypeCount> arrays = null ;
		StopTypeCount count = null;
		for (Entry<String, List<ShutdownEvent>> entry : groupbyWindturbineId.entrySet()) {
			arrays = new ArrayList<StopTypeCount>() ;
			//3.1 对风机内层分组
			Map<String, List<ShutdownEvent>> groupbyTypes = entry.getValue().stream().collect(Collectors.groupingBy(ShutdownEvent :: getStoptypeId));
			//3.2 按风机分类计算次数和时长
			for (Entry<String, List<ShutdownEvent>> groupbyType : groupbyTypes.entrySet()) {
				count = new StopTypeCount();
				// For example, events of 1.5 and 2.0 hours in one type give time 3.5 and count 2.
				hours = groupbyType.getValue().stream().mapToDouble(ShutdownEvent::getStopHours).sum() ;
				// groupingBy only creates non-empty lists, so get(0) always finds an event;
				// station and turbine ids are copied from the group's first event.
				count.setStationId(groupbyType.getValue().get(0).getWindPowerStationId());
				count.setWindturbineId(groupbyType.getValue().get(0).getWindturbineId());
				count.setTime(hours);
				count.setCount(groupbyType.getValue().size());
				count.setType(null == maps.get(groupbyType.getKey())? "" : maps.get(groupbyType.getKey()));
				count.setTypeID(groupbyType.getKey());
				arrays.add(count);
			}
			resultMap.put(entry.getKey(), arrays);
		} 
		//4. 没有的补齐
		for (Entry<String, List<StopTypeCount>> m : resultMap.entrySet()) {
			// These are the type ids the turbine already has, so only absent configured types get
			// a zero row.
			List<String> types = m.getValue().stream().map(StopTypeCount::getTypeID).collect( Collectors.toList() );
			List<String> subList = oritypes.stream().filter(item ->!types.contains(item)).collect( Collectors.toList() );
			arrays = new ArrayList<StopTypeCount>() ;
			for (String s : subList) {
				// "gzbmq" never gets a zero row, but real events of that type were already kept in
				// step 3.
				if("gzbmq".equals(s)){ continue ;}
				count = new StopTypeCount(); 
				count.setStationId(m.getValue().get(0).getStationId());
				count.setWindturbineId(m.getValue().get(0).getWindturbineId());
				count.setTime(0.0);
				count.setCount(0);
				count.setType(null ==  maps.get(s) ? "" : maps.get(s));
				count.setTypeID(s);
				arrays.add(count);
			}
			List<StopTypeCount> hb = new ArrayList<StopTypeCount>();
			// Real rows come first, followed by the zero rows in the configured type order.
			hb.addAll(m.getValue()); hb.addAll(arrays);
			// put on a key that already exists replaces its value without a structural change, so
			// the surrounding entrySet iteration can go on.
			resultMap.put(m.getKey(), hb); 
		}
		
		//5. Map排序 
		List<Map.Entry<String, List<StopTypeCount>>> list1 = new ArrayList<Entry<String, List<StopTypeCount>>>(resultMap.entrySet());
		
		Collections.sort(list1, new Comparator<Map.Entry<String, List<StopTypeCount>>>() {
			@Override
			public int compare(Entry<String, List<StopTypeCount>> o1, Entry<String, List<StopTypeCount>> o2) {
				// Turbine keys are compared by the integer parsed from character index 5 onward,
				// so suffixes "9" and "12" order 9 before 12, where string order would put "12"
				// first. A key of five or fewer characters, or one with non-digits there, throws
				// and fails the whole query.
				int  num1 = Integer.valueOf(o1.getKey().substring(5)) ;
				int  num2 = Integer.valueOf(o2.getKey().substring(5)) ;
				
				int diff = (num1 - num2);
				if (diff > 0) {
					return 1;
				} else if (diff < 0) {
					return -1;
				}
				return 0; // 相等为0
			}
		}); 
		return list1 ;
	}

	/**
	 * 根据当前日期分组数据
	 */
	public Map<String, StopTypeCount> queryShutdownEventCurrentDate(String stId, Date currentDate) {
		List<ShutdownEvent> list = this.shutdownEventMapper.queryShutdownEventCurrentDate(stId, currentDate);
		
		//0. 停机类型
		List<StopType> stopTypes = this.stopTypeMapper.queryStopTypeList("gz");
		List<String> oritypes = stopTypes.stream().map(StopType::getId).collect(Collectors.toList()) ;
		Map<String,String > maps = stopTypes.stream().collect(Collectors.toMap(StopType::getId, StopType::getName ,(key1,key2)-> key2 ));

		// 1. 按停机原因统计时长
		double hours = 0.00D;
		// Rows are keyed and ordered by the stop type id string, and unlike the first method no
		// station or turbine id is set on them.
		Map<String, StopTypeCount> resultMap = new TreeMap<String, StopTypeCount>();
		List<String> types = new ArrayList<String>() ;
		StopTypeCount count = null;
		// 2. 按停机类型分组
		Map<String, List<ShutdownEvent>> groupbyTypes = list.stream().collect(Collectors.groupingBy(ShutdownEvent :: getStoptypeId));
		// 3. 按停机类型计算次数和时长
		for (Entry<String, List<ShutdownEvent>> groupbyType : groupbyTypes.entrySet()) {
			count = new StopTypeCount();
			hours = groupbyType.getValue().stream().mapToDouble(ShutdownEvent::getStopHours).sum() ;
			count.setTime(hours);
			count.setCount(groupbyType.getValue().size());
			count.setType(null ==  maps.get(groupbyType.getKey()) ? "" : maps.get(groupbyType.getKey()));
			count.setTypeID(groupbyType.getKey());
			resultMap.put(groupbyType.getKey(), count);
			// The recorded ids let step 4 fill in only the types that had no events.
			types.add(groupbyType.getKey());
		}
		//4. 没有的补齐
		List<String> subList = oritypes.stream().filter(item ->!types.contains(item)).collect( Collectors.toList() );
		for (String s : subList) {
			if("gzbmq".equals(s)){continue ;}
			count = new StopTypeCount(); 
			count.setTime(0.0);
			count.setCount(0);
			//根据停机类型名称
			count.setType(null ==  maps.get(s) ? "" : maps.get(s));
			count.setTypeID(s);
			
			// With no events for the date, the map holds only zero rows, one for each configured
			// type other than "gzbmq".
			resultMap.put(s, count);
		}
		return resultMap;
	}

}
