/*
 * ButterKnife view binding for the activity. It looks up the brand ListView, the letter side bar
 * and the search EditText in the source view and assigns them to the activity's fields, failing if
 * any is missing or of the wrong type. unbind nulls them and throws if the bindings were already
 * cleared.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.ui.widget.LetterListView;

public class StartSelectTypeActivity_ViewBinding implements Unbinder {
  private StartSelectTypeActivity target;

  @UiThread
  public StartSelectTypeActivity_ViewBinding(StartSelectTypeActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartSelectTypeActivity_ViewBinding(StartSelectTypeActivity target, View source) {
    this.target = target;

    target.totalTypeLv = Utils.findRequiredViewAsType(source, R.id.total_type_lv, "field 'totalTypeLv'", ListView.class);
    target.totalTypeLettersLv = Utils.findRequiredViewAsType(source, R.id.total_type_letters_lv, "field 'totalTypeLettersLv'", LetterListView.class);
    target.input_car = Utils.findRequiredViewAsType(source, R.id.input_car, "field 'input_car'", EditText.class);
  }

  @Override
  public void unbind() {
    StartSelectTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalTypeLv = null;
    target.totalTypeLettersLv = null;
    target.input_car = null;
  }
}
