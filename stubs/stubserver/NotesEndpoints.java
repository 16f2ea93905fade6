/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * The notes service (notes/ prefix), as rest/api/NoteService declares it: a user's notes and tags,
 * kept per account. A note names its resume by id; its filename comes from StubServer.resumeFiles.
 */
package stubserver;

import static stubserver.Call.fail;
import static stubserver.Call.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NotesEndpoints implements StubServer.Endpoints {

    /** account id -> note uid -> note (wire names as keys); account id -> tag value -> tag id. */
    private final Map<Long, Map<String, Map<String, Object>>> notes = new HashMap<>();
    private final Map<Long, Map<String, Long>> tags = new HashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", "notes", c -> {
            Account a = c.account();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> n : notesOf(a).values()) list.add(wire(s, a, n));
            return obj("data", list);
        });
        s.route("POST", "notes", c -> {
            Account a = c.account();
            List<Object> ids = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonObject().getAsJsonArray("data")) {
                JsonObject o = e.getAsJsonObject();
                String uid = str(o, "uid");
                Map<String, Object> n = notesOf(a).get(uid);
                if (n == null) {
                    n = new LinkedHashMap<>();
                    n.put("id", s.nextId());
                    n.put("uid", uid);
                    n.put("created_at", now());
                    notesOf(a).put(uid, n);
                }
                fill(n, o);
                ids.add(obj("id", n.get("id"), "uid", uid));
            }
            return obj("ids", ids);
        });
        s.route("PATCH", "notes", c -> {
            Account a = c.account();
            List<Object> statuses = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonObject().getAsJsonArray("data")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> n = byId(a, o.get("id").getAsLong());
                if (n != null) fill(n, o);
                statuses.add(obj("id", o.get("id").getAsLong(), "status", n != null));
            }
            return obj("statuses", statuses);
        });
        s.route("DELETE", "notes", c -> {
            Account a = c.account();
            List<Object> statuses = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonObject().getAsJsonArray("ids")) {
                Map<String, Object> n = byId(a, e.getAsLong());
                if (n != null) notesOf(a).remove((String) n.get("uid"));
                statuses.add(obj("id", e.getAsLong(), "status", n != null));
            }
            return obj("statuses", statuses);
        });
        s.route("GET", "tags", c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Long> t : tagsOf(c.account()).entrySet()) list.add(obj("id", t.getValue(), "value", t.getKey()));
            return obj("data", list);
        });
        s.route("POST", "tags", c -> {
            Map<String, Long> mine = tagsOf(c.account());
            List<Object> ids = new ArrayList<>();
            for (JsonElement e : c.json().getAsJsonObject().getAsJsonArray("data")) {
                String value = str(e.getAsJsonObject(), "value");
                if (value == null || value.isEmpty()) throw fail(422, "A tag needs a value.");
                Long id = mine.computeIfAbsent(value, v -> s.nextId());
                ids.add(obj("id", id, "uid", str(e.getAsJsonObject(), "uid")));
            }
            return obj("ids", ids);
        });
    }

    private Map<String, Map<String, Object>> notesOf(Account a) {
        return notes.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
    }

    private Map<String, Long> tagsOf(Account a) {
        return tags.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> byId(Account a, long id) {
        for (Map<String, Object> n : notesOf(a).values()) if (((Long) n.get("id")) == id) return n;
        return null;
    }

    private static void fill(Map<String, Object> n, JsonObject o) {
        for (String k : new String[]{"title", "type", "content", "remind_at", "made_at"}) n.put(k, str(o, k));
        n.put("resume_id", o.get("resume_id").getAsLong());
        List<Long> tagIds = new ArrayList<>();
        if (o.has("tag_ids") && o.get("tag_ids").isJsonArray()) {
            for (JsonElement t : o.getAsJsonArray("tag_ids")) tagIds.add(t.getAsLong());
        }
        n.put("tag_ids", tagIds);
        n.put("updated_at", now());
    }

    /** The note as GET notes?with[]=resume&with[]=tags&with[]=tasks gives it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> wire(StubServer s, Account a, Map<String, Object> n) {
        Map<String, Object> w = new LinkedHashMap<>(n);
        long resumeId = (Long) w.remove("resume_id");
        w.put("resume", obj("id", resumeId, "filename", s.resumeFiles.get(resumeId)));
        List<Object> noteTags = new ArrayList<>();
        for (Long id : (List<Long>) w.remove("tag_ids")) {
            for (Map.Entry<String, Long> t : tagsOf(a).entrySet()) {
                if (t.getValue().equals(id)) noteTags.add(obj("id", id, "value", t.getKey()));
            }
        }
        w.put("tags", noteTags);
        w.put("tasks", new ArrayList<>());
        return w;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static String now() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }
}
