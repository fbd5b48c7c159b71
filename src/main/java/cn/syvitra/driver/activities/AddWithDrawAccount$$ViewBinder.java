/*
 * Wires AddWithDrawAccount's views during bind. It looks up each required view in the source,
 * casts two of them into the activity's fields, and sends clicks on the back and commit views
 * through debouncing listeners to the activity's single onClick, which tells them apart by view
 * id. unbind clears only those two fields, because the commit view is never stored.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class AddWithDrawAccount$$ViewBinder<T extends AddWithDrawAccount> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.with_draw_account, "field 'mWithDrawAccount'");
    target.mWithDrawAccount = finder.castView(view, R.id.with_draw_account, "field 'mWithDrawAccount'");
    // This one view is both stored in mLmBack and given a click listener, so the lookup
    // description names both uses.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'mLmBack' and method 'onClick'");
    target.mLmBack = finder.castView(view, R.id.lm_back, "field 'mLmBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.with_draw_commit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    target.mWithDrawAccount = null;
    target.mLmBack = null;
  }
}
