/*
 * Shows the web page of an activity advert, taking its URL, title, activity id and sign-up flag
 * from static fields that the launching screen sets before starting it. init puts in the title and
 * shows or hides the sign-up button. It then turns on JavaScript and zoom, starts loading the URL
 * and attaches clients that move the progress bar, replace the title with the page's own and show
 * or hide the no-data view. The share button passes the URL and title to ShareUtil, and
 * onActivityResult forwards results to UMShareAPI. Sign-up sends users with no session to login,
 * shows an error for type 2 users and opens the entry form for type 3 users.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.util.ShareUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.socialize.UMShareAPI;

/**
 * 广告详情页
 */
@Inject(value=R.layout.a_ad_detail,back=true)
public class AdDetailActivity extends ClickActivity{
	
	@Inject(value=R.id.wb_browser)
	private WebView wb_browser;
	
	@Inject(value=R.id.pb)
	private ProgressBar pb;
	
	@Inject(value=R.id.no_date)
	private View no_date;
	
	/**
	 * Static so the launcher can set it before start; shown as the header until the page reports a
	 * non-empty title of its own.
	 */
	public static String title;
	
	@Inject(value=R.id.tv_title)
	private TextView tv_title;
	
	@Inject(value=R.id.nav_right,click=true)
	private LinearLayout ll_nav_right;
	
	@Inject(value=R.id.share)
	private ImageView iv_share;
	
	/**
	 * Loaded into the WebView in init and also used for sharing, so it must be set before this
	 * screen starts.
	 */
	public static String url ;
	public static long activityId;
	
	/**
	 * Chosen by the launcher: true shows the sign-up button, false hides it.
	 */
	public static boolean isShowSignUp;
	
	@Inject(value=R.id.sign_up,click=true)
	private Button sign_up;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			//分享
			ShareUtil.share(this,url,title);
			break;
		case R.id.sign_up:
			//在线报名
			doSignUp();
			break;
		default:
			break;
		}
	}

	/**
	 * 在线报名
	 */
	private void doSignUp() {
		// An empty login key means no session; LoginActivity.isTab is set before the jump.
		if(StringUtil.isEmpty(userInfo.loginKey)){
			//未登录
			LoginActivity.isTab = true;
			jump2Activity(LoginActivity.class);
		}else{
			//已经登录
			if(userInfo.type == 2){
				// Type 2 users only get this dialog and stay here; users of any type other than 2
				// or 3 get no response at all.
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("温馨提示")
				.setContentText("老师不能参加活动")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.show();
			}
			if(userInfo.type == 3){
				// Copied across first because InforEntryActivity reads its own static activityId
				// when it starts.
				InforEntryActivity.activityId = activityId;
				jump2Activity(InforEntryActivity.class);
			}
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		if (StringUtil.isNotEmpty(title)) {
			tv_title.setText(title);
		}
		if(isShowSignUp){
			sign_up.setVisibility(View.VISIBLE);
		}else{
			sign_up.setVisibility(View.GONE);
		}
		
		//支持js
		wb_browser.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		wb_browser.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		wb_browser.getSettings().setBuiltInZoomControls(true);

		wb_browser.setWebChromeClient(new MyWebChromeClient());
		wb_browser.loadUrl(url);

        wb_browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView, and returning true keeps it out
                // of other apps.
                view.loadUrl(url);

                no_date.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                no_date.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // A load error shows the no-data view; a later finished page or followed link
                // hides it again.
                no_date.setVisibility(View.VISIBLE);
            }
        });
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// Hidden once progress reaches 100; nothing here makes it visible again.
			if(newProgress==100){
				pb.setVisibility(View.GONE);
			}
			
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if(StringUtil.isNotEmpty(title)){
				tv_title.setText(title);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The UMeng share SDK gets the results returned to this activity here, which it needs to
		// finish a share.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
}
