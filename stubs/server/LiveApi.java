// Stand-in for the backend's live endpoints (api/app/courseLive/*: series and lesson details,
// reminders, replays with their intro, chat, notes and homework) and the user's homework under
// api/app/my/*. A live lesson is bought with a right on it or on its series ("series"); only a
// test's grantRight gives one. Homework ("jobs") belongs to a replay or lesson ("live"); the user's
// answers are kept in "memberJobs" once submitted, and graded then: questions of types 1-4 against
// correctOption, a question-and-answer (other types) is left to the teacher and scores nothing.
package server;

import static server.BackendServer.obj;
import static server.CourseApi.dbl;
import static server.CourseApi.mine;
import static server.CourseApi.num;
import static server.CourseApi.str;
import static server.HomeApi.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

final class LiveApi {

    private LiveApi() {
    }

    static void register(BackendServer s) {
        s.open("courseLive/bookingDetails", c -> {
            JsonObject series = s.find("liveSeries", "uuid", c.str("uuid"));
            if (series == null) throw new Refusal("直播不存在");
            List<JsonObject> lessons = HomeApi.lessons(s, c).stream()
                    .filter(l -> str(l, "series").equals(str(series, "uuid")))
                    .map(l -> obj("title", str(l, "title"), "uuid", str(l, "uuid"), "coverUrl", str(l, "coverUrl"),
                            "lecturerName", str(l, "lecturerName"), "favoriteNumber", num(l, "favoriteNumber"),
                            "state", num(l, "state"), "isBuy", num(l, "isBuy"), "liveStreamTime", str(l, "liveStreamTime")))
                    .collect(Collectors.toList());
            return obj("title", str(series, "title"), "uuid", str(series, "uuid"), "coverUrl", str(series, "coverUrl"),
                    "lessonIntroduce", str(series, "lessonIntroduce"), "price", dbl(series, "price"),
                    "vipPrice", dbl(series, "vipPrice"),
                    "isPermission", s.rights.contains(c.uid() + "/" + str(series, "uuid")) ? 1 : 0,
                    "isFavorites", CourseApi.favorite(s, c, str(series, "uuid"), 4), "courseLiveLessons", lessons);
        });
        s.open("courseLive/getLiveLessonDetail", c -> {
            JsonObject l = s.find("liveLessons", "uuid", c.str("uuid"));
            if (l == null) throw new Refusal("直播不存在");
            long bought = s.rights.stream().filter(x -> x.endsWith("/" + str(l, "uuid"))
                    || !str(l, "series").isEmpty() && x.endsWith("/" + str(l, "series"))).count();
            // types is the order type of a live lesson
            return obj("lecturerName", str(l, "lecturerName"), "lecturerHeadimg", str(l, "lecturerHeadimg"),
                    "lecturerIntroduce", str(l, "lecturerIntroduce"), "lessonIntroduce", str(l, "lessonIntroduce"),
                    "id", String.valueOf(s.rows("liveLessons").indexOf(l) + 1), "title", str(l, "title"),
                    "uuid", str(l, "uuid"), "coverUrl", str(l, "coverUrl"), "purchaseNumber", bought, "types", 4,
                    "liveStreamTime", str(l, "liveStreamTime"), "state", num(l, "state"));
        });
        // type: 0 in the app, 1 by SMS. One reminder per user and lesson; a new one replaces it.
        s.user("courseLive/remind", c -> {
            JsonObject l = s.find("liveLessons", "uuid", c.str("uuid"));
            if (l == null) throw new Refusal("直播不存在");
            if (!bought(s, c, l)) throw new Refusal("购买后才能设置提醒");
            LocalDateTime at;
            try {
                at = LocalDateTime.parse(c.str("remindTime"), CourseApi.TIME);
            } catch (DateTimeParseException e) {
                throw new Refusal("提醒时间格式不正确");
            }
            if (at.isAfter(LocalDateTime.parse(str(l, "liveStreamTime"), CourseApi.TIME))) {
                throw new Refusal("提醒时间不能晚于开播时间");
            }
            JsonObject r = reminderOf(s, c, str(l, "uuid"));
            if (r == null) {
                r = obj("user", c.uid(), "uuid", str(l, "uuid"));
                s.add("reminders", r);
            }
            r.addProperty("remindTime", c.str("remindTime"));
            r.addProperty("type", c.num("type", 0));
            c.msg = "提醒设置成功";
            return "";
        });

        // replays (a replay's or a lesson's uuid)
        s.open("courseLive/wonderfulReviewDetails", c -> {
            JsonObject r = lessonOrRefuse(s, c.str("uuid"));
            if (str(r, "videoId").isEmpty()) throw new Refusal("回放暂未生成");
            CourseApi.watched(s, c, r, 4);
            return obj("videoId", str(r, "videoId"), "fileUrl", "", "playAuth", CourseApi.playAuth(s, str(r, "videoId")));
        });
        s.open("courseLive/wonderfulReviewIntroduction", c -> {
            JsonObject r = lessonOrRefuse(s, c.str("uuid"));
            return obj("lecturerName", str(r, "lecturerName"), "lecturerHeadimg", str(r, "lecturerHeadimg"),
                    "lecturerIntroduce", str(r, "lecturerIntroduce"), "lessonIntroduce", str(r, "lessonIntroduce"));
        });
        s.open("courseLive/wonderfulReviewInteraction", c -> {
            String live = str(lessonOrRefuse(s, c.str("uuid")), "uuid");
            return c.page(where(s, "liveChats", m -> str(m, "live").equals(live)).stream()
                    .map(m -> obj("nickName", str(m, "nickName"), "headimgUrl", str(m, "headimgUrl"),
                            "timeAgo", CourseApi.timeAgo(str(m, "createTime")), "messages", str(m, "messages")))
                    .collect(Collectors.toList()));
        });
        s.user("courseLive/note", c -> {
            String live = str(lessonOrRefuse(s, c.str("uuid")), "uuid");
            return c.page(CourseApi.notes(s, c, 1, live).stream()
                    .map(n -> obj("nickName", str(c.user, "nickname"), "headimgUrl", str(c.user, "icon"),
                            "timeAgo", CourseApi.timeAgo(str(n, "createTime")), "messages", str(n, "messages")))
                    .collect(Collectors.toList()));
        });
        s.user("courseLive/writeNote", c -> {
            CourseApi.writeNote(s, c, 1, str(lessonOrRefuse(s, c.str("uuid")), "uuid"));
            return "";
        });

        // homework
        s.user("courseLive/viewJobDetail", c -> {
            String live = str(lessonOrRefuse(s, c.str("uuid")), "uuid");
            List<JsonObject> jobs = where(s, "jobs", j -> str(j, "live").equals(live));
            if (jobs.isEmpty()) {
                return obj("currentNo", 0, "totalNo", 0, "state", 0, "totalPoint", 0, "memberJobUUID", "",
                        "question", new JsonArray());
            }
            return jobDetail(s, c, jobs.get(0));
        });
        s.user("my/liveViewJobDetail", c -> jobDetail(s, c, jobOf(s, c, c.str("memberJobUUID"))));
        s.user("courseLive/submitMyJob", c -> {
            JsonObject job = jobOf(s, c, c.str("memberJobUUID"));
            JsonObject done = memberJob(s, c, job);
            if (done != null && num(done, "state") == 2) throw new Refusal("作业已提交");
            JsonObject answers = CourseApi.parse(c.str("answer"));
            int score = 0;
            for (JsonElement e : job.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                String answer = str(answers, str(q, "id")).trim();
                if (answer.isEmpty()) throw new Refusal("请完成全部题目后提交");
                if (correct(q, answer)) score += num(q, "point");
            }
            JsonObject mj = obj("memberJobUUID", c.str("memberJobUUID"), "user", c.uid(), "job", str(job, "uuid"),
                    "state", 2, "answers", answers, "totalPoint", score);
            s.add("memberJobs", mj);
            c.msg = "提交成功，得分" + score;
            return "";
        });
        s.user("my/getMyJobs", c -> c.page(s.rows("jobs").stream().map(j -> {
            JsonObject r = lesson(s, str(j, "live"));
            JsonObject done = memberJob(s, c, j);
            int state = done == null ? 1 : num(done, "state");
            return obj("coverUrl", str(r, "coverUrl"), "title", str(r, "title"), "lecturerName", str(r, "lecturerName"),
                    "lecturerHeadimg", str(r, "lecturerHeadimg"), "liveStreamTime", str(r, "liveStreamTime"),
                    "lessonIntroduce", str(r, "lessonIntroduce"), "state", state,
                    "stateStr", state == 2 ? "查看评分" : "开始答题", "memberJobUUID", memberJobUuid(c, j),
                    "liveUuid", str(j, "live"));
        }).collect(Collectors.toList())));
    }

