// Stands in for the community side of the app's own server: threads, feeds, comments and replies,
// likes, dislikes, reports, topics made by #name# in posts, reply messages, view counts and polls
// (one vote a user).
package server;

import static server.Accounts.USERS;
import static server.Accounts.award;
import static server.Accounts.level;
import static server.Accounts.me;
import static server.Accounts.need;
import static server.Accounts.rel;
import static server.Accounts.target;
import static server.StubServer.GSON;
import static server.StubServer.fail;
import static server.StubServer.m;
import static server.StubServer.now;
import static server.StubServer.ok;
import static server.StubServer.on;
import static server.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Accounts.User;
import server.StubServer.Req;

final class Forum {
    static final Map<Integer, Post> POSTS = new LinkedHashMap<>();
    static final Map<Integer, Comment> COMMENTS = new LinkedHashMap<>();
    static final Map<Integer, Topic> TOPICS = new LinkedHashMap<>();
    static final List<Note> NOTES = new ArrayList<>();
    static final Map<String, String> REPORTS = new HashMap<>();
    private static final Pattern TAG = Pattern.compile("#([^#\\r\\n]{1,30})#");
    private static final String ANONYMOUS = "匿名用户";

    private Forum() {
    }

    static final class Post {
        final int tid = POSTS.size() + 1;
        final long time = now();
        final int uid;
        final Map<String, Integer> tags = new LinkedHashMap<>();
        final Set<Integer> likers = new LinkedHashSet<>();
        final Set<Integer> dislikers = new LinkedHashSet<>();
        final Map<Integer, Long> visitors = new LinkedHashMap<>();
        /** Poll options (vote_id to description) and who chose each; posted as "vote_options", one per line. */
        final Map<Integer, String> options = new LinkedHashMap<>();
        final Map<Integer, Integer> voters = new HashMap<>();
        final Req r;
        boolean deleted;
        int shows;
        int shares;

        Post(User u, Req r) {
            this.uid = u.uid;
            this.r = r;
            for (String o : r.s("vote_options").split("\n")) {
                if (!o.trim().isEmpty()) {
                    options.put(options.size() + 1, o.trim());
                }
            }
            POSTS.put(tid, this);
        }

        String s(String k) {
            return r.s(k);
        }

        boolean anonymous() {
            return r.i("is_anonymous") == 1;
        }
    }

    static final class Comment {
        final int id = COMMENTS.size() + 1;
        final long time = now();
        final int tid;
        final int uid;
        final Comment to;
        final int top;
        final int floor;
        final String content;
        final boolean anonymous;
        boolean deleted;

        Comment(Post p, User u, Comment to, String content, boolean anonymous) {
            this.tid = p.tid;
            this.uid = u.uid;
            this.to = to;
            this.top = to == null ? 0 : to.top == 0 ? to.id : to.top;
            this.floor = to == null ? comments(p, 0).size() + 1 : 0;
            this.content = content;
            this.anonymous = anonymous;
            COMMENTS.put(id, this);
        }
    }

    static final class Topic {
        final int id = TOPICS.size() + 1;
        final long time = now();
        final String name;
        final int creator;
        final Map<Integer, Long> followers = new LinkedHashMap<>();
        final Map<Integer, Long> seen = new HashMap<>();

        Topic(String name, int creator) {
            this.name = name;
            this.creator = creator;
            TOPICS.put(id, this);
        }
    }

    /** A message in a user's box ("replies to me" is msg_type 4). */
    static final class Note {
        final int id = NOTES.size() + 1;
        final long time = now();
        final int owner;
        final Map<String, Object> msg;
        int status = 1;
        boolean deleted;

        Note(int owner, Map<String, Object> msg) {
            this.owner = owner;
            this.msg = msg;
            NOTES.add(this);
        }
    }

