/*
 * Walks a doctor's headshot change from start to finish. A new doctor signs in and the profile
 * screen waits for its upload token. A photo is then picked and cropped, and the stub server's
 * record, the user stored on the device and the served file are compared. The doctor JsonObject is
 * changed in place by the app's requests, so the test polls it for the new headshot fields.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.UserInfoActivity;
import com.lanmevel.doctorcerebral.upload.activity.ClipImageActivity;
import com.lanmevel.doctorcerebral.upload.activity.PublishAbstract;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void photoIsCroppedUploadedAndStored() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final JsonObject doctor = TestServer.newDoctor("13700000702", "abc12345");
        TestServer.signIn(app, doctor);
        UserInfoActivity info = Me.open(UserInfoActivity.class);
        // The token field is declared on PublishAbstract, so the lookup names that class. Both
        // conditions are awaited so that the avatar tap comes after the screen has its token and
        // has finished loading.
        TestServer.waitFor(() -> Me.field(info, PublishAbstract.class, "qiniuToken") != null && info.findViewById(R.id.loadView).getVisibility() == View.GONE);
        info.findViewById(R.id.userimg_iv).performClick();
        Me.pickPhoto(info);
        ClipImageActivity clip = Me.next(info, ClipImageActivity.class);
        clip.findViewById(R.id.ok_btn).performClick();
        // Waiting for a non-empty small headshot marks the upload and the profile save as done on
        // the server.
        TestServer.waitFor(() -> doctor.get("smallHeadshot").getAsString().length() > 0);

        String headshot = doctor.get("headshot").getAsString();
        String prefix = UrlPath.BASE + "files/personal/";
        assertEquals(prefix, headshot.substring(0, prefix.length()));
        // The small headshot is the full address plus a 100 by 100 crop suffix. For example, BASE
        // + "files/personal/k" becomes that address followed by "?imageView2/1/w/100/h/100".
        assertEquals(headshot + "?imageView2/1/w/100/h/100", doctor.get("smallHeadshot").getAsString());
        TestServer.waitFor(() -> doctor.get("smallHeadshot").getAsString().equals(PrefrencesDataUtil.getUser(app).smallHeadshot));
        // The stub keeps uploads keyed by space and key, so the part of the headshot after the
        // prefix gives the file's key in the personal space.
        byte[] stored = TestServer.server.users.files.get("personal/" + headshot.substring(prefix.length()));
        // Fetching the address checks that the stub serves the same bytes it stored.
        InputStream served = new URL(headshot).openStream();
        assertArrayEquals(stored, StubServer.readAll(served));
        served.close();
    }
}
