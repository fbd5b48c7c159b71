/*
 * Generated ButterKnife binder for the wallet row ViewHolder: bind finds the three required text
 * views by id and assigns them to the holder's fields, and unbind sets them back to null.
 */
package cn.syvitra.driver.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class WalletDetailAdapter$ViewHolder$$ViewBinder<T extends WalletDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at once if the row layout lacks that id.
    view = finder.findRequiredView(source, R.id.money_item, "field 'mMoneyItem'");
    target.mMoneyItem = finder.castView(view, R.id.money_item, "field 'mMoneyItem'");
    view = finder.findRequiredView(source, R.id.detail_type_name, "field 'mDetailTypeName'");
    target.mDetailTypeName = finder.castView(view, R.id.detail_type_name, "field 'mDetailTypeName'");
    view = finder.findRequiredView(source, R.id.money_item_time, "field 'mMoneyItemTime'");
    target.mMoneyItemTime = finder.castView(view, R.id.money_item_time, "field 'mMoneyItemTime'");
  }

  /**
   * Drops the view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.mMoneyItem = null;
    target.mDetailTypeName = null;
    target.mMoneyItemTime = null;
  }
}
