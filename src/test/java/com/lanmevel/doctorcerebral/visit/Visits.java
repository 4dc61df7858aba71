/*
 * Static helpers shared by the follow-up tests. They read and change TestServer's applications,
 * open activities with Robolectric and run the main looper. They also pick up the intent the app
 * started last, tap dialog buttons, find a fragment, build list rows and read text. Opening,
 * following and tapping each idle the main looper, so callers see the screen after its queued work
 * has run.
 */
package com.lanmevel.doctorcerebral.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Steps the follow-up tests share. */
final class Visits {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Linear search under the server's lock; null when no application has this applyId.
     */
    static JsonObject application(int applyId) {
        synchronized (TestServer.server) {
            for (JsonObject a : TestServer.server.visits.applications) {
                if (a.get("applyId").getAsInt() == applyId) {
                    return a;
                }
            }
            return null;
        }
    }

    /**
     * The application must exist; phases are matched by phaseId read as a long, with null when
     * none matches.
     */
    static JsonObject phase(int applyId, long phaseId) {
        for (JsonElement p : application(applyId).getAsJsonArray("phases")) {
            if (p.getAsJsonObject().get("phaseId").getAsLong() == phaseId) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a check value (warn level 0) to a phase's checkItems and returns it, for removing later. */
    static JsonObject addCheckItem(int applyId, long phaseId, int itemId, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("itemId", itemId);
        item.addProperty("value", value);
        item.addProperty("warnLevel", 0);
        // The phase must exist and carry a checkItems array. The item goes to its end, and the
        // same instance is returned so it can be found in that array again.
        phase(applyId, phaseId).getAsJsonArray("checkItems").add(item);
        return item;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle then runs the work it posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static Intent withApplyId(Class<?> cls, int applyId) {
        return new Intent(app(), cls).putExtra("applyId", applyId);
    }

    /** Opens the screen the app started last, which must be of this class. */
    static <T extends Activity> T follow(Class<T> cls) {
        // started() idles first, so work a click queued has run before the started intent is read.
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The last screen the app started. */
    static Intent started() {
        idle();
        Intent last = null;
        // Drains the queue of started intents and keeps the last. Earlier ones are dropped, so a
        // later call sees only newer starts.
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            last = i;
        }
        assertNotNull("no screen started", last);
        return last;
    }

    static void tapDialog(int buttonId) {
        // Acts on the most recent dialog, whether or not it is still showing; idle runs what the
        // click queued.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // getFragments may give null, and the list may hold null entries. Only an exact class
        // match with a created view counts, so subclasses are skipped.
        for (Fragment f : fragments != null ? fragments : new ArrayList<Fragment>()) {
            if (f != null && f.getClass() == cls && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** A row as the list's adapter builds it (its views work like the shown row's). */
    static View row(ListView list, int position) {
        // A new view built from a null convertView, not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs all tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
