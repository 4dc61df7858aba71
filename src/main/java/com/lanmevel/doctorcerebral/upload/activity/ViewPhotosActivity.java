/*
 * Shows a swipeable viewer over a list of PhotoBean taken from the launching Intent's "photos"
 * extra, opening at its "index" extra, with a "current/total" counter kept in step with the pager.
 * onCreate runs four steps in order: read the extras, look up the views, attach click listeners,
 * then build the adapter and pager, which need the list and views from the earlier steps. The
 * delete button removes the current photo from the list the adapter holds, sets the adapter again
 * so the pager rebuilds from the shorter list, and closes the viewer once the list is empty.
 */
package com.lanmevel.doctorcerebral.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.adapter.ImagePagerAdapter;
import com.lanmevel.doctorcerebral.adapter.HackyViewPager;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;

import java.util.ArrayList;

public class ViewPhotosActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ArrayList<PhotoBean> mImageList;
    private int mPosition;
    private ImagePagerAdapter adapter;

    private HackyViewPager viewPager;
    private TextView tv_num;
    private ImageView iv_delete, back_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);
        initialize();
        initializeViews();
        initializeListeners();
        initData();
    }

    private void initialize() {
        this.context = this;
        // Both extras must be present; otherwise the activity is finished.
        if (getIntent().hasExtra("photos") && getIntent().hasExtra("index")) {
            mImageList = (ArrayList<PhotoBean>) getIntent().getSerializableExtra(
                    "photos");
            mPosition = getIntent().getExtras().getInt("index");
        } else {
            finish();
        }
    }

    private void updateShowInfo() {
        // mPosition is zero-based, so index 2 of 5 photos shows "3/5".
        tv_num.setText((mPosition + 1) + "/"
                + mImageList.size());
    }

    private void initData() {
        updateShowInfo();
        adapter = new ImagePagerAdapter(this,
                mImageList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so at most three decoded bitmaps
        // are held by the pager.
        viewPager.setOffscreenPageLimit(1);
        // Jumps to the starting photo only after the adapter is set, since the pager has no pages
        // before that.
        viewPager.setCurrentItem(mPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stores the page the user swiped to, so the counter and any later read of
                // mPosition match what is on screen.
                mPosition = position;
                tv_num.setText(
                        (mPosition + 1)
                                + "/" + mImageList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化
     */
    private void initializeViews() {
        viewPager = (HackyViewPager) findViewById(R.id.viewpage);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    private void initializeListeners() {
        iv_delete.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                goBack();
                break;
            case R.id.iv_delete:
                int currentItem = viewPager.getCurrentItem();
                // The removal goes into the same list object the adapter reads, so the adapter's
                // count drops by one without a copy.
                mImageList.remove(currentItem);
                // With the last photo gone there is nothing left to show, so the viewer closes.
                if (mImageList.size() == 0) {
                    finish();
                    break;
                }
                adapter.notifyDataSetChanged();
                // Setting the adapter again makes the pager drop its built pages and create new
                // ones from the shortened list.
                viewPager.setAdapter(adapter);
                // Reads the position back from the pager rather than keeping the old index, so the
                // counter shows the page actually displayed after the rebuild.
                mPosition = viewPager.getCurrentItem();
                updateShowInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack runs first; the event still goes on to the default key handling below.
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {

    }
}
