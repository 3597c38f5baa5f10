/*
 * Shows a looping image carousel. setLannerBeanList stores the entries, and initView rebuilds a
 * ViewPager whose pages wrap the images with one extra copy at each end, plus one dot indicator
 * per image. A Handler repeatedly runs the task runnable, which advances mCurrentItem and the
 * pager while isAutoPlay is true. Touch interception and the page-change listener clear isAutoPlay
 * during a drag and set it again afterwards. When the pager settles on an end copy, the listener
 * jumps silently to the matching real page so the loop looks endless. Taps report the entry behind
 * the current page through OnLannerItemClickListener.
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
import com.norvania.yanruyubiz.entiy.train.HomeEnty;
import com.norvania.yanruyubiz.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Lanner3 extends FrameLayout implements View.OnClickListener {

    /**
     * One pre-built view per pager page, len+2 in all; the adapter hands out these same objects
     * rather than inflating new ones.
     */
    private List<View> mViewList; //主要页面集合
    private ViewPager mViewPager;
    private LinearLayout mDotLinearLayout;
    private List<ImageView> mDotImageViewList; //底部点点图片视图集合


    // 轮播项目的图片路径列表
    private List<HomeEnty.DataEntity.ImgEntity> mLannerBeanList = new ArrayList<>();

    private Context mContext;
    // 轮播项目的点击监听
    private OnLannerItemClickListener mLannerItemClickListener;
    // 用于执行轮播任务
    private Handler handler = new Handler();
    /**
     * 是否自动播放
     */
    private boolean isAutoPlay; //是否自动轮播
    /**
     * An empty string loads plain images; any other value applies GlideRoundTransform to every
     * page.
     */
    String type ="";
    /**
     * Pager index autoplay last moved to, kept within 1..len+1; the idle callback resyncs it to
     * wherever a swipe ended.
     */
    private int mCurrentItem; //当前页
    /**
     * 轮播图片的等待时间以及滑动时间可以独自设置。
     * 需要 1、轮播等待时间。2、 轮播图片滑动时间。
     */
    private int mDelayTime; //循环的轮播间隔
    private int mDotsSelectedIcon; // 底部点点图片被选中的图片item
    private int mDotsUnSelectedIcon; // 底部点点图片未未被选中的图片item
    //循环轮播任务
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            // This task runs while the view is attached. While paused it just re-checks every mDelayTime. The step
            // below walks 1..len+1: with 3 images 1→2→3→4, then 4→1.
            if (isAutoPlay) { //如果设置自动轮播为true
                //轮播位置会根据轮播图片的数量循环轮播
                mCurrentItem = mCurrentItem%(mLannerBeanList.size()+1)+1;
                // Within 1..len+1 a result of 1 only follows page len+1, the trailing copy of the
                // first image. Jumping to 1 without animation keeps the same picture on screen,
                // and the immediate re-post animates on to page 2 without a second full wait.
                if (mCurrentItem == 1) {
                    mViewPager.setCurrentItem(mCurrentItem,false);
                    handler.post(task);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    handler.postDelayed(task, mDelayTime);
                }
            } else { //否则等待mDelayTime后再检查
                handler.postDelayed(task, mDelayTime);
            }
        }
    };

    private int mScrollerDuration; //滚动时间

    /**
     * Passes null attributes, so every styled value below falls back to its default.
     */
    public Lanner3(Context context) {
        this(context, null);

    }

    /**
     * Only reads styling here; nothing is shown until setLannerBeanList calls initView.
     */
    public Lanner3(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取控件对象
        mContext = context;
        mViewList = new ArrayList<View>();
        mDotImageViewList = new ArrayList<ImageView>();

        //利用Android提供的TypedArray获取自定义属性（按下标读取）
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Lanner);
        // A 600 ms slide and a 5000 ms pause apply when the XML sets no value.
        mScrollerDuration = ta.getInteger(R.styleable.Lanner_lannerDuration, 600);
        Log.i("mScrollerDuration", ""+mScrollerDuration);
        mDelayTime = ta.getInteger(R.styleable.Lanner_lannerDelay, 5000);
        mDotsSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerSelectedDot, R.mipmap.yuan_true);
        mDotsUnSelectedIcon = ta.getResourceId(R.styleable.Lanner_lannerUnselectedDot, R.mipmap.yuan_false);

        // Returns the TypedArray to the framework once the values it held have been copied into
        // fields.
        ta.recycle();
    }

    /**
     * Down事件轮播则停止；Up事件轮播则继续
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because false is returned below, the gesture is never taken from the ViewPager. The
        // method only watches the touch stream, pausing autoplay while a finger is down and
        // resuming it on release or cancel.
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
     * Keeps the caller's list object itself. The list must be non-empty, because initView reads
     * index len-1 for the leading copy. mViewList is cleared here because initView only appends
     * pages.
     */
    public void setLannerBeanList(List<HomeEnty.DataEntity.ImgEntity> list, String type) {
        this.mLannerBeanList = list;
        if(mViewList != null) {
            mViewList.clear();
        }
        this.type = type;
        initView();
    }

    /**
     * ViewPager没有提供设置滑动时间的接口，因此采用反射方式替换mScroller，手动设置滑动时间。
     * @param mDuration
     */
    private void setViewPageDefaultScrollerDuation(int mDuration){
        // Swaps ViewPager's private mScroller field by reflection for a CustomSpeedScroller given
        // mDuration. If the field can't be found or set, the exception is swallowed and the pager
        // keeps its own scroller. It needs mViewPager assigned first.
        try {
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            CustomSpeedScroller scroller = new CustomSpeedScroller(mContext);
            scroller.setmDuration(mDuration);
            mScrollerField.set(mViewPager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * 视图的初始化
     */
    private void initView() {

        // Clearing first stops a second setLannerBeanList call from stacking another pager.
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups below search it.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_lanner, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        //设置自定义滑动速度。
        setViewPageDefaultScrollerDuation(mScrollerDuration);
        mDotLinearLayout = (LinearLayout) view.findViewById(R.id.dotsLinearLayout);
        // Dot row and dot list are emptied before refilling, so a rebuild still has exactly one
        // dot per image.
        mDotLinearLayout.removeAllViews();
        mDotImageViewList.clear();

        //获取用户设置轮播图片数量
        int len = mLannerBeanList.size();

        //循环加入点点图片组，设置点点图片
        for (int i = 0; i < len; i++) {
            ImageView dotItemImageView = new ImageView(mContext);
            // The margins set next are raw pixels, not dp, so dot spacing varies with screen
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            //设置每一个点点图片的左右边框
            params.leftMargin = 5;
            params.rightMargin = 5;
            //将加入点点图片
            mDotLinearLayout.addView(dotItemImageView, params);
            //将点点图片视图对象加入图片视图数组
            mDotImageViewList.add(dotItemImageView);
        }


        //循环加入视图对象（首尾各多一页，用于循环）
        for (int i = 0; i <= len+1; i++) {
            //加载轮播的视图对象
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_lanner_item, null);
            //获取图片对象
            ImageView titleImageView = (ImageView) itemView.findViewById(R.id.titleImageView);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            //使用Glide框架加载图片资源
            if ("".equals(type)) {
                // Page i shows image i-1, and the end pages wrap around. With 3 images the pages
                // show images 2, 0, 1, 2, 0: page 0 copies the last image and page len+1 the
                // first. A null or empty path loads the placeholder drawable instead.
                if (i == 0) {
                    if ("".equals(mLannerBeanList.get(len-1).getPath())|| mLannerBeanList.get(len-1).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(len-1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else if (i == len+1) {
                    if ("".equals(mLannerBeanList.get(0).getPath())|| mLannerBeanList.get(0).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(0).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else {
                    if ("".equals(mLannerBeanList.get(i-1).getPath())|| mLannerBeanList.get(i-1).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(i-1).getPath())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                }
            } else {
                // Same page-to-image mapping as above, with GlideRoundTransform added to every
                // load.
                if (i == 0) {
                    if ("".equals(mLannerBeanList.get(len-1).getPath())|| mLannerBeanList.get(len-1).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(len-1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else if (i == len+1) {
                    if ("".equals(mLannerBeanList.get(0).getPath())|| mLannerBeanList.get(0).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(0).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                } else {
                    if ("".equals(mLannerBeanList.get(i-1).getPath())|| mLannerBeanList.get(i-1).getPath() == null) {
                        Glide.with(mContext)
                                .load(R.mipmap.yry_zhanweitu)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    } else {
                        Glide.with(mContext)
                                .load(mLannerBeanList.get(i-1).getPath())
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(titleImageView);
                    }
                }
            }
            //注册图片的点击事件
            itemView.setOnClickListener(this);
            //将当前加载的图片视图加入List中
            mViewList.add(itemView);
        }

        // 初始化时选中位置0的点点
        updateImageDots(0);

        mViewPager.setAdapter(new LannerPagerAdapter());//设置填充器
        mViewPager.setFocusable(true);//获得焦点
        // Page 1 holds the first real image; page 0 is only the wrap-around copy.
        mViewPager.setCurrentItem(1);//设置显示哪个position的图片

        // Syncs the autoplay counter with the page just shown, so the first step goes to page 2.
        mCurrentItem = 1;
        // The listener is attached only after setCurrentItem(1), so that first jump fires no
        // onPageSelected; updateImageDots(0) above lights the first dot by hand instead.
        mViewPager.setOnPageChangeListener(new LannerOnPageChangeListener()); //设置页数变化事件

        startPlay(); //开始自动轮播



    }

    /**
     * 开始播放
     * 任务一直循环执行，但是只有isAutoPlay==true的时候，才会切换到下一页。
     */
    private void startPlay() {
        // Removing any pending task first keeps a single loop running even when initView and
        // onAttachedToWindow both call this. The first step waits a full mDelayTime.
        isAutoPlay = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, mDelayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only once initView has built the pager and the list has entries, resuming the
        // loop that onDetachedFromWindow removed.
        if (mViewPager != null && !mLannerBeanList.isEmpty()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending task stops the self-posting loop while the view is off the window.
        handler.removeCallbacks(task);
    }

    /**
     * 更新轮播点点状态
     */
    private void updateImageDots(int currentDotsPosition) {
        // A position outside 0..size-1 leaves every dot unselected.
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
        //点击轮播图片事件
        if (mLannerItemClickListener != null) {
            // Pager page p shows list entry p-1, so page 2 gives entry 1. The entry comes from the
            // pager's current item, and v is passed on unchanged.
            HomeEnty.DataEntity.ImgEntity bean=mLannerBeanList.get(mViewPager.getCurrentItem()-1);
            mLannerItemClickListener.click(v, bean);
        }
    }


    public void setOnLannerItemClickListener(OnLannerItemClickListener mItemClickListener) {
        this.mLannerItemClickListener = mItemClickListener;
    }



    /**
     * Receives the tapped page view and the entry behind the current page.
     */
    public interface OnLannerItemClickListener {
        void click(View view, HomeEnty.DataEntity.ImgEntity bean);
    }



    /**
     * ViewPager滑动监听
     */
    class LannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // Dragging pauses autoplay; settling and idle resume it.
                case ViewPager.SCROLL_STATE_IDLE:
                    //到达首尾的附加页时跳转到对应的真实页
                    if(mViewPager.getCurrentItem() == 0){
                        // A swipe that settles on an end copy jumps without animation to the real
                        // page with the same image: with 3 images, page 0 goes to 3 and page 4
                        // goes to 1.
                        mViewPager.setCurrentItem(mLannerBeanList.size(),false);
                    } else if(mViewPager.getCurrentItem() == mLannerBeanList.size() + 1){
                        mViewPager.setCurrentItem(1,false);
                    }
                    //设置当前页数取决于viewpager的当前item
                    mCurrentItem = mViewPager.getCurrentItem();
                    //继续轮播
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    //停止轮播
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    //继续轮播
                    isAutoPlay = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps pages to dots and wraps the copies: with 3 images, page 0 lights dot 2 and page
            // 4 lights dot 0, matching the images those copies show.
            final int len = mLannerBeanList.size();
            if (position > 0 && position <= len) {
                updateImageDots(position - 1);
            } else if (position == len + 1) {
                updateImageDots(0);
            } else if(position == 0) {
                updateImageDots(len - 1);
            }
        }
    }



    /**
     * 适配器
     */
    class LannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is len+2 because mViewList includes the two wrap-around copies.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored page view without inflating anything. A view can only be added again
            // after destroyItem has removed it from the container.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object)
        {
            // Detaches the view from the pager but leaves it in mViewList for later reuse.
            container.removeView((View) object);
        }
    }


}
