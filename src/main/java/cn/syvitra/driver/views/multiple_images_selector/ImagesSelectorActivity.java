/*
 * Shows a three-column grid of MediaStore images for picking. onCreate reads the limits from the
 * intent and builds the views in code, then loads the list once read permission is held, asking
 * for it first where needed. Taps toggle paths in mSelected, whose order gives the numbers drawn
 * on the cells and the order of the returned list. The camera cell inserts an empty MediaStore
 * entry, lets a camera app fill it, and finishes with the new photo added. Thumbnails are decoded
 * one at a time on a background thread and kept in a cache keyed by path and bounded by memory.
 */
package cn.syvitra.driver.views.multiple_images_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lets the user pick images from the device's MediaStore, newest first, or take a new photo.
 * Extras: "selector_max_image_number" (int, default 9), "selector_min_image_size" (bytes, smaller
 * images are not listed), "selector_show_camera" (boolean, a camera cell first) and
 * "selector_initial_selected_list" (String paths picked at start). "完成" returns RESULT_OK with
 * the picked paths as the String ArrayList extra "selector_results".
 */
public class ImagesSelectorActivity extends Activity {

    /**
     * Extra key under which the picked paths are returned to the caller.
     */
    public static final String SELECTOR_RESULTS = "selector_results";

    /**
     * Request codes that route the camera result to onActivityResult and the permission answer to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    /**
     * The most images that can be picked; a value of 1 makes a new pick replace the old one
     * instead of adding to it.
     */
    private int mMaxNumber;
    /**
     * Lower size bound in bytes, passed to the MediaStore query; 0 lists every image.
     */
    private long mMinSize;
    private boolean mShowCamera;
    /**
     * Picked paths in the order they were picked, possibly starting with the caller's initial
     * list; this is exactly what finishWithResult returns.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * All listed image paths, newest first, refilled by loadImages; when the camera cell is shown,
     * adapter positions are one higher than indexes here.
     */
    private final ArrayList<String> mImages = new ArrayList<>();

    private TextView mConfirm;
    private ImageAdapter mAdapter;
    /**
     * Content Uri of the entry made for a pending photo, null when no photo is pending; it is kept
     * in the saved state because this activity may be recreated while the camera app runs.
     */
    private Uri mCameraUri;

    /**
     * A single thread decodes thumbnails one after another; results go back to the main thread
     * through mHandler.
     */
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LruCache<String, Bitmap> mThumbnails;
    /**
     * One third of the screen width: the height of each cell and the target size for decoding.
     */
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxNumber = intent.getIntExtra("selector_max_image_number", 9);
        // Read with getIntExtra, so the caller must pass this extra as an int.
        mMinSize = intent.getIntExtra("selector_min_image_size", 0);
        mShowCamera = intent.getBooleanExtra("selector_show_camera", false);
        ArrayList<String> initial = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (initial != null) {
            mSelected.addAll(initial);
        }
        // Restores the pending photo's Uri so that onActivityResult can still find it after
        // recreation.
        if (savedInstanceState != null) {
            String cameraUri = savedInstanceState.getString("cameraUri");
            mCameraUri = cameraUri == null ? null : Uri.parse(cameraUri);
        }

        // The cache may hold one eighth of the heap limit; sizeOf counts each Bitmap's bytes so
        // both sides are in bytes, e.g. a 256 MB limit allows 32 MB of thumbnails.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        mThumbnails = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        // The content view must exist before updateConfirm runs, because updateConfirm writes to
        // mConfirm, which buildContentView creates.
        setContentView(buildContentView());
        updateConfirm();

