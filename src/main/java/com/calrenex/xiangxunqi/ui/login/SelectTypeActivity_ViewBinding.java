/*
 * Binds SelectTypeActivity's brand ListView, its letter side bar and its search box from the
 * inflated layout, and clears them on unbind. Each lookup throws an exception naming the field if
 * the id is missing or the view is of another class.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.ui.widget.LetterListView;

public class SelectTypeActivity_ViewBinding implements Unbinder {
  private SelectTypeActivity target;

  public SelectTypeActivity_ViewBinding(SelectTypeActivity target) {
    // Searches the activity's whole decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectTypeActivity_ViewBinding(SelectTypeActivity target, View source) {
    this.target = target;

    target.totalTypeLv = Utils.findRequiredViewAsType(source, R.id.total_type_lv, "field 'totalTypeLv'", ListView.class);
    target.totalTypeLettersLv = Utils.findRequiredViewAsType(source, R.id.total_type_letters_lv, "field 'totalTypeLettersLv'", LetterListView.class);
    target.input_car = Utils.findRequiredViewAsType(source, R.id.input_car, "field 'input_car'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectTypeActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalTypeLv = null;
    target.totalTypeLettersLv = null;
    target.input_car = null;
  }
}
