/*
 * Builds the personal "mine" screen: on every resume it fetches the user's profile, copies it into
 * the shared userInfo, saves it, and then shows or hides entries by user type and sign-in state.
 * onClick sends taps to detail screens, the photo chooser, a daily sign-in request or a confirmed
 * sign-out. Photos come back through onActivityResult, are compressed to a temporary file and
 * uploaded by uploadPic. The upload's reply becomes the new head image, both in userInfo and on
 * screen.
 */
package cn.tallatra.tgb.dev.tab;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.constants.Constants;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.login.UpdatePwdActivity;
import cn.tallatra.tgb.dev.activity.mine.InfoDetailActivity;
import cn.tallatra.tgb.dev.activity.mine.IntegralActivity;
import cn.tallatra.tgb.dev.activity.mine.MyClassActivity;
import cn.tallatra.tgb.dev.activity.mine.MyMessagesActivity;
import cn.tallatra.tgb.dev.activity.mine.MyOrderingStatisticsActivity;
import cn.tallatra.tgb.dev.activity.mine.PayoutInforActivity;
import cn.tallatra.tgb.dev.activity.mine.SigninLogActivity;
import cn.tallatra.tgb.dev.activity.mine.StuOrderingStatisticsActivity;
import cn.tallatra.tgb.dev.bean.UserBean;
import cn.tallatra.tgb.dev.component.RoundImageView;
import cn.tallatra.tgb.dev.request.UploadFileRequest;
import cn.tallatra.tgb.dev.request.UserRequest;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.PhotoUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

@Inject(R.layout.a_mine)
public class Tab3Activity extends ClickActivity {

	@Inject(value = R.id.iv_message)
	private ImageView iv_message;
	@Inject(value = R.id.head, click = true)
	private RoundImageView iv_head;
	@Inject(value = R.id.define_head, click = true)
	private ImageView iv_define_head;
	@Inject(click = true, value = R.id.rl_info_detail)
	private RelativeLayout rl_info_detail;
	@Inject(value = R.id.tv_name)
	private TextView tv_name;
	@Inject(value = R.id.tv_org)
	private TextView tv_org;
	@Inject(value = R.id.tv_sigin, click = true)
	private TextView tv_sigin;
	@Inject(value = R.id.tv_sigined)
	private TextView tv_sigined;
	@Inject(value = R.id.tv_sorce)
	private TextView tv_sorce;
	@Inject(click = true, value = R.id.ll_my_ordering_statistics)
	private LinearLayout ll_my_ordering_statistics;
	@Inject(click = true, value = R.id.ll_schedule)
	private LinearLayout ll_schedule;
	@Inject(click = true, value = R.id.ll_expenditure_detail)
	private LinearLayout ll_expenditure_detail;
	@Inject(click = true, value = R.id.rl_class_record)
	private View rl_class_record;
	@Inject(click = true, value = R.id.ll_stu_ordering_statistics)
	private View ll_stu_ordering_statistics;
	@Inject(value = R.id.line)
	private View line;
	@Inject(click = true, value = R.id.rl_my_integral)
	private View rl_my_integral;
	@Inject(click = true, value = R.id.rl_my_message)
	private View rl_my_message;
	@Inject(click = true, value = R.id.rl_update_password)
	private View rl_update_password;
	@Inject(click = true, value = R.id.rl_exit_login)
	private View rl_exit_login;

