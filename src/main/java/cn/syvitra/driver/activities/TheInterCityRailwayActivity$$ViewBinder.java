/*
 * Connects the railway screen's layout to its activity. bind looks up twelve views by id in the
 * given source, casts each one to its field's type and stores it on the target. Seven of those
 * views also get a click listener that passes the view to the target's single onClick method.
 * unbind clears the same twelve fields, so the target keeps no view references afterwards. The
 * fields and the seven clickable ids must match the activity's Bind fields and its OnClick id
 * list.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

/**
 * Generic over T, so any subclass of the activity can be bound by the same code. The fields it
 * writes must not be private in the activity, because they are assigned directly from this class.
 */
public class TheInterCityRailwayActivity$$ViewBinder<T extends TheInterCityRailwayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the error quotes this
    // description string. That is why the string names both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'mLmBack' and method 'onClick'");
    target.mLmBack = finder.castView(view, R.id.lm_back, "field 'mLmBack'");
    // ButterKnife's debouncing listener drops clicks that arrive while an earlier click is still
    // being handled. It then passes the view to onClick, which chooses its action from the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onClick'");
    target.mConfirmButton = finder.castView(view, R.id.confirm_button, "field 'mConfirmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_position, "field 'mStartPosition' and method 'onClick'");
    target.mStartPosition = finder.castView(view, R.id.start_position, "field 'mStartPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_position, "field 'mEndPosition' and method 'onClick'");
    target.mEndPosition = finder.castView(view, R.id.end_position, "field 'mEndPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.latest_depart_time, "field 'mLatestDepartTime' and method 'onClick'");
    target.mLatestDepartTime = finder.castView(view, R.id.latest_depart_time, "field 'mLatestDepartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // These views are bound only so their fields can be read, and they get no listener. This
    // matches their absence from the id list on onClick.
    view = finder.findRequiredView(source, R.id.remain_seating, "field 'mRemainSeating'");
    target.mRemainSeating = finder.castView(view, R.id.remain_seating, "field 'mRemainSeating'");
    view = finder.findRequiredView(source, R.id.ticket_rates_of_route, "field 'mTicketRatesOfRoute'");
    target.mTicketRatesOfRoute = finder.castView(view, R.id.ticket_rates_of_route, "field 'mTicketRatesOfRoute'");
    view = finder.findRequiredView(source, R.id.comment_route, "field 'mCommentRoute'");
    target.mCommentRoute = finder.castView(view, R.id.comment_route, "field 'mCommentRoute'");
    view = finder.findRequiredView(source, R.id.begin_address, "field 'mBeginAddress' and method 'onClick'");
    target.mBeginAddress = finder.castView(view, R.id.begin_address, "field 'mBeginAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_address, "field 'mEndAddress' and method 'onClick'");
    target.mEndAddress = finder.castView(view, R.id.end_address, "field 'mEndAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_position_list_layout, "field 'mCommonPositionListLayout'");
    target.mCommonPositionListLayout = finder.castView(view, R.id.common_position_list_layout, "field 'mCommonPositionListLayout'");
    view = finder.findRequiredView(source, R.id.position_in_common_use, "field 'mPositionInCommonUse'");
    target.mPositionInCommonUse = finder.castView(view, R.id.position_in_common_use, "field 'mPositionInCommonUse'");
  }

  /**
   * Clears exactly the fields that bind assigned. A view added to bind needs a matching null here,
   * or the target keeps the old view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLmBack = null;
    target.mConfirmButton = null;
    target.mStartPosition = null;
    target.mEndPosition = null;
    target.mLatestDepartTime = null;
    target.mRemainSeating = null;
    target.mTicketRatesOfRoute = null;
    target.mCommentRoute = null;
    target.mBeginAddress = null;
    target.mEndAddress = null;
    target.mCommonPositionListLayout = null;
    target.mPositionInCommonUse = null;
  }
}
