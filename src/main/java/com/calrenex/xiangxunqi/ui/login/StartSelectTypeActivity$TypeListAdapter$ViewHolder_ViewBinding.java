/*
 * ButterKnife view binding for the brand-row holder of the list adapter. The constructor looks up
 * the row's name text, letter-header text and nested RecyclerView in the inflated row and stores
 * them on the holder. The lookup fails if any view is missing or of the wrong type. unbind clears
 * those fields.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class StartSelectTypeActivity$TypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StartSelectTypeActivity.TypeListAdapter.ViewHolder target;

  public StartSelectTypeActivity$TypeListAdapter$ViewHolder_ViewBinding(StartSelectTypeActivity.TypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.type_name_tv, "field 'typeNameTv'", TextView.class);
    target.cityKeyTv = Utils.findRequiredViewAsType(source, R.id.city_key_tv, "field 'cityKeyTv'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StartSelectTypeActivity.TypeListAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTv = null;
    target.cityKeyTv = null;
    target.recyclerview = null;
  }
}
