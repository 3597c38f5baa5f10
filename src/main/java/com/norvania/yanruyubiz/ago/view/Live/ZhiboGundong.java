/*
 * Rotates notice entries in a ViewFlipper, one every 4 seconds. setData hands a non-empty list to
 * initRollNotice, which inflates the flipper into the holder layout and starts a Timer. The
 * Timer's background task posts moveNext to the UI thread of the Activity the view was built with.
 * Each step builds a fresh item view for position mCurrPos, appends it to the flipper, trims older
 * children and animates to the next child. TimeClose stops the timer; the context must be an
 * Activity, since both constructors cast it.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ZhiboFirst;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播banner的下面滚动的字条
 */

public class ZhiboGundong extends LinearLayout {
    private  Context mContext;
    private  View view;

    private Activity mactivity;
    private LinearLayout notice_parent_ll;

    private ViewFlipper notice_vf;
    private Timer timer;
    private TimerTask task;
    private Holder mHolder = null;

    /**
     * Held by reference from setData; setView indexes it directly on every tick.
     */
    List<ZhiboFirst.Notice> notices =null;
    /**
     * Position of the next notice to show, in 0..size-1; past the end, the else branch shows
     * notice 0 and sets it to 1, so 3 notices cycle 0, 1, 2, 0, 1, 2.
     */
    private int mCurrPos = 0;

    private TimerTask task1;
    private Timer timer1;

    public ZhiboGundong(Context context) {
        this(context, null);
        mContext = context;
        mactivity = (Activity) context;

    }


    public ZhiboGundong(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_zhibogundong, this, true);
        mactivity = (Activity) context;
        mHolder = new Holder();
        mHolder.mLayout = (LinearLayout) view.findViewById(R.id.ll_gundong);

    }

    /**
     * A null or empty list is ignored, and any running rotation is left as it was.
     */
    public void setData(List<ZhiboFirst.Notice> array) {
        notices = array;
        if (notices != null && notices.size() > 0) {
            initRollNotice(notices);
        }
    }


/**
 * 初始化滚动通知
 */
private void initRollNotice( final List<ZhiboFirst.Notice> notices) {
    // Empties the previous flipper container before a new one is inflated and added.
    if (notice_parent_ll != null) {notice_parent_ll.removeAllViews();}
    notice_parent_ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_zhibogundong, null);
    notice_vf = (ViewFlipper) notice_parent_ll.findViewById(R.id.gundong_viewFilpper);

    mHolder.mLayout.addView(notice_parent_ll);

    // The Timer runs on its own thread, so the task hops onto the Activity's UI thread before it
    // touches views.
    task = new TimerTask() {

        @Override
        public void run() {
            mactivity.runOnUiThread( new  Runnable(){

                @Override
                public void run() {
                    moveNext();
                }
            });
        }
    };

    // Cancels the earlier timer so repeated setData calls do not run several rotations at once;
    // the first tick fires immediately, then one follows every 4000 ms.
    if (timer != null) { timer.cancel(); }
    timer = new Timer();
    timer.schedule(task, 0, 4000);

}

    /**
     * 停止滚动定时器
     */
    public void TimeClose(){
        // Cancelling both the task and the timer ends the background thread; a later setData
        // starts a new one.
        if(task!= null) {
            task.cancel();
            task = null;
        }if(timer!= null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
/**
 * 滚动页面
 */
private void moveNext() {
    // Builds and appends the item first, so showNext has a new child to animate to.
    setView(mCurrPos,mCurrPos+1);

    notice_vf.setInAnimation(mContext, R.anim.in_bottomtop);

    notice_vf.setOutAnimation(mContext, R.anim.out_bottomtop);
    notice_vf.showNext();

}
/**
 * 给VF添加数据
 */
private void setView(int curr, int next) {
    String time;
    String month;
    String day;
    String hour;
    String minute;



    View noticeView = LayoutInflater.from(mContext).inflate(R.layout.item_zhibogundong, null);

    LinearLayout layout = (LinearLayout) noticeView.findViewById(R.id.ll_all);
    ImageView iv_img = (ImageView) noticeView.findViewById(R.id.iv_img);
    TextView tv_name = (TextView)noticeView.findViewById(R.id.tv_name);
    TextView tv_content = (TextView)noticeView.findViewById(R.id.tv_content);
    TextView tv_time = (TextView)noticeView.findViewById(R.id.tv_time);
    TextView tv_first = (TextView)noticeView.findViewById(R.id.tv_first);

    // Positions within the list show that notice and advance by one, so curr 0 gives next 1.
    // Any position past the last index shows notice 0 and sets the next position to 1.
    if (curr < notices.size()) {
        // Glide is called only on the main thread; on other threads the avatar stays as inflated.
        if (Util.isOnMainThread()) {
            if(notices.get(curr).getNickHeadUrl()!=null){
            Glide.with(mactivity).load(notices.get(curr).getNickHeadUrl())
                    .transform(new GlideCircleTransform(mactivity)).placeholder(R.mipmap.yry_zhanweitu).into(iv_img);}
            else {
                Glide.with(mactivity).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mactivity)).into(iv_img);
            }
        }
        tv_name.setText(notices.get(curr).getNickName());
        tv_content.setText(notices.get(curr).getUserLiveTitle());

        // The slices count back from the end of the formatted string. If it ends in MM-dd
        // HH:mm:ss, the offsets 14, 11, 8 and 5 land on the month, day, hour and minute digits,
        // and the last 3 characters (the colon and seconds) are dropped. A string shorter than 14
        // characters makes substring throw.
        time = TimeUtil.TimeToString2(notices.get(curr).getMakeTime());
        tv_time.setText(time);
        month = time.substring(time.length()-14,time.length()-12);
        day= time.substring(time.length()-11,time.length()-9);
        hour= time.substring(time.length()-8,time.length()-6);
        minute= time.substring(time.length()-5,time.length()-3);

        tv_first.setText( month+"月"+day+"日"+hour+":"+minute);

        next = curr + 1;
    } else {
        if (Util.isOnMainThread()) {
            if(notices.get(0).getNickHeadUrl()!=null){
            Glide.with(mactivity).load(notices.get(0).getNickHeadUrl())
                    .transform(new GlideCircleTransform(mactivity)).placeholder(R.mipmap.yry_zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_img);}
            else {
                Glide.with(mactivity).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mactivity)).into(iv_img);
            }
        }
        tv_name.setText(notices.get(0).getNickName());
        tv_content.setText(notices.get(0).getUserLiveTitle());
        time = TimeUtil.TimeToString2(notices.get(0).getMakeTime());
        tv_time.setText(time);
        tv_name.setTag(0);
        tv_content.setTag(0);
        tv_time.setTag(0);

        next=1;

        month = time.substring(time.length()-14,time.length()-12);
        day= time.substring(time.length()-11,time.length()-9);
        hour= time.substring(time.length()-8,time.length()-6);
        minute= time.substring(time.length()-5,time.length()-3);
        tv_first.setText( month+"月"+day+"日"+hour+":"+minute);
    }


    // Removing the oldest child when there are two keeps the flipper at no more than two views
    // after the append, so views do not pile up over the rotation.
    if (notice_vf.getChildCount() > 1) {
        notice_vf.removeViewAt(0);
    }
    notice_vf.addView(noticeView, notice_vf.getChildCount());
    mCurrPos = next;
}

    /**
     * Only holds a reference to the container that receives the inflated flipper.
     */
    public class Holder {
        private LinearLayout mLayout;

    }
}
