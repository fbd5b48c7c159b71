/*
 * Binds DriverNewsActivity's back TextView and news ListView, and routes back clicks to onClick
 * through a debouncing listener; unbind sets both fields back to null.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class DriverNewsActivity$$ViewBinder<T extends DriverNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the binding when the id is missing from the layout, and the
    // description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.lm_back, "field 'mLmBack' and method 'onClick'");
    target.mLmBack = finder.castView(view, R.id.lm_back, "field 'mLmBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNewsListView = finder.castView(finder.findRequiredView(source, R.id.news_list_view, "field 'mNewsListView'"), R.id.news_list_view, "field 'mNewsListView'");
  }

  @Override
  public void unbind(T target) {
    target.mLmBack = null;
    target.mNewsListView = null;
  }
}
