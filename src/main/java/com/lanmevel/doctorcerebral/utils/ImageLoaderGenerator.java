/*
 * Names disk-cache files by the MD5 of the image URI with its query string removed. URIs that
 * differ only in query parameters therefore share one cache file, e.g. "a.png?t=1" and "a.png?t=2"
 * both hash "a.png".
 */
package com.lanmevel.doctorcerebral.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class ImageLoaderGenerator implements FileNameGenerator {
	
	
	@Override
	public String generate(String imageUri) {
		int position = imageUri.indexOf("?");
		String uriWithoutQuery = imageUri;
		Md5FileNameGenerator md5Generator = new Md5FileNameGenerator();
		// The check is `> 0`, so a "?" at index 0 leaves the URI whole. A URI without "?" gives -1
		// and is also hashed as is.
		if(position > 0)
			uriWithoutQuery = imageUri.substring(0, position);
		String fileName = md5Generator.generate(uriWithoutQuery);
		LogUtils.d(this, uriWithoutQuery);
		return fileName;
	}

}