    static void routes() {
        on("/v3/recommend", r -> {
            List<Post> all = visible(me(r), p -> true);
            all.sort((a, b) -> Long.compare(hot(b), hot(a)));
            return feed(r, all, Forum::hot);
        });
        on("/v3/smart", r -> feed(r, visible(me(r), p -> true), p -> p.time));
        on("/v3/square_follow", r -> feed(r, following(need(r)), p -> p.time));
        on("/user_threads", r -> {
            User t = target(r);
            User v = me(r);
            return feed(r, visible(v, p -> p.uid == t.uid && (v == t || !p.anonymous())), p -> p.time);
        });
        on("/user_favorite", r -> {
            User t = target(r);
            return feed(r, visible(me(r), p -> p.likers.contains(t.uid)), p -> p.time);
        });
        on("/thread_details", r -> {
            Post p = post(r);
            User v = me(r);
            p.shows++;
            if (v != null) {
                p.visitors.put(v.uid, now());
            }
            return ok(json(p, v, r));
        });
        on("/v3/thread_visit", r -> {
            Post p = post(r);
            List<Object> out = new ArrayList<>();
            for (int uid : Accounts.recent(p.visitors)) {
                Map<String, Object> b = Accounts.brief(USERS.get(uid), me(r));
                b.put("update_time", p.visitors.get(uid)); // the visit's time, shown on the row
                out.add(b);
            }
            return ok(out);
        });
        on("/posting", r -> {
            User u = need(r);
            Post p = new Post(u, r);
            Matcher tag = TAG.matcher(r.s("content"));
            while (tag.find()) {
                String name = tag.group(1).trim();
                Topic t = topic(name);
                p.tags.put(name, (t == null ? new Topic(name, u.uid) : t).id);
            }
            return ok(m("tid", p.tid, "credits", award(u, "ML_POST")));
        });
        on("/delete_thread", r -> {
            Post p = post(r);
            if (p.uid != need(r).uid) {
                throw fail("1005", "no-permission");
            }
            p.deleted = true;
            return ok(m());
        });
        on("/report_illegal_thread", r -> {
            report("thread", need(r), "" + post(r).tid, r.s("report_reason"));
            return ok(m());
        });
        on("/favorite", r -> {
            User u = need(r);
            return ok(m("credits", post(r).likers.add(u.uid) ? award(u, "ML_FAVORITE") : 0));
        });
        on("/delete_favorite", r -> {
            post(r).likers.remove(need(r).uid);
            return ok(m());
        });
        on("/dislike_thread", r -> {
            post(r).dislikers.add(need(r).uid);
            return ok(m());
        });
        on("/v3/user_vote", r -> {
            User u = need(r);
            Post p = post(r);
            if (!p.options.containsKey(r.i("vote_id"))) {
                throw fail("1005", "vote-not-exist");
            }
            if (p.voters.containsKey(u.uid)) {
                throw fail("1005", "already-voted");
            }
            p.voters.put(u.uid, r.i("vote_id"));
            return ok(m());
        });
        on("/v3/stats_share", r -> {
            Post p = POSTS.get(r.i("thread_id"));
            if (p != null) {
                p.shares++;
            }
            User u = me(r);
            return ok(m("credits", u == null ? 0 : award(u, "ML_SHARE")));
        });
        on("/thread_summary", r -> {
            String raw = r.s("thread_summary_json");
            try {
                raw = new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // sent as plain JSON
            }
            JsonObject table = JsonParser.parseString(raw).getAsJsonObject();
            if (table.has("stats")) {
                for (JsonElement e : table.getAsJsonArray("stats")) {
                    Post p = POSTS.get(e.getAsJsonObject().get("id").getAsInt());
                    if (p != null) {
                        p.shows += e.getAsJsonObject().get("V").getAsInt();
                    }
                }
            }
            return ok(m());
        });
        on("/check_updates", r -> {
            User v = me(r);
            long since = 0;
            try {
                since = JsonParser.parseString(r.s("timestamp")).getAsJsonObject().get("feeds").getAsLong();
            } catch (RuntimeException e) {
                // no feeds time sent
            }
            int fresh = 0;
            for (Post p : v == null ? new ArrayList<Post>() : following(v)) {
                fresh += p.time > since ? 1 : 0;
            }
            return ok(m("feeds", fresh, "open_rule", 0, "meifengou", ""));
        });
        on("/v3/meili_daily", r -> {
            List<Post> covered = visible(me(r), p -> !p.s("cover").isEmpty());
            covered.sort((a, b) -> Long.compare(hot(b), hot(a)));
            return page(r, covered, Forum::hot, p -> m("id", p.tid, "thread_id", p.tid, "icon", avatar(p.uid,
                    p.anonymous()), "title", p.s("content"), "desc", nick(p.uid, p.anonymous()), "cover",
                    m("cover", p.s("cover"), "width", p.r.i("cover_width"), "height", p.r.i("cover_height")),
                    "from", nick(p.uid, p.anonymous()), "type", p.s("thread_type"), "replies_num",
                    comments(p, -1).size(), "like_num", p.likers.size(), "showCount", p.shows,
                    "goto", "meili://health_single?id=" + p.tid), false);
        });
        comments();
        topics();
    }

