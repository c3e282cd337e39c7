/*
 * Runs a three-level browser for course homework inside one list view. The first level is a course
 * list. Type 2 users then see the students of the chosen course and then one student's homework,
 * while type 3 users go straight to their own homework, keyed by their uid. Levels switch by
 * setting the isTwo and isDetail flags and calling init again, and nav_left and the back key step
 * back the same way. The homework level is paged by a SwipeMenuScrollContainer that asks this
 * screen for its request parameters, and pictures chosen through PhotoUtil are compressed and
 * uploaded for the current course and student.
 */
package cn.tallatra.tgb.dev.activity.institution;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.constants.Constants;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.CourseListAdapter;
import cn.tallatra.tgb.dev.adapter.StudentAdapter;
import cn.tallatra.tgb.dev.adapter.StudentsWorkAdapter;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.OnlyListRequest;
import cn.tallatra.tgb.dev.request.UploadFileRequest;
import cn.tallatra.tgb.util.PhotoUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(R.layout.a_students_work)
public class StudentsWorkActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener{

	@Inject(R.id.list_view)
	SwipeMenuListView listView;
	private CourseListAdapter courseListAdapter;
	private StudentAdapter stuAdapter;
	/**
	 * isFirst guards the one-time setup, isTwo is true past the course list, and isDetail is true
	 * while the homework list is shown.
	 */
	private boolean isTwo,isFirst,isDetail,dontShowNoDataPicStu,dontShowNoDataPicCourse;
	/**
	 * Static and null whenever the list is not showing homework; initCourse and initStu clear it,
	 * and uploadPic's callback checks it.
	 */
	public static SwipeMenuScrollContainer detailScroll;
	/**
	 * cid is the chosen course and id is the student whose homework is shown; both go into the
	 * homework request and the upload.
	 */
	private long id,cid;
	private ImageView imageView;
	@Inject(click=true,value=R.id.photo)
	private ImageView iv_photo;
	private List<Map<String, Object>> datas;
	@Inject(click=true,value=R.id.nav_left)
	private View nav_left;
	@Inject(click=true,value=R.id.nav_right)
	private View nav_right;
	
	@Override
	protected void init() {
		// Runs once, so later calls to init only switch levels; both adapters share the same datas
		// list, so each level clears it before refilling.
		if(!isFirst){
			courseListAdapter = new CourseListAdapter();
			stuAdapter = new StudentAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			courseListAdapter.setCtx(this);
			courseListAdapter.setApp(WhawkApplication.application);
			stuAdapter.setCtx(this);
			stuAdapter.setApp(WhawkApplication.application);
			datas = new ArrayList<Map<String, Object>>();
			courseListAdapter.datas=datas;
			stuAdapter.datas=datas;
			isFirst=true;
		}
		// With isTwo set, type 3 skips the student list and opens its own homework, type 2 gets
		// the student list, and any other type leaves the screen as it is.
		if(!isTwo) initCourse();//初始化课程操作
		else if(userInfo.type==3){
			iv_photo.setVisibility(View.GONE);
			id=userInfo.uid;
			isDetail=true;
			initDetail();
		} else if(userInfo.type==2){
			iv_photo.setVisibility(View.GONE);
			isDetail=false;
			initStu();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.nav_left:
				// Type 3 users, and type 2 users on the student list, go back to courses; a type 2
				// user in the homework list keeps isTwo and returns to the student list, because
				// init resets isDetail for type 2.
				if(isTwo){
					//返回上一级列表
					if(userInfo.type==3 || (userInfo.type==2 && !isDetail)) isTwo=false;
					else if(userInfo.type==2 && isDetail) isTwo=true;
					init();
				} else finish();
				break;
			case R.id.photo:
			case R.id.nav_right:
				// Only a type 2 user inside a student's homework list may add a picture; elsewhere
				// both buttons do nothing.
				if(isTwo && userInfo.type==2 && isDetail) PhotoUtil.initPhoto(this);
				break;
			default:
				break;
		}
	}

