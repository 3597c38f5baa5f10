/*
 * Builds a horizontally scrolling row of tab titles from a list of TypeList entries, highlighting
 * one tab at a time and reporting taps to a listener. setData creates one clickable column per
 * entry, holding a title TextView above a thin underline TextView. Both views go into two parallel
 * lists that share the entry's index. A tap reads the index back from the column's tag, recolours
 * every tab through setSelect, and then calls OnHorizontalPopup.back with that index.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.TypeList;

import java.util.ArrayList;
import java.util.List;

public class ColumnHorizontalZhiBo extends LinearLayout {
	HorizontalScrollView mHorizontal;
	private Context mContext;
	private Holder mHolder;
	private List<TypeList> typeLists;
	private List<TextView> mTabUnderlines;
	private List<TextView> mTabTexts;
	OnHorizontalPopup horizontalPopup;
	public void setOnHorizontalPopup(OnHorizontalPopup horizontalPopup) {
		this.horizontalPopup = horizontalPopup;
	}

	public ColumnHorizontalZhiBo(Context context) {
		this(context, null);
		mContext = context;
	}

	public ColumnHorizontalZhiBo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTabUnderlines = new ArrayList<TextView>();
		mTabTexts = new ArrayList<TextView>();

		// Because attachToRoot is true, inflate returns this view, so the findViewById calls below
		// search the inflated children.
		View v = LayoutInflater.from(context).inflate(R.layout.view_horizontal, this, true);
		mHolder = new Holder();
		mHolder.mLayout = (LinearLayout) v.findViewById(R.id.ll_horizontalScrollView);
		mHolder.ll_bag = (LinearLayout) v.findViewById(R.id.ll_bag);
		mHolder.ll_bag.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		mHorizontal = (HorizontalScrollView) v.findViewById(R.id.home_scrollview);


		mHorizontal.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}


	public void setData(final List<TypeList> list) {

		// Tabs are only built once; later calls are ignored
		if(typeLists!=null&&typeLists.size()>0){
			return;
		}
		typeLists = list;
		// An empty list leaves visibility untouched and builds no tabs, and typeLists stays empty,
		// so a later call can still build them.
		if(typeLists!=null&&typeLists.size()>0){
			setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < typeLists.size(); i++) {
			TextView button = new TextView(mContext);
			button.setText(list.get(i).getName());
			// Padding and the underline height are raw pixels, while setTextSize defaults to sp.
			button.setPadding(40, 5, 40, 5);
			button.setTextSize(16);
			button.setTextColor(Color.parseColor("#363636"));
			mTabTexts.add(button);

			// Underline indicator shown below the tab title
			TextView tv = new TextView(mContext);
			tv.setHeight(4);
			tv.setBackgroundColor(Color.WHITE);
			mTabUnderlines.add(tv);
			LinearLayout la = new LinearLayout(mContext);
			la.setOrientation(LinearLayout.VERTICAL);
			la.setPadding(20, 5, 20, 5);
			la.addView(button);
			la.addView(tv);
			// The Integer tag is the tab's position, which onClick recovers to pick the tab.
			la.setTag(i);
			la.setOnClickListener(onClickListener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mHolder.mLayout.addView(la, params);
		}
		setSelect(0);
	}

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Integer.hashCode returns the int value itself, so a tag of 2 gives index 2.
			int id = v.getTag().hashCode();
			setSelect(id);
			// setOnHorizontalPopup must be called before any tab is tapped, since back is called
			// on the field directly.
			horizontalPopup.back(id);
		}
	};


	/**
	 * Relies on mTabUnderlines and mTabTexts being index-aligned; a tag outside the range leaves
	 * every tab in the unselected colours.
	 */
	private void setSelect(int tag) {
		for (int i = 0; i < mTabUnderlines.size(); i++) {
			Resources resource = mContext.getResources();
			if (tag == i) {
				mTabUnderlines.get(i).setBackgroundResource(R.color.zhibo_zi);
				mTabTexts.get(i).setTextColor(resource.getColorStateList(R.color.zhibo_yugao));
			} else {
				mTabUnderlines.get(i).setBackgroundResource(R.color.white);
				mTabTexts.get(i).setTextColor(resource.getColorStateList(R.color.main_font));
			}
		}
	}


	/**
	 * Caches views found in the inflated layout so they are looked up only once.
	 */
	public class Holder {
		private LinearLayout mLayout;
		private LinearLayout ll_bag;
		private ImageView mImageView;
	}
	public interface OnHorizontalPopup{
		/**
		 * Receives the index of the tapped tab within the list passed to setData.
		 */
		void back(int type);
	}
}
