/*
 * Shows the signed-in user's institution: on every resume it requests the user's organization and
 * uses the bind flag in the reply to switch between an empty panel with a search button and a
 * detail panel. initViews fills the detail panel and shows only the feature entries that the reply
 * enables, while onClick sends taps to other screens or to setPosition. The location icon's
 * visibility comes from the cached userInfo.orgInfo rather than from the reply. setPosition sends
 * the current map position only when one is known.
 */
package cn.tallatra.tgb.dev.tab;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.index.SearchActivity;
import cn.tallatra.tgb.dev.activity.institution.MyCameraActivity;
import cn.tallatra.tgb.dev.activity.institution.StudentsWorkActivity;
import cn.tallatra.tgb.dev.activity.meal.EverydayOrderActivity;
import cn.tallatra.tgb.dev.bean.UserOrgBean;
import cn.tallatra.tgb.dev.request.UserOrgRequest;
import cn.tallatra.tgb.dev.util.MapUtil;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.StringUtil;

@Inject(R.layout.a_institution)
public class Tab2Activity extends ClickActivity {
	@Inject(value = R.id.mechanism_nodata)
	private View mechanism_nodata;
	@Inject(click = true, value = R.id.tbn_go)
	private Button tbn_go;
	@Inject(value = R.id.mechanism_data)
	private View mechanism_data;
	@Inject(value = R.id.img_logo)
	private ImageView img_logo;
	@Inject(click = true, value = R.id.ll_everyday_order)
	private LinearLayout ll_everyday_order;
	@Inject(click = true, value = R.id.ll_my_class)
	private LinearLayout ll_my_class;
	@Inject(click = true, value = R.id.ll_learning_portfolio)
	private LinearLayout ll_learning_portfolio;
	@Inject(value = R.id.tv_address)
	private TextView tv_address;
	@Inject(value = R.id.tv_name)
	private TextView tv_name;
	@Inject(click = true, value = R.id.iv_local)
	private ImageView iv_local;

	@Override
	protected void init() {

	}

	/**
	 * The request is sent only when loginKey is non-empty; otherwise both panels keep their
	 * previous state, but the location icon below is still updated from userInfo.orgInfo.
	 */
	private void getUserOrg() {
		UserOrgRequest uog = new UserOrgRequest(this,
				new BaseRequest.CallBack<UserOrgBean>() {

					@Override
					public void onCallBack(UserOrgBean obj) {
						// A hasBind value other than 0 or 1 changes neither panel, and initViews
						// is not called.
						if (obj.getHasBind() == 0) {
							mechanism_nodata.setVisibility(View.VISIBLE);
							mechanism_data.setVisibility(View.GONE);
						} else if (obj.getHasBind() == 1) {
							mechanism_nodata.setVisibility(View.GONE);
							mechanism_data.setVisibility(View.VISIBLE);
							initViews(obj);
						}
					}
				});
		if (StringUtil.isNotEmpty(userInfo.loginKey))
			uog.doGetUserOrg();
		if (userInfo.orgInfo == 1)
			iv_local.setVisibility(View.VISIBLE);
		else
			iv_local.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in the empty init means the panels are rebuilt from fresh data
		// each time the screen resumes.
		getUserOrg();
	}

	private void initViews(UserOrgBean obj) {
		// Sizes the cover at 16:9 of the screen width; with screenWidth 1080 the height is 1080 *
		// 9 / 16 = 607 after integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
		img_logo.setLayoutParams(params);
		ImageUtil.simpleLoadImage(this, obj.getCover(), img_logo,
				ImageUtil.ImageType.ImageTypeNormal);
		tv_address.setText(obj.getAddress());
		tv_name.setText(obj.getName());
		// Each feature entry is shown only when its flag is exactly 1; any other value hides it.
		ll_everyday_order.setVisibility(obj.getFood() == 1 ? View.VISIBLE
				: View.GONE);
		ll_my_class.setVisibility(obj.getCamera() == 1 ? View.VISIBLE
				: View.GONE);
		ll_learning_portfolio.setVisibility(obj.getDoc() == 1 ? View.VISIBLE
				: View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tbn_go:
			jump2Activity(SearchActivity.class);
			break;
		case R.id.iv_local:
			setPosition();
			break;
		case R.id.ll_everyday_order:
			jump2Activity(EverydayOrderActivity.class);
			break;
		case R.id.ll_my_class:
			jump2Activity(MyCameraActivity.class);
			break;
		case R.id.ll_learning_portfolio:
			jump2Activity(StudentsWorkActivity.class);
			break;
		}
	}

	private void setPosition() {
		SimpleRequest sRequest = new SimpleRequest(this,
				new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						toast(obj);
					}
				});
		// With no known position nothing is sent and no toast appears; otherwise the server's
		// reply text is shown as a toast.
		if (MapUtil.nowLatLng != null)
			sRequest.request("orgApp/setPosition", "longitude",
					MapUtil.nowLatLng.longitude, "latitude",
					MapUtil.nowLatLng.latitude);
	}

}
