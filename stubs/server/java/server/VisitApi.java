package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's follow-up (随访) calls (data/visits.json): counts and the five lists,
 * applications, decline, plans, templates, timelines, reports, comments and picture marks.
 * Other areas reach the patients and applications through the server's {@code visits} field.
 */
public class VisitApi {

    private static final String[] LISTS = {"", "visitpending", "visitexecuting", "visitfinished", "visitrejected", "visitexited"};

    public final List<JsonObject> patients = new ArrayList<JsonObject>();
    /** Every application: applyId, sickId, doctorId, visitStatus (1-5), dates, records, phases. */
    public final List<JsonObject> applications = new ArrayList<JsonObject>();
    public final List<JsonObject> templates = new ArrayList<JsonObject>();
    final JsonArray diseases;
    final JsonObject notes, reasons;
    private final StubServer server;
    private long nextId = 900000;

    VisitApi(StubServer server) {
        this.server = server;
        JsonObject data = server.data("visits.json");
        for (JsonElement e : data.getAsJsonArray("patients")) patients.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("applications")) applications.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("templates")) templates.add(e.getAsJsonObject());
        diseases = data.getAsJsonArray("diseases");
        notes = data.getAsJsonObject("notes");
        reasons = data.getAsJsonObject("reasons");
    }

    static VisitApi register(StubServer server) {
        final VisitApi api = new VisitApi(server);
        for (final String name : new String[]{"visitstat", "agreedescp", "visitpending", "visitexecuting", "visitfinished",
                "visitrejected", "visitexited", "sic_visit_appdetails", "sic_visit_appreject", "sic_visit_exelist",
                "sic_visit_exelist_v102", "reportcompliance", "reportcheckitems", "visit_comment", "exemarkpic",
                "template_list", "template_detail", "template_custom", "delete_template", "plansave"}) {
            server.secured(name, new StubServer.Call() {
                public StubServer.Reply handle(StubServer.Request request) {
                    return api.call(name, request);
                }
            });
        }
        return api;
    }

    public JsonObject patient(int sickId) {
        for (JsonObject p : patients) if (i(p, "sickId") == sickId) return p;
        return null;
    }

    /** The doctor's applications, newest first. */
    public List<JsonObject> applicationsOf(JsonObject doctor) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : applications) if (mine(a, doctor)) list.add(a);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "applyTime").compareTo(s(a, "applyTime"));
            }
        });
        return list;
    }

    /** The doctor's own templates. */
    public List<JsonObject> templatesOf(JsonObject doctor) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : templates) if (i(t, "doctorId") == doctor.get("userId").getAsInt()) list.add(t);
        return list;
    }

    static int i(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean mine(JsonObject application, JsonObject doctor) {
        return i(application, "doctorId") == doctor.get("userId").getAsInt();
    }

    private JsonObject application(StubServer.Request r) {
        for (JsonObject a : applications) {
            if (String.valueOf(i(a, "applyId")).equals(r.get("applyId")) && mine(a, r.doctor)) return a;
        }
        return null;
    }

    private JsonArray phases(JsonObject a) {
        return a.has("phases") ? a.getAsJsonArray("phases") : new JsonArray();
    }

    private JsonObject phase(JsonObject doctor, String phaseId) {
        for (JsonObject a : applications) {
            if (!mine(a, doctor)) continue;
            for (JsonElement p : phases(a)) if (s(p.getAsJsonObject(), "phaseId").equals(phaseId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** The phase the visit is at: the first not yet visited, else the last. */
    private JsonObject current(JsonObject a) {
        JsonArray phases = phases(a);
        for (JsonElement p : phases) if (i(p.getAsJsonObject(), "fuZhenStatus") == 0) return p.getAsJsonObject();
        return phases.size() > 0 ? phases.get(phases.size() - 1).getAsJsonObject() : null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) ? from.get(k) : null);
        return o;
    }

    /** Pictures are stored as "@/path"; the reply carries this stand-in's address. */
    private StubServer.Reply ok(String className, JsonElement data) {
        String json = StubServer.GSON.toJson(data).replace("\"@/", "\"" + server.baseUrl());
        return StubServer.Reply.ok(className, JsonParser.parseString(json));
    }

    private static StubServer.Reply refuse(String msg) {
        return StubServer.Reply.error(2, msg);
    }

    StubServer.Reply call(String name, StubServer.Request r) {
        JsonObject doctor = r.doctor;
        boolean joined = i(doctor, "subjectJoined") == 1;
        int status = java.util.Arrays.asList(LISTS).indexOf(name);
        if (status > 0 || name.equals("visitstat")) {
            if (!joined) return StubServer.Reply.error(12001, "您还没有加入此专科的随访");
            List<JsonObject> mine = applicationsOf(doctor);
            JsonArray out = new JsonArray();
            if (status < 0) {
                int[] counts = new int[6];
                for (JsonObject a : mine) counts[i(a, "visitStatus")]++;
                for (int k = 1; k <= 5; k++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("count", counts[k]);
                    out.add(c);
                }
                return ok("visitStat", out);
            }
            int page = Math.max(1, r.getInt("page", 1)), n = 0;
            for (JsonObject a : mine) {
                if (i(a, "visitStatus") != status || n++ < (page - 1) * 20 || out.size() == 20) continue;
                JsonObject p = patient(i(a, "sickId"));
                JsonObject row = copy(a, "applyId", "sickId", "applyTime", "finishTime", "expFinishTime", "fuZhenStatus",
                        "reportStatus", "caseHistoryRate", "stars");
                row.add("sex", p.get("sex"));
                row.add("sickName", p.get("name"));
                row.add("headshot", p.get("headshot"));
                row.add("smallHeadshot", p.get("smallHeadshot"));
                JsonObject phase = current(a);
                row.addProperty("timePoint", i(phase, "timePoint"));
                int unit = a.has("templ") ? i(a.getAsJsonObject("templ"), "cycleUnit") : 2;
                if (status == 3) row.addProperty("cycleUnit", String.valueOf(unit));
                else row.addProperty("cycleUnit", unit);
                out.add(row);
            }
            return ok("waitingSicks", out);
        }
        switch (name) {
            case "agreedescp":
                doctor.addProperty("subjectJoined", 1);
                return StubServer.Reply.ok();
            case "sic_visit_appdetails": {
                JsonObject a = application(r);
                if (a == null) return refuse("没有找到该随访申请");
                JsonObject p = patient(i(a, "sickId"));
                JsonObject d = copy(a, "applyTime", "finishTime", "reasonDesc", "cases", "medicines", "items");
                d.add("profile", copy(p, "sickId", "name", "sex", "age", "smallHeadshot", "headshot", "birthday"));
                d.add("pastHistory", p.get("pastHistory"));
                d.addProperty("visitStatus", s(a, "visitStatus"));
                JsonArray relations = new JsonArray();
                for (JsonObject o : applications) {
                    if (o == a || i(o, "sickId") != i(a, "sickId")) continue;
                    JsonObject rel = copy(o, "applyId", "applyTime", "szSubject", "szSubjectName", "disease", "diseaseName", "visitStartDate");
                    rel.add("expectedFinishTime", o.get("expFinishTime"));
                    relations.add(rel);
                }
                d.add("relations", relations);
                return ok("details", d);
            }
            case "sic_visit_appreject": {
                JsonObject a = application(r);
                int reasonId = r.getInt("reasonId", -1);
                String other = r.get("otherReason");
                if (a == null || i(a, "visitStatus") != 1) return refuse("该申请已处理");
                if (reasonId != 0 && !reasons.has(String.valueOf(reasonId)) || reasonId == 0 && (other == null || other.trim().isEmpty())) {
                    return StubServer.Reply.error(4, "请选择拒绝理由");
                }
                a.addProperty("visitStatus", 4);
                a.addProperty("finishTime", LocalDate.now().toString());
                a.addProperty("reasonDesc", other != null && !other.trim().isEmpty() ? other.trim() : s(reasons, String.valueOf(reasonId)));
                return StubServer.Reply.ok();
            }
            case "sic_visit_exelist": {
                JsonObject a = application(r);
                if (a == null) return refuse("没有找到该随访");
                JsonObject apply = copy(a, "visitStatus", "reasonDesc", "visitStartDate", "expFinishTime", "finishTime",
                        "fuZhenStatus", "submittedRate", "reportStatus");
                JsonObject cur = current(a);
                apply.addProperty("curPhaseId", i(cur, "phaseId"));
                apply.addProperty("curTimePoint", i(cur, "timePoint"));
                apply.addProperty("curVisitDate", s(cur, "visitDate"));
                JsonObject t = new JsonObject();
                t.add("apply", apply);
                t.add("phases", phases(a));
                t.add("templ", a.get("templ"));
                t.add("dailynotes", a.has("dailynotes") ? a.get("dailynotes") : new JsonArray());
                return ok("timeLine", t);
            }
            case "sic_visit_exelist_v102": {
                JsonObject a = application(r);
                if (a == null) return refuse("没有找到该随访");
                LocalDate today = LocalDate.now(), from = today.minusMonths(r.getInt("month", 12));
                JsonArray signs = new JsonArray();
                if (a.has("bodysigns")) {
                    for (JsonElement e : a.getAsJsonArray("bodysigns")) {
                        LocalDate d = today.plusDays(i(e.getAsJsonObject(), "day"));
                        if (d.isBefore(from)) continue;
                        JsonObject sign = new JsonObject();
                        sign.addProperty("d", d.toString());
                        sign.add("v", e.getAsJsonObject().get("v"));
                        signs.add(sign);
                    }
                }
                JsonObject results = new JsonObject();
                results.add("bodysigns", signs);
                return ok("results", results);
            }
            case "reportcompliance": {
                JsonObject a = application(r);
                if (a == null) return refuse("没有找到该随访");
                int due = 0, done = 0;
                for (JsonElement e : phases(a)) {
                    if (s(e.getAsJsonObject(), "visitDate").compareTo(LocalDate.now().toString()) > 0) continue;
                    due++;
                    if (i(e.getAsJsonObject(), "fuZhenStatus") == 1) done++;
                }
                JsonObject c = new JsonObject();
                c.addProperty("med", i(a, "med"));
                c.addProperty("caseHistory", i(a, "caseHistoryRate"));
                c.addProperty("fuZhen", due > 0 ? done * 100 / due : phases(a).size() > 0 ? -1 : 0);
                return ok("compliance", c);
            }
            case "reportcheckitems": {
                JsonObject a = application(r);
                if (a == null) return refuse("没有找到该随访");
                JsonArray out = new JsonArray();
                for (JsonElement e : phases(a)) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject row = copy(p, "phaseId", "timePoint", "visitDate", "fuZhenStatus");
                    JsonArray values = new JsonArray();
                    for (JsonElement v : p.getAsJsonArray("checkItems")) {
                        JsonObject value = copy(v.getAsJsonObject(), "itemId", "value", "warnLevel");
                        value.addProperty("resultId", i(p, "phaseId") * 10 + values.size());
                        values.add(value);
                    }
                    row.add("checkItemValues", values);
                    out.add(row);
                }
                return ok("phases", out);
            }
            case "visit_comment": {
                JsonObject p = phase(doctor, r.get("phaseId"));
                if (p == null) return refuse("没有找到该随访阶段");
                if ("GET".equals(r.method)) {
                    JsonObject c = new JsonObject();
                    for (String k : new String[]{"doctorComm", "sickComm"}) {
                        c.add(k, p.has(k) ? p.get(k) : JsonParser.parseString("{comment:'',stars:0}"));
                    }
                    return ok("comments", c);
                }
                int stars = r.getInt("stars", 0);
                String comment = r.get("comment");
                if (stars < 1 || stars > 5 || comment == null || comment.trim().isEmpty()) return StubServer.Reply.error(4, "请填写评价和星级");
                if (i(p, "commentable") == 0 || p.has("doctorComm")) return refuse("该阶段已评价");
                JsonObject c = new JsonObject();
                c.addProperty("comment", comment.trim());
                c.addProperty("stars", stars);
                p.add("doctorComm", c);
                for (JsonObject a : applications) if (phases(a).contains(p)) a.addProperty("stars", stars);
                return StubServer.Reply.ok();
            }
            case "exemarkpic": {
                int mark = r.getInt("status", 0);
                String remarks = mark == -1 ? r.get("remarks") : "";
                if (mark != 1 && mark != 2 && (mark != -1 || remarks == null || remarks.trim().isEmpty())) {
                    return StubServer.Reply.error(4, "请完善批注内容");
                }
                List<JsonObject> pics = new ArrayList<JsonObject>();
                for (JsonObject a : applications) if (mine(a, doctor)) collectPics(a, r.get("imgId"), pics);
                if (pics.isEmpty()) return refuse("没有找到该图片");
                for (JsonObject pic : pics) {
                    pic.addProperty("status", mark);
                    pic.addProperty("remarks", remarks.trim());
                }
                return StubServer.Reply.ok();
            }
            case "template_list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : diseases) {
                    JsonObject group = copy(e.getAsJsonObject(), "id", "name");
                    JsonArray list = new JsonArray();
                    for (JsonObject t : templates) {
                        if (s(t, "disease").equals(s(group, "id")) && (i(t, "doctorId") == -1 || i(t, "doctorId") == i(doctor, "userId"))) {
                            list.add(copy(t, "templId", "templName", "disease", "stdTemplId", "doctorId", "stdTemplName"));
                        }
                    }
                    group.add("templates", list);
                    out.add(group);
                }
                return ok("diseases", out);
            }
            case "template_detail": {
                int templId = r.getInt("templId", 0);
                JsonObject t = template(templId, doctor, true);
                if (t == null && templId != 0) return refuse("没有找到该模板");
                JsonObject m = t != null ? t.getAsJsonObject("content").deepCopy()
                        : JsonParser.parseString("{bodySigns:[],dailynote:{noteIds:[],otherNote:''},visitPoints:{cycleUnit:2,phases:[]}}").getAsJsonObject();
                JsonObject templ = new JsonObject();
                templ.addProperty("templId", templId);
                templ.addProperty("templName", s(t, "templName"));
                templ.addProperty("diseaseId", t != null ? s(t, "disease") : "0");
                templ.addProperty("stdTemplId", i(t, "stdTemplId"));
                m.add("templ", templ);
                return ok("template", m);
            }
            case "template_custom": {
                String templName = r.get("templName");
                JsonObject content;
                try {
                    content = JsonParser.parseString(r.get("content")).getAsJsonObject();
                } catch (Exception e) {
                    content = null;
                }
                if (templName == null || templName.trim().isEmpty() || content == null || !content.has("visitPoints")) {
                    return StubServer.Reply.error(4, "请填写模板名称和内容");
                }
                int templId = r.getInt("templId", 0);
                JsonObject t = templId == 0 ? new JsonObject() : template(templId, doctor, false);
                if (t == null) return refuse("只能修改自己的模板");
                for (JsonElement e : content.getAsJsonObject("visitPoints").getAsJsonArray("phases")) {
                    if (!e.getAsJsonObject().has("itemIds") || e.getAsJsonObject().get("itemIds").isJsonNull()) {
                        e.getAsJsonObject().add("itemIds", new JsonArray());
                    }
                }
                content.remove("templ");
                if (templId == 0) {
                    JsonObject source = template(r.getInt("stdTemplId", 0), doctor, true);
                    t.addProperty("templId", (int) nextId++);
                    t.addProperty("stdTemplId", r.getInt("stdTemplId", 0));
                    t.addProperty("doctorId", i(doctor, "userId"));
                    t.addProperty("stdTemplName", s(source, "templName"));
                    String disease = r.get("disease");
                    boolean known = false;
                    for (JsonElement e : diseases) known |= s(e.getAsJsonObject(), "id").equals(disease);
                    t.addProperty("disease", known ? disease : "0");
                    templates.add(t);
                }
                t.addProperty("templName", templName.trim());
                t.add("content", content);
                return StubServer.Reply.ok();
            }
            case "delete_template": {
                List<JsonObject> gone = new ArrayList<JsonObject>();
                for (String id : String.valueOf(r.get("templIds")).split(",")) {
                    JsonObject t = id.trim().matches("\\d+") ? template(Integer.parseInt(id.trim()), doctor, false) : null;
                    if (t == null) return refuse("只能删除自己的模板");
                    gone.add(t);
                }
                templates.removeAll(gone);
                return StubServer.Reply.ok();
            }
            case "plansave": {
                JsonObject a = application(r);
                if (a == null || i(a, "visitStatus") > 2) return refuse("该随访不能制定计划");
                LocalDate start;
                JsonObject content;
                try {
                    start = LocalDate.parse(r.get("startDate"));
                    content = JsonParser.parseString(r.get("content")).getAsJsonObject();
                } catch (Exception e) {
                    return StubServer.Reply.error(4, "计划内容有误");
                }
                JsonObject points = content.getAsJsonObject("visitPoints");
                int unit = i(points, "cycleUnit");
                JsonArray phases = new JsonArray();
                String last = start.toString();
                for (JsonElement e : points.getAsJsonArray("phases")) {
                    int tp = i(e.getAsJsonObject(), "timePoint");
                    last = (unit == 0 ? start.plusDays(tp) : unit == 1 ? start.plusWeeks(tp) : start.plusMonths(tp)).toString();
                    JsonObject p = JsonParser.parseString("{fuZhenStatus:0,submittedRate:0,reportStatus:0,commentable:1,editable:0,"
                            + "checkItems:[],checkPics:[],medicines:{text:[],pics:[]}}").getAsJsonObject();
                    p.addProperty("phaseId", nextId++);
                    p.addProperty("timePoint", tp);
                    p.addProperty("visitDate", last);
                    p.add("itemIds", e.getAsJsonObject().get("itemIds"));
                    phases.add(p);
                }
                JsonObject templ = content.has("templ") ? content.getAsJsonObject("templ") : new JsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("cycleUnit", unit);
                t.addProperty("cycleLength", phases.size());
                t.addProperty("templId", r.getInt("templId", i(templ, "templId")));
                t.addProperty("templName", s(templ, "templName"));
                JsonArray daily = new JsonArray();
                JsonObject note = content.getAsJsonObject("dailynote");
                if (note != null && note.has("noteIds")) {
                    for (JsonElement id : note.getAsJsonArray("noteIds")) {
                        JsonObject n = new JsonObject();
                        n.add("noteId", id);
                        n.addProperty("content", s(notes, id.getAsString()));
                        n.addProperty("otherNote", "");
                        daily.add(n);
                    }
                }
                if (!s(note, "otherNote").isEmpty()) {
                    JsonObject n = new JsonObject();
                    n.addProperty("noteId", 0);
                    n.addProperty("content", s(note, "otherNote"));
                    n.addProperty("otherNote", s(note, "otherNote"));
                    daily.add(n);
                }
                a.addProperty("visitStatus", 2);
                a.addProperty("visitStartDate", start.toString());
                a.addProperty("expFinishTime", last);
                for (String k : new String[]{"fuZhenStatus", "reportStatus", "caseHistoryRate", "submittedRate"}) a.addProperty(k, 0);
                a.add("phases", phases);
                a.add("templ", t);
                a.add("dailynotes", daily);
                return StubServer.Reply.ok();
            }
        }
        return StubServer.Reply.error(4, "未知请求");
    }

    /** A standard template (when allowed) or one of the doctor's own. */
    private JsonObject template(int templId, JsonObject doctor, boolean standardToo) {
        for (JsonObject t : templates) {
            if (i(t, "templId") == templId && (i(t, "doctorId") == i(doctor, "userId") || standardToo && i(t, "doctorId") == -1)) return t;
        }
        return null;
    }

    private static void collectPics(JsonElement e, String imgId, List<JsonObject> found) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectPics(x, imgId, found);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("img") && s(o, "imgId").equals(imgId)) found.add(o);
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) collectPics(entry.getValue(), imgId, found);
        }
    }
}
