/*
 * Picks images from the device gallery one album at a time, or takes a camera shot. onCreate reads
 * the launch extras, wires the header, then runs a background query for distinct albums ordered by
 * newest image. When that query finishes, it builds the album popup and opens the album named
 * Camera if one exists, otherwise the first album. Opening an album reloads the grid from a second
 * query and keeps only images in the same folder as the album's sample path. Ticks update
 * mSelectedItems and the shared MediaChooserConstants counter, capped at MAX_MEDIA_LIMIT.
 */
package com.lanmevel.doctorcerebral.upload.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.adapter.GridViewAdapter;
import com.lanmevel.doctorcerebral.upload.adapter.PhotoListAdapter;
import com.lanmevel.doctorcerebral.upload.utils.PhotoUtil;
import com.lanmevel.doctorcerebral.upload.vo.BucketEntry;
import com.lanmevel.doctorcerebral.upload.vo.MediaChooserConstants;
import com.lanmevel.doctorcerebral.upload.vo.MediaModel;
import com.lanmevel.doctorcerebral.utils.ImgUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Image picker grouped by album. The chosen paths leave through an in-app broadcast, whose action
 * depends on the launch extras, and the result code FINISH_RESULT_CODE.
 */
public class SelectImagesActivity extends Activity {

    /**
     * This only changes the wording of the limit toast: when it is false, the toast uses fixed
     * text chosen by whether qiniuUpload is set.
     */
    public boolean selectMoreTip = false;
    public static final String SELECT_MORE_IMAGES_TIP_KEY = "select_more_images_tip";

    /**
     * Set as the result just before finishing after a broadcast, on both the Done path and the
     * camera path.
     */
    public static int FINISH_RESULT_CODE = 123;

    private TextView backBtn;    //返回按钮
    private TextView titleTv;    //标题文字
    private ImageView arrowIv;  //箭头
    private LinearLayout cameraLayout;//拍照
    private GridView mImageGridView;//缩略图区域（全部）
    private RelativeLayout headerBarDone;//完成 button
    private PopupWindow popupWindow;
    /**
     * mCursor holds the album query and mImageCursor holds the per-album image query; each is
     * closed right after its rows are read.
     */
    private Cursor mImageCursor, mCursor;
    private AlertDialog tipDialog; // 弹出加载数据对话框
    /**
     * File paths in the order they were ticked. getSelectedImageList and setmSelectedItems hand
     * out or replace this same list, not a copy.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<String>();

    /**
     * init reads these columns by position, so the order must stay id, name, path.
     */
    private static final String[] PROJECTION_BUCKET = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    private PhotoListAdapter adapter;

    private PullToRefreshListView listView;
    private TextView chooseTips;

    /**
     * Path of one image in the current album; setAdapter keeps only images whose folder prefix
     * matches it. It is empty until an album is opened.
     */
    private String path = ""; //本地图片路径
    private GridViewAdapter mImageAdapter;

    private ArrayList<MediaModel> mGalleryModelList;
    private AsyncTask<Void, Void, Void> loadTask;
    private final Handler handler = new Handler();
    /**
     * Distinct albums ordered by their newest image. The popup adapter shares this list, so list
     * position minus one is an index into it.
     */
    private ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
    private static Uri fileUri;

    private String qiniuUpload = null;// 是否使用七牛

    /**
     * Only whether StringUtil.isNull holds for this value matters here, because it chooses the
     * broadcast action.
     */
    private String groupchatforimage = null;

