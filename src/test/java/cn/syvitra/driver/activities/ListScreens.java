package cn.syvitra.driver.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Small look-ups shared by the order list, intercity, message and leave screen tests. */
final class ListScreens {

    private ListScreens() {
    }

    /** The next screen the activity started, skipping BaseActivity's overlay-permission intents; null if none. */
    static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && !Intent.ACTION_DIAL.equals(next.getAction()));
        return next;
    }

    /** The list's own adapter, without the pull-to-refresh header and footer. */
    static Adapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
