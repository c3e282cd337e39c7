/*
 * Shows a bottom-anchored dialog for taking or choosing a picture, plus helpers that turn the
 * chosen Uri into a local file and shrink it. Each button starts an activity for result, so the
 * caller's onActivityResult continues the flow with getPath and then ImageZipStr. The dialog sits
 * in a static field shared by initPhoto and hidePhotoDiag. mTempName is static too, so the result
 * handler can rebuild the camera output path.
 */
package cn.tallatra.tgb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图：90 相册，91 拍照（存到SDCARD_IMG_PATH + mTempName），92 文档选图（4.4以上），
 * 结果由调用页面的onActivityResult处理
 */
public class PhotoUtil {
	/**
	 * Set to temp.jpg when the camera button is tapped, so every capture writes to the same file
	 * under SDCARD_IMG_PATH.
	 */
	public static String mTempName;
	/**
	 * Holds only the most recent dialog, because each initPhoto call overwrites it.
	 */
	private static Dialog dialog;

	public static void initPhoto(final Activity act) {
		dialog = new Dialog(act, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.photo_publish_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.findViewById(R.id.custom_image_dialog_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The directory must exist before the camera app writes the output file
						// there.
						new File(Constants.SDCARD_IMG_PATH).mkdirs();
						mTempName = "temp.jpg";
						// 允许把file://地址交给相机
						StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
								Constants.SDCARD_IMG_PATH + mTempName)));
						act.startActivityForResult(i, 91);
					}
				});
		dialog.findViewById(R.id.custom_image_dialog_album).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_OPEN_DOCUMENT exists from API 19. CATEGORY_OPENABLE limits
						// results to Uris that can be opened as streams, which getPath needs.
						if (Build.VERSION.SDK_INT >= 19) {
							Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							i.addCategory(Intent.CATEGORY_OPENABLE);
							i.setType("image/*");
							act.startActivityForResult(i, 92);
						} else {
							act.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 90);
						}
					}
				});
		dialog.findViewById(R.id.custom_image_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hidePhotoDiag();
					}
				});
		dialog.show();
	}

	public static void hidePhotoDiag() {
		// The null check makes a repeated call do nothing. Clearing the field drops the reference
		// to the Activity-bound dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// 选中图片的文件路径：content地址的图片先复制到SDCARD_IMG_PATH
	public static String getPath(Context ctx, Uri uri) {
		// A file Uri already names a local path and is returned without copying.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Every content Uri is copied to the same pick.jpg, so each pick overwrites the previous
		// copy.
		String path = Constants.SDCARD_IMG_PATH + "pick.jpg";
		try {
			new File(Constants.SDCARD_IMG_PATH).mkdirs();
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, and the > 0 test ends the loop there.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On an IO failure the caller gets null instead of a path to a partial copy.
			return null;
		}
		return path;
	}

	// 压缩图片：长边不超过1280，JPEG质量80
	public static void ImageZipStr(String srcPath, String destPath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first decode reads only the dimensions and allocates no bitmap.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, o);
		int size = Math.max(o.outWidth, o.outHeight);
		o.inSampleSize = 1;
		// The sample size doubles until the longer side divided by it is at most 1280. For a
		// 4000x3000 photo: 4000, then 2000, then 1000, so inSampleSize is 4 and the bitmap decodes
		// at 1000x750.
		while (size / o.inSampleSize > 1280) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(srcPath, o);
		// An unreadable source decodes to null, and nothing is written.
		if (bm == null) {
			return;
		}
		try {
			new File(destPath).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(destPath);
			// Quality 80 applies to the already downsampled bitmap, and the output is JPEG
			// whatever the source format was.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
