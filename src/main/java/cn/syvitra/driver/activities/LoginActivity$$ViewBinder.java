/*
 * Connects LoginActivity's isAllowProtocol field to its view: bind finds the required view with id
 * is_allow_protocol in the source, casts it and assigns it, and unbind sets the field back to
 * null.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.is_allow_protocol, "field 'isAllowProtocol'");
        target.isAllowProtocol = finder.castView(view, R.id.is_allow_protocol, "field 'isAllowProtocol'");
    }
    @Override
    public void unbind(T target) {
        target.isAllowProtocol = null;
    }
}
