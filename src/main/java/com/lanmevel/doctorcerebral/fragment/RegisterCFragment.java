/*
 * Runs the doctor registration form. Nine labelled input rows are built from parallel arrays, and
 * four of them become tappable rows that open picker activities for discipline, title, province
 * and hospital. Each picker's result comes back through onActivityResult and fills a field. The
 * register button runs checkInput, which validates the typed text and the picked values and copies
 * them into a ReqRegisterCModel; pushData then posts that model and shows a loading dialog. The
 * reply reaches handleMessage, which on success stores the user in appDataSP and moves to
 * HomeActivity. A province must be picked before the hospital picker opens, and picking a new
 * province clears the hospital.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.DisciplineActivity;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.HospitalActivity;
import com.lanmevel.doctorcerebral.activity.MTitleActivity;
import com.lanmevel.doctorcerebral.activity.StateActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.model.Hospital;
import com.lanmevel.doctorcerebral.model.ProvinceModel;
import com.lanmevel.doctorcerebral.model.ReqRegisterCModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.MatchesUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.util.ArrayList;

public class RegisterCFragment extends BaseFragment implements View.OnClickListener,
        CheckBox.OnCheckedChangeListener {

    /**
     * mianLayout is the inflated root view, and each of the other layouts is one input row found
     * inside it.
     */
    LinearLayout mianLayout, accountLayout, pwLayout, nameLayout, sectionLayout, mTitleLayout, provinceLayout,
            hospitalLayout, recomePersonLayout, specialtyLayout;
    Button registerBut;
    Dialog loadDialog;
    /**
     * Built only by checkInput once every check passes; pushData and handResisterc both read it,
     * so they depend on a successful checkInput having run first.
     */
    ReqRegisterCModel reqRegisterC;

    /**
     * Picker results kept between onActivityResult and checkInput; each stays 0 or null until its
     * picker returns RESULT_OK.
     */
    int disciplineId;
    String disciplineName;
    String mtitle;
    ProvinceModel modelProvince;
    Hospital hospital;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which picker answered.
     */
    public static final int CODE_MTITLE = 1, CODE_STATE = 2, CODE_HOSPITAL = 3, CODE_DISCIPLINE = 4;

    CheckBox agreeCheck;

    /**
     * imageRes, labels and hints are parallel: index i of each describes the i-th row added to
     * layoutList in initView, so all three and that add order must stay aligned. For example,
     * index 3 gives icon_office, "科室" and "请选择科室" to sectionLayout.
     */
    private int[] imageRes = {R.drawable.icon_infor,
            R.drawable.icon_password, R.drawable.icon_name, R.drawable.icon_office, R.drawable.icon_position,
            R.drawable.icon_province, R.drawable.icon_hospital, R.drawable.icon_certificate,
            R.drawable.icon_referer};

    private String[] labels = {"账号", "密码", "真实姓名", "科室", "职称", "执业省份", "执业医院",
            "执业证书", "推荐人"};
    private String[] hints = {"请输入您的手机号或邮箱", "6~12位字母,数字或符号组合",
            "请输入您的真实姓名", "请选择科室", "选择职称", "选择省份", "请输入执业医院",
            "请输入执业证书号", "请输入推荐码、手机号或邮箱"};

    ArrayList<LinearLayout> layoutList = new ArrayList<>(labels.length);
    /**
     * One listener serves every picker row; it tells them apart by the row that setClickLayout
     * stores as the tag of each click area.
     */
    LayoutClickListener clickListener = new LayoutClickListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mianLayout = (LinearLayout) inflater.inflate(R.layout.fragment_user_register_c, container, false);
        initView();

        return mianLayout;
    }

    private void initView() {
        // The inherited context field is read later by pushData for the client id and the HTTP
        // request.
        context = getActivity();

        accountLayout = (LinearLayout) mianLayout.findViewById(R.id.accountLayout);
        pwLayout = (LinearLayout) mianLayout.findViewById(R.id.pwLayout);
        nameLayout = (LinearLayout) mianLayout.findViewById(R.id.nameLayout);

        sectionLayout = (LinearLayout) mianLayout.findViewById(R.id.sectionLayout);
        mTitleLayout = (LinearLayout) mianLayout.findViewById(R.id.mTitleLayout);
        provinceLayout = (LinearLayout) mianLayout.findViewById(R.id.provinceLayout);
        hospitalLayout = (LinearLayout) mianLayout.findViewById(R.id.hospitalLayout);
        specialtyLayout = (LinearLayout) mianLayout.findViewById(R.id.specialtyLayout);
        recomePersonLayout = (LinearLayout) mianLayout.findViewById(R.id.recomePersonLayout);

        agreeCheck = (CheckBox) mianLayout.findViewById(R.id.agreeBut);

        // Clearing first matters if the view is created again. Without it the list would grow to
        // 18 rows, and the loop would read imageRes[9], which is past the end of the 9-entry
        // arrays.
        layoutList.clear();
        layoutList.add(accountLayout);
        layoutList.add(pwLayout);
        layoutList.add(nameLayout);
        layoutList.add(sectionLayout);
        layoutList.add(mTitleLayout);
        layoutList.add(provinceLayout);
        layoutList.add(hospitalLayout);
        layoutList.add(specialtyLayout);
        layoutList.add(recomePersonLayout);

        for (int i = 0; i < layoutList.size(); i++) {
            boolean rightButShow = false;
            LinearLayout tempLayout = layoutList.get(i);
            // The password row gets masked input plus a visible show/hide checkbox.
            if (tempLayout == pwLayout) {
                EditText editText = (EditText) tempLayout.findViewById(R.id.editTx);

                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setMaxLines(20);

                CheckBox checkBox = (CheckBox) pwLayout.findViewById(R.id.checkBok);
                // All rows share the same child ids, so the password row's checkbox gets its own
                // id, which onCheckedChanged uses to recognise it.
                checkBox.setId(R.id.pw_check_but);
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setVisibility(View.VISIBLE);

            } else if (tempLayout == sectionLayout || tempLayout == mTitleLayout
                    || tempLayout == provinceLayout || tempLayout == hospitalLayout) {
                // These four rows are filled by picker activities instead of typing, so
                // setInputView turns them into click rows.
                rightButShow = true;
            }

            setInputView(tempLayout, imageRes[i], labels[i], hints[i],
                    rightButShow);
        }

        // Runs after the loop so it adjusts the certificate row already set up there, giving it a
        // number-only keyboard.
        EditText specialtyEt = (EditText) specialtyLayout.findViewById(R.id.editTx);
        specialtyEt.setMaxLines(14);
        specialtyEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        registerBut = (Button) mianLayout.findViewById(R.id.registerBut);
        registerBut.setOnClickListener(this);

        Button servicBut = (Button) mianLayout.findViewById(R.id.servicBut);
        servicBut.setOnClickListener(this);
    }

    /**
     * Turns a row into a picker row. The edit text is disabled and hidden, and the hint is shown
     * as real text in clickTx until setClickTx replaces it. The click area is tagged with the row
     * so LayoutClickListener knows which picker to open.
     */
    public void setClickLayout(LinearLayout layout, String txt) {
        EditText editText = (EditText) layout.findViewById(R.id.editTx);
        editText.setEnabled(false);
        editText.setVisibility(View.GONE);

        TextView clickTx = (TextView) layout.findViewById(R.id.clickTx);
        clickTx.setText(txt);
        clickTx.setVisibility(View.VISIBLE);

        RelativeLayout clickLayout = (RelativeLayout) layout.findViewById(R.id.clickLayout);
        clickLayout.setTag(layout);
        clickLayout.setOnClickListener(clickListener);
        clickLayout
                .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Sets a row's icon and label. Plain rows get the hint on their edit text; picker rows go
     * through setClickLayout and show the right-hand button.
     */
    protected void setInputView(LinearLayout inputLayout, int imageRes,
                                String label, String hint, boolean rightButShow) {
        ImageView imageView = (ImageView) inputLayout.findViewById(R.id.imageView);
        TextView labelView = (TextView) inputLayout.findViewById(R.id.labelView);
        EditText editText = (EditText) inputLayout.findViewById(R.id.editTx);

        ImageButton rightBut = (ImageButton) inputLayout.findViewById(R.id.rightBut);

        imageView.setBackgroundResource(imageRes);
        labelView.setText(label);

        if (!rightButShow) {
            editText.setHint(hint);
        } else {
            setClickLayout(inputLayout, hint);
        }

        rightBut.setVisibility(rightButShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only meaningful for typed rows; for picker rows the edit text is hidden, so their values
     * come from the picker fields.
     */
    protected String getInputTx(LinearLayout inputLayout) {
        EditText editText = (EditText) inputLayout.findViewById(R.id.editTx);
        return editText.getText().toString().trim();
    }

    protected void setClickTx(LinearLayout layout, String tx) {
        TextView textView = (TextView) layout.findViewById(R.id.clickTx);
        textView.setText(tx);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the registration reply is handled, and false is returned for every message, handled
        // or not.
        switch (msg.what) {
            case R.id.user_registerc:
                handResisterc(msg);
                break;
        }

        return false;
    }

    private void handResisterc(Message msg) {
        // Assumes pushData has already created and shown the dialog.
        loadDialog.dismiss();
        ResponseResult result = (ResponseResult) msg.obj;
        if (result.isScuess()) {
            showTip("注册成功了");
            // The data is a User because pushData asked for ResponseResult<User> as the parse
            // type.
            User user = (User) result.getData();

            appDataSP.setUserAutoLogin(true);
            appDataSP.setUserName(user.account);
            // Stores the same SignEncrypt value of the password that pushData sent.
            appDataSP.setUserHexPassword(EncryptUtil.SignEncrypt(reqRegisterC.pwd));

            appDataSP.putStrValue("user_id", user.userId + "");

            appDataSP.setUser(user);

            appDataSP.setUserAutoLogin(false);

            ActivityManager.getManager().goTo(getActivity(),
                    HomeActivity.class);
            // Finishing the host activity keeps Back from returning to the registration form.
            getActivity().finish();
        } else {
            showTip(result.getErrMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the previous choice and its displayed text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_DISCIPLINE) {
                // Falls back to 0 when the picker returns no id, so the name is sent as typed in.
                disciplineId = data.getIntExtra("disciplineId", 0);
                disciplineName = data.getStringExtra("disciplineName");
                setClickTx(sectionLayout, disciplineName);
            } else if (requestCode == CODE_MTITLE) {
                mtitle = data.getStringExtra("mTitle");
                setClickTx(mTitleLayout, mtitle);
            } else if (requestCode == CODE_STATE) {
                // The province arrives as a Serializable ProvinceModel, and its id is what later
                // goes out as provinceId.
                modelProvince = (ProvinceModel) data.getSerializableExtra("state");
                setClickTx(provinceLayout, modelProvince.getName());

                // A new province invalidates the previously chosen hospital
                hospital = null;
                setClickTx(hospitalLayout, "请选择医院");
            } else if (requestCode == CODE_HOSPITAL) {
                // A fresh Hospital is built from the extras. A missing hospitalId reads as 0 from
                // the Bundle, which pushData treats as a named hospital and sends hospitalName.
                hospital = new Hospital();

                hospital.name = data.getExtras().getString("hospital");
                hospital.id = data.getExtras().getInt("hospitalId");
                setClickTx(hospitalLayout, hospital.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The register button is matched by its runtime id and the agreement button by its
        // resource id; any other view does nothing.
        int id = v.getId();
        if (id == registerBut.getId()) {
            rigister();
        } else if (id == R.id.servicBut) {
            WebViewActivity.enter(getActivity(), "http://agreement.example/doctorAgreement.html", "服务协议");
        }
    }

    /**
     * Sends the request only when checkInput accepts the form; otherwise checkInput has already
     * shown a tip.
     */
    public void rigister() {
        if (checkInput()) {
            pushData();
        }

    }


    /**
     * Sends every field as a query-string parameter on the POST. The password goes out only after
     * EncryptUtil.SignEncrypt.
     */
    public void pushData() {
        RequestParams requestParams = new RequestParams();

        requestParams.addQueryStringParameter("account", reqRegisterC.account);
        requestParams.addQueryStringParameter("pwd", EncryptUtil.SignEncrypt(reqRegisterC.pwd));
        requestParams.addQueryStringParameter("disciplineId",
                reqRegisterC.disciplineId + "");
        requestParams.addQueryStringParameter("clientId",
                UniqueUtil.getIMEI(context));
        requestParams.addQueryStringParameter("name", reqRegisterC.name);
        requestParams.addQueryStringParameter("provinceId",
                reqRegisterC.provinceId + "");
        requestParams.addQueryStringParameter("hospitalId",
                reqRegisterC.hospitalId + "");
        requestParams.addQueryStringParameter("title", reqRegisterC.title + "");

        // A hospital id of 0 means no list entry was chosen, so the name is sent instead.
        if (reqRegisterC.hospitalId == 0) {
            requestParams.addQueryStringParameter("hospitalName",
                    reqRegisterC.hospitalName + "");
        }

        // The certificate and referrer are optional and are added only when StringUtil.isNull
        // rejects them as empty.
        if (!StringUtil.isNull(reqRegisterC.cert)) {
            requestParams.addQueryStringParameter("cert", reqRegisterC.cert);
        }

        // The discipline name goes to the server only for a typed-in discipline, that is, when
        // the id is 0.
        if (reqRegisterC.disciplineId == 0) {
            requestParams.addQueryStringParameter("disciplineName",
                    reqRegisterC.disciplineName);
        }

        if (!StringUtil.isNull(reqRegisterC.recommended)) {
            requestParams.addQueryStringParameter("recommended", reqRegisterC.recommended);
        }

        // The parsed reply is delivered to handler with what set to R.id.user_registerc, which
        // routes it to handResisterc.
        httpPostUtils = new HttpNewUtils(
                context,
                requestParams,
                UrlPath.HTTP_USER_REGISTERC,
                R.id.user_registerc,
                handler,
                new TypeToken<ResponseResult<User>>() {
                }.getType(),
                "userInfo");

        httpPostUtils.httpRequestPost();

        // The dialog is created once and reused on later attempts.
        if (loadDialog == null) {
            loadDialog = ViewBuilder.createLoadingDialog(getActivity());
        }
        loadDialog.show();
    }

    /**
     * Runs the checks in a fixed order and shows only the first failing tip, then returns false.
     * Only when all pass does it build a new reqRegisterC and return true.
     */
    public boolean checkInput() {
        String userName, pwString, name, cert, reCome;

        userName = getInputTx(accountLayout);
        name = getInputTx(nameLayout);
        cert = getInputTx(specialtyLayout);
        pwString = getInputTx(pwLayout);
        reCome = getInputTx(recomePersonLayout);

        // The account must match either an email or a phone number; "abc", for example, fails
        // both.
        if (userName.equals("") || !(MatchesUtils.isEmail(userName) || MatchesUtils.isPhoneNumber(userName))) {
            showTip("请填写正确的邮箱或手机号");
        } else if (pwString.length() < 6) {
            showTip("密码不能小于6位");
        } else if (pwString.length() > 20) {
            showTip("密码不能大于20位");
        } else if (StringUtil.isNull(disciplineName)) {
            showTip("请选择科室");
        } else if (name.equals("")) {
            showTip("请输入姓名");
        } else if (mtitle == null || mtitle.equals("")) {
            showTip("请选择职称");
        } else if (modelProvince == null) {
            showTip("请选择省份");
        } else if (hospital == null) {
            showTip("请选择执业医院");
        } else if (!agreeCheck.isChecked()) {
            showTip("请同意服务协议");
        } else {
            reqRegisterC = new ReqRegisterCModel();
            reqRegisterC.account = userName;
            reqRegisterC.pwd = pwString;
            reqRegisterC.disciplineId = disciplineId;

            // The discipline name is copied only for a typed-in discipline (id 0); otherwise the
            // model keeps its default.
            if (disciplineId == 0) {
                reqRegisterC.disciplineName = disciplineName;
            }

            reqRegisterC.name = name;
            reqRegisterC.provinceId = modelProvince.getId();
            reqRegisterC.hospitalId = hospital.id;
            // The hospital name is always copied; pushData decides whether to send it.
            reqRegisterC.hospitalName = hospital.name;
            reqRegisterC.title = mtitle;
            // The certificate and referrer may be empty strings here, since neither is checked
            // above.
            reqRegisterC.cert = cert;
            reqRegisterC.recommended = reCome;
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the password row's checkbox, renamed in initView, toggles visibility.
        if (buttonView.getId() == R.id.pw_check_but) {
            EditText editText = (EditText) pwLayout.findViewById(R.id.editTx);
            if (isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void showTip(String msg) {
        ViewBuilder.showTips(getActivity(), msg);
    }

    /**
     * Opens the picker activity that matches the tapped row; its result returns through
     * onActivityResult with the same request code.
     */
    class LayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            View tagView = (View) v.getTag();

            // Only click areas tagged by setClickLayout carry a row, so any other view is ignored.
            if (tagView == null) {
                return;
            }

            if (tagView == sectionLayout) {
                Intent intent = new Intent(getActivity(),
                        DisciplineActivity.class);
                startActivityForResult(intent, CODE_DISCIPLINE);
            } else if (tagView == mTitleLayout) {
                Intent intent = new Intent(getActivity(),
                        MTitleActivity.class);
                startActivityForResult(intent, CODE_MTITLE);
            } else if (tagView == provinceLayout) {
                Intent intent = new Intent(getActivity(),
                        StateActivity.class);
                startActivityForResult(intent, CODE_STATE);
            } else if (tagView == hospitalLayout) {
                // The hospital list depends on the province, so the province id is passed to
                // HospitalActivity and the picker refuses to open without one.
                if (modelProvince == null) {
                    ViewBuilder.showTips(getActivity(), "请先选择省份再选择医院");
                } else {
                    Intent intent = new Intent(getActivity(),
                            HospitalActivity.class);
                    intent.putExtra("provinceId", modelProvince.getId());
                    startActivityForResult(intent, CODE_HOSPITAL);
                }
            }
        }
    }
}
