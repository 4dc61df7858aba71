package com.lanmevel.doctorcerebral.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps the home and news tests share. */
final class Home {

    private static final List<ActivityController<HomeActivity>> OPENED = new ArrayList<ActivityController<HomeActivity>>();

    static HomeActivity open(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** Taps a bottom tab. */
    static void tab(HomeActivity home, int buttonId) {
        home.findViewById(buttonId).performClick();
        idle();
    }

    /** The tab fragment that is shown in the body (the others are hidden). */
    static Fragment shown(HomeActivity home) {
        Fragment found = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.body_frame && !fragment.isHidden()) {
                if (found != null) {
                    throw new AssertionError("two tabs shown");
                }
                found = fragment;
            }
        }
        return found;
    }

    /** Lets the replies still on their way arrive within this test, then closes the home screens (and their carousels). */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        idle();
        for (ActivityController<HomeActivity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
