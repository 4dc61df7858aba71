/*
 * A new doctor opens article 121 and saves it with the save check box. The doctor then finds it as
 * the only entry in the saved list, and tapping that row opens the same article again. A new
 * doctor is used so that the saved list holds only this article.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.MyStoreActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.model.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedNewsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void listsTheSavedArticleAndOpensIt() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), TestServer.newDoctor("13700000703", "abc12345"));
        final NewsTextVideoActivity article = Me.open(NewsTextVideoActivity.class,
                new Intent().putExtra(NewsTextVideoActivity.DATA_NEWS_ID, 121));
        TestServer.waitFor(() -> "血压管理常见误区".equals(((TextView) article.findViewById(R.id.new_title_tv)).getText().toString()));
        ((CheckBox) article.findViewById(R.id.new_save_tv)).performClick();

        MyStoreActivity store = Me.open(MyStoreActivity.class);
        // Instead of polling, the test idles the main looper once before counting the rows.
        Me.idle();
        ListView list = ((PullToRefreshListView) store.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(1, Me.rows(list));
        // The view at position getHeaderViewsCount() is the first item after the headers, and its
        // news_item_layout is the part that is clicked.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.news_item_layout).performClick();
        Intent opened = Me.started(store, NewsTextVideoActivity.class);
        // The article is passed as a serialized NewsItem under beanKey, not by id as when it was
        // first opened.
        assertEquals(121, ((NewsItem) opened.getSerializableExtra(NewsTextVideoActivity.beanKey)).getNewsId());
    }
}
