/*
 * Shared base for list adapters over rows of string-keyed maps. Subclasses supply getView, while
 * count, item and id come from datas, and ctx must be set before rows are inflated or screens
 * started.
 */
package cn.tallatra.tgb.base.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

// 列表适配器基类，数据为datas
public abstract class WhawkScrollAdapter extends BaseAdapter {
	public List<Map<String, Object>> datas;
	protected Activity ctx;
	protected Application app;

	public void setCtx(Activity ctx) {
		this.ctx = ctx;
	}

	public void setApp(Application app) {
		this.app = app;
	}

	@Override
	public int getCount() {
		// datas must be assigned before the list first asks for a count.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void jump2Activity(Class<?> cls) {
		ctx.startActivity(new Intent(ctx, cls));
	}
}
