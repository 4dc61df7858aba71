package com.lanmevel.doctorcerebral.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class ImageLoaderGenerator implements FileNameGenerator {
	
	
	@Override
	public String generate(String imageUri) {
		// Drops the query string before hashing, so a.jpg?t=1 and a.jpg?t=2 share one disk-cache
		// file.
		int position = imageUri.indexOf("?");
		String filename = imageUri;
		Md5FileNameGenerator client = new Md5FileNameGenerator();
		if(position > 0)
			filename = imageUri.substring(0, position);
		String fileName = client.generate(filename);
		LogUtils.d(this, filename);
		return fileName;
	}

}
