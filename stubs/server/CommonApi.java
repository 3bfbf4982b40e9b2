// Stand-in for the backend's common endpoints (api/app/common/*): protocols, version, banners,
// uploads. A banner's "types" is where it shows: 1 home, 2 mall, 3 mine, 4 course categories,
// 6 home ad (the numbers getAdBanner is asked with).
package server;

import static server.BackendServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import server.BackendServer.Part;
import server.BackendServer.Refusal;

final class CommonApi {

    private CommonApi() {
    }

    static void register(BackendServer s) {
        // protocolType comes as a query or as a form field; both land in params
        s.open("common/getProtocol", c -> s.rows("protocols").stream()
                .filter(r -> r.get("protocolType").getAsString().equals(c.str("protocolType")))
                .map(r -> obj("templateUuid", r.get("templateUuid"), "title", r.get("title")))
                .collect(Collectors.toList()));
        s.open("common/protocolDetail", c -> {
            JsonObject p = s.find("protocols", "templateUuid", c.str("protocolUUID"));
            if (p == null) throw new Refusal("协议不存在");
            return obj("protocolContent", p.get("protocolContent"), "title", p.get("title"));
        });
        s.open("common/getLatestVersion", c -> {
            JsonObject v = s.object("version").deepCopy();
            v.addProperty("apkUrl", s.url() + v.remove("apkPath").getAsString());
            return v;
        });
        s.open("common/getAdBanner", c -> obj("banners", banners(s, c.num("type", 0))));
        s.user("common/doUploadByMultipartFile", c -> {
            Part file = c.files.get("file");
            if (file == null || file.bytes.length == 0) throw new Refusal("请选择文件");
            String path = s.url() + "upload/" + c.num("type", 0) + "/" + (s.uploads.size() + 1) + "-"
                    + URLEncoder.encode(file.filename, StandardCharsets.UTF_8);
            s.uploads.put(path, file.bytes);
            c.msg = "上传成功";
            return obj("path", path);
        });
    }

    /** The banners of one place, in their sort order. */
    static JsonArray banners(BackendServer s, int types) {
        List<JsonObject> rows = s.rows("banners").stream()
                .filter(r -> r.get("types").getAsInt() == types)
                .sorted(Comparator.comparingInt(r -> r.get("sort").getAsInt()))
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
