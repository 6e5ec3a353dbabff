/*
 * Drives the user endpoints over HTTP, using the rest client and jdbc inherited from ApiTestBase,
 * and checks each answer against the rows of ALARM_USER. Most requests go through sealed, which
 * fetches a server public key on every call and RSA-encrypts the JSON payload; the /registers and
 * /edituser routes take plain JSON instead. register and login are built on sealed and post, and
 * adminToken supplies the admin token that the listing, reset and delete calls need. Each user a
 * test registers, apart from the shared admin, carries the random prefix, and removeOwnUsers
 * deletes those rows after every test, so the tests do not depend on their order.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralmero.wisdom.ApiTestBase;
import com.ralmero.wisdom.alarm.sharding.util.TokenUtil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Users and login, called as a client would: JSON encrypted with the key /info/publickey gave.
 */
class UsersApiTest extends ApiTestBase {

    /**
     * The shared admin is registered with this password; if an admin row already exists with
     * another one, the assertion in adminToken fails.
     */
    private static final String ADMIN_PASSWORD = "users-api-test-admin";

    /** user names of this class start with it, so nothing of other tests or runs is touched */
    private final String prefix = "ut_" + UUID.randomUUID().toString().substring(0, 8) + "_";

    @AfterEach
    void removeOwnUsers() {
        // Runs after each test, whether it passed or failed; the shared admin row does not match
        // the prefix pattern, so it survives.
        jdbc.update("DELETE FROM ALARM_USER WHERE USERNAME LIKE ?", prefix + "%");
    }

    // ---- the calls ----

    @Test
    void keyExchangeAnswersDataEncryptedWithTheClientsKey() throws Exception {
        // The server receives only the Base64 of the X.509 public key and must answer with data
        // that only this private key opens.
        KeyPair client = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String clientKey = Base64.getEncoder().encodeToString(client.getPublic().getEncoded());

        // The raw Base64 string is the whole request body, not a JSON object.
        Map<?, ?> answer = rest.postForObject("/info/sendkey", clientKey, Map.class);

        assertEquals(true, answer.get("success"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, client.getPrivate());
        // data is the Base64 of a single RSA block, which only the client's private key decrypts.
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode((String) answer.get("data")));
        assertEquals("demo_user的加密信息", new String(plain));
    }

    @Test
    void registerStoresTheSaltedMd5OfThePassword() {
        String rsaName = prefix + "reg";
        // a long Chinese name makes the JSON longer than one RSA block
        Map<?, ?> rsa = post("/user/register", sealed(user(rsaName, "pw-rsa", "风电场运行值班员".repeat(6)), null));
        // Plain-JSON registration through the plural route; the check below shows it stores the
        // password with the same hash as the sealed route.
        Map<?, ?> plain = post("/user/registers", user(prefix + "regs", "pw-plain", "值班员"));

        assertEquals(true, rsa.get("success"));
        assertEquals(true, plain.get("success"));
        // Spring returns the row in a case-insensitive map, so the lowercase keys below match
        // whatever case the database uses for the column names.
        Map<String, Object> row = jdbc.queryForMap(
                "SELECT PASSWORD, CHINESENAME, IDENTITY FROM ALARM_USER WHERE USERNAME = ?", rsaName);
        // The stored value is md5Hex of the plain password followed by the salt string; identity
        // defaults to "user" when the request gives none.
        assertEquals(DigestUtils.md5Hex("pw-rsa" + "<PASSWORD_SALT>"), row.get("password"));
        assertEquals("风电场运行值班员".repeat(6), row.get("chinesename"));
        assertEquals("user", row.get("identity"));
        assertEquals(DigestUtils.md5Hex("pw-plain" + "<PASSWORD_SALT>"), jdbc.queryForObject(
                "SELECT PASSWORD FROM ALARM_USER WHERE USERNAME = ?", String.class, prefix + "regs"));
    }

    @Test
    void loginAnswersTheUserWithoutPasswordAndATokenOfTheName() {
        // register always sets the Chinese name "值班员", which the answer is expected to echo back.
        String name = register("login", "pw1");

        Map<?, ?> answer = login(name, "pw1");

        assertEquals(true, answer.get("success"));
        Map<?, ?> data = (Map<?, ?>) answer.get("data");
        assertEquals(name, data.get("userName"));
        assertEquals("值班员", data.get("chineseName"));
        assertNull(data.get("passWord"));
        // The token is a JWT whose id claim is the user name, read back through TokenUtil.
        assertEquals(name, TokenUtil.parseJWT((String) answer.get("token")).getId());
    }

