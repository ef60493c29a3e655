/*
 * Re-encodes a bitmap in the format its file name's extension implies and decodes the result back
 * into a new Bitmap. When there is no name, no extension or an unsupported extension, it returns
 * the input unchanged.
 */
package com.eldevik.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * @ClassName: BitmapUtils
 * @Description: 压缩图片
 */
public class BitmapUtils {

	public static Bitmap compressImage(Bitmap image, String filename) {
		
		if (filename == null || filename.length() == 0) {
			return image;
		}

		int extIndex = filename.lastIndexOf(".");
		// A name ending in a dot, such as "photo.", has no extension and returns the image
		// unchanged.
		if (extIndex == -1 || extIndex >= filename.length() - 1) {
			return image;
		}
		String ext = filename.substring(extIndex + 1);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap.CompressFormat format = null;
		if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
			format = Bitmap.CompressFormat.JPEG;
		} else if ("png".equalsIgnoreCase(ext)) {
			format = Bitmap.CompressFormat.PNG;
		} else {
			return image;
		}
		image.compress(format, 100, baos);
		int option = 100;
		// Integer division means the size test is length / 1024 > 100. A 103000-byte result gives
		// 100 and stops the loop, so the limit is 103424 bytes. Quality drops 100, 90, … 0, and
		// after the pass at 0 the loop ends whatever the size.
		while ((baos.toByteArray().length / 1024) > 100 && option >= 0) {
			baos.reset();// 重置baos即清空baos
			image.compress(format, option, baos);// 以质量option压缩，把压缩后的数据存放到baos中
			option -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}
}
