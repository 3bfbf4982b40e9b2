// Stand-in for the backend's store, cart and address endpoints (api/app/mall/details and
// appraisals, api/app/my/cart/*, api/app/my/address/*), and the catalogue helpers OrderApi shares:
// anything sold (goods, course rows of CourseApi, video packages, live series, offline courses) is
// found by its uuid in its table; goods go in cart 2, the rest in cart 1. A live lesson without a
// price of its own is sold as its series.
package server;

import static server.BackendServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

final class MallApi {

    /**
     * Catalogue tables and the kind of what they sell, the tabs of the order lists: 0 goods,
     * 1 course, 2 video, 3 live, 4 offline; "courses" rows are courses (types 3) or videos.
     */
    static final String[][] CATALOG = {{"goods", "0"}, {"courses", "2"}, {"videoPackages", "2"},
            {"liveLessons", "3"}, {"liveSeries", "3"}, {"offlineCourses", "4"}};

    /** Appraisal labels: 1 all, 2 with pictures or video, 3 good (4-5 stars), 4 medium and bad. */
    private static final String[] LABELS = {"全部", "有图/视频", "好评", "中差评"};

    private MallApi() {
    }

    /** A catalogue row and its kind. */
    static final class Item {
        final JsonObject row;
        final int kind;

        Item(JsonObject row, int kind) {
            this.row = row;
            this.kind = kind;
        }

        Item(String[] table, JsonObject row) {
            this(row, table[0].equals("courses") && row.get("types").getAsInt() == 3 ? 1 : Integer.parseInt(table[1]));
        }

        String uuid() {
            return row.get("uuid").getAsString();
        }

        String title() {
            return text(row, "name", "title");
        }

        String cover() {
            return text(row, "coverPicture", "coverUrl");
        }

        double price() {
            return number(row, "marketPrice", "price", "pckPrice", "subscriptionPrice", "totalPrice");
        }

        double vipPrice() {
            return row.has("vipPrice") || row.has("pckVipPrice") ? number(row, "vipPrice", "pckVipPrice") : price();
        }

        /** What a member (vipLevel > 0) or anyone else pays for one. */
        double priceFor(JsonObject user) {
            return user.get("vipLevel").getAsInt() > 0 ? vipPrice() : price();
        }

        int types() {
            return row.has("types") ? row.get("types").getAsInt() : kind == 0 ? 7 : kind;
        }

        /** Goods taken off the shelf can no longer be bought. */
        boolean valid() {
            return kind != 0 || !row.has("onShelf") || row.get("onShelf").getAsBoolean();
        }

        int cartTypes() {
            return kind == 0 ? 2 : 1;
        }
    }

