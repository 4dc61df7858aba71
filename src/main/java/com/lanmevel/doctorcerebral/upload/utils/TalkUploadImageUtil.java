/*
 * Lets an Activity pick images on a selection screen, optionally crop the first one, and upload
 * the result through QiNiuUpLoadManager, reporting each uploaded photo and the end of the upload
 * to a SelectCallBack. showPhotoSelete stores the token and type, registers a local broadcast
 * receiver for the "qiniuUpload" action and launches SelectImagesActivity for a result. The
 * receiver forwards the "list" extra to the handler as message 1003. When type is empty, the
 * handler uploads the list directly. Otherwise it installs the static ClipCallBack, starts the
 * crop screen and uploads only the cropped file once that callback fires.
 */
package com.lanmevel.doctorcerebral.upload.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmevel.doctorcerebral.upload.activity.SelectImagesActivity;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 极轮多张上传的Util
 */
public class TalkUploadImageUtil {
    /**
     * Request code (200) used when launching the picker; the picked paths arrive through the
     * broadcast, not through this code.
     */
    private final int RESULTOK = 200;
    private static final int RESULT_REQUSET_MOREPIC = 204;
    private static final String TAG = "TalkUploadImageUtil";
    /**
     * Sent to the picker as the "maxPhoto" extra to cap how many images can be chosen.
     */
    private int maxPhoto;
    private Activity activity;
    private File file;
    private String uid;
    private Context context;
    private String site;
    private String type;
    private String qiniuToken;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it is bound to the
     * constructing thread's Looper and the constructor must run on such a thread.
     */
    Handler handler;
    private ProgressDialog mProgressDialog;
    private SelectCallBack selectCallBack;
    private SeletePhotoLister cameraPhoto;
    private SeletePhotoLister morePhoto;
    private SeletePhotoLister singlePhoto;
    private final static int FINISH_RESULT_CODE = 123;
    LoadDialog ld;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public TalkUploadImageUtil(Context context, int maxPhoto) {
        this.context = context;
        activity = (Activity) context;
        this.maxPhoto = maxPhoto;
        initHandler();
    }

    public SelectCallBack getUploadCallBack() {
        return this.selectCallBack;
    }

    public void setUploadCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public SeletePhotoLister getCameraPhoto() {
        return cameraPhoto;
    }

    public void setCameraPhoto(SeletePhotoLister cameraPhoto) {
        this.cameraPhoto = cameraPhoto;
    }

    public SeletePhotoLister getMorePhoto() {
        return morePhoto;
    }

    public void setMorePhoto(SeletePhotoLister morePhoto) {
        this.morePhoto = morePhoto;
    }

    public SeletePhotoLister getSinglePhoto() {
        return singlePhoto;
    }

    public void setSinglePhoto(SeletePhotoLister singlePhoto) {
        this.singlePhoto = singlePhoto;
    }

    /**
     * Called on every showPhotoSelete; the receiver is only unregistered by the handler after a
     * non-empty list arrives.
     */
    private void initializeImageSelect() {
       /*
        * 注册接受图片的广播
        */

        IntentFilter imageIntentFilter = new IntentFilter(
                "qiniuUpload");
        LocalBroadcastManager.getInstance(context).registerReceiver(imageBroadcastReceiver, imageIntentFilter);
    }

    public void unregister() {
    }

    /**
     * onSuccessSelect is forwarded once per OnReturnData from the uploader, and onCompleteUpload
     * on its onCompele.
     */
    public interface SelectCallBack {
        /*
        选择图片上传七牛成功返回URL
         */
        void onSuccessSelect(PhotoBean photoBean);

        void onCompleteUpload();
    }

    /**
     * Of the three listeners, only morePhoto is invoked here, right after the picker is launched.
     */
    public interface SeletePhotoLister {
        void setFuntion();
    }

