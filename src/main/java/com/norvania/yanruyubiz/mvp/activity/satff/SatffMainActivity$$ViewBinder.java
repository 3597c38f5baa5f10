/*
 * Binds the staff home screen's widgets and click handlers by resource id, so the activity can use
 * its annotated fields without looking views up itself. `bind` walks the inflated layout once: ten
 * ids are looked up, cast and stored in the target's fields, and seven more get click listeners
 * that all forward to the target's single `onClick`. `unbind` clears the stored field references.
 * Binding must happen after the layout is set, because a required id that is absent makes the
 * lookup fail instead of leaving the field null.
 */
package com.norvania.yanruyubiz.mvp.activity.satff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvania.yanruyubiz.R;

public class SatffMainActivity$$ViewBinder<T extends com.norvania.yanruyubiz.mvp.activity.satff.SatffMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup, since each view is either stored in a field or
        // given a listener before the next id is fetched.
        View view;
        // `findRequiredView` fails rather than returning null when the id is missing, and its
        // quoted description names the field in that error.
        view = finder.findRequiredView(source, R.id.ry_sort, "field 'Ry_Sort'");
        // `castView` converts the found view to the declared type of the target field, such as
        // `RecyclerView` for `Ry_Sort`.
        target.Ry_Sort = finder.castView(view, R.id.ry_sort, "field 'Ry_Sort'");
        view = finder.findRequiredView(source, R.id.vt_advert, "field 'VTadvert'");
        target.VTadvert = finder.castView(view, R.id.vt_advert, "field 'VTadvert'");
        view = finder.findRequiredView(source, R.id.ll_advert, "field 'llAdvert'");
        target.llAdvert = finder.castView(view, R.id.ll_advert, "field 'llAdvert'");
        view = finder.findRequiredView(source, R.id.pr_view, "field 'prView'");
        target.prView = finder.castView(view, R.id.pr_view, "field 'prView'");
        view = finder.findRequiredView(source, R.id.ms_view, "field 'msview'");
        target.msview = finder.castView(view, R.id.ms_view, "field 'msview'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.txt_cash, "field 'txtCash'");
        target.txtCash = finder.castView(view, R.id.txt_cash, "field 'txtCash'");
        view = finder.findRequiredView(source, R.id.txt_card, "field 'txtCard'");
        target.txtCard = finder.castView(view, R.id.txt_card, "field 'txtCard'");
        view = finder.findRequiredView(source, R.id.txt_new, "field 'txtNew'");
        target.txtNew = finder.castView(view, R.id.txt_new, "field 'txtNew'");
        view = finder.findRequiredView(source, R.id.txt_per, "field 'txtPer'");
        target.txtPer = finder.castView(view, R.id.txt_per, "field 'txtPer'");
        // The close icon, settings icon, goal link and four period buttons all route to the same
        // `target.onClick`, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.img_canal, "method 'onClick'");
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, so a quick double tap does not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_aim, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_today, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_yesterday, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_seven, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_mouth, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the ten view fields are cleared here; the click listeners set in `bind` stay
        // attached to their views.
        target.Ry_Sort = null;
        target.VTadvert = null;
        target.llAdvert = null;
        target.prView = null;
        target.msview = null;
        target.tvTitle = null;
        target.txtCash = null;
        target.txtCard = null;
        target.txtNew = null;
        target.txtPer = null;
    }
}