    static void register(BackendServer s) {
        // goods detail and appraisals
        s.open("mall/details", c -> {
            Item goods = goods(s, c.str("uuid"));
            JsonObject r = goods.row;
            JsonArray slideshow = r.has("slideshow") ? r.getAsJsonArray("slideshow") : new JsonArray();
            if (slideshow.size() == 0) slideshow.add(goods.cover());
            JsonObject favorite = first(s, "favorites", f -> text(f, "user").equals(c.uid()) && text(f, "uuid").equals(goods.uuid()));
            return obj("uuid", goods.uuid(), "name", goods.title(), "marketPrice", goods.price(), "vipPrice", goods.vipPrice(),
                    "slideshow", slideshow, "details", r.has("details") ? r.get("details") : new JsonArray(),
                    "soldQuantity", number(r, "soldQuantity"), "appraise", appraisals(s, goods.uuid(), 1).size(),
                    "isFavorites", favorite == null ? "" : text(favorite, "recordUUID", "uuid"),
                    "isRange", r.has("isRange") ? r.get("isRange").getAsInt() : 0);
        });
        s.open("mall/appraise", c -> {
            String uuid = goods(s, c.str("uuid")).uuid();
            JsonArray keywords = new JsonArray();
            for (int label = 1; label <= LABELS.length; label++) {
                int num = appraisals(s, uuid, label).size();
                if (num > 0) keywords.add(obj("id", label, "name", LABELS[label - 1], "num", num));
            }
            return obj("keywords", keywords, "appraiseDetailsVos", c.page(views(appraisals(s, uuid, 1))));
        });
        s.open("mall/appraiseByLabel", c -> c.page(views(appraisals(s, goods(s, c.str("uuid")).uuid(), c.num("LabelId", 1)))));

        // cart
        s.user("my/cart/add", c -> {
            Item item = item(s, c.str("goodsUUID"));
            if (item == null) throw new Refusal("商品不存在");
            if (!item.valid()) throw new Refusal("商品已下架");
            int quantity = c.num("quantity", 1);
            if (quantity < 1) throw new Refusal("数量有误");
            JsonObject line = first(s, "carts", r -> text(r, "user").equals(c.uid()) && text(r, "goodsUUID").equals(item.uuid()));
            if (line != null && item.kind != 0) throw new Refusal("已在购物车中");
            if (line != null) {
                line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
            } else {
                s.add("carts", obj("uuid", "cart" + s.newToken().substring(0, 10), "user", c.uid(),
                        "goodsUUID", item.uuid(), "quantity", item.kind == 0 ? quantity : 1, "cartTypes", item.cartTypes()));
            }
            c.msg = "已加入购物车";
            return "";
        });
        s.user("my/cart/list", c -> {
            List<JsonObject> lines = cart(s, c, r -> r.get("cartTypes").getAsInt() == c.num("cartTypes", 2));
            JsonArray valid = new JsonArray();
            JsonArray invalid = new JsonArray();
            for (JsonObject line : lines) {
                Item item = item(s, text(line, "goodsUUID"));
                boolean ok = item != null && item.valid();
                (ok ? valid : invalid).add(obj("cartUUID", text(line, "uuid"),
                        "title", item == null ? "" : item.title(), "simpleIntroduce", item == null ? "" : text(item.row, "simpleIntroduce"),
                        "coverUrl", item == null ? "" : item.cover(), "types", item == null ? 0 : item.types(),
                        "price", item == null ? 0 : item.price(), "vipPrice", item == null ? 0 : item.vipPrice(),
                        "quantity", line.get("quantity").getAsInt(), "isInvalid", ok ? 0 : 1, "property", ""));
            }
            return obj("validList", valid, "invalidList", invalid);
        });
        s.user("my/cart/guessYouLike", c -> {
            List<String> inCart = cart(s, c, r -> true).stream().map(r -> text(r, "goodsUUID")).collect(Collectors.toList());
            List<JsonObject> out = new ArrayList<>();
            for (String[] t : CATALOG) {
                for (JsonObject r : s.rows(t[0])) {
                    Item item = new Item(t, r);
                    if (item.cartTypes() != c.num("goodsTypes", 2) || !item.valid() || inCart.contains(item.uuid())) continue;
                    out.add(obj("goodsUUID", item.uuid(), "title", item.title(), "coverUrl", item.cover(),
                            "price", item.price(), "vipPrice", item.vipPrice(), "types", item.types()));
                }
            }
            return out;
        });
        s.user("my/cart/subOrAdd", c -> {
            JsonObject line = cartLine(s, c, c.str("cartUUID"));
            int quantity = line.get("quantity").getAsInt() + (c.str("optStyle").equals("1") ? 1 : -1);
            if (quantity < 1) throw new Refusal("数量不能再少了");
            line.addProperty("quantity", quantity);
            return "";
        });
        s.user("my/cart/del", c -> {
            List<String> ids = c.list("cartUUIDList");
            List<JsonObject> lines = cart(s, c, r -> ids.contains(text(r, "uuid")));
            if (lines.isEmpty()) throw new Refusal("请选择要删除的商品");
            s.remove("carts", lines::contains);
            c.msg = "删除成功";
            return "";
        });
        s.user("my/cart/clearInvalidGoods", c -> {
            s.remove("carts", cart(s, c, r -> {
                Item item = item(s, text(r, "goodsUUID"));
                return item == null || !item.valid();
            })::contains);
            c.msg = "已清空失效商品";
            return "";
        });

        // shipping addresses
        s.user("my/address/list", c -> c.page(addresses(s, c).stream()
                .sorted(Comparator.comparingInt((JsonObject r) -> -r.get("state").getAsInt()))
                .map(r -> obj("id", r.get("id"), "addressName", r.get("addressName"), "phone", r.get("phone"),
                        "state", r.get("state"), "detailsAddress", fullAddress(r)))
                .collect(Collectors.toList())));
        s.user("my/address/detailsOne", c -> {
            JsonObject out = address(s, c, c.str("id")).deepCopy();
            out.remove("user");
            return out;
        });
        s.user("my/address/addOrUpdate", c -> {
            if (c.str("addressName").trim().isEmpty()) throw new Refusal("请填写收货人");
            if (!c.str("phone").matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
            if (c.str("province").isEmpty() || c.str("detailsAddress").trim().isEmpty()) throw new Refusal("请填写完整地址");
            JsonObject row;
            if (c.params.containsKey("id")) {
                row = address(s, c, c.str("id"));
            } else {
                int id = s.rows("addresses").stream().mapToInt(r -> r.get("id").getAsInt()).max().orElse(0) + 1;
                row = obj("id", id, "user", c.uid());
                s.add("addresses", row);
            }
            for (String key : new String[]{"addressName", "phone", "province", "city", "area", "street", "detailsAddress"}) {
                row.addProperty(key, c.str(key).trim());
            }
            row.addProperty("state", 0);
            if (c.str("state").equals("1")) makeDefault(s, c, row);
            c.msg = "保存成功";
            return "";
        });
        s.user("my/address/delAddress", c -> {
            for (String id : c.str("ids").split(",")) {
                JsonObject row = address(s, c, id.trim());
                s.remove("addresses", r -> r == row);
            }
            c.msg = "删除成功";
            return "";
        });
        s.user("my/address/setAsDefault", c -> {
            makeDefault(s, c, address(s, c, c.str("id")));
            return "";
        });

        OrderApi.register(s);
    }

    // ---- catalogue ----

    /** The catalogue row with the uuid, or null. */
    static Item item(BackendServer s, String uuid) {
        for (String[] t : CATALOG) {
            JsonObject row = s.find(t[0], "uuid", uuid);
            if (row != null && t[0].equals("liveLessons") && !row.has("price") && row.has("series")) return item(s, text(row, "series"));
            if (row != null) return new Item(t, row);
        }
        return null;
    }

    private static Item goods(BackendServer s, String uuid) {
        JsonObject row = s.find("goods", "uuid", uuid);
        if (row == null) throw new Refusal("商品不存在");
        return new Item(row, 0);
    }

    // ---- cart ----

    static List<JsonObject> cart(BackendServer s, Call c, Predicate<JsonObject> test) {
        return HomeApi.where(s, "carts", r -> text(r, "user").equals(c.uid()) && test.test(r));
    }

    private static JsonObject cartLine(BackendServer s, Call c, String uuid) {
        List<JsonObject> lines = cart(s, c, r -> text(r, "uuid").equals(uuid));
        if (lines.isEmpty()) throw new Refusal("购物车中没有该商品");
        return lines.get(0);
    }

    // ---- appraisals ----

    /** The goods' appraisals under a label, newest first. */
    private static List<JsonObject> appraisals(BackendServer s, String goodsUuid, int label) {
        return HomeApi.where(s, "appraisals", r -> {
            int stars = r.get("starCount").getAsInt();
            boolean media = r.getAsJsonArray("imgs").size() > 0 || !text(r, "videoUrl").isEmpty();
            return text(r, "goodsUUID").equals(goodsUuid)
                    && (label == 1 || label == 2 && media || label == 3 && stars >= 4 || label == 4 && stars < 4);
        }).stream().sorted(Comparator.comparing((JsonObject r) -> text(r, "createTime")).reversed()).collect(Collectors.toList());
    }

    /** AppraiseDetailsVosModel rows: pictures are appraiseMaps of type "0", a video one of type "1". */
    private static List<JsonObject> views(List<JsonObject> appraisals) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : appraisals) {
            JsonArray maps = new JsonArray();
            for (JsonElement pic : r.getAsJsonArray("imgs")) maps.add(obj("type", "0", "pic", pic.getAsString(), "videoLink", ""));
            if (!text(r, "videoUrl").isEmpty()) maps.add(obj("type", "1", "pic", "", "videoLink", text(r, "videoUrl")));
            out.add(obj("memberId", r.get("memberId"), "nickname", r.get("nickname"), "headImg", r.get("headImg"),
                    "vipLevel", r.get("vipLevel"), "level", r.get("level"), "starCount", r.get("starCount"),
                    "appraiseWords", r.get("words"), "appraiseMaps", maps, "reply", r.get("reply"),
                    "createTime", r.get("createTime"), "timeAgo", timeAgo(text(r, "createTime"))));
        }
        return out;
    }

    private static String timeAgo(String time) {
        try {
            long minutes = (System.currentTimeMillis() - format().parse(time).getTime()) / 60_000;
            if (minutes < 1) return "刚刚";
            if (minutes < 60) return minutes + "分钟前";
            if (minutes < 24 * 60) return minutes / 60 + "小时前";
            return minutes / (24 * 60) + "天前";
        } catch (ParseException e) {
            return time;
        }
    }

    // ---- addresses ----

    static List<JsonObject> addresses(BackendServer s, Call c) {
        return HomeApi.where(s, "addresses", r -> text(r, "user").equals(c.uid()));
    }

    /** The user's address with the id. */
    static JsonObject address(BackendServer s, Call c, String id) {
        for (JsonObject r : addresses(s, c)) {
            if (r.get("id").getAsString().equals(id)) return r;
        }
        throw new Refusal("收货地址不存在");
    }

    static String fullAddress(JsonObject r) {
        return text(r, "province") + text(r, "city") + text(r, "area") + text(r, "street") + text(r, "detailsAddress");
    }

    private static void makeDefault(BackendServer s, Call c, JsonObject row) {
        addresses(s, c).forEach(r -> r.addProperty("state", 0));
        row.addProperty("state", 1);
    }

    // ---- plain helpers ----

    static JsonObject first(BackendServer s, String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = HomeApi.where(s, table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first of the fields the row has, as text; "" when it has none. */
    static String text(JsonObject row, String... keys) {
        for (String key : keys) {
            if (row.has(key) && !row.get(key).isJsonNull()) return row.get(key).getAsString();
        }
        return "";
    }

    /** The first of the fields the row has, as a number (prices may be written as text); 0 when none. */
    static double number(JsonObject row, String... keys) {
        for (String key : keys) {
            if (row.has(key) && !row.get(key).isJsonNull()) return row.get(key).getAsDouble();
        }
        return 0;
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    static String now() {
        return format().format(new Date());
    }
}
