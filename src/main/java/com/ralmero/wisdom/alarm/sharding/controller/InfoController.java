/*
 * Lookup endpoints under /info read stations, turbines, measurement points, turbine parts and
 * warning kinds and classes, and two RSA endpoints exchange keys through RSAService. Most handlers
 * call one mapper method and return its list. The measurement-point handlers first strip the
 * "_FDC" and "_GDC" markers from station ids, and the part and warning handlers turn mapper
 * failures into HTTP 500. Handlers mapped with plain @RequestMapping accept any HTTP method. The
 * key endpoints share state through the static RSAService.keyMap, where /publickey records each
 * key pair.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.RSA.RSAService;
import com.ralmero.wisdom.alarm.sharding.entity.ElectricalTestingPointAI;
import com.ralmero.wisdom.alarm.sharding.entity.ElectricalTestingPointDI;
import com.ralmero.wisdom.alarm.sharding.entity.TestingPointAI;
import com.ralmero.wisdom.alarm.sharding.entity.TestingPointDI;
import com.ralmero.wisdom.alarm.sharding.entity.WarningClassify;
import com.ralmero.wisdom.alarm.sharding.entity.WarningType;
import com.ralmero.wisdom.alarm.sharding.entity.WindPowerStation;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;
import com.ralmero.wisdom.alarm.sharding.entity.WindturbineParts;
import com.ralmero.wisdom.alarm.sharding.mapper.ElectricalTestingPointAIMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.ElectricalTestingPointDIMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.TestingPointAIMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.TestingPointDIMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WarningClassifyMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WarningTypeMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindPowerStationMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindturbineMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindturbinePartsMapper;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequestMapping("/info")
@CrossOrigin
public class InfoController {
    private static final Logger log = LoggerFactory.getLogger(InfoController.class);

    @Autowired
    private WindPowerStationMapper windPowerStationMapper;

    @Autowired
    private WindturbineMapper windturbineMapper;

    @Autowired
    private TestingPointAIMapper testingPointAIMapper;

    @Autowired
    private TestingPointDIMapper testingPointDIMapper;

    @Autowired
    private WindturbinePartsMapper windturbinePartsMapper;

    @Autowired
    private ElectricalTestingPointAIMapper electricalTestingPointAIMapper;

    @Autowired
    private ElectricalTestingPointDIMapper electricalTestingPointDIMapper;

    @Autowired
    private WarningTypeMapper warningTypeMapper;

    @Autowired
    private WarningClassifyMapper warningClassifyMapper;

    @Autowired
    private RSAService rsaService;


    @RequestMapping("/station")
    @ResponseBody
    public List<WindPowerStation> getAllStation(@RequestParam(value = "id", required = false) String id) {
        DigestUtils.md5Hex("<PASSWORD>");
        // A blank or missing id falls back to "_FDC", so the mapper never gets a blank value. For
        // example, "" or "  " queries with "_FDC", while any other value is passed unchanged.
        if (StringUtils.isBlank(id)) {
            id = "_FDC";
        }
        return windPowerStationMapper.getStationAll(id);
    }

    @RequestMapping("/windturbine")
    @ResponseBody
    public List<Windturbine> getWindturbineByStation(@RequestParam(value = "stationId", required = false) String stationId, @RequestParam(value = "modelId", required = false) String modelId) {
        // Both parameters are optional and are forwarded as given, null included. Unlike the
        // measurement-point handlers, this one does not strip the station id's marker.
        return windturbineMapper.selectWindturbineByCondition(stationId, modelId);
    }

    /**
     * 根据风电场和机型查询模拟量测点
     *
     * @param stationId
     * @param modelId
     * @return
     */
    @RequestMapping("/testing_point_ai")
    @ResponseBody
    public List<TestingPointAI> getTestingPointAIByStationIdAndModelId(@RequestParam("stationId") String stationId, @RequestParam("modelId") String modelId) {
        List<TestingPointAI> lst = new ArrayList<>();
        // Spring requires both parameters, but blank values still reach this check. If either is
        // blank, the empty list is returned without a database call.
        if (StringUtils.isNotBlank(stationId) && StringUtils.isNotBlank(modelId)) {
            // replace removes every occurrence of each marker, not just a suffix, and trim drops
            // the outer spaces. For example, " ABC_FDC " becomes "ABC".
            String stationStr = stationId.replace("_FDC", "").replace("_GDC", "").trim();
            lst = testingPointAIMapper.selectByStationAndModel(stationStr, modelId);
        }
        return lst;
    }


    /**
     * 根据风电场和机型查询开关量测点
     *
     * @param stationId
     * @param modelId
     * @return
     */
    @RequestMapping("/testing_point_di")
    @ResponseBody
    public List<TestingPointDI> getTestingPointDIByStationIdAndModelId(@RequestParam(value = "stationId", required = false) String stationId, @RequestParam(value = "modelId", required = false) String modelId) {
        List<TestingPointDI> lst = new ArrayList<>();
        // Here one non-blank parameter is enough to run the query; only when both are blank or
        // missing is the empty list returned.
        if (StringUtils.isNotBlank(stationId) || StringUtils.isNotBlank(modelId)) {
            // stationStr stays "" when the station is blank, so the mapper gets an empty string
            // rather than null for it. modelId may still arrive as null.
            String stationStr = "";
            if (StringUtils.isNotBlank(stationId)) {
                stationStr = stationId.replace("_FDC", "").replace("_GDC", "").trim();
            }
            lst = testingPointDIMapper.selectByStationAndModel(stationStr, modelId);
        }
        return lst;
    }

    /**
     * 根据风电场查询电气模拟量测点
     *
     * @param stationId
     * @return
     */
    @RequestMapping("/electrical_point_ai")
    @ResponseBody
    public List<ElectricalTestingPointAI> getElectricalTestingPointAIByStationId(@RequestParam("stationId") String stationId) {
        // The station id goes to the mapper as given, without the marker stripping the
        // measurement-point queries apply. The same holds for the electrical switch-point query
        // below.
        return electricalTestingPointAIMapper.selectPointByStation(stationId);
    }

    /**
     * 根据风电场查询电气开关量测点
     *
     * @param stationId
     * @return
     */
    @RequestMapping("/electrical_point_di")
    @ResponseBody
    public List<ElectricalTestingPointDI> getElectricalTestingPointDIByStationId(@RequestParam("stationId") String stationId) {
        return electricalTestingPointDIMapper.selectPointByStation(stationId);
    }

    /**
     * 查询所有风机部件信息
     *
     * @return
     */
    @RequestMapping("/windturbine_parts")
    public List<WindturbineParts> getWindturbineParts() {
        List<WindturbineParts> lst;
        try {
            // The same pattern serves warning types and classifications: a mapper failure is
            // logged and becomes HTTP 500 with the log's message as reason, keeping the exception
            // as its cause.
            lst = windturbinePartsMapper.selectAllWindturbineParts();
        } catch (Exception ex) {
            log.error("获取风机部件信息失败", ex);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "获取风机部件信息失败", ex);
        }
        return lst;
    }


    /**
     * 查询所有报警种类信息
     *
     * @return
     */
    @RequestMapping("/warning_type")
    public List<WarningType> getWarningType() {
        List<WarningType> lst;
        try {
            lst = warningTypeMapper.getAll();
        } catch (Exception ex) {
            log.error("获取报警种类信息失败", ex);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "获取报警种类信息失败", ex);
        }
        return lst;
    }


    /**
     * 查询所有报警分类
     *
     * @return
     */
    @RequestMapping("/warning_classify")
    public List<WarningClassify> getWarningClassify() {
        List<WarningClassify> lst;
        try {
            lst = warningClassifyMapper.getAll();
        } catch (Exception ex) {
            log.error("获取报警分类信息失败", ex);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "获取报警分类信息失败", ex);
        }
        return lst;
    }


    /**
     * 获取服务端公钥
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/publickey")
    public String getPublicKey() throws Exception {
        // The map's "publicKey" and "privateKey" byte arrays are Base64-encoded and then decoded
        // back into key objects. As a result, the returned string is the same Base64 text the
        // stored PublicKey was restored from.
        Map<String, byte[]> keyMap = rsaService.getKeyMap();
        String publicKeyStr = rsaService.encryptBASE64(keyMap.get("publicKey"));
        String privateKeyStr = rsaService.encryptBASE64(keyMap.get("privateKey"));
        PrivateKey privateKey = rsaService.restorePrivateKey(rsaService.decryptBASE64(privateKeyStr));
        PublicKey publicKey = rsaService.restorePublicKey(rsaService.decryptBASE64(publicKeyStr));
        //存储秘钥对
        RSAService.keyMap.put(publicKey, privateKey);
        System.out.println(publicKeyStr);
        return publicKeyStr;
    }

    /**
     * 用前端的公钥加密数据并返回
     *
     * @param webPublicKey
     */
    @PostMapping("/sendkey")
    @ResponseBody
    public ResponseWrapper sendWebPublickey(@RequestBody String webPublicKey) {
        System.out.println(webPublicKey);
        // The request body is taken as a Base64-encoded public key. A fixed message is turned into
        // bytes with getBytes() in the platform default charset, encrypted with that key, and
        // returned as raw bytes in the wrapper's data.
        PublicKey publicKey = RSAService.restorePublicKey(rsaService.decryptBASE64(webPublicKey));
        byte[] data = RSAService.encryptionByPublicKey(publicKey, "demo_user的加密信息".getBytes());
        return ResponseWrapper.success("返回数据", data);
    }


}
