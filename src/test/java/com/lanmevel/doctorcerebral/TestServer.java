package com.lanmevel.doctorcerebral;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StubServer;

/** Starts the server stand-in once on a free loopback port and points UrlPath at it. */
public final class TestServer {

    public static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = new StubServer(new File("stubs/server/data")).start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("doctorcerebral.server", server.baseUrl());
        }
        return server;
    }

    /** Signs the seed doctor in (password 123456) and stores the User as the app does after a login. */
    public static void signIn(Context context) {
        signIn(context, start().accounts.find("13800000000"));
    }

    /** Signs this doctor in and stores the User as the app does after a login. */
    public static void signIn(Context context, JsonObject doctor) {
        JsonObject user = start().accounts.signIn(doctor);
        context.getSharedPreferences("xnmapp", Context.MODE_PRIVATE).edit().putString("user", user.toString()).commit();
    }

    /** A doctor of the test's own: the seed doctor's profile with this account (phone or e-mail) and password. */
    public static JsonObject newDoctor(String account, String password) {
        synchronized (start()) {
            JsonObject doctor = server.accounts.find("13800000000").deepCopy();
            doctor.addProperty("userId", server.accounts.doctors.size() + 1);
            doctor.addProperty("account", account);
            doctor.remove("mobile");
            doctor.remove("email");
            doctor.addProperty(account.contains("@") ? "email" : "mobile", account);
            doctor.addProperty("pwd", AccountApi.sha256(password));
            server.accounts.doctors.add(doctor);
            return doctor;
        }
    }

    /** The text of the last tip the app showed (ViewBuilder.showTips), or null. */
    public static String lastTip() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastTx)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers come back on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
