/*
 * Keeps the doctor records of accounts.json in memory and registers the account calls on the
 * StubServer: login, logout, registration, verification codes, password changes, profile edit and
 * read, and hospital search. Login passes when the SHA-256 of the stored pwd followed by the sent
 * nOnce equals pwdHash; signIn then puts a fresh token into the server's shared tokens map, which
 * secured calls use to set request.doctor. Registration gives the new doctor the list size plus
 * one as userId and signs it in at once. A code sent by checkbymobile or checkbyemail stays in
 * codes under its address until updatepwdbymobile uses it; checkcode leaves it in place. The
 * hospital search answers 20 entries per page, with pageNum counted from 1.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** The stand-in's doctors, tokens and account calls (data/accounts.json). */
public class AccountApi {

    public final List<JsonObject> doctors = new ArrayList<JsonObject>();
    /** mobile or e-mail address -> the last code sent there */
    public final Map<String, String> codes = new HashMap<String, String>();
    final JsonArray hospitals;
    final JsonObject provinces, disciplines;
    private final StubServer server;
    private final Random random = new Random();

    AccountApi(StubServer server) {
        this.server = server;
        JsonObject data = server.data("accounts.json");
        for (JsonElement doctor : data.getAsJsonArray("doctors")) {
            doctors.add(doctor.getAsJsonObject());
        }
        hospitals = data.getAsJsonArray("hospitals");
        provinces = data.getAsJsonObject("provinces");
        disciplines = data.getAsJsonObject("disciplines");
    }

