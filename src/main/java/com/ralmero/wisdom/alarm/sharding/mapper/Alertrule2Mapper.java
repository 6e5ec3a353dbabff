/*
 * MyBatis mapper for Alertrule2 rules, adding to BaseMapper's CRUD a paged filter query, lookups
 * keyed by an idString, tree queries, and its own update, select and insert.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Alertrule2;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface Alertrule2Mapper extends BaseMapper<Alertrule2> {

    /**
     * Filters bind as name, station, modelId and rank; the MyBatis-Plus Page sets offset and size.
     */
    IPage<Alertrule2> pageQueryAll(Page page, @Param("name") String name, @Param("station") String station,
                                   @Param("modelId") String modelId, @Param("rank") String rank
    );

    /**
     * Returns a boxed Integer, so a null SQL result arrives as null and unboxing it would throw.
     */
    Integer getMaxEdnaValue();

    List<Alertrule2> getAllByStationIdAndModelId(@Param("idString") String idString);

    //根据规则id查找
    List<Alertrule2> getById(@Param("idString") String idString);
    //获取树
    List<Alertrule2> queryTree();
    //根据部件id查找
    List<Map<String,Alertrule2>> queryByRelatedParts(String relatedParts);
    //构造根节点
    List<Alertrule2> queryMap();

    int updateByAlertrule2Id(Alertrule2 alertrule2);

    Alertrule2 selectByAlertrule2Id(String id);

    int insertAlertrule2(Alertrule2 alertrule2);

}
