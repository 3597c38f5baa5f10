/*
 * Shows a looping image carousel. setLannerBeanList stores a list of image entries and a mode
 * string, and initView rebuilds the layout with one dot per entry and size + 2 pages, where the
 * extra first and last pages repeat the last and first images. A Handler-posted task advances the
 * ViewPager every mDelayTime ms while isAutoPlay is set; touches and drags clear that flag, and
 * idle or settling states set it again. When scrolling stops on an extra page, the page-change
 * listener jumps without animation to the matching real page, so the carousel appears endless.
 * Taps on a page report the entry for the current page to a registered listener.
 */
package com.norvania.yanruyubiz.ago.view.Live;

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
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ZhiboFirst;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.norvania.yanruyubiz.view.lanner.CustomSpeedScroller;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewPage
 */
public class LannerZhibo extends FrameLayout implements View.OnClickListener {

    private ViewPager mViewPager;                    //轮播图控件
    private LinearLayout mDotLinearLayout;           //轮播图圆点指示器控件
    private List<View> mViewList;                    //轮播图页面数据列表(控件)
    private List<ImageView> mDotImageViewList;       //轮播图圆点图片控件数据列表
    private Context mContext;

    /**
     * Duration in ms of one animated page change, handed to the replacement scroller.
     */
    private int mScrollerDuration;   //轮播图切换时间点
    private int mDelayTime;          //轮播图时间间隔，默认5s
    private int mDotsSelectedIcon;   //轮播图指示器—选中图标ID
    private int mDotsUnSelectedIcon; //轮播图指示器—非选中图标ID
    private OnLannerItemClickListener mLannerItemClickListener;  //轮播图子项点击监听

    /**
     * This is a ViewPager index, not an image index: real images sit at 1..size, so with 3 images
     * it runs from 1 to 4, and page 4 is the copy of image 0.
     */
    private int mCurrentItem;     //记录当前页面位置
    /**
     * The autoplay task reads this on each run; false only skips the page change, and the task
     * keeps re-posting itself.
     */
    private boolean isAutoPlay;
    private List<ZhiboFirst.TempImgList> tempImgLists;


    private Handler handler = new Handler();
    /**
     * An empty string loads images unrounded; any other value applies GlideRoundTransform.
     */
    String type = "";

    public LannerZhibo(Context context) {
        this(context, null);
    }

    public LannerZhibo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mViewList = new ArrayList<>();
        mDotImageViewList = new ArrayList<>();
        tempImgLists = new ArrayList<>();


        // Styleable attributes are read by index: 0 is the autoplay delay, 1 the scroll duration
        // and 2 the dot icon; values not set in XML fall back to the defaults given.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Lanner);
        //获取布局文件中对自定义属性的赋值
        mScrollerDuration = ta.getInteger(1, 600);
        mDelayTime = ta.getInteger(0, 5000);

        mDotsSelectedIcon = ta.getResourceId(2, R.drawable.banner_point_selected);
        mDotsUnSelectedIcon = ta.getResourceId(2, R.drawable.banner_point_unselected);

