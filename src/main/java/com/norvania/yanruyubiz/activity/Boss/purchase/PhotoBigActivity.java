/*
 * Shows the images copied from GoodsDetailActivity.lists in a ViewPager, with a "current/total"
 * counter above them. onCreate binds the views, adds the page listener and then fills the list and
 * adapter. The counter is updated by the listener on each swipe, and it is set directly for the
 * start page, because setCurrentItem to the page already shown, such as 0, fires no selection.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片大图浏览：左右滑动查看商品详情页的图片（GoodsDetailActivity.lists），从 extra "pos" 那张开始，点图片返回。
 */
public class PhotoBigActivity extends BaseActivity {
    /** The picture shown first; SlideShowView (ago) starts there. */
    public static int poss;
    private ViewPager vpPhoto;
    private TextView tvPage;
    /**
     * The pager's own list, filled once in initDatas. Its size is the page count.
     */
    private List<GoodsDetailBean.img> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_big);
        vpPhoto = (ViewPager) findViewById(R.id.vp_photo);
        tvPage = (TextView) findViewById(R.id.tv_page);
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPage(position);
            }
        });
    }

    @Override
    protected void initDatas() {
        // A null source list leaves the pager empty with a count of 0.
        if (GoodsDetailActivity.lists != null) {
            imgs.addAll(GoodsDetailActivity.lists);
        }
        vpPhoto.setAdapter(new PhotoAdapter());
        int pos = getIntent().getIntExtra("pos", 0);
        // A position out of range falls back to the first image, e.g. pos 7 with 3 images shows
        // image 1.
        if (pos < 0 || pos >= imgs.size()) {
            pos = 0;
        }
        poss = pos;
        vpPhoto.setCurrentItem(pos);
        setPage(pos);
    }

    private void setPage(int position) {
        if (imgs.size() > 0) {
            // The counter is one-based, e.g. position 2 of 5 reads "3/5". It is blank when there
            // are no images.
            tvPage.setText((position + 1) + "/" + imgs.size());
        } else {
            tvPage.setText("");
        }
    }

    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView, and it is also the key object. That is why
            // isViewFromObject compares identity and destroyItem removes the object itself.
            ImageView imageView = new ImageView(PhotoBigActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A null entry or empty path loads the placeholder instead.
            String path = imgs.get(position) != null ? imgs.get(position).getPath() : null;
            if (path != null && path.length() > 0) {
                Glide.with(PhotoBigActivity.this).load(path).placeholder(R.mipmap.yry_zhanweitu).into(imageView);
            } else {
                Glide.with(PhotoBigActivity.this).load(R.mipmap.yry_zhanweitu).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any image closes the viewer.
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
