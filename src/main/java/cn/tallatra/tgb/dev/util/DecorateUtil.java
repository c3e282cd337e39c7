/*
 * Fills a flow layout with one tappable name cell per student, for either the sign-in list or the
 * like list. Each method is given its own list and container plus the other list and container.
 * Tapping a name first clears every selection in the other list, then toggles this name. This
 * keeps sign-in and like selections apart. Each tap also enables the matching action button on
 * SigninLikeActivity and disables the other one, through that activity's static views. The
 * selection itself lives in the beans' check flags, which the caller reads back from the returned
 * list.
 */
package cn.tallatra.tgb.dev.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.dev.activity.mine.SigninLikeActivity;
import cn.tallatra.tgb.dev.bean.IdNameBean;
import cn.tallatra.tgb.dev.component.FlowLayout;
import cn.tallatra.tgb.util.NumberUtil;

import java.util.List;

/**
 * 装饰类工具包。
 * 
 */
public class DecorateUtil {
	
	/**
	 * 加载学生信息集合（签到）
	 */
	public static List<IdNameBean> addSignStudentInfo(final Activity ctx,
			List<IdNameBean> result1, FlowLayout container1,
			final List<IdNameBean> result2, final FlowLayout container2) {
		// Clearing first lets the method be called again with a new list without leaving old name
		// views behind.
		container1.removeAllViews();
		for(final IdNameBean idNameBean :result1){
			TextView tv = new TextView(ctx);
			// The student id is used as the tag so click handlers can find this view again with
			// findViewWithTag.
			tv.setTag(idNameBean.getStudentId());
			tv.setText(idNameBean.getUserName());
			// Each cell is 30 dp high. Its width is a fifth of the screen width after 140 pixels
			// are taken off. For example, a 1080-pixel screen gives (1080 − 140) / 5 = 188 pixels.
			LinearLayout.LayoutParams tvParams =
					new LinearLayout.LayoutParams((int)((NumberUtil.getScreenWidth(ctx) - 140) / 5.0f),
							NumberUtil.dip2px(ctx, 30));
			tvParams.leftMargin = NumberUtil.dip2px(ctx, 10);
			tvParams.topMargin = NumberUtil.dip2px(ctx, 10);
			tv.setLayoutParams(tvParams);
			tv.setTextSize(14);
			tv.setSingleLine(true);
			tv.setLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.sign_student_border);
			tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
			// Tapping a name makes sign-in and like selections exclusive. It clears the other
			// list, toggles this name, and then enables the sign button while disabling the like
			// button.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//排斥点赞(以下实现用了点赞代码)
					for(IdNameBean obj : result2){
						// Only beans whose tagged view is found in container2 are unchecked. A
						// bean with no matching view keeps its flag.
						View view = container2.findViewWithTag(obj.getStudentId());
						if(view instanceof TextView){
							obj.setCheck(false);
							TextView tv = (TextView) view;
							tv.setBackgroundResource(R.drawable.sign_student_border);
							tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
						}
					}
					
					// This is a toggle. A checked name goes back to the plain border and grey
					// text, and an unchecked one gets the highlighted border and white text.
					if(idNameBean.isCheck()){
						idNameBean.setCheck(false);
						View view = container1.findViewWithTag(idNameBean.getStudentId());
						if(view instanceof TextView){
							TextView tv = (TextView) view;
							tv.setBackgroundResource(R.drawable.sign_student_border);
							tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
						}
					}else{
						idNameBean.setCheck(true);
						View view = container1.findViewWithTag(idNameBean.getStudentId());
						if(view instanceof TextView){
							TextView tv = (TextView) view;
							tv.setBackgroundResource(R.drawable.sign_student_click_border);
							tv.setTextColor(ctx.getResources().getColor(R.color.color_FFFFFF));
						}
					}
					// The buttons are restyled on every tap, whether the name was just selected or
					// deselected. setBounds is needed because setCompoundDrawables draws the
					// drawable at the bounds it already has.
					Drawable drawable = ctx.getResources().getDrawable(R.drawable.p7011_sign);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					// tv_sign, tv_like and their containers are static fields on
					// SigninLikeActivity, so that screen must have set them before any name is
					// tapped.
					SigninLikeActivity.tv_sign.setCompoundDrawables(drawable, null, null, null);
					SigninLikeActivity.tv_sign.setTextColor(ctx.getResources().getColor(R.color.color_212121));
					SigninLikeActivity.ll_sign_container.setEnabled(true);
					
					Drawable drawable2 = ctx.getResources().getDrawable(R.drawable.p7011_zan_n);
					drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
					SigninLikeActivity.tv_like.setCompoundDrawables(drawable2, null, null, null);
					SigninLikeActivity.tv_like.setTextColor(ctx.getResources().getColor(R.color.color_999999));
					SigninLikeActivity.ll_like_container.setEnabled(false);
				}
			});
			container1.addView(tv);
		}
		// Returns the same list that was passed in. Its beans' check flags change later as names
		// are tapped, so callers can read the selection from it.
		return result1;
	}
	
	
	
	/**
	 * 加载学生信息集合（点赞）
	 * @param editable 可编辑状态
	 */
	public static List<IdNameBean> addClickLikeStudentInfo(final Activity ctx,
			List<IdNameBean> result1, FlowLayout container1,
			final List<IdNameBean> result2, final FlowLayout container2,
			boolean editable) {
		// Uses the same cell layout as addSignStudentInfo, including the one-fifth-of-screen
		// width.
		container1.removeAllViews();
		for(final IdNameBean idNameBean :result1){
			TextView tv = new TextView(ctx);
			tv.setTag(idNameBean.getStudentId());
			tv.setText(idNameBean.getUserName());
			LinearLayout.LayoutParams tvParams =
					new LinearLayout.LayoutParams((int)((NumberUtil.getScreenWidth(ctx) - 140) / 5.0f),
							NumberUtil.dip2px(ctx, 30));
			tvParams.leftMargin = NumberUtil.dip2px(ctx, 10);
			tvParams.topMargin = NumberUtil.dip2px(ctx, 10);
			tv.setLayoutParams(tvParams);
			tv.setTextSize(14);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setLines(1);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
			// When not editable, the cell gets no border and no click handler. The list is then
			// display-only and no selection can be made.
			if(editable){
				tv.setBackgroundResource(R.drawable.sign_student_border);
				// Mirrors the sign-in handler: it clears the other list and toggles this name the
				// same way. It then styles the buttons the other way round.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//排斥签到(以下实现用了签到代码)
						for(IdNameBean obj : result2){
							View view = container2.findViewWithTag(obj.getStudentId());
							if(view instanceof TextView){
								obj.setCheck(false);
								TextView tv = (TextView) view;
								tv.setBackgroundResource(R.drawable.sign_student_border);
								tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
							}
						}
						
						if(idNameBean.isCheck()){
							idNameBean.setCheck(false);
							View view = container1.findViewWithTag(idNameBean.getStudentId());
							if(view instanceof TextView){
								TextView tv = (TextView) view;
								tv.setBackgroundResource(R.drawable.sign_student_border);
								tv.setTextColor(ctx.getResources().getColor(R.color.color_666666));
							}
						}else{
							idNameBean.setCheck(true);
							View view = container1.findViewWithTag(idNameBean.getStudentId());
							if(view instanceof TextView){
								TextView tv = (TextView) view;
								tv.setBackgroundResource(R.drawable.sign_student_click_border);
								tv.setTextColor(ctx.getResources().getColor(R.color.color_FFFFFF));
							}
						}
						// Here the sign button gets its unselected icon and grey text and is
						// disabled. The like button is highlighted and enabled.
						Drawable drawable = ctx.getResources().getDrawable(R.drawable.p7011_sign_n);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						SigninLikeActivity.tv_sign.setCompoundDrawables(drawable, null, null, null);
						SigninLikeActivity.tv_sign.setTextColor(ctx.getResources().getColor(R.color.color_999999));
						SigninLikeActivity.ll_sign_container.setEnabled(false);
						
						Drawable drawable2 = ctx.getResources().getDrawable(R.drawable.p7011_zan);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						SigninLikeActivity.tv_like.setCompoundDrawables(drawable2, null, null, null);
						SigninLikeActivity.tv_like.setTextColor(ctx.getResources().getColor(R.color.color_212121));
						SigninLikeActivity.ll_like_container.setEnabled(true);
					}
				});
			}
			container1.addView(tv);
		}
		// The beans in the returned list carry the like selection through their check flags.
		return result1;
	}
}
