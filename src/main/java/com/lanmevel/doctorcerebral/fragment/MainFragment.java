/*
 * Builds the home screen and fills it from three network requests: user statistics, the header
 * carousel ads and the scrolling text ads. The requests are sent together on creation and on each
 * pull-down. Their replies come back to handleMessage, which tells them apart by their message id
 * (R.id.users_stat, R.id.ad_adlist_head, R.id.ad_adlist_text). The two ad lists are filled in
 * place and shared with the carousel, the rotating TextSwitcher and the click handlers, which read
 * them by index. The stored user from PrefrencesDataUtil decides two things: whether the login
 * prompt or the stat buttons are shown (set in onResume), and whether a stats reply is displayed.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.LoginActivity;
import com.lanmevel.doctorcerebral.activity.TemplateTypeActivity;
import com.lanmevel.doctorcerebral.activity.UserGradesActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.UserPerfectActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.model.AdPic;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.UserStat;
import com.lanmevel.doctorcerebral.utils.ADRequest;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.viewflow.PicCarouselView;
import com.umeng.message.UmengRegistrar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every clickable view and dispatches on the view id; handleMessage receives
 * the replies to requests sent with the inherited handler.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout mainView;

    PullToRefreshScrollView refreshScrollView;

    //头部广告信息
    PicCarouselView slideShowView;
    /**
     * This same list instance is given to the carousel in onCreateView and later cleared and
     * refilled, so the carousel and ThisPageOnListener always index the current data.
     */
    List<AdPic> adPicsheadList;
    //竖条广告信息
    List<AdPic> adPicsTxList;

    ImageView userNoteIcon;
    LinearLayout userButLayout;
    LinearLayout userNoteLayout;
    Button gradeBut;
    Button templBut;
    Button userNoteBut;
    TextView userNoteTx;
    RelativeLayout textSwitcherLayout;
    TextSwitcher textSwitcher;

    TitleView titleView;
    LinearLayout urgentSickLayout;
    LinearLayout visitingLayout;
    LinearLayout pendingLayout;

    UserStat userStat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        //初始化view
        mainView = (LinearLayout) inflater.inflate(R.layout.fragment_main, container, false);
        //初始化头部标题栏
        ImageButton titleImageBut = (ImageButton) mainView.findViewById(R.id.titleRightBut);
        titleImageBut.setOnClickListener(this);

        //初始化未登录或用户信息
        userNoteLayout = (LinearLayout) mainView.findViewById(R.id.userNoteLayout);
        userButLayout = (LinearLayout) mainView.findViewById(R.id.userButLayout);
        userNoteBut = (Button) mainView.findViewById(R.id.userNoteBut);
        userNoteBut.setOnClickListener(this);
        userNoteTx = (TextView) mainView.findViewById(R.id.userNoteTx);
        textSwitcher = (TextSwitcher) mainView.findViewById(R.id.textSwitcher);
        textSwitcherLayout = (RelativeLayout) mainView.findViewById(R.id.textSwitcherLayout);

        refreshScrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.pullToRefreshScrollView);
        // PULL_FROM_START enables only the pull-down refresh at the top; there is no pull-up to
        // load more.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // All three requests are resent, but only the stats reply calls onRefreshComplete,
                // so the spinner waits for that request alone.
                refreshDate();
            }
        });

        //初始化轮播图
        adPicsheadList = new ArrayList<AdPic>();
        slideShowView = (PicCarouselView) mainView.findViewById(R.id.picCarouselView);
        slideShowView.setMyPageOnListener(new ThisPageOnListener());
        // The carousel starts with the empty list; it is filled once the R.id.ad_adlist_head reply
        // arrives and notifyDataSetChanged is called.
        slideShowView.showCarouselView(getActivity(), context, adPicsheadList);
        slideShowView.setCarousel_rellyVisble(View.INVISIBLE);
        //初始化视窗广告轮播Text
        adPicsTxList = new ArrayList<AdPic>();
        gradeBut = (Button) mainView.findViewById(R.id.gradeBut);
        templBut = (Button) mainView.findViewById(R.id.templBut);
        gradeBut.setOnClickListener(this);
        templBut.setOnClickListener(this);

        //初始化统计信息
        urgentSickLayout = (LinearLayout) mainView.findViewById(R.id.urgentSickLayout);
        visitingLayout = (LinearLayout) mainView.findViewById(R.id.visitingLayout);
        pendingLayout = (LinearLayout) mainView.findViewById(R.id.pendingLayout);
        urgentSickLayout.setOnClickListener(this);
        visitingLayout.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);
        /**
         * 设置布局
         */
        initUserStatView(urgentSickLayout, R.drawable.icon_crisis_patients, "危急患者");
        initUserStatView(visitingLayout, R.drawable.icon_follow_up, "随访中");
        initUserStatView(pendingLayout, R.drawable.icon_agree, "待同意");

        //配置监听器
        setTextSwitcher(textSwitcher);

        // The dialog is dismissed only in the users_stat branch of handleMessage, so it stays up
        // until the stats reply arrives, even if the ads come back first.
        loadDialog = new LoadDialog(getActivity());
        loadDialog.show();
        //第一次生成时拉去数据
        refreshDate();
        return mainView;
    }

    /**
     * The three requests are sent one after another, but their replies are handled independently
     * and may arrive in any order.
     */
    private void refreshDate() {
        pushDateStat();
        pushDateAD();
        pushDateTx();
    }

    /**
     * 广告文本动画配置
     */
    int tsIndex = 0;

    /**
     * Sets up the text ad ticker: views made by the factory, enter and exit animations, a
     * self-rescheduling Runnable that advances tsIndex through adPicsTxList, and a click listener
     * that opens the link of the ad currently shown.
     */
    private void setTextSwitcher(final TextSwitcher textSwitcher) {
        String[] ss = new String[]{"啊啊啊1", "aaa2", "bbb3"};
        // 去掉所有的View  
        textSwitcher.removeAllViews();
        // 设置ViewFactory  
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // TextSwitcher calls the factory to create its two alternating child views, so
                // both share this size and colour.
                TextView t = new TextView(getActivity());
                t.setTextSize(12);
                t.setTextColor(getResources().getColor(R.color.text_black));
                return t;
            }
        });
        // 设置进入和退出的动画效果  
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_text_down);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_text_up);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);

        // First posted with a 2000 ms delay; each run then posts itself again 5000 ms later, so
        // the text changes every five seconds.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                updateTextSwitcher();
                // 延迟5秒钟后再次执行  
                textSwitcher.postDelayed(this, 5000);
            }

            private void updateTextSwitcher() {
                // 设置文本  
                synchronized (MainFragment.class) {
                    // While the list is empty, or shorter than tsIndex, the run changes nothing
                    // and only reschedules itself. The ticker then starts as soon as handleMessage
                    // supplies data.
                    if (adPicsTxList != null && adPicsTxList.size() > tsIndex) {
                        AdPic adPic = adPicsTxList.get(tsIndex);
                        TextView t = (TextView) textSwitcher.getNextView();
                        // The index is tagged on the next view before setText swaps it in, so the
                        // click listener can find which ad the visible text belongs to.
                        t.setTag(tsIndex);
                        textSwitcher.setText(adPic.getPicTitle());
                        tsIndex++;
                        // Wraps around the list: with 3 ads the shown indexes go 0, 1, 2, then
                        // back to 0.
                        if (tsIndex > adPicsTxList.size() - 1) {
                            tsIndex = 0;
                        }
                    }
                }
            }
        };

        // 首次执行 
        textSwitcher.postDelayed(runnable, 2000);
        textSwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the first rotation the current view has no tag, so a tap is ignored.
                TextView textView = (TextView) textSwitcher.getCurrentView();
                if (textView.getTag() != null) {
                    int index = (Integer) textView.getTag();
                    // The size check is needed because a refresh may have replaced the list with a
                    // shorter one since the tag was set.
                    if (adPicsTxList != null && adPicsTxList.size() > index) {
                        WebViewActivity.enter(context, adPicsTxList.get(index).link, null);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(getActivity());
        // The user is reread on every resume, so coming back from login or profile completion
        // switches the layout without a new fetch.
        setIsLoginView(prefrencesDataUtil.getUser());
    }

    /**
     * 设置用户没有完善信息
     *
     * @param user
     */
    public void setIsLoginView(User user) {
        // Only a stored user with infoCompleted equal to 1 sees the stat buttons. A null user and
        // an incomplete user both see the prompt, with different text but the same button label.
        if (user == null || user.infoCompleted != 1) {
            userButLayout.setVisibility(View.GONE);
            userNoteLayout.setVisibility(View.VISIBLE);
            if (user == null) {
                userNoteTx.setText("请登录,参与随访~~");
                userNoteBut.setText("马上参与");
            } else {
                userNoteTx.setText("补充资料,参与随访");
                userNoteBut.setText("马上参与");
            }
        } else {
            userButLayout.setVisibility(View.VISIBLE);
            userNoteLayout.setVisibility(View.GONE);
        }
    }

    public static MainFragment newInstance() {
        MainFragment newFragment = new MainFragment();
        return newFragment;
    }

    /**
     * 拉取头部广告信息
     */
    private void pushDateAD() {
        // The reply is posted to handler with what = R.id.ad_adlist_head and is routed by that id
        // in handleMessage.
        ADRequest adRequest = new ADRequest(context, handler, 2, 1, 4, R.id.ad_adlist_head);
        adRequest.send();
    }

    /**
     * 拉去滚动广告信息
     */
    private void pushDateTx() {
        ADRequest adRequest = new ADRequest(context, handler, 3, 2, 4, R.id.ad_adlist_text);
        adRequest.send();
    }

    /**
     * 拉取统计信息
     */
    private void pushDateStat() {
        RequestParams requestParams = new RequestParams();
        Type type = new TypeToken<ResponseResult<UserStat>>() {
        }.getType();
        // The TypeToken gives Gson the full generic type ResponseResult<UserStat>, and
        // R.id.users_stat becomes the what of the reply message.
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_USERS_STAT,
                R.id.users_stat, handler, type, "stat");
        httpPostUtils.httpRequestGet();
    }

    /**
     * Each stat block is expected to contain children with the ids icon, labelTx and numTx;
     * setNumTx later looks up numTx in the same layout.
     */
    private void initUserStatView(LinearLayout layout, int icon, String text) {
        ImageView iconImage = (ImageView) layout.findViewById(R.id.icon);
        TextView labelTx = (TextView) layout.findViewById(R.id.labelTx);
        iconImage.setImageResource(icon);
        labelTx.setText(text);
    }

    private void setUserStatView(UserStat userStat) {
        gradeBut.setText("积分 " + userStat.totalGrade + "分");
        templBut.setText("我的模板 " + userStat.templCount + "个");
        setNumTx(urgentSickLayout, userStat.urgentSickCount);
        setNumTx(visitingLayout, userStat.visitingCount);
        setNumTx(pendingLayout, userStat.pendingCount);
    }

    private void setNumTx(LinearLayout layout, int num) {
        TextView numTx = (TextView) layout.findViewById(R.id.numTx);
        // A count of 0 hides the badge but keeps its space (INVISIBLE), 42 shows "42", and 150 is
        // capped to "99+".
        if (num == 0) {
            numTx.setVisibility(View.INVISIBLE);
        } else {
            numTx.setVisibility(View.VISIBLE);
            if (num > 99) {
                numTx.setText("99+");
            } else {
                numTx.setText(num + "");
            }
        }
    }

    /**
     * HandlerInteface 的接口处理函数
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.ad_adlist_head:
                // This is an unchecked cast; the list type depends on what ADRequest posts for
                // this id.
                ResponseResult<List<AdPic>> result = (ResponseResult<List<AdPic>>) msg.obj;
                if (result.isScuess()) {
                    adPicsheadList.clear();
                    // The list is refilled in place rather than replaced, because the carousel and
                    // click listener hold this reference.
                    adPicsheadList.addAll(result.getData());
                    slideShowView.notifyDataSetChanged(adPicsheadList);
                } else {
                    if (result.getErrCode() == 10601) {

                    }
                }
                break;
            case R.id.ad_adlist_text:
                ResponseResult<List<AdPic>> resultTx = (ResponseResult<List<AdPic>>) msg.obj;
                if (resultTx.isScuess()) {
                    adPicsTxList.clear();
                    adPicsTxList.addAll(resultTx.getData());
                    // The rotation starts again from the first ad of the new list.
                    tsIndex = 0;
                    // An empty result hides the whole ticker row instead of leaving a blank strip.
                    if (adPicsTxList.isEmpty()) {
                        textSwitcherLayout.setVisibility(View.GONE);
                    } else {
                        textSwitcherLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (resultTx.getErrCode() == 10601) {
                        // Only this error code hides the row; any other failure leaves the ticker
                        // as it was.
                        textSwitcherLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.users_stat:
                // The refresh and dialog are ended before the login check, so a logged-out user or
                // a failed reply still stops the spinner.
                refreshScrollView.onRefreshComplete();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                PrefrencesDataUtil dataUtil = new PrefrencesDataUtil(getActivity());
                User user = dataUtil.getUser();
                // Stats are applied only for a completed profile; for anyone else the reply is
                // dropped, matching the hidden buttons set by setIsLoginView.
                if (user != null && user.infoCompleted == 1) {
                    ResponseResult<UserStat> resultStat = (ResponseResult<UserStat>) msg.obj;
                    // The inherited handleResult decides whether the reply is processed at all; a
                    // failed but handled reply shows its error message as a tip.
                    if (handleResult(resultStat)) {
                        if (resultStat.isScuess()) {
                            setUserStatView(resultStat.getData());
                        } else {
                            showTip(resultStat.getErrMsg());
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightBut:
                // Any stored user may open messages, even one with an incomplete profile.
                if (PrefrencesDataUtil.getUser(getActivity()) != null) {
                    ActivityManager.getManager().goTo(getActivity(), UserMsgActivity.class);
                } else {
                    showTip("请登录");
                }
                // The push registration id is logged on every tap, with a placeholder text when it
                // is null.
                String device_token = UmengRegistrar.getRegistrationId(context);
                if (device_token == null) device_token = "未注册成功";
                LogUtils.d(this, device_token);
                break;
            case R.id.userNoteBut:
                if (PrefrencesDataUtil.getUser(getActivity()) == null) {
                    ActivityManager.getManager().goTo(getActivity(), LoginActivity.class);
                } else {
                    ActivityManager.getManager().goTo(getActivity(), UserPerfectActivity.class);
                }
                break;
            case R.id.gradeBut:
                if (PrefrencesDataUtil.getUser(getActivity()) != null) {
                    ActivityManager.getManager().goTo(getActivity(), UserGradesActivity.class);
                } else {
                    showTip("请登录");
                }
                break;
            case R.id.templBut:
                ActivityManager.getManager().goTo(getActivity(), TemplateTypeActivity.class);
                break;
            case R.id.urgentSickLayout:
            // The urgent and visiting blocks both open the same tab of the visit screen; only
            // pending opens a different one.
            case R.id.visitingLayout:
                ((HomeActivity) getActivity()).goVisit(VisitFragment.INDEX_EXECUTING);
                break;
            case R.id.pendingLayout:
                ((HomeActivity) getActivity()).goVisit(VisitFragment.INDEX_PENDING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The carousel stops playing and releases its bitmaps before the fragment is torn down.
        if (slideShowView != null) {
            slideShowView.stopPlay();
            slideShowView.destoryBitmaps();
        }
        super.onDestroy();
    }

    /**
     * 轮播图广告的点击监听事件
     */
    public class ThisPageOnListener implements PicCarouselView.MyPageOnClickListener {

        @Override
        public void click(int position) {
            // The carousel position indexes directly into adPicsheadList, the list it was given
            // and that is refilled on each refresh.
            WebViewActivity.enter(getActivity(), adPicsheadList.get(position).link, null);
        }

    }
}
