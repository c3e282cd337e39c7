/*
 * Lists the user's messages through a SwipeMenuScrollContainer that fetches from msgApp/list, and
 * lets the user open a message or swipe to delete it. init sets up the swipe menu, builds the
 * container, registers this activity as its scroll listener, which supplies the request
 * parameters, and calls reloadDataNoLoading. Tapping a row passes the message id through
 * MyMessageInforActivity.msgid; a confirmed delete posts to msgApp/delete and then reloads.
 * onResume reloads as well, so the list is fetched again whenever the activity returns to the
 * front.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.adapter.MsgAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenu;
import cn.tallatra.tgb.dev.component.SwipeMenuCreator;
import cn.tallatra.tgb.dev.component.SwipeMenuItem;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

@Inject(back = true, value = R.layout.a_my_messages)
public class MyMessagesActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
	@Inject(R.id.list_view)
	public SwipeMenuListView listView;
	public SwipeMenuScrollContainer scroll;
	@Inject(R.id.nav)
	private View nav;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init() {
		initSideslip();
		scroll = new SwipeMenuScrollContainer(this, MsgAdapter.class, listView);
		scroll.addScrollListener(this);
		scroll.reloadDataNoLoading();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				MyMessageInforActivity.msgid = (long) StringUtil.toDouble(scroll.datas.get(position - 1).get("id"));
				jump2Activity(MyMessageInforActivity.class);
			}
		});
	}

	private void initSideslip() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets exactly one item, 74 dp wide converted to pixels, so menu index 0
				// is always delete.
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FF4949")));
				deleteItem.setWidth(NumberUtil.dip2px(MyMessagesActivity.this, 74));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The id is read before the dialog opens, so the confirm callback deletes the row
				// that was swiped.
				final long id = (long) StringUtil.toDouble(scroll.datas.get(position).get("id"));
				switch (index) {
				case 0:
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("是否删除该消息？").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							delete(id);
						}
					}).show();
					break;
				}
				return false;
			}
		});
	}

	private void delete(long id) {
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				// The list reloads only after the server answers, and then the server's reply text
				// is shown.
				scroll.reloadData();
				toast(obj);
			}
		});
		sr.request("msgApp/delete", "id", id);
	}

	@Override
	protected void onResume() {
		// Skips reloading while scroll is still null, which is the case until init has built it.
		if (scroll != null) {
			scroll.reloadDataNoLoading();
		}
		super.onResume();
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only the url key is supplied, naming the msgApp/list endpoint.
		param.put("url", "msgApp/list");
		return param;
	}
}
