/*
 * Connects PopDialogActivity's view fields and click handling to its inflated layout. bind looks
 * up each view by its R.id in source through the Finder, casts it to the field's type and stores
 * it on target. The two clickable views, closeImage and robOrder, also get a listener that
 * forwards to target.onClick. unbind sets all fifteen fields back to null, so it has to mirror
 * every assignment in bind, and the activity's ButterKnife.bind(this) call must come after
 * setContentView so the views exist.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PopDialogActivity$$ViewBinder<T extends cn.syvitra.driver.activities.PopDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call has to stay
        // directly after the lookup of the view it targets.
        View view;
        // findRequiredView throws when the layout lacks the id, and the quoted text names the
        // field and method in that error, so a missing view stops binding at that point rather
        // than leaving the field null.
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.closeImage, "field 'closeImage' and method 'onClick'");
        target.closeImage = finder.castView(view, cn.syvitra.driver.R.id.closeImage, "field 'closeImage'");
        // ButterKnife's debouncing listener drops a click that follows another before the main
        // thread re-enables clicks, so a fast double tap reaches onClick once; the same guard also
        // covers robOrder's listener.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View p0) {
                    // The activity's onClick switches on the view id, so both listeners can share
                    // this one method.
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.orderStartPosition, "field 'orderStartPosition'");
        target.orderStartPosition = finder.castView(view, cn.syvitra.driver.R.id.orderStartPosition, "field 'orderStartPosition'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.orderEndPosition, "field 'orderEndPosition'");
        target.orderEndPosition = finder.castView(view, cn.syvitra.driver.R.id.orderEndPosition, "field 'orderEndPosition'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.orderEstimateDistance, "field 'orderEstimateDistance'");
        target.orderEstimateDistance = finder.castView(view, cn.syvitra.driver.R.id.orderEstimateDistance, "field 'orderEstimateDistance'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.pushOrderPredictTime, "field 'pushOrderPredictTime'");
        target.pushOrderPredictTime = finder.castView(view, cn.syvitra.driver.R.id.pushOrderPredictTime, "field 'pushOrderPredictTime'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.orderType, "field 'orderType'");
        target.orderType = finder.castView(view, cn.syvitra.driver.R.id.orderType, "field 'orderType'");
        // robOrder is the second click target; its forwarded click starts the grab request in the
        // activity.
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.robOrder, "field 'robOrder' and method 'onClick'");
        target.robOrder = finder.castView(view, cn.syvitra.driver.R.id.robOrder, "field 'robOrder'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View p0) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.dispatch_fee, "field 'mDispatchFee'");
        target.mDispatchFee = finder.castView(view, cn.syvitra.driver.R.id.dispatch_fee, "field 'mDispatchFee'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.contentRoot, "field 'mContentRoot'");
        target.mContentRoot = finder.castView(view, cn.syvitra.driver.R.id.contentRoot, "field 'mContentRoot'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.predict_distance, "field 'mPredictDistance'");
        target.mPredictDistance = finder.castView(view, cn.syvitra.driver.R.id.predict_distance, "field 'mPredictDistance'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.mMapView, "field 'mMapView'");
        target.mMapView = finder.castView(view, cn.syvitra.driver.R.id.mMapView, "field 'mMapView'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.order_comment, "field 'mOrderComment'");
        target.mOrderComment = finder.castView(view, cn.syvitra.driver.R.id.order_comment, "field 'mOrderComment'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.dispatch_layout, "field 'mDispatchLayout'");
        target.mDispatchLayout = finder.castView(view, cn.syvitra.driver.R.id.dispatch_layout, "field 'mDispatchLayout'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.reasignment_layout, "field 'mReasignmentLayout'");
        target.mReasignmentLayout = finder.castView(view, cn.syvitra.driver.R.id.reasignment_layout, "field 'mReasignmentLayout'");
        view = finder.findRequiredView(source, cn.syvitra.driver.R.id.reasignment_fee, "field 'mReasignmentFee'");
        target.mReasignmentFee = finder.castView(view, cn.syvitra.driver.R.id.reasignment_fee, "field 'mReasignmentFee'");
    }

    /**
     * Only the activity's references are cleared here; the click listeners set in bind stay on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.closeImage = null;
        target.orderStartPosition = null;
        target.orderEndPosition = null;
        target.orderEstimateDistance = null;
        target.pushOrderPredictTime = null;
        target.orderType = null;
        target.robOrder = null;
        target.mDispatchFee = null;
        target.mContentRoot = null;
        target.mPredictDistance = null;
        target.mMapView = null;
        target.mOrderComment = null;
        target.mDispatchLayout = null;
        target.mReasignmentLayout = null;
        target.mReasignmentFee = null;
    }
}
