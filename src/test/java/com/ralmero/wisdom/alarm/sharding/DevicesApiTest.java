/*
 * Exercises the device endpoints over HTTP through the inherited rest client: structure trees,
 * metrics with their model metrics, device models, fault modes and the reference lookups. Each
 * test posts maps built by of(), unwraps the success/msg/data answer with data(), and reads back
 * through the GET endpoints. The structure tests also use delete(). Every device row is keyed by
 * the random id set before each test, so rows from other runs never enter the assertions. The
 * lookup tests instead seed fixed DVX rows straight through jdbc, tolerating rows already present.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmero.wisdom.ApiTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** Devices, device fault modes and the reference lookups. */
@SuppressWarnings({"unchecked", "rawtypes"})
class DevicesApiTest extends ApiTestBase {

    /** A device id of its own per test, so a second run against the same database starts clean. */
    private String dev;

    // Runs before every test; the id is "DVT" plus the first 8 characters of a random UUID, e.g.
    // "DVT1a2b3c4d", 11 characters in all.
    @BeforeEach
    void newDevice() {
        dev = "DVT" + UUID.randomUUID().toString().substring(0, 8);
    }

    // Answers the raw response body. Callers that expect success wrap it in data(); the refusal
    // test reads its msg directly.
    private Map post(String path, Map body) {
        return rest.postForObject(path, body, Map.class);
    }

    private Map data(Map wrapper) {
        // Fails the test when success is not true, using the server's msg as the failure message
        // so a refused save shows its reason.
        assertEquals(true, wrapper.get("success"), String.valueOf(wrapper.get("msg")));
        return (Map) wrapper.get("data");
    }

    private int delete(String path) {
        // The body is the number of rows the server reports deleted, which the tests compare with
        // 1.
        return rest.exchange(path, HttpMethod.DELETE, null, Integer.class).getBody();
    }

