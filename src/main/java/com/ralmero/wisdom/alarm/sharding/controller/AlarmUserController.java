/*
 * Handles user accounts under /user: login, registration, edits, listing, reset and deletion. Most
 * POST handlers take a RequestWrapper whose data string is passed, with the request's public key,
 * to RSAService.translateByPublicKey, and the result is parsed by fastjson into an AlarmUser. The
 * registers and edituser handlers take a plain AlarmUser body instead. Admin-only handlers read
 * the jti claim of a JWT, taken from the body or from a token header, and compare it to admin.
 * Outcomes travel as ResponseWrapper success flags and messages, except getall, which answers HTTP
 * 403 by throwing.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.alibaba.fastjson.JSONObject;
import com.ralmero.wisdom.alarm.sharding.RSA.RSAService;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmUser;
import com.ralmero.wisdom.alarm.sharding.service.AlarmUserService;
import com.ralmero.wisdom.alarm.sharding.util.RequestWrapper;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;
import com.ralmero.wisdom.alarm.sharding.util.TokenUtil;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequestMapping("/user")
public class AlarmUserController {

	@Autowired
	private AlarmUserService alarmUserService;

	@Autowired
	private RSAService rsaService;

	@PostMapping("/login")
	@ResponseBody
	public ResponseWrapper login(@RequestBody RequestWrapper<Object> requestData) {
		// Every path below assigns the wrapper, the catch included, so it is never returned as
		// null.
		ResponseWrapper<AlarmUser> wrapper = null;
    	try {
			// A null data field throws here, and the catch below reports it like any other
			// failure.
			String obj = requestData.getData().toString();
			String jsonData = RSAService.translateByPublicKey(obj,requestData.getPublicKey());
			AlarmUser user = JSONObject.parseObject(jsonData, AlarmUser.class);
			// A null result from the service is reported as a wrong user name or password.
			AlarmUser dataUser = alarmUserService.login(user);
			if (dataUser != null) {
				// The token is built from the stored record's user name, not from the name in the
				// request.
				String token = TokenUtil.createJwtToken(dataUser.getUserName());
				// Only these four fields are copied into a fresh object, so the stored record's
				// password is never set on the returned data.
				AlarmUser data = new AlarmUser();
				data.setChineseName(dataUser.getChineseName());
				data.setUserName(dataUser.getUserName());
				data.setId(dataUser.getId());
				data.setIdentity(dataUser.getIdentity());
				wrapper = ResponseWrapper.success("登陆成功", data);
				wrapper.setToken(token);
			} else {
				wrapper = ResponseWrapper.error("用户名或密码错误");
			}
		} catch(Exception ex) {
    		// Decryption, parsing and service failures all end up as this one generic message.
    		wrapper = ResponseWrapper.error("请求错误");
		}
		return wrapper;
	}

	@PostMapping("/register")
	@ResponseBody
	public ResponseWrapper<AlarmUser> register(@RequestBody RequestWrapper<Object> requestData) {
		ResponseWrapper<AlarmUser> wrapper = null;
    	try {
			String obj = requestData.getData().toString();
			String jsonData =  RSAService.translateByPublicKey(obj,requestData.getPublicKey());
			AlarmUser user = JSONObject.parseObject(jsonData, AlarmUser.class);
			// The dataCheck wrapper becomes the response, and its success flag decides whether the
			// insert runs. The duplicate check still runs when validation failed, and its message
			// overwrites the first. For example, a blank password with a taken name reports that
			// the name exists.
			wrapper = dataCheck(user);
			AlarmUser existUser = alarmUserService.isExistUser(user.getUserName());
			if (existUser != null) {
				wrapper.setMsg("用户名已存在");
				wrapper.setSuccess(false);
			}
			if (wrapper.getSuccess()) {
				int result = alarmUserService.registerUser(user);
				// -999 maps to the "contact the administrator" message, and any other value of 0
				// or less maps to the database failure message. A positive result keeps
				// dataCheck's success wrapper, with its empty message and the submitted user as
				// data.
				if (result <= 0) {
					wrapper.setSuccess(false);
					if (result == -999) {
						wrapper.setMsg("注册失败请联系管理员");
					} else {
						wrapper.setMsg("操作数据库失败");
					}
					wrapper.setSuccess(false);
				}
			}
		} catch(Exception ex) {
    		wrapper = ResponseWrapper.error("请求失败,请重试");
		}
		return wrapper;
	}

	/**
	 * Follows the same flow as register, but reads a plain AlarmUser body with no decryption and
	 * no try/catch, so exceptions propagate to Spring.
	 */
	@PostMapping("/registers")
	@ResponseBody
	public ResponseWrapper<AlarmUser> registers(@RequestBody AlarmUser user) {
		ResponseWrapper<AlarmUser> wrapper = dataCheck(user);
		AlarmUser existUser = alarmUserService.isExistUser(user.getUserName());
		if (existUser != null) {
			wrapper.setMsg("用户名已存在");
			wrapper.setSuccess(false);
		}
		if (wrapper.getSuccess()) {
			int result = alarmUserService.registerUser(user);
			if (result <= 0) {
				wrapper.setSuccess(false);
				if (result == -999) {
					wrapper.setMsg("注册失败请联系管理员");
				} else {
					wrapper.setMsg("操作数据库失败");
				}
				wrapper.setSuccess(false);
			}
		}
		return wrapper;
	}
	
	@PostMapping("/edit")
	@ResponseBody
	public ResponseWrapper<AlarmUser> edit(@RequestBody RequestWrapper<Object> requestData) {
		// The wrapper starts as a success so that the one credential check below is the only thing
		// that can stop the update.
		ResponseWrapper<AlarmUser> wrapper = new ResponseWrapper<>();
		wrapper.setSuccess(true);
		try{
			String obj = requestData.getData().toString();
			String jsonData = RSAService.translateByPublicKey(obj,requestData.getPublicKey());
			AlarmUser user = JSONObject.parseObject(jsonData, AlarmUser.class);
			// Logging in with the decrypted user acts as the check that the name and old password
			// match. A null result stops the update.
			AlarmUser loginUser = alarmUserService.login(user);
			if (loginUser == null ) {
				wrapper.setSuccess(false);
				wrapper.setMsg("用户不存在或旧密码错误");
			}
			if (wrapper.getSuccess()) {
				// Passes both the stored record and the request object to the service, which
				// decides which fields change.
				int result = alarmUserService.updateUser(loginUser,user);
				if (result <= 0) {
					if (result == -999) {
						wrapper.setMsg("编辑用户错误,请联系管理员");
					} else {
						wrapper.setMsg("操作数据库失败");
					}
					wrapper.setSuccess(false);
				} else {
					wrapper.setMsg("编辑成功");
				}
			}
		} catch (Exception e) {
			wrapper = ResponseWrapper.error("请求失败,请重试");
		}
		return wrapper;
	}

	@PostMapping("/edituser")
	@ResponseBody
	public ResponseWrapper<AlarmUser> editAlarmUser(@RequestBody AlarmUser alarmUser) {
		ResponseWrapper<AlarmUser> wrapper = new ResponseWrapper<>();
		wrapper.setSuccess(true);
		AlarmUser loginUser = alarmUserService.login(alarmUser);
		if (loginUser == null ) {
			wrapper.setSuccess(false);
			wrapper.setMsg("用户不存在或旧密码错误");
		}
		if (wrapper.getSuccess()) {
			int result = alarmUserService.updateUser(loginUser,alarmUser);
			if (result <= 0) {
				if (result == -999) {
					wrapper.setMsg("编辑用户错误,请联系管理员");
				} else {
					wrapper.setMsg("操作数据库失败");
				}
				wrapper.setSuccess(false);
			} else {
				wrapper.setMsg("编辑成功");
			}
		}
		return wrapper;
	}
	
	@PostMapping("/get")
	@ResponseBody
	public ResponseWrapper<List<AlarmUser>> getAllUser(@RequestBody RequestWrapper<Object> requestData) {
		ResponseWrapper wrapper = null;
		// Parsing runs outside any try, so an unparsable token raises an exception from this
		// method instead of an error wrapper.
		Claims claims = TokenUtil.parseJWT(requestData.getToken());
		String tokenUserName = (String)claims.get("jti");
		if(!tokenUserName.equals("admin")){
			// A non-admin caller gets an error carrying an empty list as data, not null.
			wrapper = ResponseWrapper.error("没有权限!",new ArrayList());
		}else{
			List<AlarmUser> lst = alarmUserService.getAllUser();
			wrapper = ResponseWrapper.success("请求成功!", lst);
		}
		return wrapper;

	}

	@GetMapping("/getall")
	public List<AlarmUser> getAllUser1(@RequestHeader(value = "token", required = false) String token) {
		// A missing header passes null to isAdmin, which returns false, so the caller gets 403 and
		// never reaches the query.
		if (!isAdmin(token)) {
			throw new ResponseStatusException(HttpStatus.FORBIDDEN, "没有权限!");
		}
		return alarmUserService.getAllUser();
	}

	@PostMapping("/reset")
	public ResponseWrapper<Object> resetUser(@RequestBody RequestWrapper<Object> requestData) {
		ResponseWrapper wrapper = null;
		try {
			Claims claims = TokenUtil.parseJWT(requestData.getToken());
			String tokenUserName = (String)claims.get("jti");
			if(!tokenUserName.equals("admin")){
				wrapper = ResponseWrapper.error("没有权限!");
			}else{
				String obj = requestData.getData().toString();
				String jsonData = RSAService.translateByPublicKey(obj,requestData.getPublicKey());
				AlarmUser resetUser= JSONObject.parseObject(jsonData, AlarmUser.class);
				// The target user is found by the name inside the decrypted payload.
				AlarmUser existUser = alarmUserService.isExistUser(resetUser.getUserName());
				if (existUser != null) {
					int result = alarmUserService.updateUser(existUser,resetUser);
					// Any result of 0 or less, -999 included, gets the same database failure
					// message here.
					if (result  > 0) {
						wrapper = ResponseWrapper.success("重置成功!");
					}
					else {
						wrapper = ResponseWrapper.error("数据库操作失败,请重试!");
					}
				} else {
					wrapper = ResponseWrapper.error("用户不存在!");
				}
			}
		} catch (Exception ex) {
			wrapper = ResponseWrapper.error("重置失败,请重试或联系管理员!");
		}
		return wrapper;
	}

	@DeleteMapping("/{id}")
	@ResponseBody
	public ResponseWrapper deleteAlarmUser(@PathVariable("id")String id, @RequestHeader(value = "token", required = false) String token) {
		ResponseWrapper wrapper = null;
		if (!isAdmin(token)) {
			return ResponseWrapper.error("没有权限!");
		}
		// The id stays a string and goes to the service unchanged. A positive count is success and
		// is returned as the data.
		int s  = alarmUserService.deleteAlarmUser(id);
		if(s > 0){
			wrapper = ResponseWrapper.success("删除成功!",s);
			return wrapper;
		}else{
			wrapper = ResponseWrapper.error("删除失败!");
			return wrapper;
		}
	}

	/** true only for a valid token of the user named admin */
	private boolean isAdmin(String token) {
		try {
			// Any exception from parsing, a null token included, yields false. Comparing from the
			// literal side also returns false when the claim is absent.
			return "admin".equals(TokenUtil.parseJWT(token).get("jti"));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Checks the user name, then the password, then the Chinese name, and stops at the first one
	 * that StringUtils.isBlank rejects (null, empty or whitespace only). For example, name "bob"
	 * with password "  " fails with the password message. On success the message is empty, and the
	 * user is the data either way.
	 */
	private ResponseWrapper<AlarmUser> dataCheck(AlarmUser user) {
		ResponseWrapper<AlarmUser> wrapper = null;
		String msg = "";
		boolean result = true;
		if (StringUtils.isBlank(user.getUserName())) {
			msg = "用户名不能为空";
			result = false;
		} else if (StringUtils.isBlank(user.getPassWord())) {
			msg = "密码不能为空";
			result = false;
		} else if (StringUtils.isBlank(user.getChineseName())) {
			msg = "姓名不能为空";
			result = false;
		}
		if (result) {
			wrapper = ResponseWrapper.success(msg,user);
		} else {
			wrapper = ResponseWrapper.error(msg,user);
		}
		return wrapper;
	}
}
