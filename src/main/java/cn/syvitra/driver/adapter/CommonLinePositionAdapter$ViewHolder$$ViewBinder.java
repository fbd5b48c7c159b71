/*
 * Binds a CommonLinePositionAdapter row holder to its layout: bind looks up the required position
 * view and stores it in mPosition, and unbind clears that field again.
 */
package cn.syvitra.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class CommonLinePositionAdapter$ViewHolder$$ViewBinder<T extends CommonLinePositionAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
        target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    }

    @Override
    public void unbind(T target) {
        target.mPosition = null;
    }
}
