/*
 * Copies the views of a ListenOrderFragment layout into the fragment's fields and routes clicks on
 * five of them to the fragment's single onClick(View) handler. bind does every lookup against the
 * given source in a fixed sequence, reusing one local view variable, and unbind later clears each
 * field that bind set. The fragment must call bind after inflating its layout and before it
 * touches any bound field. The ids and field names here mirror the fragment's @Bind and @OnClick
 * annotations.
 */
package cn.syvitra.driver.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

/**
 * T is bounded by ListenOrderFragment, so a subclass of the fragment can use this binder and still
 * get the same fields assigned.
 */
public class ListenOrderFragment$$ViewBinder<T extends ListenOrderFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through finder, so the same code binds against whatever source the supplied
   * Finder understands. The quoted text names the field or method that needed the id and appears
   * in the error raised when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both. The debounced listener drops a repeat click that arrives before the previous one has
    // been dispatched.
    view = finder.findRequiredView(source, R.id.custom_car, "field 'customCar' and method 'onClick'");
    target.customCar = finder.castView(view, R.id.custom_car, "field 'customCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.off_work, "field 'mOffWork' and method 'onClick'");
    target.mOffWork = finder.castView(view, R.id.off_work, "field 'mOffWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only stored in fields, and none of them gets a listener here.
    view = finder.findRequiredView(source, R.id.driverStatus, "field 'mDriverStatus'");
    target.mDriverStatus = finder.castView(view, R.id.driverStatus, "field 'mDriverStatus'");
    view = finder.findRequiredView(source, R.id.swipe_right, "field 'mSwipeRight'");
    target.mSwipeRight = finder.castView(view, R.id.swipe_right, "field 'mSwipeRight'");
    view = finder.findRequiredView(source, R.id.connect_state, "field 'mConnectState'");
    target.mConnectState = finder.castView(view, R.id.connect_state, "field 'mConnectState'");
    view = finder.findRequiredView(source, R.id.turnover, "field 'turnover'");
    target.turnover = finder.castView(view, R.id.turnover, "field 'turnover'");
    view = finder.findRequiredView(source, R.id.rushHourOnlineTime, "field 'rushHourOnlineTime'");
    target.rushHourOnlineTime = finder.castView(view, R.id.rushHourOnlineTime, "field 'rushHourOnlineTime'");
    view = finder.findRequiredView(source, R.id.totalOnlineTime, "field 'totalOnlineTime'");
    target.totalOnlineTime = finder.castView(view, R.id.totalOnlineTime, "field 'totalOnlineTime'");
    view = finder.findRequiredView(source, R.id.orderCount, "field 'orderCount'");
    target.orderCount = finder.castView(view, R.id.orderCount, "field 'orderCount'");
    view = finder.findRequiredView(source, R.id.tv_empty_message, "field 'mTvEmptyMessage'");
    target.mTvEmptyMessage = finder.castView(view, R.id.tv_empty_message, "field 'mTvEmptyMessage'");
    view = finder.findRequiredView(source, R.id.tv_use_car_time, "field 'mTvUseCarTime'");
    target.mTvUseCarTime = finder.castView(view, R.id.tv_use_car_time, "field 'mTvUseCarTime'");
    view = finder.findRequiredView(source, R.id.tv_start_position, "field 'mTvStartPosition'");
    target.mTvStartPosition = finder.castView(view, R.id.tv_start_position, "field 'mTvStartPosition'");
    view = finder.findRequiredView(source, R.id.tv_end_position, "field 'mTvEndPosition'");
    target.mTvEndPosition = finder.castView(view, R.id.tv_end_position, "field 'mTvEndPosition'");
    view = finder.findRequiredView(source, R.id.tv_order_notion, "field 'mTvOrderNotion'");
    target.mTvOrderNotion = finder.castView(view, R.id.tv_order_notion, "field 'mTvOrderNotion'");
    // The running-order row is both a field and a click target, and onClick opens the processing
    // screen for it.
    view = finder.findRequiredView(source, R.id.li_run_order, "field 'mLiRunOrder' and method 'onClick'");
    target.mLiRunOrder = finder.castView(view, R.id.li_run_order, "field 'mLiRunOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_service_order_account, "field 'mWaitServiceOrderAccount'");
    target.mWaitServiceOrderAccount = finder.castView(view, R.id.wait_service_order_account, "field 'mWaitServiceOrderAccount'");
    view = finder.findRequiredView(source, R.id.servicing_order_account, "field 'mServicingOrderAccount'");
    target.mServicingOrderAccount = finder.castView(view, R.id.servicing_order_account, "field 'mServicingOrderAccount'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'mTvOrderType'");
    target.mTvOrderType = finder.castView(view, R.id.tv_order_type, "field 'mTvOrderType'");
    view = finder.findRequiredView(source, R.id.bottom_internal_layout, "field 'mBbottomInternalLayout'");
    target.mBbottomInternalLayout = finder.castView(view, R.id.bottom_internal_layout, "field 'mBbottomInternalLayout'");
    view = finder.findRequiredView(source, R.id.connect_state_layout, "field 'mConnectStateLayout'");
    target.mConnectStateLayout = finder.castView(view, R.id.connect_state_layout, "field 'mConnectStateLayout'");
    view = finder.findRequiredView(source, R.id.message_title, "field 'mMessageTitle'");
    target.mMessageTitle = finder.castView(view, R.id.message_title, "field 'mMessageTitle'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'mMessageContent'");
    target.mMessageContent = finder.castView(view, R.id.message_content, "field 'mMessageContent'");
    // The two tap targets for the order lists have no field in the fragment. They are looked up
    // only to attach the listener, and onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_wait_servicing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_servicing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all 22 fields assigned in bind so the fragment no longer holds the views once its view
   * is torn down. The listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.customCar = null;
    target.mOffWork = null;
    target.mDriverStatus = null;
    target.mSwipeRight = null;
    target.mConnectState = null;
    target.turnover = null;
    target.rushHourOnlineTime = null;
    target.totalOnlineTime = null;
    target.orderCount = null;
    target.mTvEmptyMessage = null;
    target.mTvUseCarTime = null;
    target.mTvStartPosition = null;
    target.mTvEndPosition = null;
    target.mTvOrderNotion = null;
    target.mLiRunOrder = null;
    target.mWaitServiceOrderAccount = null;
    target.mServicingOrderAccount = null;
    target.mTvOrderType = null;
    target.mBbottomInternalLayout = null;
    target.mConnectStateLayout = null;
    target.mMessageTitle = null;
    target.mMessageContent = null;
  }
}
