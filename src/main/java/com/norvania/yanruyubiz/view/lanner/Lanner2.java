/*
 * Endless-looking image carousel built on a ViewPager, with indicator dots and per-page click
 * reporting. setLannerBeanList stores the image list and calls initView, which inflates the
 * layout, swaps in a CustomSpeedScroller, and builds one dot per image plus len+2 pages. Page 0
 * repeats the last image, pages 1..len show the images, and page len+1 repeats the first. When the
 * pager settles on either extra page, the page-change listener jumps without animation to the
 * matching real page, so swiping keeps wrapping around. Dot highlighting and click reporting both
 * map page p to image p-1.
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
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.view.lanner.CustomSpeedScroller;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Lanner2 extends FrameLayout implements View.OnClickListener{

    //轮播图最下方显示的小圆点
    private LinearLayout mDotLinearLayout;

    private Context mContext;

    //轮播滚动的ViewPager
    private ViewPager mViewPager;

    /**
     * Replaced by setLannerBeanList; initView needs at least one entry, because page 0 reads index
     * len-1.
     */
    private List<GoodsDetailBean.img> mLannerBeanList = new ArrayList<>();
    private Handler handler = new Handler();
    //除了基本数据集合中添加的View，新添加的前面有一个View，最后面有显示的View
    private List<View> mViewList;
    private List<ImageView> mDotImageViewList;    //小圆点对应的ImageView集合

    //页面滚动的滚动条设定持续的时间
    private int mScrollerDuration;

    //界面上方轮播图片，设定选中和没有选中时的图标资源
    private int mDotsSelectedIcon;
    private int mDotsUnSelectedIcon;

    //轮播图滚动的间隔时间
    private int mDelayTime;

    //当前选中的ViewPager页面的Position
    private int mCurrentItem;

    //点击事件监听
    private OnLannerItemClickListener mLannerItemClickListener;


    public Lanner2(Context context) {
        this(context, null);
    }

    public Lanner2(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
        mViewList = new ArrayList<>();
        mDotImageViewList = new ArrayList<>();

        // When attrs is null, as from the one-argument constructor, every value falls back to its
        // default: 600 for the scroll duration, 5000 for the delay, and the yuan_true and
        // yuan_false dot icons.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.Lanner);

        //滚动持续时间
        mScrollerDuration = ta.getInteger(R.styleable.Lanner_lannerDuration, 600);
        Log.i("mScrollerDuration",mScrollerDuration + "");

        //轮播间隔时间
        mDelayTime = ta.getInteger(R.styleable.Lanner_lannerDelay, 5000);

        //小圆点选中和未选中的图标
        mDotsSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerSelectedDot, R.mipmap.yuan_true);
        mDotsUnSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerUnselectedDot, R.mipmap.yuan_false);
        // Recycled only after all four values have been copied into fields.
        ta.recycle();
    }

    /**
     * Never intercepts, so touches always reach the ViewPager and its page views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        }

        return false;
    }
    /**
     * An empty type loads images as they are; any other value adds GlideRoundTransform to every
     * page.
     */
    String type = "";
    /**
     * Each call rebuilds the whole carousel. Clearing mViewList first matters because initView
     * only appends pages, so old pages would otherwise stay ahead of the new ones.
     */
    public void setLannerBeanList(List<GoodsDetailBean.img> lannerBeanList,String type) {
        this.mLannerBeanList = lannerBeanList;
        if (mViewList!=null){
            mViewList.clear();
        }
        this.type = type;
        initView();
    }

    /**
     * 轮播图滚动时间控制
     * @param time
     */
    private void setViewPageDefaultScrollerDuation(int time){

        // Replaces ViewPager's private mScroller field by reflection so that page changes animate
        // over the configured duration; any failure, such as the field not being found, is
        // swallowed and the stock scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            CustomSpeedScroller scroller = new CustomSpeedScroller(mContext);

            scroller.setmDuration(time);

            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化布局
     */

    private void initView(){
        // Removing old children first keeps repeated setLannerBeanList calls from stacking one
        // inflated layout on another.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_lanner, this, true);
        //Scroller控制切换容器中的内容的持续时间
        mViewPager = ((ViewPager) view.findViewById(R.id.viewPager));
        // Runs right after mViewPager is found, because the reflection writes into that very
        // instance.
        setViewPageDefaultScrollerDuation(mScrollerDuration);
        mDotLinearLayout = ((LinearLayout) view.findViewById(R.id.dotsLinearLayout));
        mDotLinearLayout.removeAllViews();
        // Dots are rebuilt from scratch here, while mViewList was already cleared by
        // setLannerBeanList.
        mDotImageViewList.clear();

        // len is the real image count; the pager will hold len+2 pages.
        int len = mLannerBeanList.size();
        //添加滚动的小圆点
        for (int i = 0; i < len; i++) {
            ImageView dotItemImageView = new ImageView(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            params.leftMargin = 5;
            params.rightMargin = 5;

            mDotLinearLayout.addView(dotItemImageView, params);

            mDotImageViewList.add(dotItemImageView);
        }

        //添加最上方的ViewPager需要滚动的图片集合
        for (int i = 0; i <= len + 1; i++) {
            View itemView = null;
            // Page i maps to an image as follows: i = 0 shows image len-1, i = len+1 shows image
            // 0, and every other page shows image i-1. With 3 images, pages 0..4 show images 2, 0,
            // 1, 2, 0.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner_item,null);
            ImageView titleImageView = (ImageView) itemView.findViewById(R.id.titleImageView);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            // Both branches pick the same image for each page; only the branch for a non-empty
            // type applies rounded corners.
            if ("".equals(type)){
                if (i == 0) {  //新添加的第一个View
                    // An empty or null path loads the placeholder resource instead of a URL.
                    if (!"".equals(mLannerBeanList.get(len-1).getPath())&&mLannerBeanList.get(len-1).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(len-1).getPath()).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }
                } else if (i == len+1) {  //新添加的后一个View
                    if (!"".equals(mLannerBeanList.get(0).getPath())&&mLannerBeanList.get(0).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(0).getPath()).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }
                } else {
                    if (!"".equals(mLannerBeanList.get(i-1).getPath())&&mLannerBeanList.get(i-1).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(i - 1).getPath()).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }
                }
            }else {
                if (i == 0) {  //新添加的第一个View
                    if (!"".equals(mLannerBeanList.get(len-1).getPath())&&mLannerBeanList.get(len-1).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(len-1).getPath()).transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).placeholder(R.mipmap.yry_zhanweitu).transform(new GlideRoundTransform(mContext)).into(titleImageView);
                    }

                } else if (i == len+1) {  //新添加的后一个View
                    if (!"".equals(mLannerBeanList.get(0).getPath())&&mLannerBeanList.get(0).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(0).getPath()).transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }

                } else {
                    if (!"".equals(mLannerBeanList.get(i-1).getPath())&&mLannerBeanList.get(i-1).getPath()!=null){
                        Glide.with(mContext).load(mLannerBeanList.get(i - 1).getPath()).transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }else {
                        Glide.with(mContext).load(R.mipmap.yry_zhanweitu).transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(titleImageView);
                    }

                }
            }
            // The carousel itself handles clicks on every page and converts them into an image
            // index in onClick.
            itemView.setOnClickListener(this);
            mViewList.add(itemView);
        }

        // Highlights dot 0 to match page 1, the first real image, which is selected below.
        updateImageDots(0);

        mViewPager.setAdapter(new LannerPagerAdapter());

        mViewPager.setFocusable(true);
        // Starts on page 1, the first real image, so page 0 is available for a leftward swipe.
        mViewPager.setCurrentItem(1);
        mCurrentItem = 1;
        // The listener is attached after setCurrentItem, so the initial move to page 1 does not
        // reach onPageSelected.
        mViewPager.setOnPageChangeListener(new LannerOnPageChangeListener());
        startPlay();
    }
    private void startPlay() {
    }

    /**
     * Only currentDotsPosition gets the selected icon; an index outside 0..size-1 leaves every dot
     * unselected.
     */
    private void updateImageDots(int currentDotsPosition) {
        int len = mDotImageViewList.size();

        for (int i=0;i<len;i++) {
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
            // Subtracts one to turn the page index into an image index; for example, page 1
            // reports 0 and page len reports len-1.
            mLannerItemClickListener.click(v, (mViewPager.getCurrentItem()-1));
        }
    }

    /**
     * Receives the clicked page view and the image index computed in onClick.
     */
    public interface OnLannerItemClickListener {
        void click(View v, int currentItem);
    }

    public void setOnLannerItemClickListener(OnLannerItemClickListener mItemClickListener) {
        this.mLannerItemClickListener = mItemClickListener;
    }

    /**
     * ViewPage页面滚动改变的监听
     */
    class LannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            Log.e("aabbcc", position + "");
            int len = mLannerBeanList.size();
            // Maps each page to a dot. With 3 images, pages 1..3 select dots 0..2, page 4 (a copy
            // of the first image) selects dot 0, and page 0 (a copy of the last image) selects dot
            // 2.
            if (position>0&&position<=len) {
                updateImageDots(position-1);     //设定小圆点正确的标示
            } else if (position == len+1) { //轮播图上向右不停滚动后回到最初状态（新添加的View）
                updateImageDots(0);
            } else if (position == 0) {      //轮播图向左不停滚动后回到尾部（新添加的View）
                updateImageDots(len-1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:  //什么都没做

                    // The jump happens only once scrolling has stopped, and without animation, so
                    // the swap to the real twin is not visible. With 3 images, page 0 becomes page
                    // 3 and page 4 becomes page 1.
                    if (mViewPager.getCurrentItem()==0) {   //轮播图向左不停滚动后回到尾部（新添加的View），需要瞬间定位到尾部的实际View
                        mViewPager.setCurrentItem(mLannerBeanList.size(), false);
                    } else if (mViewPager.getCurrentItem()==mLannerBeanList.size()+1) {   //轮播图向右不停滚动后回到初始位置（新添加的View），需要瞬间定位到初始位置的实际View
                        mViewPager.setCurrentItem(1, false);
                    }
                    // Records the settled page after any wrap jump.
                    mCurrentItem = mViewPager.getCurrentItem();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:

                    break;
                case ViewPager.SCROLL_STATE_SETTLING:

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * ViewPager加载页面适配器
     */
    class LannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // len+2 pages, counting the two wrap copies.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt in initView, so instantiation only adds the cached view, and
            // destroyItem removes it without discarding it.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
}
