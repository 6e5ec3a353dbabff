/*
 * MyBatis mapper for fault records. It inherits the MyBatis-Plus BaseMapper CRUD for FaultInfo and
 * adds named queries, whose @Param names are the keys the bound SQL statements read. Several
 * methods declare the checked Exception, so callers must catch it or rethrow it.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.FaultInfo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 故障信息
 */
@Repository
@Mapper
public interface FaultInfoMapper extends BaseMapper<FaultInfo> {

    List<FaultInfo> queryFaultInfo(@Param("stid") String stid,
                                   @Param("keyword") String keyword,
                                   @Param("starttime") Date starttime,
                                   @Param("endtime") Date endtime,
                                   @Param("messageType") Integer messageType,
                                   @Param("likeString") String likeString) throws Exception;

    List<FaultInfo> getRecentFault(@Param("faulttime") Date faulttime);

    /**
     * topnum is a primitive int, so a caller cannot pass null for it.
     */
    List<FaultInfo> getTopNumFault(@Param("topnum") int topnum) throws Exception;

    IPage<FaultInfo> queryFaultInfo1(Page page,
                                     @Param("stid") String stid,
                                     @Param("keyword") String keyword,
                                     @Param("category1") String category1,
                                     @Param("starttime") Date starttime,
                                     @Param("endtime") Date endtime,
                                     @Param("isopened") Integer isopened
                                    ) throws Exception;
    List<FaultInfo> getFaultInfoByIds(String []ids);
}
