/*
 * Drives the feedback screen through a picture upload that first fails offline, then is refused
 * once by the picture store, then succeeds. After that the screen submits text and a contact
 * number. Network state is faked through the ConnectivityManager shadow. The store's refusal comes
 * from removing the screen's upload token from the stub's token map and putting it back later. The
 * submitted feedback is then found among the stub's records and checked against the screen's
 * stored upload key.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.FeedbackActivity;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.UserApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void sendsTextContactAndAPictureOfThePublicSpace() throws Exception {
        final FeedbackActivity feedback = Me.open(FeedbackActivity.class);
        TestServer.waitFor(() -> Me.field(feedback, FeedbackActivity.class, "qiniuToken") != null);
        // offline, the picture waits behind 继续上传; back online the picture store turns it down once and
        // it waits again; the next 继续上传 sends it
        ConnectivityManager network = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen see itself offline, so the upload pauses instead
        // of sending.
        shadowOf(network).setActiveNetworkInfo(null);
        String token = Me.field(feedback, FeedbackActivity.class, "qiniuToken");
        // With the token removed, the stub refuses the upload; the space it mapped to is kept so
        // it can be restored.
        String space = TestServer.server.users.uploadTokens.remove(token);
        feedback.findViewById(R.id.feed_pic_iv).performClick();
        Me.pickPhoto(feedback);
        // Every cursor the fake album handed out must already be closed by the picker.
        for (int i = 0; i < Me.Album.cursors.size(); i++) {
            assertTrue(Me.Album.cursors.get(i).isClosed());
        }
        final ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
        final Button button = upload.getButton(DialogInterface.BUTTON_POSITIVE);
        // While paused, the progress dialog's positive button offers to resume.
        assertEquals("继续上传", button.getText().toString());
        shadowOf(network).setActiveNetworkInfo(online);
        button.performClick();
        // Clicking resumes the upload, and the same button becomes the cancel button.
        assertEquals("取消上传", button.getText().toString());
        // Without the token the store refuses, so the button falls back to resume and the dialog
        // stays open.
        TestServer.waitFor(() -> "继续上传".equals(button.getText().toString()));
        assertTrue(upload.isShowing());
        TestServer.server.users.uploadTokens.put(token, space);
        button.performClick();
        // qiuNiuKey being set marks the picture as stored.
        TestServer.waitFor(() -> Me.field(feedback, FeedbackActivity.class, "qiuNiuKey") != null);
        ((EditText) feedback.findViewById(R.id.feed_back_content)).setText("消息页希望能标记已读");
        ((EditText) feedback.findViewById(R.id.tel_et)).setText("13912345678");
        feedback.findViewById(R.id.commit_btn).performClick();
        TestServer.waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功", TestServer.lastTip());
        UserApi api = TestServer.server.users;
        // The stub may hold earlier feedback, so the entry is chosen by its content; if several
        // match, the last one wins.
        JsonObject sent = null;
        for (int i = 0; i < api.feedback.size(); i++) {
            if ("消息页希望能标记已读".equals(api.feedback.get(i).getAsJsonObject().get("content").getAsString())) {
                sent = api.feedback.get(i).getAsJsonObject();
            }
        }
        assertEquals("13912345678", sent.get("contact").getAsString());
        String key = Me.field(feedback, FeedbackActivity.class, "qiuNiuKey");
        // Public-space pictures are linked as BASE + "files/public/" followed by the key the
        // screen received from the upload.
        assertEquals(UrlPath.BASE + "files/public/" + key, sent.get("pics").getAsString());
        assertTrue(api.files.containsKey("public/" + key));
    }
}
