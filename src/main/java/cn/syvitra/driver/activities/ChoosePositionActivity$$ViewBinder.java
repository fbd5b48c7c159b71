/*
 * Connects ChoosePositionActivity's view fields to the views in its layout and routes their events
 * back to the activity. bind looks each view up by id, fails if it is absent, casts it to the
 * field's type and attaches listeners that forward list taps, back clicks and text changes to the
 * matching activity methods. unbind clears the fields again.
 */
package cn.syvitra.driver.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class ChoosePositionActivity$$ViewBinder<T extends ChoosePositionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosePositionTitle, "field 'mChoosePositionTitle'");
    target.mChoosePositionTitle = finder.castView(view, R.id.choosePositionTitle, "field 'mChoosePositionTitle'");
    // Each lookup's message names the field and any method bound to it, and it is used in the
    // error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.PositionListView, "field 'mPositionListView' and method 'onItemClick'");
    target.mPositionListView = finder.castView(view, R.id.PositionListView, "field 'mPositionListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = finder.findRequiredView(source, R.id.choosePositionBack, "field 'mChoosePositionBack' and method 'onClick'");
    target.mChoosePositionBack = finder.castView(view, R.id.choosePositionBack, "field 'mChoosePositionBack'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // on the back view call onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.choosePosition, "field 'mChoosePosition' and method 'onTextChanged'");
    target.mChoosePosition = finder.castView(view, R.id.choosePosition, "field 'mChoosePosition'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence text,
        int start,
        int before,
        int count
      ) {
        target.onTextChanged(text, start, before, count);
      }

      // TextWatcher requires all three callbacks, but only onTextChanged is forwarded to the
      // activity.
      @Override public void beforeTextChanged(
        CharSequence text,
        int start,
        int count,
        int after
      ) {
      }

      @Override public void afterTextChanged(
        Editable editable
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.choosePositionLoading, "field 'mChoosePositionLoading'");
    target.mChoosePositionLoading = finder.castView(view, R.id.choosePositionLoading, "field 'mChoosePositionLoading'");
  }

  /**
   * Only the field references are cleared here; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mChoosePositionTitle = null;
    target.mPositionListView = null;
    target.mChoosePositionBack = null;
    target.mChoosePosition = null;
    target.mChoosePositionLoading = null;
  }
}
