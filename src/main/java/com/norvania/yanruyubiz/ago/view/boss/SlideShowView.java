/*
 * Shows a swipeable gallery of goods images in a ViewPager, with a row of indicator dots below it.
 * A caller passes the image list to GetListTask, which stores it in the static imgLists. When the
 * executed task finishes, it builds the UI on the instance held in the static This, using the
 * static context. So a view must already be constructed and attached when the task completes.
 * initUI creates one PhotoView and one dot per image, and the adapter serves those views,
 * reloading each image through Glide whenever a page is instantiated; stopPlay tears the lists
 * down again.
 */
package com.norvania.yanruyubiz.ago.view.boss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.PhotoBigActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.ago.view.boss.zoom.PhotoView;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout {
	/**
	 * Shared by every instance and by GetListTask; initUI and the adapter index it in step with
	 * ivLists, so both lists must keep the same length.
	 */
	public static List<GoodsDetailBean.img> imgLists;

	// 轮播banner的ImageView数组
	public List<ImageView> ivLists = null;
	// 轮播banner小圆点的imageview的数量
	private List<View> dotLists;
	// 轮播banner的索引
	private int curPager=0;
	private boolean autoPlayEnabled=false;
	private ViewPager vp;
	/**
	 * Static and overwritten by each constructor, so it holds the context of the most
	 * recently created view until that view is detached from its window.
	 */
	private static Context context;
	private MyPagerAdapter vpAdapter;
	/**
	 * Points to the last constructed instance while it is attached. GetListTask builds its UI on this one, whichever
	 * view started the task.
	 */
	public static SlideShowView This;

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Writes the static field through this, so every new instance replaces the shared context
		// as well as This.
		this.context = context;
		This=this;
	}
	
	public SlideShowView(Context context) {
		this(context, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching clears both statics; re-attaching restores them only when no other instance
		// has claimed This in the meantime.
		if (This == null) {
			This = this;
			context = getContext();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the instance that currently owns This clears the statics, so detaching an older
		// view leaves a newer one usable by GetListTask.
		if (This == this) {
			This = null;
			context = null;
		}
		super.onDetachedFromWindow();
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	@SuppressWarnings("deprecation")
	private void initUI(Context context) {
		ivLists = new ArrayList<ImageView>();
		dotLists = new ArrayList<View>();
		LayoutInflater.from(context).inflate(R.layout.layout_slideshowview, this, true);
		
		// 添加底部小圆点
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Each image gets a PhotoView whose id is its index i, and a 10 by 10 pixel dot with 3
		// pixels on either side, so n images give n pages and n dots.
		for (int i = 0; i < imgLists.size(); i++) {
			PhotoView view = new PhotoView(context);
			Glide.with(context).load(imgLists.get(i).getPath()).transform(new GlideRoundTransform(context)).into(view);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setId(i);
			ivLists.add(view);
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);// 实例化一个布局对象
																								// 第一个代表宽度，第二个代表高度
			params_linear.leftMargin = 3;// 设置图片之间的横向间隔
			params_linear.rightMargin = 3;// 设置图片之间的横向间隔
			dotLayout.addView(dotView, params_linear);
			dotLists.add(dotView);

		}
		vp = (ViewPager) findViewById(R.id.vp);
		vp.setFocusable(true);
		vpAdapter = new MyPagerAdapter();
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(new MyPageChangeListener());
		// Opens on the page index held in PhotoBigActivity.poss rather than on the first image.
		vp.setCurrentItem(PhotoBigActivity.poss);
	}

	/**
	 * Stores the list statically when constructed, then on the UI thread builds the gallery if a
	 * non-empty list is stored.
	 */
	public static class GetListTask extends AsyncTask<String, Integer, Boolean> {

		public GetListTask(List<GoodsDetailBean.img> list) {
			// A null or empty list leaves imgLists as it was, so a list stored by an earlier task
			// may be shown instead.
			if (list != null && list.size() > 0) {
				imgLists = list;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// No background work is done here; the result only reports whether imgLists holds at
			// least one image.
			return imgLists != null && imgLists.size() > 0;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Skips building when there are no images or no instance is attached; the UI is built
			// on This, not on the view that created the task.
			if (result && This != null) {
				This.initUI(context);
			}
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:// 什么都没做
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:// 开始滑动
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 滑动结束
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Attaches the shared click listener to every page each time a page is selected.
			for (int i = 0; i < ivLists.size(); i++) {
				((View) ivLists.get(i)).setOnClickListener(onImageViewClick);
			}
			curPager = pos;
			// The selected page's dot gets the yuan1 background and all the others yuan2; pos
			// comes from the pager, so it stays below dotLists.size().
			for (int i = 0; i < dotLists.size(); i++) {
				if (i == pos) {
					dotLists.get(pos).setBackgroundResource(R.mipmap.yuan1);
				} else {
					dotLists.get(i).setBackgroundResource(R.mipmap.yuan2);
				}
			}
		}
	}

	View.OnClickListener onImageViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 填充ViewPager的数据适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(ivLists.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Returns the prebuilt view for this position and reloads its image, so every page
			// re-added after destruction starts a new Glide load.
			ImageView imageView = ivLists.get(position);
			Glide.with(context).load(imgLists.get(position).getPath()).transform(new GlideRoundTransform(context))
					.into(imageView);
			((ViewPager) container).addView(ivLists.get(position));
			return ivLists.get(position);
		}

		@Override
		public int getCount() {
			return ivLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// matches a page to its key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Order matters: destoryBitmaps needs ivLists before it is cleared. imgLists holds the very
	 * list object given to GetListTask, so clear() empties the caller's list too. Lists that are
	 * already empty are kept rather than set to null.
	 */
	public void stopPlay() {
		destoryBitmaps();
		if (ivLists != null && ivLists.size() > 0) {
			ivLists.clear();
			ivLists = null;
		}
		if (dotLists != null && dotLists.size() > 0) {
			dotLists.clear();
			dotLists = null;
		}
		if (imgLists != null && imgLists.size() > 0) {
			imgLists.clear();
			imgLists = null;
		}
		if (vp != null) {
			vp.removeAllViews();
		}
	}

	/**
	 * Removes each drawable's callback so it no longer refers back to its ImageView; ImageViews
	 * without a drawable are skipped.
	 */
	public void destoryBitmaps() {
		if (ivLists != null && ivLists.size() > 0) {
			for (int i = 0; i < ivLists.size(); i++) {
				synchronized (ivLists) {
					ImageView img = ivLists.get(i);
					Drawable d = img.getDrawable();
					if (d != null) {
						d.setCallback(null);
					}
				}
			}
		}
	}
}
