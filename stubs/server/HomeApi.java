// Stand-in for the backend's endpoints behind the home screen's five tabs: api/app/index/* (home),
// the first loads of the class, live, store and mine tabs, and the unread-message count.
package server;

import static server.BackendServer.obj;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

final class HomeApi {

    private HomeApi() {
    }

    static void register(BackendServer s) {
        // home tab
        s.open("index/getLatestSearch", c -> obj("history", latestSearch(s, c, 1),
                "noticeFlag", unread(s, c) > 0 ? 1 : 0));
        s.open("index/homeGuideBar", c -> s.rows("guideTabs"));
        s.open("index/homeBanner", c -> obj("adBanners", CommonApi.banners(s, 1), "notices",
                s.rows("notices").stream().map(n -> obj("title", n.get("title"), "uuid", n.get("uuid")))
                        .collect(Collectors.toList())));
        s.open("index/homeLiveLesson", c -> c.page(lessons(s, c)));
        s.open("index/homeCourseVideo", c -> c.page(s.rows("courses")));
        s.open("index/homeCourseVideoSort", c -> c.page(s.rows("courses").stream()
                .sorted(Comparator.comparingInt((JsonObject r) -> r.get("playNumber").getAsInt()).reversed())
                .collect(Collectors.toList())));
        s.open("index/homeCourseHot", c -> c.page(where(s, "courses", r -> r.get("hot").getAsBoolean())));

        // class tab
        s.open("course/video/classification", c -> s.rows("categories").stream()
                .map(r -> obj("id", r.get("id"), "name", r.get("name"))).collect(Collectors.toList()));
        s.open("course/video/classificationDetails", c -> {
            JsonObject category = s.find("categories", "id", c.str("id"));
            if (category == null) throw new Refusal("分类不存在");
            return obj("bannerVos", CommonApi.banners(s, 4), "courseRealVideoCategories", category.get("children"));
        });

        // live tab
        s.open("courseLive/booking", c -> c.page(s.rows("liveSeries").stream()
                .map(r -> withBuy(s, c, r, 1)).collect(Collectors.toList())));
        s.open("courseLive/list", c -> c.page(lessons(s, c)));
        s.open("courseLive/wonderfulReview", c -> c.page(s.rows("replays")));

        // store tab
        s.open("mall/homeBanner", c -> CommonApi.banners(s, 2));
        s.open("mall/getLatestSearch", c -> obj("history", latestSearch(s, c, 2),
                "cartFlag", where(s, "carts", r -> r.get("user").getAsString().equals(c.uid())).size()));
        s.open("mall/homeGoodsCategories", c -> s.rows("goodsCategories"));
        s.open("mall/homeSearch", c -> c.page(where(s, "goods",
                r -> r.get("categoryId").getAsString().equals(c.str("categoryId")))));

        // mine tab
        s.user("my/baseInfo", c -> {
            JsonObject u = c.user;
            return obj("icon", u.get("icon"), "nickName", u.get("nickname"), "vipLevel", u.get("vipLevel"),
                    "level", u.get("level"), "balance", u.get("balance"),
                    "watchNumber", where(s, "follows", r -> r.get("from").getAsString().equals(c.uid())).size(),
                    "fansNumber", where(s, "follows", r -> r.get("to").getAsString().equals(c.uid())).size(),
                    "vipExpireTime", u.has("vipExpireTime") ? u.get("vipExpireTime") : null,
                    "vipDesc", u.has("vipDesc") ? u.get("vipDesc") : null,
                    "unReadMsgCount", unread(s, c),
                    "unReadDynamicCount", where(s, "dynamicNotices",
                            r -> r.get("user").getAsString().equals(c.uid()) && r.get("state").getAsInt() == 0).size());
        });
    }

    static List<JsonObject> where(BackendServer s, String table, Predicate<JsonObject> test) {
        return s.rows(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The user's unread messages. */
    static int unread(BackendServer s, Call c) {
        return where(s, "messages", r -> r.get("user").getAsString().equals(c.uid()) && r.get("state").getAsInt() == 0).size();
    }

    /** What the user searched for last (types 1 courses, 2 goods), or "". */
    static String latestSearch(BackendServer s, Call c, int types) {
        List<JsonObject> mine = where(s, "searches",
                r -> r.get("user").getAsString().equals(c.uid()) && r.get("types").getAsInt() == types);
        return mine.isEmpty() ? "" : mine.get(mine.size() - 1).get("content").getAsString();
    }

    /** Live lessons with the user's isBuy (0 not bought, 1 bought, 2 bought with a reminder, 3 bought and live now). */
    static List<JsonObject> lessons(BackendServer s, Call c) {
        return s.rows("liveLessons").stream().map(r -> {
            JsonObject row = withBuy(s, c, r, r.get("state").getAsInt() == 1 ? 3 : 1);
            LiveApi.forUser(s, c, row);
            return row;
        }).collect(Collectors.toList());
    }

    /** A copy of the row whose isBuy is the given value when the user holds its right, else 0. */
    static JsonObject withBuy(BackendServer s, Call c, JsonObject r, int bought) {
        JsonObject row = r.deepCopy();
        row.addProperty("isBuy", s.rights.contains(c.uid() + "/" + r.get("uuid").getAsString()) ? bought : 0);
        return row;
    }
}
