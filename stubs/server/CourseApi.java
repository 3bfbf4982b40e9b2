// Stand-in for the backend's course and video endpoints (api/app/course/*, the content lists and
// search of api/app/index/*, notices and messages) and the user's favourites, notes, watch history
// and appraisals under api/app/my/*. Content rows live in "courses"; their types are those of the
// favourites: 1 video, 2 case diagram, 3 course (4 live series, 5 goods, 6 video package).
// A paid item is played in full only with a right a test granted (grantRight); free items
// (price 0) are open to everyone. The live endpoints are in LiveApi, registered from here.
package server;

import static server.BackendServer.obj;
import static server.HomeApi.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

final class CourseApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CourseApi() {
    }

    static void register(BackendServer s) {
        // home lists
        s.open("index/newCourse", c -> {
            List<JsonObject> rows = s.rows("courses");
            Collections.reverse(rows); // the latest added first
            return c.page(rows.stream().map(r -> classNew(s, r)).collect(Collectors.toList()));
        });
        s.open("index/specialCourse", c -> c.page(where(s, "courses", r -> dbl(r, "price") == 0)
                .stream().map(r -> classNew(s, r)).collect(Collectors.toList())));
        s.open("course/video/videoPackage", c -> c.page(s.rows("videoPackages").stream()
                .map(r -> obj("coverUrl", str(r, "coverUrl"), "pckPrice", dbl(r, "pckPrice"),
                        "pckVipPrice", dbl(r, "pckVipPrice"), "title", str(r, "title"), "uuid", str(r, "uuid")))
                .collect(Collectors.toList())));

        // notices and the user's messages
        s.open("index/adNotice", c -> c.page(s.rows("notices").stream()
                .sorted(Comparator.comparing((JsonObject r) -> str(r, "releaseTime")).reversed())
                .map(CourseApi::notice).collect(Collectors.toList())));
        s.open("index/adNoticeDetails", c -> {
            JsonObject n = s.find("notices", "uuid", c.str("uuid"));
            if (n == null) throw new Refusal("公告不存在");
            return notice(n);
        });
        s.user("index/adNoticeLog", c -> c.page(where(s, "messages", r -> mine(c, r)
                && (!r.has("types") || num(r, "types") == c.num("types", 1)))
                .stream().sorted(Comparator.comparing((JsonObject r) -> str(r, "createTime")).reversed())
                .map(CourseApi::message).collect(Collectors.toList())));
        s.user("index/adNoticeLogDetails", c -> {
            JsonObject m = s.find("messages", "id", c.str("id"));
            if (m == null || !mine(c, m)) throw new Refusal("消息不存在");
            m.addProperty("state", 1);
            return message(m);
        });

        // search: types 1 courses, 2 goods; a search is kept as the user's history (anonymous
        // ones only count for the hot words)
        s.open("index/getHistoryAndHot", c -> {
            int types = c.num("types", 1);
            List<String> history = new ArrayList<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject r : where(s, "searches", r -> num(r, "types") == types)) {
                counts.merge(str(r, "content"), 1, Integer::sum);
                if (c.user != null && mine(c, r)) {
                    history.remove(str(r, "content"));
                    history.add(0, str(r, "content"));
                }
            }
            List<String> hot = counts.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(10).map(Map.Entry::getKey).collect(Collectors.toList());
            return obj("history", history.subList(0, Math.min(10, history.size())), "hotList", hot);
        });
        // The app sends the search screen's type here: 1 home, 2 course tab, 3 store. Deleted
        // history stays counted for the hot words, it only stops being the user's.
        s.user("index/delSearchHistory", c -> {
            int types = c.num("types", 1) == 3 ? 2 : 1;
            for (JsonObject r : where(s, "searches", r -> mine(c, r) && num(r, "types") == types)) {
                r.addProperty("user", "");
            }
            c.msg = "删除成功";
            return "";
        });
        s.open("index/doSearch", c -> c.page(search(s, c)));
        s.open("index/search", c -> c.page(search(s, c)));
        s.open("mall/search", c -> {
            String word = searched(s, c, 2);
            return c.page(where(s, "goods", r -> str(r, "name").contains(word)).stream()
                    .map(CourseApi::storeModel).collect(Collectors.toList()));
        });

        // course categories' content and the player
        s.open("course/video/content", c -> where(s, "courses",
                r -> str(r, "categoryId").equals(c.str("categoryId")) && str(r, "types").equals(c.str("type")))
                .stream().map(CourseApi::contentModel).collect(Collectors.toList()));
        s.open("common/createSts", c -> obj("expiration", LocalDateTime.now().plusHours(1).format(TIME),
                "accessKeyId", "STS." + s.newToken().substring(0, 16), "accessKeySecret", s.newToken(),
                "securityToken", s.newToken() + s.newToken(), "region", "cn-shanghai", "requestId", s.newToken()));
        s.open("course/details", c -> {
            JsonObject r = content(s, c.str("uuid"));
            watched(s, c, r, num(r, "types"));
            return obj("coverUrl", str(r, "coverUrl"), "duration", str(r, "duration"),
                    "courseVo", courseVo(s, c, r), "isTryAndSee", num(r, "tryAndSeeSeconds") > 0 ? 1 : 0,
                    "isPermission", permitted(s, c, r) ? 1 : 0, "videoId", str(r, "videoId"), "playUrl", "",
                    "playAuth", playAuth(s, str(r, "videoId")), "tryAndSeeSeconds", num(r, "tryAndSeeSeconds"));
        });
        s.open("course/chapter", c -> {
            String course = str(content(s, c.str("uuid")), "uuid");
            return where(s, "chapters", r -> str(r, "course").equals(course)).stream().map(r -> {
                JsonArray items = new JsonArray();
                for (JsonElement e : r.getAsJsonArray("sections")) {
                    JsonObject i = e.getAsJsonObject();
                    items.add(obj("id", num(i, "id"), "name", str(i, "name"), "uuid", str(i, "uuid"),
                            "types", num(i, "types"), "fileUrl", "", "freeViewRange", "",
                            "fullScreenGoods", "", "relatedTools", ""));
                }
                return obj("id", num(r, "id"), "name", str(r, "name"), "types", num(r, "types"),
                        "courseSectionesDtoList", items);
            }).collect(Collectors.toList());
        });
        s.open("course/chapterVideo", c -> {
            JsonObject section = section(s, c.str("uuid"));
            if (section == null) throw new Refusal("视频不存在");
            JsonObject course = content(s, str(section, "course"));
            return videoDetail(s, c, course, section);
        });
        s.open("course/video/videoDetails", c -> {
            JsonObject r = content(s, c.str("uuid"));
            watched(s, c, r, num(r, "types"));
            return videoDetail(s, c, r, r);
        });
        s.open("course/video/videoToDiagram", c -> {
            JsonObject r = content(s, c.str("uuid"));
            // diagrams are paid content: none without the right
            if (!permitted(s, c, r)) return new JsonArray();
            return where(s, "diagrams", d -> str(d, "video").equals(str(r, "uuid"))).stream()
                    .map(d -> obj("fileUrl", s.url() + str(d, "fileUrl"), "name", str(d, "name"),
                            "coverPicture", str(d, "coverPicture"), "marketPrice", dbl(d, "marketPrice"),
                            "vipPrice", dbl(d, "vipPrice"), "timePoint", str(d, "timePoint")))
                    .collect(Collectors.toList());
        });
        // the tools of a course, also asked for by the uuid of the section playing
        s.open("course/goods", c -> {
            JsonObject section = section(s, c.str("uuid"));
            return tools(s, content(s, section != null ? str(section, "course") : c.str("uuid")));
        });
        s.open("course/video/videoToIntroduce", c -> tools(s, content(s, c.str("uuid"))));
        s.open("course/video/videoPackageDetails", c -> {
            JsonObject p = s.find("videoPackages", "uuid", c.str("uuid"));
            if (p == null) throw new Refusal("视频包不存在");
            List<JsonObject> videos = new ArrayList<>();
            for (String uuid : str(p, "relatedRealVideos").split(",")) {
                JsonObject r = s.find("courses", "uuid", uuid.trim());
                if (r != null) videos.add(contentModel(r));
            }
            return obj("courseDtos", videos, "coverUrl", str(p, "coverUrl"), "pckPrice", dbl(p, "pckPrice"),
                    "pckVipPrice", dbl(p, "pckVipPrice"), "relatedRealVideos", str(p, "relatedRealVideos"),
                    "simpleIntroduce", str(p, "simpleIntroduce"), "title", str(p, "title"), "uuid", str(p, "uuid"),
                    "types", num(p, "types"), "isPermission", s.rights.contains(c.uid() + "/" + str(p, "uuid")) ? 1 : 0,
                    "isFavorites", favorite(s, c, str(p, "uuid"), 6));
        });

        // barrages are kept per content; a section's go to its course
        s.open("course/play", c -> {
            JsonObject r = content(s, c.str("uuid"));
            List<JsonObject> msgs = where(s, "barrages", b -> str(b, "content").equals(str(r, "uuid"))).stream()
                    .sorted(Comparator.comparingLong(b -> b.get("timePoint").getAsLong()))
                    .map(b -> {
                        JsonObject u = s.find("users", "uuid", str(b, "user"));
                        return obj("id", str(b, "id"), "memberId", str(b, "user"),
                                "nickname", u == null ? "" : str(u, "nickname"), "headimgUrl", u == null ? "" : str(u, "icon"),
                                "messages", str(b, "messages"), "timePoint", b.get("timePoint").getAsLong());
                    }).collect(Collectors.toList());
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goodsOf(s, r)) {
                // 5 is the favourites type of goods
                goods.add(obj("uuid", str(g, "uuid"), "name", str(g, "name"), "coverPicture", str(g, "coverPicture"),
                        "marketPrice", str(g, "marketPrice"), "vipPrice", str(g, "vipPrice"), "timePoint", "0",
                        "isFavorites", favorite(s, c, str(g, "uuid"), 5), "types", 5, "expirationTime", 0));
            }
            return obj("courseBarrageMsgs", msgs, "goodsDtos", goods);
        });
        s.user("course/sendBarrage", c -> {
            JsonObject section = section(s, c.str("uuid"));
            JsonObject r = content(s, section != null ? str(section, "course") : c.str("uuid"));
            if (c.str("messages").trim().isEmpty()) throw new Refusal("弹幕内容不能为空");
            s.add("barrages", obj("id", String.valueOf(s.rows("barrages").size() + 1), "content", str(r, "uuid"),
                    "user", c.uid(), "messages", c.str("messages").trim(), "timePoint", Math.max(0, c.num("timePoint", 0))));
            return "";
        });

        // course Q&A (everyone's) and notes (the user's own)
        s.open("course/fqa", c -> {
            String course = str(content(s, c.str("uuid")), "uuid");
            List<JsonObject> all = where(s, "fqas", q -> str(q, "course").equals(course));
            return c.page(all.stream().filter(q -> num(q, "parentId") == 0)
                    .sorted(Comparator.comparingInt((JsonObject q) -> num(q, "id")).reversed())
                    .map(q -> {
                        JsonObject u = s.find("users", "uuid", str(q, "user"));
                        List<JsonObject> replies = all.stream().filter(a -> num(a, "parentId") == num(q, "id"))
                                .map(a -> obj("nickname", nickname(s, str(a, "user")), "memberId", memberId(s, str(a, "user")),
                                        "messages", str(a, "messages"), "id", num(a, "id")))
                                .collect(Collectors.toList());
                        return obj("nickname", nickname(s, str(q, "user")), "headimgUrl", u == null ? "" : str(u, "icon"),
                                "messages", str(q, "messages"), "parentId", 0,
                                "vipLevel", u == null ? 0 : num(u, "vipLevel"), "level", u == null ? 0 : num(u, "level"),
                                "timeAgo", timeAgo(str(q, "createTime")), "courseFqaDtoList", replies,
                                "id", num(q, "id"), "memberId", memberId(s, str(q, "user")), "createTime", str(q, "createTime"));
                    }).collect(Collectors.toList()));
        });
        s.user("course/writeFqa", c -> {
            String course = str(content(s, c.str("uuid")), "uuid");
            if (c.str("messages").trim().isEmpty()) throw new Refusal("内容不能为空");
            int parent = c.num("parentId", 0);
            if (parent != 0 && where(s, "fqas", q -> num(q, "id") == parent && str(q, "course").equals(course)).isEmpty()) {
                throw new Refusal("问题不存在");
            }
            s.add("fqas", obj("id", s.rows("fqas").size() + 1, "course", course, "user", c.uid(),
                    "messages", c.str("messages").trim(), "parentId", parent, "createTime", now()));
            c.msg = "提交成功";
            return "";
        });
        s.user("course/note", c -> {
            String course = str(content(s, c.str("uuid")), "uuid");
            return c.page(notes(s, c, 0, course).stream().map(n -> obj("nickName", str(c.user, "nickname"),
                    "timeAgo", timeAgo(str(n, "createTime")), "messages", str(n, "messages"),
                    "headimgUrl", str(c.user, "icon"), "createTime", millis(str(n, "createTime"))))
                    .collect(Collectors.toList()));
        });
        s.user("course/writeNote", c -> {
            String course = str(content(s, c.str("uuid")), "uuid");
            writeNote(s, c, 0, course);
            return "";
        });

        // favourites by type (1 video, 2 case, 3 course, 4 live series, 5 goods, 6 video package)
        s.user("my/addFavorites", c -> {
            int type = c.num("type", 0);
            JsonObject item = item(s, c.str("uuid"), type);
            if (item == null) throw new Refusal("收藏的内容不存在");
            if (favorite(s, c, c.str("uuid"), type).isEmpty()) {
                s.add("favorites", obj("recordUUID", "f" + s.newToken().substring(0, 8), "user", c.uid(),
                        "uuid", c.str("uuid"), "types", type, "createTime", now()));
            }
            c.msg = "收藏成功";
            return "";
        });
        s.user("my/delFavorites", c -> {
            int type = c.num("type", 0);
            if (favorite(s, c, c.str("uuid"), type).isEmpty()) throw new Refusal("未收藏该内容");
            s.remove("favorites", f -> mine(c, f) && str(f, "uuid").equals(c.str("uuid")) && num(f, "types") == type);
            c.msg = "已取消收藏";
            return "";
        });
        s.user("my/getMyFavorites", c -> {
            int type = c.num("types", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : where(s, "favorites", f -> mine(c, f) && num(f, "types") == type)) {
                JsonObject r = item(s, str(f, "uuid"), type);
                if (r != null) out.add(0, collection(s, f, r, type));
            }
            return c.page(out);
        });

        // the user's notes, watched courses and appraisals
        s.user("my/getMyNotes", c -> {
            int type = c.num("courseType", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : notes(s, c, type, null)) {
                JsonObject r = type == 0 ? s.find("courses", "uuid", str(n, "courseUUID"))
                        : LiveApi.lesson(s, str(n, "courseUUID"));
                if (r == null) continue;
                out.add(obj("nickname", str(c.user, "nickname"), "noteUUID", str(n, "noteUUID"),
                        "headImg", str(c.user, "icon"), "createTime", str(n, "createTime"), "coverUrl", str(r, "coverUrl"),
                        "price", dbl(r, "price"), "quantity", num(r, "playNumber"), "title", str(r, "title"),
                        "courseType", type, "courseUUID", str(n, "courseUUID"), "messages", str(n, "messages")));
            }
            return out;
        });
        s.user("my/getMyWatchList", c -> {
            int type = c.num("courseType", 0);
            return where(s, "watches", w -> mine(c, w) && num(w, "courseType") == type).stream()
                    .sorted(Comparator.comparing((JsonObject w) -> str(w, "createTime")).reversed())
                    .map(w -> {
                        JsonObject r = type == 4 ? LiveApi.lesson(s, str(w, "courseUUID")) : s.find("courses", "uuid", str(w, "courseUUID"));
                        return obj("recordUUID", str(w, "recordUUID"), "courseUUID", str(w, "courseUUID"),
                                "coverUrl", str(r, "coverUrl"), "title", str(r, "title"),
                                "simpleIntroduce", str(r, "simpleIntroduce"), "learnCount", String.valueOf(num(r, "playNumber")),
                                "watchTimePoint", "0", "lecturer", str(r, "lecturerName"),
                                "lecturerHeadimg", str(r, "lecturerHeadimg"), "liveStreamTime", str(r, "liveStreamTime"),
                                "createTime", str(w, "createTime"));
                    }).collect(Collectors.toList());
        });
        // appraisals as my/order/doAppraise keeps them, with the goods line of their order
        s.user("my/getMyAppraise", c -> where(s, "appraisals", a -> mine(c, a)).stream()
                .sorted(Comparator.comparing((JsonObject a) -> str(a, "createTime")).reversed())
                .map(a -> {
                    JsonObject g = s.find("goods", "uuid", str(a, "goodsUUID"));
                    JsonObject line = null;
                    JsonObject order = s.find("orders", "uuid", str(a, "orderUUID"));
                    if (order != null && order.has("lines")) {
                        for (JsonElement e : order.getAsJsonArray("lines")) {
                            if (str(e.getAsJsonObject(), "goodsUUID").equals(str(a, "goodsUUID"))) line = e.getAsJsonObject();
                        }
                    }
                    List<JsonObject> goods = new ArrayList<>();
                    if (line != null) {
                        goods.add(obj("coverUrl", str(line, "coverUrl"), "name", str(line, "name"),
                                "price", dbl(line, "price"), "quantity", num(line, "quantity")));
                    } else if (g != null) {
                        goods.add(obj("coverUrl", str(g, "coverPicture"), "name", str(g, "name"),
                                "price", dbl(g, "marketPrice"), "quantity", 1));
                    }
                    List<String> imgs = new ArrayList<>();
                    if (a.has("imgs")) a.getAsJsonArray("imgs").forEach(e -> imgs.add(e.getAsString()));
                    return obj("nickname", str(c.user, "nickname"), "headImg", str(c.user, "icon"),
                            "createTime", str(a, "createTime"), "starCount", num(a, "starCount"),
                            "appraiseImgs", String.join(",", imgs), "appraiseWords", str(a, "words"),
                            "appraiseVideoUrl", str(a, "videoUrl"), "reply", str(a, "reply"), "goodsInfo", goods);
                }).collect(Collectors.toList()));

        LiveApi.register(s);
    }

    // ---- rows ----

    static String str(JsonObject r, String key) {
        return r == null || !r.has(key) || r.get(key).isJsonNull() ? "" : r.get(key).getAsString();
    }

    static int num(JsonObject r, String key) {
        try {
            return str(r, key).isEmpty() ? 0 : (int) Double.parseDouble(str(r, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject r, String key) {
        return str(r, key).isEmpty() ? 0 : r.get(key).getAsDouble();
    }

    /** Whether the row belongs to the calling user. */
    static boolean mine(Call c, JsonObject r) {
        return c.user != null && str(r, "user").equals(c.uid());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static long millis(String time) {
        try {
            return LocalDateTime.parse(time, TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", or the date for older times. */
    static String timeAgo(String time) {
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(time, TIME);
        } catch (DateTimeParseException e) {
            return time;
        }
        long minutes = Duration.between(at, LocalDateTime.now()).toMinutes();
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return time.substring(0, 10);
    }

    static String nickname(BackendServer s, String userUuid) {
        return str(s.find("users", "uuid", userUuid), "nickname");
    }

    /** The numeric member id the models carry: the user's place in the users table, from 1. */
    static int memberId(BackendServer s, String userUuid) {
        List<JsonObject> users = s.rows("users");
        for (int i = 0; i < users.size(); i++) {
            if (str(users.get(i), "uuid").equals(userUuid)) return i + 1;
        }
        return 0;
    }

    /** A content row (video, case or course) by uuid. */
    static JsonObject content(BackendServer s, String uuid) {
        JsonObject r = s.find("courses", "uuid", uuid);
        if (r == null) throw new Refusal("课程不存在");
        return r;
    }

    /** A section of a course's chapters, with "course" added, or null. */
    static JsonObject section(BackendServer s, String uuid) {
        for (JsonObject ch : s.rows("chapters")) {
            for (JsonElement e : ch.getAsJsonArray("sections")) {
                if (str(e.getAsJsonObject(), "uuid").equals(uuid)) {
                    JsonObject out = e.getAsJsonObject().deepCopy();
                    out.addProperty("course", str(ch, "course"));
                    return out;
                }
            }
        }
        return null;
    }

    /** The row a favourite of the type points at, or null. */
    static JsonObject item(BackendServer s, String uuid, int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                JsonObject r = s.find("courses", "uuid", uuid);
                return r != null && num(r, "types") == type ? r : null;
            case 4:
                return s.find("liveSeries", "uuid", uuid);
            case 5:
                return s.find("goods", "uuid", uuid);
            case 6:
                return s.find("videoPackages", "uuid", uuid);
            default:
                return null;
        }
    }

    /** The recordUUID of the user's favourite, or "" when it isn't one. */
    static String favorite(BackendServer s, Call c, String uuid, int type) {
        for (JsonObject f : where(s, "favorites", f -> mine(c, f) && str(f, "uuid").equals(uuid) && num(f, "types") == type)) {
            return str(f, "recordUUID");
        }
        return "";
    }

    /** Free content is open to all; paid content needs the user's right on it or on a package holding it. */
    static boolean permitted(BackendServer s, Call c, JsonObject r) {
        if (dbl(r, "price") == 0 || s.rights.contains(c.uid() + "/" + str(r, "uuid"))) return true;
        for (JsonObject p : s.rows("videoPackages")) {
            if (("," + str(p, "relatedRealVideos").replace(" ", "") + ",").contains("," + str(r, "uuid") + ",")
                    && s.rights.contains(c.uid() + "/" + str(p, "uuid"))) {
                return true;
            }
        }
        return false;
    }

    /** A play credential for the video; a new one each time. */
    static String playAuth(BackendServer s, String videoId) {
        return videoId.isEmpty() ? "" : "auth-" + videoId + "-" + s.newToken();
    }

    /** Notes the user wrote: courseType 0 on courses, 1 on live replays; course null for all. */
    static List<JsonObject> notes(BackendServer s, Call c, int courseType, String course) {
        List<JsonObject> out = where(s, "notes", n -> mine(c, n) && num(n, "courseType") == courseType
                && (course == null || str(n, "courseUUID").equals(course)));
        out.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        return out;
    }

    static void writeNote(BackendServer s, Call c, int courseType, String course) {
        if (c.str("messages").trim().isEmpty()) throw new Refusal("笔记内容不能为空");
        s.add("notes", obj("noteUUID", "nt" + s.newToken().substring(0, 8), "user", c.uid(), "courseType", courseType,
                "courseUUID", course, "messages", c.str("messages").trim(), "createTime", now()));
        c.msg = "保存成功";
    }

    /** Keeps what the logged-in user watched (courseType 1 video, 2 case, 3 course, 4 live). */
    static void watched(BackendServer s, Call c, JsonObject r, int courseType) {
        if (c.user == null) return;
        for (JsonObject w : where(s, "watches", w -> mine(c, w) && str(w, "courseUUID").equals(str(r, "uuid")))) {
            w.addProperty("createTime", now());
            return;
        }
        s.add("watches", obj("recordUUID", "w" + s.newToken().substring(0, 8), "user", c.uid(),
                "courseUUID", str(r, "uuid"), "courseType", courseType, "createTime", now()));
    }

    /** Searches the content, keeping the word as the user's course search. */
    private static List<JsonObject> search(BackendServer s, Call c) {
        String word = searched(s, c, 1);
        return where(s, "courses", r -> str(r, "title").contains(word) || str(r, "simpleIntroduce").contains(word))
                .stream().map(CourseApi::contentModel).collect(Collectors.toList());
    }

    private static String searched(BackendServer s, Call c, int types) {
        String word = c.str("content").trim();
        if (word.isEmpty()) throw new Refusal("请输入搜索内容");
        if (c.num("page", 1) == 1) s.add("searches", obj("user", c.uid(), "types", types, "content", word));
        return word;
    }

    private static List<JsonObject> goodsOf(BackendServer s, JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.has("goods")) {
            for (JsonElement e : r.getAsJsonArray("goods")) {
                JsonObject g = s.find("goods", "uuid", e.getAsString());
                if (g != null) out.add(g);
            }
        }
        return out;
    }

    private static List<JsonObject> tools(BackendServer s, JsonObject r) {
        return goodsOf(s, r).stream().map(CourseApi::storeModel).collect(Collectors.toList());
    }

    // ---- reply models ----

    static JsonObject contentModel(JsonObject r) {
        return obj("uuid", str(r, "uuid"), "title", str(r, "title"), "price", dbl(r, "price"),
                "vipPrice", dbl(r, "vipPrice"), "coverUrl", str(r, "coverUrl"), "playNumber", num(r, "playNumber"),
                "simpleIntroduce", str(r, "simpleIntroduce"), "description", str(r, "description"),
                "types", num(r, "types"), "hot", r.has("hot") && r.get("hot").getAsBoolean());
    }

    static JsonObject storeModel(JsonObject g) {
        return obj("uuid", str(g, "uuid"), "coverPicture", str(g, "coverPicture"), "marketPrice", dbl(g, "marketPrice"),
                "name", str(g, "name"), "vipPrice", dbl(g, "vipPrice"), "types", num(g, "types"));
    }

    private static JsonObject classNew(BackendServer s, JsonObject r) {
        return obj("title", str(r, "title"), "uuid", str(r, "uuid"), "vipPrice", dbl(r, "vipPrice"),
                "price", dbl(r, "price"), "coverUrl", str(r, "coverUrl"),
                "favoriteNumber", where(s, "favorites", f -> str(f, "uuid").equals(str(r, "uuid"))).size(),
                "simpleIntroduce", str(r, "simpleIntroduce"), "types", num(r, "types"));
    }

    private static JsonObject notice(JsonObject n) {
        return obj("uuid", str(n, "uuid"), "title", str(n, "title"), "releaseTime", str(n, "releaseTime"),
                "content", str(n, "content"));
    }

    private static JsonObject message(JsonObject m) {
        return obj("id", num(m, "id"), "state", num(m, "state"), "phone", str(m, "phone"), "title", str(m, "title"),
                "content", str(m, "content"), "createTime", str(m, "createTime"));
    }

    private static JsonArray fullScreenGoods(BackendServer s, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goodsOf(s, r)) {
            out.add(obj("marketPrice", dbl(g, "marketPrice"), "vipPrice", dbl(g, "vipPrice"), "id", str(g, "uuid"),
                    "name", str(g, "name"), "coverPicture", str(g, "coverPicture")));
        }
        return out;
    }

    private static JsonObject courseVo(BackendServer s, Call c, JsonObject r) {
        return obj("uuid", str(r, "uuid"), "title", str(r, "title"), "price", dbl(r, "price"),
                "vipPrice", dbl(r, "vipPrice"), "coverUrl", str(r, "coverUrl"), "complexity", str(r, "complexity"),
                "detailIntroduce", str(r, "detailIntroduce"), "grade", num(r, "grade"),
                "learnCount", where(s, "watches", w -> str(w, "courseUUID").equals(str(r, "uuid"))).size() + num(r, "playNumber"),
                "types", num(r, "types"), "totalTime", str(r, "totalTime"),
                "isBuy", s.rights.contains(c.uid() + "/" + str(r, "uuid")) ? 1 : 0,
                "isFavorites", favorite(s, c, str(r, "uuid"), num(r, "types")), "fullScreenGoods", fullScreenGoods(s, r));
    }

    /** The VideoDetailModel of a content row, playing the given video (the row itself or one of its sections). */
    private static JsonObject videoDetail(BackendServer s, Call c, JsonObject r, JsonObject video) {
        boolean permitted = permitted(s, c, r);
        JsonObject real = obj("id", str(r, "uuid"), "uuid", str(r, "uuid"), "title", str(r, "title"),
                "price", str(r, "price"), "vipPrice", str(r, "vipPrice"), "coverUrl", str(r, "coverUrl"),
                "types", num(r, "types"), "videoTypes", num(r, "types"), "simpleIntroduce", str(r, "simpleIntroduce"),
                "description", str(r, "description"), "label", str(r, "label"),
                "isFavorites", favorite(s, c, str(r, "uuid"), num(r, "types")), "fullScreenGoods", fullScreenGoods(s, r));
        return obj("isPermission", permitted ? 1 : 0, "isTryAndSee", num(r, "tryAndSeeSeconds") > 0 ? 1 : 0,
                "videoId", str(video, "videoId"),
                // a case's diagram is its playUrl: given only with the right
                "playUrl", permitted && !str(r, "playUrl").isEmpty() ? s.url() + str(r, "playUrl") : "",
                "playAuth", playAuth(s, str(video, "videoId")), "coverUrl", str(r, "coverUrl"),
                "duration", dbl(video, "duration"), "realVideoVo", real, "tryAndSeeSeconds", num(r, "tryAndSeeSeconds"));
    }

    private static JsonObject collection(BackendServer s, JsonObject f, JsonObject r, int type) {
        JsonObject first = null;
        if (type == 4) {
            List<JsonObject> lessons = where(s, "liveLessons", l -> str(l, "series").equals(str(r, "uuid")));
            first = lessons.isEmpty() ? null : lessons.get(0);
        }
        String count = type == 4 || type == 6
                ? String.valueOf(s.rights.stream().filter(x -> x.endsWith("/" + str(r, "uuid"))).count())
                : String.valueOf(num(r, "playNumber"));
        return obj("bussUUID", str(r, "uuid"), "coverUrl", type == 5 ? str(r, "coverPicture") : str(r, "coverUrl"),
                "title", type == 5 ? str(r, "name") : str(r, "title"), "simpleIntroduce", str(r, "simpleIntroduce"),
                "recordUUID", str(f, "recordUUID"), "learnCount", count,
                "liveStreamTime", str(first, "liveStreamTime"), "lecturerName", str(first, "lecturerName"),
                "createTime", str(f, "createTime"), "lecturerHeadimg", str(first, "lecturerHeadimg"),
                "price", type == 5 ? dbl(r, "marketPrice") : type == 6 ? dbl(r, "pckPrice") : dbl(r, "price"));
    }

    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal("参数格式不正确");
        }
    }
}
