/*
 * Generated ButterKnife binder that fills the reason ViewHolder's text field from its row view and
 * clears that field on unbind.
 */
package cn.syvitra.driver.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class ReassignmentReasonAdapter$ViewHolder$$ViewBinder<T extends ReassignmentReasonAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks reassignment_reason, rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.reassignment_reason, "field 'mReassignmentReason'");
    target.mReassignmentReason = finder.castView(view, R.id.reassignment_reason, "field 'mReassignmentReason'");
  }

  @Override public void unbind(T target) {
    target.mReassignmentReason = null;
  }
}
