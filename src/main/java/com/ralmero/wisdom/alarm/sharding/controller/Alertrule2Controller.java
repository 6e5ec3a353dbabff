/*
 * Exposes /alertrule2 endpoints for alert rules: tree and map queries, single and batch save,
 * delete and paged search, each delegating to Alertrule2Service. A save first runs dataCheck,
 * whose wrapper's success flag gates the write. The service's integer result then maps to
 * messages: a positive value is success, and -999 or any other value of 0 or less is a failure.
 * CrossOrigin lets every handler here answer cross-origin requests.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Alertrule2;
import com.ralmero.wisdom.alarm.sharding.service.Alertrule2Service;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.util.List;
import java.util.Map;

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
@RequestMapping("/alertrule2")
@CrossOrigin
public class Alertrule2Controller {

    private static final Logger log = LoggerFactory.getLogger(Alertrule2Controller.class);

    @Autowired
    private Alertrule2Service alertrule2Service;

    @GetMapping("/list")
    public List<Alertrule2> queryTree() {
        return alertrule2Service.queryTree();
    }

    @GetMapping("/map")
    public List<Map<String, Alertrule2>> queryMap() {
        return alertrule2Service.queryMap();
    }

    @PostMapping("/save")
    @ResponseBody
    public ResponseWrapper<Alertrule2> saveAlertrule2(@RequestBody Alertrule2 alertrule2) {
        ResponseWrapper<Alertrule2> wrapper = dataCheck(alertrule2);
        if (wrapper.getSuccess()) {
            // The same service call handles the save. -999 gets a message about rule id
            // generation, and any other value of 0 or less gets the database failure message.
            int result = alertrule2Service.saveAndUpdateAlertrule2(alertrule2);
            if (result <= 0) {
                if (result == -999) {
                    wrapper.setMsg("报警规则id生成错误,请联系管理员");
                } else {
                    wrapper.setMsg("操作数据库失败");
                }
                wrapper.setSuccess(false);
            }
        }
        return wrapper;

    }

    @DeleteMapping("/delete")
    public int deleteAlertrule2(Alertrule2 alertrule2) {
        return alertrule2Service.deleteAlertrule2(alertrule2);
    }

    @GetMapping("/page")
    public IPage<Alertrule2> queryByPage(
            @RequestParam("pagenum") Integer pageNum
            ,@RequestParam("pagesize") Integer pageSize
            ,@RequestParam(value = "name", required=false) String name
            ,@RequestParam(value = "station", required=false) String station
            ,@RequestParam(value = "modelId", required=false) String modelId
            ,@RequestParam(value = "rank", required=false) String rank) {
        // Both values go straight into a MyBatis-Plus Page, whose current-page number counts from
        // 1. Omitted filters arrive as null.
        Page<Alertrule2> page = new Page<>(pageNum, pageSize);
        return alertrule2Service.pageQueryAll(page, name, station, modelId, rank);
    }

    /**
     * Checks name, description, expression, rank, enabled, station and category in that order, and
     * the first blank one sets the message.
     */
    private ResponseWrapper<Alertrule2> dataCheck(Alertrule2 alertrule) {
        ResponseWrapper<Alertrule2> wrapper = null;
        String msg = "";
        boolean result = true;
        if (StringUtils.isBlank(alertrule.getName())) {
            msg = "报警名称不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getDescription())) {
            msg = "规则描述不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getExpression())) {
            msg = "报警规则不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getRank())) {
            msg = "报警级别不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getEnabled())) {
            msg = "是否可用不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getStation())) {
            msg = "风场不能为空";
            result = false;
        } else if (StringUtils.isBlank(alertrule.getCategory())) {
            msg = "报警类别不能为空";
            result = false;
        }
        // This check runs even after an earlier failure, so it can replace that message. For
        // example, a blank description with category "1" and a blank modelId reports the missing
        // model.
        if ("1".equals(alertrule.getCategory())) {
            if (StringUtils.isBlank(alertrule.getModelId())) {
                msg = "风机型号不能为空";
                result = false;
            }
        }
        if (result) {
            wrapper = ResponseWrapper.success(msg,alertrule);
        } else {
            wrapper = ResponseWrapper.error(msg,alertrule);
        }
        return wrapper;
    }

    @PostMapping("/save-batch")
    @ResponseBody
    public ResponseWrapper<Alertrule2> saveAlertrule2Batch(@RequestBody List<Alertrule2> lst)  {
        // Validates every rule before any write, so one invalid rule stops the batch before the
        // service is called. Its message is prefixed with the rule's name.
        boolean allCheck = true;
        // This initial success wrapper is what an empty list returns.
        ResponseWrapper<Alertrule2> wrapper = ResponseWrapper.success("");
        for (Alertrule2 alertRule : lst) {
            // The wrapper is reassigned on each pass, so after a clean run it is the last rule's
            // check result, with that rule as data.
            wrapper = dataCheck(alertRule);
            if (!wrapper.getSuccess()) {
                allCheck = false;
                String msg = wrapper.getMsg();
                wrapper.setMsg(alertRule.getName() + "：" + msg);
                break;
            }
        }
        if (allCheck) {
            for (Alertrule2 alertRule : lst) {
                // Rules earlier in the list have already gone to the service when a later one
                // fails. The failing rule's name prefixes a single database message, with -999 not
                // treated separately.
                int result = alertrule2Service.saveAndUpdateAlertrule2(alertRule);
                if (result <= 0) {
                    wrapper.setMsg(alertRule.getName() + ":" + "操作数据库失败");
                    wrapper.setSuccess(false);
                    break;
                }
            }
            return wrapper;
        } else {
            return wrapper;
        }
    }
}
