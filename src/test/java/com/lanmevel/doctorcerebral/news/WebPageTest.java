/*
 * Checks that WebViewActivity.enter, called from a plain host activity, yields an intent that
 * loads the given address into the page's web view and shows the given title once the page is
 * built from it.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void entersWithItsAddressAndTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.enter(host, "http://127.0.0.1:1/pages/about.html", "关于我们");
        // enter starts the page through the host instead of returning it, so the intent is taken
        // from the host's record of started activities.
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:1/pages/about.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.titleTx)).getText().toString());
    }
}
