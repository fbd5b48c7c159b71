/*
 * Connects a ProcessingActivity to the views in its layout: bind looks up each view by resource ID
 * in the given source, casts it to the type of the matching activity field and stores it there,
 * and unbind sets those same fields back to null. Four of the views also get a debounced click
 * listener that passes the clicked view to the activity's single onClick method, which must tell
 * them apart by ID. bind has to run after the layout is in place, because any ID it cannot find
 * stops binding with an exception.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

/**
 * The type parameter lets the same binder fill the fields of ProcessingActivity or any subclass,
 * and each field's declared type decides what castView must produce.
 */
public class ProcessingActivity$$ViewBinder<T extends ProcessingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in a fixed sequence, and a failing one throws out of bind, so fields earlier
   * in the sequence are already assigned while later ones stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each view to castView and, for
    // clickable views, to setOnClickListener.
    View view;
    // findRequiredView never returns null: a view missing from source makes ButterKnife throw, and
    // the quoted text is what that error message names.
    view = finder.findRequiredView(source, R.id.help_order_info, "field 'mHelpOrderInfo'");
    // castView casts to the type of mHelpOrderInfo; if the layout's view is of another class,
    // ButterKnife raises an error naming this field rather than a bare ClassCastException.
    target.mHelpOrderInfo = finder.castView(view, R.id.help_order_info, "field 'mHelpOrderInfo'");
    view = finder.findRequiredView(source, R.id.pick_up_goods_start_position, "field 'mPickUpGoodsStartPosition'");
    target.mPickUpGoodsStartPosition = finder.castView(view, R.id.pick_up_goods_start_position, "field 'mPickUpGoodsStartPosition'");
    view = finder.findRequiredView(source, R.id.delivery_goods_start_position, "field 'mDeliveryGoodsStartPosition'");
    target.mDeliveryGoodsStartPosition = finder.castView(view, R.id.delivery_goods_start_position, "field 'mDeliveryGoodsStartPosition'");
    // The description names both the field and onClick because this one lookup serves the field
    // and the listener; the castView call on the next line describes only the field.
    view = finder.findRequiredView(source, R.id.pick_up_help_goods_call_phone, "field 'mPickUpHelpGoodsCallPhone' and method 'onClick'");
    target.mPickUpHelpGoodsCallPhone = finder.castView(view, R.id.pick_up_help_goods_call_phone, "field 'mPickUpHelpGoodsCallPhone'");
    // The listener goes on view, the same object just stored in the field, so the field and the
    // clickable view are one instance.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener shares one enabled flag across all its instances and turns it
        // back on at the next main-thread pass, so two taps in that window, even on different
        // bound views, reach onClick only once.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pick_up_customer_name, "field 'mPickUpCustomerName'");
    target.mPickUpCustomerName = finder.castView(view, R.id.pick_up_customer_name, "field 'mPickUpCustomerName'");
    view = finder.findRequiredView(source, R.id.pick_up_house_number, "field 'mPickUpHouseNumber'");
    target.mPickUpHouseNumber = finder.castView(view, R.id.pick_up_house_number, "field 'mPickUpHouseNumber'");
    // Same pattern as the pick-up phone view: the field is set, and a listener ends in the shared
    // onClick, so the activity receives p0 and must switch on its ID.
    view = finder.findRequiredView(source, R.id.delivery_help_goods_call_phone, "field 'mDeliveryHelpGoodsCallPhone' and method 'onClick'");
    target.mDeliveryHelpGoodsCallPhone = finder.castView(view, R.id.delivery_help_goods_call_phone, "field 'mDeliveryHelpGoodsCallPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.delivery_customer_name, "field 'mDeliveryCustomerName'");
    target.mDeliveryCustomerName = finder.castView(view, R.id.delivery_customer_name, "field 'mDeliveryCustomerName'");
    view = finder.findRequiredView(source, R.id.delivery_house_number, "field 'mDeliveryHouseNumber'");
    target.mDeliveryHouseNumber = finder.castView(view, R.id.delivery_house_number, "field 'mDeliveryHouseNumber'");
    // Third view routed to onClick; with the two phone views and the reassignment view below, it
    // makes up the four IDs that reach the activity through this binder.
    view = finder.findRequiredView(source, R.id.help_goods_navigation, "field 'mHelpGoodsNavigation' and method 'onClick'");
    target.mHelpGoodsNavigation = finder.castView(view, R.id.help_goods_navigation, "field 'mHelpGoodsNavigation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here on the views are field-only: no listener is attached, so any click handling they
    // need has to be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.processing_title, "field 'mProcessingTitle'");
    target.mProcessingTitle = finder.castView(view, R.id.processing_title, "field 'mProcessingTitle'");
    view = finder.findRequiredView(source, R.id.swipe_right, "field 'mSwipeRight'");
    target.mSwipeRight = finder.castView(view, R.id.swipe_right, "field 'mSwipeRight'");
    view = finder.findRequiredView(source, R.id.arrive_right, "field 'mArriveRight'");
    target.mArriveRight = finder.castView(view, R.id.arrive_right, "field 'mArriveRight'");
    view = finder.findRequiredView(source, R.id.popTitle, "field 'mPopTitle'");
    target.mPopTitle = finder.castView(view, R.id.popTitle, "field 'mPopTitle'");
    view = finder.findRequiredView(source, R.id.popWindowLayout, "field 'mPopWindowLayout'");
    target.mPopWindowLayout = finder.castView(view, R.id.popWindowLayout, "field 'mPopWindowLayout'");
    view = finder.findRequiredView(source, R.id.processingOrderStartPosition, "field 'processingOrderStartPosition'");
    target.processingOrderStartPosition = finder.castView(view, R.id.processingOrderStartPosition, "field 'processingOrderStartPosition'");
    view = finder.findRequiredView(source, R.id.processingOrderEndPosition, "field 'processingOrderEndPosition'");
    target.processingOrderEndPosition = finder.castView(view, R.id.processingOrderEndPosition, "field 'processingOrderEndPosition'");
    view = finder.findRequiredView(source, R.id.processingOrderPassengerName, "field 'processingOrderPassengerName'");
    target.processingOrderPassengerName = finder.castView(view, R.id.processingOrderPassengerName, "field 'processingOrderPassengerName'");
    // The ID is processingOrderPassengerPhone but the field is mProcessingOrderPassengerPhone;
    // error messages quote the field name, so search by that when one appears.
    view = finder.findRequiredView(source, R.id.processingOrderPassengerPhone, "field 'mProcessingOrderPassengerPhone'");
    target.mProcessingOrderPassengerPhone = finder.castView(view, R.id.processingOrderPassengerPhone, "field 'mProcessingOrderPassengerPhone'");
    view = finder.findRequiredView(source, R.id.processingOrderBalance, "field 'processingOrderBalance'");
    target.processingOrderBalance = finder.castView(view, R.id.processingOrderBalance, "field 'processingOrderBalance'");
    view = finder.findRequiredView(source, R.id.processingCallPhone, "field 'processingCallPhone'");
    target.processingCallPhone = finder.castView(view, R.id.processingCallPhone, "field 'processingCallPhone'");
    view = finder.findRequiredView(source, R.id.processingReceivedPassenger, "field 'processingReceivedPassenger'");
    target.processingReceivedPassenger = finder.castView(view, R.id.processingReceivedPassenger, "field 'processingReceivedPassenger'");
    view = finder.findRequiredView(source, R.id.processingArrived, "field 'processingArrived'");
    target.processingArrived = finder.castView(view, R.id.processingArrived, "field 'processingArrived'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = finder.castView(view, R.id.empty_layout, "field 'empty_layout'");
    view = finder.findRequiredView(source, R.id.listenning_order, "field 'listenning_order'");
    target.listenning_order = finder.castView(view, R.id.listenning_order, "field 'listenning_order'");
    view = finder.findRequiredView(source, R.id.customer_message, "field 'customer_message'");
    target.customer_message = finder.castView(view, R.id.customer_message, "field 'customer_message'");
    view = finder.findRequiredView(source, R.id.passengering, "field 'passengering'");
    target.passengering = finder.castView(view, R.id.passengering, "field 'passengering'");
    view = finder.findRequiredView(source, R.id.arriveTarget, "field 'arriveTarget'");
    target.arriveTarget = finder.castView(view, R.id.arriveTarget, "field 'arriveTarget'");
    view = finder.findRequiredView(source, R.id.processing_top_layout, "field 'processing_top_layout'");
    target.processing_top_layout = finder.castView(view, R.id.processing_top_layout, "field 'processing_top_layout'");
    view = finder.findRequiredView(source, R.id.customer_lever, "field 'customer_lever'");
    target.customer_lever = finder.castView(view, R.id.customer_lever, "field 'customer_lever'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.lm_back, "field 'lmBack'");
    target.lmBack = finder.castView(view, R.id.lm_back, "field 'lmBack'");
    view = finder.findRequiredView(source, R.id.customer_info, "field 'customerInfo'");
    target.customerInfo = finder.castView(view, R.id.customer_info, "field 'customerInfo'");
    view = finder.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder'");
    target.cancelOrder = finder.castView(view, R.id.cancel_order, "field 'cancelOrder'");
    view = finder.findRequiredView(source, R.id.person_level_layout, "field 'personLevelLayout'");
    target.personLevelLayout = finder.castView(view, R.id.person_level_layout, "field 'personLevelLayout'");
    view = finder.findRequiredView(source, R.id.choosePositionLoading, "field 'mChoosePositionLoading'");
    target.mChoosePositionLoading = finder.castView(view, R.id.choosePositionLoading, "field 'mChoosePositionLoading'");
    view = finder.findRequiredView(source, R.id.PositionListView, "field 'mPositionListView'");
    target.mPositionListView = finder.castView(view, R.id.PositionListView, "field 'mPositionListView'");
    // Last of the four clickable views; its listener forwards to the same onClick as the others.
    view = finder.findRequiredView(source, R.id.reassignment, "field 'mReassignment' and method 'onClick'");
    target.mReassignment = finder.castView(view, R.id.reassignment, "field 'mReassignment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The map view is bound like the rest, by plain lookup and cast; no map method is called here.
    view = finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mMapView, "field 'mMapView'");
  }

  /**
   * Clears every field that bind assigned, field for field in the same order, so the activity
   * stops referencing the views; it changes neither the layout nor the listeners.
   */
  @Override public void unbind(T target) {
    target.mHelpOrderInfo = null;
    target.mPickUpGoodsStartPosition = null;
    target.mDeliveryGoodsStartPosition = null;
    target.mPickUpHelpGoodsCallPhone = null;
    target.mPickUpCustomerName = null;
    target.mPickUpHouseNumber = null;
    target.mDeliveryHelpGoodsCallPhone = null;
    target.mDeliveryCustomerName = null;
    target.mDeliveryHouseNumber = null;
    target.mHelpGoodsNavigation = null;
    target.mProcessingTitle = null;
    target.mSwipeRight = null;
    target.mArriveRight = null;
    target.mPopTitle = null;
    target.mPopWindowLayout = null;
    target.processingOrderStartPosition = null;
    target.processingOrderEndPosition = null;
    target.processingOrderPassengerName = null;
    target.mProcessingOrderPassengerPhone = null;
    target.processingOrderBalance = null;
    target.processingCallPhone = null;
    target.processingReceivedPassenger = null;
    target.processingArrived = null;
    target.empty_layout = null;
    target.listenning_order = null;
    target.customer_message = null;
    target.passengering = null;
    target.arriveTarget = null;
    target.processing_top_layout = null;
    target.customer_lever = null;
    target.navigation = null;
    target.lmBack = null;
    target.customerInfo = null;
    target.cancelOrder = null;
    target.personLevelLayout = null;
    target.mChoosePositionLoading = null;
    target.mPositionListView = null;
    target.mReassignment = null;
    target.mMapView = null;
  }
}
