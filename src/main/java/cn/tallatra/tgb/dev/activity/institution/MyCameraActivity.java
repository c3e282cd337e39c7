/*
 * Camera screen that lists camera names and plays the tapped camera's stream in the VideoView. The
 * list is cached in the static CameraList. A later visit shows it at once, while a first visit
 * fetches it with CameraRequest and shows it from the callback.
 */
package cn.tallatra.tgb.dev.activity.institution;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.CameraBean;
import cn.tallatra.tgb.dev.bean.CameraDto;
import cn.tallatra.tgb.dev.request.CameraRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂：摄像头列表，点一个播放它的视频流
 */
@Inject(value = R.layout.a_my_camera, back = true)
public class MyCameraActivity extends BaseActivity {
	/**
	 * 登录时查询的摄像头，冷启动时为null
	 */
	public static List<CameraBean> CameraList;

	@Inject(R.id.camera)
	private ListView camera;
	@Inject(R.id.realplay_sv)
	private VideoView realplay_sv;

	@Override
	protected void init() {
		camera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes CameraList directly because showCameras builds the
				// names in the same order.
				realplay_sv.setVideoURI(Uri.parse(CameraList.get(position).getUrl()));
				realplay_sv.start();
			}
		});
		if (CameraList != null) {
			showCameras();
			return;
		}
		CameraRequest request = new CameraRequest(mContext, new BaseRequest.CallBack<CameraDto>() {
			@Override
			public void onCallBack(CameraDto obj) {
				// A fresh list is filled from the reply before display, and it stays in place for
				// later visits.
				CameraList = new ArrayList<>();
				CameraList.addAll(obj.getResult());
				showCameras();
			}
		});
		request.queryCameraList();
	}

	private void showCameras() {
		List<String> names = new ArrayList<String>();
		for (CameraBean bean : CameraList) {
			names.add(bean.getName());
		}
		camera.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
