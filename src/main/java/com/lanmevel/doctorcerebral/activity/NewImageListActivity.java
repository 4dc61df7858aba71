/*
 * Shows one news item as a swipeable photo gallery with a caption under each image, plus like,
 * save, share and text-size controls. The news id comes from the launching intent, either inside a
 * serialized NewsItem or as a bare int. processLogic then requests the body, and handleMessage
 * sends the reply to handBodyResult, which stores newsItem and builds the pager through
 * setImageList. Like state is kept in appDataSP under the news id, and saved state in the local
 * database under the user and news id; both are read in initData so that buttons already used
 * start out disabled. Each request passes an R.id value, and handleMessage switches on that same
 * value to tell the replies apart.
 */
package com.lanmevel.doctorcerebral.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.HackyViewPager;
import com.lanmevel.doctorcerebral.adapter.PhotoViewPagerAdapter;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.ImageList;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TextUtils;
import com.lanmevel.doctorcerebral.utils.UMengUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class NewImageListActivity extends BaseActivity {

    /**
     * Gets an adapter only once a body with at least one image has arrived.
     */
    private HackyViewPager viewPager;
    private PhotoViewPagerAdapter adapter;
    /**
     * Zero-based position of the page on screen. The page listener updates it, and setImageList
     * passes it to setCurrentItem.
     */
    private int index = 0;
    private TextView tv_num,title_tv,content_tv;
    /**
     * Image URLs. list_note gets the captions from the same ImageList entries in the same loop
     * step, so entry i of each list describes page i.
     */
    private List<String> list_h;
    private List<String> list_note;
    ImageButton blackBut;
    public static final String DATA_NEWS_ID = "newsId";

    int newsId = 0;
    private ImageView new_save_tv, new_share_tv,
            textSize_up, textSize_down;
    TextView new_like_tv;
    String img_url;
    /**
     * True once this news id has been liked on this device, as recorded by handLikeResult.
     */
    boolean isLike;
    DBHelperUtils dbHelperUtils;
    LinearLayout title_line;
    /**
     * Intent extra key for a full serialized NewsItem. It is checked before DATA_NEWS_ID.
     */
    public static String beanKey="newitem";
    /**
     * Used by the save and share branches and set from the intent or the body response.
     */
    private NewsItem newsItem;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_imagelist);
        // Serves both the saved-state lookup in initData and the insert in the save branch of
        // onClick.
        dbHelperUtils = DBHelperUtils.getInstance(context);

    }

    @Override
    protected void initData() {
        Bundle mBudle = getIntent().getExtras();
        // A full NewsItem passed under beanKey takes priority. Otherwise only the id is read, and
        // newsItem stays unset until handBodyResult assigns it. The save and share branches of
        // onClick read newsItem and do nothing without it.
        if(mBudle.containsKey(beanKey)){
            newsItem = (NewsItem) getIntent().getSerializableExtra(beanKey);
            newsId=newsItem.getNewsId();
        }else {
            newsId = mBudle.getInt(DATA_NEWS_ID);
        }
        viewPager = (HackyViewPager) findViewById(R.id.viewpage);
        blackBut = (ImageButton) findViewById(R.id.blackBut);
        tv_num = (TextView) findViewById(R.id.tv_num);
        title_tv = (TextView) findViewById(R.id.title_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        list_h = new ArrayList<>();
        list_note = new ArrayList<>();
        new_share_tv = (ImageView) findViewById(R.id.new_share_tv);
        new_save_tv = (ImageView) findViewById(R.id.new_save_tv);
        new_like_tv = (TextView) findViewById(R.id.new_like_tv);
        textSize_down = (ImageView) findViewById(R.id.textSize_down);
        textSize_up = (ImageView) findViewById(R.id.textSize_up);
        textSize_down = (ImageView) findViewById(R.id.textSize_down);
        // The like flag is keyed by the bare id as a string, so news 42 is stored under "42", the
        // same key handLikeResult writes.
        isLike = appDataSP.getBoolValue(newsId + "", false);
        new_like_tv.setOnClickListener(this);
        new_save_tv.setOnClickListener(this);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its own
        // size first. The button is then disabled so the like request cannot be sent twice.
        if (isLike) {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.news_text_praise_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            new_like_tv.setCompoundDrawables(drawable, null, null, null);
            new_like_tv.setClickable(false);
            new_like_tv.setFocusable(false);
        }

        // The saved check needs a user id, so with no logged-in user the save button stays active.
        User user = PrefrencesDataUtil.getUser(this);
        if (user != null) {
            NewsItem savedItem = dbHelperUtils
                    .getFirstByQuery(Selector.from(NewsItem.class).where("userId", "=", user.userId).and("newsId", "=", newsId));
            if (savedItem != null) {
                new_save_tv.setImageResource(R.drawable.icon_collect_checked);
                new_save_tv.setClickable(false);
                new_save_tv.setFocusable(false);
            }
        }
        blackBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        new_share_tv.setOnClickListener(this);
        textSize_down.setOnClickListener(this);
        textSize_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the save branch uses the user, but it is read on every click.
        User user = PrefrencesDataUtil.getUser(context);
        switch (v.getId()) {
            case R.id.textSize_up:
                List<TextView> textViews1 = new ArrayList<TextView>();
                textViews1.add(content_tv);
                // Only content_tv is resized; title_tv keeps its size.
                TextUtils.setTextViewSize("+", context, textViews1);
                break;
            case R.id.textSize_down:
                List<TextView> textViews = new ArrayList<TextView>();
                textViews.add(content_tv);
                TextUtils.setTextViewSize("-", context, textViews);
                break;
            case R.id.new_like_tv:
                RequestParams requestParams = new RequestParams();
                requestParams.addQueryStringParameter("newsId", newsId + "");
                // The TypeToken tells the parser to read the data field as an Integer, which
                // handLikeResult later casts to int. R.id.news_like is the tag that handleMessage
                // switches on.
                httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_NEWS_LIKENUM, R.id.news_like, handler, new TypeToken<ResponseResult<Integer>>() { }.getType(), "likeNum");
                httpPostUtils.httpRequestGet();
                break;
            case R.id.new_save_tv:
                // return rather than break: the login screen opens and nothing is saved.
                if (user == null) {
                    ActivityManager.getManager().goTo(this, LoginActivity.class);
                    return;
                }
                if (newsItem == null) break;
                newsItem.setUserId(user.userId);
                // The row id is set equal to the news id. The lookup in initData matches on the
                // userId and newsId columns.
                newsItem.setId(newsItem.getNewsId());
                boolean result = dbHelperUtils.save(newsItem);
                // If the save fails, no tip is shown and the button stays enabled, so the user can
                // tap again.
                if (result) {
                    ViewBuilder.showTips(context, "收藏成功");
                    new_save_tv.setImageResource(R.drawable.icon_collect_checked);
                    new_save_tv.setClickable(false);
                    new_save_tv.setFocusable(false);
                }
                break;
            case R.id.new_share_tv:
                if (newsItem == null) break;
                UMengUtils uMengUtils = new UMengUtils(this);
                // The share text is the summary followed by a space; the image is the item's title
                // picture.
                uMengUtils.configShareContent(newsItem.getTitle(), newsItem.getSummary() + " ", newsItem.getTitlePic(), "http://www.news-share.example");
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("newsId", newsId + "");
        // The news version is stored as an int in preferences and sent as "ver"; it defaults to 0
        // when never set.
        params.addQueryStringParameter("ver", appDataSP.getIntValue("news_ver", 0) + "");
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_NEWS_BODY, R.id.news_body, handler, new TypeToken<ResponseResult<NewsItem>>() {
        }.getType(), "body");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the R.id tag given to HttpNewUtils when the request was made.
        switch (msg.what) {
            case R.id.news_like:
                handLikeResult(msg);
                break;
            case R.id.news_body:
                handBodyResult(msg);
                break;
            default:
                break;
        }
        return false;
    }

    private void handLikeResult(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        // The count, icon and stored flag change only when handleObjResult accepts the response.
        if (handleObjResult(result)) {
            int likeNum = (int) result.getData();
            new_like_tv.setText(likeNum + "");
            Drawable drawable = getResources().getDrawable(R.drawable.news_text_praise_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            new_like_tv.setCompoundDrawables(drawable, null, null, null);
            new_like_tv.setClickable(false);
            new_like_tv.setFocusable(false);
            // Recording the like under the news id makes initData disable the button the next time
            // this item is opened.
            appDataSP.putBoolValue(newsId + "", true);
        }
    }

    private void handBodyResult(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleObjResult(result)) {
            // This replaces any NewsItem that came with the intent, so save and share then use the
            // server copy.
            newsItem = ( NewsItem)result.getData();
            title_tv.setText(newsItem.getTitle());
            new_like_tv.setText(newsItem.getLikeNum()+"");
            setImageList();
        }
    }

    private void setImageList() {
        list_h.clear();
        List<ImageList> scrollList = newsItem.getImgList();
        // If isListNoNull rejects the list, no adapter is set, and the counter and caption keep
        // their layout text.
        if (StringUtil.isListNoNull(scrollList)) {
            for (int i = 0; i < scrollList.size(); i++) {
                list_h.add(scrollList.get(i).getImg());
                list_note.add(scrollList.get(i).getNote());
            }
            // The counter is one-based: with three images it starts at "1/3", and the caption is
            // the first note.
            tv_num.setText(1 + "/" + list_h.size());
            content_tv.setText(list_note.get(0));
            adapter = new PhotoViewPagerAdapter(this, list_h);
            viewPager.setAdapter(adapter);
            // Only one page is kept on each side of the visible one, which limits how many photos
            // are loaded at once.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(index);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Position 2 of three pages shows "3/3" and list_note.get(2). The new index is
                    // kept so setImageList can reuse it.
                    index = position;
                    tv_num.setText((index + 1) + "/" + list_h.size());
                    content_tv.setText(list_note.get(index));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


}
