/*
 * Image carousel built on a ViewPager that loops endlessly and advances on a timer.
 * setLannerBeanList stores the data and calls initView, which inflates the layout, installs a
 * custom-duration scroller by reflection, builds one indicator dot per entry and len + 2 pages,
 * where page 0 repeats the last entry and page len + 1 repeats the first.
 * LannerOnPageChangeListener maps pages to dots and, once a scroll settles on either copy, jumps
 * without animation to the matching real page. A Handler runs the task Runnable every mDelayTime
 * milliseconds, and isAutoPlay, set by touch handling and the listener, decides whether a run
 * advances a page.
 */
package com.norvania.yanruyubiz.view.lanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty1;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Lanner5 extends FrameLayout implements View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Replaced by the caller's list in setLannerBeanList; the size of this list drives dots, pages
     * and all position arithmetic.
     */
    private List<HomeEnty1.DataEntity.MapEntity.FreshHomeEntity> mLannerBeanList = new ArrayList<>();//数据源
    /**
     * Holds len + 2 page views in adapter order; index 0 and index len + 1 are the wrap-around
     * copies.
     */
    private List<View> mViewList;//轮播条数据集合
    private List<ImageView> mDotImageViewList;//轮播条标识点集合
    private LinearLayout mDotLinearLayout;//运行更改轮播标识点的布局
    private Handler handler = new Handler();
    private boolean isAutoPlay;
    private Context mContext;
    private OnLannerItemClickListener mLannerItemClickListener;
    //标识点参数
    private int mDotsSelectedIcon;//选中状态图标
    private int mDotsUnSelectedIcon;//非选中状态图标
    //轮播条参数
    private int mDelayTime;//轮播条更换时间
    private int mScrollerDuration;//轮播图切换时滑动的速度，数值越大越慢
    /**
     * Adapter position the task advances from; resynced with the ViewPager each time a scroll
     * settles.
     */
    private int mCurrentItem;//viewpage当前Item
    /**
     * An empty string selects plain images in initView; any other value adds GlideRoundTransform.
     */
    String type = "";

    public Lanner5(Context context) {
        this(context, null);
    }

    public Lanner5(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mViewList = new ArrayList<>();
        mDotImageViewList = new ArrayList<>();
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Lanner);
        // Defaults when the XML attribute is absent: 600 for the scroll duration and 5000 ms
        // between pages.
        mScrollerDuration = ta.getInteger(R.styleable.Lanner_lannerDuration, 600);
        Log.i("mScrollerDuration", mScrollerDuration + "");
        mDelayTime = ta.getInteger(R.styleable.Lanner_lannerDelay, 5000);
        mDotsSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerSelectedDot, R.mipmap.yuan_true);
        mDotsUnSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerUnselectedDot, R.mipmap.yuan_false);
        // The TypedArray is recycled once all four values have been read.
        ta.recycle();
    }


    //控制轮播条的轮播与暂停
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Pauses auto play while a finger is down and resumes it on release or cancel; the method
        // always returns false, so the gesture still reaches the ViewPager.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isAutoPlay = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isAutoPlay = true;
                break;
            default:
                break;
        }
        return false;
    }

    //外部接口，设置轮播条数据源
    public void setLannerBeanList(List<HomeEnty1.DataEntity.MapEntity.FreshHomeEntity> list, String type) {
        // The list is used as given; initView needs at least one entry because its i == 0 branch
        // reads index len - 1.
        this.mLannerBeanList = list;
        if (mViewList != null) {
            // initView appends to mViewList, so it is cleared first; otherwise pages from an
            // earlier call would stay in the adapter.
            mViewList.clear();
        }
        this.type = type;
        initView();
    }

    //利用反射动态更改轮播条的切换速度
    private void setViewPageDefaultScrollerDuation(int mDuration) {
        try {
            // Replaces ViewPager's private mScroller field with a CustomSpeedScroller carrying
            // mDuration. Any exception, such as a missing field, is swallowed, leaving the default
            // scroller and its speed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            CustomSpeedScroller mScroller = new CustomSpeedScroller(mContext);
            mScroller.setmDuration(mDuration);
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
        }
    }


    //初始化数据
    private void initView() {
        //引入布局
        removeAllViews();
        // removeAllViews above drops the previous layout so repeated calls do not stack copies;
        // with attachToRoot true the returned view is this frame, so the lookups search the new
        // children.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner, this, true);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        //设置轮播条速度
        setViewPageDefaultScrollerDuation(mScrollerDuration);
        mDotLinearLayout = (LinearLayout) mView.findViewById(R.id.dotsLinearLayout);

        //动态向布局中添加指示点
        mDotLinearLayout.removeAllViews();
        // Dots are rebuilt from scratch, one per entry, each with 5 px margins on both sides.
        mDotImageViewList.clear();
        int len = mLannerBeanList.size();
        for (int i = 0; i < len; i++) {
            ImageView mDotImageView = new ImageView(mContext);
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlayoutParams.leftMargin = 5;
            mlayoutParams.rightMargin = 5;
            mDotLinearLayout.addView(mDotImageView, mlayoutParams);
            mDotImageViewList.add(mDotImageView);
        }
        //动态向布局种添加轮播图
        for (int i = 0; i <= len + 1; i++) {
            View mItemView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner_item, null);
            ImageView mImageView = (ImageView) mItemView.findViewById(R.id.titleImageView);
            TextView mTitleTextView = (TextView) mItemView.findViewById(R.id.titleTextView);

            // Both branches pick entries the same way and differ only in GlideRoundTransform. In
            // each case a null or empty path loads R.mipmap.yry_zhanweitu itself, which is also
            // the placeholder while a path loads.
            if ("".equals(type)) {
                if (i == 0) {
                    if ("".equals(mLannerBeanList.get(len - 1).getPath()) || null == mLannerBeanList.get(len - 1).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(len - 1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                } else if (i == len + 1) {
                    if ("".equals(mLannerBeanList.get(0).getPath()) || null == mLannerBeanList.get(0).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(0).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                } else {
                    if ("".equals(mLannerBeanList.get(i - 1).getPath()) || null == mLannerBeanList.get(i - 1).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(i - 1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                }
            } else {
                if (i == 0) {
                    if ("".equals(mLannerBeanList.get(len - 1).getPath()) || null == mLannerBeanList.get(len - 1).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(len - 1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                } else if (i == len + 1) {
                    if ("".equals(mLannerBeanList.get(0).getPath()) || null == mLannerBeanList.get(0).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(0).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                } else {
                    if ("".equals(mLannerBeanList.get(i - 1).getPath()) || null == mLannerBeanList.get(i - 1).getPath()) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(i - 1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(mImageView);
                    }
                }
            }


            // Every page shares this view as click listener; onClick finds the entry from the
            // pager's current position, not from the clicked view.
            mItemView.setOnClickListener(this);
            mViewList.add(mItemView);
        }

        //初始化索引小布局
        updateImageDots(0);
        //设置轮播条适配器
        mViewPager.setAdapter(new LannerPagerAdapter());
        mViewPager.setFocusable(true);
        mViewPager.setCurrentItem(1);//设置轮播条数据源头位置
        // Starts on page 1, the first real entry, so swiping back reaches the copy at page 0;
        // mCurrentItem matches it so the first task run moves to page 2.
        mCurrentItem = 1;

        //设置切换按钮监听
        mViewPager.setOnPageChangeListener(new LannerOnPageChangeListener());
        //执行开始播放
        startPlay();
    }

    //轮播条ViewPager设置适配器
    class LannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the wrap-around copies too, so it is len + 2 after initView.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view itself is returned as the page key, which isViewFromObject matches
            // by identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    //轮播条ViewPager设置监听
    class LannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int len = mLannerBeanList.size();
            // Pages 1 to len light dot position - 1, page len + 1 (copy of the first) lights dot
            // 0, page 0 (copy of the last) lights dot len - 1. With 3 entries, page 4 lights dot 0
            // and page 0 lights dot 2.
            if (position > 0 && position <= len) {
                updateImageDots(position - 1);
            } else if (position == len + 1) {
                updateImageDots(0);
            } else if (position == 0) {
                updateImageDots(len - 1);
            }
        }

        /**
         * 1 手指正在滑动
         * 2 界面正在自动滑动
         * 0 无状态（稳定状态）
         *
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // When a scroll comes to rest on a copy, it jumps without animation to the
                    // real page with the same image: page 0 goes to page len, and page len + 1
                    // goes to page 1.
                    if (mViewPager.getCurrentItem() == 0) {
                        mViewPager.setCurrentItem(mLannerBeanList.size(), false);
                    } else if (mViewPager.getCurrentItem() == mLannerBeanList.size() + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                    // 记录当前的页号，避免播放的时候界面不动
                    mCurrentItem = mViewPager.getCurrentItem();
                    isAutoPlay = true;
                    break;
            }
        }
    }
    //设置轮播条自动轮播
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                // Steps through pages 2 to len + 1 and wraps to 1. With 3 entries: 1→2, 2→3, 3→4,
                // and 4 % 4 + 1 = 1. Landing on page 1 is an instant jump, and the task is posted
                // again at once so the animated step to page 2 follows without a full delay.
                mCurrentItem = mCurrentItem % (mLannerBeanList.size() + 1) + 1;
                if (mCurrentItem == 1) {
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    handler.post(task);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    handler.postDelayed(task, mDelayTime);
                }
            } else {
                // While paused the task keeps rescheduling itself, so playback resumes as soon as
                // isAutoPlay turns true.
                handler.postDelayed(task, mDelayTime);
            }
        }
    };
    //轮播图轮播
    private void startPlay() {
        isAutoPlay = true;
        // Removing pending runs first keeps a single task chain when startPlay is called again
        // from initView or onAttachedToWindow.
        handler.removeCallbacks(task);
        handler.postDelayed(task, mDelayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mViewPager stays null until data has been set, so there is nothing to play before that.
        if (mViewPager != null) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling task so it does not keep running while the view is detached.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }


    /**
     * Gives the dot at currentDotsPosition the selected icon and every other dot the unselected
     * one; a position outside the list leaves all dots unselected.
     */
    private void updateImageDots(int currentDotsPosition) {
        for (int i = 0; i < mDotImageViewList.size(); i++) {
            if (i == currentDotsPosition) {
                mDotImageViewList.get(i).setImageResource(mDotsSelectedIcon);
            } else {
                mDotImageViewList.get(i).setImageResource(mDotsUnSelectedIcon);
            }
        }
    }

    //轮播条点击监听
    @Override
    public void onClick(View v) {
        if (mLannerItemClickListener != null) {
            // Subtracts one to skip the leading copy: page 1 maps to entry 0 and page len to entry
            // len - 1.
            HomeEnty1.DataEntity.MapEntity.FreshHomeEntity  mlannerBean = mLannerBeanList.get(mViewPager.getCurrentItem() - 1);
            mLannerItemClickListener.click(v, mlannerBean);
        }
    }

    //轮播条点击监听回调函数
    public interface OnLannerItemClickListener {
        void click(View view, HomeEnty1.DataEntity.MapEntity.FreshHomeEntity lannerBean);
    }

    //轮播条点击监听对外接口
    public void setOnLannerItemClickListener(OnLannerItemClickListener mItemClickListener) {
        this.mLannerItemClickListener = mItemClickListener;
    }
}
