/*
 * Signs in as the stub's default doctor and waits for the card screen to show recommend code
 * ZM0001 with the doctor's name and hospital. It checks that a QR bitmap was drawn, then taps
 * share to open the custom share board popup.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.UserBarcodeActivity;
import com.lanmevel.doctorcerebral.view.umeng.CustomShareBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsTheRecommendCodeAsQrAndShares() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication());
        final UserBarcodeActivity card = Me.open(UserBarcodeActivity.class);
        // The recommend code appearing shows the profile has loaded, so the other fields are read
        // without waiting.
        TestServer.waitFor(() -> "ZM0001".equals(((TextView) card.findViewById(R.id.recommendTx)).getText().toString()));
        assertEquals("张明", ((TextView) card.findViewById(R.id.nameTx)).getText().toString());
        assertEquals("北京协和医院", ((TextView) card.findViewById(R.id.hospitalTx)).getText().toString());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) card.findViewById(R.id.barImage)).getDrawable();
        // Only the presence of a bitmap is checked, not its content.
        assertNotNull(qr.getBitmap());

        card.findViewById(R.id.rightImageBut).performClick();
        // The share button shows a popup window, which is read as the application shadow's latest
        // popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CustomShareBoard);
    }
}
