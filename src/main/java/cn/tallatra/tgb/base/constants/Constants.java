/*
 * Server base addresses and the local image folder; SDCARD_IMG_PATH is built once from the
 * external storage root when the class loads.
 */
package cn.tallatra.tgb.base.constants;

import android.os.Environment;

public class Constants {
	// 接口地址，后面接接口路径，如"userApp/login"
	public static final String API_URL = "http://api.example/";
	// 图片服务器，后面接图片的相对路径
	public static final String IMG_URL = "http://images.example/";
	// 拍照和压缩图片的目录
	public static final String SDCARD_IMG_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/tgb/images/";
}
