/*
 * Shows one organisation's detail page. init requests the detail for the static orgId, and the
 * callback stores the organisation bean and appends its course maps before filling the views.
 * initViewsOrg lays out the title, banner, address, remark and up to five pictures, and
 * initViewsCourses fills up to three course rows. Course clicks index into courses, so they rely
 * on the request having returned at least that many courses. Screens pass data by writing static
 * fields before jumping: this class reads orgId and writes ClassListActivity.id and
 * ClassInforActivity.courseId.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.activity.institution.ClassInforActivity;
import cn.tallatra.tgb.dev.bean.OrgDetailBean;
import cn.tallatra.tgb.dev.bean.OrgInforBean;
import cn.tallatra.tgb.dev.request.OrgDetailRequest;
import cn.tallatra.tgb.util.CommonUtil;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_organ_infor, back = true)
public class OrganInforActivity extends ClickActivity {
	/**
	 * Organisation to show, written by the caller before jumping here (SearchActivity sets it from
	 * the tapped row), and read once in init.
	 */
	public static int orgId = 0;
	@Inject(value = R.id.title)
	private TextView title;
	@Inject(value = R.id.nav_right, click = true)
	private LinearLayout nav_right;
	@Inject(value = R.id.iv_banner)
	private ImageView iv_banner;
	@Inject(value = R.id.tv_addres)
	private TextView tv_addres;
	@Inject(value = R.id.ll_imsges)
	private LinearLayout ll_imsges;
	@Inject(value = R.id.ll_infor)
	private LinearLayout ll_infor;
	@Inject(value = R.id.tv_infor)
	private TextView tv_infor;
	/**
	 * 课程：0-3
	 **/
	@Inject(value = R.id.rl_1, click = true)
	private RelativeLayout rl_1;
	@Inject(value = R.id.tv_infor_name_1)
	private TextView tv_infor_name_1;
	@Inject(value = R.id.tv_infor_pice_1)
	private TextView tv_infor_pice_1;

	@Inject(value = R.id.rl_2, click = true)
	private RelativeLayout rl_2;
	@Inject(value = R.id.tv_infor_name_2)
	private TextView tv_infor_name_2;
	@Inject(value = R.id.tv_infor_pice_2)
	private TextView tv_infor_pice_2;

	@Inject(value = R.id.rl_3, click = true)
	private RelativeLayout rl_3;
	@Inject(value = R.id.tv_infor_name_3)
	private TextView tv_infor_name_3;
	@Inject(value = R.id.tv_infor_pice_3)
	private TextView tv_infor_pice_3;

	@Inject(value = R.id.tv_more_infor, click = true)
	private TextView tv_more_infor;

	/** 更多按钮 **/
	@Inject(value = R.id.rl_more)
	private RelativeLayout rl_more;
	@Inject(value = R.id.ll_0)
	private LinearLayout ll_0;
	/**
	 * Null until the detail request returns; doCall checks for null before offering to dial.
	 */
	private OrgInforBean orgInforBean;
	/**
	 * Course rows as maps read through the "id", "name" and "money" keys; the request callback
	 * appends to this list.
	 */
	private List<Map<String, Object>> courses = new ArrayList<>();

	@Override
	protected void init() {
		// The bean must be stored before initViewsOrg and the courses before initViewsCourses,
		// because both methods read these fields rather than taking parameters.
		OrgDetailRequest orgDetailRequest = new OrgDetailRequest(this,
				new BaseRequest.CallBack<OrgDetailBean>() {

					@Override
					public void onCallBack(OrgDetailBean obj) {
						orgInforBean = obj.getOrg();
						courses.addAll(obj.getCourses());
						initViewsOrg();
						initViewsCourses();
					}
				});
		orgDetailRequest.doOrgDetail(orgId);
	}

	private void initViewsCourses() {
		// Caps the count at the three fixed row slots; with five courses size becomes 3 and only
		// the first three show, while tv_more_infor opens the full list.
		int size = courses.size();
		if (size > 3) {
			size = 3;
		}
		// Each branch fills the first size rows from each course's "name" and "money" values and
		// hides the unused rows; with two courses rows 1 and 2 are filled and rl_3 goes GONE, and
		// with none both ll_0 and rl_more are hidden.
		if (size == 3) {
			rl_more.setVisibility(View.VISIBLE);
			ll_0.setVisibility(View.VISIBLE);
			tv_infor_name_1.setText(StringUtil.toString(courses.get(0).get(
					"name")));
			tv_infor_pice_1.setText(StringUtil.toString(courses.get(0).get(
					"money")));

			tv_infor_name_2.setText(StringUtil.toString(courses.get(1).get(
					"name")));
			tv_infor_pice_2.setText(StringUtil.toString(courses.get(1).get(
					"money")));

			tv_infor_name_3.setText(StringUtil.toString(courses.get(2).get(
					"name")));
			tv_infor_pice_3.setText(StringUtil.toString(courses.get(2).get(
					"money")));
		} else if (size == 2) {
			rl_more.setVisibility(View.VISIBLE);
			ll_0.setVisibility(View.VISIBLE);
			tv_infor_name_1.setText(StringUtil.toString(courses.get(0).get(
					"name")));
			tv_infor_pice_1.setText(StringUtil.toString(courses.get(0).get(
					"money")));

			tv_infor_name_2.setText(StringUtil.toString(courses.get(1).get(
					"name")));
			tv_infor_pice_2.setText(StringUtil.toString(courses.get(1).get(
					"money")));
			rl_3.setVisibility(View.GONE);
		} else if (size == 1) {
			rl_more.setVisibility(View.VISIBLE);
			ll_0.setVisibility(View.VISIBLE);
			tv_infor_name_1.setText(StringUtil.toString(courses.get(0).get(
					"name")));
			tv_infor_pice_1.setText(StringUtil.toString(courses.get(0).get(
					"money")));
			rl_2.setVisibility(View.GONE);
			rl_3.setVisibility(View.GONE);
		} else if (size == 0) {
			ll_0.setVisibility(View.GONE);
			rl_more.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the organisation part of the page from orgInforBean, which must already be set by the
	 * request callback.
	 */
	private void initViewsOrg() {
		title.setText(orgInforBean.getName());
		// The banner height is derived from the screen width: on a 1080-pixel-wide screen it is
		// (int)(1080 * 0.4285) = 462 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
				(int) (screenWidth * 0.4285));
		iv_banner.setLayoutParams(params);
		iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cover is loaded only when non-empty; otherwise the banner keeps whatever the layout
		// gives it.
		if (StringUtil.isNotEmpty(orgInforBean.getCover())) {
			ImageUtil.simpleLoadImage(this, orgInforBean.getCover(), iv_banner,
					ImageUtil.ImageType.ImageTypeNormal);
		}
		tv_addres.setText(orgInforBean.getAddress());
		int picCount = orgInforBean.getPicCount();

		// Cleared first so that a repeated call does not stack duplicate pictures.
		ll_imsges.removeAllViews();
		// Pictures span the width minus 30dp, with height width / 1.78; at 1080 pixels wide that
		// is (int)(1080 / 1.78) = 606 pixels, and each picture gets a 15dp bottom gap.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				screenWidth - NumberUtil.dip2px(this, 30),
				(int) (screenWidth / 1.78));
		lParams.bottomMargin = NumberUtil.dip2px(this, 15);
		// An empty remark hides both ll_infor and the parent of tv_infor; the cast assumes that
		// parent is a LinearLayout.
		if (StringUtil.isEmpty(orgInforBean.getRemark())) {
			ll_infor.setVisibility(View.GONE);
			LinearLayout parent = (LinearLayout) tv_infor.getParent();
			parent.setVisibility(View.GONE);
		} else {
			ll_infor.setVisibility(View.VISIBLE);
			LinearLayout parent = (LinearLayout) tv_infor.getParent();
			parent.setVisibility(View.VISIBLE);
			// The remark is prefixed with two full-width spaces to indent its first line.
			tv_infor.setText("　　" + orgInforBean.getRemark());
		}
		// Only a zero count hides the strip; a positive count whose URLs are all empty leaves it
		// visible but without children.
		if (picCount == 0) {
			ll_imsges.setVisibility(View.GONE);
		}
		// Picture n is added only when picCount exceeds n - 1 and its URL is non-empty, so at most
		// five appear; with picCount 2, an empty pic1 and a set pic2, exactly one image results.
		// The default drawable is set before simpleLoadImage is given the URL.
		if (picCount > 0 && StringUtil.isNotEmpty(orgInforBean.getPic1())) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.pic_1_default);
			ImageUtil.simpleLoadImage(this, orgInforBean.getPic1(), imageView,
					ImageUtil.ImageType.ImageTypeNormal);
			ll_imsges.addView(imageView);
		}
		if (picCount > 1 && StringUtil.isNotEmpty(orgInforBean.getPic2())) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.pic_1_default);
			ImageUtil.simpleLoadImage(this, orgInforBean.getPic2(), imageView,
					ImageUtil.ImageType.ImageTypeNormal);
			ll_imsges.addView(imageView);
		}
		if (picCount > 2 && StringUtil.isNotEmpty(orgInforBean.getPic3())) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.pic_1_default);
			ImageUtil.simpleLoadImage(this, orgInforBean.getPic3(), imageView,
					ImageUtil.ImageType.ImageTypeNormal);
			ll_imsges.addView(imageView);
		}
		if (picCount > 3 && StringUtil.isNotEmpty(orgInforBean.getPic4())) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.pic_1_default);
			ImageUtil.simpleLoadImage(this, orgInforBean.getPic4(), imageView,
					ImageUtil.ImageType.ImageTypeNormal);
			ll_imsges.addView(imageView);
		}
		if (picCount > 4 && StringUtil.isNotEmpty(orgInforBean.getPic5())) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.pic_1_default);
			ImageUtil.simpleLoadImage(this, orgInforBean.getPic5(), imageView,
					ImageUtil.ImageType.ImageTypeNormal);
			ll_imsges.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		// A course row click reads courses by fixed index, so row n needs at least n loaded
		// courses.
		switch (v.getId()) {
		case R.id.tv_more_infor:
			// 更多
			ClassListActivity.id = orgId;
			// The static id on ClassListActivity is set just before the jump so that screen
			// receives this organisation.
			jump2Activity(ClassListActivity.class);
			break;
		case R.id.rl_1:
			// 课程1
			doInfor(StringUtil.toInt(courses.get(0).get("id")));
			break;
		case R.id.rl_2:
			// 课程2
			doInfor(StringUtil.toInt(courses.get(1).get("id")));
			break;
		case R.id.rl_3:
			// 课程3
			doInfor(StringUtil.toInt(courses.get(2).get("id")));
			break;
		case R.id.nav_right:
			// 打电话
			doCall();
			break;
		}
	}

	/**
	 * Hands the course id, parsed with StringUtil.toInt from the map's "id" value, to
	 * ClassInforActivity through its static field, then opens it.
	 */
	private void doInfor(int id) {
		ClassInforActivity.courseId = id;
		jump2Activity(ClassInforActivity.class);
	}

	/**
	 * Asks for confirmation before dialing, and does nothing while the organisation is unloaded or
	 * has no phone number.
	 */
	private void doCall() {
		if (orgInforBean != null && StringUtil.isNotEmpty(orgInforBean.getPhone())) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
					.setContentText("您确定联系客服").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// The phone number is read again from orgInforBean when the user
							// confirms, not when the dialog opens.
							CommonUtil.directCall(mContext,
									orgInforBean.getPhone());
						}
					}).show();
		}
	}
}
