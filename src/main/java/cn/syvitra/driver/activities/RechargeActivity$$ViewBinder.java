/*
 * Binds RechargeActivity's view fields to its layout and routes its button clicks. bind looks up
 * each view by resource id in the source, casts it to the field's type and stores it on the
 * target. The back, confirm-account and recharge buttons also get a debouncing listener that
 * forwards to target.onClick, which tells them apart by id. unbind clears the same ten fields.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class RechargeActivity$$ViewBinder<T extends cn.syvitra.driver.activities.RechargeActivity > implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description as soon as an id is missing from the source,
   * so binding stops at the first absent view and later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the three views that need both a field and a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.reChargeBack, "field 'reChargeBack' and method 'onClick'");
    target.reChargeBack = finder.castView(view, R.id.reChargeBack, "field 'reChargeBack'");
    // DebouncingOnClickListener drops a click that comes right after an accepted one, so a double
    // tap on back does not reach onClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener are found and cast in one expression.
    target.reChargeUserNumberEt = finder.castView(finder.findRequiredView(source, R.id.reChargeUserNumberEt, "field 'reChargeUserNumberEt'"), R.id.reChargeUserNumberEt, "field 'reChargeUserNumberEt'");
    view = finder.findRequiredView(source, R.id.reChargeConfirmId, "field 'reChargeConfirmId' and method 'onClick'");
    target.reChargeConfirmId = finder.castView(view, R.id.reChargeConfirmId, "field 'reChargeConfirmId'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerInfoLayout = finder.castView(finder.findRequiredView(source, R.id.customerInfoLayout, "field 'customerInfoLayout'"), R.id.customerInfoLayout, "field 'customerInfoLayout'");
    target.reChargeUserName = finder.castView(finder.findRequiredView(source, R.id.reChargeUserName, "field 'reChargeUserName'"), R.id.reChargeUserName, "field 'reChargeUserName'");
    target.reChargeUserSex = finder.castView(finder.findRequiredView(source, R.id.reChargeUserSex, "field 'reChargeUserSex'"), R.id.reChargeUserSex, "field 'reChargeUserSex'");
    target.reChargeUserBalance = finder.castView(finder.findRequiredView(source, R.id.reChargeUserBalance, "field 'reChargeUserBalance'"), R.id.reChargeUserBalance, "field 'reChargeUserBalance'");
    target.reChargeMoneyEt = finder.castView(finder.findRequiredView(source, R.id.reChargeMoneyEt, "field 'reChargeMoneyEt'"), R.id.reChargeMoneyEt, "field 'reChargeMoneyEt'");
    view = finder.findRequiredView(source, R.id.reChargeBtn, "field 'reChargeBtn' and method 'onClick'");
    target.reChargeBtn = finder.castView(view, R.id.reChargeBtn, "field 'reChargeBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.comment = finder.castView(finder.findRequiredView(source, R.id.comment, "field 'comment'"), R.id.comment, "field 'comment'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.reChargeBack = null;
    target.reChargeUserNumberEt = null;
    target.reChargeConfirmId = null;
    target.customerInfoLayout = null;
    target.reChargeUserName = null;
    target.reChargeUserSex = null;
    target.reChargeUserBalance = null;
    target.reChargeMoneyEt = null;
    target.reChargeBtn = null;
    target.comment = null;
  }
}
