package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the server's "me" tab calls (data/user.json): points, questions, feedback, messages, the
 * doctor's patients (from VisitApi's applications), the avatar, and the picture store that replaces Qiniu
 * (upload tokens, the form upload, served files, zoomed URLs).
 */
public class UserApi {

    private final StubServer server;
    /** The loaded data: grades, questions and messages, each row with its userId where it has one. */
    public final JsonObject state;
    /** Feedback records as sent: userType, userId, contact, content, pics. */
    public final JsonArray feedback = new JsonArray();
    /** "space/key" -> bytes of an upload, served at /files/space/key (space personal or public) */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** upload token -> its space */
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<String, String>();

    private UserApi(StubServer server) {
        this.server = server;
        state = server.data("user.json");
    }

    /** The sum of the doctor's grade rows as they stand now. */
    public int totalGrade(JsonObject doctor) {
        int total = 0;
        for (JsonObject grade : mine(state.getAsJsonArray("grades"), doctor)) {
            total += grade.get("actionGrade").getAsInt();
        }
        return total;
    }

    static UserApi register(StubServer server) {
        final UserApi api = new UserApi(server);
        server.secured("users_grades", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject info = new JsonObject();
                info.addProperty("totalGrade", api.totalGrade(request.doctor));
                info.add("list", api.out(api.mine(api.state.getAsJsonArray("grades"), request.doctor), "actionName", "actionTime", "actionGrade"));
                return StubServer.Reply.ok("gradeInfo", info);
            }
        });
        server.open("question_list", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                return api.questions(request, false);
            }
        });
        server.open("oftenquestion_list", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                return api.questions(request, true);
            }
        });
        server.raw("/help/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                for (JsonElement element : api.state.getAsJsonArray("questions")) {
                    JsonObject question = element.getAsJsonObject();
                    if (path.equals("/help/" + question.get("id").getAsInt() + ".html")) {
                        StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h3>" + question.get("title").getAsString()
                                + "</h3><p>" + question.get("answer").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.open("suggestion_save", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                if (empty(request.get("content")) || empty(request.get("contact"))) {
                    return StubServer.Reply.error(4, "请填写反馈内容和联系方式");
                }
                String pics = request.get("pics");
                if (pics != null && api.file(pics) == null) {
                    return StubServer.Reply.error(4, "图片不存在");
                }
                JsonObject record = new JsonObject();
                for (String key : new String[]{"userType", "userId", "contact", "content", "pics"}) {
                    record.addProperty(key, request.get(key));
                }
                api.feedback.add(record);
                return StubServer.Reply.ok();
            }
        });
        server.secured("message_list", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                int type = request.getInt("type", 0);
                String before = request.get("createTime");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject message : api.mine(api.state.getAsJsonArray("messages"), request.doctor)) {
                    if (message.get("type").getAsInt() == type
                            && (empty(before) || message.get("createTime").getAsString().compareTo(before) < 0)) {
                        rows.add(message);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
                    }
                });
                JsonArray page = api.out(rows.subList(0, Math.min(20, rows.size())), "id", "title", "appContent", "createTime", "isread");
                for (JsonElement row : page) {
                    row.getAsJsonObject().addProperty("lastPage", rows.size() <= 20 ? 1 : 0);
                }
                JsonObject message = new JsonObject();
                message.add("list", page);
                return StubServer.Reply.ok("message", message);
            }
        });
        server.secured("message_del", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonArray messages = api.state.getAsJsonArray("messages");
                for (JsonObject message : api.mine(messages, request.doctor)) {
                    if (message.get("id").getAsString().equals(request.get("id"))
                            && message.get("type").getAsInt() == request.getInt("type", 0)) {
                        messages.remove(message);
                        return StubServer.Reply.ok();
                    }
                }
                return StubServer.Reply.error(2, "消息不存在");
            }
        });
        server.secured("searchsicks", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                VisitApi visits = api.server.visits;
                String name = request.get("sickName") == null ? "" : request.get("sickName").trim();
                JsonArray list = new JsonArray();
                for (JsonObject patient : visits.patients) {
                    int count = 0;
                    for (JsonObject application : visits.applicationsOf(request.doctor)) {
                        count += application.get("sickId").getAsInt() == patient.get("sickId").getAsInt() ? 1 : 0;
                    }
                    if (count > 0 && patient.get("name").getAsString().contains(name) && list.size() < 19) {
                        JsonObject row = new JsonObject();
                        row.add("sickId", patient.get("sickId"));
                        row.add("sickName", patient.get("name"));
                        row.add("sex", patient.get("sex"));
                        row.add("age", patient.get("age"));
                        row.addProperty("visitCount", count);
                        list.add(row);
                    }
                }
                return StubServer.Reply.ok("sickList", list);
            }
        });
        server.secured("visit_sickrecords", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                VisitApi visits = api.server.visits;
                JsonObject patient = visits.patient(request.getInt("sickId", 0));
                JsonArray applyList = new JsonArray();
                boolean known = false;
                for (JsonObject application : visits.applications) {
                    if (patient != null && application.get("sickId").getAsInt() == patient.get("sickId").getAsInt()) {
                        boolean own = VisitApi.mine(application, request.doctor);
                        known |= own;
                        JsonObject row = new JsonObject();
                        row.addProperty("applyId", own ? application.get("applyId").getAsInt() : 0);
                        for (String key : new String[]{"applyTime", "finishTime", "expFinishTime", "visitStatus"}) {
                            row.add(key, application.get(key));
                        }
                        row.add("szSubject", application.get("szSubjectName"));
                        applyList.add(row);
                    }
                }
                if (!known) {
                    return StubServer.Reply.error(2, "没有该患者");
                }
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"name", "headshot", "smallHeadshot"}) {
                    profile.addProperty(key, VisitApi.s(patient, key).replaceFirst("^@/", api.server.baseUrl()));
                }
                JsonObject customer = new JsonObject();
                customer.add("sickProfile", profile);
                customer.add("applyList", applyList);
                return StubServer.Reply.ok("visitList", customer);
            }
        });
        server.open("qiniu_token", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                String space = request.get("space");
                if (!"personal".equals(space) && !"public".equals(space)) {
                    return StubServer.Reply.error(4, "space 参数错误");
                }
                String policy = "{\"scope\":\"" + space + "\",\"deadline\":2000000000}";
                String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                api.uploadTokens.put(token, space);
                return StubServer.Reply.ok("token", token);
            }
        });
        server.raw("/qiniu/up", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, byte[]> form = multipart(exchange);
                String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
                // Only membership in uploadTokens is checked here, unlike Qiniu, which also
                // verifies the token's signature and rejects it after the policy deadline.
                if (token == null || !api.uploadTokens.containsKey(token) || !form.containsKey("key") || !form.containsKey("file")) {
                    StubServer.send(exchange, 401, "application/json", "{\"error\":\"bad token or form\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String key = new String(form.get("key"), StandardCharsets.UTF_8);
                api.files.put(api.uploadTokens.get(token) + "/" + key, form.get("file"));
                // The hash is the hex of Java's Arrays.hashCode over the uploaded bytes, unlike
                // Qiniu, whose upload reply carries the file's etag hash.
                String hash = Integer.toHexString(Arrays.hashCode(form.get("file")));
                exactHeader(exchange.getResponseHeaders(), "X-Reqid", UUID.randomUUID().toString());
                StubServer.send(exchange, 200, "application/json", ("{\"key\":\"" + key + "\",\"hash\":\"" + hash + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.raw("/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // file() drops everything after '?', so a zoomed URL from qiniuzoomout gets the
                // stored bytes unchanged, unlike Qiniu, where an imageView2/1/w/W/h/H query
                // returns a thumbnail cropped to W by H.
                byte[] bytes = api.file(exchange.getRequestURI().getPath());
                if (bytes == null) {
                    StubServer.send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StubServer.send(exchange, 200, "image/jpeg", bytes);
                }
            }
        });
        server.secured("qiniuzoomout", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                String url = request.get("url");
                if (url == null || api.file(url) == null) {
                    return StubServer.Reply.error(2, "图片不存在");
                }
                return StubServer.Reply.ok("url", url + "?imageView2/1/w/" + request.getInt("smallWidth", 100)
                        + "/h/" + request.getInt("smallHeight", 100));
            }
        });
        server.secured("setheadshot", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                if (empty(request.get("headshot")) || empty(request.get("smallHeadshot"))) {
                    return StubServer.Reply.error(4, "请上传头像");
                }
                request.doctor.addProperty("headshot", request.get("headshot"));
                request.doctor.addProperty("smallHeadshot", request.get("smallHeadshot"));
                return StubServer.Reply.ok("smallHeadshot", request.get("smallHeadshot"));
            }
        });
        return api;
    }

    /** The questions of the category (only the common ones if often), each with the link of its page. */
    StubServer.Reply questions(StubServer.Request request, boolean often) {
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("categoryId").getAsInt() == request.getInt("categoryId", 0)
                    && (!often || question.get("often").getAsBoolean())) {
                JsonObject row = new JsonObject();
                row.add("title", question.get("title"));
                row.addProperty("link", server.baseUrl() + "help/" + question.get("id").getAsInt() + ".html");
                list.add(row);
            }
        }
        return StubServer.Reply.ok("list", list);
    }

    /** The upload a picture URL (or path) names: /files/space/key, a query ignored; null if none. */
    byte[] file(String url) {
        int at = url.indexOf("/files/");
        return at < 0 ? null : files.get(url.substring(at + 7).split("\\?")[0]);
    }

    /** The rows of a table that belong to the doctor (by userId). */
    List<JsonObject> mine(JsonArray table, JsonObject doctor) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : table) {
            if (row.getAsJsonObject().get("userId").getAsString().equals(doctor.get("userId").getAsString())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Copies of the rows with only the given fields. */
    JsonArray out(List<JsonObject> rows, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = new JsonObject();
            for (String key : keys) {
                copy.add(key, row.get(key));
            }
            list.add(copy);
        }
        return list;
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The parts of a multipart/form-data body: field name -> bytes. */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = new HashMap<String, byte[]>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (type == null || !type.contains("boundary=")) {
            return form;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    /**
     * Sets a response header with its name exactly as given: the JDK server writes names with the rest
     * lower-cased ("X-reqid"), but the upload SDK looks for "X-Reqid" and uploads again without it.
     */
    static void exactHeader(Headers headers, String name, String value) {
        try {
            Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers,
                    unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
            map.put(name, Collections.singletonList(value));
        } catch (Exception e) {
            headers.set(name, value);
        }
    }
}
