/*
 * Shows the user's saved items by hosting one NewsListFragment, created with newInstance(-1), in
 * the my_store_layout container. The fragment is added in a single transaction committed while the
 * layout loads. The activity itself handles no clicks or messages.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.fragment.NewsListFragment;

/**
 *  我的收藏
 */
public class MyStoreActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    FragmentTransaction transaction;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_store);
        // The support FragmentManager is needed because the transaction adds a support-library
        // fragment.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        NewsListFragment newsListFragment = NewsListFragment.newInstance(-1);
        transaction.add(R.id.my_store_layout, newsListFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    @Override
    public void onClick(View v) {

    }
}
