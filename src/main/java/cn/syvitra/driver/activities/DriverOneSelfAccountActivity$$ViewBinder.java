/*
 * Connects the views of DriverOneSelfAccountActivity to its fields and click handler. bind looks
 * up six views by id through the Finder and casts each into its field. Four of them (back, start
 * date, end date, query) also get a DebouncingOnClickListener that forwards to the activity's
 * single onClick, which switches on the view id. The list and the total label are bound as fields
 * only. unbind sets all six fields back to null so the activity no longer holds the views.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DriverOneSelfAccountActivity$$ViewBinder<T extends DriverOneSelfAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every id named here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack' and method 'onClick'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.begin_time, "field 'mBeginTime' and method 'onClick'");
    target.mBeginTime = finder.castView(view, R.id.begin_time, "field 'mBeginTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime' and method 'onClick'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.query_statistics, "field 'mQueryStatistics' and method 'onClick'");
    target.mQueryStatistics = finder.castView(view, R.id.query_statistics, "field 'mQueryStatistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWalletDetailList = finder.castView(finder.findRequiredView(source, R.id.wallet_detail_list, "field 'mWalletDetailList'"), R.id.wallet_detail_list, "field 'mWalletDetailList'");
    target.mTotalBalance = finder.castView(finder.findRequiredView(source, R.id.total_balance, "field 'mTotalBalance'"), R.id.total_balance, "field 'mTotalBalance'");
  }

  @Override public void unbind(T target) {
    target.lmBack = null;
    target.mBeginTime = null;
    target.mEndTime = null;
    target.mQueryStatistics = null;
    target.mWalletDetailList = null;
    target.mTotalBalance = null;
  }
}
