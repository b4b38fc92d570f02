/*
 * Backend stand-in: the in-memory state, seeded from stubs/server/data.json (path overridable with
 * -Dserver.data). It is one map of JSON-like values (maps, lists, strings, numbers), so that tests
 * can read it from any class loader; the bytes of stored files sit under files.<name>.bytes.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final String DATA_FILE = System.getProperty("server.data", "stubs/server/data.json");

    /** The state. Handlers run while holding its lock; reset() refills it in place. */
    static final Map<String, Object> data = new LinkedHashMap<String, Object>();

    private Store() {
    }

    /** Puts the seed back: reads the data file again. */
    @SuppressWarnings("unchecked")
    static void reset() {
        Map<String, Object> seed;
        try {
            seed = (Map<String, Object>) Json.read(new String(Files.readAllBytes(new File(DATA_FILE).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + new File(DATA_FILE).getAbsolutePath(), e);
        }
        seed.remove("_comment");
        // seed files carry their bytes as base64
        for (Object f : map(seed, "files").values()) {
            Map<String, Object> file = (Map<String, Object>) f;
            byte[] bytes = Base64.getDecoder().decode((String) file.remove("base64"));
            file.put("bytes", bytes);
            file.put("size", (long) bytes.length);
        }
        synchronized (data) {
            data.clear();
            data.putAll(seed);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> in, String name) {
        return (Map<String, Object>) in.get(name);
    }

    /** The first record of list name whose field equals value (compared as text), or null. */
    static Map<String, Object> find(String name, String field, Object value) {
        for (Map<String, Object> m : list(name)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(m.get(field)))) return m;
        }
        return null;
    }

    /** All records of list name whose field equals value (compared as text). */
    static List<Map<String, Object>> findAll(String name, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : list(name)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(m.get(field)))) out.add(m);
        }
        return out;
    }

    /** One more than the largest id field in list name (ids start at 1). */
    static long nextId(String name, String idField) {
        long max = 0;
        for (Map<String, Object> m : list(name)) {
            Object id = m.get(idField);
            if (id instanceof Number) max = Math.max(max, ((Number) id).longValue());
        }
        return max + 1;
    }

    /** The teacher who logs in with this phone number or e-mail address, or null. */
    static Map<String, Object> teacherByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Map<String, Object> t : list("teachers")) {
            if (account.equals(t.get("phone")) || account.equalsIgnoreCase(String.valueOf(t.get("email")))) return t;
        }
        return null;
    }

    /** The teacher to whom the login handed out this auth_key, or null. */
    static Map<String, Object> teacherByAuthKey(String authKey) {
        if (authKey == null || authKey.isEmpty()) return null;
        return find("teachers", "auth_key", authKey);
    }

    static Map<String, Object> files() {
        return map(data, "files");
    }

    /** Keeps a file that GET /files/<name> serves. */
    static void putFile(String name, String contentType, byte[] bytes) {
        Map<String, Object> file = new LinkedHashMap<String, Object>();
        file.put("contentType", contentType);
        file.put("bytes", bytes);
        file.put("size", (long) bytes.length);
        files().put(name, file);
    }
}
