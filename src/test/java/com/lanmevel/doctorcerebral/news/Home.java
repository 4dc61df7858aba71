package com.lanmevel.doctorcerebral.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.HomeActivity;

import org.robolectric.Robolectric;

/** Steps the home and news tests share. */
final class Home {

    static HomeActivity open(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
