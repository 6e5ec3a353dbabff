/*
 * Writes an audit trail of edits to three kinds of alarm record (Alertrule2, Warning2 and Scadabj)
 * to the Log4j logger named dataChangeLogger. Each method writes one fixed block: a header line
 * that starts with the current time, the operator name, the record or records as fastjson JSON,
 * and a dashed footer. The update methods log the old record before the new one, while the add
 * methods log only the new one. The methods return nothing and share only the logger field. Each
 * block is several separate info calls, so blocks from concurrent callers can interleave.
 */
package com.ralmero.wisdom.alarm.sharding.logtool;

import com.alibaba.fastjson.JSON;
import com.ralmero.wisdom.alarm.sharding.entity.Alertrule2;
import com.ralmero.wisdom.alarm.sharding.entity.Scadabj;
import com.ralmero.wisdom.alarm.sharding.entity.Warning2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class LogService {
    /**
     * The logger is looked up by name, so where these lines end up depends on how the Log4j
     * configuration routes dataChangeLogger. If that logger is set above INFO, no method here
     * prints anything.
     */
    Logger log = LogManager.getLogger("dataChangeLogger");

    /**
     * 自定义报警更新
     *
     * @param oldData
     * @param newData
     * @param userName
     */
    public void alertRuleUpdateLog(Alertrule2 oldData, Alertrule2 newData, String userName) {
        // A new formatter is built on each call, so no instance is shared between threads, since
        // SimpleDateFormat is not thread-safe. It formats in the JVM's default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "自定义报警数据更新-----------------------------------------------------");
        // String concatenation turns a null userName into the text null rather than throwing.
        log.info("操作人：" + userName);
        // Serialized with fastjson defaults, which leave out null fields, so a field that was null
        // before the change is missing from this line rather than shown as null.
        String oldDataString = JSON.toJSONString(oldData);
        log.info("原数据：" + oldDataString);
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("-----------------------------------------------------------------------");
    }

    /**
     * 自定义报警新增
     *
     * @param newData
     * @param userName
     */
    public void alertRuleAddLog(Alertrule2 newData, String userName) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "自定义报警数据新增-----------------------------------------------------");
        log.info("操作人：" + userName);
        //原数据为空 不需要打印
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("-----------------------------------------------------------------------");
    }


    /**
     * 风机报警更新
     *
     * @param oldData
     * @param newData
     * @param userName
     */
    public void windturbineUpdateLog(Warning2 oldData, Warning2 newData, String userName) {
        // Same block layout as alertRuleUpdateLog; only the header label and the serialized
        // Warning2 type differ.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "风机报警数据更新-----------------------------------------------------");
        log.info("操作人：" + userName);
        String oldDataString = JSON.toJSONString(oldData);
        log.info("原数据：" + oldDataString);
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("---------------------------------------------------------------------");
    }

    /**
     * 风机报警新增
     *
     * @param newData
     * @param userName
     */
    public void windturbineAddLog(Warning2 newData, String userName) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "风机报警数据新增-----------------------------------------------------");
        log.info("操作人：" + userName);
        //原数据为空 不需要打印
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("-----------------------------------------------------------------------");
    }


    /**
     * 升压站报警更新
     *
     * @param oldData
     * @param newData
     * @param userName
     */
    public void scadaUpdateLog(Scadabj oldData, Scadabj newData, String userName) {
        // Same layout again for Scadabj records; the add variant below mirrors alertRuleAddLog.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "升压站报警数据更新-----------------------------------------------------");
        log.info("操作人：" + userName);
        String oldDataString = JSON.toJSONString(oldData);
        log.info("原数据：" + oldDataString);
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("-----------------------------------------------------------------------");
    }

    /**
     * 升压站报警增加
     *
     * @param newData
     * @param userName
     */
    public void scadaAddLog(Scadabj newData, String userName) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        log.info(format.format(nowTime) + "升压站报警数据新增-----------------------------------------------------");
        log.info("操作人：" + userName);
        //原数据为空 不需要打印
        String newDataString = JSON.toJSONString(newData);
        log.info("新数据：" + newDataString);
        log.info("-----------------------------------------------------------------------");
    }
}
