/*
 * Process-wide holder. onCreate publishes this application and the stored user in static fields
 * and sets up the image loader, and addActivity keeps a list of screens for killBefore and exit to
 * finish.
 */
package cn.tallatra.tgb.base.application;

import android.app.Activity;
import android.app.Application;

import cn.tallatra.tgb.base.bean.UserInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WhawkApplication extends Application {
	public static WhawkApplication application;
	public static UserInfo userInfo;

	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		userInfo = UserInfo.load(this);
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity a) {
		activities.add(a);
	}

	// 关闭目前打开的所有页面
	public void killBefore() {
		// Finishes each registered screen, then empties the list so a later call doesn't finish
		// them again.
		for (Activity a : activities) {
			a.finish();
		}
		activities.clear();
	}

	public void exit() {
		killBefore();
	}
}