    private static void comments() {
        on("/reply", r -> {
            User u = need(r);
            Post p = post(r);
            Comment to = COMMENTS.get(r.i("comment_id"));
            if (r.i("comment_id") > 0 && (to == null || to.deleted)) {
                throw fail("1005", "comment-not-exist");
            }
            Comment c = new Comment(p, u, to, r.s("content"), r.i("is_anonymous") == 1);
            notify(p.uid, u, p, c);
            if (to != null && to.uid != p.uid) {
                notify(to.uid, u, p, c);
            }
            return ok(m("comment_id", c.id, "credits", award(u, "ML_COMMENT")));
        });
        on("/v3/getCommentsList", r -> {
            boolean ascending = r.i("order_type") != 2;
            List<Comment> top = comments(post(r), 0);
            if (!ascending) {
                Collections.reverse(top);
            }
            return page(r, top, c -> c.time, c -> json(c, true), ascending);
        });
        on("/v3/getSubCommentsList", r -> {
            Comment top = COMMENTS.get(r.i("comment_id"));
            if (top == null) {
                throw fail("1005", "comment-not-exist");
            }
            return page(r, comments(POSTS.get(top.tid), top.id), c -> c.time, c -> json(c, false), true);
        });
        on("/comments_delete", r -> {
            User u = need(r);
            Comment c = COMMENTS.get(r.i("comments_id"));
            if (c == null || (c.uid != u.uid && POSTS.get(c.tid).uid != u.uid)) {
                throw fail("1005", "no-permission");
            }
            c.deleted = true;
            return ok(m());
        });
        on("/report_illegal_comments", r -> {
            report("comment", need(r), r.s("comments_id"), r.s("report_reason"));
            return ok(m());
        });
        on("/user_notes", r -> {
            User u = need(r);
            List<Note> box = new ArrayList<>();
            for (Note n : NOTES) {
                if (n.owner == u.uid && !n.deleted && r.i("msg_type") == 4) {
                    box.add(0, n);
                }
            }
            return page(r, box, n -> n.time, n -> m("id", n.id, "msg_type", 4, "create_time", n.time,
                    "msg_status", n.status, "msg", n.msg), false);
        });
        on("/delete_msg", r -> {
            User u = need(r);
            for (Note n : NOTES) {
                if (n.owner == u.uid && (r.i("del_type") == 2 ? n.id <= r.i("msg_id") : n.id == r.i("msg_id"))) {
                    n.deleted = true;
                }
            }
            return ok(m());
        });
        on("/update_msg", r -> {
            User u = need(r);
            for (Note n : NOTES) {
                if (n.owner == u.uid && n.id == r.i("msg_id")) {
                    n.status = 2;
                }
            }
            return ok(m());
        });
    }

