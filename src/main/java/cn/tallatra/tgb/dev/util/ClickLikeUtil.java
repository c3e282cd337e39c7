/*
 * Shows a modal five-star rating dialog and sends the chosen rating to the server. showComment
 * builds the dialog and stores it in static fields. The star listeners and the confirm button
 * share the starsCount field: the stars write it and the button reads it. A rating is only sent
 * once a star has been chosen. After a reply the dialog closes, and the sign-in/like screen
 * reloads when that screen opened it. hideDiag closes the dialog and clears the field, so the next
 * showComment starts fresh.
 */
package cn.tallatra.tgb.dev.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.mine.SigninLikeActivity;

/**
 * 点赞评论
 * 
 */
public class ClickLikeUtil {
	/**
	 * Holds the dialog that showComment is currently showing. hideDiag dismisses it and sets it
	 * back to null.
	 */
	public static Dialog mCustomProgressDialog;

	/**
	 * Rating picked in the open dialog: 0 means none picked, otherwise 1 to 5. The star listeners
	 * write it and the confirm listener reads it.
	 */
	public static int starsCount = 0;
	
	/**
	 * Set only when showComment is called from a SigninLikeActivity, so the submit callback can
	 * refresh that screen.
	 */
	public static SigninLikeActivity signinLikeAct;

	public static void showComment(final Activity mAct, final int screenHeight,
			final long recordId,final String studentIds) {
		if(mAct instanceof SigninLikeActivity){
			signinLikeAct = (SigninLikeActivity) mAct;
		}
		mCustomProgressDialog = new Dialog(mAct, R.style.CustomProgressDialog);
		mCustomProgressDialog.setContentView(R.layout.click_like_dialog);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// With cancel turned off, the back key does not close the dialog. It closes only through
		// the close icon or after a submitted rating gets its reply.
		mCustomProgressDialog.setCancelable(false);
		Window win = mCustomProgressDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		
		// Reset for every new dialog, so a rating from an earlier dialog cannot be sent without a
		// fresh pick.
		starsCount = 0;
		

		final LinearLayout star1_container = (LinearLayout) mCustomProgressDialog
				.findViewById(R.id.star1_container);
		final ImageView star1 = (ImageView) mCustomProgressDialog
				.findViewById(R.id.star1);
		final LinearLayout star2_container = (LinearLayout) mCustomProgressDialog
				.findViewById(R.id.star2_container);
		final ImageView star2 = (ImageView) mCustomProgressDialog
				.findViewById(R.id.star2);
		final LinearLayout star3_container = (LinearLayout) mCustomProgressDialog
				.findViewById(R.id.star3_container);
		final ImageView star3 = (ImageView) mCustomProgressDialog
				.findViewById(R.id.star3);
		final LinearLayout star4_container = (LinearLayout) mCustomProgressDialog
				.findViewById(R.id.star4_container);
		final ImageView star4 = (ImageView) mCustomProgressDialog
				.findViewById(R.id.star4);
		final LinearLayout star5_container = (LinearLayout) mCustomProgressDialog
				.findViewById(R.id.star5_container);
		final ImageView star5 = (ImageView) mCustomProgressDialog
				.findViewById(R.id.star5);

		// Each star container sets the rating to its own position and colours that many stars,
		// leaving the rest plain. For example, tapping the third gives starsCount 3 with stars 1
		// to 3 coloured.
		star1_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starsCount = 1;
				star1.setImageResource(R.drawable.star_color);
				star2.setImageResource(R.drawable.star);
				star3.setImageResource(R.drawable.star);
				star4.setImageResource(R.drawable.star);
				star5.setImageResource(R.drawable.star);
			}
		});
		star2_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starsCount = 2;
				star1.setImageResource(R.drawable.star_color);
				star2.setImageResource(R.drawable.star_color);
				star3.setImageResource(R.drawable.star);
				star4.setImageResource(R.drawable.star);
				star5.setImageResource(R.drawable.star);
			}
		});
		star3_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starsCount = 3;
				star1.setImageResource(R.drawable.star_color);
				star2.setImageResource(R.drawable.star_color);
				star3.setImageResource(R.drawable.star_color);
				star4.setImageResource(R.drawable.star);
				star5.setImageResource(R.drawable.star);
			}
		});
		star4_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starsCount = 4;
				star1.setImageResource(R.drawable.star_color);
				star2.setImageResource(R.drawable.star_color);
				star3.setImageResource(R.drawable.star_color);
				star4.setImageResource(R.drawable.star_color);
				star5.setImageResource(R.drawable.star);
			}
		});
		star5_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starsCount = 5;
				star1.setImageResource(R.drawable.star_color);
				star2.setImageResource(R.drawable.star_color);
				star3.setImageResource(R.drawable.star_color);
				star4.setImageResource(R.drawable.star_color);
				star5.setImageResource(R.drawable.star_color);
			}
		});
		
		Button mConfirmbtn = (Button) mCustomProgressDialog
				.findViewById(R.id.dialog_confirm);
		mConfirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero means no star was tapped since the dialog opened, so a toast asks for a
				// rating and no request is sent.
				if(starsCount == 0){
					Toast.makeText(mAct, "请选择星级", Toast.LENGTH_LONG).show();
				}else{
					// The callback gets the server's reply text and shows it as a toast. It
					// reloads the sign-in/like screen when that screen is the host, and then
					// closes the dialog.
					SimpleRequest sr = new SimpleRequest(mAct,
							new BaseRequest.CallBack<String>() {
								@Override
								public void onCallBack(String obj) {
									Toast.makeText(mAct, obj, Toast.LENGTH_LONG)
											.show();
									if(mAct instanceof SigninLikeActivity){
										signinLikeAct.init();
									}
									hideDiag();
								}
							});
					// Sends the rating as stars (1 to 5), together with the record id and the
					// student id string the caller passed in.
					sr.request("courseApp/praise", "stars", starsCount, "recordId", recordId,
							"studentIds", studentIds);
				}
			}
		});
		ImageView open_close = (ImageView) mCustomProgressDialog
				.findViewById(R.id.open_close);
		open_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without sending anything. The chosen rating stays in starsCount until the
				// next showComment resets it.
				hideDiag();
			}
		});
		mCustomProgressDialog.show();
	}

	public static void hideDiag() {
		// The null check makes repeated calls harmless. Clearing the field after dismiss lets the
		// next showComment build a new dialog.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}

}
