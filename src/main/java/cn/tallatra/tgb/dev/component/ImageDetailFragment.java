/*
 * Shows one image with zoom support. newInstance stores a relative URL in the arguments, onCreate
 * reads it back and builds the loader options, and onCreateView inflates the layout, attaches
 * PhotoViewAttacher and creates the progress dialog. onActivityCreated then prefixes
 * Constants.IMG_URL and starts the load. The load listener shows the dialog when loading starts
 * and dismisses it on completion or failure; on failure it first toasts a message chosen by the
 * failure type. Tapping the photo finishes the hosting activity.
 */
package cn.tallatra.tgb.dev.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.component.LoadProgress;
import cn.tallatra.tgb.base.constants.Constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private LoadProgress progressBar;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// The key "url" must match the one onCreate reads back.
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when no arguments were set; string concatenation in onActivityCreated then appends
		// the text "null" to the base URL.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both show no_pic. Bitmaps are cached in memory and on disk
		// as ARGB_8888 at four bytes per pixel, so a 1000x1000 image takes about 4 MB.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_pic)
				.showImageOnFail(R.drawable.no_pic).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_image_detail_fragment,
				container, false);
		mImageView = (ImageView) view.findViewById(R.id.image);
		// The attacher wraps mImageView, so it must be created after the view is found;
		// onLoadingComplete calls update so it rescales for the newly set bitmap.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		// Built from the inflater's context; the load listener shows and dismisses this instance.
		progressBar = LoadProgress.createDialog(inflater.getContext());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mImageView, mAttacher and progressBar already exist when the
		// listener callbacks fire.
		mImageUrl = Constants.IMG_URL + mImageUrl;
		imageLoader.displayImage(mImageUrl, mImageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.show();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message;
						// Any failure type not listed here falls to the default message.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						default:
							message = "未知的错误";
							break;
						}
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();
						progressBar.dismiss();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.dismiss();
						mAttacher.update();
					}
				});
	}
}
