/*
 * Collects user feedback with an optional single photo and posts it to the server. initData asks
 * for an upload token, and handleMessage stores it when the reply arrives. Tapping the picture
 * opens the inherited photo picker with that token, and doHandlePhoto receives the uploaded file's
 * key. On commit, checkEmpty validates the text and phone number and commitData posts them
 * together with the picture URL. handsuggestionSave then either closes the screen or clears
 * lastComitStr so the same text can be sent again.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.upload.activity.PublishAbstract;
import com.lanmevel.doctorcerebral.upload.qiniu.QiNiuUtils;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.MatchesUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.io.File;

/**
 * 功能:意见反馈
 */
public class FeedbackActivity extends PublishAbstract {
    private EditText account_et;
    private EditText tel_et;
    private Button commit_btn;
    private EditText feed_back_content;
    private String account;
    private String tel;
    private String content;
    private String lastComitStr;//上次请求网络时的文本内容，若与本次还是一样不让提交
    private ImageView feed_pic_iv;
    private String qiniuToken;
    private String qiuNiuKey;//七牛上传成功后返回的key

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feedback);

        feed_pic_iv = (ImageView) findViewById(R.id.feed_pic_iv);
        feed_back_content = (EditText) findViewById(R.id.feed_back_content);

        account_et = (EditText) findViewById(R.id.account_et);
        tel_et = (EditText) findViewById(R.id.tel_et);

        // Prefills the account field from the stored user when one exists.
        User user = PrefrencesDataUtil.getUser(this);
        if (user != null) {
            account_et.setText(user.account);
        }
        commit_btn = (Button) findViewById(R.id.commit_btn);
    }

    @Override
    protected void initData() {
        // Limits photo selection to one image.
        MAX_IMAGE_NUMBER = 1;
        // The token reply arrives in handleMessage under R.id.qiniu_token. Until then qiniuToken
        // is null, and a tap on the picture passes null to the picker.
        QiNiuUtils.getQiNiuTokenPublic(context, handler, null);
        initPhotoUtil();
    }

    @Override
    protected void setListener() {
        feed_pic_iv.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.qiniu_token://获取七牛token
                ResponseResult result = (ResponseResult) msg.obj;
                if (handleObjResult(result)) {
                    qiniuToken = (String) result.getData();
                    // An accepted reply with an empty token only shows a tip, and qiniuToken stays
                    // empty.
                    if (StringUtil.isNull(qiniuToken)) {
                        showTip("请求出错，请稍后再试");
                    }
                }
                break;
            case R.id.suggestion_save:
                handsuggestionSave(msg);
                break;
        }
        return false;
    }

    /**
     * 提交意见成功
     *
     * @param msg
     */
    private void handsuggestionSave(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleObjResult(result)) {
            showTip("提交成功");
            finish();
        } else {
            // Clearing the guard lets the same text be sent again after a failed request.
            lastComitStr = null;
        }
    }

    @Override
    protected void doHandlePhoto(PhotoBean photoBean) {
        if (photoBean != null && (!StringUtil.isNull(photoBean.getLocalPath()))) {
            Glide.with(context).load(new File(photoBean.getLocalPath())).asBitmap().centerCrop().placeholder(R.drawable.button_camera).into(feed_pic_iv);
            // Only the last photo's key is kept; commitData appends it to the public domain to
            // build the pics URL.
            qiuNiuKey = photoBean.getKey();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_pic_iv:
                uploadImageUtil.showPhotoSelete(qiniuToken, "");
                break;
            case R.id.commit_btn:
                if (checkEmpty()) {
                    commitData();
                }
                break;
        }
    }

    /**
     * 校验
     */
    private boolean checkEmpty() {
        boolean canSubmmit = false;
        String tx = getTextViewString(feed_back_content);
        if (StringUtil.isNull(tx)) {
            showTip("请输入反馈内容");
        } else {
            // Identical text is rejected with no tip. lastComitStr is set when a request is sent,
            // not when it succeeds, and cleared when it fails.
            if (tx.equals(lastComitStr)) {
                //与上次请求的反馈信息一样
            } else {
                String tel = getTextViewString(tel_et);
                // The phone number is required and must pass MatchesUtils.isPhoneNumber before
                // anything is sent.
                if (!StringUtil.isNull(tel) && MatchesUtils.isPhoneNumber(tel)) {
                    canSubmmit = true;
                } else {
                    showTip("请输入正确的手机号");
                }
            }
        }
        return canSubmmit;
    }

    /**
     * 提交反馈信息
     */
    private void commitData() {
        RequestParams params = new RequestParams();
        // userId is added only when a user is stored, and pics only when a photo key exists.
        params.addQueryStringParameter("userType", "1");
        User user = appDataSP.getUser();
        if (user != null) {
            params.addQueryStringParameter("userId", user.userId);
        }
        params.addQueryStringParameter("contact", getTextViewString(tel_et));
        // Set before the request goes out, which is what checkEmpty compares new text against.
        lastComitStr = getTextViewString(feed_back_content);
        params.addQueryStringParameter("content", lastComitStr);
        if (!StringUtil.isNull(qiuNiuKey)) {
            params.addQueryStringParameter("pics", QiNiuUtils.qiniupublicDomain + qiuNiuKey);
        }
        // The reply comes back to handler under R.id.suggestion_save and is handled in
        // handsuggestionSave.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_SUGGESTION_SAVE, R.id.suggestion_save, handler, new TypeToken<ResponseResult<String>>() {
        }.getType(), "");
        httpPostUtils.httpRequestPost();
    }
}