	//1、课程列表
	private void initCourse() {
		detailScroll=null;
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(courseListAdapter);
		OnlyListRequest request=new OnlyListRequest(this, new BaseRequest.CallBack<OnlyListDto>() {

			@Override
			public void onCallBack(OnlyListDto obj) {
				// Clearing first drops the rows of the previous level, which share this list.
				courseListAdapter.datas.clear();

				// An empty result hides the list behind the placeholder image unless the flag for
				// this level is set.
				if (obj.getResult().size() == 0)
				{
					if (!dontShowNoDataPicCourse)
						showNodata();
				}
				else
				{
					listView.setVisibility(View.VISIBLE);
					// A placeholder left by an earlier empty result is removed once rows arrive.
					if (imageView!=null)
					{
						LinearLayout parent = (LinearLayout)listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}

					if(obj.getResult().size()>0){
						courseListAdapter.datas.addAll(obj.getResult());
						courseListAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		request.doCourseList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long arg) {
				// Positions are offset by one here, so position 1 is the first data row; its id
				// picks the course for the next level.
				cid=StringUtil.toInt(courseListAdapter.datas.get(position-1).get("id"));
				isTwo=true;
				init();
			}
		});
	}
	
	//2、课程下的学生列表
	private void initStu(){
		detailScroll=null;
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(stuAdapter);
		OnlyListRequest request=new OnlyListRequest(this, new BaseRequest.CallBack<OnlyListDto>() {

			@Override
			public void onCallBack(OnlyListDto obj) {
				stuAdapter.datas.clear();
				if (obj.getResult().size() == 0)
				{
					if (!dontShowNoDataPicStu)
						showNodata();
				}
				else
				{
					listView.setVisibility(View.VISIBLE);
					if (imageView!=null)
					{
						LinearLayout parent = (LinearLayout)listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}

					if(obj.getResult().size()>0){
						stuAdapter.datas.addAll(obj.getResult());
						stuAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		request.doClassStudents(cid);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long arg) {
				// The id is parsed as a double and truncated to a long before that student's
				// homework opens.
				id=(long)StringUtil.toDouble(stuAdapter.datas.get(position-1).get("id"));
				isDetail=true;
				iv_photo.setVisibility(View.VISIBLE);
				initDetail();
			}
		});
	}
	
	private void initDetail(){
		// A new container is built on each entry; it pages StudentsWorkAdapter rows into the same
		// list view and calls scrollGetRequestParam for each load.
		detailScroll=new SwipeMenuScrollContainer(this,StudentsWorkAdapter.class,listView);
		detailScroll.addScrollListener(this);
		detailScroll.reloadDataNoLoading();
	}
	
	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		Map<String, Object> param=new HashMap<String, Object>();
		//课程ID、用户ID、接口地址
		param.put("cid", cid);
		// The current course and student select which homework is listed.
		param.put("id", id);
		param.put("url", "homeworkApp/list");
		return param;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		// The cases fall through: 90 continues into 92, which resolves the chosen image's path,
		// and 92 continues into 91, which uses the fixed temp file when no path was found. Each
		// case re-checks RESULT_OK, so a cancelled result returns early. For example, a 92 result
		// with a readable path uploads that file, while a 91 result starts with imgPath null and
		// uses SDCARD_IMG_PATH plus PhotoUtil.mTempName.
		switch ( requestCode ) {
			case 90:
				if ( resultCode != RESULT_OK ) {
					super.onActivityResult( requestCode, resultCode, data );
					return;
				}
				Uri uri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};  
				Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
					actualimagecursor.getString(actual_image_column_index);
				// 继续按图片地址解析路径
			case 92:
				if ( resultCode != RESULT_OK ) {
					super.onActivityResult( requestCode, resultCode, data );
					return;
				}
				imgPath = PhotoUtil.getPath(this, data.getData());
			case 91:
				if ( resultCode != RESULT_OK ) {
					super.onActivityResult( requestCode, resultCode, data );
					return;
				}
				if(StringUtil.isEmpty(imgPath))
					imgPath =Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName;
				// The compressed copy gets a timestamped name, so each upload writes a new file,
				// and that copy, not the source, is sent.
				String tempPic=Constants.SDCARD_IMG_PATH+System.currentTimeMillis()+".jpg";
				
				PhotoUtil.ImageZipStr(imgPath, tempPic);
				PhotoUtil.hidePhotoDiag();
				uploadPic(tempPic);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void uploadPic(String picPath){
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {

			@Override
			public void onCallBack(String obj) {
				// Reloads the homework list so the new picture shows, if it is still the one shown.
				if (detailScroll != null) detailScroll.reloadData();
			}
		});
		// Both cid and id come from the level that was shown when the picture was chosen.
		r.uploadPic(picPath,cid,id);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back mirrors nav_left and is consumed, so the default handling never finishes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) { 
			if(isTwo){
				//返回上一级列表
				if(userInfo.type==3 || (userInfo.type==2 && !isDetail)) isTwo=false;
				else if(userInfo.type==2 && isDetail) isTwo=true;
				init();
			} else finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void showNodata()
	{
		// The list is hidden and a no_data image is added beside it in the same parent; the image
		// is kept in imageView so a later non-empty result can remove it.
		listView.setVisibility(View.GONE);

		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);

		ViewParent parent = listView.getParent();

		// Only a LinearLayout parent gets the image, which fills it with a bottom margin of the
		// nav height; with any other parent nothing appears in place of the list.
		if (parent instanceof LinearLayout)
		{
			LinearLayout lin = (LinearLayout)parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.nav_height);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		}
	}
}
