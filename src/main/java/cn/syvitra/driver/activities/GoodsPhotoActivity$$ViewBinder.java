/*
 * Connects a GoodsPhotoActivity to its layout. bind looks up six views by id and casts them into
 * the activity's @Bind fields. The back, retake and complete views get debounced click listeners
 * that all call the activity's single onClick, and unbind clears the same six fields.
 */
package cn.syvitra.driver.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class GoodsPhotoActivity$$ViewBinder<T extends GoodsPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each id here must
    // exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.goBack, "field 'mGoBack' and method 'onClick'");
    target.mGoBack = finder.castView(view, R.id.goBack, "field 'mGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSaveGoodsPhotoTitle = finder.castView(finder.findRequiredView(source, R.id.saveGoodsPhotoTitle, "field 'mSaveGoodsPhotoTitle'"), R.id.saveGoodsPhotoTitle, "field 'mSaveGoodsPhotoTitle'");
    view = finder.findRequiredView(source, R.id.goodsPhotoRightTitle, "field 'mGoodsPhotoRightTitle' and method 'onClick'");
    target.mGoodsPhotoRightTitle = finder.castView(view, R.id.goodsPhotoRightTitle, "field 'mGoodsPhotoRightTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGoodsImage = finder.castView(finder.findRequiredView(source, R.id.goodsImage, "field 'mGoodsImage'"), R.id.goodsImage, "field 'mGoodsImage'");
    target.mCameraPosition = finder.castView(finder.findRequiredView(source, R.id.camera_position, "field 'mCameraPosition'"), R.id.camera_position, "field 'mCameraPosition'");
    target.mCameraTime = finder.castView(finder.findRequiredView(source, R.id.camera_time, "field 'mCameraTime'"), R.id.camera_time, "field 'mCameraTime'");
    // The complete button gets a click listener but no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.complete_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mGoBack = null;
    target.mSaveGoodsPhotoTitle = null;
    target.mGoodsPhotoRightTitle = null;
    target.mGoodsImage = null;
    target.mCameraPosition = null;
    target.mCameraTime = null;
  }
}
