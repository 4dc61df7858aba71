/*
 * Base class for publish screens that collect text and a grid of photos. A subclass sets
 * MAX_IMAGE_NUMBER and then calls initPhotoUtil. That builds the picker helper with the cap, makes
 * each pick allow only the room left, and passes every chosen photo to the subclass's
 * doHandlePhoto. Nothing here changes photoCount or fills photos, so both follow only what the
 * subclass does. The helper is unregistered in onDestroy. getFile turns a gallery result intent
 * into a File through the media store path column.
 */
package com.lanmevel.doctorcerebral.upload.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.lanmevel.doctorcerebral.activity.BaseActivity;
import com.lanmevel.doctorcerebral.upload.adapter.AddPicAdapter;
import com.lanmevel.doctorcerebral.upload.utils.TalkUploadImageUtil;
import com.lanmevel.doctorcerebral.upload.vo.MediaChooser;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.view.MultiGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布动态基类
 */
public abstract class PublishAbstract extends BaseActivity implements View.OnClickListener {

    protected int screenWidth;

    // 图片操作
    protected static final int REQUEST_CODE_PIC = 100;// 选择图片标识符

    protected EditText talk_content_et; // 提问或回答介绍编辑框
    protected MultiGridView addPicGridView;// 添加图片列表
    protected AddPicAdapter addPicAdapter; // 添加图片适配器

    protected String qiniuToken; // 七牛token

    protected ArrayList<PhotoBean> photos;

    protected TalkUploadImageUtil uploadImageUtil;

    protected int MAX_IMAGE_NUMBER;

    protected boolean isBefore = false;

    protected int photoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // photos is created before super.onCreate, so it is already non-null during anything
        // super.onCreate calls.
        initView();

        super.onCreate(savedInstanceState);

    }

    private void initView() {

        photos = new ArrayList<>();
    }

    /**
     * 初始化选择图片工具类
     */
    protected void initPhotoUtil() {

        // MAX_IMAGE_NUMBER is passed as an int at this moment, so a subclass must set it before
        // calling; left at 0, the helper is built with a cap of 0.
        uploadImageUtil = new TalkUploadImageUtil(this, MAX_IMAGE_NUMBER);

        uploadImageUtil.setMorePhoto(new TalkUploadImageUtil.SeletePhotoLister() {
            @Override
            public void setFuntion() {
                // The picker may take only the remaining room, e.g. MAX_IMAGE_NUMBER 9 with
                // photoCount at 3 allows 6 more.
                MediaChooser.setSelectionLimit(MAX_IMAGE_NUMBER - photoCount);
            }
        });

        uploadImageUtil.setUploadCallBack(new TalkUploadImageUtil.SelectCallBack() {
            @Override
            public void onSuccessSelect(PhotoBean photoBean) {
                // Each photo the helper reports as selected goes straight to the subclass, one
                // call per photo.
                doHandlePhoto(photoBean);
            }

            @Override
            public void onCompleteUpload() {
            }
        });
    }

    @Override
    protected void onDestroy() {

        // isBefore becomes true at the first pause or resume and goes back to false only here.
        isBefore = false;

        // The guard covers subclasses that never called initPhotoUtil, where uploadImageUtil stays
        // null.
        if (uploadImageUtil != null) {
            uploadImageUtil.unregister();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        isBefore = true;

        super.onPause();

    }

    @Override
    protected void onResume() {

        isBefore = true;

        super.onResume();

    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Turns the intent's content Uri into a file path by querying the DATA column and reading the
     * first row. The Uri is expected to match at least one row.
     */
    protected File getFile(Intent intent) {
        Uri uri = intent.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        // 获得图片路径所在列的索引值
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        actualimagecursor.moveToFirst();
        // 最后根据索引值获取图片路径
        String img_path = actualimagecursor.getString(actual_image_column_index);

        return new File(img_path);
    }

    /**
     * Receives each photo the picker helper reports as selected.
     */
    protected abstract void doHandlePhoto(PhotoBean photoBean);
}
