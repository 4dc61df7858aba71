/*
 * Shows a bottom share panel as a popup: the constructor loads the fixed platform list from
 * UmengData and builds a grid from it. A tap on a grid cell acts on the ShareModel passed in and
 * then closes the panel. Mail and SMS open a system compose screen, the copy cell writes text to
 * the clipboard, and every other cell posts through the Umeng social controller in performShare.
 * The cancel button only dismisses the panel. Cells are told apart by their drawable id, not by
 * their platform value.
 */
package com.lanmevel.doctorcerebral.view.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ShareModel;
import com.lanmevel.doctorcerebral.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

/**
 * 社交分享
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    GridView shareGridview;
    Button btn_cancel;
    ShareSdkAdapter shareSdkAdapter;
    List<SharePlatform> sharePlatforms;

    /**
     * Supplies the title, content and webSite for every share path; the fields are read when a
     * cell is tapped, not when the board is built.
     */
    ShareModel     shareModel;
    private Activity mActivity;

    /**
     * The Umeng controller is looked up by the "com.umeng.share" descriptor; the SINA branch sets
     * its content, and every Umeng cell posts through it.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public CustomShareBoard(Activity activity, ShareModel shareModel) {
        super(activity);

        this.mActivity = activity;
        this.sharePlatforms = UmengData.getSharePlatforms();
        this.shareModel = shareModel;

        initView(activity);


    }

    /**
     * Inflates the board layout with no parent, so the popup's own width and height settings below
     * decide its size; it then fills the grid from sharePlatforms.
     */
    private void initView(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.share_custom_board, null);
        shareGridview = (GridView) rootView.findViewById(R.id.shareSdk_gridview);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());//这里主要是为了点击外部关闭Popupwindow
        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.iphone_ui_anim);


        shareSdkAdapter = new ShareSdkAdapter(context, sharePlatforms);
        shareGridview.setAdapter(shareSdkAdapter);
        shareGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was given this same list, so the grid position indexes straight into
                // it.
                SharePlatform sharePlatform = sharePlatforms.get(position);
                StringBuilder strBuilder = new StringBuilder();
                // Dispatch is on the icon resource id. The mail and SMS entries carry SHARE_MEDIA
                // values too, but their icons match the local cases, so those values go unused.
                // Changing an icon in UmengData moves that cell to another branch.
                switch (sharePlatform.getResid()) {
                    // 邮件
                    case R.drawable.icon_mail:
                        // ACTION_SENDTO with a bare mailto: URI lets only mail apps answer; the
                        // subject and body travel as extras.
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        data.setData(Uri.parse("mailto:"));
                        // 设置邮件的标题

                        data.putExtra(Intent.EXTRA_SUBJECT, shareModel.title);
                        // 设置邮件的文本内容
                        strBuilder.setLength(0);
                        // The body is the content, a newline, then the site: content C and site W
                        // give "C\nW". The title goes only in the subject.
                        strBuilder.append(shareModel.content).append("\n");
                        strBuilder.append(shareModel.webSite);
                        data.putExtra(Intent.EXTRA_TEXT, strBuilder.toString());
                        // 判断是否有能够打开邮件的应用
                        if (data.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(data);
                        } else {
                            ToastUtil.show(mActivity, R.string.about_no_email_app_tip);
                        }
                        break;
                    case R.drawable.icon_message:
                        // smsto: with no number opens a compose screen with no recipient; the text
                        // goes in the sms_body extra.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        strBuilder.setLength(0);
                        // SMS has no subject, so the title leads here: title, content and site on
                        // three lines.
                        strBuilder.append(shareModel.title).append("\n");
                        strBuilder.append(shareModel.content).append("\n");
                        strBuilder.append(shareModel.webSite);
                        mIntent.putExtra("sms_body", strBuilder.toString());
                        if (mIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(mIntent);
                        } else {
                            ToastUtil.show(mActivity, "没有可用的短信应用");
                        }
                        break;
                    case R.drawable.icon_microblog:// 微博分享
                        // Site and content are joined with no separator, site first: site W and
                        // content C give "WC".
                        mController.setShareContent(shareModel.webSite + shareModel.content);
                        mController.setAppWebSite(shareModel.webSite);

                        performShare(sharePlatforms.get(position).getPlatform());
                        break;
                    case R.drawable.icon_copy: // 复制
                        // This is the android.text ClipboardManager; setText stores the same
                        // three-line text as the SMS case as plain text.
                        ClipboardManager cmb = (ClipboardManager) (mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE));
                        strBuilder.setLength(0);
                        strBuilder.append(shareModel.title).append("\n");
                        strBuilder.append(shareModel.content).append("\n");
                        strBuilder.append(shareModel.webSite);
                        cmb.setText(strBuilder.toString());
                        ToastUtil.show(mActivity, "复制成功");
                        break;
                    // WeChat, Moments, QQ and QZone land here and post with their SHARE_MEDIA
                    // value; this branch sets no content on the controller.
                    default:
                        performShare(sharePlatforms.get(position).getPlatform());
                        break;
                }
                
                // Runs after every branch, so the board also closes when no mail or SMS app was
                // found.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 开始分享
     */
    private void performShare(SHARE_MEDIA platform) {
        // Hands the post to the Umeng controller with the board's activity. onStart does nothing,
        // and onComplete does not check eCode before closing the board.
        mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                platform.toString();
                dismiss();
            }
        });
    }
}
