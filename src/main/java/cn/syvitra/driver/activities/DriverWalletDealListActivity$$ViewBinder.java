/*
 * Connects the wallet deal list screen to its layout: bind finds the back button, the
 * pull-to-refresh list and the empty-list label in source, stores them in the target's fields, and
 * sends back-button clicks to target.onClick. unbind sets the same three fields to null, so it is
 * meant to run after bind once the views are no longer used.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DriverWalletDealListActivity$$ViewBinder<T extends DriverWalletDealListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, rather than leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mWalletListView = finder.castView(finder.findRequiredView(source, R.id.wallet_list_view, "field 'mWalletListView'"), R.id.wallet_list_view, "field 'mWalletListView'");
    target.mEmptyList = finder.castView(finder.findRequiredView(source, R.id.empty_list, "field 'mEmptyList'"), R.id.empty_list, "field 'mEmptyList'");
  }

  @Override public void unbind(T target) {
    target.lmBack = null;
    target.mWalletListView = null;
    target.mEmptyList = null;
  }
}
