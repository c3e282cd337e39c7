/*
 * Points history split into pages, one per radio button, with the buttons and the pager kept in
 * step both ways. Swiping checks the matching button, and checking a button moves the pager to
 * that button's index.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.frafment.IntegralFragment;

/**
 * 我的积分：每个类型一页，与上方的选项同步
 */
@Inject(value = R.layout.a_integral, back = true)
public class IntegralActivity extends BaseActivity {

	@Inject(R.id.rg_integral)
	private RadioGroup rg_integral;
	@Inject(R.id.vp_integral_content)
	private ViewPager vp_integral_content;

	@Override
	protected void init() {
		vp_integral_content.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// The page count follows the number of buttons, so adding a button adds a page.
				return rg_integral.getChildCount();
			}

			@Override
			public Fragment getItem(int position) {
				// The page's position is the type sent to payApp/scoreDetail: 0 all, 1 earned, 2 spent.
				IntegralFragment fragment = new IntegralFragment();
				fragment.type = position;
				return fragment;
			}
		});
		vp_integral_content.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_integral.getChildAt(position)).setChecked(true);
			}
		});
		rg_integral.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// indexOfChild gives the button's position among the group's children, which needs
				// the buttons to be direct children in page order.
				vp_integral_content.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}
}
