/*
 * Connects the settings screen's layout to its activity. bind looks up each required view in the
 * source by id, stores the cast view in the matching target field, and routes clicks from the
 * clickable views into the activity's single onClick, which dispatches by view id. unbind clears
 * the same fields so the activity no longer holds the views. bind must run after the layout is set
 * on the source, because every lookup here is a required one.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field and method that need the view; the
   * finder uses it in the error it raises when a required view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userInfoBack, "field 'userInfoBack' and method 'onClick'");
    target.userInfoBack = finder.castView(view, R.id.userInfoBack, "field 'userInfoBack'");
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled, so one quick double tap cannot open two dialogs; every listener here forwards to
    // the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.userInfoModifyPassword, "field 'userInfoModifyPassword' and method 'onClick'");
    target.userInfoModifyPassword = finder.castView(view, R.id.userInfoModifyPassword, "field 'userInfoModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.userInfoCancelAccount, "field 'userInfoCancelAccount' and method 'onClick'");
    target.userInfoCancelAccount = finder.castView(view, R.id.userInfoCancelAccount, "field 'userInfoCancelAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.change_text_size, "field 'change_text_size' and method 'onClick'");
    target.change_text_size = finder.castView(view, R.id.change_text_size, "field 'change_text_size'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The cache and cache-size views are bound to fields only and get no click listener, so taps
    // on them do nothing through this binder.
    view = finder.findRequiredView(source, R.id.empty_cache, "field 'empty_cache'");
    target.empty_cache = finder.castView(view, R.id.empty_cache, "field 'empty_cache'");
    view = finder.findRequiredView(source, R.id.catch_size, "field 'catch_size'");
    target.catch_size = finder.castView(view, R.id.catch_size, "field 'catch_size'");
    view = finder.findRequiredView(source, R.id.about_ours_layout, "field 'mAboutOursLayout' and method 'onClick'");
    target.mAboutOursLayout = finder.castView(view, R.id.about_ours_layout, "field 'mAboutOursLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.resetTelephone, "field 'resetTelephone' and method 'onClick'");
    target.resetTelephone = finder.castView(view, R.id.resetTelephone, "field 'resetTelephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.otherDrivers, "field 'otherDrivers' and method 'onClick'");
    target.otherDrivers = finder.castView(view, R.id.otherDrivers, "field 'otherDrivers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Like the two cache views, myAddress is a field with no listener.
    view = finder.findRequiredView(source, R.id.myAddress, "field 'myAddress'");
    target.myAddress = finder.castView(view, R.id.myAddress, "field 'myAddress'");
    // exit_app, running_config and the agreement view are the reverse case: they get a listener
    // but no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.exit_app, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.running_config, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement_and_privacy_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the ten fields assigned in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.userInfoBack = null;
    target.userInfoModifyPassword = null;
    target.userInfoCancelAccount = null;
    target.change_text_size = null;
    target.empty_cache = null;
    target.catch_size = null;
    target.mAboutOursLayout = null;
    target.resetTelephone = null;
    target.otherDrivers = null;
    target.myAddress = null;
  }
}
