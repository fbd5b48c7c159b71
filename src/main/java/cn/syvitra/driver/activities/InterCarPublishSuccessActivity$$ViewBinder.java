/*
 * Connects each view field of InterCarPublishSuccessActivity to its view in the inflated layout
 * and sends clicks on eight of those views to the activity's single onClick(View) method. bind
 * looks up every required id, casts the view to the field's declared type and stores it, so it
 * must run after the activity's layout is set. unbind clears the same eighteen fields so the
 * activity stops referencing its views.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

/**
 * T is bounded by the activity type so bind can write its fields directly. The fields have no
 * access modifier and the binder sits in the same package, which is what allows those writes.
 */
public class InterCarPublishSuccessActivity$$ViewBinder<T extends InterCarPublishSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each clickable id, so the view found once receives both the
        // field assignment and the click listener.
        View view;
        // findRequiredView raises an error containing this description when the id is absent from
        // source, so every id listed here must exist in the layout. The text names both the field
        // and the method because this view feeds both.
        view = finder.findRequiredView(source, R.id.lm_back, "field 'mLmBack' and method 'onClick'");
        target.mLmBack = finder.castView(view, R.id.lm_back, "field 'mLmBack'");
        // The debouncing listener drops a click that follows too quickly after an accepted one,
        // then forwards to target.onClick. That method tells the views apart by id, so every
        // listener here has the same body.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are found and cast in one expression. castView raises an
        // error naming the field when the view's class does not match, for example a non-ListView
        // under customer_order_listview.
        target.mCustomerOrderListview = finder.castView(finder.findRequiredView(source, R.id.customer_order_listview, "field 'mCustomerOrderListview'"), R.id.customer_order_listview, "field 'mCustomerOrderListview'");
        target.mStartPosition = finder.castView(finder.findRequiredView(source, R.id.start_position, "field 'mStartPosition'"), R.id.start_position, "field 'mStartPosition'");
        target.mEndPosition = finder.castView(finder.findRequiredView(source, R.id.end_position, "field 'mEndPosition'"), R.id.end_position, "field 'mEndPosition'");
        target.mLatestDepartureTime = finder.castView(finder.findRequiredView(source, R.id.latest_departure_time, "field 'mLatestDepartureTime'"), R.id.latest_departure_time, "field 'mLatestDepartureTime'");
        target.mTicketRatesView = finder.castView(finder.findRequiredView(source, R.id.ticket_rates_view, "field 'mTicketRatesView'"), R.id.ticket_rates_view, "field 'mTicketRatesView'");
        target.mRemainSeatingView = finder.castView(finder.findRequiredView(source, R.id.remain_seating_view, "field 'mRemainSeatingView'"), R.id.remain_seating_view, "field 'mRemainSeatingView'");
        // Both seat buttons feed the same onClick, which reads and rewrites the number shown in
        // mRemainSeatingView.
        view = finder.findRequiredView(source, R.id.minussign_view, "field 'mMinussignView' and method 'onClick'");
        target.mMinussignView = finder.castView(view, R.id.minussign_view, "field 'mMinussignView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.plussign_view, "field 'mPlussignView' and method 'onClick'");
        target.mPlussignView = finder.castView(view, R.id.plussign_view, "field 'mPlussignView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This field is named plain edit, so its description strings use that name rather than an
        // m-prefixed one.
        view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
        target.edit = finder.castView(view, R.id.edit, "field 'edit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.wait_confirm_view, "field 'mWaitConfirmView' and method 'onClick'");
        target.mWaitConfirmView = finder.castView(view, R.id.wait_confirm_view, "field 'mWaitConfirmView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.been_confirmed, "field 'mBeenConfirmed' and method 'onClick'");
        target.mBeenConfirmed = finder.castView(view, R.id.been_confirmed, "field 'mBeenConfirmed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The empty-list notice is clickable as well; onClick uses a tap on it to run the order
        // query again.
        view = finder.findRequiredView(source, R.id.empty_list_notifice, "field 'mEmptyListNotifice' and method 'onClick'");
        target.mEmptyListNotifice = finder.castView(view, R.id.empty_list_notifice, "field 'mEmptyListNotifice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The service button's label, set by the activity, decides in onClick whether a tap starts
        // or ends service.
        view = finder.findRequiredView(source, R.id.begin_service, "field 'mBeginService' and method 'onClick'");
        target.mBeginService = finder.castView(view, R.id.begin_service, "field 'mBeginService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last four are plain lookups; mAllDriverOrderInfoLayout is the panel the activity
        // later gives a touch listener and slides up and down.
        target.mPlaceOfDeparture = finder.castView(finder.findRequiredView(source, R.id.place_of_departure, "field 'mPlaceOfDeparture'"), R.id.place_of_departure, "field 'mPlaceOfDeparture'");
        target.mDestinationDepart = finder.castView(finder.findRequiredView(source, R.id.destination_depart, "field 'mDestinationDepart'"), R.id.destination_depart, "field 'mDestinationDepart'");
        target.mDriverOrderInfoLayout = finder.castView(finder.findRequiredView(source, R.id.driver_order_info_layout, "field 'mDriverOrderInfoLayout'"), R.id.driver_order_info_layout, "field 'mDriverOrderInfoLayout'");
        target.mAllDriverOrderInfoLayout = finder.castView(finder.findRequiredView(source, R.id.all_driver_order_info_layout, "field 'mAllDriverOrderInfoLayout'"), R.id.all_driver_order_info_layout, "field 'mAllDriverOrderInfoLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mLmBack = null;
        target.mCustomerOrderListview = null;
        target.mStartPosition = null;
        target.mEndPosition = null;
        target.mLatestDepartureTime = null;
        target.mTicketRatesView = null;
        target.mRemainSeatingView = null;
        target.mMinussignView = null;
        target.mPlussignView = null;
        target.edit = null;
        target.mWaitConfirmView = null;
        target.mBeenConfirmed = null;
        target.mEmptyListNotifice = null;
        target.mBeginService = null;
        target.mPlaceOfDeparture = null;
        target.mDestinationDepart = null;
        target.mDriverOrderInfoLayout = null;
        target.mAllDriverOrderInfoLayout = null;
    }
}