        // Below Android 6 permissions are granted at install, so the list loads at once; otherwise
        // loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(readPermission()) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{readPermission()}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    private static String readPermission() {
        // Android 13 and later split media access, so images need READ_MEDIA_IMAGES there and
        // READ_EXTERNAL_STORAGE on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private View buildContentView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        TextView back = barText("返回");
        TextView title = barText("选择图片");
        mConfirm = barText("完成");
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        bar.addView(title, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        bar.addView(mConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        root.addView(bar);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with no data, so the caller receives no paths.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera cell is shown it takes position 0 and every image sits one
                // position higher; getItem maps the position back to an index in mImages.
                if (mShowCamera && position == 0) {
                    openCamera();
                } else {
                    toggle((String) mAdapter.getItem(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Reads the images of at least the minimum size from MediaStore, newest first.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The size bound is a bound query parameter, and sorting by DATE_ADDED DESC puts the
        // newest images first; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + " >= ?",
                new String[]{String.valueOf(mMinSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The list is cleared before filling, so a second load does not duplicate entries.
        mImages.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    mImages.add(path);
                }
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on a picked image unpicks it; otherwise the image is added unless the limit is
     * reached, e.g. with a limit of 3 and three picked, a fourth tap only shows the toast.
     */
    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mMaxNumber == 1) {
            // With room for one image, a new pick replaces the old one.
            mSelected.clear();
            mSelected.add(path);
        } else if (mSelected.size() >= mMaxNumber) {
            Toast.makeText(this, "最多只能选择" + mMaxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        // Every change refreshes the count and redraws the grid, since removing an earlier pick
        // shifts the numbers shown on later ones.
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        // Shows picked over limit, e.g. "完成(2/9)"; with nothing picked the button is disabled and
        // drawn at half opacity.
        mConfirm.setText("完成(" + mSelected.size() + "/" + mMaxNumber + ")");
        mConfirm.setEnabled(!mSelected.isEmpty());
        mConfirm.setAlpha(mSelected.isEmpty() ? 0.5f : 1f);
    }

    /**
     * The photo is written straight into MediaStore, so no file Uri leaves the app.
     */
    private void openCamera() {
        // At the limit a new photo is refused, except when the limit is 1, where the photo
        // replaces the current pick.
        if (mSelected.size() >= mMaxNumber && mMaxNumber != 1) {
            Toast.makeText(this, "最多只能选择" + mMaxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Creates the empty entry that the camera app writes into; its Uri is kept so the photo
        // can be read back, or the entry deleted if nothing is taken.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mCameraUri == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no camera app available, the empty entry is removed again and the pending Uri
            // is cleared.
            getContentResolver().delete(mCameraUri, null, null);
            mCameraUri = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and results that arrive when no photo is pending.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Reads back the file path of the new entry, because the result list holds paths
            // rather than Uris.
            Cursor cursor = getContentResolver().query(mCameraUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            String path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            if (path != null) {
                if (mMaxNumber == 1) {
                    mSelected.clear();
                }
                mSelected.add(path);
                // A photo taken ends the activity at once, with the photo added to the picks.
                finishWithResult();
            }
        } else {
            // Nothing was taken: drop the empty entry made for the photo.
            getContentResolver().delete(mCameraUri, null, null);
        }
        // Cleared in every case, so a later result cannot reuse this entry.
        mCameraUri = null;
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putStringArrayListExtra(SELECTOR_RESULTS, mSelected);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Only the first answer is checked because only one permission is requested; if it is
        // denied, the grid shows no images, only the camera cell when enabled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraUri != null) {
            outState.putString("cameraUri", mCameraUri.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the decoder thread's work queue once the activity is destroyed.
        mDecoder.shutdownNow();
    }

    /**
     * Decodes a thumbnail about one cell wide off the main thread and puts it on the cell still
     * showing that path.
     */
    private void loadThumbnail(final ImageView imageView, final String path) {
        // The tag records which path this possibly recycled ImageView should now show; a decode
        // that finishes late compares against it before setting its bitmap.
        imageView.setTag(path);
        Bitmap cached = mThumbnails.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared first, so a recycled cell does not keep showing its previous image while the new
        // one decodes.
        imageView.setImageBitmap(null);
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image's dimensions and decodes no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Doubles the sample size while halving once more would still leave both sides at
                // least one cell wide; e.g. 4000x3000 with a 360 px cell gives sample 8, about
                // 500x375, because the next step would give a width of 250.
                while (options.outWidth / (sample * 2) >= mCellSize && options.outHeight / (sample * 2) >= mCellSize) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A file that cannot be decoded leaves its cell blank.
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is written here on the main thread, the same thread where
                        // loadThumbnail reads it.
                        mThumbnails.put(path, bitmap);
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private class ImageAdapter extends BaseAdapter {

        private int offset() {
            return mShowCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mImages.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : mImages.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell;
            if (convertView == null) {
                cell = new Cell();
                FrameLayout frame = new FrameLayout(ImagesSelectorActivity.this);
                // Each cell is one third of the screen width tall, matching the three columns, so
                // cells are close to square.
                frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                cell.image = new ImageView(ImagesSelectorActivity.this);
                cell.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(cell.image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cell.label = new TextView(ImagesSelectorActivity.this);
                cell.label.setGravity(Gravity.CENTER);
                cell.label.setTextColor(Color.WHITE);
                frame.addView(cell.label, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frame.setPadding(2, 2, 2, 2);
                convertView = frame;
                // The Cell holder is kept on the view's tag so a recycled view skips rebuilding;
                // the inner ImageView's tag separately holds the path it shows.
                convertView.setTag(cell);
            } else {
                cell = (Cell) convertView.getTag();
            }

            if (position < offset()) {
                // Clearing the image tag makes any decode still running for this recycled cell
                // skip it.
                cell.image.setTag(null);
                cell.image.setImageBitmap(null);
                cell.image.setBackgroundColor(Color.parseColor("#555555"));
                cell.label.setText("拍照");
                cell.label.setTextSize(16);
                cell.label.setBackground(null);
                return convertView;
            }
            String path = (String) getItem(position);
            cell.image.setBackgroundColor(Color.parseColor("#DDDDDD"));
            loadThumbnail(cell.image, path);
            // The position in mSelected gives the number shown on the cell, counting from 1.
            int index = mSelected.indexOf(path);
            if (index >= 0) {
                // A picked image is dimmed and shows its order in the selection.
                cell.label.setText(String.valueOf(index + 1));
                cell.label.setTextSize(24);
                GradientDrawable mark = new GradientDrawable();
                mark.setColor(Color.parseColor("#801E88E5"));
                mark.setStroke(6, Color.parseColor("#1E88E5"));
                cell.label.setBackground(mark);
            } else {
                cell.label.setText("");
                cell.label.setBackground(null);
            }
            return convertView;
        }
    }

    /**
     * Holds the image and the overlay label of one grid cell, so recycled views can be updated
     * without rebuilding them.
     */
    private static class Cell {
        ImageView image;
        TextView label;
    }
}
