/*
 * Scrolls so a chosen item of its content comes into view: resetScrollWidth measures the items of
 * the single child ViewGroup and smooth-scrolls so the chosen item's right edge sits at the
 * viewport centre, or back to the start when that edge is already in the left half. The
 * constructors only pass through to HorizontalScrollView.
 */
package com.norvania.yanruyubiz.ago.view.train;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class AutoHorizontalScrollView extends HorizontalScrollView{
    public AutoHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据点击view的位置 来确定相应的滚动距离
     * @param position
     */
    public void resetScrollWidth(int position){
        ViewGroup vg = (ViewGroup)getChildAt(0);//ScrollView 的内容组件 一般为 linearlayout
        // Out-of-range positions do nothing, and the first child must be a ViewGroup or the cast
        // above throws.
        if(position>=0&&position<vg.getChildCount()){// 验证参数
            View child = null;
            int toLeft =0; // 需要移动距离
            for(int i=0;i<position;i++){  //把index以前的所有子view的宽度相加
                child =vg.getChildAt(i);
                child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//以免得不到 准确的宽度
                toLeft+= child.getMeasuredWidth();
            }
            child =vg.getChildAt(position);
            child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            toLeft+= child.getMeasuredWidth();
            // toLeft is the right edge of the chosen child. Example with 100 px children in a 400
            // px wide view: position 3 gives 400, so it scrolls to 200; position 0 gives 100,
            // under 200, so it scrolls to 0.
            if(toLeft<this.getWidth()/2){  //如果参数index前面的子view的宽度 和自身宽度之和 小于父组件宽度的一半，就滚动0，即不需要滚动
                this.smoothScrollTo(0, 0);
                return;
            }else{
                this.smoothScrollTo(toLeft-this.getWidth()/2, 0);  //否则就滚动需要滚动的距离
                return;
            }
        }
    }
}