    @Test
    void editAndEdituserChangeThePassword() {
        String name = register("edit", "old");

        // The sealed route needs the old password; the two logins show the old password stops
        // working and the new one works.
        Map<?, ?> rsa = post("/user/edit", sealed(Map.of("userName", name, "passWord", "old", "newPassWord", "mid"), null));
        assertEquals(true, rsa.get("success"));
        assertEquals(false, login(name, "old").get("success"));
        assertEquals(true, login(name, "mid").get("success"));

        // This step starts from the password the sealed step set, so the two halves must run in
        // this order.
        Map<?, ?> plain = post("/user/edituser", Map.of("userName", name, "passWord", "mid", "newPassWord", "new"));
        assertEquals(true, plain.get("success"));
        assertEquals(false, login(name, "mid").get("success"));
        assertEquals(true, login(name, "new").get("success"));
    }

    @Test
    void adminListsResetsAndDeletesUsers() {
        String name = register("admin", "before");
        String adminToken = adminToken();

        // /user/get reads the token from the JSON body, and the listing it returns leaves out
        // passwords.
        Map<?, ?> listed = post("/user/get", Map.of("token", adminToken));
        assertEquals(true, listed.get("success"));
        Map<?, ?> mine = find((List<?>) listed.get("data"), name);
        assertNull(mine.get("passWord"));

        // Reset needs no old password; the token travels beside the ciphertext in the sealed body,
        // not inside it.
        Map<?, ?> reset = post("/user/reset", sealed(Map.of("userName", name, "newPassWord", "after"), adminToken));
        assertEquals(true, reset.get("success"));
        assertEquals(false, login(name, "before").get("success"));
        assertEquals(true, login(name, "after").get("success"));

        // getall and delete read the token from a header instead; getall answers a bare list, and
        // each id in it is a string.
        List<?> all = withToken(HttpMethod.GET, "/user/getall", adminToken, List.class).getBody();
        String id = (String) find(all, name).get("id");

        assertEquals(true, withToken(HttpMethod.DELETE, "/user/" + id, adminToken, Map.class).getBody().get("success"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ALARM_USER WHERE USERNAME = ?", Integer.class, name));
        // A second delete of the same id fails because the row is already gone.
        assertEquals(false, withToken(HttpMethod.DELETE, "/user/" + id, adminToken, Map.class).getBody().get("success"));
    }

    // ---- the refusals ----

    @Test
    void registerRefusesEmptyFieldsAndADuplicateName() {
        // This is the only prefixed row the test expects at the end, so none of the refused calls
        // below may store one.
        String name = register("dup", "pw");

        assertRefused("用户名不能为空", post("/user/register", sealed(user("", "pw", "值班员"), null)));
        assertRefused("密码不能为空", post("/user/register", sealed(user(prefix + "nopw", "", "值班员"), null)));
        // A name of a single space counts as empty.
        assertRefused("姓名不能为空", post("/user/registers", user(prefix + "noname", "pw", " ")));
        assertRefused("用户名已存在", post("/user/register", sealed(user(name, "other", "值班员"), null)));
        assertRefused("用户名已存在", post("/user/registers", user(name, "other", "值班员")));

        assertEquals(1, jdbc.queryForObject(
                "SELECT COUNT(*) FROM ALARM_USER WHERE USERNAME LIKE ?", Integer.class, prefix + "%"));
        assertEquals(true, login(name, "pw").get("success"));
    }

    @Test
    void wrongPasswordsAreRefused() {
        String name = register("wrong", "right");

        Map<?, ?> answer = login(name, "wrong");
        assertRefused("用户名或密码错误", answer);
        assertNull(answer.get("token"));
        assertRefused("用户不存在或旧密码错误",
                post("/user/edit", sealed(Map.of("userName", name, "passWord", "wrong", "newPassWord", "x"), null)));
        assertRefused("用户不存在或旧密码错误",
                post("/user/edituser", Map.of("userName", name, "passWord", "wrong", "newPassWord", "x")));
        // A body whose data is not RSA ciphertext, and which has no publicKey, gets the generic
        // failure message.
        assertRefused("请求失败,请重试", post("/user/edit", Map.of("data", "not sealed")));
        assertEquals(true, login(name, "right").get("success"));
    }

    @Test
    void adminCallsRefuseATokenOfAnotherUserOrNone() {
        String name = register("plain", "mine");
        // A token of an ordinary user, used below to show that admin calls check the identity and
        // not just that a token is present.
        String token = (String) login(name, "mine").get("token");

        Map<?, ?> listed = post("/user/get", Map.of("token", token));
        assertRefused("没有权限!", listed);
        // Even a refusal answers with an empty list as data.
        assertEquals(List.of(), listed.get("data"));
        assertRefused("没有权限!", post("/user/reset", sealed(Map.of("userName", name, "newPassWord", "x"), token)));
        // getall refuses with HTTP 403 instead of a JSON refusal; String.class keeps the error
        // body from being parsed, and TestRestTemplate returns the status rather than throwing.
        assertEquals(403, withToken(HttpMethod.GET, "/user/getall", null, String.class).getStatusCodeValue());
        assertEquals(403, withToken(HttpMethod.GET, "/user/getall", token, String.class).getStatusCodeValue());
        // The cast gives the id as text, ready to put into the path.
        String id = jdbc.queryForObject("SELECT CAST(ID AS VARCHAR) FROM ALARM_USER WHERE USERNAME = ?", String.class, name);
        assertRefused("没有权限!", withToken(HttpMethod.DELETE, "/user/" + id, null, Map.class).getBody());
        assertRefused("没有权限!", withToken(HttpMethod.DELETE, "/user/" + id, token, Map.class).getBody());
        // The refused reset left the user's password unchanged.
        assertEquals(true, login(name, "mine").get("success"));
    }

    // ---- the client ----

    /** encrypts the JSON of the payload with a fresh server key, 117 bytes a block, as a client does */
    private Map<String, Object> sealed(Object payload, String token) {
        try {
            // Each call fetches a new key, and the same Base64 key is sent back in publicKey next
            // to the data.
            String key = rest.getForObject("/info/publickey", String.class);
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plain = new ObjectMapper().writeValueAsBytes(payload);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding takes, which is the most a
            // 1024-bit key encrypts at once. For example, 300 JSON bytes go in blocks of 117, 117
            // and 66, giving three modulus-sized ciphertext blocks that are joined before the
            // Base64 step.
            for (int i = 0; i < plain.length; i += 117) {
                out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
            }
            Map<String, Object> body = new HashMap<>();
            body.put("data", Base64.getEncoder().encodeToString(out.toByteArray()));
            body.put("publicKey", key);
            // token may be null; it is then sent as a JSON null, as registration and login expect.
            body.put("token", token);
            return body;
        } catch (Exception ex) {
            // Wraps the checked crypto and JSON exceptions so callers need no throws clause.
            throw new IllegalStateException(ex);
        }
    }

    private <T> ResponseEntity<T> withToken(HttpMethod method, String path, String token, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        // Omitting the header when token is null lets a test call without any token at all.
        if (token != null) {
            headers.set("token", token);
        }
        // The entity carries only headers, because GET and DELETE here send no body.
        return rest.exchange(path, method, new HttpEntity<>(headers), type);
    }

    private Map<?, ?> post(String path, Object body) {
        return rest.postForObject(path, body, Map.class);
    }

    private Map<String, String> user(String name, String password, String chineseName) {
        // Map.of rejects null values, so every field must be non-null, though an empty or blank
        // string is allowed.
        return Map.of("userName", name, "passWord", password, "chineseName", chineseName);
    }

    private String register(String suffix, String password) {
        String name = prefix + suffix;
        // Asserting success here stops a test at its setup step, before any of its own checks run.
        assertEquals(true, post("/user/register", sealed(user(name, password, "值班员"), null)).get("success"));
        return name;
    }

    private Map<?, ?> login(String name, String password) {
        return post("/user/login", sealed(Map.of("userName", name, "passWord", password), null));
    }

    /** the shared "admin" is registered only when absent and never removed */
    private String adminToken() {
        Integer admins = jdbc.queryForObject("SELECT COUNT(*) FROM ALARM_USER WHERE USERNAME = 'admin'", Integer.class);
        // Registers the admin through the plain route, and only when no admin row exists yet.
        if (admins == 0) {
            post("/user/registers", user("admin", ADMIN_PASSWORD, "管理员"));
        }
        Map<?, ?> answer = login("admin", ADMIN_PASSWORD);
        assertEquals(true, answer.get("success"), "the admin user has another password than this test's");
        return (String) answer.get("token");
    }

    private static Map<?, ?> find(List<?> users, String name) {
        // Each element is a JSON object that Jackson decoded as a map; a missing user fails the
        // test with an AssertionError.
        return users.stream().map(u -> (Map<?, ?>) u).filter(u -> name.equals(u.get("userName")))
                .findFirst().orElseThrow(() -> new AssertionError(name + " not listed"));
    }

    private static void assertRefused(String msg, Map<?, ?> answer) {
        assertFalse((Boolean) answer.get("success"), msg);
        // msg serves both as the assertion message and as the exact text the answer's msg field
        // must hold.
        assertEquals(msg, answer.get("msg"));
    }
}