    /** A replay or live lesson by uuid, or null. */
    static JsonObject lesson(BackendServer s, String uuid) {
        JsonObject r = s.find("replays", "uuid", uuid);
        return r != null ? r : s.find("liveLessons", "uuid", uuid);
    }

    private static JsonObject lessonOrRefuse(BackendServer s, String uuid) {
        JsonObject r = lesson(s, uuid);
        if (r == null) throw new Refusal("直播不存在");
        return r;
    }

    private static boolean bought(BackendServer s, Call c, JsonObject l) {
        return s.rights.contains(c.uid() + "/" + str(l, "uuid")) || s.rights.contains(c.uid() + "/" + str(l, "series"));
    }

    private static JsonObject reminderOf(BackendServer s, Call c, String lesson) {
        List<JsonObject> found = where(s, "reminders", r -> mine(c, r) && str(r, "uuid").equals(lesson));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The user's side of a live lesson row (a copy with isBuy): a right on its series counts as
     * bought, and a bought lesson with a reminder shows isBuy 2 and the minutes before the start.
     */
    static void forUser(BackendServer s, Call c, JsonObject row) {
        if (num(row, "isBuy") == 0 && bought(s, c, row)) row.addProperty("isBuy", num(row, "state") == 1 ? 3 : 1);
        JsonObject r = reminderOf(s, c, str(row, "uuid"));
        String minutes = "";
        if (r != null) {
            minutes = String.valueOf(Duration.between(LocalDateTime.parse(str(r, "remindTime"), CourseApi.TIME),
                    LocalDateTime.parse(str(row, "liveStreamTime"), CourseApi.TIME)).toMinutes());
            if (num(row, "isBuy") == 1) row.addProperty("isBuy", 2);
        }
        row.addProperty("remindMin", minutes);
    }

    // ---- homework ----

    /** The member job uuid of the user for a job: one per user and job. */
    private static String memberJobUuid(Call c, JsonObject job) {
        return "mj-" + c.uid() + "-" + str(job, "uuid");
    }

    private static JsonObject jobOf(BackendServer s, Call c, String memberJobUUID) {
        for (JsonObject j : s.rows("jobs")) {
            if (memberJobUuid(c, j).equals(memberJobUUID)) return j;
        }
        throw new Refusal("作业不存在");
    }

    /** The user's submitted answers to the job, or null. */
    private static JsonObject memberJob(BackendServer s, Call c, JsonObject job) {
        List<JsonObject> found = where(s, "memberJobs", m -> mine(c, m) && str(m, "job").equals(str(job, "uuid")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean correct(JsonObject q, String answer) {
        int types = num(q, "types");
        if (types < 1 || types > 4) return false;
        return str(q, "correctOption").replace(" ", "").equals(answer.replace(" ", ""));
    }

    /** LiveJobDetailModel: the answers, correct options and explanations show once it is graded. */
    private static JsonObject jobDetail(BackendServer s, Call c, JsonObject job) {
        JsonObject done = memberJob(s, c, job);
        boolean graded = done != null && num(done, "state") == 2;
        JsonArray questions = job.getAsJsonArray("questions");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            String answer = graded ? str(done.getAsJsonObject("answers"), str(q, "id")) : "";
            String file = "";
            // a question-and-answer answer is "text,uploaded path"
            int comma = answer.lastIndexOf(',');
            if (comma >= 0 && s.uploads.containsKey(answer.substring(comma + 1))) {
                file = answer.substring(comma + 1);
                answer = answer.substring(0, comma);
            }
            JsonArray options = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                options.add(obj("optionId", num(o, "optionId"), "optionTitle", str(o, "optionTitle"),
                        "generalOptions", str(o, "generalOptions")));
            }
            out.add(obj("detailId", num(q, "id"), "jobMemberId", CourseApi.memberId(s, c.uid()),
                    "jobQuestionId", num(q, "id"), "isCorrect", graded && correct(q, answer) ? 1 : 0,
                    "answer", answer, "questionTitle", str(q, "questionTitle"),
                    "correctOption", graded ? str(q, "correctOption") : "", "fileUrl", file,
                    "typeStr", str(q, "typeStr"), "types", num(q, "types"), "point", num(q, "point"),
                    "nextQuestionId", i + 1 < questions.size() ? num(questions.get(i + 1).getAsJsonObject(), "id") : 0,
                    "previousQuestionId", i > 0 ? num(questions.get(i - 1).getAsJsonObject(), "id") : 0,
                    "explanation", graded ? str(q, "explanation") : "", "options", options));
        }
        return obj("currentNo", 1, "totalNo", out.size(), "state", graded ? 2 : 1,
                "totalPoint", graded ? num(done, "totalPoint") : 0, "memberJobUUID", memberJobUuid(c, job),
                "question", out);
    }
}
