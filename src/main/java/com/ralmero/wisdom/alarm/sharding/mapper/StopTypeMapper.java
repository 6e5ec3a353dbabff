/*
 * MyBatis mapper for shutdown event types, looked up by parent id, by id, or at the root level.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.StopType;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 停机事件类型
 */
@Repository
@Mapper
public interface StopTypeMapper extends BaseMapper<StopType> {

    List<StopType> queryStopTypeList(@Param("parentid") String parentId);

    StopType queryStopTypeById(@Param("id") String id);

    List<StopType> queryStopTypeRoot();

    /**
     * Returns raw Map rows instead of StopType objects, so callers read the columns by key.
     */
    List<Map> queryStopTypeParent(@Param("parentid") String parentId);
}
