/*
 * Collects a doctor's profile details (name, discipline, title, province, hospital and certificate
 * number), checks them and posts them to the server. initData fills six identical rows from the
 * parallel label, hint and icon arrays. Four of those rows become tap targets that open picker
 * activities, and onActivityResult stores each pick in a field. The register button runs
 * checkInput, which copies the values into userInfo, and then pushData sends them. handleMessage
 * marks the stored user complete on success, then requests the profile and refreshes the stored
 * user from the reply. A province must be picked before a hospital, and changing the province
 * clears the hospital.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Hospital;
import com.lanmevel.doctorcerebral.model.ProvinceModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.UserInfo;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.utils.UserInfoUtils;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.util.ArrayList;

public class UserPerfectActivity extends BaseActivity {

    CheckBox agreeBut;
    Hospital hospital;
    UserInfo userInfo;
    String mtitle;
    int disciplineId;
    String disciplineName;
    LinearLayout nameLayout,sectionLayout,mTitleLayout,provinceLayout,hospitalLayout,specialtyLayout;
    /**
     * labels, hints and imageRes are parallel arrays, indexed in the same order as the rows added
     * to layoutList in initData, so reordering one means reordering all four.
     */
    private String[] labels = new String[]{"真实姓名","科室","职称","执业省份","执业医院","执业证书"};
    private String[] hints = new String[]{"请输入您的真实姓名","请选择科室","选择职称","选择省份","请输入执业医院","请输入执业证书号"};
    private int[] imageRes = {R.drawable.icon_name,R.drawable.icon_office,R.drawable.icon_position,R.drawable.icon_province,R.drawable.icon_hospital,R.drawable.icon_certificate};
    ArrayList<LinearLayout> layoutList = new ArrayList<>(labels.length);
    Dialog loadDialog;
    /**
     * One listener serves every picker row; it tells the rows apart by the row layout that
     * setClickLayout stores as the tag of each clickable area.
     */
    LayoutClickListener clickListener = new LayoutClickListener();
    /**
     * Request codes passed to startActivityForResult by LayoutClickListener and matched again in
     * onActivityResult.
     */
    public static final int CODE_MTITLE=1;
    public static final int CODE_STATE=2;
    public static final int CODE_HOSPITAL=3;
    public static final int CODE_DISCIPLINE=4;

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_perfect);
        userInfo = new UserInfo();

        nameLayout = (LinearLayout)findViewById(R.id.nameLayout);
        sectionLayout = (LinearLayout)findViewById(R.id.sectionLayout);
        mTitleLayout = (LinearLayout)findViewById(R.id.mTitleLayout);
        provinceLayout = (LinearLayout)findViewById(R.id.provinceLayout);
        hospitalLayout = (LinearLayout)findViewById(R.id.hospitalLayout);
        specialtyLayout = (LinearLayout)findViewById(R.id.specialtyLayout);
        agreeBut = (CheckBox)findViewById(R.id.agreeBut);

        // Cleared first so the list holds exactly the six rows, matching the array indexes, even
        // if initData runs more than once.
        layoutList.clear();
        layoutList.add(nameLayout);
        layoutList.add(sectionLayout);
        layoutList.add(mTitleLayout);
        layoutList.add(provinceLayout);
        layoutList.add(hospitalLayout);
        layoutList.add(specialtyLayout);

        // Rows 1 to 4 (discipline, title, province, hospital) become pickers with a visible right
        // button; rows 0 and 5 (name, certificate) stay typed text fields that show their hint.
        for(int i=0;i<layoutList.size();i++){
            boolean rightButShow = false;
            LinearLayout  tempLayout = layoutList.get(i);
            if(tempLayout==sectionLayout||tempLayout==mTitleLayout||tempLayout==provinceLayout||tempLayout==hospitalLayout)
                rightButShow = true;
            setInputView(tempLayout, imageRes[i], labels[i], hints[i], rightButShow);
        }
        // The certificate row takes digits only; its value is read back by getInputTx in
        // checkInput.
        EditText specialtyEt = (EditText)specialtyLayout.findViewById(R.id.editTx);
        specialtyEt.setMaxLines(14);
        specialtyEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        Button registerBut = (Button)findViewById(R.id.registerBut);
        registerBut.setOnClickListener(this);

        Button servicBut = (Button)findViewById(R.id.servicBut);
        servicBut.setOnClickListener(this);

    }
    /**
     * Turns an input row into a picker: it hides and disables the EditText and shows clickTx with
     * the hint as placeholder text, which later gets the picked value. It tags clickLayout with
     * the row so the shared listener knows which picker to open.
     */
    public void setClickLayout(LinearLayout layout,String txt){
        EditText editText = (EditText)layout.findViewById(R.id.editTx);
        editText.setEnabled(false);
        editText.setVisibility(View.GONE);
        TextView clickTx = (TextView)layout.findViewById(R.id.clickTx);
        clickTx.setText(txt);
        clickTx.setVisibility(View.VISIBLE);
        RelativeLayout  clickLayout = (RelativeLayout)layout.findViewById(R.id.clickLayout);
        clickLayout.setTag(layout);
        clickLayout.setOnClickListener(clickListener);
        clickLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
    /**
     * Fills one row's icon and label, then either sets the hint on the EditText or converts the
     * row into a picker through setClickLayout.
     */
    protected   void setInputView(LinearLayout inputLayout,int imageRes,String label, String hint, boolean rightButShow){
        ImageView imageView = (ImageView)inputLayout.findViewById(R.id.imageView);
        TextView labelView = (TextView)inputLayout.findViewById(R.id.labelView);
        EditText editText = (EditText)inputLayout.findViewById(R.id.editTx);
        ImageButton rightBut = (ImageButton)inputLayout.findViewById(R.id.rightBut);
        imageView.setBackgroundResource(imageRes);
        labelView.setText(label);
        if(!rightButShow){
            editText.setHint(hint);
        }else{
            setClickLayout(inputLayout,hint);
        }
        rightBut.setVisibility(rightButShow?View.VISIBLE:View.GONE);
    }
    /**
     * Returns the trimmed typed text; for picker rows the EditText is hidden and never filled, so
     * it is only read for the name and certificate rows.
     */
    protected   String getInputTx(LinearLayout  inputLayout){
        EditText editText = (EditText)inputLayout.findViewById(R.id.editTx);
        return editText.getText().toString().trim();
    }
    protected   void setClickTx(LinearLayout  inputLayout,String  tx){
        TextView textView = (TextView) inputLayout.findViewById(R.id.clickTx);
        textView.setText(tx);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the previous selection and its
        // displayed text are kept.
        if (resultCode == Activity.RESULT_OK){
            if(requestCode ==CODE_DISCIPLINE){
                // A missing id reads as 0; checkInput then sends the discipline name alongside the
                // id.
                disciplineId = data.getIntExtra("disciplineId", 0);
                disciplineName = data.getStringExtra("disciplineName");
                setClickTx(sectionLayout, disciplineName);
            }
            else if(requestCode ==CODE_MTITLE){
                mtitle = data.getStringExtra("mTitle");
                setClickTx(mTitleLayout, mtitle);
            }
            else if(requestCode ==CODE_STATE){
                modelProvince = (ProvinceModel) data.getSerializableExtra("state");
                setClickTx(provinceLayout, modelProvince.getName());
                // The hospital picker is filtered by province id, so a new province drops the old
                // hospital and resets its row, forcing a fresh hospital pick before checkInput
                // passes.
                hospital = null;
                setClickTx(hospitalLayout,"请选择医院");
            }
            else if(requestCode ==CODE_HOSPITAL){
                hospital = new Hospital();
                hospital.name = data.getExtras().getString("hospital");
                // getInt yields 0 when the extra is absent. checkInput sends the hospital name
                // only for id 0, a typed-in hospital.
                hospital.id = data.getExtras().getInt("hospitalId");
                setClickTx(hospitalLayout, hospital.name);
            }
        }
    }
    /**
     * Null until a province is picked; it gates the hospital picker and checkInput, and supplies
     * the provinceId for both.
     */
    ProvinceModel modelProvince;
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.registerBut){
            if(checkInput()){
                pushData();
            }
        }else if(id == R.id.servicBut){
            WebViewActivity.enter(this, "http://cdn.example/doctorAgreement.html", "服务协议");
        }
    }
    /**
     * Reads only userInfo, so it must follow a passing checkInput. The reply comes back to
     * handleMessage with what equal to R.id.users_modify. The loading dialog is created once and
     * reused on later attempts.
     */
    public void pushData() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("disciplineId", userInfo.disciplineId+"");
        requestParams.addQueryStringParameter("name", userInfo.name);
        requestParams.addQueryStringParameter("provinceId", userInfo.provinceId + "");
        requestParams.addQueryStringParameter("hospitalId", userInfo.hospitalId + "");
        requestParams.addQueryStringParameter("hospitalName", userInfo.hospital + "");
        requestParams.addQueryStringParameter("title", userInfo.title + "");
        requestParams.addQueryStringParameter("cert", userInfo.cert + "");

        requestParams.addQueryStringParameter("disciplineName", userInfo.disciplineName);
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_USERS_MODIFY, R.id.users_modify, handler, new TypeToken<ResponseResult<String>>() {
        }.getType(), "userInfo");
        httpPostUtils.httpRequestPost();
        if(loadDialog==null)
            loadDialog = ViewBuilder.createLoadingDialog(this);
        loadDialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.users_modify:ResponseResult result = (ResponseResult) msg.obj;
                // On success the stored user is marked complete locally first, and then a profile
                // request is sent whose reply arrives as R.id.users_profile.
                if (result.isScuess()) {
                    User user = PrefrencesDataUtil.getUser(UserPerfectActivity.this);
                    user.infoCompleted=1;
                    PrefrencesDataUtil.setUser(UserPerfectActivity.this,user);
                    loadDialog.dismiss();
                    finish();
                    UserInfoUtils.sendUserInfo(this,handler,R.id.users_profile);
                } else {
                    // On failure the dialog is closed if open and the server message is shown,
                    // leaving the form as filled for another attempt.
                    if (loadDialog!=null&&loadDialog.isShowing())
                        loadDialog.dismiss();
                    showTip(result.getErrMsg());
                }
                break;
            case R.id.users_profile:
                if(this != null && !isFinishing()){
                    loadDialog.dismiss();
                }
                // The returned profile is merged into the stored user through upData before the
                // success tip is shown.
                ResponseResult<UserInfo> profileResult = (ResponseResult) msg.obj;
                if(handleObjResult(profileResult)) {
                    UserInfo userInfo = profileResult.getData();
                    PrefrencesDataUtil perdata = new PrefrencesDataUtil(context);
                    User user = perdata.getUser();
                    user.upData(userInfo);
                    perdata.setUser(user);
                    showTip("补充资料成功");
                    finish();
                }
                break;
        }
        return false;
    }
    /**
     * Checks the fields in a fixed order and shows the tip for the first one missing, returning
     * false. For example, with a name typed but no discipline picked, only the discipline tip
     * appears. The certificate number is not checked and may be empty. Only when every check
     * passes are the values copied into userInfo and true returned.
     */
    public boolean checkInput(){

        String name = getInputTx(nameLayout);
        String cert = getInputTx(specialtyLayout);

        if(StringUtil.isNull(disciplineName)){
            showTip("请选择科室");
        }else if(name.equals("")){
            showTip("请输入姓名");
        }else if(mtitle==null||mtitle.equals("")){
            showTip("请选择职称");
        }else if(modelProvince==null){
            showTip("请选择省份");
        }else if(hospital==null){
            showTip("请选择执业医院");
        }else if(!agreeBut.isChecked()){
            showTip("请同意服务协议");
        }else{
            userInfo.disciplineId = disciplineId;
            // The discipline name is copied only for id 0; for a listed discipline it stays as it
            // was on userInfo, null for the fresh instance made in initData.
            if(disciplineId==0)
                userInfo.disciplineName = disciplineName;
            userInfo.name = name;
            userInfo.provinceId = modelProvince.getId();
            userInfo.hospitalId = hospital.id;
            if(hospital.id==0)
            userInfo.hospital = hospital.name;
            userInfo.title = mtitle;
            userInfo.cert = cert;
            return true;
        }
        return false;
    }
    @Override
    public void showTip(String msg) {
        ViewBuilder.showTips(UserPerfectActivity.this, msg);
    }
    /**
     * Opens the picker matching the tapped row's tag, with each picker's request code so
     * onActivityResult can route the result.
     */
    class LayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            View view = (View) v.getTag();
            if (view != null){
                if (view == sectionLayout) {
                    Intent intent = new Intent(UserPerfectActivity.this, DisciplineActivity.class);
                    startActivityForResult(intent,CODE_DISCIPLINE);

                }else if (view == mTitleLayout) {
                    Intent intent = new Intent(UserPerfectActivity.this, MTitleActivity.class);
                    startActivityForResult(intent,CODE_MTITLE);

                }else if (view == provinceLayout) {
                    Intent intent = new Intent(UserPerfectActivity.this, StateActivity.class);
                    startActivityForResult(intent,CODE_STATE);

                }else if (view == hospitalLayout) {
                    // The hospital picker needs a province id, so it is refused with a tip until a
                    // province has been chosen.
                    if (modelProvince==null) {
                        ViewBuilder.showTips(UserPerfectActivity.this, "请先选择省份再选择医院");
                    }else{
                        Intent hospitalIntent = new Intent(UserPerfectActivity.this, HospitalActivity.class);
                        hospitalIntent.putExtra("provinceId", modelProvince.getId());
                        startActivityForResult(hospitalIntent,CODE_HOSPITAL);
                    }
                }
            }
        }
    }
}