    private static void topics() {
        on("/v3/topic/info", r -> ok(json(topic(r), me(r))));
        on("/v3/topic_new/thread_list", r -> {
            Topic t = topic(r);
            User v = me(r);
            if (v != null) {
                t.seen.put(v.uid, now());
            }
            List<Post> in = visible(v, p -> p.tags.containsValue(t.id));
            if (r.s("type").equals("hot")) {
                in.sort((a, b) -> Long.compare(hot(b), hot(a)));
                return feed(r, in, Forum::hot);
            }
            return feed(r, in, p -> p.time);
        });
        on("/v3/auth/topic/follow", r -> {
            User u = need(r);
            Topic t = topic(r);
            t.followers.put(u.uid, now());
            t.seen.put(u.uid, now());
            return ok(m("is_follow", 1));
        });
        on("/v3/auth/topic/unfollow", r -> {
            topic(r).followers.remove(need(r).uid);
            return ok(m("is_follow", 0));
        });
        on("/v3/topic/search", r -> {
            List<Topic> found = new ArrayList<>();
            for (Topic t : TOPICS.values()) {
                if (t.name.toLowerCase().contains(r.s("key_words").toLowerCase())) {
                    found.add(0, t);
                }
            }
            return page(r, found, t -> t.time, t -> json(t, me(r)), false);
        });
        on("/v3/topic/hot", r -> {
            List<Topic> all = new ArrayList<>(TOPICS.values());
            all.sort((a, b) -> Long.compare(hot(b), hot(a)));
            return page(r, all, Forum::hot, t -> json(t, me(r)), false);
        });
        on("/v3/topic/user_follow", r -> {
            User t = target(r);
            List<Topic> followed = followedTopics(t);
            followed.sort((a, b) -> Long.compare(b.followers.get(t.uid), a.followers.get(t.uid)));
            return page(r, followed, x -> x.followers.get(t.uid), x -> json(x, me(r)), false);
        });
        on("/v3/topic_new/recommend", r -> {
            User v = me(r);
            List<Topic> other = new ArrayList<>();
            for (Topic t : TOPICS.values()) {
                if (v == null || !t.followers.containsKey(v.uid)) {
                    other.add(t);
                }
            }
            other.sort((a, b) -> Long.compare(hot(b), hot(a)));
            return page(r, other, Forum::hot, t -> json(t, v), false);
        });
        on("/v3/topic_new/total_unread_num", r -> {
            User v = me(r);
            int unread = 0;
            for (Topic t : v == null ? new ArrayList<Topic>() : followedTopics(v)) {
                unread += unread(t, v);
            }
            return m("status", "1000", "desc", "unread", "data", m("unread_thread_num", unread));
        });
    }

    /** The poll as ItemBean.voteStringToBean reads it; "" for a thread without one. */
    private static String votes(Post p) {
        if (p.options.isEmpty()) {
            return "";
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, String> o : p.options.entrySet()) {
            out.add(m("vote_id", o.getKey(), "vote_description", o.getValue(), "vote_num",
                    Collections.frequency(p.voters.values(), o.getKey())));
        }
        return GSON.toJson(m("total", p.voters.size(), "vote", out));
    }

