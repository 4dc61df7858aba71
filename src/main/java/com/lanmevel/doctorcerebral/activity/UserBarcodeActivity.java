/*
 * Shows the current doctor's profile card, with a 2D code built from the recommend code, and lets
 * the title's right button share a card. `initData` sets the layout and shows the loading view.
 * `processLogic` sends a GET request whose parsed reply reaches `handleMessage` under
 * `R.id.users_profile`. A good reply fills the card through `setView`; a failed one shows a retry
 * that runs `processLogic` again. Sharing reads the `User` saved in preferences, not the fetched
 * `UserInfo`.
 */
package com.lanmevel.doctorcerebral.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.UserInfo;
import com.lanmevel.doctorcerebral.utils.BarCodeUtils;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UMengUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.CircleImageView;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;

public class UserBarcodeActivity extends BaseActivity {
    TitleView titleView;
    LoadView loadView;
    UserInfo userInfo;
    ImageView barImage;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        // The layout is inflated here because `loadViewLayout` is empty. `processLogic` and
        // `handleMessage` use the views looked up below.
        setContentView(R.layout.activity_user_barcode);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setRightImageBut(R.drawable.news_text_share);
        titleView.setListener(this);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.showLoad();
        titleView.setListener(this);
    }

    /**
     * Looks up each view and fills it from the fetched profile.
     */
    public void setView(UserInfo userInfo) {
        CircleImageView iconImage = (CircleImageView) findViewById(R.id.icon);
        ImageLoaderUtil.loadImage(userInfo.smallHeadshotUrl, iconImage, R.drawable.default_avatar);
        TextView nameTx = (TextView) findViewById(R.id.nameTx);
        nameTx.setText(userInfo.name);
        TextView mTitleTx = (TextView) findViewById(R.id.mTitleTx);
        mTitleTx.setText(userInfo.title);
        TextView hospitalTx = (TextView) findViewById(R.id.hospitalTx);
        hospitalTx.setText(userInfo.hospital);
        TextView specialtyTx = (TextView) findViewById(R.id.specialtyTx);
        specialtyTx.setText(userInfo.disciplineName);
        TextView recommendTx = (TextView) findViewById(R.id.recommendTx);
        // Concatenating with "" turns the recommend code into text whatever its field type.
        recommendTx.setText(userInfo.recommendCode + "");
        barImage = (ImageView) findViewById(R.id.barImage);
        // The code image is drawn only when `StringUtil.isNull` reports a recommend code.
        // Otherwise `barImage` keeps whatever the layout gives it.
        if (!StringUtil.isNull(userInfo.recommendCode)) {
            // The 250 dp side is converted to pixels for the screen density, so the code keeps the
            // same physical size on different screens.
            Bitmap barBitMap = BarCodeUtils.Create2DCode(userInfo.recommendCode + "", DisplayUtil.dip2px(
                            UserBarcodeActivity.this, 250.0F)
            );
            barImage.setImageBitmap(barBitMap);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        RequestParams requestParams = new RequestParams();
        Type type = new TypeToken<ResponseResult<UserInfo>>() {
        }.getType();
        // The type token lets the response be parsed into `ResponseResult<UserInfo>`. The result
        // is posted to `handler` under `R.id.users_profile`, which `handleMessage` matches.
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_USERS_PROFILE,
                R.id.users_profile, handler, type, "userInfo"
        );
        httpPostUtils.httpRequestGet();
        // The retry callback calls `processLogic` again, which sends a new request and registers
        // this callback again.
        loadView.setRequestLister(new LoadView.RequestLister() {
            @Override
            public void reLoad() {
                processLogic();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.users_profile:
                ResponseResult<UserInfo> result = (ResponseResult<UserInfo>) msg.obj;
                // `handleObjResult` decides success. On failure the load view shows the server's
                // error message with a retry option.
                if (handleObjResult(result)) {
                    loadView.dismiss();
                    userInfo = result.getData();

                    setView(userInfo);
                } else {
                    loadView.showReLoad(result.getErrMsg());
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightImageBut:
                // The share content comes from the stored user, so sharing does not wait for the
                // profile request to finish.
                User user = PrefrencesDataUtil.getUser(context);
                UMengUtils uMengUtils = new UMengUtils(this);
                String url = "http://share.example";
                // Uses the default share link when the stored user has no `qrCode`.
                if (user.qrCode != null) {
                    url = user.qrCode;
                }
                String title = "这是我的随访名片";
                // The share text puts the stored user's name inside a fixed invitation sentence.
                String text = "我是" + user.name + "医生，我参与了随访计划，你也来一起参与吧！~";
                uMengUtils.configShareContent(title, text, user.smallHeadshot, url);
                break;
        }

    }
}
