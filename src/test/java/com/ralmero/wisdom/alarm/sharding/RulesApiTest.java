/*
 * Tests the endpoints for alarm rules, turbine alarm points, substation alarm points, SCADA faults
 * and the knowledge search through the inherited rest client, and checks the stored rows directly
 * through the inherited jdbc template. Each test first deletes the rows of its own station or
 * model, so it can run again against the same database. Saves and updates must also appear in the
 * dataChange log. A test records the log's length before acting and then searches only the text
 * appended after that point. The helpers build request bodies, post and delete them, and count
 * rows.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmero.wisdom.ApiTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class RulesApiTest extends ApiTestBase {

    /**
     * The directory comes from the LOG_PATH system property and falls back to a relative "logs"
     * directory.
     */
    private static final Path LOG = Paths.get(System.getProperty("LOG_PATH", "logs"), "dataChange.log");

    /**
     * The JSON answer comes back as a raw Map, and the tests read its "success", "msg" and "data"
     * entries.
     */
    private Map post(String path, Object body) {
        return rest.postForObject(path, body, Map.class);
    }

    /**
     * The id is expanded into the query string through the URI template. The body is the row count
     * the endpoint answers, and the tests expect 1.
     */
    private Integer delete(String path, Object id) {
        return rest.exchange(path + "?id={id}", HttpMethod.DELETE, null, Integer.class, id).getBody();
    }

    /** The dataChange log written since the given length (in characters). */
    private String log(int from) throws Exception {
        // The whole file is read again on every call. If it is missing the result is empty, so a
        // later contains check fails instead of throwing. If the file became shorter than from,
        // substring throws.
        return Files.exists(LOG) ? new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8).substring(from) : "";
    }

    /**
     * Every field is valid, and rank and enabled are strings, so a test can blank a single field
     * to trigger one specific validation message.
     */
    private Map<String, Object> rule(String name, String station, String model) {
        Map<String, Object> r = new HashMap<>();
        r.put("name", name);
        r.put("description", "desc " + name);
        r.put("expression", "[RL_P] > 1");
        r.put("rank", "3");
        r.put("enabled", "1");
        r.put("station", station);
        r.put("category", "1");
        r.put("modelId", model);
        r.put("relatedParts", "RLPART");
        r.put("userName", "rl-user");
        return r;
    }

    /**
     * The query must return exactly one row and column, which COUNT(*) always does.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void alarmRulesAreSavedListedPagedLoggedAndDeleted() throws Exception {
        // Only log text written after this length belongs to this test.
        int logged = log(0).length();
        jdbc.update("DELETE FROM ALERTRULE2 WHERE STATION = 'RLT_FDC'");
        // The seed guarantees at least one numeric EDNAVALUE, and ON CONFLICT DO NOTHING keeps the
        // insert repeatable.
        jdbc.update("INSERT INTO ALERTRULE2 (ID, NAME, STATION, EDNAVALUE) VALUES ('RLSEED', 'rl seed', 'RLSEED', '1') ON CONFLICT DO NOTHING");
        Map<String, Object> a = rule("RL-a", "RLT_FDC", "RLM-1500");
        Map saved = post("/alertrule2/save", a);
        assertEquals(true, saved.get("success"));
        // The server assigns the id and returns it in the data of the answer.
        String id = (String) ((Map) saved.get("data")).get("id");
        assertTrue(log(logged).contains("自定义报警数据新增") && log(logged).contains("\"id\":\"" + id + "\""));

        // The same body with its id posted to save is expected to update the row instead of
        // inserting a second one.
        a.put("id", id);
        a.put("description", "RL changed");
        assertEquals(true, post("/alertrule2/save", a).get("success"));
        assertEquals("RL changed", jdbc.queryForObject("SELECT DESCRIPTION FROM ALERTRULE2 WHERE ID = ?", String.class, id));
        assertTrue(log(logged).contains("自定义报警数据更新") && log(logged).contains("\"description\":\"RL changed\""));

        // A blank expression is refused with a message and stores nothing.
        Map<String, Object> bad = rule("RL-bad", "RLT_FDC", "RLM");
        bad.put("expression", " ");
        Map refused = post("/alertrule2/save", bad);
        assertEquals(false, refused.get("success"));
        assertEquals("报警规则不能为空", refused.get("msg"));

        Map<String, Object> bad2 = rule("RL-bad2", "RLT_FDC", "RLM");
        bad2.put("rank", "");
        // RL-b is valid, RL-bad has a blank expression and RL-bad2 a blank rank. The message names
        // only RL-bad, prefixed with its name. The count staying at 1 shows that RL-b was not
        // stored either, so the batch is all or nothing.
        refused = post("/alertrule2/save-batch", List.of(rule("RL-b", "RLT_FDC", "RLM"), bad, bad2));
        assertEquals(false, refused.get("success"));
        assertEquals("RL-bad：报警规则不能为空", refused.get("msg"));
        assertEquals(1, count("SELECT COUNT(*) FROM ALERTRULE2 WHERE STATION = 'RLT_FDC'"));

        assertEquals(true, post("/alertrule2/save-batch", List.of(rule("RL-b", "RLT_FDC", "RLM"), rule("RL-c", "RLT_FDC", "RLM"))).get("success"));
        // The one rule left from the single save plus the two from this batch make 3.
        assertEquals(3, count("SELECT COUNT(*) FROM ALERTRULE2 WHERE STATION = 'RLT_FDC'"));

        List<Map> list = rest.getForObject("/alertrule2/list", List.class);
        assertTrue(list.stream().anyMatch(r -> id.equals(r.get("id"))));
        List<Map> map = rest.getForObject("/alertrule2/map", List.class);
        assertEquals(3, map.stream().filter(r -> "RLPART".equals(r.get("relatedParts")) && "RLT_FDC".equals(r.get("station"))).count());
        // All three RLT_FDC rules match the name filter RL-. A total of 2 means the modelId filter
        // RLM leaves out RL-a, which was saved with RLM-1500.
        Map page = rest.getForObject("/alertrule2/page?pagenum=1&pagesize=2&station=RLT_FDC&modelId=RLM&rank=3&name=RL-", Map.class);
        assertEquals(2, ((Number) page.get("total")).intValue());
        assertEquals(2, ((List) page.get("records")).size());

        // The endpoint answers 1 for the row it removed.
        assertEquals(1, delete("/alertrule2/delete", id));
        assertEquals(0, count("SELECT COUNT(*) FROM ALERTRULE2 WHERE ID = ?", id));
    }

    @Test
    void aNewRuleTakesTheNextNumberOfItsStationAndModelAndTheNextEdnaValue() {
        jdbc.update("DELETE FROM ALERTRULE2 WHERE STATION = 'RLB_FDC'");
        jdbc.update("INSERT INTO ALERTRULE2 (ID, NAME, STATION, EDNAVALUE) VALUES ('RLSEED', 'rl seed', 'RLSEED', '1') ON CONFLICT DO NOTHING");
        // This is the largest numeric EDNAVALUE across the whole table, skipping nulls and
        // non-digit values. Without the seed, getAsLong would throw on an empty stream.
        long maxEdna = jdbc.queryForList("SELECT EDNAVALUE FROM ALERTRULE2", String.class).stream()
                .filter(v -> v != null && v.matches("[0-9]+")).mapToLong(Long::parseLong).max().getAsLong();

        Map first = (Map) post("/alertrule2/save", rule("RL-first", "RLB_FDC", "RLN-2_x")).get("data");
        // The expected id is ZX, the three-digit number 001, then RLB from the station RLB_FDC and
        // RLN from the model RLN-2_x.
        assertEquals("ZX001RLBRLN", first.get("id"));
        assertEquals(String.valueOf(maxEdna + 1), first.get("ednaValue"));

        // The jump to 009 shows that the next number follows the largest existing one: 010, not
        // 002. The second rule's model RLN maps to the same RLN part as the first rule's RLN-2_x.
        jdbc.update("INSERT INTO ALERTRULE2 (ID, NAME, STATION) VALUES ('ZX009RLBRLN', 'RL-nine', 'RLB_FDC')");
        Map next = (Map) post("/alertrule2/save", rule("RL-next", "RLB_FDC", "RLN")).get("data");
        assertEquals("ZX010RLBRLN", next.get("id"));
        // The first save took maxEdna + 1, so the second takes maxEdna + 2.
        assertEquals(String.valueOf(maxEdna + 2), next.get("ednaValue"));
    }

    private Map<String, Object> point(String model, String text, int edna) {
        Map<String, Object> w = new HashMap<>();
        w.put("modelId", model);
        w.put("chineseText", text);
        w.put("ednaValue", edna);
        w.put("levelId", "1");
        w.put("userName", "rl-user");
        return w;
    }

    @Test
    void turbineAlarmPointsAreSavedPagedLoggedAndDeleted() throws Exception {
        int logged = log(0).length();
        jdbc.update("DELETE FROM WARNING2 WHERE MODELID = 'RLW1'");
        Map<String, Object> w = point("RLW1", "RL过速", 11);
        assertEquals(true, post("/warning2/save", w).get("success"));
        assertTrue(log(logged).contains("风机报警数据新增") && log(logged).contains("\"chineseText\":\"RL过速\""));

        // RLW1_100001 is the id given to the first point of a model, as the next test checks.
        w.put("id", "RLW1_100001");
        w.put("levelId", "2");
        assertEquals(true, post("/warning2/save", w).get("success"));
        assertEquals("2", jdbc.queryForObject("SELECT LEVELID FROM WARNING2 WHERE ID = 'RLW1_100001'", String.class));
        assertTrue(log(logged).contains("风机报警数据更新") && log(logged).contains("\"levelId\":\"2\""));

        Map<String, Object> bad = point("RLW1", "RL坏", 12);
        bad.put("levelId", "");
        Map<String, Object> bad2 = point("RLW1", "RL坏2", 0);
        // RL坏 has a blank level and RL坏2 has ednaValue 0. Only the first invalid point is named,
        // and the count staying at 1 shows that RL好 was not stored either.
        Map refused = post("/warning2/save-batch", List.of(point("RLW1", "RL好", 13), bad, bad2));
        assertEquals(false, refused.get("success"));
        assertEquals("RL坏：报警级别不能为空", refused.get("msg"));
        assertEquals(1, count("SELECT COUNT(*) FROM WARNING2 WHERE MODELID = 'RLW1'"));

        Map<String, Object> leaf = point("RLW1", "RL叶", 14);
        // Only this point sets isleaf, so the isLeaf=1 page must return it alone.
        leaf.put("isleaf", 1);
        assertEquals(true, post("/warning2/save-batch", List.of(point("RLW1", "RL好", 13), leaf)).get("success"));
        Map page = rest.getForObject("/warning2/page?pagenum=1&pagesize=10&modelId={m}&isLeaf=1", Map.class, "RLW1");
        List<Map> records = (List<Map>) page.get("records");
        assertEquals(1, records.size());
        assertEquals("RL叶", records.get(0).get("chineseText"));
        // The name filter 过速 matches RL过速 by substring.
        page = rest.getForObject("/warning2/page?pagenum=1&pagesize=10&modelId={m}&name={n}", Map.class, "RLW1", "过速");
        assertEquals(1, ((Number) page.get("total")).intValue());

        assertEquals(1, delete("/warning2/delete", "RLW1_100001"));
        // RL好 and RL叶 remain.
        assertEquals(2, count("SELECT COUNT(*) FROM WARNING2 WHERE MODELID = 'RLW1'"));
    }

    @Test
    void turbineAlarmPointIdsStartAt100001PerModelAndFollowTheLargest() {
        jdbc.update("DELETE FROM WARNING2 WHERE MODELID = 'RLW2'");
        post("/warning2/save", point("RLW2", "RL一", 21));
        assertEquals(1, count("SELECT COUNT(*) FROM WARNING2 WHERE ID = 'RLW2_100001'"));
        // Inserting 100009 directly means the next save must continue from the largest id, giving
        // 100010.
        jdbc.update("INSERT INTO WARNING2 (ID, MODELID, EDNAVALUE) VALUES ('RLW2_100009', 'RLW2', 22)");
        post("/warning2/save", point("RLW2", "RL二", 23));
        assertEquals(1, count("SELECT COUNT(*) FROM WARNING2 WHERE ID = 'RLW2_100010'"));
        post("/warning2/save", point("RLW2", "RL三", 24));
        assertEquals(1, count("SELECT COUNT(*) FROM WARNING2 WHERE ID = 'RLW2_100011' AND CHINESETEXT = 'RL三'"));
    }

    private Map<String, Object> scada(String description, int enabled) {
        Map<String, Object> s = new HashMap<>();
        s.put("pointKey", "RL.SYZ." + description);
        s.put("description", description);
        s.put("stationId", "RL_SYZ");
        s.put("rank", "2");
        s.put("enabled", enabled);
        s.put("alarmType", 0);
        s.put("userName", "rl-user");
        return s;
    }

    @Test
    void substationAlarmPointsAreSavedPagedLoggedAndDeleted() throws Exception {
        int logged = log(0).length();
        jdbc.update("DELETE FROM SCADABJ WHERE STATIONID = 'RL_SYZ'");
        Map<String, Object> s = scada("RL-bj1", 1);
        Map saved = post("/scadabj/save", s);
        assertEquals(true, saved.get("success"));
        String id = (String) ((Map) saved.get("data")).get("id");
        assertTrue(log(logged).contains("升压站报警数据新增") && log(logged).contains("\"description\":\"RL-bj1\""));

        s.put("id", id);
        s.put("rank", "4");
        assertEquals(true, post("/scadabj/save", s).get("success"));
        // The id is answered as a string, but the column is compared as a number.
        assertEquals("4", jdbc.queryForObject("SELECT RANK FROM SCADABJ WHERE ID = ?", String.class, Long.parseLong(id)));
        assertTrue(log(logged).contains("升压站报警数据更新") && log(logged).contains("\"rank\":\"4\""));

        Map<String, Object> bad = scada("RL-bad", 1);
        // RL-bad lacks enabled and RL-bad2 has a blank rank. The message names RL-bad only, and
        // the count shows that RL-bj2 was rolled back with the rest.
        bad.remove("enabled");
        Map<String, Object> bad2 = scada("RL-bad2", 1);
        bad2.put("rank", "");
        Map refused = post("/scadabj/save-batch", List.of(scada("RL-bj2", 0), bad, bad2));
        assertEquals(false, refused.get("success"));
        assertEquals("RL-bad：是否可用不能为空", refused.get("msg"));
        assertEquals(1, count("SELECT COUNT(*) FROM SCADABJ WHERE STATIONID = 'RL_SYZ'"));

        assertEquals(true, post("/scadabj/save-batch", List.of(scada("RL-bj2", 0), scada("RL-bj3", 1))).get("success"));
        // RL-bj1 and RL-bj3 are enabled and RL-bj2 is not, which gives a total of 2.
        Map page = rest.getForObject("/scadabj/page?pagenum=1&pagesize=10&stationId=RL_SYZ&enable=1", Map.class);
        assertEquals(2, ((Number) page.get("total")).intValue());
        page = rest.getForObject("/scadabj/page?pagenum=1&pagesize=10&stationId=RL_SYZ&description=bj2&pointKey=RL.SYZ", Map.class);
        assertEquals("RL-bj2", ((Map) ((List) page.get("records")).get(0)).get("description"));

        assertEquals(1, delete("/scadabj/delete", id));
        assertEquals(2, count("SELECT COUNT(*) FROM SCADABJ WHERE STATIONID = 'RL_SYZ'"));
    }

    @Test
    void scadaFaultsAreSavedFromFormParametersPagedAndDeleted() {
        jdbc.update("DELETE FROM SCADAFAULT WHERE STATIONID = 'RL_SF'");
        // This endpoint takes form parameters instead of a JSON body and answers the affected row
        // count.
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("pointKey", "RL.SF.1");
        form.add("description", "RL fault");
        form.add("stationId", "RL_SF");
        form.add("enabled", "1");
        assertEquals(1, rest.postForObject("/scadafault/save", form, Integer.class));
        // Exactly one row exists for RL_SF, because the delete above cleared the station.
        Long id = jdbc.queryForObject("SELECT ID FROM SCADAFAULT WHERE STATIONID = 'RL_SF'", Long.class);

        form.set("description", "RL fault 2");
        // set replaces the description, and adding the id turns the second save into an update of
        // the same row.
        form.add("id", id.toString());
        assertEquals(1, rest.postForObject("/scadafault/save", form, Integer.class));
        // The page has no station filter, so a large page size keeps the row on the first page.
        Map page = rest.getForObject("/scadafault/page?pagenum=1&pagesize=10000", Map.class);
        assertTrue(((List<Map>) page.get("records")).stream().anyMatch(r -> "RL fault 2".equals(r.get("description"))
                && id.equals(((Number) r.get("id")).longValue())));

        assertEquals(1, delete("/scadafault/delete", id));
        assertEquals(0, count("SELECT COUNT(*) FROM SCADAFAULT WHERE STATIONID = 'RL_SF'"));
    }

    @Test
    void knowledgeSearchAnswersTheEntriesOfTheListedAlertTexts() {
        // The stored names carry leading or trailing spaces that the search text does not. The
        // expected results show that matching ignores them.
        jdbc.update("INSERT INTO ALERT_KNOWLEDGE (ID, NAME, CONSEQUENCE, REASON, INVESTIGATION, DISPOSE) VALUES "
                + "(620001, 'RL齿轮箱油温高  ', 'RL后果A', 'r', 'i', 'd'), (620002, ' RL偏航故障', 'RL后果B', 'r', 'i', 'd'), "
                + "(620003, 'RL其他', 'RL后果C', 'r', 'i', 'd') ON CONFLICT DO NOTHING");
        // RL无 has no entry, and the two matches come back in the order their texts are listed.
        List<Map> found = rest.getForObject("/knowledge/search?alertText={t}", List.class, "RL齿轮箱油温高,RL偏航故障,RL无");
        assertEquals(2, found.size());
        assertEquals("RL后果A", found.get(0).get("consequence"));
        assertEquals("RL后果B", found.get(1).get("consequence"));
        assertFalse(found.stream().anyMatch(k -> "RL后果C".equals(k.get("consequence"))));
    }
}
