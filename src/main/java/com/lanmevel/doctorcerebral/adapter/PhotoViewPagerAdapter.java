/*
 * Pages each URL through an inflated image_view_item layout. instantiateItem inflates a page,
 * starts an asynchronous load of the URL into its PhotoView and adds the page to the container,
 * and destroyItem removes the page again. The load listener hides the page's overlay and progress
 * bar once the image arrives. Both constructors need an Activity context, because they read the
 * screen width from its window manager.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.view.CircleProgressBar;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager of zoomable photos, one per URL in imageUrls. Each page shows a circular progress bar until
 * its image has loaded.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<String> imageUrls;
	private List<String> styleList;
	/**
	 * Screen width in pixels, read once at construction.
	 */
	int width;
	/**
	 * Matches the two-argument constructor but also keeps the styles list.
	 */
	public PhotoViewPagerAdapter(Context context, List<String> styles,
								 List<String> imageUrls) {
		styleList = styles;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
		this.imageUrls = imageUrls;
	}

	public PhotoViewPagerAdapter(Context context, List<String> imageUrls) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
		this.imageUrls = imageUrls;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.image_view_item,
				container, false);
		// position indexes imageUrls, whose size is also the page count.
		String imageUrl = imageUrls.get(position);
		final View dialogbody = imageLayout.findViewById(R.id.dialogbody);
		PhotoView image = (PhotoView) imageLayout
				.findViewById(R.id.iv_photo);
		final CircleProgressBar cBar = (CircleProgressBar) imageLayout
				.findViewById(R.id.circleProgressbar);
		// Set on each page because each page inflates its own progress bar.
		cBar.setProgressStrokeWidth(6);
				//加载显示图片
				ImageLoader.getInstance().displayImage(imageUrl, image,ImageLoaderUtil.loadIma(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 加载完成后隐藏进度条
						dialogbody.setVisibility(View.GONE);


						cBar.setVisibility(View.GONE);
						cBar.setVisibility(View.GONE);

						// The background is cleared only when a bitmap actually arrived.
						if (loadedImage != null) {
							// 清除背景
							view.setBackgroundDrawable(null);
					}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});


		// The page is added to the container before it is returned, as PagerAdapter requires of
		// instantiateItem.
		container.addView(imageLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((HackyViewPager) container)
				.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, since instantiateItem returns the inflated layout.
		return view.equals(object);
	}
}
