/*
 * MyBatis mapper for warning entries. It supports paged filtering by model, name and leaf flag,
 * fetching the largest id within a model, and listing group types.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Warning2;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 预警信息地址
 */
@Mapper
public interface Warning2Mapper extends BaseMapper<Warning2> {
    /**
     * isLeaf is passed as a String. The Page sets the page number and size, and the IPage returns
     * that page together with its records.
     */
    IPage<Warning2> pageQueryAll(Page page, @Param("modelId") String modelId,
                                 @Param("name") String name,
                                 @Param("isLeaf") String isLeaf);

    /**
     * @Description: 通过modelid获取最大的id
     * @param modelid
     * @return java.lang.String
     */
    String getMaxIdByModelId(@Param("modelId") String modelid);
    //查询所有 判断类型
    List<String> selectGroupType();

}
