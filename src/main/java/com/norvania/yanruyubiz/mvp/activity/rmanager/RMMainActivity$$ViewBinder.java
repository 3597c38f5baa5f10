/*
 * Wires RMMainActivity's annotated view fields and click handler to its inflated layout. bind
 * looks up each listed id in the given source through the Finder, casts the view to the type of
 * the matching field and stores it on the target. It also attaches debouncing click listeners that
 * all forward to the target's single onClick method. unbind later clears the same fields, so bind
 * has to run once the layout is set, and unbind only after the views are no longer needed.
 */
package com.norvania.yanruyubiz.mvp.activity.rmanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.view.DialChartView;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.VerticalTextview;

/**
 * The type bound T lets this binder serve RMMainActivity or a subclass. The fields it writes are
 * package-private, which is why this class must share the activity's package.
 */
public class RMMainActivity$$ViewBinder<T extends com.norvania.yanruyubiz.mvp.activity.rmanager.RMMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView, which fails with the given description string when the id is
   * absent from source, with castView, which checks the view against the field's declared type. A
   * missing or wrongly typed view therefore stops binding at that step instead of leaving a null
   * field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ry_sort, "field 'RySort'");
    target.RySort = finder.castView(view, R.id.ry_sort, "field 'RySort'");
    view = finder.findRequiredView(source, R.id.vt_advert, "field 'VTadvert'");
    target.VTadvert = finder.castView(view, R.id.vt_advert, "field 'VTadvert'");
    view = finder.findRequiredView(source, R.id.ll_advert, "field 'llAdvert'");
    target.llAdvert = finder.castView(view, R.id.ll_advert, "field 'llAdvert'");
    view = finder.findRequiredView(source, R.id.dc_card, "field 'DcCard'");
    target.DcCard = finder.castView(view, R.id.dc_card, "field 'DcCard'");
    view = finder.findRequiredView(source, R.id.dc_cash, "field 'DcCash'");
    target.DcCash = finder.castView(view, R.id.dc_cash, "field 'DcCash'");
    view = finder.findRequiredView(source, R.id.dc_per, "field 'DcPer'");
    target.DcPer = finder.castView(view, R.id.dc_per, "field 'DcPer'");
    view = finder.findRequiredView(source, R.id.pb_cash, "field 'PbCash'");
    target.PbCash = finder.castView(view, R.id.pb_cash, "field 'PbCash'");
    view = finder.findRequiredView(source, R.id.pb_card, "field 'PbCard'");
    target.PbCard = finder.castView(view, R.id.pb_card, "field 'PbCard'");
    view = finder.findRequiredView(source, R.id.txt_cash_rate, "field 'TxtCashRate'");
    target.TxtCashRate = finder.castView(view, R.id.txt_cash_rate, "field 'TxtCashRate'");
    // ll_data is the only id bound both to a field and to a click handler, so its description
    // names both uses for the failure message.
    view = finder.findRequiredView(source, R.id.ll_data, "field 'llData' and method 'onClick'");
    target.llData = finder.castView(view, R.id.ll_data, "field 'llData'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, then calls doClick. doClick passes the clicked view on, so the shared onClick
    // can tell the sources apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pr_view, "field 'prView'");
    target.prView = finder.castView(view, R.id.pr_view, "field 'prView'");
    view = finder.findRequiredView(source, R.id.ms_view, "field 'msview'");
    target.msview = finder.castView(view, R.id.ms_view, "field 'msview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.txt_card, "field 'txtCard'");
    target.txtCard = finder.castView(view, R.id.txt_card, "field 'txtCard'");
    view = finder.findRequiredView(source, R.id.txt_card_rate, "field 'txtCardRate'");
    target.txtCardRate = finder.castView(view, R.id.txt_card_rate, "field 'txtCardRate'");
    view = finder.findRequiredView(source, R.id.txt_cash, "field 'txtCash'");
    target.txtCash = finder.castView(view, R.id.txt_cash, "field 'txtCash'");
    view = finder.findRequiredView(source, R.id.txt_mcard, "field 'txtMcard'");
    target.txtMcard = finder.castView(view, R.id.txt_mcard, "field 'txtMcard'");
    view = finder.findRequiredView(source, R.id.txt_mcash, "field 'txtMcash'");
    target.txtMcash = finder.castView(view, R.id.txt_mcash, "field 'txtMcash'");
    view = finder.findRequiredView(source, R.id.txt_mper, "field 'txtMper'");
    target.txtMper = finder.castView(view, R.id.txt_mper, "field 'txtMper'");
    view = finder.findRequiredView(source, R.id.txt_lmcard, "field 'txtLmcard'");
    target.txtLmcard = finder.castView(view, R.id.txt_lmcard, "field 'txtLmcard'");
    view = finder.findRequiredView(source, R.id.txt_card_than, "field 'txtCardThan'");
    target.txtCardThan = finder.castView(view, R.id.txt_card_than, "field 'txtCardThan'");
    view = finder.findRequiredView(source, R.id.img_card, "field 'imgCard'");
    target.imgCard = finder.castView(view, R.id.img_card, "field 'imgCard'");
    view = finder.findRequiredView(source, R.id.txt_lmcash, "field 'txtLmcash'");
    target.txtLmcash = finder.castView(view, R.id.txt_lmcash, "field 'txtLmcash'");
    view = finder.findRequiredView(source, R.id.txt_cash_than, "field 'txtCashThan'");
    target.txtCashThan = finder.castView(view, R.id.txt_cash_than, "field 'txtCashThan'");
    view = finder.findRequiredView(source, R.id.img_cash, "field 'imgCash'");
    target.imgCash = finder.castView(view, R.id.img_cash, "field 'imgCash'");
    view = finder.findRequiredView(source, R.id.txt_lmper, "field 'txtLmper'");
    target.txtLmper = finder.castView(view, R.id.txt_lmper, "field 'txtLmper'");
    view = finder.findRequiredView(source, R.id.txt_per_than, "field 'txtPerThan'");
    target.txtPerThan = finder.castView(view, R.id.txt_per_than, "field 'txtPerThan'");
    view = finder.findRequiredView(source, R.id.img_per, "field 'imgPer'");
    target.imgPer = finder.castView(view, R.id.img_per, "field 'imgPer'");
    // From here on the ids get listeners only and no field, so the activity cannot reach these
    // four views directly. They are still required, and a layout lacking any of them fails at its
    // lookup.
    view = finder.findRequiredView(source, R.id.img_canal, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // ll_card and ll_cash are wired to onClick like the others, but onClick has no case for their
    // ids, so a click on them does nothing beyond passing the debounce.
    view = finder.findRequiredView(source, R.id.ll_card, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cash, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Resets exactly the 28 fields assigned in bind, in the same order, so the activity no longer
   * holds its views. The five click listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.RySort = null;
    target.VTadvert = null;
    target.llAdvert = null;
    target.DcCard = null;
    target.DcCash = null;
    target.DcPer = null;
    target.PbCash = null;
    target.PbCard = null;
    target.TxtCashRate = null;
    target.llData = null;
    target.prView = null;
    target.msview = null;
    target.tvTitle = null;
    target.txtCard = null;
    target.txtCardRate = null;
    target.txtCash = null;
    target.txtMcard = null;
    target.txtMcash = null;
    target.txtMper = null;
    target.txtLmcard = null;
    target.txtCardThan = null;
    target.imgCard = null;
    target.txtLmcash = null;
    target.txtCashThan = null;
    target.imgCash = null;
    target.txtLmper = null;
    target.txtPerThan = null;
    target.imgPer = null;
  }
}
