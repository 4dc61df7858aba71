/*
 * Lists follow-up template groups by disease and opens TemplateListActivity for the chosen group.
 * Each onResume issues a GET, adding the patient's applyId when a Vsick extra was passed. The
 * reply reaches handleMessage, then handTemplateList, which stores dataList and sets a new
 * adapter. onItemClick reads that same dataList to send the group's templates and the optional
 * patient on to TemplateListActivity.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.TemplateTypeAdapter;
import com.lanmevel.doctorcerebral.model.DiseasesTemp;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.Templates;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class TemplateTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public final static String DATA_VSICK = "vsick";
    ListView listView;
    Vsick vsick;
    /**
     * Null until the first accepted reply, and replaced on every later reply, so item clicks
     * always index the list now shown.
     */
    List<DiseasesTemp> dataList;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        // The layout is set here because loadViewLayout is empty.
        setContentView(R.layout.activity_template_type);
        if (getIntent().hasExtra("vsick"))
            vsick = (Vsick) getIntent().getExtras().getSerializable("vsick");
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Created once and shown again on every resume.
        loadDialog = new LoadDialog(this);
        ActivityManager.getManager().addAllActivity(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is rebuilt on each resume, so the list refreshes whenever the screen returns
        // to the front.
        RequestParams requestParams = new RequestParams();
        if (vsick != null)
            requestParams.addQueryStringParameter("applyId", "" + vsick.applyId);
        // The TypeToken makes the reply parse as ResponseResult<List<DiseasesTemp>>; handleMessage
        // receives it with what = R.id.template_list_id.
        httpPostUtils = new HttpNewUtils(context,
                requestParams, UrlPath.HTTP_TEMPLATE_LIST,
                R.id.template_list_id, handler,
                new TypeToken<ResponseResult<List<DiseasesTemp>>>() {}.getType(), "diseases");
        httpPostUtils.httpRequestGet();
        loadDialog.show();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.template_list_id:
                handTemplateList(msg);
                break;
        }
        return false;
    }

    private void handTemplateList(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleObjResult(result)) {
            // The cast matches the TypeToken given in onResume, and each accepted reply gets a
            // fresh adapter over the new list.
            dataList = (List<DiseasesTemp>) result.getData();
            listView.setAdapter(new TemplateTypeAdapter(this, dataList));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TemplateListActivity.class);
        if (vsick != null) {
            intent.putExtra("vsick", vsick);
        }
        // The field is an ArrayList, so it can go through putExtra as a Serializable;
        // TemplateListActivity reads it back under the same "Templates" key.
        ArrayList<Templates> data = dataList.get(position).templates;
        intent.putExtra("Templates", data);
        ActivityManager.getManager().goTo(this, intent);
    }
}
