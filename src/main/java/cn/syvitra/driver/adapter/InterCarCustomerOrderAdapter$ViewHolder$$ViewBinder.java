/*
 * Binds an InterCarCustomerOrderAdapter row holder to its layout. bind looks up nine required
 * views by id and casts each into the matching holder field: the customer name, the start and end
 * addresses, the passenger count, the remark, the delete icon, the confirm button, the bottom
 * layout and the call icon. unbind sets the same nine fields back to null.
 */
package cn.syvitra.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class InterCarCustomerOrderAdapter$ViewHolder$$ViewBinder<T extends InterCarCustomerOrderAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup passes a description of the target field for the finder to report with.
        // castView converts the found View to the field's declared type, such as ImageView for the
        // delete and call icons and RelativeLayout for the bottom bar.
        view = finder.findRequiredView(source, R.id.customer_name_view, "field 'mCustomerNameView'");
        target.mCustomerNameView = finder.castView(view, R.id.customer_name_view, "field 'mCustomerNameView'");
        view = finder.findRequiredView(source, R.id.start_position_view, "field 'mStartPositionView'");
        target.mStartPositionView = finder.castView(view, R.id.start_position_view, "field 'mStartPositionView'");
        view = finder.findRequiredView(source, R.id.end_position_view, "field 'mEndPositionView'");
        target.mEndPositionView = finder.castView(view, R.id.end_position_view, "field 'mEndPositionView'");
        view = finder.findRequiredView(source, R.id.number_of_bus, "field 'mNumberOfBus'");
        target.mNumberOfBus = finder.castView(view, R.id.number_of_bus, "field 'mNumberOfBus'");
        view = finder.findRequiredView(source, R.id.remark_view, "field 'mRemarkView'");
        target.mRemarkView = finder.castView(view, R.id.remark_view, "field 'mRemarkView'");
        view = finder.findRequiredView(source, R.id.delete_view, "field 'mDeleteView'");
        target.mDeleteView = finder.castView(view, R.id.delete_view, "field 'mDeleteView'");
        view = finder.findRequiredView(source, R.id.confirm_order_button, "field 'mConfirmOrderButton'");
        target.mConfirmOrderButton = finder.castView(view, R.id.confirm_order_button, "field 'mConfirmOrderButton'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
        view = finder.findRequiredView(source, R.id.call_car_view, "field 'mCallCarView'");
        target.mCallCarView = finder.castView(view, R.id.call_car_view, "field 'mCallCarView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing has to cover every field bound above; otherwise a released holder would still
        // point at the old row's views.
        target.mCustomerNameView = null;
        target.mStartPositionView = null;
        target.mEndPositionView = null;
        target.mNumberOfBus = null;
        target.mRemarkView = null;
        target.mDeleteView = null;
        target.mConfirmOrderButton = null;
        target.mBottomLayout = null;
        target.mCallCarView = null;
    }
}
