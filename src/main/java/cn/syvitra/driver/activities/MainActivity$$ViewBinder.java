/*
 * Wires MainActivity to its layout. bind assigns the main_person view to mMainPerson and gives
 * both main_person and main_notice a DebouncingOnClickListener that forwards to target.onClick;
 * unbind clears the field. main_notice gets only the listener and no field. The debouncing
 * listener ignores a click that arrives before the previous one has been handled.
 */
package cn.syvitra.driver.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syvitra.driver.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_person, "field 'mMainPerson' and method 'onClick'");
        target.mMainPerson = finder.castView(view, R.id.main_person, "field 'mMainPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.main_notice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
    @Override
    public void unbind(T target) {
        target.mMainPerson = null;
    }
}
