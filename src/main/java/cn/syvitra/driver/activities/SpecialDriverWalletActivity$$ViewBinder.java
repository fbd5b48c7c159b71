/*
 * Connects SpecialDriverWalletActivity's annotated fields to the views of its inflated layout and
 * releases them again. bind is called with the activity once its content view is set. For each
 * field it looks up the view by resource id, casts it to the field's type and stores it on the
 * target. It also registers a debounced click listener on the back view that forwards to the
 * activity's onClick. unbind clears the same fields so the activity stops holding the views.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class SpecialDriverWalletActivity$$ViewBinder<T extends SpecialDriverWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each found view in turn. The quoted descriptions only feed the error
    // messages ButterKnife throws when a required view is absent from the layout or cannot be cast
    // to the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mDriverName'");
    target.mDriverName = finder.castView(view, R.id.driver_name, "field 'mDriverName'");
    view = finder.findRequiredView(source, R.id.vice_driver_name, "field 'mViceDriverName'");
    target.mViceDriverName = finder.castView(view, R.id.vice_driver_name, "field 'mViceDriverName'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'mCarNumber'");
    target.mCarNumber = finder.castView(view, R.id.car_number, "field 'mCarNumber'");
    view = finder.findRequiredView(source, R.id.belong_to_company, "field 'mBelongToCompany'");
    target.mBelongToCompany = finder.castView(view, R.id.belong_to_company, "field 'mBelongToCompany'");
    view = finder.findRequiredView(source, R.id.register_time, "field 'mRegisterTime'");
    target.mRegisterTime = finder.castView(view, R.id.register_time, "field 'mRegisterTime'");
    view = finder.findRequiredView(source, R.id.driver_wallet_refresh_scrollView, "field 'mDriverWalletRefreshScrollView'");
    target.mDriverWalletRefreshScrollView = finder.castView(view, R.id.driver_wallet_refresh_scrollView, "field 'mDriverWalletRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.total_income_billing, "field 'mTotalIncomeBilling'");
    target.mTotalIncomeBilling = finder.castView(view, R.id.total_income_billing, "field 'mTotalIncomeBilling'");
    view = finder.findRequiredView(source, R.id.basic_wage, "field 'mBasicWage'");
    target.mBasicWage = finder.castView(view, R.id.basic_wage, "field 'mBasicWage'");
    view = finder.findRequiredView(source, R.id.orders_commission, "field 'mOrdersCommission'");
    target.mOrdersCommission = finder.castView(view, R.id.orders_commission, "field 'mOrdersCommission'");
    view = finder.findRequiredView(source, R.id.individual_income_tax, "field 'mIndividualIncomeTax'");
    target.mIndividualIncomeTax = finder.castView(view, R.id.individual_income_tax, "field 'mIndividualIncomeTax'");
    view = finder.findRequiredView(source, R.id.total_wages, "field 'mTotalWages'");
    target.mTotalWages = finder.castView(view, R.id.total_wages, "field 'mTotalWages'");
    view = finder.findRequiredView(source, R.id.take_home_pay, "field 'mTakeHomePay'");
    target.mTakeHomePay = finder.castView(view, R.id.take_home_pay, "field 'mTakeHomePay'");
    // lm_back is both a field and a click target, so its description names both. The listener is
    // attached to the same view that is stored in lmBack.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    // The debouncing listener ignores repeated clicks in quick succession, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is nulled here, but the click listener stays attached to the view
    // itself.
    target.mDriverName = null;
    target.mViceDriverName = null;
    target.mCarNumber = null;
    target.mBelongToCompany = null;
    target.mRegisterTime = null;
    target.mDriverWalletRefreshScrollView = null;
    target.mTotalIncomeBilling = null;
    target.mBasicWage = null;
    target.mOrdersCommission = null;
    target.mIndividualIncomeTax = null;
    target.mTotalWages = null;
    target.mTakeHomePay = null;
    target.lmBack = null;
  }
}
