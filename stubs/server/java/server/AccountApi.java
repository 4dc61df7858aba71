package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The stand-in's doctors, tokens and account calls (data/accounts.json). */
public class AccountApi {

    public final List<JsonObject> doctors = new ArrayList<JsonObject>();
    private final StubServer server;

    AccountApi(StubServer server) {
        this.server = server;
        for (JsonElement doctor : server.data("accounts.json").getAsJsonArray("doctors")) {
            doctors.add(doctor.getAsJsonObject());
        }
    }

    static AccountApi register(StubServer server) {
        AccountApi api = new AccountApi(server);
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
}
