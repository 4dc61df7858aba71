/*
 * Tests the message screen, which holds a follow-up tab and a system tab in a view pager. The
 * first test checks the unread dots, pulls up to page the follow-up list from 20 to 22 rows, and
 * opens the newest message. The second test deletes a system message by long press and confirms
 * the deletion on a newly opened screen. The list helper finds a tab's list by the fragment tag
 * the pager gives each page.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgDetailActivity;
import com.lanmevel.doctorcerebral.model.UserMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Signing in before each test gives the screens a token for their message requests.
        TestServer.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void followUpMessagesPageByTimeAndOpen() throws Exception {
        final UserMsgActivity messages = Me.open(UserMsgActivity.class);
        final PullToRefreshListView pull = list(messages, 0);
        final ListView list = pull.getRefreshableView();
        // The first page holds 20 messages. They are read at positions 1 to 20 because position 0
        // is not a message.
        TestServer.waitFor(() -> Me.rows(list) == 20);
        for (int i = 1; i <= 20; i++) {
            // The dot marks the unread messages (isread 1 = read).
            UserMsg.Msg msg = (UserMsg.Msg) list.getItemAtPosition(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(msg.isread == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        }
        // Pulling up at the end of the list requests the next page, which brings the total to 22.
        Me.pullUp(pull);
        TestServer.waitFor(() -> Me.rows(list) == 22);
        UserMsg.Msg oldest = (UserMsg.Msg) list.getItemAtPosition(22);
        // The last row is the oldest, so the list runs newest first.
        assertEquals("2024-05-01 09:00:00", oldest.createTime);

        // Row 1 is the newest message, and its detail screen must show the same appContent.
        list.performItemClick(null, 1, 0);
        UserMsgDetailActivity detail = Me.next(messages, UserMsgDetailActivity.class);
        UserMsg.Msg newest = (UserMsg.Msg) list.getItemAtPosition(1);
        assertEquals(newest.appContent, ((TextView) detail.findViewById(R.id.msgContextTx)).getText().toString());
    }

    @Test
    public void longPressDeletesThePressedMessage() throws Exception {
        final UserMsgActivity messages = Me.open(UserMsgActivity.class);
        // radioBut2 switches to the system tab, whose fragment tag ends in 1.
        messages.findViewById(R.id.radioBut2).performClick();
        final ListView list = list(messages, 1).getRefreshableView();
        // At least two rows are needed so the test can check that the row below the pressed one
        // moves up.
        TestServer.waitFor(() -> Me.rows(list) >= 2);
        final int count = Me.rows(list);
        UserMsg.Msg pressed = (UserMsg.Msg) list.getItemAtPosition(1);
        UserMsg.Msg below = (UserMsg.Msg) list.getItemAtPosition(2);
        // the long press is consumed, so it does not also open the message
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, pressed.id));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the menu's first item and then dilog_btn_1 in the dialog that follows removes
        // the row at once, as the next assertions check.
        shadowOf(menu).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dilog_btn_1).performClick();
        assertEquals(count - 1, Me.rows(list));
        assertEquals(below.id, ((UserMsg.Msg) list.getItemAtPosition(1)).id);

        // A new screen reloads from the stub server, which shows the delete reached the server and
        // not only the local list.
        final UserMsgActivity again = Me.open(UserMsgActivity.class);
        again.findViewById(R.id.radioBut2).performClick();
        final ListView fresh = list(again, 1).getRefreshableView();
        TestServer.waitFor(() -> Me.rows(fresh) == count - 1);
        for (int i = 1; i <= Me.rows(fresh); i++) {
            assertTrue(((UserMsg.Msg) fresh.getItemAtPosition(i)).id != pressed.id);
        }
    }

    /** The list of a message tab (0 follow-up, 1 system). */
    private static PullToRefreshListView list(UserMsgActivity messages, int tab) {
        // Idling the main looper lets the pager attach its fragments before they are looked up.
        Me.idle();
        // The pager tags each fragment as android:switcher:<pager id>:<position>, so the tab index
        // picks the page.
        View page = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        return (PullToRefreshListView) page.findViewById(R.id.listView);
    }
}
