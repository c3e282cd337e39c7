package cn.tallatra.tgb.base.activity;

import android.view.View;

// 带点击事件的页面，@Inject(click = true)的控件都交给onClick处理
public abstract class ClickActivity extends BaseActivity implements
		View.OnClickListener {
}