    private int maxPhoto = 0;//可以选择照片的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_grid_layout_media_chooser_three);
        // The extras are read first because the Done handler and the limit toast depend on them.
        // The views are bound before loading because the load's completion fills them.
        initialize();
        initializeViews();
        loadingImageTask();

    }

    private void initialize() {
        // Each extra is read only when present, so missing ones keep the field defaults above.
        if (getIntent().hasExtra(SELECT_MORE_IMAGES_TIP_KEY)) {
            selectMoreTip = getIntent().getBooleanExtra(SELECT_MORE_IMAGES_TIP_KEY, false);
        }
        if (getIntent().hasExtra("qiniuUpload")) {
            qiniuUpload = getIntent().getStringExtra("qiniuUpload");
        }
        if (getIntent().hasExtra("groupchatforimage")) {
            groupchatforimage = getIntent().getStringExtra("groupchatforimage");
        }
        if (getIntent().hasExtra("maxPhoto")) {
            maxPhoto = getIntent().getIntExtra("maxPhoto", 0);
        }
    }

    private void initializeViews() {
        titleTv = (TextView) findViewById(R.id.titleTextViewFromMediaChooserHeaderBar);
        backBtn = (TextView) findViewById(R.id.back_btn);
        arrowIv = (ImageView) findViewById(R.id.arrow_iv);
        cameraLayout = (LinearLayout) findViewById(R.id.camera_layout);
        mImageGridView = (GridView) findViewById(R.id.gridViewFromMediaChooser);
        headerBarDone = (RelativeLayout) findViewById(R.id.doneImageViewFromMediaChooserHeaderView);
        chooseTips = (TextView) findViewById(R.id.choose_tips);
        // The counter starts at 0 out of MAX_MEDIA_LIMIT, and processImageChecked updates it.
        chooseTips.setText("0/" + MediaChooserConstants.MAX_MEDIA_LIMIT);
        findViewById(R.id.select_catalog_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the album bar toggles the popup and flips the arrow to match.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    arrowIv.setImageResource(R.drawable.downarrow);
                } else {
                    popupWindow.showAsDropDown(v, 0, ImgUtil.dip2px(SelectImagesActivity.this, 0.0F));
                    arrowIv.setImageResource(R.drawable.uparrow);
                }
            }
        });

        cameraLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //调用相机拍照
                PhotoUtil.camera(SelectImagesActivity.this);

            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerBarDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done proceeds only with at least one tick; otherwise it shows a toast and stays
                // open.
                if (mSelectedItems != null && mSelectedItems.size() > 0) {
                    Intent imageIntent = new Intent();
                    // 区分七牛上传还是网络上传
                    if (StringUtil.isNull(qiniuUpload)) {
                        // qiniuUpload takes precedence over groupchatforimage, and the default
                        // action is used only when StringUtil.isNull holds for both.
                        // onActivityResult repeats the same rule for camera shots.
                        if (StringUtil.isNull(groupchatforimage)) {

                            imageIntent.setAction("lNc_imageSelectedAction");
                        } else {
                            imageIntent.setAction("groupchatforimage");
                        }
                    } else {
                        imageIntent.setAction("qiniuUpload");
                    }

                    imageIntent.putStringArrayListExtra("list", mSelectedItems);
                    // Sent through LocalBroadcastManager, so only receivers registered with it in
                    // this app's process get the list. The result code tells the caller the screen
                    // closed after sending.
                    LocalBroadcastManager.getInstance(SelectImagesActivity.this).sendBroadcast(imageIntent);
                    setResult(FINISH_RESULT_CODE);
                    finish();
                } else {
                    Toast.makeText(SelectImagesActivity.this, "请选择图片文件", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Opens one album: it highlights its popup row, resets the shared counter, stores the sample
     * path and reloads the grid. Ticks from other albums stay in mSelectedItems.
     */
    private void initializeImages(BucketEntry bucketEntry, int position) {
        adapter.setSelectItem(position);
        adapter.notifyDataSetInvalidated();
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        // bucketUrl comes from the DATA column in init, so it is a real image path whose folder
        // identifies the album.
        path = bucketEntry.bucketUrl;
        initPhoneImages(bucketEntry.bucketId);
        titleTv.setText(bucketEntry.bucketName);
        arrowIv.setImageResource(R.drawable.downarrow);

    }

    private void loadingImageTask() {

        // The loading dialog appears on the UI thread, the album query runs off it, and the popup
        // and first grid are built back on the UI thread.
        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tipDialog = getDialog(SelectImagesActivity.this).create();
                tipDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                init();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // With no albums at all, the screen shows a toast and closes.
                if (buffer.size() > 0) {
                    initializePopupWindow();
                    //  默认选中照相机图库
                    for (int i = 0; i < buffer.size(); i++) {
                        BucketEntry be = buffer.get(i);
                        // Case-insensitive match via toUpperCase. The early return skips the
                        // dismiss below, but initPhoneImages closes the dialog in its finally
                        // block.
                        if ("CAMERA".equals(be.bucketName.toUpperCase())) {
                            initializeImages(be, i);
                            return;
                        }
                    }
                    // Fallback album: because the query is sorted newest first, index 0 is the
                    // album holding the newest image.
                    initializeImages(buffer.get(0), 0);
                } else {
                    Toast.makeText(SelectImagesActivity.this, "找不到图片文件！", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                // Reached on the fallback path and the empty path.
                tipDialog.dismiss();
            }

            @Override
            protected void onCancelled() {
                // With cancel(true), this runs instead of onPostExecute, so the dialog is closed
                // here.
                super.onCancelled();
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        };
        loadTask.execute();
    }

    /**
     * Runs on the background thread with one cursor row per image. Albums are kept once each,
     * using BucketEntry's equals through contains; for example, five images in two albums give two
     * entries.
     */
    private void init() {

        // 获取图库信息
        mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (mCursor != null) {
            // Cleared first so a repeated load does not append to the albums from an earlier load.
            buffer.clear();
            try {
                while (mCursor.moveToNext()) {
                    BucketEntry entry = new BucketEntry(mCursor.getInt(0), mCursor.getString(1), mCursor.getString(2));
                    if (!buffer.contains(entry)) {
                        buffer.add(entry);
                    }
                }
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }

    }

    /**
     * 获取 加载对话框
     */
    public Builder getDialog(Context context) {
        // A cancellable dialog: cancelling it stops the load task and leaves the screen through
        // onBackPressed.
        Builder dialog = new Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle("正在加载...");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                onBackPressed();
            }
        });

        LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setView(infalter.inflate(R.layout.view_loading_media_chooser, null));

        return dialog;
    }

    @SuppressWarnings("deprecation")
    private void initializePopupWindow() {

        View popupView = getLayoutInflater().inflate(R.layout.images_catalog_popupwindow, null);
        // The popup is focusable, and a background drawable is set, even one with no bitmap, so
        // touches outside the popup can dismiss it.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Every kind of dismissal resets the arrow, whether it comes from the bar, a row tap or an
        // outside touch.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIv.setImageResource(R.drawable.downarrow);
            }
        });
        listView = (PullToRefreshListView) popupView
                .findViewById(R.id.listview);
        ImageView tranBg = (ImageView) popupView
                .findViewById(R.id.image_transparent_layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 列表带有下拉刷新头部，位置需减一
                BucketEntry bucketEntry = buffer.get(position - 1);
                // The same adjusted index is passed so the adapter highlights the tapped row.
                initializeImages(bucketEntry, position - 1);
                dissmissChoice();
            }
        });
        tranBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissChoice();
            }
        });
        // The adapter gets the buffer list itself, so its rows are exactly the albums from init.
        adapter = new PhotoListAdapter(this, 0, buffer, false);
        listView.setAdapter(adapter);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.top_in);
        listView.startAnimation(animation);
    }

    /**
     * Slides the album list out and dismisses the popup only after the animation ends. The dismiss
     * is posted so it runs after the animation callback has returned.
     */
    private void dissmissChoice() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                new Handler().post(new Runnable() {
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        });
        listView.startAnimation(animation);
    }

    // 按相册加载图片
    private void initPhoneImages(int bucketId) {

        try {
            String searchParams = null;
            // Restricts the query to one album by bucket id, with the newest images first.
            searchParams = "bucket_id = " + bucketId;
            String[] columns = new String[]{Thumbnails.DATA, Thumbnails._ID};
            mImageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, searchParams, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            setAdapter(mImageCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // setAdapter has copied the rows, so the cursor is done with either way.
            if (mImageCursor != null) {
                mImageCursor.close();
            }
            // Dismisses the loading dialog here because onPostExecute returns before its own
            // dismiss when the Camera album is found.
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * Copies cursor rows into MediaModel items and keeps those whose folder equals the folder of
     * path. For example, with path /sd/Camera/a.jpg the prefix is /sd/Camera/, so /sd/Camera/b.jpg
     * is kept and /sd/Other/c.jpg is dropped. Tick state is restored from mSelectedItems, so
     * reopening an album shows its earlier ticks.
     */
    private void setAdapter(final Cursor imagecursor) {
        if (imagecursor.getCount() > 0) {
            mGalleryModelList = new ArrayList<MediaModel>();

            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                int dataColumnIndex = imagecursor.getColumnIndex(Thumbnails.DATA);
                String url = imagecursor.getString(dataColumnIndex).toString();
                MediaModel galleryModel = new MediaModel(url, false);
                if ((path.substring(0, path.lastIndexOf("/") + 1)).equals(url.substring(0, url.lastIndexOf("/") + 1))) {
                    galleryModel.status = mSelectedItems.contains(url);
                    mGalleryModelList.add(galleryModel);
                }
            }

            mImageAdapter = new GridViewAdapter(this, 0, mGalleryModelList, new GridViewAdapter.IOnItemCheckedListener() {
                @Override
                public void onCheckedClick(TextView v, int position) {
                    processImageChecked(v, position);
                }
            });
            mImageGridView.setAdapter(mImageAdapter);
        } else {
            // With no rows, the grid keeps whatever adapter the previous album set.
            Toast.makeText(SelectImagesActivity.this, "找不到图片文件", Toast.LENGTH_SHORT).show();
        }
        // Tapping an image itself, rather than its check control, opens the file in an external
        // viewer through ACTION_VIEW.
        mImageGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaModel galleryModel = mImageAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(galleryModel.url)), "image/*");
                startActivity(intent);
            }
        });
    }

    public ArrayList<String> getSelectedImageList() {
        return mSelectedItems;
    }

    public void setmSelectedItems(ArrayList<String> aSelectedItems) {
        mSelectedItems = aSelectedItems;
    }

    /**
     * Puts the path first in the grid, unticked, and only once some album's grid exists.
     */
    public void addItem(String item) {
        if (mImageAdapter != null) {
            MediaModel model = new MediaModel(item, false);
            mGalleryModelList.add(0, model);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * An unticked image is refused when the selection size already equals MAX_MEDIA_LIMIT; ticked
     * images can always be unticked. A toggle updates the tint, the path list, the shared counter
     * and the count label.
     */
    public void processImageChecked(TextView v, int position) {

        final MediaModel galleryModel = mImageAdapter.getItem(position);
        // The tip shows the limit only when selectMoreTip is true; otherwise it shows fixed text
        // chosen by whether qiniuUpload is set.
        if (!galleryModel.status && MediaChooserConstants.MAX_MEDIA_LIMIT == mSelectedItems.size()) {
            String tip = "最多添加" + MediaChooserConstants.MAX_MEDIA_LIMIT + "张图片";
            if (!selectMoreTip) {
                if (StringUtil.isNull(qiniuUpload)) {
                    tip = "最多添加6张图片";
                } else {
                    tip = "只可以选择一张照片";
                }
            }
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();

        } else {
            galleryModel.status = !galleryModel.status;
            mImageAdapter.notifyDataSetChanged();
            if (galleryModel.status) {
                v.setBackgroundColor(0x7f33B5E5);
                mSelectedItems.add(galleryModel.url.toString());
                MediaChooserConstants.SELECTED_MEDIA_COUNT++;
            } else {
                v.setBackgroundResource(0);
                mSelectedItems.remove(galleryModel.url.toString().trim());
                MediaChooserConstants.SELECTED_MEDIA_COUNT--;
            }

            // The camera entry is hidden while anything is ticked and shown again when the count
            // returns to 0.
            if (mSelectedItems.size() != 0) {
                chooseTips.setText(mSelectedItems.size() + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT);
                cameraLayout.setVisibility(View.GONE);
            } else {
                chooseTips.setText("0" + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT);
                cameraLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. The photo's path from PhotoUtil replaces every gallery tick,
        // so the broadcast carries exactly one path, with the action chosen by the same rule as
        // Done.
        if (resultCode == RESULT_OK) {
            String cameraFilePath = PhotoUtil.fileName;
            if (cameraFilePath != null) {
                mSelectedItems.clear();
                mSelectedItems.add(cameraFilePath);

                Intent imageIntent = new Intent();

                // 区分七牛和网络上传
                if (StringUtil.isNull(qiniuUpload)) {
                    if (StringUtil.isNull(groupchatforimage)) {

                        imageIntent.setAction("lNc_imageSelectedAction");
                    } else {
                        imageIntent.setAction("groupchatforimage");
                    }
                } else {
                    imageIntent.setAction("qiniuUpload");
                }

                imageIntent.putStringArrayListExtra("list", mSelectedItems);
                LocalBroadcastManager.getInstance(this).sendBroadcast(imageIntent);
                setResult(FINISH_RESULT_CODE);
                finish();

            } else {
                Toast.makeText(this, "拍照失败！", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
