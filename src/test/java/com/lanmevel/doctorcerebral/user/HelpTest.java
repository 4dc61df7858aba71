/*
 * Checks the help screen's three common questions and the page that the first of them opens. It
 * then opens the full question list through the common list's last row. Pages are fetched from the
 * stub server over HTTP. The sixth question's address is derived from the first one's.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HelpAndFeedbackActivity;
import com.lanmevel.doctorcerebral.activity.QuestionListActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void commonQuestionsAllQuestionsAndTheirPages() throws Exception {
        final HelpAndFeedbackActivity help = Me.open(HelpAndFeedbackActivity.class);
        final ListView often = (ListView) help.findViewById(R.id.listview);
        TestServer.waitFor(() -> Me.rows(often) == 3);
        often.performItemClick(null, 0, 0);
        String link = Me.started(help, WebViewActivity.class).getStringExtra("url");
        InputStream page = new URL(link).openStream();
        assertTrue(new String(StubServer.readAll(page), StandardCharsets.UTF_8).contains("如何发送随访计划？"));
        page.close();

        // The row at getCount() - 1 is clicked through its own view, and this opens the full
        // question list.
        often.getAdapter().getView(often.getCount() - 1, null, often).performClick();
        final QuestionListActivity all = Me.next(help, QuestionListActivity.class);
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) all.findViewById(R.id.listView)).getRefreshableView();
        TestServer.waitFor(() -> Me.rows(list) == 6);
        // Positions include the list's header rows. Position 6 must open the page whose address
        // ends in 6.html, where the first common question's address ended in 1.html.
        list.performItemClick(null, 6, 0);
        assertEquals(link.replace("1.html", "6.html"), Me.started(all, WebViewActivity.class).getStringExtra("url"));
    }
}
