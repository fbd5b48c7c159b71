/*
 * Connects the withdraw screen's views to DWalletWithdrawActivity. bind looks up each view by id
 * and stores five of them in the activity's fields. It sends clicks from four views to the
 * activity's single onClick. unbind clears the five stored fields.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class DWalletWithdrawActivity$$ViewBinder<T extends DWalletWithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the message names the
    // quoted field or method, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    // The debouncing listener ignores a second click that comes in before the first has been
    // handled, so a quick double tap on back or commit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.with_draw_commit, "field 'withDrawCommit' and method 'onClick'");
    target.withDrawCommit = finder.castView(view, R.id.with_draw_commit, "field 'withDrawCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWithDrawBalance = finder.castView(finder.findRequiredView(source, R.id.with_draw_balance, "field 'mWithDrawBalance'"), R.id.with_draw_balance, "field 'mWithDrawBalance'");
    target.choiceWithDrawType = finder.castView(finder.findRequiredView(source, R.id.choice_with_draw_type, "field 'choiceWithDrawType'"), R.id.choice_with_draw_type, "field 'choiceWithDrawType'");
    target.mWithDrawBlanceMes = finder.castView(finder.findRequiredView(source, R.id.with_draw_blance_mes, "field 'mWithDrawBlanceMes'"), R.id.with_draw_blance_mes, "field 'mWithDrawBlanceMes'");
    // Views bound only for clicks are not kept in any field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.with_draw_type_choiced, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.with_draw_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.lmBack = null;
    target.withDrawCommit = null;
    target.mWithDrawBalance = null;
    target.choiceWithDrawType = null;
    target.mWithDrawBlanceMes = null;
  }
}
