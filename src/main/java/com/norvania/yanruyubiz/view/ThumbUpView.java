/*
 * Shows a horizontally scrolling row of round avatar images for a list of TDDetails.Praise
 * entries. The constructor inflates R.layout.view_horizontal into this view and keeps its inner
 * LinearLayout. setData then adds one padded wrapper per entry to that layout. Only the first
 * non-empty list is used; once one is stored, later calls return without changing the row.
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
import com.norvania.yanruyubiz.entiy.train.TDDetails;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ThumbUpView extends LinearLayout {
    private Context mContext;
    HorizontalScrollView mHorizontal;
    private List<TextView> mBackgColors, mTextColors;
    private Holder mHolder;
    private ImageView imgview;
    private TextView txtCount;

    private List<TDDetails.Praise> mList;

    OnHorizontalPopup horizontalPopup;

    public void setOnHorizontalPopup(OnHorizontalPopup horizontalPopup) {
        this.horizontalPopup = horizontalPopup;
    }

    public interface OnHorizontalPopup {
        public void back(int position);
    }

    /**
     * Keeps the inner LinearLayout found in the inflated layout; setData adds every row item to
     * mLayout.
     */
    public class Holder {
        private ImageView mImageView;
        private LinearLayout mLayout;
    }


    /**
     * 监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag().hashCode();
        }

    };
    private Activity activity;


    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //需要修改的颜色集合
        mBackgColors = new ArrayList<TextView>();
        mTextColors = new ArrayList<TextView>();

        //引用布局
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_horizontal, this, true);
        mHolder = new Holder();
        mHolder.mLayout = (LinearLayout) v
                .findViewById(R.id.ll_horizontalScrollView);
        mHorizontal = (HorizontalScrollView) v.findViewById(R.id.home_scrollview);
        //去除滑动到阴影
        mHorizontal.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setData(Activity activity, List<TDDetails.Praise> list) {

        // A null or empty mList is replaced by the argument; if mList already holds entries the
        // call returns early, so a second call with new data leaves the old row in place.
        if (mList == null || mList.size() <= 0) {
            mList = list;
        } else {
            return;
        }

        // An empty list does not change visibility here; it stays as set by the layout or caller.
        if (mList != null && mList.size() > 0) {
            setVisibility(View.VISIBLE);
        }

        // Iterates the argument rather than mList; after the early return above both refer to the
        // same list.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_img, null);
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            LinearLayout.LayoutParams hcparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // imgview and txtCount are reassigned on each pass, so after the loop they point at
            // the views of the last entry.
            imgview = (ImageView) view.findViewById(R.id.img_head);
            txtCount = (TextView) view.findViewById(R.id.txt_count);
            txtCount.setVisibility(View.GONE);

            view.setLayoutParams(hcparams);

            // A null entry gets no Glide request, so its ImageView keeps whatever the item layout
            // gives it.
            if (mList.get(i) != null) {
                // A non-empty path loads with R.mipmap.yry_zhanweitu as placeholder; a null or
                // empty path loads that drawable directly; both are cropped by
                // GlideCircleTransform.
                if (mList.get(i).getPath() != null && mList.get(i).getPath().length() > 0) {
                    Glide.with(mContext)
                            .load(mList.get(i).getPath()).placeholder(R.mipmap.yry_zhanweitu)
                            .bitmapTransform(new GlideCircleTransform(mContext)).into(imgview);
                } else {
                    Glide.with(mContext)
                            .load(R.mipmap.yry_zhanweitu).bitmapTransform(new GlideCircleTransform(mContext)).into(imgview);
                }
            }

            LinearLayout la = new LinearLayout(mContext);
            la.setOrientation(LinearLayout.VERTICAL);
            // Padding is in pixels: 10 left and right, 5 top and bottom.
            la.setPadding(10, 5, 10, 5);
            la.addView(view);
            // The tag is the entry's index in the list, so the third avatar's wrapper carries 2.
            la.setTag(i);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mHolder.mLayout.addView(la, params);
        }

    }

}