    /**
     * A non-empty type selects the crop-then-upload path; an empty or null type uploads every
     * picked file as-is.
     */
    public void showPhotoSelete(String qiniuToken, String type) {
        this.qiniuToken = qiniuToken;
        this.type = type;
        initializeImageSelect();
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("qiniuUpload", "qiniuUpload");
        intent.putExtra("maxPhoto", maxPhoto);
        ActivityManager.getManager().goFoResult(activity, intent, RESULTOK);//图库
        if (morePhoto != null) {
            morePhoto.setFuntion();
        }


    }

    /*
    初始化图片异步消息机制
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // Any loading dialog is closed before any message is handled, whatever its code.
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
                // 1003 is the only code the receiver sends; any other code shows a network-failure
                // tip.
                switch (msg.what) {
                    case 1003:
                        final ArrayList<String> listPath = (ArrayList) msg.obj;
                        // A null or empty list does nothing and leaves the receiver registered.
                        if (listPath != null && listPath.size() > 0) {
                            if (imageBroadcastReceiver != null) {
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(imageBroadcastReceiver);
                            }
                            if (!StringUtil.isNull(type)) {
                                // Only the first picked path is cropped, and the callback replaces
                                // the whole list with the cropped file. For example, picking [a,
                                // b] with type set uploads just [cropped a]. The callback then
                                // clears itself so a later crop does not upload again.
                                setClipCallBack(new ClipCallBack() {
                                    @Override
                                    public void onClipPicComplete(String filename) {
                                        listPath.clear();
                                        listPath.add(filename);
                                        uploadfilepath(listPath);
                                        setClipCallBack(null);
                                    }
                                });
                                File picture = new File(listPath.get(0));
                                Uri uri = Uri.fromFile(picture);
                                PhotoUtil.startHeadZoom((Activity) context, uri, 1f);
                                // Leaves the switch without uploading; the upload waits for
                                // onClipPicComplete.
                                break;
                            } else {
                                uploadfilepath(listPath);
                            }

                        }
                        break;
                    default:
                        ViewBuilder.showTips(context, "网络连接失败");

                }
                super.handleMessage(msg);
            }

        };
    }

    /*
    上传七牛服务器
     */
    private void uploadfilepath(final List listPath) {
        // A new uploader is built for each call with the token stored by the last showPhotoSelete.
        QiNiuUpLoadManager uplaod = new QiNiuUpLoadManager(context,
                qiniuToken);
        uplaod.setOnUpload(new QiNiuUpLoadManager.OnUpload() {

            @Override
            public void onError() {
            }

            @Override
            public void OnReturnData(PhotoBean photoBean) {
                if (selectCallBack != null) {
                    selectCallBack.onSuccessSelect(photoBean);
                }
            }

            @Override
            public void onCompele() {
                if (selectCallBack != null) {
                    selectCallBack.onCompleteUpload();
                }
            }
        });
        // After setOnUpload: a queue that ends at once (no network, no readable picture) still
        // reaches the listener and closes or updates the dialog.
        uplaod.upload(listPath);
    }

    /*
    请选的图片
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        // The list may be null if the broadcast lacks the "list" extra; the handler's size check
        // covers that.
        public void onReceive(Context context, Intent intent) {
            List<String> filePathList = intent.getStringArrayListExtra("list");
            if (handler != null) {
                // Posting to the handler moves processing onto the handler's thread instead of
                // running it inside onReceive.
                handler.obtainMessage(1003, filePathList).sendToTarget();
            }

        }

    };

    public static ClipCallBack getClipCallBack() {
        return clipCallBack;
    }

    public static void setClipCallBack(ClipCallBack clipCallBack) {
        TalkUploadImageUtil.clipCallBack = clipCallBack;
    }

    /**
     * Static, so one pending crop listener is shared across all instances; a second
     * setClipCallBack replaces the first.
     */
    private static ClipCallBack clipCallBack;

    public interface ClipCallBack {
        void onClipPicComplete(String fileName);
    }
}
