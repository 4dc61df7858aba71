/*
 * Builds one black-backed ImageView per PhotoBean for a ViewPager, decoding the bean's local file
 * at a power-of-two subsample near screen size. It holds the caller's list by reference, so
 * getCount follows removals made by the owner, and records each created view in a map by position
 * until the pager destroys it.
 */
package com.lanmevel.doctorcerebral.upload.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.HackyViewPager;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片查看器适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
    private static final int REQUIRED_BITMAP_SIZE = 400;
    private Context context;
    /**
     * Views currently built by the pager, by position; instantiateItem adds an entry and
     * destroyItem removes it.
     */
    public Map<Integer, ImageView> views;
    private List<PhotoBean> mImageList;

    public ImagePagerAdapter(Context context,
                             List<PhotoBean> mImageList) {
        this.context = context;
        views = new HashMap<Integer, ImageView>();
        this.mImageList = mImageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is a plain
        // equality check.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);// 黑色背景
        imageView.setFocusableInTouchMode(true);// 设置可获得焦点
        // Each page reads its file again from the list at the moment the pager asks for that
        // position.
        File file = new File(mImageList.get(position)
                .getLocalPath());
        // A missing file, or one that does not decode, leaves a plain black page.
        if (file.exists()) {
            Bitmap bitmap = decodeFile(file);
            imageView.setImageBitmap(bitmap);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        }
        ((ViewPager) container).addView(imageView);
        views.put(position, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((HackyViewPager) container).removeView((View) object);
        ImageView imageView = (ImageView) object;
        this.notifyDataSetChanged();
        ((ViewPager) container).removeView(views.get(position));
        views.remove(position);
    }

    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // allocates no pixels.
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            o.inJustDecodeBounds = false;

            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            float hh = dm.heightPixels;// 设置高度为屏幕的高度
            float ww = dm.widthPixels;// 设置宽度为屏幕的宽度
            int scale = 1;
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            // Halves while both halves stay at or above the screen size. Example: a 4320x7680
            // image on a 1080x1920 screen halves twice, to 1080x1920 with scale 4, then stops
            // since 540 is below 1080.
            while (true) {
                if (width_tmp / 2 < ww || height_tmp / 2 < hh) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            o.inSampleSize = scale;
            b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        } catch (Exception e) {
            b = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.huodong_img_default);
        }
        return b;
    }
}
