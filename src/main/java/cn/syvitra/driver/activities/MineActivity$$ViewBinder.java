/*
 * Connects MineActivity's views to its fields and its click handler, and drops the field
 * references when unbound. bind looks up each view by id in source and casts it into the matching
 * target field. For the clickable ids it also installs a listener that forwards to target.onClick,
 * and unbind clears the eight stored fields. ButterKnife.bind(this) in MineActivity.onCreate
 * drives this, so the layout must already be set by then.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class MineActivity$$ViewBinder<T extends MineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the given description when the id is absent
    // from the layout, so every id used here must exist in activity_mine.
    view = finder.findRequiredView(source, R.id.driverHeaderImage, "field 'driverHeaderImage'");
    target.driverHeaderImage = finder.castView(view, R.id.driverHeaderImage, "field 'driverHeaderImage'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    view = finder.findRequiredView(source, R.id.driver_no, "field 'driverNo'");
    target.driverNo = finder.castView(view, R.id.driver_no, "field 'driverNo'");
    view = finder.findRequiredView(source, R.id.the_inter_city_railway, "field 'theInterCityRailway' and method 'onClick'");
    target.theInterCityRailway = finder.castView(view, R.id.the_inter_city_railway, "field 'theInterCityRailway'");
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled, so a double tap does not start two requests or open two screens; all six listeners
    // funnel into the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userInfoBack, "field 'userInfoBack' and method 'onClick'");
    target.userInfoBack = finder.castView(view, R.id.userInfoBack, "field 'userInfoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType'");
    target.mCarType = finder.castView(view, R.id.car_type, "field 'mCarType'");
    // These four ids only carry a click handler and are stored in no field, so the view is looked
    // up for the listener and then not kept.
    view = finder.findRequiredView(source, R.id.driverHistoryOrder, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.driverRecharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.driverWallet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.systemSetting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight fields are nulled here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.driverHeaderImage = null;
    target.carNumber = null;
    target.driverName = null;
    target.driverPhone = null;
    target.driverNo = null;
    target.theInterCityRailway = null;
    target.userInfoBack = null;
    target.mCarType = null;
  }
}
