/*
 * Shows one patient's profile and their follow-up applications, split into two lists. The patient
 * comes in as a serialized CustomModel extra. initData sets the layout, title and loading view,
 * then processLogic shows the loading dialog and sends a GET with the sickId. The reply comes back
 * through the base handler to handleMessage, which calls handleObjResult. On success it fills the
 * screen with setView; otherwise it shows a reload option that calls processLogic again. Tapping a
 * row in the first list opens a detail screen chosen by that application's visit status.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.MySickInfoAdapter;
import com.lanmevel.doctorcerebral.model.CustomModel;
import com.lanmevel.doctorcerebral.model.Customer;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key; the launching screen must put a CustomModel here, since initData reads it
     * for the title and processLogic for the sickId.
     */
    public static final String EXT_CUSTOMMODEL="CustomModel";
    LoadView loadView;
    CustomModel customModel;
    /**
     * Holds only the applications with a nonzero applyId, sorted; onItemClick indexes it by row
     * position, so it must stay the list given to the first adapter.
     */
    List<Customer.Apply> myfollowList;
    Customer customer;// 病人信息
    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void initData() {
        // The layout is set here because loadViewLayout is empty; this still runs before
        // processLogic, so the views exist when the request starts.
        setContentView(R.layout.activity_sick_info);
        // Created here so processLogic can show it; handleObjResult closes it when the reply
        // arrives.
        loadDialog=new LoadDialog(this);
        customModel = (CustomModel) getIntent().getExtras().getSerializable(
                EXT_CUSTOMMODEL);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(customModel.getSickName());
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.showLoad();
        // Reload reruns processLogic, which shows the dialog again and sends a fresh request.
        loadView.setRequestLister(new LoadView.RequestLister() {
            @Override
            public void reLoad() {
                processLogic();
            }
        });
    }

    public void setView(Customer customer){
        Customer.SickProfile profile=customer.sickProfile;
        List<Customer.Apply> applyList=customer.applyList;
        ImageView imageView = (ImageView) findViewById(R.id.icon);
        // The headshot comes from the server profile, while name, sex and age come from the
        // intent's CustomModel.
        ImageLoaderUtil.loadVickIconImage(imageView, profile.smallHeadshot, customModel.getSex());
        TextView nameTx = (TextView) findViewById(R.id.nameTx);
        nameTx.setText(customModel.getSickName());
        // Sex label, a slash and the age; for example age 45 gives the sex string followed by
        // "/45".
        String sexOld = AppConstants.getSexString(customModel.getSex()) + "/"
                + customModel.getAge();
        TextView sexTx = (TextView) findViewById(R.id.sexTx);
        sexTx.setText(sexOld);
        // Only SEX_MAN gets the man colour; every other sex value gets the woman colour.
        if (customModel.getSex() == AppConstants.SEX_MAN) {
            sexTx.setBackgroundDrawable(DrawableUtils.getBackgroundRound(0, 5,
                	R.color.transparent,getResources().getColor(R.color.man)));
        } else {
            sexTx.setBackgroundDrawable(DrawableUtils.getBackgroundRound(0, 5,
                	R.color.transparent,getResources().getColor(R.color.woman)));
        }
        myfollowList = new ArrayList<Customer.Apply>();
        List<Customer.Apply> ortherfollowList = new ArrayList<Customer.Apply>();
        // applyId 0 puts an application in the other list and any other id in my list; for example
        // ids 0, 12 and 0 give two others and one of mine.
        for (Customer.Apply apply : applyList) {
            if (apply.applyId==0){
                ortherfollowList.add(apply);
            }else{
                myfollowList.add(apply);
            }
        }
        // Collections.sort uses Customer.Apply's natural ordering, so Apply must be Comparable.
        Collections.sort(myfollowList);
        Collections.sort(ortherfollowList);

        TextView followTx = (TextView) findViewById(R.id.followTx);
        // The counts are taken after splitting, so the two numbers always add up to the size of
        // applyList.
        followTx.setText("" + myfollowList.size());// 我的随访列表
        TextView visiNumTx = (TextView) findViewById(R.id.visiNumTx);
        visiNumTx.setText("" + ortherfollowList.size());//其他随访列表
        ListView myFollowList = (ListView) findViewById(R.id.myFollowList);
        myFollowList.setAdapter(new MySickInfoAdapter(this, myfollowList,true));
        // Only the first list gets a click listener, which is why onItemClick reads myfollowList.
        myFollowList.setOnItemClickListener(this);
        ListView otherFollowList = (ListView) findViewById(R.id.otherFollowList);
        otherFollowList.setAdapter(new MySickInfoAdapter(this, ortherfollowList,false));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // sickId goes as a query parameter. The reply is parsed as ResponseResult<Customer> and
        // posted to handler with what set to R.id.visit_sickrecords.
        params.addQueryStringParameter("sickId", customModel.getSickId()
                + "");
        Type type = new TypeToken<ResponseResult<Customer>>() {
        }.getType();

        httpPostUtils = new HttpNewUtils(context, params,
                UrlPath.HTTP_VISIT_SICKRECORDS, R.id.visit_sickrecords,
                handler, type, "visitList");
        httpPostUtils.httpRequestGet();


    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case R.id.visit_sickrecords: {
                ResponseResult<Customer> response = (ResponseResult<Customer>) msg.obj;
                boolean flag = this.handleObjResult(response);
                if (flag) {
                    customer = response.getData();
                    setView(customer);
                    loadView.dismiss();
                } else {
                    // On failure the reload view shows the server message, or null when no
                    // response came back.
                    loadView.showReLoad(response == null ? null : response.getErrMsg());
                }
            }
            break;

            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes myfollowList because only the first list has this listener.
        Customer.Apply apply = myfollowList.get(position);
        Customer.SickProfile profile = customer.sickProfile;
        Vsick vsick=new Vsick();
        vsick.applyId=apply.applyId;
        vsick.applyTime=apply.applyTime;
        vsick.finishTime=apply.finishTime;
        vsick.sex=customModel.getSex();
        vsick.smallHeadshot=profile.smallHeadshot;
        vsick.sickId=customModel.getSickId();
        vsick.sickName=customModel.getSickName();
        int status=apply.visitStatus;
        // Pending or rejected applications open VdetailsActivity, and every other status opens
        // VsickDetailActivity; both receive only the applyId.
        if (status == AppConstants.VISI_STATUS_PENDING || status == AppConstants.VISI_STATUS_REJECT) {
            Intent intent = new Intent(this, VdetailsActivity.class);
            intent.putExtra("applyId", vsick.applyId);
            ActivityManager.getManager().goTo(this, intent);
        } else {
            Intent intent = new Intent(this, VsickDetailActivity.class);
            intent.putExtra("applyId", vsick.applyId);
            ActivityManager.getManager().goTo(this, intent);
        }
    }
}
