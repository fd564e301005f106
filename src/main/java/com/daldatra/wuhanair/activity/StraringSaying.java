/*
 * Shows a swipeable guide of five full-screen images in a ViewPager. As each page is selected it
 * updates the title from the titledata array, the row of dots, and whether the start image is
 * visible. Tapping the start image opens MainActivity carrying this activity's extras, then
 * finishes the guide.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatra.wuhanair.exception.GlobalApplication;

/**
 * 软件使用说明: 滑动的说明页, 标题和圆点随页变化; 最后一页的开始图片进入主界面.
 */
public class StraringSaying extends Activity {
	/**
	 * Pages, dotIds and titledata entries are matched by index. dotIds must stay the same length
	 * as pages, and titledata needs at least that many entries.
	 */
	private int[] pages = { R.drawable.shuo11, R.drawable.shuo22, R.drawable.shuo33,
			R.drawable.shuo44, R.drawable.shuo55 };
	private int[] dotIds = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
	private View[] dots = new View[dotIds.length];
	private ImageView[] pageViews = new ImageView[pages.length];
	private String[] titles;
	private TextView tv_title;
	private ImageView mIv00000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.staringsaying);
		// Registered so that GlobalApplication.exit also finishes this screen.
		GlobalApplication.getInstance().addActivity(this);
		titles = getResources().getStringArray(R.array.titledata);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mIv00000 = (ImageView) findViewById(R.id.mIv00000);
		for (int i = 0; i < pages.length; i++) {
			pageViews[i] = new ImageView(this);
			pageViews[i].setImageResource(pages[i]);
			pageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			dots[i] = findViewById(dotIds[i]);
		}
		mIv00000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 把推送的内容带到主界面
				Intent intent = new Intent(StraringSaying.this, MainActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				// Finishing takes the guide off the back stack, so Back from the main screen does
				// not return here.
				finish();
			}
		});
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Works because each position's prebuilt ImageView is itself the key object
				// returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageViews[position]);
				return pageViews[position];
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews[position]);
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The listener fires only when the page changes, so the first page's title, dots and
		// hidden start image are set here by hand.
		showPage(0);
	}

	private void showPage(int position) {
		tv_title.setText(titles[position]);
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
		// The start image shows only on the last page, which with five pages is position 4.
		mIv00000.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
	}
}
