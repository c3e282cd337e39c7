/*
 * Shows one course's details, fetched for the static courseId, and lets the user choose a count
 * with plus and minus buttons. The submit button runs the signup flow: a login check, then a
 * server check of which organisation owns the course, then an apply request. That request either
 * ends the flow when nothing is owed or hands a PayBean to PayActivity. The screen adds itself to
 * ApplyActivityContainer.doPayAct, so a free signup finishes it together with every other screen
 * in that list. The nav_right button offers to dial the organisation phone from the loaded detail.
 */
package cn.tallatra.tgb.dev.activity.institution;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.index.PayActivity;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.CourseAppDetailBean;
import cn.tallatra.tgb.dev.bean.PayBean;
import cn.tallatra.tgb.dev.request.CourseAppDetailRequest;
import cn.tallatra.tgb.dev.request.CourseApplyRequest;
import cn.tallatra.tgb.util.CommonUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.LinkedList;

@Inject(value=R.layout.a_class_infor,back=true)
public class ClassInforActivity extends ClickActivity{
	/**
	 * Static, so the caller sets it before starting this screen; the detail request, the
	 * organisation check and the apply request all read it.
	 */
	public static int courseId=0;
	@Inject(value=R.id.tv_infor)
	private TextView tv_infor;
	@Inject(value=R.id.tv_name)
	private TextView tv_name;
	@Inject(value=R.id.tv_description)
	private TextView tv_description;
	@Inject(value=R.id.tv_content)
	private TextView tv_content;
	@Inject(value=R.id.tv_money)
	private TextView tv_money;
	@Inject(value=R.id.tv_teacher)
	private TextView tv_teacher;
	@Inject(value=R.id.tv_number)
	private TextView tv_number;
	@Inject(value=R.id.title)
	private TextView title;
	@Inject(click=true,value=R.id.nav_right)
	private LinearLayout nav_right;
	@Inject(click=true,value=R.id.num_add)
	private ImageView num_add;
	@Inject(click=true,value=R.id.num_minus)
	private ImageView num_minus;
	@Inject(click=true,value=R.id.submit)
	private Button submit;
	/**
	 * The chosen count of this screen. It starts at 1.
	 */
	private int number=1;
	/**
	 * Null until the detail request returns; doCall checks for that before using it.
	 */
	private CourseAppDetailBean mAppDetailBean;
	@Override
	protected void init() {
		// The list is shared and created lazily; every screen added here is finished when an apply
		// comes back with nothing to pay.
		if(ApplyActivityContainer.doPayAct==null) ApplyActivityContainer.doPayAct=new LinkedList<Activity>();
		ApplyActivityContainer.doPayAct.add(this);
		
		CourseAppDetailRequest courseAppDetailRequest = new CourseAppDetailRequest(this,new BaseRequest.CallBack<CourseAppDetailBean>() {

			@Override
			public void onCallBack(CourseAppDetailBean obj) {
				mAppDetailBean = obj;
				initViews();
			}
		});
		// The views are filled only inside the callback, so initViews never runs with a null bean.
		courseAppDetailRequest.getCourseAppDetail(courseId);
	}
	
	private void initViews(){
		tv_name.setText(mAppDetailBean.getTeacher());
		tv_description.setText(mAppDetailBean.getTeacherIntro());
		tv_infor.setText(mAppDetailBean.getCourseIntro());
		tv_money.setText(mAppDetailBean.getMoney());
		title.setText(mAppDetailBean.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			doCall();
			break;
		case R.id.num_minus:
			// Checked before the decrement, so tapping at 2 hides the button and the count ends at
			// 1.
			if(number<=2){
				num_minus.setVisibility(View.GONE);
			}
			number--;
			tv_number.setText(""+number);
			break;
		case R.id.num_add:
			number++;
			// Any count of 2 or more shows the minus button again, e.g. going from 1 to 2 makes it
			// visible.
			if(number>=2){
				num_minus.setVisibility(View.VISIBLE);
			}
			tv_number.setText(""+number);
			break;
		case R.id.submit:
			doCheck();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Without a login key the user is sent to login first. A teacher only gets the error dialog.
	 * Otherwise the server checks which organisation owns the course.
	 */
	private void doCheck() {
		if(StringUtil.isEmpty(userInfo.loginKey)){
			LoginActivity.isTab=true;
			jump2Activity(LoginActivity.class);
		} else {
			if(userInfo.type==2) {
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("温馨提示")
					.setContentText("老师不能购买课程").setConfirmText("确定")
					.showCancelButton(true).setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
				return;
			}
			SimpleRequest sRequest = new SimpleRequest(this, new BaseRequest.CallBack<String>() {  
				@Override
				public void onCallBack(String obj) {
					// A result of 0 asks for confirmation, because buying a course of another
					// organisation changes the user's current one; 1 goes straight to the apply
					// request; any other value does nothing.
					int stat=StringUtil.toInt(obj);
					if(stat==0) {
						new SweetAlertDialog(ClassInforActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
								.setContentText("该课程属于其他机构，购买后，将改变您当前的所属机构，是否确定？").setCancelText("取消").setConfirmText("确定")
								.showCancelButton(true).setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										checkToPay();
									}
								}).show();
					} else if(stat==1){
						checkToPay() ;
					}
				}
			});
			// The check is sent with the course id; the flow continues only in the callback above.
			sRequest.request("courseApp/checkOrg", "courseId", courseId);
		}
	}
	
	private void checkToPay(){
		// The count is read back from the text view, not from the number field; it is parsed as a
		// double and truncated, so "3" gives 3.
		int applyNum = (int)StringUtil.toDouble(tv_number.getText().toString().trim());
		CourseApplyRequest cr= new CourseApplyRequest(mContext,new BaseRequest.CallBack<PayBean>() {

			@Override
			public void onCallBack(PayBean obj) {
				// A pay amount of zero means signup is complete without payment: a toast is shown
				// and every screen in doPayAct, this one included, is finished.
				if(StringUtil.toDouble(obj.getPay()) == 0.0){
					ClassInforActivity.this.toast("报名成功");
					for (Activity act : ApplyActivityContainer.doPayAct) {
						act.finish();
					}
					return;
				}
				// Static fields hand the order to PayActivity, so they must be set before the
				// jump; payType 2 is the value this screen passes.
				PayActivity.bean = obj;
				PayActivity.payType = 2;
				jump2Activity(PayActivity.class);
			}
		});
		cr.courseApplyRequest(courseId,applyNum );
	}
	private void doCall(){
		// Before the detail arrives, or without an organisation phone, tapping does nothing.
		if (mAppDetailBean != null && StringUtil.isNotEmpty(mAppDetailBean.getOrgPhone())) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
				.setContentText("您确定联系客服").setCancelText("取消").setConfirmText("确定")
				.showCancelButton(true).setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								CommonUtil.directCall(mContext, mAppDetailBean.getOrgPhone());
							}
						}).show();
		}
		
	}
}