        ta.recycle();
    }

    /**
     * 当手指碰触到LannerZhibo的时候，轮播图停止自动切换页面--解决不能左右滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This only toggles autoplay and returns false, so touches still reach the ViewPager and
        // its pages for swiping and clicks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
     * Keeps a reference to the caller's list rather than a copy, and rebuilds every page and dot
     * at once; the list must not be empty, because the wrap page reads index size - 1.
     */
    public void setLannerBeanList(List<ZhiboFirst.TempImgList> list, String type) {
        tempImgLists = list;
        if (mViewList != null) {
            mViewList.clear();
        }
        this.type = type;
        initView();
    }

    /**
     * 通过反射机制，更改ViewPage的切换速度
     */
    private void setViewPageDefaultScrollerDuation(int mDuration) {
        try {
            // Swaps the ViewPager's private scroller field for a CustomSpeedScroller so smooth
            // page changes take mDuration ms; any reflection failure leaves the stock scroller in
            // place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            CustomSpeedScroller scroller = new CustomSpeedScroller(mContext);
            scroller.setmDuration(mDuration);
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            // 反射失败时保持默认切换速度
        }
    }

    /**
     * 初始化相关数据
     */
    private void initView() {
        // Clears any earlier inflation so repeated calls do not stack layouts; inflate with attach
        // set to true returns this view, which is then searched for the pager and the dot row.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_lanner, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Has to run on each rebuild, because every rebuild inflates a new ViewPager.
        setViewPageDefaultScrollerDuation(mScrollerDuration);
        mDotLinearLayout = (LinearLayout) view.findViewById(R.id.dotsLinearLayout);

        mDotLinearLayout.removeAllViews();
        int x = tempImgLists.size();

        //添加轮播圆点指示器图标控件
        if (mDotImageViewList.size() > 0) {
            mDotImageViewList.clear();
        }

        // Adds one dot per image with 5 px side margins; the dot list was cleared first so dots
        // from an earlier list do not linger.
        for (int i = 0; i < x; i++) {
            ImageView dotItemImageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            mDotLinearLayout.addView(dotItemImageView, lp);
            mDotImageViewList.add(dotItemImageView);
        }

        //添加轮播图页面数据
        for (int i = 0; i <= x + 1; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner_item, null);
            ImageView titleImageView = (ImageView) itemView.findViewById(R.id.titleImageView);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            // A null or empty path loads the placeholder drawable itself instead of a URL.
            if ("".equals(type)) {
                if (i == 0) {
                    if ("".equals(tempImgLists.get(x - 1).getPath()) || tempImgLists.get(x - 1).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(x - 1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }

                } else if (i == x + 1) {
                    if ("".equals(tempImgLists.get(0).getPath()) || tempImgLists.get(0).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(0).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else {
                    if ("".equals(tempImgLists.get(i - 1).getPath()) || tempImgLists.get(i - 1).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(i - 1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                }
            } else {
                // Uses the same page-to-image mapping as the branch above, with rounded corners
                // added.
                if (i == 0) {
                    if ("".equals(tempImgLists.get(x - 1).getPath()) || tempImgLists.get(x - 1).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(x - 1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }

                } else if (i == x + 1) {
                    if ("".equals(tempImgLists.get(0).getPath()) || tempImgLists.get(0).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(0).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else {
                    if ("".equals(tempImgLists.get(i - 1).getPath()) || tempImgLists.get(i - 1).getPath() == null) {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext).load(tempImgLists.get(i - 1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                }
            }


            // Every page shares this view as its click handler; onClick finds the entry from the
            // pager's current index, not from the clicked view.
            itemView.setOnClickListener(this);
            mViewList.add(itemView);
        }

        //设置指示器默认选中第一个图片
        updateImageDots(0);

        //设置轮播图适配器
        mViewPager.setAdapter(new LannerPagerAdapter());
        //默认指到第一页,实际上是第二张图片
        mViewPager.setCurrentItem(1);
        mCurrentItem = 1;
        // Attached after the initial setCurrentItem, so that jump fires no page-selected callback;
        // updateImageDots(0) already lit the dot for page 1.
        mViewPager.setOnPageChangeListener(new LannerOnPageChangeListener());

        // Restarts the delay from now and drops any task still pending from an earlier list.
        startPlay();
    }

    private void startPlay() {
        isAutoPlay = true;
        // Each call replaces any pending copy of task on the same handler.
        handler.removeCallbacks(task);
        handler.postDelayed(task, mDelayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null until setLannerBeanList has built the pager, so autoplay only resumes on reattach
        // when there is something to show.
        if (mViewPager != null) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops the self-rescheduling loop; without it the handler keeps posting
        // page changes for a detached view.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    /**
     * 图片轮播任务
     */
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            if (isAutoPlay) {
                //取下一页
                mCurrentItem = mCurrentItem % (tempImgLists.size() + 1) + 1;
                // Reached only when the pager was still on copy page size + 1 at this run. The
                // jump back to page 1 skips the animation, and posting at once makes the next run
                // scroll on to page 2 without another full wait.
                if (mCurrentItem == 1) {
                    //切换到第一页时，不显示滑动过程
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    handler.post(task);
                } else {
                    //显示滚动过程
                    mViewPager.setCurrentItem(mCurrentItem);
                    handler.postDelayed(task, mDelayTime);
                }
            } else {
                // While paused by touch, the task polls again after the same delay instead of
                // stopping.
                handler.postDelayed(task, mDelayTime);
            }
        }

    };


    /**
     * 更新轮播图圆点指示器
     */
    private void updateImageDots(int currentDotsPosition) {
        // Dot positions are image indices 0..size-1; a position out of that range leaves every dot
        // unselected.
        for (int i = 0; i < mDotImageViewList.size(); i++) {
            if (i == currentDotsPosition) {
                mDotImageViewList.get(i).setImageResource(mDotsSelectedIcon);
            } else {
                mDotImageViewList.get(i).setImageResource(mDotsUnSelectedIcon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mLannerItemClickListener != null) {
            // Page index minus one gives the entry, so page 1 maps to entry 0; this mapping holds
            // for pages 1..size.
            ZhiboFirst.TempImgList bean = tempImgLists.get(mViewPager.getCurrentItem() - 1);
            mLannerItemClickListener.click(v, bean);
        }
    }

    /**
     * 轮播图子条目点击监听回调接口函数
     */
    public interface OnLannerItemClickListener {
        void click(View view, ZhiboFirst.TempImgList bean);
    }

    /**
     * 设置轮播图子项点击监听
     */
    public void setOnLannerItemClickListener(OnLannerItemClickListener mItemClickListener) {
        this.mLannerItemClickListener = mItemClickListener;
    }


    /**
     * Serves the prebuilt views from mViewList in order; each view is also its own key, hence the
     * identity check in isViewFromObject.
     */
    class LannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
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

    class LannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps pager positions to dot indices: real pages 1..size light dot position - 1, page
            // size + 1 lights dot 0, and page 0 lights the last dot, so the dots already show the
            // wrapped image before the snap.
            int x = LannerZhibo.this.tempImgLists.size();

            if (position > 0 && position <= x) {
                updateImageDots(position - 1);
            } else if (position == x + 1) {
                updateImageDots(0);
            } else if (position == 0) {
                updateImageDots(x - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: {
                    //设置当前页面位置，实现无限轮播
                    if (mViewPager.getCurrentItem() == 0) {
                        // Page 0 is a copy of the last image, so landing there jumps without
                        // animation to page size, where the real last image sits.
                        mViewPager.setCurrentItem(tempImgLists.size(), false);
                    } else if (LannerZhibo.this.mViewPager.getCurrentItem() == LannerZhibo.this.tempImgLists.size() + 1) {
                        // Page size + 1 is a copy of image 0, so landing there jumps to page 1.
                        mViewPager.setCurrentItem(1, false);
                    }
                    // Syncs the autoplay position with wherever swiping or snapping left the
                    // pager.
                    mCurrentItem = mViewPager.getCurrentItem();
                    isAutoPlay = true;
                    break;
                }
                // Dragging pauses autoplay, and settling resumes it.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isAutoPlay = true;
                    break;
            }
        }
    }


}
