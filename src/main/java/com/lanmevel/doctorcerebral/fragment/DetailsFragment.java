/*
 * Shows one follow-up case record: patient profile, hospital and case dates, medical history, and
 * four picture grids. It renders straight from a VAppdetails passed in the arguments under
 * "vAppdetails". Otherwise pushDate fetches it by application id, and the reply arrives in
 * handleMessage, which calls setView or offers a reload through LoadView. setView fills every view
 * from the data and groups the pictures into record, prescription, lab-test and examination grids.
 * Tapping any picture opens PhotoViewActivity with every image of that grid. setVisiStatusLayout,
 * setButLayout and getArrayString are protected, so a subclass can change the status area, the
 * bottom buttons or the history text.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.PhotoViewActivity;
import com.lanmevel.doctorcerebral.adapter.ImageGridAdapter;
import com.lanmevel.doctorcerebral.model.Pics;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VAppdetails;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.CircleImageView;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.MultiGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查看随访病历 Fragment
 */
public class DetailsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String DATA_APPLY_ID = "applyId";
    int applyId;

    LinearLayout butLayout;

    /**
     * Set either from the arguments or from a successful reply; setView reads it and assumes it is
     * non-null.
     */
    VAppdetails data;

    View mainView;
    Context context;
    /**
     * One grid per picture section, indexed the same way as the layoutIds array in setView.
     */
    MultiGridView[] mGridViews;

    Vsick vsick;

    /**
     * Assigned only in pushDate, so it stays null when the data came from the arguments.
     */
    LoadView loadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mainView = inflater.inflate(R.layout.fragment_visit_appdetails, container, false);
        // The arguments must be non-null, or reading the id throws.
        Bundle mBundle = getArguments();
        applyId = getArguments().getInt(DATA_APPLY_ID);
        if (mBundle.containsKey("vAppdetails")) {
            data = (VAppdetails) mBundle.getSerializable("vAppdetails");
            setView();
        } else {
            pushDate();
        }
        return mainView;
    }

    /**
     * Sends the request first, then shows the loading view. Its reload callback calls pushDate
     * again, so each retry sends a fresh request.
     */
    private void pushDate() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("applyId", applyId + "");
        Type type = new TypeToken<ResponseResult<VAppdetails>>() {
        }.getType();
        // R.id.visit_appdetails is the message id the reply is posted under; handleMessage
        // switches on it.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_SIC_VISIT_APPDETAILS, R.id.visit_appdetails,
                handler, type, "details");
        httpPostUtils.httpRequestGet();
        loadView = (LoadView) mainView.findViewById(R.id.loadView);
        loadView.setRequestLister(new LoadView.RequestLister() {
            @Override
            public void reLoad() {
                pushDate();
            }
        });
        loadView.showLoad();
    }

    protected void setVisiStatusLayout(LinearLayout visiStatusLayout) {
        // By default the visit status area is removed from the layout (GONE, so it takes no
        // space).
        visiStatusLayout.setVisibility(View.GONE);
    }

    protected View findViewById(int id) {
        // Looks up views inside the inflated layout, so it must only be called after onCreateView
        // has set mainView.
        return mainView.findViewById(id);
    }

    protected void setView() {
        // Skipped when the fragment is detached, since getResources and view lookups below need an
        // attached activity.
        if (getActivity() != null) {
            VAppdetails.Profile profile = data.profile;
            // 绑定数据
            vsick = new Vsick();
            vsick.sickName = profile.name;
            vsick.sickId = profile.sickId;
            vsick.smallHeadshot = profile.smallHeadshot;
            vsick.applyId = applyId;
            vsick.applyTime = data.applyTime;
            vsick.finishTime = data.finishTime;
            vsick.appdetails = data;

            VAppdetails.Cases cases = data.cases;
            // 绑定数据
            CircleImageView iconImage = (CircleImageView) findViewById(R.id.icon);
            ImageLoaderUtil.loadVickIconImage(iconImage, vsick.smallHeadshot, profile.sex);

            TextView nameTx = (TextView) findViewById(R.id.nameTx);
            nameTx.setText(profile.name);
            TextView sexTx = (TextView) findViewById(R.id.sexTx);
            sexTx.setText(AppConstants.getSexString(profile.sex) + "/" + profile.age);
            // Sex 0 gets the "man" color behind the sex/age label; every other value gets the
            // "woman" color.
            if (profile.sex == 0) {
                sexTx.setBackgroundDrawable(DrawableUtils.getBackgroundRound(0, 5, R.color.transparent, getResources()
                        .getColor(R.color.man)));
            } else {
                sexTx.setBackgroundDrawable(DrawableUtils.getBackgroundRound(0, 5, R.color.transparent, getResources()
                        .getColor(R.color.woman)));
            }

            TextView timeTx1 = (TextView) findViewById(R.id.timeTx1);
            // Empty dates show the no-data text; others have dashes replaced by dots.
            if (StringUtil.isNull(cases.leaveHosDate)) {
                timeTx1.setText("没有数据");
            } else {
                timeTx1.setText(cases.leaveHosDate.replace("-", "."));
            }

            TextView timeTx2 = (TextView) findViewById(R.id.timeTx2);
            if (StringUtil.isNull(cases.casesDate)) {
                timeTx2.setText("没有数据");
            } else {
                timeTx2.setText(cases.casesDate.replace("-", "."));
            }

            VAppdetails.PastHistory history = data.pastHistory;
            LinearLayout historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
            LinearLayout sickHisLayout = (LinearLayout) historyLayout.findViewById(R.id.layout1);
            LinearLayout allergyHisLayout = (LinearLayout) historyLayout.findViewById(R.id.layout2);
            LinearLayout opsHisLayout = (LinearLayout) historyLayout.findViewById(R.id.layout3);
            TextView labelTx = (TextView) sickHisLayout.findViewById(R.id.labelTx);
            labelTx.setText("疾病史: ");
            TextView labelTx1 = (TextView) allergyHisLayout.findViewById(R.id.labelTx);
            labelTx1.setText("过敏史: ");
            TextView labelTx2 = (TextView) opsHisLayout.findViewById(R.id.labelTx);
            labelTx2.setText("手术史: ");

            TextView hisTextView = (TextView) sickHisLayout.findViewById(R.id.hisTextView);
            // Each history list that is null shows the no-data text; otherwise its entries are
            // joined with semicolons.
            if (history.disease != null) {
                hisTextView.setText(getArrayString(history.disease));
            } else {
                hisTextView.setText("没有数据");
            }
            hisTextView = (TextView) allergyHisLayout.findViewById(R.id.hisTextView);
            if (history.allergy != null) {
                hisTextView.setText(getArrayString(history.allergy));
            } else {
                hisTextView.setText("没有数据");
            }
            hisTextView = (TextView) opsHisLayout.findViewById(R.id.hisTextView);
            if (history.surgical != null) {
                hisTextView.setText(getArrayString(history.surgical));
            } else {
                hisTextView.setText("没有数据");
            }

            // images, labels and layoutIds are parallel arrays: index i gives the icon, title and
            // container of grid i.
            int[] images = {
                    R.drawable.icon_medical_records, R.drawable.icon_prescription, R.drawable.icon_test,
                    R.drawable.icon_check
            };
            String[] labels = {
                    "就诊记录", "处方", "检验", "检查"
            };
            int[] layoutIds = {
                    R.id.gridLayout1, R.id.gridLayout2, R.id.gridLayout3, R.id.gridLayout4
            };
            mGridViews = new MultiGridView[layoutIds.length];

            // Discharge pictures come first, then case pictures, merged into the first grid's
            // array.
            List<Pics> casesList = new ArrayList<Pics>();
            casesList.addAll(Arrays.asList(cases.leaveHosPics));
            casesList.addAll(Arrays.asList(cases.casesPics));
            Pics[] caseAllPics = new Pics[casesList.size()];
            caseAllPics = casesList.toArray(caseAllPics);

            List<Pics> testPicList = new ArrayList<Pics>();
            List<Pics> checkPicList = new ArrayList<Pics>();
            List<Pics> itemPics = new ArrayList<Pics>();
            // Null entries in items are dropped before sorting.
            for (int i = 0; i < data.items.length; i++) {
                Pics pics = data.items[i];
                if (pics != null) {
                    itemPics.add(pics);
                }
            }

            for (int i = 0; i < itemPics.size(); i++) {
                Pics pics = itemPics.get(i);
                // itemId below 1400 goes to the lab-test grid, and 1400 or above to the
                // examination grid; for example, 1399 is a lab test and 1400 an examination.
                if (pics.itemId < 1400) {
                    testPicList.add(pics);
                } else {
                    checkPicList.add(pics);
                }
            }
            Pics[] testPics = testPicList.toArray(new Pics[testPicList.size()]);
            Pics[] checkPics = checkPicList.toArray(new Pics[checkPicList.size()]);

            // Row i feeds grid i. The loop below runs only over layoutIds.length, which is four
            // rows.
            Pics[][] pics = new Pics[][] {
                    caseAllPics, data.medicines.pics, testPics, checkPics, null
            };
            for (int i = 0; i < layoutIds.length; i++) {
                LinearLayout layout = (LinearLayout) findViewById(layoutIds[i]);
                TextView gridViewTitleTx = (TextView) layout.findViewById(R.id.gridViewTitleTx);
                // The title gets three leading spaces as padding before the text.
                gridViewTitleTx.setText("   " + labels[i]);
                Drawable txIcon = getResources().getDrawable(images[i]);
                // setCompoundDrawables draws a drawable only within its bounds, so they are set to
                // its minimum size first.
                txIcon.setBounds(0, 0, txIcon.getMinimumWidth(), txIcon.getMinimumHeight());
                gridViewTitleTx.setCompoundDrawables(txIcon, null, null, null);
                mGridViews[i] = (MultiGridView) layout.findViewById(R.id.mgridView);
                View emtryView = layout.findViewById(R.id.emtryView);

                List<Pics> picsList = Arrays.asList(pics[i]);
                LogUtils.d(this, "" + i + "picsList = " + picsList.size());
                ImageGridAdapter adapter = new ImageGridAdapter(context, picsList);
                mGridViews[i].setAdapter(adapter);
                // When the adapter has no pictures, the grid's empty view is shown instead.
                mGridViews[i].setEmptyView(emtryView);
                adapter.notifyDataSetChanged();
                // All four grids share this listener; onItemClick finds the right pictures through
                // the adapter of the grid that was tapped.
                mGridViews[i].setOnItemClickListener(this);
            }

            // 底部大按钮
            butLayout = (LinearLayout) findViewById(R.id.butLayout2013);
            // INVISIBLE hides the bottom button area but keeps its space in the layout.
            butLayout.setVisibility(View.INVISIBLE);
            LinearLayout visiStatusLayout = (LinearLayout) mainView.findViewById(R.id.visiStatusLayout);
            setVisiStatusLayout(visiStatusLayout);

            setButLayout();
        }
    }

    /**
     * Does nothing in this class; being protected, a subclass can override it to fill the bottom
     * buttons.
     */
    protected void setButLayout() {
    };

    /**
     * 拼接为以分号分隔的字符串
     */
    protected String getArrayString(String[] strings) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            // Newlines inside each entry are removed before joining; for example, {"a\nb", "c"}
            // becomes "ab;c", and an empty array gives "".
            sb.append(strings[i].replace("\n", ""));
            if (i != strings.length - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Hides the loading view for every message before the switch.
        loadView.dismiss();
        switch (msg.what) {
            case R.id.visit_appdetails: {
                ResponseResult<VAppdetails> result = (ResponseResult<VAppdetails>) msg.obj;
                if (handleResult(result)) {
                    data = result.getData();
                    setView();
                } else {
                    // On failure, the server's error message is shown with a reload option that
                    // calls pushDate again.
                    loadView.showReLoad(result.getErrMsg());
                }
                break;
            }
        }
        // Always returns false, even for the handled reply.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGridAdapter adapter = (ImageGridAdapter) parent.getAdapter();
        List<Pics> picsList = adapter.getDatas();
        ArrayList<String> urls = new ArrayList<String>();
        for (Pics pics : picsList) {
            // Each URL is wrapped in [img] and [/img] markers. The viewer gets the whole list plus
            // the tapped entry, which sits at the same position as in picsList.
            urls.add("[img]" + pics.img + "[/img]");
        }
        Intent it = new Intent(getActivity(), PhotoViewActivity.class);
        it.putExtra("list_img", urls);
        it.putExtra("img_url", urls.get(position));
        // 启动页面
        ActivityManager.getManager().goTo(getActivity(), it);
    }
}
