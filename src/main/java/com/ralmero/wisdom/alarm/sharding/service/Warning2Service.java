/*
 * Saves, deletes and pages measuring-point alarm configs through Warning2Mapper, and records
 * inserts and updates through LogService. A new record gets an id made of its model id and the
 * number after the model's current maximum.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.Warning2;
import com.ralmero.wisdom.alarm.sharding.logtool.LogService;
import com.ralmero.wisdom.alarm.sharding.mapper.Warning2Mapper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 测量点报警配置
 */
@Service
public class Warning2Service extends ServiceImpl<Warning2Mapper, Warning2> {

	@Autowired
	private Warning2Mapper warning2Mapper;
	
	@Autowired
	private LogService logService;

	public int saveAndUpdateWarning2(Warning2 warning2) {
		int result = 0;
		// A blank id means insert, and any other id means update.
		if (StringUtils.isBlank(warning2.getId())) {
			String maxIdString = this.warning2Mapper.getMaxIdByModelId(warning2.getModelId());
			// 获取当前最大的ID
			int maxId = 0;
			try {
				// For example, a maximum of "M1_100005" splits into "M1" and "100005", so the new
				// id becomes "M1_100006".
				String[] arr = maxIdString.split("_");
				// No id yet for the model, or an id without "_" or without a number after it, goes to
				// the catch, which numbers from 100000, e.g. modelId_100001.
				maxId = Integer.valueOf(arr[1]);
			} catch (Exception ex) {
				// 无法解析出最大ID时，从初始值开始编号
				maxId = 100000;
				warning2.setId(warning2.getModelId() + "_" + (maxId + 1));
				result = this.warning2Mapper.insert(warning2);
				if (result > 0) {
					logService.windturbineAddLog(warning2, warning2.getUserName());
				}
				return result;
			} catch (Throwable e) {
				warning2.setId(warning2.getModelId() + "_" + (maxId + 1));
				result = this.warning2Mapper.insert(warning2);
				if (result > 0) {
					logService.windturbineAddLog(warning2, warning2.getUserName());
				}
				throw e;
			}

			// 给warning2设置ID字段(模型ID_idx)
			warning2.setId(warning2.getModelId() + "_" + (maxId + 1));
			// 设置ID，这样才能插入到数据库
			result = this.warning2Mapper.insert(warning2);
			// The log entry is written only when the insert reports affected rows.
			if (result > 0) {
				logService.windturbineAddLog(warning2, warning2.getUserName());
			}
		} else {
			Warning2 oldData = this.warning2Mapper.selectById(warning2.getId());
			// An id with no stored row is neither inserted nor updated, and the method returns 0.
			if (oldData != null) {

				result = this.warning2Mapper.updateById(warning2);
				if (result > 0) {
					// The old row was read before the update so the log can hold both versions.
					logService.windturbineUpdateLog(oldData, warning2, warning2.getUserName());
				}
			}
		}
		return result;
	}

	public int deleteWarning2(Warning2 warning2) {
		return this.warning2Mapper.deleteById(warning2.getId());
	}

	public IPage<Warning2> pageQueryAll(Page page, String modelId, String name, String isLeaf) {
		return this.warning2Mapper.pageQueryAll(page, modelId, name, isLeaf);
	}

}
