/*
 * Loads remote images into ImageViews through the shared Universal Image Loader instance. Both
 * public methods pass to load, and they differ only in the corner radius. An empty URL returns
 * before any request, and URLs not starting with http get Constants.IMG_URL prefixed. Every load
 * is cached in memory and on disk.
 */
package cn.tallatra.tgb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.tallatra.tgb.base.constants.Constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载；相对路径前加图片服务器地址，空地址时保留控件原有的默认图
 */
public class ImageUtil {

	// Normal：大图；Small：小图，用RGB_565解码
	public enum ImageType {
		ImageTypeNormal, ImageTypeSmall
	}

	public static void simpleLoadImage(Context ctx, String url, ImageView iv,
			ImageType type) {
		load(url, iv, type, 0);
	}

	public static void loadRoundImage(Context ctx, String url, ImageView iv,
			ImageType type) {
		// The 5 dp radius is converted to pixels; at density 2.0 this gives (int)(10 + 0.5) = 10
		// px.
		load(url, iv, type, NumberUtil.dip2px(ctx, 5));
	}

	private static void load(String url, ImageView iv, ImageType type,
			int round) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		// Any URL that starts with http, https included, is used unchanged.
		if (!url.startsWith("http")) {
			url = Constants.IMG_URL + url;
		}
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(type == ImageType.ImageTypeSmall ? Bitmap.Config.RGB_565
						: Bitmap.Config.ARGB_8888);
		// A radius of 0 keeps the loader's default displayer, so simpleLoadImage shows square
		// corners.
		if (round > 0) {
			b.displayer(new RoundedBitmapDisplayer(round));
		}
		ImageLoader.getInstance().displayImage(url, iv, b.build());
	}
}
