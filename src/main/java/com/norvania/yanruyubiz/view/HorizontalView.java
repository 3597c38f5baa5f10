/*
 * Row of beautician tiles inside a horizontal scroll view, each showing a circular head image
 * loaded with Glide and a service count. setData fills the row from a list, sizing each tile from
 * the Activity's display width. It wraps each tile in a padded vertical layout tagged with its
 * index and sharing one click listener.
 */
package com.norvania.yanruyubiz.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Beautician;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HorizontalView extends LinearLayout {
	private List<Beautician> mList;
	private Context mContext;
	private Holder mHolder;
	private List<TextView> mBackgColors;
	private List<TextView> mTextColors;
	HorizontalScrollView mHorizontal;
	private Activity activity;
	private ImageView imgview;
	private TextView txtCount;


	public void setOnHorizontalPopup(OnHorizontalPopup horizontalPopup) {
		this.horizontalPopup = horizontalPopup;
	}

	OnHorizontalPopup horizontalPopup;

	/**
	 * Callback taking an int, registered through setOnHorizontalPopup.
	 */
	public interface OnHorizontalPopup {
		void back(int i);
	}

	/**
	 * Holds the inner row layout that setData adds tiles to.
	 */
	public class Holder {
		private ImageView mImageView;
		private LinearLayout mLayout;
	}

	public HorizontalView(Context context) {
		this(context, null);
	}

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		mBackgColors = new ArrayList<>();
		mTextColors = new ArrayList<>();
		// Attaches straight to this view, so the lookups below search the inflated children.
		View v = LayoutInflater.from(context).inflate(R.layout.view_horizontal,
				this, true);
		mHolder = new Holder();
		mHolder.mLayout = (LinearLayout) v
				.findViewById(R.id.ll_horizontalScrollView);
		mHorizontal = (HorizontalScrollView) v
				.findViewById(R.id.home_scrollview);
		mHorizontal.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}

	public void setData(Activity activity,final List<Beautician> list) {
		// Fills the row only when nothing, or an empty list, was stored before; a later call with
		// data changes nothing. The view is made visible for a non-empty list and is never hidden
		// here.
		if (mList == null || mList.size() <= 0) {
			mList = list;
			if (mList != null && mList.size() > 0) {

				this.setVisibility(VISIBLE);
			}
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_img, null);
				DisplayMetrics metric = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
				// Each tile is a quarter of the screen width minus 26 px wide and a quarter of the
				// width tall. On a 1080 px wide display that is 244 by 270.
				LayoutParams hcparams = new LayoutParams(metric.widthPixels / 4 - 26, metric.widthPixels / 4);
				imgview = (ImageView) view.findViewById(R.id.img_head);
				txtCount = (TextView) view.findViewById(R.id.txt_count);
				view.setLayoutParams(hcparams);
				// A null entry still gets a tile, showing whatever the inflated layout has by
				// default.
				if (mList.get(i) != null) {
					if (mList.get(i).getBeauticianHead() != null && mList.get(i).getBeauticianHead().length() > 0) {
						Glide.with(mContext).load(mList.get(i).getBeauticianHead())
								.placeholder(R.mipmap.yry_zhanweitu).bitmapTransform(new GlideCircleTransform(mContext)).into(imgview);
					} else {
						Glide.with(mContext).load(R.mipmap.yry_zhanweitu).bitmapTransform(new GlideCircleTransform(mContext)).into(imgview);
					}
					// The count shows as the number followed by 次, and only when it is present and
					// non-empty.
					if (mList.get(i).getSerivceNumber() != null && mList.get(i).getSerivceNumber().length() > 0) {
						txtCount.setText(mList.get(i).getSerivceNumber() + "次");
					}
				}

				LinearLayout la = new LinearLayout(mContext);
				la.setOrientation(VERTICAL);
				la.setPadding(10, 5, 10, 5);
				la.addView(view);
				la.setTag(i);
				la.setOnClickListener(onClickListener);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				mHolder.mLayout.addView(la, params);

			}
		}
	}

			View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// For the Integer tag set in setData, hashCode returns the index itself, for example 2
			// for the third tile.
			int tag = v.getTag().hashCode();
		}
	};

}
