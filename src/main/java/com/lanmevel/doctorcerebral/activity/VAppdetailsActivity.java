/*
 * Shows one visit application, found by the applyId extra: the patient's profile, disease, allergy
 * and surgery history, and four picture grids, with a button for turning the request down.
 * loadViewLayout shows a loading dialog, and processLogic sends a GET with applyId. handleMessage
 * dismisses the dialog on any reply and, when the reply succeeds, stores the VAppdetails and calls
 * setView to fill the views. The cancel button asks for confirmation and then opens
 * VRejectActivity.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ImageGridAdapter;
import com.lanmevel.doctorcerebral.model.Pics;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VAppdetails;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.MultiGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VAppdetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Null until a successful reply; setView and the reject dialog in cancel both read it.
     */
    VAppdetails data;
    MultiGridView [] mGridViews;
    public final static String EXT_APPLY_ID = "applyId";
    public long applyId;

    @Override
    protected void loadViewLayout() {
        loadDialog = new LoadDialog(context);
        loadDialog.show();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_visit_appdetails);
        // The intent must carry extras; a missing applyId reads as 0 and is still sent to the
        // server.
        applyId = getIntent().getExtras().getLong(EXT_APPLY_ID);
    }
    /**
     * Expects profile, pastHistory, cases, medicines and items in data to be non-null.
     */
    private void setView(){
        VAppdetails.Profile profile = data.profile;
        TextView nameTx = (TextView)findViewById(R.id.nameTx);
        nameTx.setText(profile.name);
        TextView sexTx = (TextView)findViewById(R.id.sexTx);
        // Shows sex and age joined by a slash, for example the sex text, then "/", then 45.
        sexTx.setText(AppConstants.getSexString(profile.sex)+"/"+profile.age);
        sexTx.setBackgroundDrawable(DrawableUtils.setBackgroundRound(0,5,"#000000","#FC5454"));

        VAppdetails.PastHistory history = data.pastHistory;
        LinearLayout historyLayout = (LinearLayout)findViewById(R.id.historyLayout);
        LinearLayout sickHisLayout = (LinearLayout)historyLayout.findViewById(R.id.layout1);
        LinearLayout allergyHisLayout = (LinearLayout)historyLayout.findViewById(R.id.layout2);
        LinearLayout opsHisLayout = (LinearLayout)historyLayout.findViewById(R.id.layout3);

        //--------疾病史-------------
        TextView hisTextView = (TextView)sickHisLayout.findViewById(R.id.hisTextView);
         // A null list shows a placeholder text, while an empty array gives an empty string
         // through getArrayString.
         if(history.disease!=null){
             hisTextView.setText(getArrayString(history.disease));
         }else{
             hisTextView.setText("没有数据");
         }
        //--------过敏史---------------
         hisTextView = (TextView)allergyHisLayout.findViewById(R.id.hisTextView);
        if(history.allergy!=null){
            hisTextView.setText(getArrayString(history.allergy));
        }else{
            hisTextView.setText("没有数据");
        }
        //---------过手术史-------------
        hisTextView = (TextView)opsHisLayout.findViewById(R.id.hisTextView);
        if(history.surgical!=null){
            hisTextView.setText(getArrayString(history.surgical));
        }else{
            hisTextView.setText("没有数据");
        }



        //-------------申请信息---------------
        mGridViews = new MultiGridView[4];
        // images, labels and layoutIds are parallel arrays indexed by grid: visit records,
        // prescriptions, tests and examinations, matching the order the pics arrays are filled
        // below.
        int [] images = {R.drawable.icon_medical_records,R.drawable.icon_prescription,R.drawable.icon_test,R.drawable.icon_medical_records};
        String [] labels = {"就诊记录","处方","检验","检查"};
        int [] layoutIds = {R.id.gridLayout1,R.id.gridLayout2,R.id.gridLayout3,R.id.gridLayout4};
        VAppdetails.Cases cases = data.cases;
        List<Pics> casesList=new ArrayList<>();
        // Leave-hospital pictures are added before case pictures, so they appear first in the
        // visit records grid.
        casesList.addAll(Arrays.asList(cases.leaveHosPics));
        casesList.addAll(Arrays.asList(cases.casesPics));
        Pics [] caseAllPics = new Pics[casesList.size()];
         Pics [] caseAllPics1 =casesList.toArray(caseAllPics);
         Pics[][] pics = new Pics[4][];
        // The prescription grid shows data.medicines.pics. Items split at itemId 1400: below it
        // they go to the test grid, from it on to the examination grid.
        List<Pics> testPicList = new ArrayList<>();
        List<Pics> checkPicList = new ArrayList<>();
        for (Pics item : data.items) {
            // Null entries are dropped from both lists rather than placed in either grid.
            if (item != null && item.itemId < 1400) {
                testPicList.add(item);
            } else if (item != null) {
                checkPicList.add(item);
            }
        }
        pics[0] = caseAllPics1;
        pics[1] = data.medicines.pics;
        pics[2] = testPicList.toArray(new Pics[testPicList.size()]);
        pics[3] = checkPicList.toArray(new Pics[checkPicList.size()]);
        // Each pass titles one grid, gives it an icon sized to its minimum bounds and binds its
        // pictures through an ImageGridAdapter.
        for(int i=0;i<layoutIds.length;i++){
            LinearLayout layout = (LinearLayout)findViewById(layoutIds[i]);
            TextView gridViewTitleTx = (TextView)layout.findViewById(R.id.gridViewTitleTx);
            gridViewTitleTx.setText("   "+labels[i]);

            Drawable txIcon = getResources().getDrawable(images[i]);
            txIcon.setBounds(0, 0, txIcon.getMinimumWidth(), txIcon.getMinimumHeight());
            gridViewTitleTx.setCompoundDrawables(txIcon,null,null,null);

            mGridViews[i] = (MultiGridView)layout.findViewById(R.id.mgridView);
            List<Pics> picsList = Arrays.asList(pics[i]);
            LogUtils.d(this, i + "picsList = " + picsList.size());
            ImageGridAdapter adapter = new ImageGridAdapter(context,picsList);
            mGridViews[i].setAdapter(adapter);
            View emtryView= layout.findViewById(R.id.emtryView);
            // The empty view is shown in place of the grid when that grid's pictures array has no
            // entries.
            mGridViews[i].setEmptyView(emtryView);
            adapter.notifyDataSetChanged();
            mGridViews[i].setOnItemClickListener(this);
        }

        //------------取消录用------------
        Button button = (Button)findViewById(R.id.cancelBut);
        button.setOnClickListener(this);
        button.setBackgroundDrawable(DrawableUtils.setBackgroundRound(0,5,"#000000","#B6B6B6"));
        //-----------同意录用-------------
        button = (Button)findViewById(R.id.agreeBut);
        button.setOnClickListener(this);
        button.setBackgroundDrawable(DrawableUtils.setBackgroundRound(0,5,"#000000","#1790ED"));
    }
    /**
     * Joins the entries with newlines and no trailing one, so {"a","b","c"} gives "a\nb\nc", a
     * single entry gives itself and an empty array gives "".
     */
    private String getArrayString(String [] strings){
        StringBuilder  sb = new StringBuilder();

        for(int i=0;i<strings.length;i++){
            sb.append(strings[i]);
            if(i!=strings.length-1)
                sb.append("\n");
        }
        return sb.toString();
    }
    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        // Only the applyId is sent; the reply is parsed as ResponseResult of VAppdetails and
        // routed to handleMessage as R.id.visit_appdetails.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("applyId", applyId + "");

        Type type = new TypeToken<ResponseResult<VAppdetails>>() {
        }.getType();
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_SIC_VISIT_APPDETAILS, R.id.visit_appdetails, handler, type, "details");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed before the switch so the dialog closes on every reply, whether it succeeds or
        // fails.
        loadDialog.dismiss();
        switch (msg.what) {
            case R.id.visit_appdetails :ResponseResult result = (ResponseResult)msg.obj;
                // A failed request leaves the views empty; handleObjResult shows its message.
                if (!handleObjResult(result)) break;
                data = (VAppdetails) result.getData();
                setView();
                break;

        }
        return false;
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.cancelBut:
                cancel();
                break;
        }
    }
    public void agree(){

    }
    /**
     * The buttons get their listeners only in setView, so data is loaded by the time this runs.
     * Confirming opens VRejectActivity with the applyId and the patient's name, and this activity
     * stays open underneath. The negative button only closes the dialog.
     */
    public void cancel(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你确定要残忍的拒绝?").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }

        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context,VRejectActivity.class);
                intent.putExtra(EXT_APPLY_ID, applyId);
                intent.putExtra("vick_name", data.profile.name);
                startActivity(intent);

            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Pics pics = (Pics)parent.getAdapter().getItem(position);
    }
}
