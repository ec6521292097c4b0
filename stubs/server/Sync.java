// Stands in for the data sync of the app's own server: rows and notebook groups kept per user with
// tx numbers, handed to every device of the account; shared rows looked up by share key.
package server;

import static server.Accounts.need;
import static server.StubServer.fail;
import static server.StubServer.m;
import static server.StubServer.now;
import static server.StubServer.ok;
import static server.StubServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Accounts.User;
import server.StubServer.Req;

final class Sync {
    static final Map<Integer, Map<String, Row>> ROWS = new HashMap<>();
    static final Map<Integer, Map<String, Map<String, Object>>> CATS = new HashMap<>();
    static final Map<String, Row> SHARES = new HashMap<>();
    private static int catSeq;

    private Sync() {
    }

    static final class Row {
        final String sid = "" + now();
        String act;
        String type;
        String catid;
        String subCatid;
        String content = "";
        long tx;

        Map<String, Object> json() {
            JsonObject c = content.isEmpty() ? new JsonObject() : JsonParser.parseString(content).getAsJsonObject();
            return m("id", sid, "uuid", "", "tx", "" + tx, "act", act, "type", type, "catid", catid, "sub_catid", subCatid,
                    "content", content, "actTime", "" + tx, "format_versioncode",
                    c.has("format_versioncode") ? c.get("format_versioncode").getAsLong() : 0x19);
        }
    }

    static void routes() {
        on("/v2/auth/sync/", Sync::sync);
        on("/auth/share_request", r -> {
            Row row = ROWS.getOrDefault(need(r).uid, new HashMap<>()).get(r.s("content_id"));
            if (row == null || row.act.equals("D")) {
                throw fail("1005", "content-not-exist");
            }
            String key = Long.toString(now(), 36);
            SHARES.put(key, row);
            return ok(m("link", "http://share.example/s/" + key, "share_key", key));
        });
        on("www.share-service.example/api/query_share", r -> {
            Row row = SHARES.get(r.s("share_key"));
            if (row == null || row.act.equals("D")) {
                throw fail("1005", "share-not-exist");
            }
            return ok(m("type", row.type, "catid", row.catid, "content", row.content));
        });
    }

    /**
     * Applies the groups ("category", full sync only) and rows ("data") sent, acknowledging new
     * ones by their uuid, then hands back the rows changed after stop_tx (and below start_tx when
     * paging down), newest first, 20 at a time.
     */
    private static Object sync(Req r) {
        User u = need(r);
        Map<String, Row> rows = ROWS.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        Map<String, Map<String, Object>> cats = CATS.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        Map<String, String> newCats = new HashMap<>();
        for (JsonElement e : array(r.s("category"))) {
            JsonObject c = e.getAsJsonObject();
            String act = str(c, "action");
            Map<String, Object> cat = act.equals("A") ? m("catid", "" + ++catSeq) : cats.get(str(c, "catid"));
            if (act.equals("D") || cat == null) {
                cats.remove(str(c, "catid"));
                continue;
            }
            cat.putAll(m("catname", str(c, "catname"), "catimage", str(c, "catimage"), "updatetime", now(),
                    "isShow", c.has("isShow") ? c.get("isShow").getAsInt() : 1,
                    "isNotice", c.has("isNotice") ? c.get("isNotice").getAsInt() : 1));
            cats.put((String) cat.get("catid"), cat);
            if (act.equals("A")) {
                newCats.put((String) cat.get("catid"), str(c, "uuid"));
            }
        }
        List<Object> synced = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        Set<String> sent = new HashSet<>();
        for (JsonElement e : array(r.s("data"))) {
            JsonObject d = e.getAsJsonObject();
            String act = str(d, "action");
            Row row = act.equals("A") ? new Row() : rows.get(str(d, "contentId"));
            if (row == null || "D".equals(row.act)) {
                errors.add(m("id", str(d, "contentId"), "act", act, "type", str(d, "contentType"), "errorcode", "40"));
                continue;
            }
            row.act = act;
            row.tx = now();
            row.type = str(d, "contentType");
            row.catid = str(d, "catid").isEmpty() ? "-1" : str(d, "catid");
            row.subCatid = str(d, "sub_catid");
            if (d.has("content")) {
                row.content = d.get("content").isJsonPrimitive() ? d.get("content").getAsString()
                        : d.get("content").toString();
            }
            rows.put(row.sid, row);
            sent.add(row.sid);
            Map<String, Object> ack = row.json();
            if (act.equals("A")) {
                ack.put("uuid", str(d, "uuid"));
            }
            synced.add(ack);
        }
        long stop = r.l("stop_tx");
        long start = r.l("start_tx");
        List<Row> changed = new ArrayList<>();
        for (Row row : rows.values()) {
            if (!sent.contains(row.sid) && row.tx > stop && (start <= 0 || row.tx < start)) {
                changed.add(row);
            }
        }
        changed.sort((a, b) -> Long.compare(b.tx, a.tx));
        for (Row row : changed.subList(0, Math.min(StubServer.PAGE, changed.size()))) {
            synced.add(row.json());
        }
        Map<String, Object> data = m("sync", m("left", Math.max(0, changed.size() - StubServer.PAGE),
                "synced", synced, "error", errors));
        if (r.s("full").equals("1")) {
            List<Object> full = new ArrayList<>();
            for (Map<String, Object> cat : cats.values()) {
                Map<String, Object> out = new LinkedHashMap<>(cat);
                out.put("uuid", newCats.getOrDefault(cat.get("catid"), ""));
                full.add(out);
            }
            data.put("cats", m("full", full));
        }
        return ok(data);
    }

    private static JsonArray array(String json) {
        return json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
