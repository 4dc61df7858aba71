/*
 * Image carousel: a ViewPager of ImageViews built from LunBoPic URLs, with a row of radio-button
 * dots and a title line, advanced every four seconds by a scheduled task. showCarouselView must
 * run first, because it inflates the layout and creates the page list, dot group and adapter.
 * notifyDataSetChanged, the timer task and the page listener all rely on those. The timer thread
 * only moves currentItem on and posts to the handler, which moves the pager.
 */
package com.lanmevel.doctorcerebral.view.viewflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.LunBoPic;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PicCarouselView extends FrameLayout {
    private static final boolean isAutoPlay = true;
    private List<String> titleList = new ArrayList<String>();
    private List<ImageView> imageViewsList; // 顶部随着滑动的图片集合
    private ViewPager viewPager;
    private RadioGroup pointGroup; // 小圆点图片的容器
    private TextView titleView;
    /**
     * Written by the timer task and by onPageSelected; read by the handler and by every image
     * click.
     */
    private int currentItem = 0; // 当前图片的索引号

    /**
     * Size of the last list applied; destoryBitmaps uses it as its loop bound.
     */
    private int         imageCount;
    private Context     context;
    private Activity    activity;
    private int[]                   imagesResIds;
    private List<? extends LunBoPic> imgTxtInfos;

    MyPagerAdapter      adapter;
    // 定时器
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Built with the no-argument Handler, so it delivers on the looper of the thread that
     * constructs this view. The timer posts an empty message here so setCurrentItem runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 设置当前view的item
            viewPager.setCurrentItem(currentItem);
        }
    };

    public PicCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PicCarouselView(Context context) {
        this(context, null);
    }

    public PicCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 显示轮播图并开始轮播
     */
    public void showCarouselView(Activity activity, Context context, List<? extends LunBoPic> imageUrls) {
        this.activity = activity;
        initData(context, imageUrls);
        startPlay();
    }

    /**
     * 自定义图片展示刷新数据
     */
    public void notifyDataSetChanged(List<? extends LunBoPic> imgTxtInfos) {
        // Needs initData to have run, as it reuses the adapter and dot group. The restarted timer
        // fires its first slide one second later. currentItem is not reset: old index 4 with a new
        // list of 3 gives (4 + 1) % 3 = 2 on the next tick.
        this.imgTxtInfos = imgTxtInfos;
        setImageViewsList();
        stopPlay();
        startPlay();
        adapter.notifyDataSetChanged();
    }

    /**
     * 开始轮播
     */
    public void startPlay() {
        // Each call creates a new executor and overwrites the field, so each startPlay needs a
        // stopPlay before the next one; otherwise the earlier executor keeps its schedule with no
        // reference left to stop it.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First slide after 1 second, then one every 4 seconds at a fixed rate.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
                4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播
     */
    public void stopPlay() {
        // shutdown lets a running tick finish and cancels the later periodic runs; it needs
        // startPlay to have run first.
        scheduledExecutorService.shutdown();
    }

    /**
     * 初始化轮播view
     */
    private void initData(Context context, List<? extends LunBoPic> imgTxtInfos) {
        this.imgTxtInfos = imgTxtInfos;
        this.context = context;
        // The layout is attached as a child of this FrameLayout, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.carousel_view, this, true);
        View v = findViewById(R.id.carousel_relly);
        // Alpha 100 out of 255 leaves the bar's background about 39% opaque.
        v.getBackground().setAlpha(100);
        pointGroup = (RadioGroup) findViewById(R.id.scroll_ad_point_rg);
        imageViewsList = new ArrayList<ImageView>();
        setImageViewsList();
        adapter = new MyPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 设置轮播View可见状态
     */
    public void setCarousel_rellyVisble(int visible) {
        View v = findViewById(R.id.carousel_relly);
        v.setVisibility(visible);
    }

    /**
     * 设置轮播图片列表
     */
    private void setImageViewsList() {
        // Clears dots, pages and titles first so a refresh replaces rather than appends; the three
        // lists stay index-aligned, one entry per LunBoPic.
        pointGroup.removeAllViews();
        imageViewsList.clear();
        titleList.clear();
        imageCount = imgTxtInfos.size();
        for (int i = 0; i < imgTxtInfos.size(); i++) {
            ImageView view = new ImageView(context);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片填充

            ImageLoaderUtil.loadImage(imgTxtInfos.get(i).getPicUrl(), view,
                    R.drawable.new_big_def);
            imageViewsList.add(view);
            // 创建小圆点
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup.LayoutParams takes raw pixels: each dot is 20 px wide, with 5 px side
            // margins and 1 px top and bottom margins.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 1, 5, 1);
            layoutParams.gravity = Gravity.CENTER;
            rb.setButtonDrawable(R.drawable.rb_ad_bg);
            pointGroup.addView(rb, layoutParams);
            titleList.add(imgTxtInfos.get(i).getPicTitle());
            // ViewOnClick keeps the view's index, but its callback reports currentItem.
            view.setOnClickListener(new ViewOnClick(i));
        }
        if (pointGroup.getChildAt(0) != null) {
            ((RadioButton) pointGroup.getChildAt(0)).setChecked(true);
        }
        if (!titleList.isEmpty()) {
            // titleView is assigned only here and only for a non-empty list; onPageSelected writes
            // to it.
            titleView = (TextView) findViewById(R.id.title_tv);
            titleView.setText(titleList.get(0));
        }
    }

    /**
     * Goes over the first imageCount views; the bitmaps themselves are not recycled here.
     */
    public void destoryBitmaps() {
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();

            if (drawable != null) {
                // 解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    // MyPagerAdapter
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // Pages are the ImageView objects themselves, because instantiateItem returns the view
            // it adds.
            return container == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The pages are rebuilt on every refresh, so a page from an earlier list is never kept.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored across configuration changes.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // The index wraps: with 3 pages it goes 0, 1, 2, 0. Only the index changes on this
                // thread; the handler applies it.
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    // MyPageChangeListener
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 拖动后是否发生了页面切换，未切换时在首尾之间循环
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                // Example with 3 pages, on page 2: a left drag finds no next page. If it ends
                // without a settling phase, isAutoPlay is still false and the pager jumps to page
                // 0. A drag that changes page passes through SETTLING, so no jump happens.
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the timer in step with manual swipes, so the next automatic slide follows the
            // page the user chose.
            currentItem = pos;
            // The loop acts only when i equals pos: it checks dot pos and shows title pos.
            // Checking a dot makes the RadioGroup uncheck the previous one.
            for (int i = 0; i < imageViewsList.size(); i++) {
                if (i == pos) {
                    ((RadioButton) pointGroup.getChildAt(pos)).setChecked(true);
                    titleView.setText(titleList.get(pos));
                }
            }
        }
    }

    public interface MyPageOnClickListener {
        public void click(int position);
    }

    /**
     * Receives image taps; while it is null, taps are ignored.
     */
    MyPageOnClickListener myPageOnListener;

    public void setMyPageOnListener(MyPageOnClickListener myPageOnListener) {
        this.myPageOnListener = myPageOnListener;
    }

    /**
     * 轮播View点击事件监听
     */
    private class ViewOnClick implements android.view.View.OnClickListener {
        private int position;

        public ViewOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (myPageOnListener != null) {
                myPageOnListener.click(currentItem);
            }
        }
    }
}
