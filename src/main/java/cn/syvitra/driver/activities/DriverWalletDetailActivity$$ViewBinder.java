/*
 * Connects the wallet detail screen to its layout: bind finds the back button, the pull-to-refresh
 * list and the title label in source, and stores them in the target's fields. It also sends
 * back-button clicks to target.onClick through a DebouncingOnClickListener, which drops clicks
 * that come in rapid succession. unbind sets the three fields to null.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DriverWalletDetailActivity$$ViewBinder<T extends DriverWalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this description instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mWalletDetailView = finder.castView(finder.findRequiredView(source, R.id.wallet_detail_view, "field 'mWalletDetailView'"), R.id.wallet_detail_view, "field 'mWalletDetailView'");
    target.mWalletDetailTitle = finder.castView(finder.findRequiredView(source, R.id.wallet_detail_title, "field 'mWalletDetailTitle'"), R.id.wallet_detail_title, "field 'mWalletDetailTitle'");
  }

  @Override public void unbind(T target) {
    target.lmBack = null;
    target.mWalletDetailView = null;
    target.mWalletDetailTitle = null;
  }
}
