/*
 * A looping image banner built on a ViewPager. setLannerBeanList stores the list and rebuilds
 * everything in initView: one dot per image and len+2 page views, with the pager started on page
 * 1. The task runnable advances mCurrentItem every mDelayTime ms while isAutoPlay is set. Touches,
 * drags and the page listener switch isAutoPlay and keep mCurrentItem in step with the page shown.
 * When a scroll settles on a copy page, the listener jumps without animation to the real page
 * showing the same image.
 */
package com.norvania.yanruyubiz.view.lanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购首页轮播图. Pages run 0..len+1: page 0 repeats the last image and page len+1 the first, so
 * the banner loops; it turns by itself every lannerDelay ms and stops while touched.
 */
public class Lanner extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mDotLinearLayout;
    private List<View> mViewList = new ArrayList<>();
    private List<ImageView> mDotImageViewList = new ArrayList<>();
    private List<HomeEnty.DataEntity.PurchaseEntity.ImgsEntity> mLannerBeanList = new ArrayList<>();
    private OnLannerItemClickListener mLannerItemClickListener;
    private Handler handler = new Handler();
    private boolean isAutoPlay;
    private String type = "";
    /**
     * Page index the task last moved to; it is reset to the shown page whenever scrolling goes
     * idle.
     */
    private int mCurrentItem;

    private int mDelayTime = 5000;
    private int mScrollerDuration = 600;
    private int mDotsSelectedIcon = R.mipmap.yuan_true;
    private int mDotsUnSelectedIcon = R.mipmap.yuan_false;

    //轮播任务
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && mViewPager != null && mLannerBeanList.size() > 0) {
                // Example with three images (pages 0–4): 1→2→3→4, then 4 % 4 + 1 = 1.
                mCurrentItem = mCurrentItem % (mLannerBeanList.size() + 1) + 1;
                if (mCurrentItem == 1) {
                    // On wrap, the pager jumps to page 1 without animation, showing the same image
                    // as page 4. The task then runs again at once, so the next turn animates
                    // without an extra wait.
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    handler.post(task);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    handler.postDelayed(task, mDelayTime);
                }
            } else {
                // While paused or empty, the task still reposts itself, so play resumes on its own
                // once isAutoPlay is set again.
                handler.postDelayed(task, mDelayTime);
            }
        }
    };

    public Lanner(Context context) {
        super(context);
        mContext = context;
    }

    public Lanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Lanner);
        // Defaults: 5000 ms between turns and 600 ms per turn.
        mDelayTime = ta.getInteger(R.styleable.Lanner_lannerDelay, 5000);
        mScrollerDuration = ta.getInteger(R.styleable.Lanner_lannerDuration, 600);
        mDotsSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerSelectedDot, R.mipmap.yuan_true);
        mDotsUnSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerUnselectedDot, R.mipmap.yuan_false);
        ta.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on the banner pauses auto play and lifting it resumes play; returning
                // false leaves the gesture to the pager.
                isAutoPlay = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isAutoPlay = true;
                break;
        }
        return false;
    }

    /**
     * 设置轮播数据; an empty type shows the images as they are, any other value rounds their
     * corners.
     */
    public void setLannerBeanList(List<HomeEnty.DataEntity.PurchaseEntity.ImgsEntity> list, String type) {
        // The list is kept as given, not copied; null becomes an empty list.
        this.mLannerBeanList = list != null ? list : new ArrayList<HomeEnty.DataEntity.PurchaseEntity.ImgsEntity>();
        // A null type also rounds the corners, since only the empty string skips rounding.
        this.type = type;
        initView();
    }

    public void setOnLannerItemClickListener(OnLannerItemClickListener mItemClickListener) {
        this.mLannerItemClickListener = mItemClickListener;
    }

    public interface OnLannerItemClickListener {
        void click(View view, HomeEnty.DataEntity.PurchaseEntity.ImgsEntity bean);
    }

    private void initView() {
        // Cancels the running loop and drops old views first, so calling this again never leaves
        // two loops or stale pages.
        handler.removeCallbacks(task);
        removeAllViews();
        mViewList.clear();
        mDotImageViewList.clear();
        if (mLannerBeanList.size() == 0) {
            // An empty list leaves the banner with no children and no loop.
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_lanner, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Must come after finding the pager, because the scroller is set on mViewPager.
        setViewPageDefaultScrollerDuation(mScrollerDuration);
        mDotLinearLayout = (LinearLayout) view.findViewById(R.id.dotsLinearLayout);
        mDotLinearLayout.removeAllViews();

        int len = mLannerBeanList.size();
        for (int i = 0; i < len; i++) {
            ImageView dotItemImageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            mDotLinearLayout.addView(dotItemImageView, params);
            mDotImageViewList.add(dotItemImageView);
        }

        for (int i = 0; i <= len + 1; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner_item, null);
            ImageView titleImageView = (ImageView) itemView.findViewById(R.id.titleImageView);
            // Page to image: with three images, pages 0–4 show images 2, 0, 1, 2, 0.
            int index = i == 0 ? len - 1 : (i == len + 1 ? 0 : i - 1);
            loadImage(mLannerBeanList.get(index), titleImageView);
            itemView.setOnClickListener(this);
            mViewList.add(itemView);
        }

        updateImageDots(0);
        mViewPager.setAdapter(new LannerPagerAdapter());
        mViewPager.setFocusable(true);
        mViewPager.setCurrentItem(1);
        mCurrentItem = 1;
        mViewPager.setOnPageChangeListener(new LannerOnPageChangeListener());
        startPlay();
    }

    private void loadImage(HomeEnty.DataEntity.PurchaseEntity.ImgsEntity bean, ImageView imageView) {
        String path = bean != null ? bean.getPath() : null;
        DrawableRequestBuilder<?> request;
        if (path == null || "".equals(path)) {
            // A missing or empty path shows only the placeholder image.
            request = Glide.with(mContext).load(R.mipmap.yry_zhanweitu);
        } else {
            request = Glide.with(mContext).load(path).placeholder(R.mipmap.yry_zhanweitu);
        }
        if (!"".equals(type)) {
            request = request.transform(new GlideRoundTransform(mContext));
        }
        request.into(imageView);
    }

    //替换ViewPager的Scroller以设置翻页时间
    private void setViewPageDefaultScrollerDuation(int duration) {
        try {
            // Replaces ViewPager's private mScroller by reflection so smooth page changes last
            // mScrollerDuration. If the field cannot be set, the exception is ignored and the
            // pager keeps its own timing.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            CustomSpeedScroller scroller = new CustomSpeedScroller(mContext);
            scroller.setmDuration(duration);
            mScrollerField.set(mViewPager, scroller);
        } catch (Exception e) {
        }
    }

    private void startPlay() {
        isAutoPlay = true;
        handler.removeCallbacks(task);
        // The first turn comes one full delay after the pages are built.
        handler.postDelayed(task, mDelayTime);
    }

    private void updateImageDots(int currentDotsPosition) {
        for (int i = 0; i < mDotImageViewList.size(); i++) {
            mDotImageViewList.get(i).setImageResource(
                    i == currentDotsPosition ? mDotsSelectedIcon : mDotsUnSelectedIcon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer drives a detached banner.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (mLannerItemClickListener != null) {
            int len = mLannerBeanList.size();
            int page = mViewPager.getCurrentItem();
            // Same page-to-image mapping as initView, so a click on a copy page reports the image
            // it shows.
            int index = page == 0 ? len - 1 : (page == len + 1 ? 0 : page - 1);
            mLannerItemClickListener.click(v, mLannerBeanList.get(index));
        }
    }

    class LannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int len = mLannerBeanList.size();
            // Dots follow the image shown: with three images, page 0 lights dot 2 and page 4
            // lights dot 0.
            if (position > 0 && position <= len) {
                updateImageDots(position - 1);
            } else if (position == len + 1) {
                updateImageDots(0);
            } else if (position == 0) {
                updateImageDots(len - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A user drag pauses auto play; settling resumes it, so the loop keeps going
                    // after a fling.
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    if (mViewPager.getCurrentItem() == 0) {
                        // Copy pages are swapped for their real twins once scrolling stops: with
                        // three images, page 0 becomes page 3 and page 4 becomes page 1.
                        mViewPager.setCurrentItem(mLannerBeanList.size(), false);
                    } else if (mViewPager.getCurrentItem() == mLannerBeanList.size() + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                    // Picks up from the page the user left, so the next automatic turn continues
                    // from there.
                    mCurrentItem = mViewPager.getCurrentItem();
                    isAutoPlay = true;
                    break;
            }
        }
    }

    class LannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There are len+2 pages, each a single fixed view, so a page's view is added on
            // instantiate and removed on destroy.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
