/*
 * Binds the three views of one brand-group row to its ViewHolder, and clears them again on unbind.
 * The constructor looks up the row's group name text, its letter header and its nested
 * RecyclerView inside the row view. Each lookup throws an exception naming the field if the id is
 * missing or the view is of another class.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class SelectTypeActivity$TypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectTypeActivity.TypeListAdapter.ViewHolder target;

  public SelectTypeActivity$TypeListAdapter$ViewHolder_ViewBinding(SelectTypeActivity.TypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.type_name_tv, "field 'typeNameTv'", TextView.class);
    target.cityKeyTv = Utils.findRequiredViewAsType(source, R.id.city_key_tv, "field 'cityKeyTv'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTypeActivity.TypeListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTv = null;
    target.cityKeyTv = null;
    target.recyclerview = null;
  }
}
