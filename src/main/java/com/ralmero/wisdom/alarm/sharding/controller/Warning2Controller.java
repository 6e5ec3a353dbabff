/*
 * Exposes REST endpoints under /warning2 for saving single or batched Warning2 records, deleting
 * one, and paging through them, all delegating to Warning2Service. Each save first passes through
 * dataCheck, which builds the ResponseWrapper that is sent back. A database result of zero or less
 * then turns that wrapper into a failure. @CrossOrigin lets browsers on other origins call these
 * endpoints.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Warning2;
import com.ralmero.wisdom.alarm.sharding.service.Warning2Service;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/warning2")
@CrossOrigin
public class Warning2Controller {

	private static final Logger log = LoggerFactory.getLogger(Warning2Controller.class);
	@Autowired
	private Warning2Service warning2Service;

	@PostMapping("/save")
	@ResponseBody
	public ResponseWrapper saveWarning(@RequestBody Warning2 warning2) {
		// The wrapper from validation is reused as the reply, so on success it carries the
		// submitted record with an empty message.
		ResponseWrapper<Warning2> wrapper = dataCheck(warning2);
		if (wrapper.getSuccess()) {
			int result = warning2Service.saveAndUpdateWarning2(warning2);
			// The service returns an affected-row count, and zero or a negative value is reported
			// as a database failure.
			if (result <= 0) {
				wrapper.setSuccess(false);
				wrapper.setMsg("操作数据库失败");
			}
		}
		return wrapper;
	}

	@PostMapping("/save-batch")
	@ResponseBody
	public ResponseWrapper saveWarningBatch(@RequestBody List<Warning2> lst) {
		ResponseWrapper<Warning2> wrapper = null;
		boolean allCheck = true;
		// Every item is validated before any is saved. The loop stops at the first invalid item
		// and puts its alarm name in front of the message, so a blank level gives the name, a
		// full-width colon, then the level message. With an empty list no check runs and the
		// returned wrapper is null.
		for (Warning2 warning : lst) {
			wrapper = dataCheck(warning);
			if (!wrapper.getSuccess()) {
				allCheck = false;
				String msg = wrapper.getMsg();
				wrapper.setMsg(warning.getChineseText() + "：" + msg);
				break;
			}
		}
		if (allCheck) {
			// Saving only begins when all items pass. The reply reuses the last item's success
			// wrapper, and the first save returning zero or less stops the loop without saving the
			// remaining items.
			for (Warning2 warning : lst) {
				int result = warning2Service.saveAndUpdateWarning2(warning);
				if (result <= 0) {
					wrapper.setMsg(warning.getChineseText() + ":" + "操作数据库失败");
					wrapper.setSuccess(false);
					break;
				}
			}
			return wrapper;
		} else {
			return wrapper;
		}
	}

	@DeleteMapping("/delete")
	public int deleteWarning2(Warning2 warning2) {
		return warning2Service.deleteWarning2(warning2);
	}

	@GetMapping("/page")
	public IPage<Warning2> queryByPage(@RequestParam("pagenum") Integer pageNum,//页码
																		 @RequestParam("pagesize") Integer pageSize,//每页条目数
																		 @RequestParam(value = "modelId", required = false) String modelId,//风机型号id
																		 @RequestParam(value = "name", required = false) String name,
																		 @RequestParam(value = "isLeaf", required = false) String isLeaf) {
		// The MyBatis-Plus Page takes the current page number, then the page size. modelId, name
		// and isLeaf arrive as null when omitted and are passed on unchanged.
		Page<Warning2> page = new Page<>(pageNum, pageSize);
		return warning2Service.pageQueryAll(page, modelId, name, isLeaf);
	}
	/**
	 * Checks run in order and only the first failure is reported. modelId and chineseText fail
	 * only when present and empty, so null passes. ednaValue fails at zero, and levelId fails when
	 * null, empty or whitespace.
	 */
	private ResponseWrapper<Warning2> dataCheck(Warning2 warning) {
		ResponseWrapper<Warning2> wrapper = null;
		String msg = "";
		boolean result = true;
		if (warning.getModelId() != null&&warning.getModelId().equals("")) {
			msg = "风机型号不能为空";
			result = false;
		} else if ((warning.getEdnaValue())==0) {
			msg = "统一编码不能为空";
			result = false;
		} else if (warning.getChineseText() != null&&warning.getChineseText().equals("")) {
			msg = "报警名称不能为空";
			result = false;
		} else if (StringUtils.isBlank(warning.getLevelId())) {
			msg = "报警级别不能为空";
			result = false;
		}

		if (result) {
			wrapper = ResponseWrapper.success(msg, warning);
		} else {
			wrapper = ResponseWrapper.error(msg, warning);
		}
		return wrapper;
	}
}
