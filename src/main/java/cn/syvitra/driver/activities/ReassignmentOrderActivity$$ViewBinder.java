/*
 * Binds ReassignmentOrderActivity's back view and reason list to its fields, and gives the back
 * view and the apply button debounced listeners that forward to the activity's onClick.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class ReassignmentOrderActivity$$ViewBinder<T extends ReassignmentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lm_back, "field 'mLmBack' and method 'onClick'");
    target.mLmBack = finder.castView(view, R.id.lm_back, "field 'mLmBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reason_list_view, "field 'mReasonListView'");
    target.mReasonListView = finder.castView(view, R.id.reason_list_view, "field 'mReasonListView'");
    // The apply button is looked up only to attach its listener, so it has no field and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.apply_for_reassignment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears just the two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mLmBack = null;
    target.mReasonListView = null;
  }
}
