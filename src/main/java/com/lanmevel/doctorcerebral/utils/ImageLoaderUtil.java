/*
 * Configures the shared ImageLoader and loads images into views with a chosen placeholder. When
 * the "is_auto_download" preference is true and Wi-Fi is off, it skips network loading. Disk files
 * are named by ImageLoaderGenerator, so query strings do not split the cache. Patient avatars pick
 * a girl or boy placeholder from the sex code.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.model.Vsick;

/*
 * 图片加载工具类
 */
public class ImageLoaderUtil {
	
	/**
	 * Built once when the class loads, from the application context. MainApplication must have its
	 * context set before this class is first touched.
	 */
	static PrefrencesDataUtil appData;
	static {
	 appData = new PrefrencesDataUtil
			(MainApplication.getAppContext());
	}
	
	public static void initImageLoder(Context context) {
	  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder
			  (context)
	  .threadPriority(Thread.NORM_PRIORITY - 2)
	  .denyCacheImageMultipleSizesInMemory()
	  .diskCacheFileNameGenerator(new ImageLoaderGenerator())
	  .diskCacheSize(50 * 1024 * 1024) // 50 Mb
	  .tasksProcessingOrder(QueueProcessingType.FIFO)
	  .writeDebugLogs() // Remove for releaseapp
	  .build();
	  ImageLoader.getInstance().init(config);
	}
	
	/**
	 * A new options object is built on every call. `imgId` serves as the loading, empty-URI and
	 * failure image alike.
	 */
	public static DisplayImageOptions loadIma(int imgId){
	  return new DisplayImageOptions.Builder()
	  .showImageOnLoading(imgId)
	  .showImageForEmptyUri(imgId)
	  .showImageOnFail(imgId)
	  .resetViewBeforeLoading(true)
	  .cacheOnDisk(true)
	  .cacheInMemory(true)
	  .imageScaleType(ImageScaleType.NONE)
	  .bitmapConfig(Bitmap.Config.RGB_565)
	  .considerExifParams(true)
	  .displayer(new SimpleBitmapDisplayer())
	  .build();
	}

	public static DisplayImageOptions loadIma(){
	  return loadIma(R.drawable.de_pic);
	}

	/**
	 * 是否设置为仅在WiFi下加载图片
	 *
	 * @return
	 */
	public static boolean isDownPicOnWifi() {
		// Reads the "is_auto_download" flag, false when never set.
		return appData.getBoolValue("is_auto_download", false);
	}
	
	public static void loadImage(String image_url,ImageView iv){
		// With the flag on and no Wi-Fi, an empty URI is displayed. The library then shows the
		// empty-URI placeholder instead of downloading `image_url`.
		if(isDownPicOnWifi()&&!NetUtil.isWIFIConnectivity(MainApplication.getAppContext())){
		  ImageLoader.getInstance().displayImage("", iv,loadIma(R.drawable.de_pic),null);
		}else{
		  ImageLoader.getInstance().displayImage(image_url, iv,loadIma(R.drawable.de_pic),null);
		}
		
	}
	
	public static void loadAlbumImage(String image_url,ImageView iv){
		ImageLoader.getInstance().displayImage("file://"+image_url, iv,
				loadIma(R.drawable.ofm_photo_icon), null);
	}
	
	public static void loadImage(String image_url,ImageView iv,int resid){
		// Same Wi-Fi rule as the two-argument overload, but the caller picks the placeholder.
		if(isDownPicOnWifi()&&!NetUtil.isWIFIConnectivity(MainApplication.getAppContext())){
		  ImageLoader.getInstance().displayImage("", iv,loadIma(resid),null);
		}else{
		  ImageLoader.getInstance().displayImage(image_url, iv,loadIma(resid),null);
		}
		
	}
	
	/**
	 * 加载患者头像
	 * @param iv
	 * @param vsick
	 */
	public static void loadVickIconImage(ImageView iv,Vsick vsick){
		loadVickIconImage(iv,vsick.smallHeadshot,vsick.sex);
	}
	
	public static void loadVickIconImage(ImageView iv,String img_url,int sex){
		// Only sex code 1 uses the girl icon. Any other value, 0 included, uses the boy icon.
		if(sex==1){
			loadImage(img_url, iv, R.drawable.icon_head_girl);
		}else{
			loadImage(img_url, iv, R.drawable.icon_head_boy);
		}
	}
  
}