    /** The thread the app reads (ItemBean's fields). */
    static Map<String, Object> json(Post p, User v, Req r) {
        User a = USERS.get(p.uid);
        boolean anon = p.anonymous();
        List<Comment> all = comments(p, -1);
        // the latest doing on the thread: its posting (type 1, "发布") or its latest reply (type 3, "回复")
        Comment c = all.isEmpty() ? null : all.get(all.size() - 1);
        int who = c == null ? p.uid : c.uid;
        boolean hidden = c == null ? anon : c.anonymous;
        Object last = GSON.toJson(m("uid", "" + who, "time", c == null ? p.time : c.time, "nick", nick(who, hidden),
                "avatar", avatar(who, hidden), "type", c == null ? 1 : 3, "user_level", level(USERS.get(who))));
        double distance = 0;
        if (r.d("lat") != 0 && p.r.d("lat") != 0) {
            double la1 = Math.toRadians(r.d("lat"));
            double la2 = Math.toRadians(p.r.d("lat"));
            double dLon = Math.toRadians(p.r.d("lon") - r.d("lon"));
            distance = 6371000 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2)
                    + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon)));
        }
        return m("model_type", "THREAD", "tid", p.tid, "uid", "" + p.uid, "create_time", p.time,
                "type", p.s("thread_type").isEmpty() ? "PHOTO" : p.s("thread_type"), "title", p.s("title"),
                "content", p.s("content"), "cover", p.s("cover"), "cover_width", p.r.i("cover_width"),
                "cover_height", p.r.i("cover_height"), "attachment_address", p.s("attachment_address"),
                "tags", String.join(",", p.tags.keySet()), "tag_map", GSON.toJson(p.tags),
                "nick", nick(p.uid, anon), "avatar", avatar(p.uid, anon), "hx_id", anon ? "" : a.hxId,
                "user_level", level(a), "is_follow", rel(v, a), "like", p.likers.size(),
                "is_liked", v != null && p.likers.contains(v.uid) ? 1 : 0, "comment", all.size(),
                "share_num", p.shares, "showCount", p.shows, "citykey", p.s("citykey"),
                "address", p.r.i("is_addr_display") == 0 ? "" : p.s("address"), "distance", distance,
                "is_anonymous", anon ? 1 : 0, "last_info", last, "vote_details", votes(p),
                "share_link", StubServer.base() + "/thread/" + p.tid);
    }

    private static Map<String, Object> json(Comment c, boolean withReplies) {
        Comment to = c.to;
        Map<String, Object> out = m("comments_id", c.id, "uid", "" + c.uid, "nick", nick(c.uid, c.anonymous),
                "avatar", avatar(c.uid, c.anonymous), "content", c.content, "create_time", c.time,
                "is_anonymous", c.anonymous ? 1 : 0, "floor", c.floor, "user_level", level(USERS.get(c.uid)),
                "status", 1, "reply2comments_id", to == null ? 0 : to.id,
                "reply2comments_nick", to == null ? "" : nick(to.uid, to.anonymous),
                "reply2comments_createTime", to == null ? 0 : to.time,
                "reply2comments_summary", to == null ? "" : summary(to.content));
        if (withReplies) {
            List<Comment> replies = comments(POSTS.get(c.tid), c.id);
            List<Object> shown = new ArrayList<>();
            for (Comment s : replies.subList(0, Math.min(3, replies.size()))) {
                shown.add(json(s, false));
            }
            out.put("replyToCommentsCount", replies.size());
            out.put("subComments", shown);
        }
        return out;
    }

    private static Map<String, Object> json(Topic t, User v) {
        List<Post> in = visible(v, p -> p.tags.containsValue(t.id));
        int fresh = 0;
        String cover = "";
        for (Post p : in) {
            fresh += p.time > System.currentTimeMillis() - 86400000L ? 1 : 0;
            cover = cover.isEmpty() ? p.s("cover") : cover;
        }
        return m("id", t.id, "name", t.name, "desc", "", "cover", cover, "hot_num", in.size(), "new_num", fresh,
                "is_follow", v != null && t.followers.containsKey(v.uid) ? 1 : 0, "is_special_cl", 0,
                "creator", "" + t.creator, "avatar", USERS.get(t.creator).avatar,
                "follow_num", t.followers.size(), "unread_thread_num", unread(t, v),
                "share_link", StubServer.base() + "/topic/" + t.id);
    }

    private static Map<String, Object> feed(Req r, List<Post> posts, java.util.function.ToLongFunction<Post> key) {
        User v = me(r);
        return page(r, posts, key, p -> json(p, v, r), false);
    }

    /** Threads v may see (not deleted, author not blacklisted, not disliked), newest first. */
    private static List<Post> visible(User v, Predicate<Post> which) {
        List<Post> out = new ArrayList<>();
        for (Post p : POSTS.values()) {
            if (!p.deleted && which.test(p) && (v == null || (!v.blacks.containsKey(p.uid)
                    && !p.dislikers.contains(v.uid)))) {
                out.add(0, p);
            }
        }
        return out;
    }

    /** Threads of the people and topics u follows, and u's own. */
    private static List<Post> following(User u) {
        List<Topic> topics = followedTopics(u);
        return visible(u, p -> p.uid == u.uid || (u.follows.containsKey(p.uid) && !p.anonymous())
                || topics.stream().anyMatch(t -> p.tags.containsValue(t.id)));
    }

    /** Comments of p: top-level (top 0), replies under one comment, or all (top -1); oldest first. */
    private static List<Comment> comments(Post p, int top) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : COMMENTS.values()) {
            if (c.tid == p.tid && !c.deleted && (top < 0 || c.top == top)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Popularity first, then time, as one sortable number. */
    private static long hot(Post p) {
        return (p.likers.size() + comments(p, -1).size()) * 10_000_000_000_000L + p.time;
    }

    private static long hot(Topic t) {
        int n = 0;
        long latest = t.time;
        for (Post p : POSTS.values()) {
            if (!p.deleted && p.tags.containsValue(t.id)) {
                n++;
                latest = Math.max(latest, p.time);
            }
        }
        return n * 10_000_000_000_000L + latest;
    }

    private static int unread(Topic t, User v) {
        int n = 0;
        if (v != null && t.followers.containsKey(v.uid)) {
            for (Post p : visible(v, p -> p.tags.containsValue(t.id))) {
                n += p.time > t.seen.getOrDefault(v.uid, 0L) && p.uid != v.uid ? 1 : 0;
            }
        }
        return n;
    }

    private static void notify(int owner, User from, Post p, Comment c) {
        if (owner == from.uid) {
            return;
        }
        Comment to = c.to;
        new Note(owner, m("uid", "" + from.uid, "nick", nick(from.uid, c.anonymous), "avatar",
                avatar(from.uid, c.anonymous), "type", p.s("thread_type"), "cover", p.s("cover"),
                "comment", c.content, "content", p.s("content"), "thread_id", p.tid, "commentId", c.id,
                "toCommentId", to == null ? 0 : to.id, "toCommentUid", to == null ? "" : "" + to.uid,
                "toCommentNick", to == null ? "" : nick(to.uid, to.anonymous),
                "toCommentSummary", to == null ? "" : summary(to.content)));
    }

    static void report(String kind, User u, String target, String reason) {
        if (REPORTS.putIfAbsent(kind + ":" + u.uid + ":" + target, reason) != null) {
            throw fail("1005", "already-reported");
        }
    }

    static List<Post> posts(User u) {
        return visible(null, p -> p.uid == u.uid);
    }

    static List<Post> liked(User u) {
        return visible(null, p -> p.likers.contains(u.uid));
    }

    static int commentCount(User u) {
        int n = 0;
        for (Comment c : COMMENTS.values()) {
            n += c.uid == u.uid && !c.deleted ? 1 : 0;
        }
        return n;
    }

    static List<Topic> followedTopics(User u) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : TOPICS.values()) {
            if (t.followers.containsKey(u.uid)) {
                out.add(t);
            }
        }
        return out;
    }

    static List<Object> covers(User u) {
        List<Object> out = new ArrayList<>();
        for (Post p : posts(u)) {
            if (!p.anonymous() && !p.s("cover").isEmpty() && out.size() < 4) {
                out.add(m("cover", p.s("cover")));
            }
        }
        return out;
    }

    private static Post post(Req r) {
        Post p = POSTS.get(r.i("thread_id"));
        if (p == null || p.deleted) {
            throw fail("1005", "thread-not-exist");
        }
        return p;
    }

    private static Topic topic(Req r) {
        Topic t = TOPICS.get(r.i("tag_id"));
        t = t == null ? topic(r.s("tag_name")) : t;
        if (t == null) {
            throw fail("1005", "topic-not-exist");
        }
        return t;
    }

    private static Topic topic(String name) {
        for (Topic t : TOPICS.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    private static String nick(int uid, boolean anonymous) {
        return anonymous ? ANONYMOUS : USERS.get(uid).nick;
    }

    private static String avatar(int uid, boolean anonymous) {
        return anonymous ? "" : USERS.get(uid).avatar;
    }

    private static String summary(String text) {
        return text.length() > 20 ? text.substring(0, 20) : text;
    }
}