    static AccountApi register(StubServer server) {
        final AccountApi api = new AccountApi(server);
        server.open("login", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject doctor = api.find(request.get("account"));
                if (doctor == null || !sha256(doctor.get("pwd").getAsString() + request.get("nOnce")).equals(request.get("pwdHash"))) {
                    return StubServer.Reply.error(2, "账号或密码错误");
                }
                doctor.addProperty("lastLoginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return StubServer.Reply.ok("userInfo", api.signIn(doctor));
            }
        });
        server.open("logout", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                if (request.get("token") != null) {
                    api.server.tokens.remove(request.get("token"));
                }
                return StubServer.Reply.ok();
            }
        });
        StubServer.Call registration = new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                String account = request.get("account");
                if (account == null || request.get("pwd") == null) {
                    return StubServer.Reply.error(4, "请填写账号和密码");
                }
                if (api.owner(account) != null) {
                    return StubServer.Reply.error(2, "该账号已注册");
                }
                JsonObject doctor = new JsonObject();
                int userId = api.doctors.size() + 1;
                doctor.addProperty("userId", userId);
                doctor.addProperty("account", account);
                doctor.addProperty("pwd", request.get("pwd"));
                doctor.addProperty(account.contains("@") ? "email" : "mobile", account);
                doctor.addProperty("name", "");
                doctor.addProperty("headshot", "");
                doctor.addProperty("smallHeadshot", "");
                doctor.addProperty("infoCompleted", 0);
                doctor.addProperty("certdStatus", 0);
                doctor.addProperty("subjectJoined", 0);
                doctor.addProperty("recommendCode", String.format("DR%04d", userId));
                doctor.addProperty("qrCode", String.format("DR%04d", userId));
                doctor.addProperty("recommended", request.get("recommended"));
                if (request.get("name") != null) {
                    api.profile(doctor, request);
                }
                api.doctors.add(doctor);
                return StubServer.Reply.ok("userInfo", api.signIn(doctor));
            }
        };
        server.open("user_registerb", registration);
        server.open("user_registerc", registration);
        server.open("checkbymobile", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                return api.sendCode(request.get("mobile"), "SMS");
            }
        });
        server.open("checkbyemail", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                return api.sendCode(request.get("email"), "mail");
            }
        });
        server.open("checkcode", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                String code = api.codes.get(request.get("mobile"));
                return code != null && code.equals(request.get("code")) ? StubServer.Reply.ok()
                        : StubServer.Reply.error(2, "验证码错误");
            }
        });
        server.open("updatepwdbymobile", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                String mobile = request.get("mobile");
                String code = api.codes.get(mobile);
                if (code == null || !code.equals(request.get("code"))) {
                    return StubServer.Reply.error(2, "验证码错误");
                }
                if (request.get("pwd") == null) {
                    return StubServer.Reply.error(4, "请输入新密码");
                }
                api.owner(mobile).addProperty("pwd", request.get("pwd"));
                api.codes.remove(mobile);
                return StubServer.Reply.ok();
            }
        });
        server.secured("update_password", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                if (request.get("newPwd") == null) {
                    return StubServer.Reply.error(4, "请输入新密码");
                }
                if (!sha256(request.doctor.get("pwd").getAsString() + request.get("nonce")).equals(request.get("oldPwd"))) {
                    return StubServer.Reply.error(2, "原密码错误");
                }
                request.doctor.addProperty("pwd", request.get("newPwd"));
                return StubServer.Reply.ok();
            }
        });
        server.secured("users_modify", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                api.profile(request.doctor, request);
                return StubServer.Reply.ok();
            }
        });
        server.secured("users_profile", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject doctor = request.doctor;
                JsonObject info = new JsonObject();
                for (String key : new String[]{"userId", "account", "name", "headshot", "cert", "certdStatus",
                        "disciplineId", "disciplineName", "provinceId", "hospitalId", "title",
                        "lastLoginDate", "qrCode", "recommendCode"}) {
                    info.add(key, doctor.get(key));
                }
                info.addProperty("totalGrade", api.server.users.totalGrade(doctor));
                info.add("smallHeadshotUrl", doctor.get("smallHeadshot"));
                info.add("hospital", doctor.get("hospitalName"));
                if (doctor.has("provinceId")) {
                    info.add("province", api.provinces.get(doctor.get("provinceId").getAsString()));
                }
                return StubServer.Reply.ok("userInfo", info);
            }
        });
        server.open("hos_query", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                int provinceId = request.getInt("provinceId", 0);
                String name = request.get("name");
                JsonArray found = new JsonArray();
                for (JsonElement element : api.hospitals) {
                    JsonObject hospital = element.getAsJsonObject();
                    if (hospital.get("provinceId").getAsInt() == provinceId
                            && (name == null || hospital.get("name").getAsString().contains(name))) {
                        found.add(hospital);
                    }
                }
                JsonArray page = new JsonArray();
                int from = (request.getInt("pageNum", 1) - 1) * 20;
                for (int i = Math.max(from, 0); i < found.size() && i < from + 20; i++) {
                    JsonObject hospital = new JsonObject();
                    hospital.add("id", found.get(i).getAsJsonObject().get("id"));
                    hospital.add("name", found.get(i).getAsJsonObject().get("name"));
                    page.add(hospital);
                }
                return StubServer.Reply.ok("list", page);
            }
        });
        return api;
    }

    public JsonObject find(String account) {
        for (JsonObject doctor : doctors) {
            if (doctor.get("account").getAsString().equals(account)) {
                return doctor;
            }
        }
        return null;
    }

    /** The doctor whose account, mobile or e-mail address this is. */
    JsonObject owner(String address) {
        for (JsonObject doctor : doctors) {
            for (String key : new String[]{"account", "mobile", "email"}) {
                if (doctor.has(key) && doctor.get(key).getAsString().equals(address)) {
                    return doctor;
                }
            }
        }
        return null;
    }

    /** Makes a code for a known mobile or address, keeps it and prints it in place of the SMS or the mail. */
    StubServer.Reply sendCode(String address, String way) {
        if (address == null || owner(address) == null) {
            return StubServer.Reply.error(2, "该账号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(address, code);
        System.out.println(way + " to " + address + ": code " + code);
        return StubServer.Reply.ok();
    }

    /** Writes the sent profile; a name comes from the tables unless the id is 0 (typed in). */
    void profile(JsonObject doctor, StubServer.Request request) {
        doctor.addProperty("name", request.get("name"));
        doctor.addProperty("title", request.get("title"));
        int disciplineId = request.getInt("disciplineId", 0);
        doctor.addProperty("disciplineId", disciplineId);
        doctor.addProperty("disciplineName", disciplineId > 0 && disciplines.has("" + disciplineId)
                ? disciplines.get("" + disciplineId).getAsString() : request.get("disciplineName"));
        doctor.addProperty("provinceId", request.getInt("provinceId", 0));
        int hospitalId = request.getInt("hospitalId", 0);
        String hospitalName = request.get("hospitalName");
        for (JsonElement hospital : hospitals) {
            if (hospitalId != 0 && hospital.getAsJsonObject().get("id").getAsInt() == hospitalId) {
                hospitalName = hospital.getAsJsonObject().get("name").getAsString();
            }
        }
        doctor.addProperty("hospitalId", hospitalId);
        doctor.addProperty("hospitalName", hospitalName);
        String cert = request.get("cert");
        if (cert != null && !cert.isEmpty() && !(doctor.has("cert") && cert.equals(doctor.get("cert").getAsString()))) {
            doctor.addProperty("cert", cert);
            doctor.addProperty("certdStatus", 2);
        }
        doctor.addProperty("infoCompleted", 1);
    }

    /** Starts a session for the doctor: the User that LOGIN answers, with a new token. */
    public JsonObject signIn(JsonObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, doctor);
        JsonObject user = new JsonObject();
        user.addProperty("userId", doctor.get("userId").getAsString());
        user.addProperty("token", token);
        for (String key : new String[]{"account", "name", "headshot", "smallHeadshot", "infoCompleted",
                "certdStatus", "subjectJoined", "qrCode", "recommendCode"}) {
            if (doctor.has(key)) {
                user.add(key, doctor.get(key));
            }
        }
        return user;
    }

    /** Lower-case hex SHA-256 of the text's UTF-8 bytes: the app's password hash (EncryptUtil). */
    public static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
