/*
 * Drives the article screen, opened by news id against the test server with a doctor signed in.
 * The open helper builds the activity and waits until the server's article has filled the body
 * layout. The first test works through like, save, text size, share and video playback. The second
 * changes article 201's content on the server and taps before the reply comes, then restores the
 * content. Saved rows are checked in the local database through saved().
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.VideoActivity;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lanmevel.doctorcerebral.view.umeng.CustomShareBoard;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        // saved() looks rows up under userId 1, so the save checks depend on the signed-in doctor
        // being stored under that id.
        TestServer.signIn(app);
    }

    private static NewsTextVideoActivity open(int newsId) throws Exception {
        Intent intent = new Intent().putExtra(NewsTextVideoActivity.DATA_NEWS_ID, newsId);
        final NewsTextVideoActivity article = Robolectric.buildActivity(NewsTextVideoActivity.class, intent).setup().get();
        // The body gets children only once the reply has been parsed, so callers receive an
        // article whose content is already laid out.
        TestServer.waitFor(() -> ((LinearLayout) article.findViewById(R.id.id_activity_newsbody0_news_content)).getChildCount() > 0);
        return article;
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void readLikeSaveResizeShareAndPlay() throws Exception {
        NewsTextVideoActivity article = open(124);
        assertEquals("缺血性脑卒中二级预防要点", ((TextView) article.findViewById(R.id.new_title_tv)).getText().toString());
        LinearLayout body = (LinearLayout) article.findViewById(R.id.id_activity_newsbody0_news_content);
        // The content renders as three child views, and the first is a TextView holding the
        // opening paragraph.
        assertEquals(3, body.getChildCount());
        final TextView firstText = (TextView) body.getChildAt(0);
        assertTrue(firstText.getText().toString().contains("出院后应长期控制血压"));

        // like: the count goes up once, and the like is kept
        final TextView like = (TextView) article.findViewById(R.id.new_like_tv);
        final int likes = Integer.parseInt(like.getText().toString());
        like.performClick();
        // The shown count must rise by exactly one, e.g. 17 becomes 18, before the server-side
        // count is checked.
        TestServer.waitFor(() -> like.getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, TestServer.server.news.find(124).get("likeNum").getAsInt());
        assertFalse(like.isClickable());
        // A fresh screen for the same article also shows the like as not clickable, so the like is
        // remembered beyond this activity instance.
        assertFalse(open(124).findViewById(R.id.new_like_tv).isClickable());

        // save for this doctor, then un-save
        CheckBox save = (CheckBox) article.findViewById(R.id.new_save_tv);
        save.performClick();
        // No wait is needed here: the row for user 1 is checked right after the tap.
        assertNotNull(saved(124));
        // opened by id, as a push opens it, the saved article shows its box checked
        assertTrue(((CheckBox) open(124).findViewById(R.id.new_save_tv)).isChecked());
        // A second tap on the same box removes the row again.
        save.performClick();
        assertNull(saved(124));

        // text size up
        float size = firstText.getTextSize();
        // The enlarged size is checked on the paragraph view that already exists, so the resize
        // applies to text already shown.
        article.findViewById(R.id.textSize_up).performClick();
        assertTrue(firstText.getTextSize() > size);

        // share: the board copies title and link
        article.findViewById(R.id.new_share_tv).performClick();
        CustomShareBoard board = (CustomShareBoard) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        GridView platforms = (GridView) board.getContentView().findViewById(R.id.shareSdk_gridview);
        // Position 7 in the platform grid, passed with id 7, is the item whose result is a
        // clipboard text of the title followed by the article's page link.
        platforms.performItemClick(null, 7, 7);
        String copied = ((ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied.startsWith("缺血性脑卒中二级预防要点") && copied.endsWith("pages/news124.html"));
        // on a device with no messaging app, the SMS item says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        article.findViewById(R.id.new_share_tv).performClick();
        board = (CustomShareBoard) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) board.getContentView().findViewById(R.id.shareSdk_gridview)).performItemClick(null, 3, 3);
        assertEquals("没有可用的短信应用", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // a video article plays its video
        NewsTextVideoActivity video = open(123);
        View cover = video.findViewById(R.id.video_iv_relly);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        // Robolectric records the started intent instead of launching it, so its target and URL
        // can be read here.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra(VideoActivity.DATA_URL).endsWith("files/public/v123.mp4"));
    }

    @Test
    public void openedByIdTakesTapsBeforeItsBodyAndLooseParagraphs() throws Exception {
        // The server's own JSON object for article 201 is changed in place, which is why the
        // finally block puts the original content back for later tests.
        final JsonObject item = TestServer.server.news.find(201);
        final String content = item.get("appContent").getAsString();
        final int likes = item.get("likeNum").getAsInt();
        try {
            final NewsTextVideoActivity article;
            // The content change, the build and all three taps happen while this test holds the
            // server's lock, which is how it makes the taps come before the article's reply.
            synchronized (TestServer.server) {
                // a line before a paragraph, a picture's height that is no number, a line after the last paragraph
                item.addProperty("appContent", content + "\n<p>静脉溶栓仍是首选。</p><p><img src=\"{base}files/public/n124a.jpg\""
                        + " width=\"600\" height=\"auto\"/></p>\n");
                article = Robolectric.buildActivity(NewsTextVideoActivity.class,
                        new Intent().putExtra(NewsTextVideoActivity.DATA_NEWS_ID, 201)).setup().get();
                article.findViewById(R.id.new_like_tv).performClick();
                article.findViewById(R.id.new_save_tv).performClick();
                article.findViewById(R.id.new_share_tv).performClick();
            }
            final LinearLayout body = (LinearLayout) article.findViewById(R.id.id_activity_newsbody0_news_content);
            // Waiting for both the body and the server's like count shows that the early like was
            // still sent once only the id was known.
            TestServer.waitFor(() -> body.getChildCount() > 0 && item.get("likeNum").getAsInt() == likes + 1);
            // A save tapped before the body arrived leaves the box unchecked and stores nothing.
            assertFalse(((CheckBox) article.findViewById(R.id.new_save_tv)).isChecked());
            assertNull(saved(201));
            // Stray newlines outside paragraphs add nothing. Each paragraph is indented with two
            // ideographic spaces and followed by a blank line, and the added paragraph joins the
            // text of the last original one.
            assertEquals("\u3000\u3000部分患者时间窗可延长至24小时。\n\n\u3000\u3000静脉溶栓仍是首选。\n\n",
                    ((TextView) body.getChildAt(0)).getText().toString());
            // The picture whose height is not a number still becomes an ImageView after the text.
            assertTrue(body.getChildAt(1) instanceof ImageView);
        } finally {
            item.addProperty("appContent", content);
        }
    }

    /**
     * The lookup returns null when no row matches, which is how the un-save and early-save checks
     * pass.
     */
    private NewsItem saved(int newsId) {
        return DBHelperUtils.getInstance(app).getFirstByQuery(Selector.from(NewsItem.class)
                .where("userId", "=", "1").and("newsId", "=", newsId));
    }
}
