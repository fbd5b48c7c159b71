/*
 * Binds a DriverNewsAdapter row holder to its layout. bind finds the required title, time and
 * content views and assigns them to the holder's three fields. unbind nulls those same three
 * fields, so the holder no longer points at the row's views.
 */
package cn.syvitra.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syvitra.driver.R;

public class DriverNewsAdapter$ViewHolder$$ViewBinder<T extends DriverNewsAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_title, "field 'mNewsTitle'");
        target.mNewsTitle = finder.castView(view, R.id.news_title, "field 'mNewsTitle'");
        view = finder.findRequiredView(source, R.id.news_time, "field 'mNewsTime'");
        target.mNewsTime = finder.castView(view, R.id.news_time, "field 'mNewsTime'");
        view = finder.findRequiredView(source, R.id.news_content, "field 'mNewsContent'");
        target.mNewsContent = finder.castView(view, R.id.news_content, "field 'mNewsContent'");
    }

    @Override
    public void unbind(T target) {
        target.mNewsTitle = null;
        target.mNewsTime = null;
        target.mNewsContent = null;
    }
}
