/*
 * Shows a swipeable gallery of images passed in through the launching Intent, lets the user save
 * the current image to the device album, and, when the Intent allows it, submits an annotation
 * status with an optional remark for one picture. loadViewLayout sets the layout and then calls
 * init, which reads the Intent, strips the [img]…[/img] markup from each entry into two parallel
 * lists, and wires the pager and the annotation controls. The page listener keeps index current,
 * and both the counter text and saveImgToSD read it. Submitting posts the type, picture id and
 * status through HttpNewUtils, and the reply returns to handleMessage under the R.id.exeMarkPic
 * code.
 */
package com.lanmevel.doctorcerebral.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.HackyViewPager;
import com.lanmevel.doctorcerebral.adapter.PhotoViewPagerAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.ImgUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * View pictures
 */
public class PhotoViewActivity extends BaseActivity implements
        View.OnClickListener {

    private HackyViewPager viewPager;
    private PhotoViewPagerAdapter adapter;
    /**
     * Entry strings from the Intent; after init each holds only the text between [img] and [/img],
     * and its size drives the page counter.
     */
    private List<String> list;
    /**
     * Same length and order as list; for an entry containing "?img=", holds the text from just
     * after that marker up to [/img], otherwise the same text as list; saveImgToSD reads this list
     * first.
     */
    private List<String> list_h;
    private TextView iv_save;
    private TextView tv_num;
    String img_url;
    /**
     * Zero-based position of the visible page, set first to the entry equal to img_url and then by
     * the page listener.
     */
    private int index = 0 ;

    //----------------------Annotation------------------------------------------------------------------------
    public static final String DATA_MARK_PIC_ID="mark_pic_id";
    public static final String DATA_MARK_PIC_TYPE="mark_type";
    public static final String DATA_MARK_CAN_SET="can_set_mark";
    /**
     * Only decides whether pzBut is shown; it does not disable submitting.
     */
    private boolean canSetMark=false;
    int markType=0;
    int markPicId=0;
    /**
     * 0 means no radio button chosen yet; the buttons set 1, 2 or -1, and puseDateMark refuses 0
     * and needs a remark for -1.
     */
    int markStatus=0;

    RadioGroup radioGroup;
    EditText beiZhuEt;
    RelativeLayout piZhuLayout;
    Button comitBut;
    ImageButton blackBut;

    /**
     * Initialize
     */
    private void init() {
        viewPager = (HackyViewPager) findViewById(R.id.viewpage);
        canSetMark = getIntent().getBooleanExtra(DATA_MARK_CAN_SET, false);
        markType = getIntent().getIntExtra(DATA_MARK_PIC_TYPE, 0);
        markPicId = getIntent().getIntExtra(DATA_MARK_PIC_ID, 0);

        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_save = (TextView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        // Both extras are required; otherwise the activity finishes and the return skips all pager
        // and annotation setup.
        if (getIntent().hasExtra("list_img") && getIntent().hasExtra("img_url")) {
            list = getIntent().getStringArrayListExtra("list_img");
            img_url = getIntent().getStringExtra("img_url");
        } else {
            finish();
            return;
        }
        // isselect makes the first matching entry win if img_url appears more than once; with no
        // match, index stays 0.
        boolean isselect = false;
        list_h = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (!isselect) {
                if (img_url.equals(list.get(i))) {
                    index = i;
                    isselect = true;
                }
            }
            // Both "?img=" and "[img]" are 5 characters, hence the +5; for the entry
            // "[img]A?img=B[/img]", list_h gets "B" and list gets "A?img=B".
            if (list.get(i).indexOf("?img=") != -1) {
                list_h.add(list.get(i).substring(
                        list.get(i).indexOf("?img=") + 5,
                        list.get(i).indexOf("[/img]")
                ));
            } else {
                list_h.add(list.get(i).substring(list.get(i).indexOf("[img]") + 5, list.get(i).indexOf("[/img]")));
            }
            // The in-place rewrite comes last because the match and the "?img=" search above both
            // need the raw entry.
            list.set(i, list.get(i).substring(list.get(i).indexOf("[img]") + 5, list.get(i).indexOf("[/img]")));
        }
        // The counter is 1-based: index 2 of 5 entries shows "3/5".
        tv_num.setText((index + 1) + "/" + list.size());

        adapter = new PhotoViewPagerAdapter(this, list, list_h);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                tv_num.setText((index + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initPiZhuView();
    }

    private void initPiZhuView(){
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        blackBut = (ImageButton)findViewById(R.id.blackBut);
        blackBut.setOnClickListener(this);
        comitBut = (Button)findViewById(R.id.comitBut);
        beiZhuEt = (EditText)findViewById(R.id.beiZhuEt);
        piZhuLayout = (RelativeLayout) findViewById(R.id.piZhuLayout);
        Button pizhuBut = (Button)findViewById(R.id.pzBut);
        pizhuBut.setOnClickListener(this);
        Button peizhuCommitBut = (Button)findViewById(R.id.comitBut);
        peizhuCommitBut.setOnClickListener(this);

        if (canSetMark){
            pizhuBut.setVisibility(View.VISIBLE);
        }else{
            pizhuBut.setVisibility(View.GONE);
        }
        // loadDialog is created only here, so puseDateMark and handleMessage depend on init having
        // run.
        loadDialog = new LoadDialog(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The third button maps to -1, the only status that sends a remark and requires
                // one.
                switch (checkedId){
                    case R.id.radioBut1:
                        markStatus = 1;
                        break;
                    case R.id.radioBut2:
                        markStatus = 2;
                        break;
                    case R.id.radioBut3:
                        markStatus=-1;
                        break;
                }
            }
        });
    }
    @Override
    protected void loadViewLayout() {
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.photoview_page);
        init();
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

    /**
     * Save picture
     */
    public void saveImgToSD() {
        String url;
        // Falls back to the cleaned display string only when list_h is null or empty.
        if (list_h != null && list_h.size() > 0) {
            url = list_h.get(index);
        } else {
            url = list.get(index);
        }
        DisplayImageOptions displayImageOptions = ImageLoaderUtil
                .loadIma();

        // loadImageSync returns the bitmap or null; on null the asynchronous loadImage below
        // retries and saves from its callback.
        Bitmap bitmap = ImageLoader.getInstance()
                .loadImageSync(url, displayImageOptions);
        if (bitmap != null) {
            // The file name comes from TimeFormatUitl.callTime(), and the tip appears only when
            // saveBitmapFile reports true.
            if (ImgUtil.saveBitmapFile(PhotoViewActivity.this,
                    bitmap, TimeFormatUitl.callTime())) {
                showTip(getString(R.string.save_to_album));
            }
        } else {
            ImageLoader.getInstance().loadImage(url, displayImageOptions,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                if (ImgUtil.saveBitmapFile(
                                        PhotoViewActivity.this, bitmap,
                                        TimeFormatUitl.callTime())) {
                                    showTip(getString(R.string.save_to_album));
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        }
    }

    //--------------------------Annotation---------------------------------------------------------------------------
    private void puseDateMark(){
        String remark = beiZhuEt.getText().toString().trim();
        // Status 0, or status -1 with an empty remark, shows the same tip and sends no request.
        if (markStatus==0){

            showTip("\u8bf7\u5b8c\u5584\u6279\u6ce8\u5185\u5bb9");
        }else if (markStatus==-1 && StringUtil.isNull(remark)){
            showTip("\u8bf7\u5b8c\u5584\u6279\u6ce8\u5185\u5bb9");
        }else{
            // The dialog shown here is dismissed in handleMessage when the exeMarkPic reply
            // arrives.
            loadDialog.show();
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("type",markType+"");
            params.addQueryStringParameter("imgId",markPicId+"");
            params.addQueryStringParameter("status",markStatus+"");
            // The remarks parameter is sent only for status -1 and is left out for 1 and 2.
            if (markStatus==-1){
                params.addQueryStringParameter("remarks",remark);
            }
            Type type = new TypeToken<ResponseResult<String>>() {
            }.getType();
            // The reply is parsed as ResponseResult<String> using type and delivered to handler
            // with what set to R.id.exeMarkPic.
            httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_EXEMARKPIC, R.id.exeMarkPic, handler, type, "");
            httpPostUtils.httpRequestPost();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_save:
                saveImgToSD();
                break;
            case R.id.blackBut:
                this.onBackPressed();
                break;
            case R.id.pzBut:
                LogUtils.d(this,"\u6765\u5230\u8fd9\u91cc?");
                // isShown is also false while an ancestor is hidden; in that case this sets the
                // layout VISIBLE rather than hiding it.
                piZhuLayout.setVisibility(piZhuLayout.isShown()? View.GONE : View.VISIBLE);
                break;
            case R.id.comitBut:
                puseDateMark();
                break;
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        ResponseResult<String> result;
        switch (what){
            case R.id.exeMarkPic:
                // The dialog is dismissed before the result is checked, so it closes on failure as
                // well as on success.
                if (loadDialog.isShowing()){loadDialog.dismiss();}
                result = (ResponseResult<String>) message.obj;
                // handleObjResult decides whether the reply counts as success; the tip is shown
                // only when it returns true.
                if(handleObjResult(result)) {
                    showTip("\u63d0\u4ea4\u6210\u529f");
                }
                break;

        }
        return false;
    }
}
