/*
 * Shows the account screen: a header that switches between a login prompt and the user's avatar,
 * name and certification status, followed by five menu rows plus message and points entries. The
 * user is read from stored preferences when the view is built and again on every onResume, and a
 * null user means logged out. All clicks go to onClick, which lets a logged-out user open only
 * login, settings and help. The personal-info and QR-code entries also depend on whether the
 * user's profile is complete.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.HelpAndFeedbackActivity;
import com.lanmevel.doctorcerebral.activity.LoginActivity;
import com.lanmevel.doctorcerebral.activity.MyStoreActivity;
import com.lanmevel.doctorcerebral.activity.SettingActivity;
import com.lanmevel.doctorcerebral.activity.UserBarcodeActivity;
import com.lanmevel.doctorcerebral.activity.UserGradesActivity;
import com.lanmevel.doctorcerebral.activity.UserInfoActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.UserPerfectActivity;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.view.CircleImageView;
import com.lanmevel.doctorcerebral.view.MessageDialog;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    LinearLayout unloginMsgLayout;
    LinearLayout loginMsgLayout;
    LinearLayout infLayout;
    LinearLayout qrcodeLayout;
    LinearLayout collectionLayout;
    LinearLayout setLayout;
    LinearLayout helpfLayout;
    User user;
    CircleImageView userIcon;
    TextView approveTx;
    TextView userNameTx;
    /**
     * Filled by intLayout; index i here matches images[i] and labels[i], so the three arrays must
     * keep the same length and order.
     */
    LinearLayout[] layouts = new LinearLayout[5];
    int[] images = new int[]{
            R.drawable.my_inf_big,R.drawable.my_qrcode,
            R.drawable.my_collection,R.drawable.my_set,
            R.drawable.my_help
    };
    /**
     * Row captions: personal info, QR card, favourites, settings, help and feedback.
     */
    String[] labels = new String[]{
            "个人信息","二维码名片","我的收藏","我的设置","帮助反馈"
    };

    /**
     * Needs no arguments; all data comes from stored preferences.
     */
    public static UserFragment newInstance(){
        UserFragment newFragment = new UserFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * The header views must be looked up before setUserLoginView, which writes to them.
     */
    public void initView(View view){

        //登录相关
        unloginMsgLayout = (LinearLayout) view.findViewById(R.id.unloginMsg);
        loginMsgLayout = (LinearLayout) view.findViewById(R.id.loginMsg);

        //各种按钮
        intLayout(view);

        //用户信息
        userIcon = (CircleImageView) view.findViewById(R.id.icon);
        approveTx = (TextView) view.findViewById(R.id.approveTx);
        userNameTx = (TextView) view.findViewById(R.id.nameTx);

        // Null here is the logged-out state that onClick and setUserLoginView check.
        user = PrefrencesDataUtil.getUser(getActivity());
        setUserLoginView();

        setListener();
    }

    private void setListener() {
        setLayout.setOnClickListener(this);
        helpfLayout.setOnClickListener(this);
    }

    /**
     * Called from initView and from onResume, so it must cope with being run on views that are
     * already filled.
     */
    public void setUserLoginView(){
        if(user == null){//未登录状态
            unloginMsgLayout.setVisibility(View.VISIBLE);
            loginMsgLayout.setVisibility(View.GONE);
            // The login prompt only gets its listener here, on the logged-out path.
            unloginMsgLayout.setOnClickListener(this);

            userIcon.setImageResource(R.drawable.icon_default_avatar);
            LogUtils.d(this,"user为null");
        }else{
            //登录状态
            unloginMsgLayout.setVisibility(View.GONE);
            loginMsgLayout.setVisibility(View.VISIBLE);
            // When the logged-in user has no smallHeadshot, the icon is not reset and keeps
            // whatever it showed before.
            if(user.smallHeadshot!=null){
                ImageLoaderUtil.loadImage(user.smallHeadshot,userIcon, R.drawable.icon_default_avatar);
            }
            // A null or blank name falls back to the account, e.g. a name of "  " shows the
            // account instead.
            if(user.name!=null&&!user.name.trim().equals("")){
                LogUtils.d(this,"109 user.name!=null");
                userNameTx.setText(user.name);
            }else{
                LogUtils.d(this,"111 user.account = " + user.account);
                userNameTx.setText(user.account);
            }

            // The certification text from the user model gets a star appended.
            approveTx.setText(user.getCertdStatuString()+" ★");
        }
    }

    /**
     * 导航栏 按钮
     * @param view
     */
    private void intLayout(View view) {
        layouts[0] = infLayout = (LinearLayout) view.findViewById(R.id.infLayout);
        layouts[1] = qrcodeLayout = (LinearLayout) view.findViewById(R.id.qrcodeLayout);
        layouts[2] = collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
        layouts[3] = setLayout = (LinearLayout) view.findViewById(R.id.setLayout);
        layouts[4] = helpfLayout = (LinearLayout) view.findViewById(R.id.helpfLayout);

        for (int i=0; i<layouts.length; i++) {
            boolean showLine = true;
            // With five rows the divider is hidden on index 2 (favourites) and index 4 (help), so
            // only rows 0, 1 and 3 show it.
            if (i == 2 || i == layouts.length-1) {
                showLine = false;
            }
            setLayout(layouts[i],images[i],labels[i],showLine);
            // Every row gets this fragment as its click listener, so onClick handles all five ids.
            layouts[i].setOnClickListener(this);
        }

        //消息
        View newLayout = view.findViewById(R.id.newLayout);
        newLayout.setOnClickListener(this);

        //积分
        View jinfenLayout = view.findViewById(R.id.jifenLayout);
        jinfenLayout.setOnClickListener(this);
    }

    private void setLayout(LinearLayout layout, int icon, String tx, boolean showLine){
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        TextView textView = (TextView) layout.findViewById(R.id.labelView);
        ImageView lineView = (ImageView) layout.findViewById(R.id.line);

        imageView.setBackgroundResource(icon);
        textView.setText(tx);

        if (showLine) {
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //判断是否已登录
        //未登录时只允许单击未登录、设置和帮助反馈
        if(user == null && id!=R.id.unloginMsg && id!= R.id.setLayout && id!=R.id.helpfLayout){
            showTip("您还没登录");
            return;
        }
        switch (id){
            case R.id.unloginMsg://未登录状态 去登录
                ActivityManager.getManager().goTo(getActivity(),LoginActivity.class);
                break;
            case R.id.newLayout://最新消息
                ActivityManager.getManager().goTo(getActivity(),UserMsgActivity.class);
                break;
            case R.id.jifenLayout://积分
                ActivityManager.getManager().goTo(getActivity(),UserGradesActivity.class);
                break;
            case R.id.infLayout://个人信息资料
                // Only infoCompleted == 1 opens the profile view; any other value sends the user
                // to complete the profile first.
                if (user.infoCompleted == 1) {
                    ActivityManager.getManager().goTo(getActivity(),UserInfoActivity.class);
                }else {
                    ActivityManager.getManager().goTo(getActivity(),UserPerfectActivity.class);
                }
                break;
            case R.id.qrcodeLayout://二维码
                if (user.infoCompleted == 1) {
                    ActivityManager.getManager().goTo(getActivity(),UserBarcodeActivity.class);
                }else {

                    // The dialog's second-button callback opens the profile completion screen; the
                    // first-button callback does nothing.
                    MessageDialog messageDialog = new MessageDialog(context, new MessageDialog.MyDialogListener() {
                        @Override
                        public void DialogListene_btn_2(String str) {
                            ActivityManager.getManager().goTo(getActivity(),UserPerfectActivity.class);
                        }
                        @Override
                        public void DialogListene_btn_1() {}
                    });
                    String title = "温馨提示";
                    String content = "二维码名片是方便医生与患者建立随访关系而设，马上补充资料成为我们的随访医生吧!";
                    String buttonRight = "知道了";
                    String buttonLeft = "补充资料";
                    boolean singleButton = false;
                    // Two buttons are shown because singleButton is false; the right label is
                    // passed before the left one.
                    messageDialog.getDialog(title, content, buttonRight, buttonLeft,singleButton).show();
                }
                break;
            case R.id.collectionLayout://收藏夹
                ActivityManager.getManager().goTo(getActivity(),MyStoreActivity.class);
                break;
            case R.id.setLayout://设置
                ActivityManager.getManager().goTo(getActivity(),SettingActivity.class);
                break;
            case R.id.helpfLayout://帮助反馈
                ActivityManager.getManager().goTo(getActivity(),HelpAndFeedbackActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored user each time the screen returns, so logging in or out elsewhere
        // shows up here without rebuilding the view.
        user = PrefrencesDataUtil.getUser(getActivity());
        setUserLoginView();
    }
}
