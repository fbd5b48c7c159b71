/*
 * Binds six fare input fields of ConfirmArriveActivity to its one afterTextChanged method. Each
 * field is looked up as required, cast to TextView and given a TextWatcher whose only non-empty
 * callback forwards the edited text. Because all six fields report to the same target method, it
 * receives the Editable but not which view changed. Bind should run once per inflated layout,
 * since a second bind on the same views adds a second watcher per field and doubles every call.
 */
package cn.syvitra.driver.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

/**
 * Wires afterTextChanged to the six fare fields. The activity has no bound fields, so unbind has
 * nothing to clear and the watchers stay attached to the views.
 */
public class ConfirmArriveActivity$$ViewBinder<T extends ConfirmArriveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming afterTextChanged when the id is absent from the
    // layout, so all six ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.others_charge, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // The before and on-change callbacks stay empty, so only the settled text after each edit is
      // passed on.
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        // Fires on every keystroke and also on a programmatic setText, including when the activity
        // itself fills these fields.
        target.afterTextChanged(p0);
      }
    });
    // The local view is reused for each field, but the watchers capture only target, so reusing it
    // is harmless.
    view = finder.findRequiredView(source, R.id.distance, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.afterTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toll_charge, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.afterTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parking_charge, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.afterTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.duration, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.afterTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cleaning_charge, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(
        Editable p0
      ) {
        target.afterTextChanged(p0);
      }
    });
  }

  /**
   * Nothing is released, so the watchers keep a reference to the target for as long as the views
   * live.
   */
  @Override public void unbind(T target) {
  }
}
