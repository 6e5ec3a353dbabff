/*
 * REST endpoints under /device for devices, device structures, device metrics and device models,
 * nearly all of which pass path values straight to DeviceService and return its result as the
 * body. The structure, metric and model save endpoints first run a private dataCheck overload that
 * builds a ResponseWrapper. Only when that wrapper reports success is the matching saveOrUpdate
 * call made, and a non-positive row count then turns it into a failure. Validation and write
 * failures come back inside the wrapper body, not as HTTP errors. Only the metric paging endpoint
 * turns an exception into a 500 status.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Device;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceMetrics;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModel;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModelMetrics;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceStructure;
import com.ralmero.wisdom.alarm.sharding.model.TreeNode;
import com.ralmero.wisdom.alarm.sharding.service.DeviceService;
import com.ralmero.wisdom.alarm.sharding.util.ResponseWrapper;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * @Description 设备structure的CRUD
 */
@RestController
@RequestMapping("/device")
@CrossOrigin
public class DeviceController {
    private static final Logger log = LoggerFactory.getLogger(DeviceController.class);
    /**
     * Log4j logger that the metric paging endpoint writes its failures to.
     */
    org.apache.logging.log4j.Logger logger= LogManager.getLogger(DeviceController.class);
    @Autowired
    private DeviceService deviceService;

    @GetMapping("/list")
    public List<Device> getAllDevice() {
        return deviceService.getAllDevice();
    }

    /**
     * Spring ranks the literal path /structure/all above /structure/{deviceId}, so a device whose
     * id is "all" cannot be reached through the next endpoint.
     */
    @GetMapping("/structure/all")
    public List<DeviceStructure> getAllDeviceStructure() {
        return deviceService.getAllDeviceStructure();
    }

    @GetMapping("/structure/{deviceId}")
    public List<DeviceStructure> getDeviceStructureByDeviceId(@PathVariable("deviceId") String deviceId) {
        return deviceService.getDeviceStructureByDeviceId(deviceId);
    }

    /**
     * Returns a flat list from the service; the /structure/tree variants below return a TreeNode
     * instead.
     */
    @GetMapping("/structure/{deviceId}/{nodeCode}")
    public List<DeviceStructure> getDeviceStructureChildNode(@PathVariable("deviceId") String deviceId, @PathVariable("nodeCode") String nodeCode) {
        return deviceService.getDeviceStructureChildNode(deviceId, nodeCode);
    }

    @GetMapping("/structure/single/{deviceId}/{nodeCode}")
    public DeviceStructure getDeviceStructureByCode(@PathVariable("deviceId") String deviceId, @PathVariable("nodeCode") String nodeCode) {
        return deviceService.getDeviceStructureByCode(deviceId, nodeCode);
    }

    @GetMapping("/structure/tree/{deviceId}/{nodeCode}")
    public TreeNode<DeviceStructure> getDeviceStructureTree(@PathVariable("deviceId") String deviceId, @PathVariable("nodeCode") String nodeCode) {
        return deviceService.getDeviceStructureTree(deviceId, nodeCode);
    }

    /**
     * Overloads the method above, and the two are told apart only by their mappings. Literal
     * segments outrank variables, so /structure/tree/X lands here rather than in
     * getDeviceStructureChildNode with deviceId "tree".
     */
    @GetMapping("/structure/tree/{deviceId}")
    public TreeNode<DeviceStructure> getDeviceStructureTree(@PathVariable("deviceId") String deviceId) {
        return deviceService.getDeviceStructureTree(deviceId);
    }

    /**
     * The int from the service is returned unchanged as the response body.
     */
    @DeleteMapping("/structure/delete/{dsId}")
    public int deleteDeviceStructure(@PathVariable("dsId") long dsId) {
        return deviceService.deleteDeviceStructure(dsId);
    }

