/*
 * Checks how push messages become notifications and which screen a tap opens. push() feeds a
 * custom payload to the push agent's message handler. latest() and tapLatest() read the shown
 * notification and the intent its PendingIntent holds. click() calls
 * NotificationUtils.clickNotification directly with a PushModel and returns the activity it
 * started. The tests also cover the notice and quiet-hour settings, a cold start through the home
 * screen, and taps with missing or malformed params.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.lanmevel.doctorcerebral.utils.NotificationUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A message as the push service hands it to the app. */
    private void push(String custom) throws Exception {
        // The payload is placed under body.custom, and the looper is idled so work the handler
        // posts has run before assertions.
        UMessage message = new UMessage(new JSONObject("{\"body\": {\"custom\": " + custom + "}}"));
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, message);
        Home.idle();
    }

    /** The notification shown (each push replaces the one before). */
    private Notification latest() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    private Intent tapLatest() {
        // The intent is read from the shadow's saved copy, so nothing is actually launched.
        return shadowOf(latest().contentIntent).getSavedIntent();
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void pushBecomesNotificationRespectingSettingsAndTapOpensItsScreen() throws Exception {
        push("{\"path\": \"/visit/pending/view\", \"params\": {\"applyId\": \"101\", \"title\": \"新的随访申请\", \"msg\": \"患者申请随访\"}}");
        Notification first = latest();
        assertEquals("新的随访申请", shadowOf(first).getContentTitle().toString());
        Intent pending = tapLatest();
        assertEquals(VApplyActivity.class.getName(), pending.getComponent().getClassName());
        // The string param "101" arrives as the int extra 101.
        assertEquals(101, pending.getIntExtra("applyId", 0));

        // a later push of the same kind opens its own item, and the earlier notification keeps its own
        push("{\"path\": \"/visit/pending/view\", \"params\": {\"applyId\": \"102\", \"title\": \"新的随访申请\", \"msg\": \"患者申请随访\"}}");
        assertEquals(102, tapLatest().getIntExtra("applyId", 0));
        // The first notification's PendingIntent still carries 101, so a later push of the same
        // path does not overwrite earlier intents.
        assertEquals(101, shadowOf(first.contentIntent).getSavedIntent().getIntExtra("applyId", 0));
        push("{\"path\": \"/news/news/view\", \"params\": {\"newsId\": \"122\", \"newsType\": \"2\", \"newsTitle\": \"随访门诊一日\"}}");
        // newsType "2" routes to the image-list screen, while "0" routes to the text/video screen.
        assertEquals(NewImageListActivity.class.getName(), tapLatest().getComponent().getClassName());
        assertEquals(122, tapLatest().getIntExtra("newsId", 0));

        // notices off, or inside the quiet hours: nothing is shown
        Notification shown = latest();
        // Turning is_receive_message off suppresses the push. assertSame shows that no newer
        // notification took the place of the one shown before.
        app.getSharedPreferences("xnmapp", Context.MODE_PRIVATE).edit().putBoolean("is_receive_message", false).commit();
        push("{\"path\": \"/push/message/view\", \"params\": {\"msgTitle\": \"系统消息\"}}");
        assertSame(shown, latest());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This turns notices back on and sets the do-not-disturb flag with start and end hours as
        // strings, so only the quiet-hours check stands between this push and a new notification.
        app.getSharedPreferences("xnmapp", Context.MODE_PRIVATE).edit().putBoolean("is_receive_message", true)
                .putBoolean("is_disturb", true).putString("start_time", "" + Math.min(hour, 11)).putString("end_time", "12").commit();
        push("{\"path\": \"/push/message/view\", \"params\": {\"msgTitle\": \"系统消息\"}}");
        assertSame(shown, latest());
    }

    @Test
    public void clickNotificationOpensTheScreenOfEachPath() throws Exception {
        Intent exit = click("/visit/exit/view", "applyId", "501");
        assertEquals(VsickDetailActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(501, exit.getIntExtra("applyId", 0));
        // The path is given as it stands. A comment push opens the same detail screen as an exit
        // push, with index 4.
        Intent comment = click("/visi/comment", "applyId", "301");
        assertEquals(VsickDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(4, comment.getIntExtra("index", 0));
        assertEquals(UserMsgActivity.class.getName(), click("/push/message/view", "msgTitle", "系统消息").getComponent().getClassName());
        assertEquals(NewsTextVideoActivity.class.getName(), click("/news/news/view", "newsType", "0").getComponent().getClassName());

        // a tap that starts the app hands the message to the home screen, which opens its screen
        PushModel model = new PushModel();
        model.path = "/news/news/view";
        model.params = new HashMap<String, String>();
        model.params.put("newsId", "122");
        model.params.put("newsType", "2");
        // The PushModel travels under DATA_NAME to the home screen, which starts the matching
        // screen during its own start.
        HomeActivity home = Home.open(new Intent().putExtra(PushModel.DATA_NAME, model));
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(NewImageListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(122, news.getIntExtra("newsId", 0));

        // a tapped push without its params, or whose params are not a map, opens nothing
        UmengNotificationClickHandler tap = PushAgent.getInstance(app).getNotificationClickHandler();
        tap.dealWithCustomAction(app, new UMessage(new JSONObject("{\"body\": {\"custom\": {\"path\": \"/visit/pending/view\"}}}")));
        tap.dealWithCustomAction(app, new UMessage(new JSONObject("{\"body\": {\"custom\": {\"path\": \"/visit/exit/view\", \"params\": \"501\"}}}")));
        // The application's next started activity is null, so neither malformed tap started
        // anything; earlier starts were already taken by click() and by the home screen check.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent click(String path, String key, String value) {
        PushModel model = new PushModel();
        model.path = path;
        model.params = new HashMap<String, String>();
        model.params.put(key, value);
        NotificationUtils.clickNotification(model, app);
        // getNextStartedActivity removes the intent it returns, so each call to click() sees only
        // its own start.
        return shadowOf(app).getNextStartedActivity();
    }
}
