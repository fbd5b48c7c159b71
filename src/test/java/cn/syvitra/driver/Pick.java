package cn.syvitra.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.syvitra.driver.views.multiple_images_selector.ImagesSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the choosers forms open: image selector, bottom list, action sheet, date picker. */
public final class Pick {

    private Pick() {
    }

    /** An image on the device, saved through MediaStore, of the selector's minimum size (100 KB). */
    public static File image(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[120 * 1024]);
        }
        row.clear();
        row.put(MediaStore.Images.Media.SIZE, file.length());
        resolver.update(uri, row, null, null);
        return file;
    }

    /** Taps the photo view, picks the image in the selector it starts, hands the result back; returns the request code. */
    public static int photo(Activity form, int viewId, File picked) {
        form.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = Screen.nextForResult(form);
        assertEquals(ImagesSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, started.intent).setup().get();
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (picked.getPath().equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        Screen.click(selector.getWindow().getDecorView(), "完成(1/1)");
        shadowOf(form).receiveResult(started.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the selector is no next screen
        }
        return started.requestCode;
    }

    /** Picks a row of the BottomChoiceDialog shown under the tag. */
    public static void row(Activity activity, String tag, int position) {
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        find(dialog.getWindow().getDecorView(), ListView.class).performItemClick(null, position, 0);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Sets the year of the date picker just opened and confirms. */
    public static void year(int year) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(year);
        Screen.click(dialog.getWindow().getDecorView(), "确定");
    }

    /** The list in the action sheet shown last. */
    public static ListView sheet() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    /** Picks an item of the action sheet shown last. */
    public static void choose(int item) {
        ListView lv = sheet();
        lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
    }

    /** The first view of that type under a view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        all(view, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends View> void all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