    @ResponseBody
    @PostMapping("/structure")
    public ResponseWrapper<DeviceStructure> saveDeviceStructure(@RequestBody DeviceStructure ds) {
        // Validation runs before any write. A failing check returns the wrapper with its message
        // and the submitted entity as a normal response body, without touching the database.
        ResponseWrapper<DeviceStructure> wrapper = dataCheck(ds);
        if (wrapper.getSuccess()) {
            int result = deviceService.saveOrUpdateDeviceStructure(ds);
            // A count of zero or less counts as a failed write, so the flag is cleared and the
            // message replaced while the submitted entity stays in the wrapper.
            if (result <= 0) {
                wrapper.setSuccess(false);
                wrapper.setMsg("操作数据库失败");
            }
        }
        return wrapper;
    }

    /**
     * @param ds
     * @return ResponseWrapper<DeviceStructure>
     * @Title: dataCheck
     * @Description: TODO(数据校验)
     */
    private ResponseWrapper<DeviceStructure> dataCheck(DeviceStructure ds) {
        ResponseWrapper<DeviceStructure> wrapper = null;
        String msg = "";
        boolean result = true;
        // Checks run in a fixed order and the first empty field wins. For example, code "A" with
        // parentcode null yields the parent-node message, and deviceid and name are never
        // examined.
        if (ds.getCode() == null || ds.getCode().equals("")) {
            msg = "结构编码不能为空";
            result = false;
        } else if (ds.getParentcode() == null || ds.getParentcode().equals("")) {
            msg = "父节点不能为空";
            result = false;
        } else if (ds.getDeviceid() == null || ds.getDeviceid().equals("")) {
            msg = "设备ID不能为空";
            result = false;
        } else if (ds.getName() == null || ds.getName().equals("")) {
            msg = "名称不能为空";
            result = false;
        }
        // On success the wrapper gets no message text, only the entity.
        if (result) {
            wrapper = ResponseWrapper.success(msg, ds);
        } else {
            wrapper = ResponseWrapper.error(msg, ds);
        }
        return wrapper;
    }

    /**
     * /metrics/page is a literal path, so Spring routes it to queryByPage instead of treating
     * "page" as a device id here.
     */
    @GetMapping("/metrics/{deviceId}")
    public List<DeviceMetrics> getDeviceMetricsByDeviceId(@PathVariable("deviceId") String deviceId) {
        return deviceService.getDeviceMetricsByDeviceId(deviceId);
    }

    @GetMapping("/metrics/{deviceId}/{structureCode}")
    public List<DeviceMetrics> getDeviceMetricsByStructureCode(@PathVariable("deviceId") String deviceId, @PathVariable("structureCode") String structureCode) {
        return deviceService.getDeviceMetricsByStructureCode(deviceId, structureCode);
    }

