/*
 * Serves stop types in two shapes: the "gz" list passed straight through from the mapper, and a
 * nested tree of id and name maps built by querying child types parent by parent.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.StopType;
import com.ralmero.wisdom.alarm.sharding.mapper.StopTypeMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 停机类型 服务类
 * </p>
 */
@Service
public class StopTypeService extends ServiceImpl<StopTypeMapper, StopType> {

	@Autowired
	private StopTypeMapper stopTypeMapper;

	public List<StopType> queryStopTypeList() {
		return this.stopTypeMapper.queryStopTypeList("gz");
	}

	/**
	 * typeList appends the maps it builds to this list and returns the same list.
	 */
	List<Object> list = new ArrayList<Object>();

	private List<Object> typeList(List<StopType> types) {
		for (StopType t : types) {
			Map<String, Object> mapArr = new LinkedHashMap<String, Object>();
			mapArr.put("lable", t.getId());
			mapArr.put("value", t.getName());
			mapArr.put("children", typeChild(t.getId()));
			list.add(mapArr);
		}
		return list;
	}

	/**
	 * Each child's "lable" becomes the parent id of the next query, so the recursion descends
	 * until a node has no children, and that node gets an empty "children" list. A child whose
	 * "lable" is null throws NullPointerException on toString.
	 */
	private List<?> typeChild(String parentid) {
		List<Object> lists = new ArrayList<Object>();
		List<Map> typeChild = this.stopTypeMapper.queryStopTypeParent(parentid);
		for (Map c : typeChild) {
			Map<String, Object> childArray = new LinkedHashMap<String, Object>();
			childArray.put("lable", c.get("lable"));
			childArray.put("value", c.get("value"));
			childArray.put("children", typeChild(c.get("lable").toString()));
			lists.add(childArray);
		}
		return lists;
	}

}
