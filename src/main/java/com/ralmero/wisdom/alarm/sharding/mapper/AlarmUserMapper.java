/*
 * MyBatis mapper for AlarmUser rows whose lookups return lists, so an empty list means no match.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AlarmUserMapper extends BaseMapper<AlarmUser> {


    List<AlarmUser> login(@Param("userName") String username, @Param("passWord") String password);

    List<AlarmUser> getUserByUserName(@Param("userName") String userName);

    List<AlarmUser> getAll();

    /**
     * Takes one String bound as id and returns the affected row count.
     */
    int deleteByIds(@Param("id") String id);

}
