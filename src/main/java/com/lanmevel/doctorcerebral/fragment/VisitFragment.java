/*
 * Shows the follow-up screen: five status tabs over a ViewPager of child list fragments, each tab
 * with a count fetched from the visit-statistics endpoint. Requests go through HttpNewUtils with a
 * message id and this fragment's handler, and handleMessage routes each reply by that id. The
 * stored login state decides between the tab area and a note panel that offers login, profile
 * completion or joining this specialty. onResume compares the current user with the last one seen
 * to decide whether the stats and every child list must be reloaded.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.LoginActivity;
import com.lanmevel.doctorcerebral.activity.MyCustomerActivity;
import com.lanmevel.doctorcerebral.activity.TemplateTypeActivity;
import com.lanmevel.doctorcerebral.activity.UserPerfectActivity;
import com.lanmevel.doctorcerebral.adapter.TabBarFragmentAdapter;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.VisitstatModel;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.Constant;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访页面
 */
public class VisitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab positions; they match the order of both fragmentList and butLayouts, so one index
     * selects a page and its button.
     */
    public static final int INDEX_PENDING = 0;
    public static final int INDEX_EXECUTING = 1;
    public static final int INDEX_FINISHED = 2;
    public static final int INDEX_REJECTED = 3;
    public static final int INDEX_EXITED = 4;

    LinearLayout visiLayout, userNoteLayout;
    LinearLayout[] butLayouts = new LinearLayout[5];
    ViewPager viewPager;
    ImageButton searchBut, templateBut;
    ImageView userNoteIcon;
    Button userNoteBut;
    TextView userNoteTx;
    ArrayList<VFragmentBase> fragmentList;
    /**
     * Time of the last stats request started by a child refresh, used to drop repeats that come
     * within 300 ms.
     */
    long refreshTime;
    private View rootView;
    /**
     * Last per-status counts from the server, kept static so they outlive this instance.
     */
    public static List<VisitstatModel> numList;
    String[] layoutLabelStr = {"待同意", "随访中", "已完成", "已婉拒", "已退出"};//五个模块按钮描述
    boolean agreedescp;//是否需确认参与此专科的随访
    User user;
    /**
     * Page to open first, taken from the arguments and then updated on every page change.
     */
    public int index = 0;
    public static String EXT_INDEX = "index";

    public static VisitFragment newInstance() {
        VisitFragment newFragment = new VisitFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the EXT_INDEX key, the first tab (pending) is shown.
        if (getArguments() != null) index = getArguments().getInt(EXT_INDEX, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context must be set before initView, since later requests pass it to HttpNewUtils.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_visit, container, false);
        initView(rootView);

        return rootView;
    }

    /**
     * 初始化View
     */
    public void initView(View view) {
        titleView = (TitleView) view.findViewById(R.id.titleView);
        searchBut = (ImageButton) titleView.findViewById(R.id.leftBut);
        searchBut.setVisibility(View.VISIBLE);
        searchBut.setBackgroundResource(R.drawable.buttom_search);
        titleView.setListener(this);
        visiLayout = (LinearLayout) view.findViewById(R.id.visiLayout);
        userNoteLayout = (LinearLayout) view.findViewById(R.id.userNoteLayout);
        userNoteBut = (Button) view.findViewById(R.id.userNoteBut);
        userNoteBut.setOnClickListener(this);
        userNoteTx = (TextView) view.findViewById(R.id.userNoteTx);
        userNoteIcon = (ImageView) view.findViewById(R.id.userNoteIcon);
        // initButLayout has to fill butLayouts before setButLayoutCheck reads them, and
        // initPageView creates viewPager before setCurrentItem uses it.
        initButLayout();
        setButLayoutCheck(INDEX_PENDING);
        initPageView();
        viewPager.setCurrentItem(index,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        User tempUser = PrefrencesDataUtil.getUser(getActivity());
        setIsLoginView(tempUser);
        if (tempUser != null) {
            MainApplication.getApplication(context);
            // A reload happens on the first resume with a logged-in user, when a different userId
            // has logged in, or when another screen has set MainApplication.visiResh.
            if (user == null){
                refresh();
            }else if (!user.userId.equals(tempUser.userId)){
                refresh();
            }else if (MainApplication.visiResh){
                refresh();
            }
        }
        // Stored after the checks so the next resume compares against this user; a logout stores
        // null, so logging in again counts as a first login.
        user = tempUser;
    }

    /**
     * Reloads the tab counts, then asks each child list to reload itself.
     */
    private void refresh(){
        pushData();
        if (fragmentList != null) {
            for (VFragmentBase fragment : fragmentList) {
                fragment.refresh();
            }
            // The global flag is cleared only once the child lists exist, so a request made before
            // the pager is built stays pending.
            MainApplication.visiResh = false;
        }
    }

    public void setIsLoginView(User user) {
        // A user counts as ready only when infoCompleted is 1; otherwise the tabs, search and
        // template buttons are hidden and the note panel asks the user to log in or complete the
        // profile.
        if (user == null || user.infoCompleted != 1) {//未登录或资料未完善
            visiLayout.setVisibility(View.GONE);
            userNoteLayout.setVisibility(View.VISIBLE);
            searchBut.setVisibility(View.GONE);
            titleView.rightBut.setVisibility(View.GONE);
            if (user == null) {//未登录
                userNoteTx.setText("请登录,参与随访~~");
                userNoteBut.setText("马上参与");
            } else {//未完善资料
                userNoteTx.setText("补充资料,参与随访");
                userNoteBut.setText("马上参与");
            }
        } else {
            visiLayout.setVisibility(View.VISIBLE);
            userNoteLayout.setVisibility(View.GONE);
            searchBut.setVisibility(View.VISIBLE);
            titleView.rightBut.setVisibility(View.VISIBLE);
            // Each time the ready state is shown, the counts are fetched again.
            pushData();
        }
    }

    /**
     * Jumps without animation; the tab highlight follows through
     * PageChangeListener.onPageSelected.
     */
    public void goIndex(int index){
        viewPager.setCurrentItem(index,false);
    }

    /**
     * 随访统计
     */
    private void pushData() {
        // Sends an empty GET; the reply comes back to handleMessage under R.id.visitstat_id,
        // parsed as a list of VisitstatModel.
        RequestParams requestParams = new RequestParams();
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_VISITSTAT, R.id.visitstat_id, handler,
                new TypeToken<ResponseResult<List<VisitstatModel>>>() {}.getType(), "visitStat");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the message id given when each request was made; ids with no case here are
        // ignored.
        switch (msg.what) {
            case R.id.visitstat_id://随访统计
                handVisitstat(msg);
                break;
            case R.id.agreedescp://确认参与
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                // On success the join prompt is finished, so the flag is cleared, the normal tab
                // view is restored and the counts are fetched again.
                if (handleResult(result)) {
                    agreedescp = false;
                    visiLayout.setVisibility(View.VISIBLE);
                    userNoteLayout.setVisibility(View.GONE);
                    searchBut.setVisibility(View.VISIBLE);
                    titleView.rightBut.setVisibility(View.VISIBLE);
                    pushData();
                }
                break;
        }

        // Always reports the message as handled.
        return true;
    }

    /**
     * 随访统计结果
     */
    private void handVisitstat(Message msg) {
        // On success the counts go onto the tab buttons; on failure only CODE_NOT_JUNIOR changes
        // the screen.
        ResponseResult<List<VisitstatModel>> result = (ResponseResult<List<VisitstatModel>>) msg.obj;
        if (!handleResult(result)) {
            // The join prompt appears only for a user whose profile is complete, and setting
            // agreedescp makes the note button send the join request instead of opening the
            // profile screen.
            if (result.getErrCode() == Constant.CODE_NOT_JUNIOR && user.infoCompleted == 1) {//已参与其他专科的随访
                userNoteIcon.setBackgroundResource(R.drawable.icon_default_join);
                userNoteTx.setText("您已经参与了其他专科的随访,是否加入此专科的随访?");
                userNoteBut.setText("确认参与");
                agreedescp = true;
                visiLayout.setVisibility(View.GONE);
                userNoteLayout.setVisibility(View.VISIBLE);
                searchBut.setVisibility(View.GONE);
                titleView.rightBut.setVisibility(View.GONE);
            }
        } else {
            // Counts are matched to buttons by position, so entry 0 feeds the pending tab and
            // entry 4 the exited tab.
            numList = result.getData();
            for (int i = 0; i < numList.size(); i++) {
                setButNumTx(butLayouts[i], numList.get(i).getCount());
            }
        }
    }

    private void initPageView() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        fragmentList = new ArrayList<VFragmentBase>();
        // One listener is shared by all five children, so a refresh in any of them goes through
        // the same 300 ms throttle.
        VfragmentBaseListener vfragmentBaseListener = new VfragmentBaseListener();
        VpendingFragment pendingFragment = new VpendingFragment();
        VExecutingFragment vExecutingFragment = new VExecutingFragment();
        VFinishedFragment vFinishedFragment = new VFinishedFragment();
        VRejectedFragment vRejectedFragment = new VRejectedFragment();
        VExitedFragment vExitedFragment = new VExitedFragment();
        pendingFragment.setVFragmentListener(vfragmentBaseListener);
        vExecutingFragment.setVFragmentListener(vfragmentBaseListener);
        vFinishedFragment.setVFragmentListener(vfragmentBaseListener);
        vRejectedFragment.setVFragmentListener(vfragmentBaseListener);
        vExitedFragment.setVFragmentListener(vfragmentBaseListener);
        fragmentList.add(pendingFragment);
        fragmentList.add(vExecutingFragment);
        fragmentList.add(vFinishedFragment);
        fragmentList.add(vRejectedFragment);
        fragmentList.add(vExitedFragment);
        // The adapter also gets the pager and the child fragment manager, so the pages belong to
        // this fragment and not to the activity.
        viewPager.setAdapter(new TabBarFragmentAdapter(getChildFragmentManager(), viewPager, fragmentList));
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initButLayout() {
        View view = rootView;
        ButLayoutLinstener listener = new ButLayoutLinstener();
        // Button ids are listed in tab order; position i gets label layoutLabelStr[i] and leads to
        // page i.
        int[] ids = {R.id.butLayout1, R.id.butLayout2, R.id.butLayout3, R.id.butLayout4, R.id.butLayout5};
        for (int i = 0; i < ids.length; i++) {
            butLayouts[i] = (LinearLayout) view.findViewById(ids[i]);
            TextView labelTx = (TextView) butLayouts[i].findViewById(R.id.labelTx);
            labelTx.setText(layoutLabelStr[i]);
            butLayouts[i].setOnClickListener(listener);
        }
    }

    /**
     * Shows the count in brackets next to the label, e.g. a count of 3 becomes "(3)".
     */
    private void setButNumTx(LinearLayout butLayout, int num) {
        TextView labelTx = (TextView) butLayout.findViewById(R.id.numTx);
        labelTx.setText("(" + num + ")");
    }

    /**
     * Exactly one button is highlighted: the one at index gets the accent color and a visible
     * underline, and every other one is grayed with its underline hidden.
     */
    private void setButLayoutCheck(int index) {
        for (int i = 0; i < butLayouts.length; i++) {
            TextView labelTx = (TextView) butLayouts[i].findViewById(R.id.labelTx);
            TextView numTx = (TextView) butLayouts[i].findViewById(R.id.numTx);
            ImageView iv = (ImageView) butLayouts[i].findViewById(R.id.line);
            if (i == index) {
                labelTx.setTextColor(Color.parseColor("#1491ED"));
                numTx.setTextColor(Color.parseColor("#1491ED"));
                iv.setVisibility(View.VISIBLE);
            } else {
                labelTx.setTextColor(Color.parseColor("#676767"));
                numTx.setTextColor(Color.parseColor("#676767"));
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 每个模块发生刷新时的监听
     */
    class VfragmentBaseListener implements VFragmentBase.VFragmentListener {

        @Override
        public void refresh() {
            // Stops a burst of child refreshes from each hitting the server: calls at 0 ms, 100 ms
            // and 250 ms send one request, and one at 350 ms sends a second.
            if (System.currentTimeMillis() - refreshTime > 300) {
                pushData();
                refreshTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * 五个按钮的监听
     */
    class ButLayoutLinstener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            LogUtils.d(this, "点击了212");
            // Finds the tapped button by id; its position is both the page to scroll to and the
            // button to highlight.
            for (int i = 0; i < butLayouts.length; i++) {
                if (id == butLayouts[i].getId()) {
                    LogUtils.d(this, "点击了 第" + i);
                    viewPager.setCurrentItem(i);
                    setButLayoutCheck(i);
                }
            }
        }

    }

    /**
     * 滑动监听，对应五个按钮的切换
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps index and the highlight in step with the pager, whether the page changed by swipe,
         * by tap or through goIndex.
         */
        @Override
        public void onPageSelected(int index) {
            VisitFragment.this.index = index;
            setButLayoutCheck(index);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightBut://随访模版列表
                ActivityManager.getManager().goTo(getActivity(),
                        TemplateTypeActivity.class);
                break;
            case R.id.leftBut://搜索
                ActivityManager.getManager().goTo(getActivity(),
                        MyCustomerActivity.class);
                break;
            case R.id.userNoteBut:
                // The user is read again at tap time rather than taken from the field, so a login
                // made elsewhere is seen at once.
                User user = PrefrencesDataUtil.getUser(getActivity());
                if (user == null) {
                    ActivityManager.getManager().goTo(getActivity(), LoginActivity.class);
                } else {
                    // agreedescp is only set by the CODE_NOT_JUNIOR reply, so for a logged-in user
                    // the button either sends the join request or opens the profile screen.
                    if (agreedescp) {//确认参与此专科的随访
                        loadDialog = new LoadDialog(getActivity());
                        loadDialog.show();
                        RequestParams requestParams = new RequestParams();
                        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_AGREEDESCP, R.id.agreedescp, handler,
                                new TypeToken<ResponseResult<String>>() {}.getType(), "");
                        httpPostUtils.httpRequestPost();
                    } else {
                        ActivityManager.getManager().goTo(getActivity(), UserPerfectActivity.class);
                    }
                }
                break;
        }
    }

}
