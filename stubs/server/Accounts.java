// Stands in for the accounts side of the app's own server: phone codes, registration, login,
// profiles, period settings, credits and levels, follows, blacklist, contacts and chat groups.
package server;

import static server.StubServer.fail;
import static server.StubServer.m;
import static server.StubServer.now;
import static server.StubServer.ok;
import static server.StubServer.on;
import static server.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import server.StubServer.Req;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {
    static final Map<Integer, User> USERS = new LinkedHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Set<String> VERIFIED = new HashSet<>();
    static final Map<Integer, Map<String, Object>> GROUPS = new LinkedHashMap<>();
    static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int groupSeq;
    /** Credit rules: key, name, credits per award, awards per day. */
    private static final Object[][] RULES = {{"ML_POST", "发帖", 5, 3}, {"ML_COMMENT", "评论", 2, 5},
            {"ML_FAVORITE", "点赞", 1, 5}, {"ML_SHARE", "分享", 3, 3}, {"ML_CHECKIN", "签到", 5, 1},
            {"ML_LOGIN", "登录", 2, 1}, {"ML_BAG", "开宝箱", 10, 1}};
    private static final int[] LEVELS = {0, 30, 100, 300, 800, 2000, 5000};

    private Accounts() {
    }

    static final class User {
        final int uid;
        final String hxId;
        final String hxPwd = token().substring(0, 12);
        final Set<String> tokens = new HashSet<>();
        final Map<Integer, Long> follows = new LinkedHashMap<>();
        final Map<Integer, Long> blacks = new LinkedHashMap<>();
        final Map<Integer, Long> visitors = new LinkedHashMap<>();
        /** Groups this user left, was removed from or saw dissolved: group id to the time. */
        final Map<Integer, Long> goneGroups = new LinkedHashMap<>();
        final List<Map<String, Object>> log = new ArrayList<>();
        final Map<String, Object> period = new LinkedHashMap<>();
        String phone;
        String pwd;
        String nick;
        String avatar = "";
        String cover = "";
        String city = "";
        String birth = "";
        String email = "";
        String mlAccount = "";
        int sex;
        int isNormal = 1;
        int credits;
        int lastLevel = 1;

        User(String phone, String pwd) {
            this.uid = 100001 + USERS.size();
            this.hxId = "hx" + uid;
            this.phone = phone;
            this.pwd = pwd;
            this.nick = "用户" + uid;
            USERS.put(uid, this);
        }
    }

    static void routes() {
        on("/verify_code", Accounts::verifyCode);
        on("/register", Accounts::register);
        on("/v2/register", Accounts::register);
        on("/login", Accounts::login);
        on("/chat/login", r -> {
            for (User u : USERS.values()) {
                if (u.hxId.equals(r.s("username")) && u.hxPwd.equals(r.s("password"))) {
                    return m("status", 1000);
                }
            }
            return m("status", 1005, "desc", "user-pwd-not-match");
        });
        on("/auth/logout", r -> {
            User u = need(r);
            u.tokens.remove(r.s("auth_token"));
            u.tokens.remove(r.s("acctk"));
            return ok(m());
        });
        on("/auth/userinfo", Accounts::profile);
        on("/resetpwd_request", r -> {
            User u = find(dec(r.any("phone", "user_name", "email")));
            if (u == null) {
                throw fail("1005", "no-user");
            }
            CODES.put(u.phone, code());
            return m("status", "1000", "desc", u.phone);
        });
        on("/resetpwd", r -> {
            User u = find(dec(r.s("phone")));
            if (u == null || !r.s("key").equals(CODES.get(u.phone))) {
                throw fail("1005", "code-error");
            }
            u.pwd = dec(r.s("pwd"));
            u.tokens.clear();
            return ok(m());
        });
        on("/auth/bind/phone", r -> {
            User u = need(r);
            String phone = dec(r.s("phone"));
            User other = find(phone);
            if (!r.s("key").equals(CODES.get(phone)) || (other != null && other != u)) {
                throw fail("1005", other != null && other != u ? "phone-used" : "code-error");
            }
            u.phone = phone;
            if (!r.s("pwd").isEmpty()) {
                u.pwd = dec(r.s("pwd"));
            }
            Map<String, Object> res = m("status", "1000", "desc", "success", "acctk", r.s("acctk"));
            res.putAll(account(u));
            return res;
        });
        on("/auth/bind/alias", r -> {
            User u = need(r);
            for (User o : USERS.values()) {
                if (o != u && o.mlAccount.equals(r.s("account"))) {
                    throw fail("1012", "account-used");
                }
            }
            u.mlAccount = r.s("account");
            return ok(m("ml_account", u.mlAccount));
        });
        on("/v3/auth/myinfo", r -> {
            User u = need(r);
            if (r.p.containsKey("cover")) {
                u.cover = r.s("cover");
            }
            // task 1: the profile still lacks its picture, birthday or city (shown as 待完善)
            int task = u.avatar.isEmpty() || u.birth.isEmpty() || u.city.isEmpty() ? 1 : 0;
            return ok(m("nick", u.nick, "avatar", u.avatar, "cover", u.cover, "task", task, "credits", u.credits,
                    "user_level", level(u), "thread_num", Forum.posts(u).size(), "follow_num", u.follows.size(),
                    "like_num", Forum.liked(u).size(), "fans_num", fans(u).size(), "sister_num", friends(u).size(),
                    "ml_account", u.mlAccount, "my_comments_num", Forum.commentCount(u),
                    "visit_record", u.visitors.size(), "user_info", m("uid", "" + u.uid, "nick", u.nick,
                            "avatar", u.avatar, "city", u.city, "ml_account", u.mlAccount, "birthday", u.birth,
                            "birthday_type", u.isNormal, "has_ml_account", u.mlAccount.isEmpty() ? 0 : 1,
                            "has_etouch_account", 1, "is_forbidden", 0)));
        });
        on("/v3/userinfo", r -> {
            User t = target(r);
            User v = me(r);
            if (v != null && v != t) {
                t.visitors.put(v.uid, now());
            }
            List<Object> avatars = new ArrayList<>();
            for (User f : friends(t)) {
                avatars.add(f.avatar);
            }
            return ok(m("uid", "" + t.uid, "hx_id", t.hxId, "nick", t.nick, "avatar", t.avatar, "city", t.city,
                    "credits", t.credits, "user_level", level(t), "user_group", 0, "ml_account", t.mlAccount,
                    "is_followed", rel(v, t), "is_black", v != null && v.blacks.containsKey(t.uid) ? 1 : 0,
                    "thread_num", Forum.posts(t).size(), "sister_num", friends(t).size(),
                    "theme_num", Forum.followedTopics(t).size(), "visit_num", t.visitors.size(),
                    "sister_avatars", avatars, "latest_thread_covers", Forum.covers(t)));
        });
        on("/user_menstruation", r -> {
            User u = need(r);
            boolean save = false;
            for (String k : new String[]{"average_days_of_menstruation", "average_menstrual_cycle",
                    "last_menstrual_date"}) {
                if (r.p.containsKey(k)) {
                    u.period.put(k, k.startsWith("average") ? (Object) r.i(k) : r.s(k));
                    save = true;
                }
            }
            if (save) {
                u.period.put("last_update_time", now());
            }
            return ok(u.period);
        });
        on("/checkin", r -> ok(m("credits", award(need(r), "ML_CHECKIN"))));
        on("/check_login", r -> ok(m("credits", award(need(r), "ML_LOGIN"))));
        on("/v3/auth/credits_operate", r -> ok(m("credits", award(need(r), r.s("credits_rule").toUpperCase()))));
        on("/query_credits", r -> {
            User u = need(r);
            List<Object> table = new ArrayList<>();
            int today = 0;
            for (Object[] rule : RULES) {
                int n = countToday(u, (String) rule[0]);
                today += n * (int) rule[2];
                table.add(m("rule_key", rule[0], "rule_name", rule[1], "count", n, "award_limit", rule[3],
                        "credits", rule[2]));
            }
            return ok(m("max", u.credits, "today", today, "table", table));
        });
        on("/query_logs", r -> {
            List<Map<String, Object>> log = new ArrayList<>(need(r).log);
            java.util.Collections.reverse(log);
            return page(r, log, e -> (long) e.get("create_time"), e -> e, false);
        });
        on("/v3/auth/query_level", r -> {
            User u = need(r);
            int lv = level(u);
            int limit = LEVELS[Math.min(lv, LEVELS.length - 1)];
            return ok(m("user_level", lv, "count", u.credits, "limit", limit,
                    "lack_credis", Math.max(0, limit - u.credits), "lack_usage", 0));
        });
        on("/v3/auth/stats_usage_time", r -> {
            User u = need(r);
            int lv = level(u);
            int up = lv > u.lastLevel ? 1 : 0;
            u.lastLevel = lv;
            return ok(m("user_level", lv, "upgrade", up));
        });
        on("/feedback", r -> {
            FEEDBACK.add(m("uid", r.s("uid"), "content", r.s("content"), "os", r.s("os"), "phone", r.s("phone"),
                    "citykey", r.s("citykey"), "time", now()));
            return ok(m());
        });
        on("/follow", r -> {
            User u = need(r);
            User t = target(r);
            if (t == u) {
                throw fail("1005", "follow-self");
            }
            u.follows.put(t.uid, now());
            return ok(m("is_follow", rel(u, t)));
        });
        on("/follow_delete", r -> {
            need(r).follows.remove(target(r).uid);
            return ok(m("is_follow", 0));
        });
        on("/v3/auth/blacklist", r -> {
            User u = need(r);
            User t = target(r);
            u.blacks.put(t.uid, now());
            u.follows.remove(t.uid);
            t.follows.remove(u.uid);
            return ok(m("is_black", 1));
        });
        on("/v3/auth/blacklist_delete", r -> {
            need(r).blacks.remove(target(r).uid);
            return ok(m("is_black", 0));
        });
        on("/v3/auth/my_blacklist", r -> {
            User u = need(r);
            return page(r, recent(u.blacks), uid -> u.blacks.get(uid), uid -> brief(USERS.get(uid), u), false);
        });
        on("/v3/auth/report_illegal_user", r -> {
            Forum.report("user", need(r), r.s("illegal_uid"), r.s("report_reason"));
            return ok(m());
        });
        on("/v3/auth/friends", r -> {
            User u = need(r);
            return contacts(u, u, r, true);
        });
        on("/v3/TAfriends", r -> contacts(target(r), me(r), r, false));
        on("/followers", r -> {
            User t = target(r);
            return page(r, recent(t.follows), uid -> t.follows.get(uid), uid -> brief(USERS.get(uid), me(r)), false);
        });
        on("/fans", r -> {
            User t = target(r);
            List<User> fans = fans(t);
            fans.sort((a, b) -> Long.compare(b.follows.get(t.uid), a.follows.get(t.uid)));
            return page(r, fans, f -> f.follows.get(t.uid), f -> brief(f, me(r)), false);
        });
        on("/user_search", r -> {
            List<Object> found = new ArrayList<>();
            for (User u : USERS.values()) {
                if (u.nick.contains(r.s("key_words")) || r.s("key_words").equals("" + u.uid)) {
                    found.add(brief(u, me(r)));
                }
            }
            return ok(found);
        });
        on("/v3/auth/batchuserInfo", r -> {
            User v = need(r);
            List<String> ids = Arrays.asList(r.s("easemob_id").replaceAll("[\\[\\]\" ]", "").split(","));
            List<Object> found = new ArrayList<>();
            for (User u : USERS.values()) {
                if (ids.contains(u.hxId)) {
                    found.add(brief(u, v));
                }
            }
            return ok(found);
        });
        on("/v3/user_visit", r -> {
            User t = target(r);
            List<Object> out = new ArrayList<>();
            for (int uid : recent(t.visitors)) {
                Map<String, Object> b = brief(USERS.get(uid), me(r));
                b.put("update_time", t.visitors.get(uid)); // the visit's time, shown on the row
                out.add(b);
            }
            return ok(out);
        });
        on("/plisten", r -> ok(m("device_alias", "u" + r.s("uid"))));
        chatGroups();
    }

    /**
     * Chat groups: group_id, group_name, desc, img_path, members (comma-separated uids or hx ids).
     * update_time stamps each change; chatgroup_list with a last_timestamp returns only groups
     * changed after it, plus is_quit 1 rows for groups the user has since left or lost.
     */
    private static void chatGroups() {
        on("/v3/auth/createchatgroup", r -> {
            User u = need(r);
            int id = ++groupSeq;
            Map<String, Object> g = m("group_id", "" + id, "group_name", r.s("group_name"), "desc", r.s("desc"),
                    "img_path", r.s("img_path"), "uid", "" + u.uid, "create_time", "" + now(), "update_time", now(), "members",
                    new ArrayList<>(List.of(u.uid)));
            GROUPS.put(id, g);
            members(g, r.s("members"), true);
            return ok(group(g));
        });
        on("/v3/getchatgroup", r -> ok(group(groupOf(r))));
        on("/v3/auth/chatgroup_list", r -> {
            User u = need(r);
            boolean full = r.s("last_timestamp").isEmpty();
            long since = r.l("last_timestamp"), last = since;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : GROUPS.values()) {
                if (((List<?>) g.get("members")).contains(u.uid) && (full || (long) g.get("update_time") > since)) {
                    out.add(group(g));
                    last = Math.max(last, (long) g.get("update_time"));
                }
            }
            for (Map.Entry<Integer, Long> e : u.goneGroups.entrySet()) {
                Map<String, Object> g = GROUPS.get(e.getKey());
                if (!full && e.getValue() > since && (g == null || !((List<?>) g.get("members")).contains(u.uid))) {
                    out.add(m("group_id", "" + e.getKey(), "is_quit", 1));
                    last = Math.max(last, e.getValue());
                }
            }
            return m("status", "1000", "desc", "success", "lastTimeStamp", last, "data", out);
        });
        on("/v3/auth/updatechatgroup", r -> {
            need(r);
            Map<String, Object> g = groupOf(r);
            for (String k : new String[]{"group_name", "desc", "img_path"}) {
                if (!r.s(k).isEmpty()) {
                    g.put(k, r.s(k));
                }
            }
            g.put("update_time", now());
            return ok(group(g));
        });
        on("/v3/auth/chatgroupmember", r -> {
            User u = need(r);
            Map<String, Object> g = groupOf(r);
            members(g, r.s("members"), !"D".equals(r.s("action")));
            g.put("update_time", now());
            List<Object> out = new ArrayList<>();
            for (Object uid : (List<?>) g.get("members")) {
                out.add(brief(USERS.get(uid), u));
            }
            return ok(out);
        });
        on("/v3/auth/chatgroupquit", r -> {
            ((List<?>) groupOf(r).get("members")).remove((Object) need(r).uid);
            need(r).goneGroups.put(r.i("group_id"), now());
            return ok(m());
        });
        on("/v3/auth/delchatgroup", r -> {
            Map<String, Object> g = groupOf(r);
            if (!g.get("uid").equals("" + need(r).uid)) {
                throw fail("1005", "not-owner");
            }
            GROUPS.values().remove(g);
            for (Object uid : (List<?>) g.get("members")) {
                USERS.get(uid).goneGroups.put(r.i("group_id"), now());
            }
            return ok(m());
        });
    }

    private static Map<String, Object> groupOf(Req r) {
        Map<String, Object> g = GROUPS.get(r.i("group_id"));
        if (g == null) {
            throw fail("1005", "group-not-exist");
        }
        return g;
    }

    @SuppressWarnings("unchecked")
    private static void members(Map<String, Object> g, String list, boolean add) {
        List<Integer> members = (List<Integer>) g.get("members");
        for (String id : list.split(",")) {
            for (User u : USERS.values()) {
                if (id.trim().equals("" + u.uid) || id.trim().equals(u.hxId)) {
                    if (members.remove((Integer) u.uid) && !add) {
                        u.goneGroups.put(Integer.valueOf((String) g.get("group_id")), now());
                    }
                    if (add) {
                        members.add(u.uid);
                    }
                }
            }
        }
    }

    private static Map<String, Object> group(Map<String, Object> g) {
        Map<String, Object> out = new LinkedHashMap<>(g);
        out.put("members", ((List<?>) g.get("members")).size());
        return out;
    }

    private static Object verifyCode(Req r) {
        String phone = dec(r.any("usr", "phone"));
        if (!r.s("key").isEmpty()) {
            if (!r.s("key").equals(CODES.get(phone))) {
                throw fail("1005", "code-error");
            }
            VERIFIED.add(phone);
            return ok(m());
        }
        if (!phone.matches("1\\d{10}")) {
            throw fail("1005", "phone-invalid");
        }
        CODES.put(phone, code());
        return m("status", "1000", "desc", "sent");
    }

    private static Object register(Req r) {
        String phone = dec(r.any("phone", "usr", "username", "user_name"));
        if (find(phone) != null) {
            throw fail("1005", "user-exist");
        }
        if (!VERIFIED.remove(phone) && !r.s("key").equals(CODES.get(phone))) {
            throw fail("1002", "phone-not-verified");
        }
        User u = new User(phone, dec(r.any("pwd", "password")));
        return session(u, award(u, "ML_LOGIN"));
    }

    private static Object login(Req r) {
        User u = find(dec(r.any("usr", "username", "user_name", "phone", "account")));
        if (u == null) {
            throw fail("1005", "user-not-exist");
        }
        if (!u.pwd.equals(dec(r.any("pwd", "password")))) {
            throw fail("1005", "user-pwd-not-match");
        }
        return session(u, award(u, "ML_LOGIN"));
    }

    /** Reads the account, or saves the fields sent (as fields, or as one JSON object field). */
    private static Object profile(Req r) {
        User u = need(r);
        Map<String, String> in = new HashMap<>(r.p);
        for (String v : r.p.values()) {
            if (v.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(v).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        in.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        u.nick = in.getOrDefault("nk_name", u.nick);
        u.avatar = in.getOrDefault("avatar", u.avatar);
        u.birth = in.getOrDefault("birth", u.birth);
        u.city = in.getOrDefault("addr", u.city);
        u.email = in.getOrDefault("email", u.email);
        u.sex = in.containsKey("sex") ? Integer.parseInt(in.get("sex")) : u.sex;
        u.isNormal = in.containsKey("is_normal") ? Integer.parseInt(in.get("is_normal")) : u.isNormal;
        return ok(account(u));
    }

    private static Map<String, Object> session(User u, int credits) {
        String token = token();
        u.tokens.add(token);
        Map<String, Object> res = m("status", "1000", "desc", "success");
        res.putAll(account(u));
        res.putAll(m("acctk", token, "auth_token", token, "chat_user_name", u.hxId, "chat_user_pwd", u.hxPwd,
                "credits", credits, "data", account(u)));
        return res;
    }

    private static Map<String, Object> account(User u) {
        return m("uid", "" + u.uid, "mobile_phone", u.phone, "mobile_phone_verified", 1, "email", u.email,
                "email_verified", 0, "nk_name", u.nick, "sex", u.sex, "avatar", u.avatar, "birth", u.birth,
                "addr", u.city, "is_normal", u.isNormal, "hx_id", u.hxId, "hx_pwd", u.hxPwd);
    }

    /** The user or contact card the lists and chat read. */
    static Map<String, Object> brief(User u, User viewer) {
        Long since = viewer == null ? null : viewer.follows.get(u.uid);
        return m("uid", "" + u.uid, "hx_id", u.hxId, "nick", u.nick, "nick_name", u.nick, "avatar", u.avatar,
                "user_level", level(u), "user_group", 0, "is_follow", rel(viewer, u),
                "follow_time", since == null ? 0 : since, "sister_num", friends(u).size(),
                "fans_number", fans(u).size(), "follow_number", u.follows.size(),
                "thread_number", Forum.posts(u).size(), "like_thread_number", Forum.liked(u).size());
    }

    /**
     * The people around owner (friends, follows, fans), 20 a page: newest relation first, paging down
     * from the cursor; for the owner's own contact sync (since), the relations made after it, oldest first.
     */
    @SuppressWarnings("unchecked")
    private static Object contacts(User owner, User viewer, Req r, boolean since) {
        Map<Integer, Long> around = new HashMap<>(owner.follows);
        for (User f : fans(owner)) {
            around.merge(f.uid, f.follows.get(owner.uid), Math::max);
        }
        List<Integer> order = recent(around);
        if (since) {
            java.util.Collections.reverse(order);
        }
        Map<String, Object> page = page(r, order, around::get, uid -> uid, since);
        Map<String, Object> data = m("friends", new ArrayList<>(), "follows", new ArrayList<>(),
                "fans", new ArrayList<>(), "lastTimeStamp", page.get("lastTimeStamp"));
        for (Object uid : (List<?>) page.get("data")) {
            User u = USERS.get(uid);
            int rel = rel(owner, u);
            ((List<Object>) data.get(rel == 2 ? "friends" : rel == 1 ? "follows" : "fans")).add(brief(u, viewer));
        }
        page.put("data", data);
        return page;
    }

    /** 0 none, 1 viewer follows u, 2 both follow each other. */
    static int rel(User viewer, User u) {
        if (viewer == null || !viewer.follows.containsKey(u.uid)) {
            return 0;
        }
        return u.follows.containsKey(viewer.uid) ? 2 : 1;
    }

    static List<User> fans(User u) {
        List<User> out = new ArrayList<>();
        for (User o : USERS.values()) {
            if (o.follows.containsKey(u.uid)) {
                out.add(o);
            }
        }
        return out;
    }

    static List<User> friends(User u) {
        List<User> out = new ArrayList<>();
        for (User o : fans(u)) {
            if (u.follows.containsKey(o.uid)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Keys of a uid-to-time map, newest first. */
    static List<Integer> recent(Map<Integer, Long> times) {
        List<Integer> out = new ArrayList<>(times.keySet());
        out.sort((a, b) -> Long.compare(times.get(b), times.get(a)));
        return out;
    }

    /** Adds the rule's credits unless today's limit is reached; returns the credits added. */
    static int award(User u, String key) {
        for (Object[] rule : RULES) {
            if (rule[0].equals(key) && countToday(u, key) < (int) rule[3]) {
                u.credits += (int) rule[2];
                u.log.add(m("uid", u.uid, "rule_key", key, "rule_name", rule[1], "credits", rule[2],
                        "create_time", now()));
                return (int) rule[2];
            }
        }
        return 0;
    }

    private static int countToday(User u, String key) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String today = day.format(new Date(System.currentTimeMillis()));
        int n = 0;
        for (Map<String, Object> e : u.log) {
            n += key.equals(e.get("rule_key")) && today.equals(day.format(new Date((long) e.get("create_time"))))
                    ? 1 : 0;
        }
        return n;
    }

    static int level(User u) {
        int lv = 0;
        while (lv < LEVELS.length && u.credits >= LEVELS[lv]) {
            lv++;
        }
        return lv;
    }

    /** The signed-in caller (uid plus a token it was given), or null. */
    static User me(Req r) {
        User u = USERS.get(r.i("uid"));
        return u != null && (u.tokens.contains(r.s("auth_token")) || u.tokens.contains(r.s("acctk"))) ? u : null;
    }

    static User need(Req r) {
        User u = me(r);
        if (u == null) {
            throw fail("1004", "login-required");
        }
        return u;
    }

    static User target(Req r) {
        User t = USERS.get(r.i(r.p.containsKey("target_uid") ? "target_uid" : "uid"));
        if (t == null) {
            throw fail("1005", "user-not-exist");
        }
        return t;
    }

    private static User find(String name) {
        for (User u : USERS.values()) {
            if (!name.isEmpty() && (name.equals(u.phone) || name.equals(u.email) || name.equals(u.mlAccount))) {
                return u;
            }
        }
        return null;
    }

    /** Fields the app encodes (lowercase hex of UTF-8) are decoded; plain values pass unchanged. */
    static String dec(String s) {
        if (!s.matches("([0-9a-f]{2})+")) {
            return s;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            String out = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
            return out.chars().allMatch(c -> c >= 0x20) ? out : s;
        } catch (CharacterCodingException e) {
            return s;
        }
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
