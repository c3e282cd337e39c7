/*
 * Full-screen image pager. The caller sets datas and picUrl before starting, the pager builds one
 * fragment per row from the value under picUrl, and a label shows the page as position/total.
 */
package cn.tallatra.tgb.dev.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.component.CustomImagePager;
import cn.tallatra.tgb.dev.component.ImageDetailFragment;
import cn.tallatra.tgb.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 查看大图：一页一张，从点击的那张开始；点图片关闭
 */
@Inject(R.layout.activity_showimage)
public class ShowImageActivity extends BaseActivity {
	/**
	 * 每项中图片路径的key
	 */
	public static String picUrl;
	/**
	 * 图片所在的列表
	 */
	public static List<Map<String, Object>> datas;

	@Inject(R.id.activity_showimage_imagepager)
	private CustomImagePager pager;
	/**
	 * 页码
	 */
	@Inject(R.id.image_page)
	private TextView image_page;

	@Override
	protected void init() {
		// The state adapter lets fragments far from the current page be destroyed, keeping only
		// their saved state.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(StringUtil.toString(datas.get(position).get(picUrl)));
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// "now" is 1-based.
		int now = getIntent().getIntExtra("now", 1) - 1;
		// With now=3 of 5 images, the index is 2 and the label reads 3/5.
		pager.setCurrentItem(now);
		// Called directly because choosing the page that's already current, as with now=1, fires
		// no onPageSelected.
		showPage(now);
	}

	private void showPage(int position) {
		image_page.setText((position + 1) + "/" + datas.size());
	}
}
