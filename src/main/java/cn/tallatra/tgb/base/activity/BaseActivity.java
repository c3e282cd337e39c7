/*
 * Base for the app's screens. onCreate stores the shared application and user and the screen size,
 * then reads @Inject from the subclass to set the layout, hook the back button and fill view
 * fields. Only after all that does it call the subclass's init.
 */
package cn.tallatra.tgb.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.bean.UserInfo;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected WhawkApplication app;
	protected UserInfo userInfo;
	protected int screenWidth;
	protected int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		app = WhawkApplication.application;
		userInfo = WhawkApplication.userInfo;
		// Registers this screen so that WhawkApplication.killBefore can finish it later.
		app.addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Inject layout = getClass().getAnnotation(Inject.class);
		if (layout != null) {
			setContentView(layout.value());
			View back = layout.back() ? findViewById(R.id.nav_left) : null;
			if (back != null) {
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		// getDeclaredFields sees only fields declared by the concrete subclass, not by its
		// parents, and each @Inject field gets the view with that id.
		for (Field f : getClass().getDeclaredFields()) {
			Inject in = f.getAnnotation(Inject.class);
			if (in == null) {
				continue;
			}
			View v = findViewById(in.value());
			if (in.click()) {
				// The cast needs the screen to implement View.OnClickListener, as ClickActivity
				// does, otherwise click = true throws ClassCastException.
				v.setOnClickListener((View.OnClickListener) this);
			}
			try {
				// setAccessible lets the private fields used by subclasses be written.
				f.setAccessible(true);
				f.set(this, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		init();
	}

	// 控件注入完成后执行，只在onCreate中调用一次
	protected abstract void init();

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void jump2Activity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void finish(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
