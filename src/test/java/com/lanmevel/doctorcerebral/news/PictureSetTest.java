/*
 * Drives the picture-set screen for news 122 with a doctor signed in. It checks the counter and
 * note as pages change, the like sent to the server, saving and sharing, and a second screen whose
 * taps come before its reply. Teardown closes open screens and deletes the saved row for 122.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PictureSetTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(app);
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
        // Any NewsItem row for news 122 that the save created is deleted.
        DBHelperUtils.getInstance(app).delAllByWb(NewsItem.class, WhereBuilder.b("newsId", "=", 122));
    }

    @Test
    public void picturesWithNotesLikeSaveAndShare() throws Exception {
        Intent intent = new Intent().putExtra(NewImageListActivity.DATA_NEWS_ID, 122);
        final NewImageListActivity gallery = Robolectric.buildActivity(NewImageListActivity.class, intent).setup().get();
        final TextView counter = (TextView) gallery.findViewById(R.id.tv_num);
        // The counter reads "1/3" only after the reply has filled the pictures, meaning the first
        // of three.
        TestServer.waitFor(() -> "1/3".equals(counter.getText().toString()));
        TextView note = (TextView) gallery.findViewById(R.id.content_tv);
        assertEquals("清晨，患者在候诊区等候。", note.getText().toString());
        ((ViewPager) gallery.findViewById(R.id.viewpage)).setCurrentItem(1);
        assertEquals("2/3", counter.getText().toString());
        assertEquals("医生查看随访记录。", note.getText().toString());

        final TextView like = (TextView) gallery.findViewById(R.id.new_like_tv);
        final int likes = Integer.parseInt(like.getText().toString());
        like.performClick();
        TestServer.waitFor(() -> like.getText().toString().equals(String.valueOf(likes + 1)));
        // The server's own count moved once, matching the shown count.
        assertEquals(likes + 1, TestServer.server.news.find(122).get("likeNum").getAsInt());
        assertFalse(like.isClickable());

        gallery.findViewById(R.id.new_save_tv).performClick();
        assertNotNull(DBHelperUtils.getInstance(app).getFirstByQuery(Selector.from(NewsItem.class)
                .where("userId", "=", "1").and("newsId", "=", 122)));
        // After saving, the gallery's save button stops taking taps; the article screen behaves
        // differently and unchecks on a second tap.
        assertFalse(gallery.findViewById(R.id.new_save_tv).isClickable());

        gallery.findViewById(R.id.new_share_tv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // opened by id, like, save and share are tapped before its body has come: the like counts
        final int earlyLikes = TestServer.server.news.find(202).get("likeNum").getAsInt();
        // As in the article test, the screen is built and tapped while the test holds the server's
        // lock, so the taps come before the picture set's reply.
        synchronized (TestServer.server) {
            NewImageListActivity early = Robolectric.buildActivity(NewImageListActivity.class,
                    new Intent().putExtra(NewImageListActivity.DATA_NEWS_ID, 202)).setup().get();
            early.findViewById(R.id.new_like_tv).performClick();
            early.findViewById(R.id.new_save_tv).performClick();
            early.findViewById(R.id.new_share_tv).performClick();
        }
        TestServer.waitFor(() -> TestServer.server.news.find(202).get("likeNum").getAsInt() == earlyLikes + 1);
    }
}
