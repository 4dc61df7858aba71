/*
 * Builds the second registration step. Three labelled input rows (account, password, referrer) are
 * configured when the view is created, checked when the register button is tapped, and sent as a
 * POST request. The reply comes back through handleMessage, matched by the request id. Checked
 * values are kept in one request model, so the success handler can reuse the typed password when
 * it stores login data. On success, the credentials and the returned user are saved to app
 * preferences. A dialog then sends the user to the home screen or the profile-completion screen,
 * and either choice finishes the host activity.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.UserPerfectActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.model.ReqRegisterBModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.MatchesUtils;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.util.ArrayList;

/**
 * The fragment is its own click listener and checkbox listener, and it also receives network
 * replies. context, handler, httpPostUtils, appDataSP, showTip and handleResult are not declared
 * here and are inherited from BaseFragment.
 */
public class RegisterBFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int CODE_DISCIPLINE = 1;

    Dialog loadDialog;
    Button registerBut;
    LinearLayout mianLayout;
    CheckBox agreeCheck;
    private LinearLayout userNameLayout;
    private LinearLayout passWordLayout;
    private LinearLayout recomePersonLayout;

    /**
     * imageRes, labels and hints are parallel arrays in the same order as layoutList: index 0 is
     * the account row, 1 the password row and 2 the referrer row. Adding a row means extending all
     * three arrays and the list together.
     */
    private int[] imageRes = new int[]{R.drawable.icon_infor,
            R.drawable.icon_password, R.drawable.icon_referer};
    private String[] labels = new String[]{"账号", "密码", "推荐人"};
    private String[] hints = new String[]{"请输入您的手机号或邮箱", "6-20位字母、数字或符号组合", "请输入推荐码、手机号或邮箱"};

    User user;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated without attaching it to the container. The root is kept in
        // mianLayout because every later row lookup starts from it.
        mianLayout = (LinearLayout) inflater.inflate(R.layout.fragment_user_register_b, container, false);
        initView();
        return mianLayout;
    }

    private void initView() {
        View view = mianLayout;
        userNameLayout = (LinearLayout) view.findViewById(R.id.userNameLayout);
        passWordLayout = (LinearLayout) view.findViewById(R.id.passWordLayout);
        recomePersonLayout = (LinearLayout) view.findViewById(R.id.recomePersonLayout);

        // The list outlives the view, so onCreateView can run again on the same fragment instance.
        // Without this clear, rows would pile up and the loop would index past the three-element
        // arrays.
        layoutList.clear();
        layoutList.add(userNameLayout);
        layoutList.add(passWordLayout);
        layoutList.add(recomePersonLayout);

        LayoutClickListener layoutClickListener = new LayoutClickListener();
        for (int i = 0; i < layoutList.size(); i++) {
            LinearLayout layout = layoutList.get(i);
            // rightButShow is never set to true, so the right image button is hidden on every row.
            boolean rightButShow = false;
            if (layout == passWordLayout) {
                EditText editText = (EditText) layout.findViewById(R.id.editTx);
                // The password starts masked. onCheckedChanged switches between masked and plain
                // text.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setMaxLines(20);
                CheckBox checkBox = ((CheckBox) layout.findViewById(R.id.checkBok));
                // Each row's checkbox comes with the same id. Giving this one pw_check_but lets
                // onCheckedChanged recognise the password toggle by its id.
                checkBox.setId(R.id.pw_check_but);
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setVisibility(View.VISIBLE);
            }

            setInputView(layout, imageRes[i], labels[i], hints[i], rightButShow);
        }
        agreeCheck = (CheckBox) view.findViewById(R.id.agreeBut);
        registerBut = (Button) view.findViewById(R.id.registerBut);
        registerBut.setOnClickListener(this);

        Button servicBut = (Button) view.findViewById(R.id.servicBut);
        servicBut.setOnClickListener(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Field initialisers run in textual order, and labels is set earlier, so the initial capacity
     * here is 3.
     */
    ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>(labels.length);

    /**
     * Fills one row from its shared child ids: the icon is set as the background, then the label
     * text and the hint. These ids must exist inside every row passed in.
     */
    protected void setInputView(LinearLayout inputLayout, int imageRes, String label, String hint, boolean rightButShow) {
        ImageView imageView = (ImageView) inputLayout.findViewById(R.id.imageView);
        TextView labelView = (TextView) inputLayout.findViewById(R.id.labelView);
        EditText editText = (EditText) inputLayout.findViewById(R.id.editTx);
        ImageButton rightBut = (ImageButton) inputLayout.findViewById(R.id.rightBut);

        imageView.setBackgroundResource(imageRes);
        labelView.setText(label);
        editText.setHint(hint);

        rightBut.setVisibility(rightButShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.d(this, "requestCode = " + requestCode);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the most recently checked input. pushData and handResisterb read it, so checkInput has
     * to fill it first.
     */
    ReqRegisterBModel reqRegisterB = new ReqRegisterBModel();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerBut:
                registerBut();
                break;
            case R.id.servicBut:
                WebViewActivity.enter(getActivity(), "http://cdn.example/doctorAgreement.html", "服务协议");
                break;
        }
    }

    private void registerBut() {
        if (checkInput())
            pushData();
    }


    /**
     * Checks run in order (agreement, account, password) and stop at the first failure, which
     * shows a tip and returns false. Fields are written only as each check passes. For example, a
     * 5-character password returns false and leaves recommended as it was.
     */
    public boolean checkInput() {
        boolean able = false;
        if (!agreeCheck.isChecked()) {
            showTip("请同意服务协议");
        } else {
            reqRegisterB.account = getTx(userNameLayout).trim();
            // The account is trimmed before the empty test and must match the email pattern or the
            // phone pattern.
            if (reqRegisterB.account.equals("") || !(MatchesUtils.isEmail(reqRegisterB.account) || MatchesUtils.isPhoneNumber(reqRegisterB.account))) {
                showTip("请填写正确的邮箱或手机号");
            } else {
                // The password is not trimmed, so spaces count toward the 6–20 limit. For example,
                // "abc   " has length 6 and passes.
                reqRegisterB.pwd = getTx(passWordLayout);
                if (reqRegisterB.pwd.length() < 6) {
                    showTip("密码不能小于6位");
                } else if (reqRegisterB.pwd.length() > 20) {
                    showTip("密码不能大于20位");
                } else {
                    // The referrer has no check and may be empty.
                    reqRegisterB.recommended = getTx(recomePersonLayout);
                    able = true;
                }
            }
        }
        return able;
    }

    /**
     * The request is started before the loading dialog is shown. The dialog is created once,
     * reused on later taps, and dismissed in handResisterb. The password is sent as
     * EncryptUtil.SignEncrypt output, not as typed.
     */
    public void pushData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("account", reqRegisterB.account);
        params.addQueryStringParameter("pwd", EncryptUtil.SignEncrypt(reqRegisterB.pwd));
        params.addQueryStringParameter("clientId", UniqueUtil.getIMEI(context));
        params.addQueryStringParameter("recommended", reqRegisterB.recommended);

        // The id R.id.user_registerb is what handleMessage switches on when the reply arrives. The
        // TypeToken tells the parser to build a ResponseResult<User>.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_USER_REGISTERB, R.id.user_registerb,
                handler, new TypeToken<ResponseResult<User>>() {
        }.getType(), "userInfo");

        httpPostUtils.httpRequestPost();
        if (loadDialog == null) {
            loadDialog = ViewBuilder.createLoadingDialog(getActivity());
        }
        loadDialog.show();
    }


    public ReqRegisterBModel getReqRegisterB() {
        return reqRegisterB;
    }

    /**
     * The given view must contain an editTx child, or the cast and findViewById chain throws.
     */
    public String getTx(View view) {
        return ((EditText) view.findViewById(R.id.editTx)).getText().toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.pw_check_but:
                EditText editText = (EditText) passWordLayout.findViewById(R.id.editTx);
                if (isChecked) {
                    editText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                // Replacing the transformation method can move the cursor, so it is put back at
                // the end of the text.
                editText.setSelection(editText.length());
                break;
        }
    }

    class LayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            View tagView = (View) v.getTag();
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.user_registerb:
                handResisterb(msg);
                break;
            default:
                break;
        }
        return false;
    }

    private void handResisterb(Message msg) {
        // loadDialog was created in pushData before this request could reply. It is dismissed
        // before the result is checked, so it also closes on failure.
        loadDialog.dismiss();
        ResponseResult result = (ResponseResult) msg.obj;
        // The user data is read and stored only when handleResult accepts the result.
        if (handleResult(result)) {
            User user = (User) result.getData();
            //记录自动登录
            appDataSP.setUserAutoLogin(true);

            appDataSP.setUserName(user.account);
            // This stores the same SignEncrypt value that was sent in the request. It is read from
            // reqRegisterB, so that model must be unchanged since pushData.
            appDataSP.setUserHexPassword(EncryptUtil.SignEncrypt(reqRegisterB.pwd));
            appDataSP.putStrValue("user_id", "" + user.userId);

            appDataSP.setUser(user);
            appDataSP.setUserAutoLogin(false);       //强制不自动登录!!!

            //引导页面
            new MessageDialog(context, new MessageDialog.MyDialogListener() {
                // Both dialog buttons open an activity and then finish the host activity.
                public void DialogListene_btn_1() {
                    ActivityManager.getManager().goTo(getActivity(), HomeActivity.class);
                    getActivity().finish();
                }

                public void DialogListene_btn_2(String s) {
                    ActivityManager.getManager().goTo(getActivity(), UserPerfectActivity.class);
                    getActivity().finish();
                }
            }).getDialog("注册成功", "您已注册成功，马上完善资料成为我们的随访医生吧。", "去我的首页", "补充资料", false).show();
        }
    }
}