    // Pairs alternate arguments as key and value, e.g. of("code", "A", "name", "A") gives {code=A,
    // name=A}. An odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its
    // last value.
    private static Map of(Object... kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> ids(List<Map> rows) {
        // Keeps row order and yields null for a row without an id, so list equality also checks
        // the server's ordering.
        return rows.stream().map(r -> r.get("id")).collect(Collectors.toList());
    }

    private Map structure(String code, String parent) {
        // The node's name is its own code. Failing saves fail the test inside data().
        return data(post("/device/structure", of("deviceid", dev, "code", code, "parentcode", parent, "name", code)));
    }

    // the structure tree is nested from the root (parent "0") and follows saves and deletes
    @Test
    void structureTreeIsNestedAndFollowsSavesAndDeletes() {
        Map root = structure("R", "0");
        Map a = structure("A", "R");
        structure("A1", "A");
        Map tree = rest.getForObject("/device/structure/tree/" + dev, Map.class);
        // The tree is rooted at the node whose parent code is "0", and each level holds a node
        // plus its children list.
        assertEquals(root.get("id"), ((Map) tree.get("node")).get("id"));
        Map childA = (Map) ((List) tree.get("children")).get(0);
        assertEquals("A1", ((Map) ((Map) ((List) childA.get("children")).get(0)).get("node")).get("code"));

        a.put("name", "renamed");
        // The map returned by the first save carries its id, so posting it again updates that row
        // rather than adding a fourth node.
        data(post("/device/structure", a));
        Map b = structure("B", "R");
        tree = rest.getForObject("/device/structure/tree/" + dev, Map.class);
        List<Map> children = (List) tree.get("children");
        // Children are expected in a stable order: A was saved before B and stays first after its
        // rename.
        assertEquals("renamed", ((Map) children.get(0).get("node")).get("name"));
        assertEquals(2, children.size());

        assertEquals(1, delete("/device/structure/delete/" + b.get("id")));
        tree = rest.getForObject("/device/structure/tree/" + dev, Map.class);
        assertEquals(1, ((List) tree.get("children")).size());
        // The flat list still holds R, A and A1 after B is deleted.
        assertEquals(3, rest.getForObject("/device/structure/" + dev, List.class).size());
    }

    @Test
    void subtreeChildrenAndSingleNode() {
        structure("R", "0");
        Map a = structure("A", "R");
        structure("A1", "A");
        structure("A2", "A");
        Map sub = rest.getForObject("/device/structure/tree/" + dev + "/A", Map.class);
        assertEquals(a.get("id"), ((Map) sub.get("node")).get("id"));
        Map leaf = (Map) ((List) sub.get("children")).get(0);
        // A node with no children has a null children field, not an empty list.
        assertNull(leaf.get("children"));
        assertEquals(List.of("A1", "A2"), ((List<Map>) rest.getForObject("/device/structure/" + dev + "/A", List.class))
                .stream().map(r -> r.get("code")).collect(Collectors.toList()));
        assertEquals("A", rest.getForObject("/device/structure/single/" + dev + "/A", Map.class).get("code"));
        assertTrue(ids(rest.getForObject("/device/structure/all", List.class)).contains(a.get("id")));
        // An unknown device id gives an empty body, read back as null.
        assertNull(rest.getForObject("/device/structure/tree/" + dev + "X", Map.class));
    }

    // a metric is saved with its model metrics and read back by device, structure, page and code
    @Test
    void metricComesBackWithItsModelMetrics() {
        // One save carries the metric and its two model metrics; DM2 omits multiplier, so only DM1
        // can match the check at 112.
        Map m = data(post("/device/metrics/single", of("deviceid", dev, "structurecode", "S", "metriccode", "M", "name", "temp",
                "deviceModelMetrics", List.of(of("deviceid", dev, "devicemodel", "DM1", "metriccode", "M", "multiplier", 1.5),
                        of("deviceid", dev, "devicemodel", "DM2", "metriccode", "M")))));
        Map byCode = rest.getForObject("/device/metrics/single/" + dev + "/M", Map.class);
        assertEquals(m.get("id"), byCode.get("id"));
        List<Map> mm = (List) byCode.get("deviceModelMetrics");
        assertEquals(2, mm.size());
        // The multiplier comes back from JSON as the Double 1.5, which is why equals(1.5) holds.
        assertTrue(mm.stream().anyMatch(r -> "DM1".equals(r.get("devicemodel")) && r.get("multiplier").equals(1.5)));
        assertEquals(List.of(m.get("id")), ids(rest.getForObject("/device/metrics/" + dev, List.class)));
        assertEquals(List.of(m.get("id")), ids(rest.getForObject("/device/metrics/" + dev + "/S", List.class)));
        // The page call filters by both device and structure, so its total of 1 is this test's
        // metric only.
        Map page = rest.getForObject("/device/metrics/page?pagenum=1&pagesize=5&deviceId=" + dev + "&structureCode=S", Map.class);
        assertEquals(1, page.get("total"));
        assertEquals(2, ((List) ((Map) ((List) page.get("records")).get(0)).get("deviceModelMetrics")).size());
    }

    @Test
    void metricAndItsModelMetricUpdateAndDelete() {
        Map m = data(post("/device/metrics/single", of("deviceid", dev, "structurecode", "S", "metriccode", "M", "name", "temp",
                "deviceModelMetrics", List.of(of("deviceid", dev, "devicemodel", "DM1", "metriccode", "M")))));
        Map mm = (Map) ((List) m.get("deviceModelMetrics")).get(0);
        // The nested model metric has been given a positive id by the save, so sending it back at
        // 129 updates it.
        assertTrue((Integer) mm.get("id") > 0);
        mm.put("uniformcode", "U2");
        m.put("name", "temp2");
        m.put("structurecode", "S2");
        // Resending the whole map updates the metric and its model metric in one call, and moves
        // the metric from structure S to S2.
        data(post("/device/metrics/single", m));
        Map read = rest.getForObject("/device/metrics/single/" + dev + "/M", Map.class);
        assertEquals("temp2", read.get("name"));
        assertEquals(List.of("U2"), ((List<Map>) read.get("deviceModelMetrics")).stream().map(r -> r.get("uniformcode")).collect(Collectors.toList()));
        // The old structure code no longer lists the metric, proving the structure code was
        // updated and not duplicated.
        assertEquals(0, rest.getForObject("/device/metrics/" + dev + "/S", List.class).size());
        // Without filters the page spans every test's rows, so only the page size of 1 is exact
        // and the total is a lower bound.
        Map page = rest.getForObject("/device/metrics/page?pagenum=1&pagesize=1", Map.class);
        assertEquals(1, ((List) page.get("records")).size());
        assertTrue((Integer) page.get("total") >= 1);

        // Deleting by the metric's id leaves the device with no metrics.
        assertEquals(1, delete("/device/metrics/single/delete/" + m.get("id")));
        assertEquals(0, rest.getForObject("/device/metrics/" + dev, List.class).size());
    }

    // device models: save, update, by id, list, delete
    @Test
    void deviceModelSavedUpdatedListedAndDeleted() {
        Map model = data(post("/device/model", of("deviceid", dev, "code", "C1", "name", "model")));
        // A positive id shows the save inserted a row; the later posts reuse this id to update it.
        int id = (Integer) model.get("id");
        assertTrue(id > 0);
        model.put("code", "C2");
        data(post("/device/model", model));
        model.put("name", "renamed"); // its own code is no duplicate
        data(post("/device/model", model));
        // Looking up by id answers a list, here of exactly one model.
        List<Map> byId = rest.getForObject("/device/model/" + id, List.class);
        assertEquals(List.of("C2", "renamed"), List.of(byId.get(0).get("code"), byId.get(0).get("name")));
        assertEquals(1, byId.size());
        assertTrue(ids(rest.getForObject("/device/model/list", List.class)).contains(id));
        // A non-numeric id answers an empty list rather than an error.
        assertEquals(0, rest.getForObject("/device/model/abc", List.class).size());
        assertEquals(1, delete("/device/model/delete/" + id));
        assertEquals(0, rest.getForObject("/device/model/" + id, List.class).size());
    }

    @Test
    void savesRefuseEmptyFieldsAndADuplicateModelCode() {
        // Each refused save is identified by its expected msg text only; its success flag is not
        // checked here.
        assertEquals("结构编码不能为空", post("/device/structure", of("deviceid", dev, "parentcode", "0", "name", "n")).get("msg"));
        assertEquals("指标编码不能为空", post("/device/metrics/single", of("deviceid", dev, "structurecode", "S", "name", "n")).get("msg"));
        assertEquals("名称不能为空", post("/device/faultmode", of("deviceid", dev, "code", "F")).get("msg"));
        assertEquals("设备ID不能为空", post("/device/model", of("code", "C", "name", "n")).get("msg"));
        // The first model with code C is accepted; the second, with the same device and code, must
        // be refused.
        data(post("/device/model", of("deviceid", dev, "code", "C", "name", "n")));
        Map dup = post("/device/model", of("deviceid", dev, "code", "C", "name", "other"));
        assertEquals(false, dup.get("success"));
        assertEquals("指标编码重复！！", dup.get("msg"));
        // The refused saves left nothing behind for this device.
        assertEquals(0, rest.getForObject("/device/structure/" + dev, List.class).size());
        assertEquals(0, rest.getForObject("/device/metrics/" + dev, List.class).size());
        assertEquals(0, rest.getForObject("/device/faultmode/" + dev, List.class).size());
        // Counted straight in the table so only the first model with code C can be there.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM DEVICEMODEL WHERE DEVICEID = ?", Integer.class, dev));
    }

    // fault modes, saved without an id, updated, read by device, structure and code, deleted
    @Test
    void faultModesByDeviceStructureAndCode() {
        // The fault mode code is prefixed with the device id because the single lookup at 186
        // takes only a code, not a device.
        Map fm = data(post("/device/faultmode", of("deviceid", dev, "structurecode", "S", "code", dev + "F", "name", "fm")));
        fm.put("name", "fm2");
        // Reposting the saved map, which carries its id, renames the row instead of adding a
        // third.
        data(post("/device/faultmode", fm));
        data(post("/device/faultmode", of("deviceid", dev, "structurecode", "T", "code", dev + "G", "name", "other")));
        assertEquals(2, rest.getForObject("/device/faultmode/" + dev, List.class).size());
        // Only the fault mode under structure S is listed, not the one under T.
        assertEquals(List.of(fm.get("id")), ids(rest.getForObject("/device/faultmode/" + dev + "/S", List.class)));
        assertEquals("fm2", rest.getForObject("/device/faultmode/single/" + dev + "F", Map.class).get("name"));
        assertEquals(1, delete("/device/faultmode/delete/" + fm.get("id")));
        // One fault mode remains for the device after the other is deleted.
        assertEquals(1, rest.getForObject("/device/faultmode/" + dev, List.class).size());
    }

    // Seeds fixed DVX reference rows with positional VALUES, so each tuple must follow its table's
    // column order. ON CONFLICT DO NOTHING skips rows whose keys already exist, letting reruns and
    // both lookup tests call this.
    private void lookupRows() {
        jdbc.update("INSERT INTO WINDPOWERSTATION VALUES ('DVX_FDC','dvx wind'),('DVX_GDC','dvx pv'),('DVXXFDC','odd') ON CONFLICT DO NOTHING");
        jdbc.update("INSERT INTO WINDTURBINE VALUES ('DVX01','t1','DVX_FDC','P','L1','DVXM1'),('DVX02','t2','DVX_FDC','P','L2','DVXM2') ON CONFLICT DO NOTHING");
        jdbc.update("INSERT INTO EQUIPMENTMODEL (ID,CODE,NAME,DESCRIPTION) VALUES ('DVXM1','EM1','em1','desc') ON CONFLICT DO NOTHING");
        for (String t : new String[]{"AI", "DI"}) {
            // Builds TESTINGPOINTAI/DI and ELECTRICALTESTINGPOINTAI/DI rows with ids such as
            // DVXAI1, DVXDI2 and DVXEAI.
            jdbc.update("INSERT INTO TESTINGPOINT" + t + " VALUES ('DVX" + t + "1','p1','DVX','DVXM1'),('DVX" + t + "2','p2','DVX','DVXM2') ON CONFLICT DO NOTHING");
            jdbc.update("INSERT INTO ELECTRICALTESTINGPOINT" + t + " VALUES ('DVXE" + t + "','e','DVX_GDC') ON CONFLICT DO NOTHING");
        }
        jdbc.update("INSERT INTO WARNINGTYPE VALUES ('DVXT','type') ON CONFLICT DO NOTHING");
        jdbc.update("INSERT INTO WARNINGCLASSIFY VALUES ('DVXC','classify') ON CONFLICT DO NOTHING");
    }

    // every lookup answers the rows of its table, filtered as asked
    @Test
    void lookupsAnswerTheirRows() {
        lookupRows();
        // Of the two seeded stations, only DVX_FDC appears in the station list.
        List<Object> stations = ids(rest.getForObject("/info/station", List.class));
        assertTrue(stations.contains("DVX_FDC"));
        assertFalse(stations.contains("DVX_GDC"));
        // Both filters apply: of DVX01 and DVX02, only DVX02 has model DVXM2.
        assertEquals(List.of("DVX02"), ids(rest.getForObject("/info/windturbine?stationId=DVX_FDC&modelId=DVXM2", List.class)));
        assertEquals(List.of("DVXAI1"), ids(rest.getForObject("/info/testing_point_ai?stationId=DVX_FDC&modelId=DVXM1", List.class)));
        // A station filter alone returns both DI points, in id order.
        assertEquals(List.of("DVXDI1", "DVXDI2"), ids(rest.getForObject("/info/testing_point_di?stationId=DVX_GDC", List.class)));
        assertEquals(List.of("DVXEAI"), ids(rest.getForObject("/info/electrical_point_ai?stationId=DVX_GDC", List.class)));
        assertEquals(List.of("DVXEDI"), ids(rest.getForObject("/info/electrical_point_di?stationId=DVX_GDC", List.class)));
        assertTrue(ids(rest.getForObject("/info/warning_type", List.class)).contains("DVXT"));
        assertTrue(ids(rest.getForObject("/info/warning_classify", List.class)).contains("DVXC"));
        List<Map> models = rest.getForObject("/equipmentmodel/list", List.class);
        // The description is read under the key desciripition, spelled as the server sends it.
        assertTrue(models.stream().anyMatch(m -> "DVXM1".equals(m.get("id")) && "desc".equals(m.get("desciripition"))));
        // Without an id, the station endpoint answers a map whose equipmentmodel list holds the
        // same ids, in the same order, as the model list endpoint.
        assertEquals(ids(models), ids((List) rest.getForObject("/windpowerstation", Map.class).get("equipmentmodel")));
        // With an id, the same endpoint answers that station's own fields, here its name.
        assertEquals("dvx wind", rest.getForObject("/windpowerstation?id=DVX_FDC", Map.class).get("name"));
    }

    @Test
    void lookupFiltersApplyOnlyWhenGiven() {
        lookupRows();
        // the station id is matched literally: "_FDC" is no pattern that DVXXFDC would match
        assertFalse(ids(rest.getForObject("/info/station", List.class)).contains("DVXXFDC"));
        // A partial id DVX_G matches DVX_GDC, so this filter does not require the whole id.
        assertEquals(List.of("DVX_GDC"), ids(rest.getForObject("/info/station?id=DVX_G", List.class)));
        List<Object> all = ids(rest.getForObject("/info/windturbine", List.class));
        assertTrue(all.containsAll(List.of("DVX01", "DVX02")));
        // A station filter alone returns both turbines of DVX_FDC, in id order.
        assertEquals(List.of("DVX01", "DVX02"), ids(rest.getForObject("/info/windturbine?stationId=DVX_FDC", List.class)));
        assertEquals(List.of("DVXDI2"), ids(rest.getForObject("/info/testing_point_di?modelId=DVXM2", List.class)));
        // With neither filter given, the DI lookup answers an empty list.
        assertEquals(0, rest.getForObject("/info/testing_point_di", List.class).size());
    }
}
