/*
 * Uploads a list of local image paths one at a time behind a horizontal progress dialog. upload
 * copies the paths into the vector queue and calls uploadNext, which converts the head file
 * through PhotoUtil and puts it with the token. A success posts a message to handler, which passes
 * the PhotoBean to OnUpload and calls remove; remove drops the head, advances progress and either
 * starts the next file or calls uploadComple. A failure calls UploadError, which saves the rest of
 * the queue and turns the dialog button into a resume that calls upload with those paths and the
 * current position. The isCancle flag, set from the dialog, stops the chain and is read by the
 * upload's cancellation signal.
 */
package com.lanmevel.doctorcerebral.upload.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanmevel.doctorcerebral.upload.qiniu.QiNiuUtils;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.utils.NetUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class QiNiuUpLoadManager {
    private ProgressDialog mProgressDialog;
    private Context context;
    private Map<String, Object> params;
    /**
     * The caller's list, stored by reference; uploadComple clears it, emptying the caller's list
     * too.
     */
    private List<String> list_select;
    /**
     * Working queue of paths; its first element is always the file being uploaded.
     */
    private Vector<String> vector;
    /**
     * Paths left when an upload failed, offered again by the resume button.
     */
    private List<String> upload_selete;
    private boolean isfrist = true;
    /**
     * One-based number of the file in flight; remove shows it as progress and then increments it.
     */
    int position = 1;
    private String qiniuToken;

    public boolean isIsfrist() {
        return isfrist;
    }

    public void setIsfrist(boolean isfrist) {
        this.isfrist = isfrist;
    }

    public QiNiuUpLoadManager(Context mContext, String token) {
        context = mContext;
        vector = new Vector<>();
        upload_selete = new ArrayList<>();
        this.qiniuToken = token;
        initProgress();
    }


    private void initProgress() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle("上传图片");
        mProgressDialog.setMessage("");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key sets the cancel flag read by the upload's cancellation signal and
                // empties both queues. Returning false lets the dialog handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isCancle = true;
                    position = 1;
                    vector.clear();
                    upload_selete.clear();
                    mProgressDialog.setProgress(position);
                }
                return false;
            }
        });
    }

    public void upload(int startPosition) {
        // A null or empty list returns at once, without showing the dialog.
        if (list_select == null || list_select.size() <= 0) {
            return;
        }
        vector.clear();
        // The queue gets its own copy, so removing finished entries does not shrink list_select.
        for (int j = 0; j < list_select.size(); j++) {
            String string = list_select.get(j);
            vector.add(string);
        }
        // Clearing after the copy matters on resume, where list_select is this same list; clearing
        // it first would leave the queue empty.
        upload_selete.clear();
        // Only a fresh start (startPosition == 0) resets the counter and the maximum. A retry passes
        // the current position, so with 5 files and 2 done, progress resumes at 3 of 5.
        if (startPosition == 0) {
            position = 1;
            mProgressDialog.setMax(vector.size());
        }
        // The button must be set before show(), since getButton returns null until the dialog is
        // shown.
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancle = true;
                position = 1;
                mProgressDialog.setProgress(position);
            }
        });


        mProgressDialog.show();
        mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setText("取消上传");
        // This view listener replaces the one given to setButton, so a click also empties both
        // queues and dismisses the dialog.
        mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancle = true;
                        position = 1;
                        vector.clear();
                        upload_selete.clear();
                        mProgressDialog.setProgress(position);
                        mProgressDialog.dismiss();
                    }
                });
        // Cleared just before starting, so a cancel from an earlier run does not stop this one.
        isCancle = false;
        uploadNext();
    }

    public void upload(List<String> list_select) {
        this.list_select = list_select;
        upload(0);
    }

    public void upload(List<String> list_select, int position) {
        this.list_select = list_select;
        upload(position);
    }

    /**
     * Example with three files: each success shows progress 1, 2, then 3; after the third the
     * queue is empty and uploadComple runs.
     */
    private synchronized void remove() {
        if (vector.size() > 0) {
            synchronized (vector) {
                vector.remove(0);
                mProgressDialog.setProgress(position);
                position += 1;
            }
        }
        if (vector.size() > 0) {
            uploadNext();
        } else {
            uploadComple();
        }
    }

    int size;

    boolean isCancle = false;

    // 压缩并上传队列中的第一张图片，成功后经 handler 继续下一张
    private synchronized void uploadNext() {
        // Once cancelled, nothing is started and the chain ends here.
        if (!isCancle) {
            // Without network the queue is kept and offered for resume through UploadError.
            if (NetUtil.checkNetIsAccess(context)) {
                File f = new File(vector.firstElement());
                // A missing file is skipped through remove, counting toward progress with no
                // callback.
                if (!f.exists()) {
                    remove();
                } else {
                    // A null result from PhotoUtil also skips the file through remove.
                    final File finalFile = PhotoUtil.transImageGetPathNew(f.getPath(), 640);
                    String key = QiNiuUtils.getQiniuKey();
                    if (finalFile != null) {
                        // The upload host comes from the same setting as the server's address.
                        ServiceAddress up = new ServiceAddress(UrlPath.BASE + "qiniu/up");
                        // A new UploadManager is built per file, with the same address as both
                        // zone entries.
                        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).build());
                        // The object is stored under the converted file's name plus ".jpeg".
                        uploadManager.put(finalFile, finalFile.getName() + ".jpeg", qiniuToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Only status 200 counts as success. Continuing through the
                                // handler runs remove and the listener on the handler's thread,
                                // not the SDK callback's.
                                if (info != null && info.statusCode == 200) {
                                    try {
                                        PhotoBean mPhotoBean = new PhotoBean();
                                        mPhotoBean.setLocalPath(finalFile.getPath());
                                        // A null response or a missing "key" lands in the catch
                                        // block, which fails the upload like any other status.
                                        mPhotoBean.setKey(response.getString("key"));
                                        Message message = new Message();
                                        message.what = IMAGE_BACK_CODE;
                                        message.obj = mPhotoBean;
                                        handler.sendMessage(message);
                                        // Returning here skips the failure tip below, which only
                                        // failures reach.
                                        return;
                                    } catch (Exception exception) {
                                        UploadError();
                                    }
                                } else {
                                    UploadError();
                                }
                                ViewBuilder.showTips(context,"上传失败,请检查网络!");
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {

                            }
                        }, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                // Read during the upload, so setting isCancle from the dialog can
                                // stop a file already in progress.
                                return isCancle;
                            }
                        }));
                    } else {
                        remove();
                    }
                }
            } else {
                UploadError();
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IMAGE_BACK_CODE:
                    PhotoBean mPhotoBean = (PhotoBean) msg.obj;
                    try {
                        String key = mPhotoBean.getKey();
                        // An empty key skips the listener, but remove still runs, so the file
                        // counts as done.
                        if (!StringUtil.isNull(key)) {
                            if (onUpload != null) {
                                vector.firstElement();
                                onUpload.OnReturnData(mPhotoBean);
                            }
                        }
                        remove();
                    } catch (Exception ex) {
                        UploadError();
                        ex.printStackTrace();
                    }
                    break;

                default:
                    // Any message other than IMAGE_BACK_CODE is treated as a failure.
                    UploadError();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The reset and dismissal happen only when a listener is set.
     */
    public void uploadComple() {
        if (onUpload != null) {
            onUpload.onCompele();
            upload_selete.clear();
            list_select.clear();
            position = 1;
            isCancle = false;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setProgress(0);
                mProgressDialog.dismiss();
            }
        }
    }

    public void UploadError() {
        // Copies every queued path, the failed head included, so a resume retries that file first.
        for (int j = 0; j < vector.size(); j++) {
            String string = vector.get(j);
            upload_selete.add(string);
        }
        if (onUpload != null) {
            mProgressDialog.setMessage("点击返回键取消上传");
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setText("继续上传");
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is at least 1 here, so upload keeps the dialog's maximum
                            // and resumes counting from the failed file.
                            upload(upload_selete, position);
                        }
                    });
            onUpload.onError();
        }
    }

    private static final int IMAGE_BACK_CODE = 8888;


    public OnUpload getOnUpload() {
        return onUpload;
    }

    public void setOnUpload(OnUpload onUpload) {
        this.onUpload = onUpload;
    }

    private OnUpload onUpload;

    /**
     * onCompele runs once after the queue empties, onError on each failure, and OnReturnData once
     * per stored file with its local path and returned key.
     */
    public interface OnUpload {
        void onCompele();

        void onError();

        void OnReturnData(PhotoBean photoBean);
    }

}
