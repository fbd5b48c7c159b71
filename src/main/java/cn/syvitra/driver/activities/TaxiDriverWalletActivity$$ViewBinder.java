/*
 * Connects TaxiDriverWalletActivity's view fields to the views of its inflated layout with
 * ButterKnife, and wires four clickable views to the activity's single onClick handler. bind looks
 * up each view by resource id, casts it to the field's declared type and stores it on the target.
 * unbind clears those same fields so the activity no longer holds the views. bind must run after
 * the activity's layout is set, because every lookup here is required and fails when an id is
 * absent from the layout.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

/**
 * Implements ButterKnife's ViewBinder for the activity type or any subclass of it, so every field
 * written here must stay non-private in TaxiDriverWalletActivity.
 */
public class TaxiDriverWalletActivity$$ViewBinder<T extends TaxiDriverWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for each view that gets a click listener; lm_back is the only view
    // that is both stored in a field and given a listener.
    View view;
    // findRequiredView throws, naming the given field and method in its message, when the id is
    // missing from source; it does not return null.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    // DebouncingOnClickListener drops any further click that arrives right after one has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The balance view, the ten amount views and the scroll view are only stored and get no
    // listeners; castView checks each found view against the field's type.
    target.mDriverWalletAvailableBalance = finder.castView(finder.findRequiredView(source, R.id.driver_wallet_available_balance, "field 'mDriverWalletAvailableBalance'"), R.id.driver_wallet_available_balance, "field 'mDriverWalletAvailableBalance'");
    target.walletAccountDealAmountOne = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_one, "field 'walletAccountDealAmountOne'"), R.id.wallet_account_deal_amount_one, "field 'walletAccountDealAmountOne'");
    target.walletAccountDealAmountTwo = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_two, "field 'walletAccountDealAmountTwo'"), R.id.wallet_account_deal_amount_two, "field 'walletAccountDealAmountTwo'");
    target.walletAccountDealAmountThree = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_three, "field 'walletAccountDealAmountThree'"), R.id.wallet_account_deal_amount_three, "field 'walletAccountDealAmountThree'");
    target.walletAccountDealAmountFour = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_four, "field 'walletAccountDealAmountFour'"), R.id.wallet_account_deal_amount_four, "field 'walletAccountDealAmountFour'");
    target.walletAccountDealAmountFive = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_five, "field 'walletAccountDealAmountFive'"), R.id.wallet_account_deal_amount_five, "field 'walletAccountDealAmountFive'");
    target.walletAccountDealAmountSix = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_six, "field 'walletAccountDealAmountSix'"), R.id.wallet_account_deal_amount_six, "field 'walletAccountDealAmountSix'");
    target.walletAccountDealAmountSeven = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_seven, "field 'walletAccountDealAmountSeven'"), R.id.wallet_account_deal_amount_seven, "field 'walletAccountDealAmountSeven'");
    target.walletAccountDealAmountEight = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_eight, "field 'walletAccountDealAmountEight'"), R.id.wallet_account_deal_amount_eight, "field 'walletAccountDealAmountEight'");
    target.walletAccountDealAmountNine = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_nine, "field 'walletAccountDealAmountNine'"), R.id.wallet_account_deal_amount_nine, "field 'walletAccountDealAmountNine'");
    target.walletAccountDealAmountTen = finder.castView(finder.findRequiredView(source, R.id.wallet_account_deal_amount_ten, "field 'walletAccountDealAmountTen'"), R.id.wallet_account_deal_amount_ten, "field 'walletAccountDealAmountTen'");
    target.mDriverWalletRefreshScrollView = finder.castView(finder.findRequiredView(source, R.id.driver_wallet_refresh_scrollView, "field 'mDriverWalletRefreshScrollView'"), R.id.driver_wallet_refresh_scrollView, "field 'mDriverWalletRefreshScrollView'");
    // wallet_bill, withdraw_deposit and detail_statistic are clickable but not kept in fields, so
    // each lookup result is used only to attach the listener; onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.wallet_bill, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw_deposit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_statistic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the thirteen fields assigned in bind; the click listeners stay attached to
    // the views themselves.
    target.lmBack = null;
    target.mDriverWalletAvailableBalance = null;
    target.walletAccountDealAmountOne = null;
    target.walletAccountDealAmountTwo = null;
    target.walletAccountDealAmountThree = null;
    target.walletAccountDealAmountFour = null;
    target.walletAccountDealAmountFive = null;
    target.walletAccountDealAmountSix = null;
    target.walletAccountDealAmountSeven = null;
    target.walletAccountDealAmountEight = null;
    target.walletAccountDealAmountNine = null;
    target.walletAccountDealAmountTen = null;
    target.mDriverWalletRefreshScrollView = null;
  }
}
