/*
 * Registers, authenticates, looks up, updates and deletes alarm users through AlarmUserMapper.
 * Passwords are stored as the MD5 hex digest of the password followed by a fixed suffix. Login and
 * update recompute that same digest, so all three places must use the same suffix or stored
 * passwords stop matching.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.entity.AlarmUser;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmUserMapper;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;
import com.ralmero.wisdom.alarm.sharding.util.StringUtil;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmUserService {
    @Autowired
    private AlarmUserMapper alarmUserMapper;

    /**
     * Assigns a snowflake ID only when the given ID is not positive, hashes the plain password,
     * and forces the identity to "user" whatever the caller set. Returns the mapper's insert
     * count.
     */
    public int registerUser(AlarmUser alarmUser){
        if(alarmUser.getId() <= 0) {
            long newId = SnowflakeGenerator.generateId();
            alarmUser.setId(newId);
        }
        String password = alarmUser.getPassWord();
        String md5str = DigestUtils.md5Hex(password + "<PASSWORD_SALT>");
        alarmUser.setPassWord(md5str);
        alarmUser.setIdentity("user");
        return alarmUserMapper.insert(alarmUser);

    }
    /**
     * Returns null for a blank user name or password, for an unknown user, or for a wrong
     * password. When several users share the name, only the first returned row is checked.
     */
    public AlarmUser login(AlarmUser user) {
        if(StringUtil.isBlank(user.getUserName()) || StringUtil.isBlank(user.getPassWord())) {
            return null;
        }

        String password = user.getPassWord();
        String md5str = DigestUtils.md5Hex(password + "<PASSWORD_SALT>");
        List<AlarmUser> lst = alarmUserMapper.getUserByUserName(user.getUserName());
        if(lst.size() > 0 && md5str.equals(lst.get(0).getPassWord())) {
            return lst.get(0);
        }

        return null;
    }

    /**
     * Returns the first user with that name, or null when there is none.
     */
    public AlarmUser isExistUser(String userName){
        AlarmUser user = null;
        List<AlarmUser> lst = alarmUserMapper.getUserByUserName(userName);
        if(lst.size() > 0) {
            user=lst.get(0);
        }
        return  user;

    }

    /**
     * Hashes newData's new-password field as the stored password. The ID and enabled flag are
     * taken from oldData, so the caller cannot change them through newData; all other fields are
     * written as newData holds them.
     */
    public int updateUser(AlarmUser oldData, AlarmUser newData) {
        String md5str = DigestUtils.md5Hex(newData.getNewPassWord() + "<PASSWORD_SALT>");
        newData.setId(oldData.getId());
        newData.setPassWord(md5str);
        newData.setEnabled(oldData.getEnabled());
        return alarmUserMapper.updateById(newData);
    }

    public List<AlarmUser> getAllUser() {
        return alarmUserMapper.getAll();
    }

    public int deleteAlarmUser(String id) {
        return alarmUserMapper.deleteByIds(id);
    }

}
