/*
 * Endpoints under /scadabj save, delete and page Scadabj records, and every save first passes
 * dataCheck before ScadabjService.saveAndUpdateScadabj is called. Validation and write failures
 * come back inside a ResponseWrapper with success false and the reason as message, not as HTTP
 * errors. Delete and paging hand straight off to the service.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Scadabj;
import com.ralmero.wisdom.alarm.sharding.service.ScadabjService;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.util.List;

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
@RequestMapping("/scadabj")
@CrossOrigin
public class ScadabjController {
    private static final Logger log = LoggerFactory.getLogger(ScadabjController.class);
    @Autowired
    private ScadabjService scadabjService;


    @PostMapping("/save")
    @ResponseBody
    public ResponseWrapper<Scadabj> saveScadabj(@RequestBody Scadabj scadabj) {
        // The record is written only when dataCheck succeeds. A non-positive count from the
        // service counts as a failed write and flips the same wrapper to failure; the wrapper
        // still carries the record.
        ResponseWrapper<Scadabj> wrapper = dataCheck(scadabj);
        if (wrapper.getSuccess()) {
            int result = scadabjService.saveAndUpdateScadabj(scadabj);
            if (result <= 0) {
                wrapper.setSuccess(false);
                wrapper.setMsg("操作数据库失败");
            }
        }
        return wrapper;
    }


    @DeleteMapping("/delete")
    public int deleteScadabj(Scadabj scadabj) {
        return scadabjService.deleteScadabj(scadabj);
    }


    @GetMapping("/page")
    public IPage<Scadabj> queryByPage(@RequestParam("pagenum") Integer pageNum, @RequestParam("pagesize") Integer pageSize,
                                      @RequestParam(value = "pointKey", required = false) String pointKey,
                                      @RequestParam(value = "stationId", required = false) String stationId,
                                      @RequestParam(value = "enable", required = false) String enable,
                                      @RequestParam(value = "description", required = false) String description) {

        // In MyBatis-Plus, Page counts the current page from 1. The optional filters go to the
        // service unchanged, as null when omitted.
        Page<Scadabj> page = new Page<Scadabj>(pageNum, pageSize);
        return scadabjService.pageQueryAll(page, pointKey, stationId, enable, description);
    }


    /**
     * 批量保存新增测点信息
     *
     * @param lst
     * @return
     */
    @PostMapping("/save-batch")
    @ResponseBody
    public ResponseWrapper<Scadabj> saveScadabjBatch(@RequestBody List<Scadabj> lst) {

        boolean allCheck = true;
        ResponseWrapper<Scadabj> wrapper = null;

        // Every record is checked before any is saved, and checking stops at the first invalid
        // one, whose description is put in front of the error. For example, a record described
        // "Pump A" with rank "" yields "Pump A：报警级别不能为空".
        for (Scadabj scadabj : lst) {
            wrapper = dataCheck(scadabj);
            if (!wrapper.getSuccess()) {
                allCheck = false;
                String msg = wrapper.getMsg();
                wrapper.setMsg(scadabj.getDescription() + "：" + msg);
                break;
            }
        }

        // With an empty list neither loop assigns wrapper, and allCheck stays true, so this branch
        // returns null.
        if (allCheck) {
            for (Scadabj scadabj : lst) {
                // Saves run in list order and stop at the first non-positive result; records
                // before it were already passed to the service. On full success the returned
                // wrapper is the last record's check result, with an empty message.
                int result = scadabjService.saveAndUpdateScadabj(scadabj);
                if (result <= 0) {
                    wrapper.setMsg(scadabj.getDescription() + ":" + "操作数据库失败");
                    wrapper.setSuccess(false);
                    break;
                }

            }
            return wrapper;
        }


        return wrapper;
    }


    /**
     * 检查
     *
     * @param scadabj
     * @return
     */
    private ResponseWrapper<Scadabj> dataCheck(Scadabj scadabj) {

        ResponseWrapper<Scadabj> wrapper = null;

        String msg = "";
        // 校验是否正确
        boolean result = true;

        // Checks run in this order, and the first failure sets the message. A String field fails
        // only when it is exactly "", so null passes: pointKey null with description "" reports
        // the description error.
        if (scadabj.getPointKey() != null && scadabj.getPointKey().equals("")) {
            msg = "测点不能为空";
            result = false;

        } else if (scadabj.getDescription() != null && scadabj.getDescription().equals("")) {
            msg = "描述不能为空";
            result = false;
        } else if (scadabj.getRank() != null && scadabj.getRank().equals("")) {
            msg = "报警级别不能为空";
            result = false;
        } else if (scadabj.getEnabled() == -1) {
            msg = "是否可用不能为空";
            result = false;
        } else if (scadabj.getAlarmType() == -1) {
            msg = "报警逻辑不能为空";
            result = false;
        }

        if (result) {
            wrapper = ResponseWrapper.success(msg, scadabj);
        } else {
            wrapper = ResponseWrapper.error(msg, scadabj);
        }


        return wrapper;

    }


}
