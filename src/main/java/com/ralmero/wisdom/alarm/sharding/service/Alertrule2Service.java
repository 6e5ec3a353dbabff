/*
 * Creates, updates, deletes and queries alert rules, and on creation derives the rule ID and edna
 * value from what is already stored. A new rule's ID is built by createNextId from the station and
 * model prefixes, and its edna value is the current maximum plus one. Successful inserts and
 * updates are recorded through LogService with the acting user's name.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.Alertrule2;
import com.ralmero.wisdom.alarm.sharding.logtool.LogService;
import com.ralmero.wisdom.alarm.sharding.mapper.Alertrule2Mapper;
import com.ralmero.wisdom.alarm.sharding.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 规则服务类
 */

@Service
public class Alertrule2Service extends ServiceImpl<Alertrule2Mapper, Alertrule2> {

    private static final Logger log = LoggerFactory.getLogger(Alertrule2Service.class);
    /**
     * The log4j logger is the one used for the edna-value failure message.
     */
    org.apache.logging.log4j.Logger logger = LogManager.getLogger();
    @Autowired
    private  Alertrule2Mapper  alertrule2Mapper;
    @Autowired
    private LogService logService;
    /**
     * 新增或更新alertrule2
     *
     * @param alertrule2
     */
    public int saveAndUpdateAlertrule2(Alertrule2 alertrule2) {
        // Stays 0 when an update targets a rule that does not exist.
        int result = 0;
        //新增alertrule2
        if (StringUtils.isBlank(alertrule2.getId())) {
            // Keeps only the part before the first "_", and for the model also before the first
            // "-". For example, station "AB_X" becomes "AB" and model "W20-1_Y" becomes "W20". A
            // value with no separator is kept whole.
            String station=StringUtils.substringBefore(alertrule2.getStation(),"_");
            String modelString=StringUtils.substringBefore(alertrule2.getModelId(),"_");
            modelString=StringUtils.substringBefore(modelString,"-");
            //计算新增规则 ID
            String newId =createNextId(station,modelString);
            //如果 id 已存在，则失败
            List<Alertrule2> selectList = alertrule2Mapper.getById(newId);
           // -999 tells the caller the computed ID is already taken, and nothing is inserted.
           if( selectList.size() > 0){
               return -999;
           }
            //计算 ednavalue 值
            Integer maxEdnaValue= alertrule2Mapper.getMaxEdnaValue();
            // A null or zero maximum is logged and returns 0 without inserting, so at least one
            // stored rule with a non-zero edna value is required.
            if(maxEdnaValue == null || maxEdnaValue == 0){
                logger.error("获取最大EdnaValue失败");
                return  0;
            }

           // The edna value is stored as a string, e.g. a maximum of 41 gives "42".
           Integer nextEdnaValue=maxEdnaValue+1;
            alertrule2.setId(newId);
            alertrule2.setEdnaValue(nextEdnaValue.toString());
            alertrule2.setCreatetime(DateUtils.getNowDate());
           result = alertrule2Mapper.insert(alertrule2);
            if (result > 0){
                logService.alertRuleAddLog(alertrule2,alertrule2.getUserName());
            }
        }else {            //更新alertrule2
            // An update runs only when a rule with this ID already exists, and the log entry
            // receives both the old and the new data.
            Alertrule2 oldData = alertrule2Mapper.selectByAlertrule2Id(alertrule2.getId());
            if (oldData != null) {//根据ID更新规则
                result=alertrule2Mapper.updateByAlertrule2Id(alertrule2);
                if (result >0){
                    logService.alertRuleUpdateLog(oldData,alertrule2,alertrule2.getUserName());
                }
            }
        }
       return result;
    }

    /**
     * 实现规则删除
     *
     * @param alertrule2
     */
    public  int  deleteAlertrule2(Alertrule2 alertrule2){
           return alertrule2Mapper.deleteById(alertrule2.getId());
    }
    /**
     * 实现分页查询数据
     *
     * @param page
     * @return
     */
    public IPage<Alertrule2> pageQueryAll(Page page,String name,String station,String modelId,String rank) {
        return alertrule2Mapper.pageQueryAll(page,name,station,modelId,rank);
    }

    /**
     * 根据场站ID和机型计算出当前的最大Id并加1创建成新的ID作为返回
     *
     * @param station
     * @return
     */
    public  String  createNextId(String  station,String  model ){
        String nextId="";
        //获取所有规则Id
        String idString=station+model;
        List<Alertrule2>  lst =alertrule2Mapper.getAllByStationIdAndModelId(idString);
        String maxId= lst.isEmpty() ? "ZX000" : Collections.max(lst.stream().map(Alertrule2::getId).collect(Collectors.toList()));
        int  maxNum=Integer.parseInt(maxId.substring(2,5));
        int incrementId=maxNum+1;

        //序号固定为三位
        if(incrementId <10){
            nextId= "ZX00"+incrementId+station+model;
        }else if(incrementId <100){
            nextId= "ZX0"+incrementId+station+model;
        }else{
            nextId= "ZX"+incrementId+station+model;
        }
        return  nextId;
    }
    /**
     * 查询规则树
     * @return
     */
    public List<Alertrule2> queryTree() {
        return alertrule2Mapper.queryTree();
    }

    public List<Map<String,Alertrule2>> queryByRelatedParts(String relatedParts) {
        return alertrule2Mapper.queryByRelatedParts( relatedParts);
    }
    /**
     * Collects, for each rule returned by queryMap, the maps found for its relatedParts and
     * concatenates them. The result is an empty list when there are no rules, and rules that share
     * relatedParts add the same maps again.
     */
    public List<Map<String,Alertrule2>> queryMap() {
         List<Map<String,Alertrule2>> alertrule2Map  = new ArrayList<>();
        List<Alertrule2> alertrule=alertrule2Mapper.queryMap();
        if(alertrule!=null&&alertrule.size()>0){
          for(Alertrule2 alertrule2:alertrule){
              List<Map<String,Alertrule2>> alertrule2Map2= queryByRelatedParts(alertrule2.getRelatedParts());
              alertrule2Map.addAll(alertrule2Map2);
          }

        } return alertrule2Map;

    }

}