	@Override
	protected void init() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		getInfor();
	}

	/**
	 * The reply is copied into userInfo and saved before any view changes, so later reads of
	 * userInfo get these values; nothing is requested when loginKey is empty.
	 */
	private void getInfor() {
		UserRequest userRequest = new UserRequest(this,
				new BaseRequest.CallBack<UserBean>() {

					@Override
					public void onCallBack(UserBean obj) {
						userInfo.name = obj.getRealName();
						userInfo.head = obj.getHead();
						userInfo.phone = obj.getPhone();
						userInfo.type = obj.getType();
						userInfo.typeValue = obj.getTypeValue();
						userInfo.score = obj.getScore();
						userInfo.remark = obj.getRemark();
						userInfo.org = obj.getOrg();
						userInfo.orgPhone = obj.getOrgPhone();
						userInfo.school = obj.getSchool();
						userInfo.grade = obj.getGrade();
						userInfo.orgInfo = obj.getOrgInfo();
						userInfo.isSign = obj.getIsSign();
						userInfo.save();
						// The divider starts hidden and only type 2 shows it; a type other than 2
						// or 3 leaves every other entry in its previous state.
						line.setVisibility(View.GONE);
						tv_sorce.setText(obj.getScore());
						// Type 2 hides the sign-in labels, spending detail and points entry and
						// shows the student ordering statistics; type 3 does the reverse and picks
						// the sign-in label from isSign.
						if (obj.getType() == 2) {
							ll_expenditure_detail.setVisibility(View.GONE);
							line.setVisibility(View.VISIBLE);
							ll_stu_ordering_statistics.setVisibility(View.VISIBLE);
							rl_my_integral.setVisibility(View.GONE);
							tv_sigin.setVisibility(View.GONE);
							tv_sigined.setVisibility(View.GONE);
						} else if (obj.getType() == 3) {
							// An isSign value other than 0 or 1 changes neither sign-in label.
							if (obj.getIsSign() == 0) {
								tv_sigin.setVisibility(View.VISIBLE);
								tv_sigined.setVisibility(View.GONE);
							} else if (obj.getIsSign() == 1) {
								tv_sigin.setVisibility(View.GONE);
								tv_sigined.setVisibility(View.VISIBLE);
							}
							ll_expenditure_detail.setVisibility(View.VISIBLE);
							line.setVisibility(View.GONE);
							ll_stu_ordering_statistics.setVisibility(View.GONE);
							rl_my_integral.setVisibility(View.VISIBLE);
						}
						// Empty fields fall back to placeholder text, and an empty head URL shows
						// the default head image instead of loading one.
						if (StringUtil.isEmpty(obj.getRealName())) {
							tv_name.setText("暂无姓名");
						} else {
							tv_name.setText(obj.getRealName());
						}
						if (StringUtil.isEmpty(obj.getOrg())) {
							tv_org.setText("暂无所属托管");
						} else {
							tv_org.setText(obj.getOrg());
						}
						if (StringUtil.isEmpty(obj.getHead())) {
							iv_define_head.setVisibility(View.VISIBLE);
							iv_head.setVisibility(View.GONE);
						} else {
							iv_define_head.setVisibility(View.GONE);
							iv_head.setVisibility(View.VISIBLE);
							ImageUtil.simpleLoadImage(mContext, obj.getHead(), iv_head,
									ImageUtil.ImageType.ImageTypeSmall);
						}
					}
				});
		if (StringUtil.isNotEmpty(userInfo.loginKey))
			userRequest.getUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_info_detail:
			jump2Activity(InfoDetailActivity.class);
			break;
		// Both the default and the loaded head open the same photo chooser, whose result arrives
		// in onActivityResult.
		case R.id.define_head:
			PhotoUtil.initPhoto(this);
			break;
		case R.id.head:
			PhotoUtil.initPhoto(this);
			break;
		case R.id.tv_sigin:
			doSigin();
			break;
		case R.id.ll_my_ordering_statistics:
			// These static fields are overwritten before each launch, so values left by an earlier
			// launch are not carried into the next one.
			MyOrderingStatisticsActivity.monthString = "";
			jump2Activity(MyOrderingStatisticsActivity.class);
			break;
		case R.id.ll_schedule:
			jump2Activity(MyClassActivity.class);
			break;
		case R.id.ll_expenditure_detail:
			jump2Activity(PayoutInforActivity.class);
			break;
		case R.id.ll_stu_ordering_statistics:
			StuOrderingStatisticsActivity.monthString = "";
			StuOrderingStatisticsActivity.stuId = 0;
			jump2Activity(StuOrderingStatisticsActivity.class);
			break;
		case R.id.rl_class_record:
			SigninLogActivity.monthString = "";
			SigninLogActivity.stuId = 0;
			jump2Activity(SigninLogActivity.class);
			break;
		case R.id.rl_my_integral:
			jump2Activity(IntegralActivity.class);
			break;
		case R.id.rl_my_message:
			jump2Activity(MyMessagesActivity.class);
			break;
		case R.id.rl_update_password:
			jump2Activity(UpdatePwdActivity.class);
			break;
		case R.id.rl_exit_login:
			// Sign-out runs only after the user confirms; cancelling just closes the dialog.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示").setContentText("确定退出登录？")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									doSignOut();
								}
							}).show();
			break;
		}

	}

	/**
	 * On success the score label is raised by 2 locally instead of being fetched again: a label
	 * showing "10" becomes "12". The same callback swaps the sign-in label for the signed-in one.
	 */
	private void doSigin() {
		SimpleRequest sr = new SimpleRequest(mContext,
				new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						toast(obj);
						tv_sigin.setVisibility(View.GONE);
						tv_sigined.setVisibility(View.VISIBLE);
						tv_sorce.setText(StringUtil.toString(StringUtil
								.toInt(tv_sorce.getText().toString()) + 2));
					}
				});
		sr.request("userApp/sign");
	}

	/**
	 * Order matters here. loginKey is cleared and the uid push tag removed before saving, so the
	 * saved userInfo no longer holds a key. tabId is set before MainTabActivity is launched, and
	 * then earlier activities are killed and this one finishes.
	 */
	protected void doSignOut() {
		userInfo.loginKey = null;
		List<String> tags = new ArrayList<String>();
		tags.add(StringUtil.toString(userInfo.uid));
		PushManager.delTags(mContext, tags);
		userInfo.save();
		MainTabActivity.tabId = "0";
		jump2Activity(MainTabActivity.class);
		WhawkApplication.application.killBefore();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		// Cases fall through: 90 continues into 92, and 92 into 91. A picked image therefore gets
		// its path from data and then shares the compress-and-upload step with case 91.
		switch (requestCode) {
		case 90:

			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值，没有该列时为-1
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				// 最后根据索引值获取图片路径
				if (column_index >= 0 && cursor.moveToFirst())
					cursor.getString(column_index);
			}
			// 继续按选图结果处理
		case 92:
			// Returning right after calling super keeps super.onActivityResult from running a
			// second time at the end of the method.
			if (resultCode != RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			imgPath = PhotoUtil.getPath(this, data.getData());
			// 继续压缩并上传
		case 91:
			/**
			 * resultCode是setResult设置的值，这里只有确定RESULT_OK这里执行
			 */
			if (resultCode != RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// 压缩原图到临时文件后上传
			final String tempPic = Constants.SDCARD_IMG_PATH
					+ System.currentTimeMillis() + ".jpg";
			// When no path was resolved, as for request code 91 on its own, the file named
			// PhotoUtil.mTempName under SDCARD_IMG_PATH is compressed instead.
			if (StringUtil.isEmpty(imgPath)) {
				imgPath = Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName;
			}
			PhotoUtil.ImageZipStr(imgPath, tempPic);
			PhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
			break;
		}
		// Reached after an upload has started and for any request code not handled above, so super
		// runs once per result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The server's reply string is stored and saved as the new head in userInfo, then loaded into
	 * the round head view in place of the default image.
	 */
	private void uploadPic(String picPath) {
		UploadFileRequest r = new UploadFileRequest(mContext,
				new BaseRequest.CallBack<String>() {
					@Override
					public void onCallBack(String obj) {
						userInfo.head = obj;
						userInfo.save();
						iv_define_head.setVisibility(View.GONE);
						iv_head.setVisibility(View.VISIBLE);
						ImageUtil.simpleLoadImage(mContext, obj, iv_head,
								ImageUtil.ImageType.ImageTypeSmall);
					}
				});
		r.uploadHead(picPath);
	}

}
