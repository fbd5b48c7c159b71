/*
 * Tests GoodsPhotoActivity's camera-then-crop flow under Robolectric. open() mounts external
 * storage, registers MediaScanner under the MediaStore authority and starts the activity with the
 * order extras. answer() then feeds a result back to whatever activity was started for result. The
 * happy path ends with a cropped bitmap written to a JPEG whose path is returned to the caller
 * with result code 1. The other tests check that a cancelled camera leaves nothing to hand back
 * and that a blocked photo folder stops the camera from being started at all.
 */
package cn.syvitra.driver.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The goods photo of a help-fetch / help-deliver order, started by the order screen as it starts it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPhotoActivityTest {

    /** The device's media scanner, which the platform asks about the camera's file Uri for apps of older targets. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every method name and argument alike with a bundle holding one image Uri (the
         * external images content Uri with "1" appended) under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as created; the rest give empty answers
         * (null cursors, types and Uris, zero rows changed), so call is the only method with an
         * effect.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Storage is marked mounted and the provider registered before setup(), because the camera
     * request is already pending once setup() returns, as the tests check right after open().
     */
    private static GoodsPhotoActivity open() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // nowPosition is the text the first test expects in camera_position; goodsPhotoType is 1
        // here, and the first test expects the file beginGoodsPhoto.jpeg.
        Intent intent = new Intent().putExtra("orderType", "OT00008").putExtra("orderState", "OS00004")
                .putExtra("nowPosition", "兰州西站").putExtra("nowTime", "2026-12-17 10:20").putExtra("goodsPhotoType", 1);
        return Robolectric.buildActivity(GoodsPhotoActivity.class, intent).setup().get();
    }

    /**
     * Takes the next activity started for result and fails on the wrong action; with nothing
     * started, started is null and reading its intent throws. The result is delivered as RESULT_OK
     * with the given data.
     */
    private static ShadowActivity.IntentForResult answer(GoodsPhotoActivity a, String action, Intent data) {
        ShadowActivity.IntentForResult started = Screen.nextForResult(a);
        assertEquals(action, started.intent.getAction());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started;
    }

    @Test
    public void photoIsTakenCroppedSavedAndHandedBack() {
        GoodsPhotoActivity a = open();
        assertEquals("兰州西站", Screen.text(a, R.id.camera_position));
        // The camera answers with an empty intent, so the picture must come from the crop step,
        // which returns a 60x30 ARGB bitmap under "data".
        answer(a, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
        answer(a, "com.android.camera.action.CROP", new Intent().putExtra("data", Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)));

        Screen.click(a, R.id.complete_button);
        // The code is 1, not Activity.RESULT_OK (-1), so callers must match on 1.
        assertEquals(1, shadowOf(a).getResultCode());
        File saved = new File(shadowOf(a).getResultIntent().getStringExtra("filePath"));
        assertEquals("beginGoodsPhoto.jpeg", saved.getName());
        assertTrue(saved.length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelledCameraCropsNothingAndHandsNothingBack() {
        GoodsPhotoActivity a = open();
        // RESULT_CANCELED with null data: no crop request must follow, and completing shows the
        // empty-file toast while the screen stays open.
        ShadowActivity.IntentForResult camera = Screen.nextForResult(a);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(Screen.nextForResult(a));

        Screen.click(a, R.id.complete_button);
        assertEquals("文件为空!", Screen.toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void noCameraWithoutAFileForThePhoto() throws Exception {
        // A file stands where the photo folder goes, so the folder cannot be made.
        File taken = new File(Environment.getExternalStorageDirectory() + "/zyzcx_driver ");
        // The parent is the external storage directory; it is created first so createNewFile can
        // succeed, and the assert makes sure the file is new rather than left over.
        taken.getParentFile().mkdirs();
        assertTrue(taken.createNewFile());
        // Opened only after the file exists, so the activity meets the blocked path while setting
        // up and shows its toast instead of starting the camera.
        GoodsPhotoActivity a = open();
        assertNull(Screen.nextForResult(a));
        assertEquals("无法创建照片文件", Screen.toast());
    }
}