    /**
     * @param pageNum
     * @param pageSize
     * @param deviceId
     * @param structureCode
     * @return
     * @Title: queryByPage
     * @Description: TODO(通过设备ID和结构编码,分页查询设备指标)
     */
    @GetMapping("/metrics/page")
    public IPage<DeviceMetrics> queryByPage(@RequestParam("pagenum") Integer pageNum, @RequestParam("pagesize") Integer pageSize,
                                            @RequestParam(value = "deviceId", required = false) String deviceId, @RequestParam(value = "structureCode", required = false) String structureCode) {
        // pagenum becomes the MyBatis-Plus current page and pagesize the rows per page. Both
        // parameters are required, so Spring rejects a request missing either before this method
        // runs.
        Page<DeviceMetrics> page = new Page(pageNum, pageSize);
        try {
            return deviceService.pageQueryAll(page, deviceId, structureCode);
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    @GetMapping("/metrics/single/{deviceId}/{metricCode}")
    public DeviceMetrics getDeviceMetricsByCode(@PathVariable("deviceId") String deviceId, @PathVariable("metricCode") String metricCode) {
        return deviceService.getDeviceMetricsByCode(deviceId, metricCode);
    }

    @DeleteMapping("/metrics/single/delete/{metricId}")
    public int deleteDeviceMetric(@PathVariable("metricId") long metricId) {
        return deviceService.deleteDeviceMetric(metricId);
    }

    @ResponseBody
    @PostMapping("/metrics/single")
    public ResponseWrapper<DeviceMetrics> saveDeviceMetrics(@RequestBody DeviceMetrics ds) {
        ResponseWrapper<DeviceMetrics> wrapper = dataCheck(ds);
        if (wrapper.getSuccess()) {
            // The model-metric list travels inside the posted metric and is handed to the service
            // as a separate argument.
            List<DeviceModelMetrics> deviceModelMetrics = ds.getDeviceModelMetrics();
            int result = deviceService.saveOrUpdateDeviceMetric(ds, deviceModelMetrics);
            if (result <= 0) {
                wrapper.setSuccess(false);
                wrapper.setMsg("操作数据库失败");
            }
        }
        return wrapper;
    }

    private ResponseWrapper<DeviceMetrics> dataCheck(DeviceMetrics ds) {
        ResponseWrapper<DeviceMetrics> wrapper = null;
        String msg = "";
        boolean result = true;
        // Same first-failure-wins order as the structure check, over metriccode, structurecode,
        // deviceid and name.
        if (ds.getMetriccode() == null || ds.getMetriccode().equals("")) {
            msg = "指标编码不能为空";
            result = false;
        } else if (ds.getStructurecode() == null || ds.getStructurecode().equals("")) {
            msg = "设备结构编码不能为空";
            result = false;
        } else if (ds.getDeviceid() == null || ds.getDeviceid().equals("")) {
            msg = "设备ID不能为空";
            result = false;
        } else if (ds.getName() == null || ds.getName().equals("")) {
            msg = "名称不能为空";
            result = false;
        }
        if (result) {
            wrapper = ResponseWrapper.success(msg, ds);
        } else {
            wrapper = ResponseWrapper.error(msg, ds);
        }
        return wrapper;
    }

    ///////////////////DeviceModel/////////////

    @GetMapping("/model/list")
    public List<DeviceModel> getDeviceModelList() {
        return deviceService.getDeviceModelList();
    }

    @GetMapping("/model/{id}")
    public List<DeviceModel> getDeviceModelsById(@PathVariable("id") String id) {
        return deviceService.getDeviceModelsById(id);
    }

    @DeleteMapping("/model/delete/{id}")
    public int deleteDeviceModel(@PathVariable("id") int id) {
        // The model id is an int here, while structure and metric deletes take a long.
        return deviceService.deleteDeviceModel(id);
    }

    @ResponseBody
    @PostMapping("/model")
    public ResponseWrapper<DeviceModel> saveDeviceModel(@RequestBody DeviceModel ds) {
        ResponseWrapper<DeviceModel> wrapper = dataCheck(ds);
        if (wrapper.getSuccess()) {
            int result = deviceService.saveOrUpdateDeviceModel(ds);
            if (result <= 0) {
                wrapper.setSuccess(false);
                wrapper.setMsg("操作数据库失败");
            }
        }
        return wrapper;
    }

    private ResponseWrapper<DeviceModel> dataCheck(DeviceModel ds) {
        ResponseWrapper<DeviceModel> wrapper = null;
        String msg = "";
        boolean result = true;
        if (ds.getCode() == null || ds.getCode().equals("")) {
            msg = "设备编码不能为空";
            result = false;
        } else if (ds.getDeviceid() == null || ds.getDeviceid().equals("")) {
            msg = "设备ID不能为空";
            result = false;
        } else if (ds.getName() == null || ds.getName().equals("")) {
            msg = "名称不能为空";
            result = false;
        }
        // The duplicate lookup runs even when an earlier check already failed, so its message
        // replaces the earlier one. It uses deviceid and code even if those were empty.
        DeviceModel same = deviceService.getDeviceModelByCode(ds.getDeviceid(), ds.getCode());
        // A stored model with the same device id and code whose id is not == the submitted id
        // fails the check. A record matching itself by id passes, which lets an update keep its
        // own code.
        if (same != null && same.getId() != ds.getId()) {
            msg = "指标编码重复！！";
            result = false;
        }
        if (result) {
            wrapper = ResponseWrapper.success(msg, ds);
        } else {
            wrapper = ResponseWrapper.error(msg, ds);
        }
        return wrapper;
    }

}
