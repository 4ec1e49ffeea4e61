package com.calrenex.xiangxunqi.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

/**
 * Binds the home screen's eleven views and its nine click ids, all to onViewClicked. Every view is
 * required, so a layout that lacks any of these ids throws at bind time.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ttIvRView;
  private View type1View;
  private View type2View;
  private View type3View;
  private View type4LView;
  private View connectImgView;
  private View typeAView;
  private View typeBView;
  private View switchFlView;

  /**
   * The decor view is used as the root, so ids are looked up across the whole activity window.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tt_iv_r, "field 'tt_iv_r' and method 'onViewClicked'");
    target.tt_iv_r = Utils.castView(view, R.id.tt_iv_r, "field 'tt_iv_r'", ImageView.class);
    // Each clickable view is kept so that unbind can remove its listener.
    ttIvRView = view;
    // The debounced listener stops a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.typeAImg = Utils.findRequiredViewAsType(source, R.id.type_a_img, "field 'typeAImg'", ImageView.class);
    target.typeBImg = Utils.findRequiredViewAsType(source, R.id.type_b_img, "field 'typeBImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.type_1, "field 'type_1' and method 'onViewClicked'");
    target.type_1 = Utils.castView(view, R.id.type_1, "field 'type_1'", TextView.class);
    type1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_2, "field 'type_2' and method 'onViewClicked'");
    target.type_2 = Utils.castView(view, R.id.type_2, "field 'type_2'", TextView.class);
    type2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_3, "field 'type_3' and method 'onViewClicked'");
    target.type_3 = Utils.castView(view, R.id.type_3, "field 'type_3'", TextView.class);
    type3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.type_4 = Utils.findRequiredViewAsType(source, R.id.type_4, "field 'type_4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_4_l, "field 'type_4_l' and method 'onViewClicked'");
    target.type_4_l = Utils.castView(view, R.id.type_4_l, "field 'type_4_l'", View.class);
    type4LView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.switch_bg = Utils.findRequiredViewAsType(source, R.id.switch_bg, "field 'switch_bg'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_img, "field 'connect_img' and method 'onViewClicked'");
    target.connect_img = Utils.castView(view, R.id.connect_img, "field 'connect_img'", ImageView.class);
    connectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_a, "method 'onViewClicked'");
    typeAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_b, "method 'onViewClicked'");
    typeBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_fl, "method 'onViewClicked'");
    switchFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tt_iv_r = null;
    target.typeAImg = null;
    target.typeBImg = null;
    target.type_1 = null;
    target.type_2 = null;
    target.type_3 = null;
    target.type_4 = null;
    target.type_4_l = null;
    target.switch_bg = null;
    target.status = null;
    target.connect_img = null;

    ttIvRView.setOnClickListener(null);
    ttIvRView = null;
    type1View.setOnClickListener(null);
    type1View = null;
    type2View.setOnClickListener(null);
    type2View = null;
    type3View.setOnClickListener(null);
    type3View = null;
    type4LView.setOnClickListener(null);
    type4LView = null;
    connectImgView.setOnClickListener(null);
    connectImgView = null;
    typeAView.setOnClickListener(null);
    typeAView = null;
    typeBView.setOnClickListener(null);
    typeBView = null;
    switchFlView.setOnClickListener(null);
    switchFlView = null;
  }
}
