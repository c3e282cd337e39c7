/*
 * Opens a share panel limited to WeChat, WeChat Moments, QQ and QZone, filled with the given text,
 * a fixed title, the link and the app icon. A toast shows per-platform success or failure. A
 * request to activityApp/share is then sent through requestNoLoad, and its reply is ignored.
 */
package cn.tallatra.tgb.dev.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.util.StringUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {
	public static void share(final Activity activity, String url,final String content) {
		// A single space is sent in place of null or empty content.
		String text = " ";
		if(!StringUtil.isEmpty(content))	text = content;
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
				{
					SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE
				}; 
		new ShareAction(activity).setDisplayList( displaylist )
	    .withText(text)  
	    .withTitle("学后去哪儿")
	    .withTargetUrl(url)
	    .withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),R.drawable.application_108_square)))
	    .setListenerList(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			
			// Cancelling the share shows no message.
			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		}).open();
		
		// Sent as soon as the panel is opened, whether or not the user completes a share.
		SimpleRequest sRequest = new SimpleRequest(activity, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				
			}
	    });
	    sRequest.requestNoLoad("activityApp/share");
	}  
}
