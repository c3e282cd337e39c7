/*
 * Lets the user add a special dish: pick a food type from a spinner filled by FoodTypeListRequest,
 * enter a name and pick a photo. The chosen photo comes back through onActivityResult, is
 * compressed into a new file and sent with UploadFileRequest. The reply string from that upload is
 * stored in pic and shown on the add button. doSubmit posts foodTypeId, name and pic to
 * specialtyApp/upload only when all three are set, then shows the server's message and closes.
 */
package cn.tallatra.tgb.dev.activity.meal;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.constants.Constants;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.bean.IdNameBean;
import cn.tallatra.tgb.dev.bean.IdNameDto;
import cn.tallatra.tgb.dev.component.WHawkSpinner;
import cn.tallatra.tgb.dev.request.FoodTypeListRequest;
import cn.tallatra.tgb.dev.request.UploadFileRequest;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.PhotoUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_upload_today_menus, back = true)
public class UploadTodayMenusActivity extends ClickActivity implements WHawkSpinner.OnSpinnerItemClickListener {

	/**
	 * 特色菜类型
	 */
	@Inject(R.id.foodType)
	private WHawkSpinner foodType;
	/**
	 * Value of the selected spinner item; 0 is the "请选择" placeholder and blocks submission.
	 */
	private int foodTypeId;
	private List<Map<String, Object>> datasList;
	/**
	 * 名字
	 */
	@Inject(R.id.et_name)
	private EditText et_name;
	/**
	 * 图片
	 */
	@Inject(click = true, value = R.id.iv_pic_add)
	private ImageView iv_pic_add;
	/**
	 * 上传
	 */
	@Inject(click = true, value = R.id.btn_upload)
	private Button btn_upload;
	/**
	 * 图片路径
	 */
	private String pic;

	@Override
	protected void init() {
		foodType.setOnSpinnerItemClickListener(this);
		foodType.type = WHawkSpinner.WHawkSpinnerType.normal;
		foodType.maxSize = 5;
		FoodTypeListRequest fr = new FoodTypeListRequest(mContext, new BaseRequest.CallBack<IdNameDto>() {
			@Override
			public void onCallBack(IdNameDto obj) {
				// The list is rebuilt on each reply with the placeholder first at value 0, then
				// one entry per returned type, e.g. two types give three items.
				datasList = new ArrayList<Map<String, Object>>();
				addItem("请选择", 0, datasList);
				for (IdNameBean bean : obj.getResult()) {
					addItem(bean.getName(), bean.getId(), datasList);
				}
				foodType.init(screenHeight, datasList, 0, "请选择", false);
			}
		});
		fr.getFoodTypeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic_add:
			PhotoUtil.initPhoto(this);
			break;
		case R.id.btn_upload:
			doSubmit();
			break;
		default:
			break;
		}
	}

	private void doSubmit() {
		// The checks run in the order type, name, picture, so only the first missing field is
		// reported.
		if (foodTypeId == 0) {
			toast("请选择菜品类型");
		} else {
			String name = et_name.getText().toString();
			// The name is checked after trimming, so a name of only spaces counts as empty, but it
			// is sent as typed.
			if (StringUtil.isEmpty(name.trim())) {
				toast("请选择菜品名称");
			} else if (StringUtil.isEmpty(pic)) {
				toast("请上传菜品图片");
			} else {
				SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
					@Override
					public void onCallBack(String obj) {
						// The server's reply string is shown and the screen closes;
						// TodayMenusActivity then refetches its list in onResume.
						toast(obj);
						finish();
					}
				});
				sr.request("specialtyApp/upload", "foodTypeId", foodTypeId, "name", name, "pic", pic);
			}
		}
	}

	@Override
	public void onSpinnerClickListener(WHawkSpinner v, int position, int value, String name, int fatherId) {
		// Value 0 is the placeholder and is drawn grey; any real type is drawn black.
		if (value == 0) {
			foodType.setTextColor(Color.parseColor("#b6b6b6"));
		} else {
			foodType.setTextColor(Color.parseColor("#000000"));
		}
		foodTypeId = value;
	}

	/**
	 * Each item is a map with name and value keys, the shape that foodType.init is given.
	 */
	private void addItem(String name, int value, List<Map<String, Object>> datasList) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("value", value);
		datasList.add(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		// For requests 90 and 92 the path comes from PhotoUtil.getPath on the returned Uri; a
		// result other than RESULT_OK is passed to super and nothing is uploaded.
		switch (requestCode) {
		case 90:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { "_data" };

				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值，没有该列时为-1
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex("_data");
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
					actualimagecursor.getString(actual_image_column_index);
				// 图片路径由PhotoUtil解析
				imgPath = PhotoUtil.getPath(this, data.getData());
				break;
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		// Request 91 reads no Uri; with RESULT_OK the path falls back below to the
		// PhotoUtil.mTempName file under SDCARD_IMG_PATH.
		case 91:
			break;
		case 92:
			if (resultCode != RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			imgPath = PhotoUtil.getPath(this, data.getData());
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Reached from 90 or 92 only with RESULT_OK, and from 91 with any result; for 91 without
		// RESULT_OK only the super call at the end runs.
		if (resultCode == RESULT_OK) {
			if (StringUtil.isEmpty(imgPath)) {
				imgPath = Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName;
			}
			// The compressed copy is named by the current millisecond time, so each pick writes to
			// a new file.
			String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
			PhotoUtil.ImageZipStr(imgPath, tempPic);
			PhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadPic(String picPath) {
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(final String obj) {
				// The returned string becomes pic for doSubmit and is also loaded as a small
				// rounded image into the add button, so the picked photo appears once the upload
				// is done.
				pic = obj;
				ImageUtil.loadRoundImage(UploadTodayMenusActivity.this, obj, iv_pic_add,
						ImageUtil.ImageType.ImageTypeSmall);
			}
		});
		r.uploadSpecialtyFoodPic(picPath);
	}
}
