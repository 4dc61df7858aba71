/*
 * Shows one news article, with an optional video and inline images, and lets the reader like it,
 * save it for the logged-in user, share it and resize its text. The article id comes in through
 * the intent, either alone or with a serialized NewsItem. If a NewsItem is passed, the header is
 * filled from it at once. A GET request then fetches the full body, and handleMessage routes the
 * response by the request id to handBodyResult. That method turns the HTML into a column of
 * TextViews and ImageViews. The like, save and share actions all work from the shared newsId and
 * newsItem fields.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.ScreenUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TextUtils;
import com.lanmevel.doctorcerebral.utils.UMengUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.ArrayList;
import java.util.List;

public class NewsTextVideoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra holding only the int article id; it is read when no serialized NewsItem is
     * passed under beanKey.
     */
    public static final String DATA_NEWS_ID = "newsId";
    /**
     * Intent extra key for a serialized NewsItem; if present, it wins over DATA_NEWS_ID.
     */
    public static String beanKey = "newitem";
    DBHelperUtils dbHelperUtils;
    private TextView new_title_tv;
    private TextView new_abs_tv;
    private TextView new_date_tv;
    private TextView new_source_tv;
    private TextView new_author_tv;
    private TextView new_content_tv;

    private ImageView new_video_iv;
    private FrameLayout video_iv_relly;

    private LinearLayout news_bottom_layout;
    private ImageView new_share_tv;
    private CheckBox new_save_tv;
    TextView new_like_tv;
    boolean isLike;
    private ImageView textSize_down;
    private ImageView textSize_up;
    private LinearLayout mNewsContent;
    /**
     * Only the TextViews built from the article body, so the text-size buttons resize body text
     * and leave the header alone.
     */
    private List<TextView> mTagPTexts = new ArrayList<TextView>();
    /**
     * Set from the intent, then replaced by the server's copy once the body loads; sharing, saving
     * and the video link read it.
     */
    private NewsItem newsItem;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_videotext);
        dbHelperUtils = DBHelperUtils.getInstance(context);
        new_title_tv = (TextView) findViewById(R.id.new_title_tv);
        new_abs_tv = (TextView) findViewById(R.id.new_abs_tv);
        new_date_tv = (TextView) findViewById(R.id.new_date_tv);
        new_source_tv = (TextView) findViewById(R.id.new_source_tv);
        new_author_tv = (TextView) findViewById(R.id.new_author_tv);
        new_content_tv = (TextView) findViewById(R.id.new_content_tv);

        new_video_iv = (ImageView) findViewById(R.id.new_video_iv);
        video_iv_relly = (FrameLayout) findViewById(R.id.video_iv_relly);


        news_bottom_layout = (LinearLayout) findViewById(R.id.news_bottom_layout);


        // An alpha of 180 out of 255 leaves the bottom action bar partly see-through.
        news_bottom_layout.getBackground().setAlpha(180);
        new_share_tv = (ImageView) findViewById(R.id.new_share_tv);
        new_save_tv = (CheckBox) findViewById(R.id.new_save_tv);
        new_like_tv = (TextView) findViewById(R.id.new_like_tv);
        textSize_down = (ImageView) findViewById(R.id.textSize_down);
        textSize_up = (ImageView) findViewById(R.id.textSize_up);
        mNewsContent = (LinearLayout) findViewById(R.id.id_activity_newsbody0_news_content);
    }

    /**
     * Known from initData on, before any network data arrives; the like and body requests both
     * send it.
     */
    int newsId;

    @Override
    protected void initData() {
        Bundle mBudle = getIntent().getExtras();

        // Expects extras to be present. With a NewsItem extra, the header can be shown at once
        // (below); with only the id, it waits for the body response.
        if (mBudle.containsKey(beanKey)) {
            newsItem = (NewsItem) getIntent().getSerializableExtra(beanKey);
            newsId = newsItem.getNewsId();
        } else {
            newsId = mBudle.getInt(DATA_NEWS_ID);
        }
        new_like_tv.setOnClickListener(this);
        // A like is remembered per device in preferences under the newsId as a string key;
        // handLikeResult writes it. A liked article shows the checked icon and its like view stops
        // taking clicks, so it cannot be liked twice from here.
        isLike = appDataSP.getBoolValue(newsId + "", false);
        if (isLike) {

            Drawable drawable = getResources().getDrawable(R.drawable.news_text_praise_checked);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            new_like_tv.setCompoundDrawables(drawable, null, null, null);
            new_like_tv.setClickable(false);
        }
        // The save box starts checked only when a user is logged in and the local database already
        // holds a row with that user's id and this newsId.
        User user = PrefrencesDataUtil.getUser(context);

        if (user == null) {
            new_save_tv.setChecked(false);
        } else {
            NewsItem item = dbHelperUtils.getFirstByQuery(Selector.from(NewsItem.class)
                    .where("userId", "=", user.userId).and("newsId", "=", newsId));
            if (item != null) {
                new_save_tv.setChecked(true);
            } else {
                new_save_tv.setChecked(false);
            }
        }

        if (newsItem != null) {
            new_title_tv.setText(newsItem.getTitle());
            new_abs_tv.setText(newsItem.getSummary());
            new_date_tv.setText(newsItem.getPublishDate());
            new_source_tv.setText(newsItem.getSource());
            new_author_tv.setText(newsItem.getAuthor());
            // The like count is shown as plain text, e.g. 12 becomes "12".
            new_like_tv.setText(newsItem.getLikeNum() + "");
        }
    }

    @Override
    protected void setListener() {
        new_save_tv.setOnCheckedChangeListener(this);
        video_iv_relly.setOnClickListener(this);
        new_share_tv.setOnClickListener(this);
        textSize_down.setOnClickListener(this);
        textSize_up.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("newsId", newsId + "");
        // Sends the locally stored news version, or 0 if none has been stored.
        requestParams.addQueryStringParameter("ver", appDataSP.getIntValue("news_ver", 0) + "");
        // The request is tagged with R.id.news_body, so its parsed ResponseResult<NewsItem> comes
        // back to handleMessage under that what.
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_NEWS_BODY, R.id.news_body, handler,
                new TypeToken<ResponseResult<NewsItem>>() {
                }.getType(), "body");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.news_body:
                handBodyResult(msg);
                break;


            case R.id.news_like:
                handLikeResult(msg);
                break;
            // A message with this what carries ready text in obj, and that text replaces the
            // single content TextView's text.
            case 0x0101:
                new_content_tv.setText((CharSequence) msg.obj);
                break;

        }
        return false;
    }

    private void handLikeResult(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleObjResult(result)) {
            // The data is an Integer because the like request is parsed with
            // TypeToken<ResponseResult<Integer>>.
            int likeNum = (Integer) result.getData();
            new_like_tv.setText(likeNum + "");
            Drawable drawable = getResources().getDrawable(R.drawable.news_text_praise_checked);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            new_like_tv.setCompoundDrawables(drawable, null, null, null);
            new_like_tv.setClickable(false);
            // Stores the like so that initData shows this article as liked on later visits.
            appDataSP.putBoolValue(newsId + "", true);
        }
    }

    private void handBodyResult(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleObjResult(result)) {
            // Runs only when handleObjResult accepts the result. The server's item replaces any
            // item passed in the intent.
            newsItem = (NewsItem) result.getData();
            // Without a video cover, the whole video frame is hidden, so it cannot be tapped.
            if (StringUtil.isNull(newsItem.getVideoCover())) {
                video_iv_relly.setVisibility(View.GONE);
            } else {
                video_iv_relly.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImage(newsItem.getVideoCover(), new_video_iv, R.drawable.new_big_def);
            }
            // Size is in sp, the unit of setTextSize(float); 14 is used until a size is stored.
            int textSize = appDataSP.getIntValue("text_size", 14);
            new_content_tv.setTextSize(textSize);
            new_like_tv.setText(newsItem.getLikeNum() + "");

            new_title_tv.setText(newsItem.getTitle());
            new_abs_tv.setText(newsItem.getSummary());
            new_date_tv.setText(newsItem.getPublishDate());
            new_source_tv.setText(newsItem.getSource());
            new_author_tv.setText(newsItem.getAuthor());

            //        里面有图，有文字 让他们分层(线性布局里面放ImageView，TextView)

            List<TagP> tags = HtmltoText(newsItem.getAppContent());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            StringBuffer buffer = new StringBuffer();
            // Consecutive text segments build up in buffer, and each one is indented with two
            // U+3000 full-width spaces and followed by a blank line. An image first flushes the
            // buffer into its own TextView, then adds the picture. For example, TEXT A, IMG x,
            // TEXT B gives TextView "  A\n\n", image x, then TextView "\n  B\n\n".
            for (int i = 0; i < tags.size(); i++) {
                TagP p = tags.get(i);
                switch (p.getType()) {
                    case TagP.TEXT:
                        buffer.append("\u3000\u3000" + p.getContent()).append("\n").append("\n");
                        break;
                    case TagP.IMG:
                        //有图片输出textView
                        if (buffer.length() != 0) {
                            TextView textView = new TextView(NewsTextVideoActivity.this);
                            textView.setTextSize(textSize);
                            textView.setLayoutParams(params);
                            textView.setText(buffer.toString());
                            mNewsContent.addView(textView);
                            mTagPTexts.add(textView);
                            buffer.setLength(0);
                        }
                        //输出图片
                        ImageView pic = new ImageView(NewsTextVideoActivity.this);

                        // Every picture gets the same view id, and its tag holds the image URL.
                        pic.setId(R.id.id_activity_newsbody0_pic);
                        pic.setTag(R.id.id_tag_data, p.getContent());

                        // Target width is the screen width minus 20dp. For example, 1080px at
                        // density 3 gives 1080 - 60 = 1020.
                        int viewWight = ScreenUtils.getScreenWidth(this) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

                        int scale = 1;
                        if (p.width != 0) {
                            // Integer division, so with a 340px wide image and 1020px available,
                            // scale is 3; an image wider than the space gives 0.
                            scale = viewWight / p.width;
                        } else {
                            // With no usable width, the height falls back to 200 and scale stays
                            // 1.
                            p.height = 200;
                        }

                        int picHeight = p.height * scale;

                        LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pic.setLayoutParams(picParams);
                        // The picture is at least 300px tall and is stretched with FIT_XY to fill
                        // the view.
                        pic.setMinimumHeight(300);
                        pic.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoaderUtil.loadImage(p.getContent(), pic, R.drawable.new_big_def);


                        pic.setOnClickListener(this);
                        mNewsContent.addView(pic);
                        // The newline goes into the next TextView, which puts space below the
                        // picture; two images in a row get a TextView holding only that newline.
                        buffer.append("\n");
                        break;
                }
            }
            // Text after the last image, or all the text when there are no images, is flushed
            // here.
            if (buffer.length() != 0) {
                TextView textView = new TextView(NewsTextVideoActivity.this);
                textView.setTextSize(textSize);
                textView.setLayoutParams(params);
                textView.setText(buffer.toString());
                mNewsContent.addView(textView);
                mTagPTexts.add(textView);
                buffer.setLength(0);
            }

        }
    }


    private List<TagP> HtmltoText(String html) {
        // "<p >" and "<p  >" are folded to "<p>" so the split below and the "<p>" strip at text
        // segments see one opening form.
        String s = html.replace("<p >", "<p>").replace("<p  >", "<p>");
        List<TagP> tags = new ArrayList<TagP>();

        // The content is cut at each closing "</p>"; the piece after the last one is usually blank
        // and dropped below. Any segment containing "<img" becomes one image entry, and any text
        // it also holds is not kept.
        String[] pList = s.split("</p>");
        for (int i = 0; i < pList.length; i++) {
            TagP p = new TagP();
            String pString = pList[i];
            System.out.println("!!!pString:" + pString);
            if (pString.contains("<img")) {
                p.setType(TagP.IMG);
                // Attributes are found by splitting on single spaces, so each attribute must be
                // its own token.
                String[] imgP = pString.split(" ");
                for (int j = 0; j < imgP.length; j++) {
                    if (imgP[j].contains("src=\"")) {
                        if (imgP[j].endsWith("/>")) {
                            // For the token src="a.jpg"/>, the 5 characters of src=" and the 3 of
                            // "/> are cut off, leaving a.jpg; a token like src="a.jpg" loses only
                            // its last quote.
                            p.setContent(imgP[j].substring("src=\"".length(), imgP[j].length() - "\"/>".length()));
                        } else
                            p.setContent(imgP[j].substring("src=\"".length(), imgP[j].length() - 1));
                    } else if (imgP[j].contains("height=\"")) {
                        // A non-numeric or empty height, like the width below, is skipped and
                        // stays 0.
                        if (StringUtil.isNumberic(imgP[j].split("\"", -1)[1])) {
                            // Splitting height="200" on quotes gives height=, 200 and the text
                            // after the last quote; element 1 is the number.
                            p.setHeight(Integer.parseInt(imgP[j].split("\"")[1]));
                        }
                    } else if (imgP[j].contains("width=\"")) {
                        if (StringUtil.isNumberic(imgP[j].split("\"", -1)[1])) {
                            p.setWidth(Integer.parseInt(imgP[j].split("\"")[1]));
                        }
                    }
                }
                tags.add(p);
            } else {
                p.setType(TagP.TEXT);
                // A leading "<p>", with any whitespace before it, is dropped. Segments that are
                // blank after trimming are skipped.
                String textContent = pString.replaceFirst("^\\s*<p>", "");
                if (!"".equals(textContent.trim())) {
                    // Any other inline markup in the paragraph stays in the content as it is.
                    p.setContent(textContent);
                    tags.add(p);
                }
            }
        }
        return tags;
    }


    /**
     * One parsed segment of the article: TEXT with paragraph text, or IMG with the image URL and
     * the width and height attributes, which stay 0 when absent.
     */
    class TagP {
        public static final int TEXT = 0;
        public static final int IMG = 1;
        private int type;
        private String content;
        private int height;


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int heigh) {
            height = heigh;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textSize_up:
                // Only the body TextViews in mTagPTexts are passed for resizing.
                TextUtils.setTextViewSize("+", context, mTagPTexts);
                break;
            case R.id.textSize_down:
                TextUtils.setTextViewSize("-", context, mTagPTexts);
                break;
            case R.id.new_like_tv:
                RequestParams params = new RequestParams();
                // newsId is known from the start, before the body has loaded.
                params.addQueryStringParameter("newsId", newsId + "");
                // Tagged R.id.news_like, so the new count comes back to handLikeResult.
                httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_NEWS_LIKENUM,
                        R.id.news_like, handler, new TypeToken<ResponseResult<Integer>>() {
                }.getType(), "likeNum");
                httpPostUtils.httpRequestGet();

                break;
            case R.id.new_share_tv:
                // Sharing needs newsItem, which exists only if it was passed in or the body has loaded.
                if (newsItem == null) break;
                UMengUtils uMengUtils = new UMengUtils(this);
                uMengUtils.configShareContent(newsItem.getTitle(), newsItem.getSummary(), newsItem.getTitlePic(), newsItem.getShareUrl());
                break;
            case R.id.video_iv_relly:
                // Opens the player with the article's video URL as the "url" extra.
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("url", newsItem.getVideoUrl());
                ActivityManager.getManager().goTo(this, intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.new_save_tv:
                User user = PrefrencesDataUtil.getUser(this);
                // Without a login, the box is unchecked again and the login screen opens. Because
                // CompoundButton does not re-notify for a setChecked made from inside its own
                // listener, this does not loop.
                if (user == null) {
                    new_save_tv.setChecked(false);
                    ActivityManager.getManager().goTo(this, LoginActivity.class);

                } else if (newsItem == null) {
                    // Nothing to save before the body has loaded: the box goes back.
                    new_save_tv.setChecked(!isChecked);
                } else {
                    // The row is stamped with the user's id and uses newsId as its id, so saving
                    // and deleting refer to the same row.
                    newsItem.setUserId(user.userId);
                    newsItem.setId(newsItem.getNewsId());
                    if (isChecked) {
                        // Saves only if this user has no row for this newsId yet, so checking the
                        // box again adds no duplicate.
                        NewsItem item = dbHelperUtils.getFirstByQuery(Selector.from(NewsItem.class)
                                .where("userId", "=", user.userId).and("newsId", "=", newsItem.getNewsId()));
                        if (item == null) {
                            newsItem.saveToDB(dbHelperUtils);
                        }
                    } else {
                        newsItem.deleteToDB(dbHelperUtils);
                    }
                }
                break;
        }

    }
}
