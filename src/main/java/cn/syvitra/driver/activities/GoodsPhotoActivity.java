/*
 * Takes a photo of goods with the system camera, crops it, shows it with the capture position and
 * time passed in by the caller, and returns the saved file's path. onCreate reads the intent
 * extras, resolves photoUri, replaces the StrictMode VM policy and opens the camera at once.
 * onActivityResult passes a successful shot to the crop activity, then decodes the crop, previews
 * it and rewrites it as a JPEG at photoUri's path, keeping the result in the file field. The
 * complete button returns that path under "filePath" with goodsPhotoType as the result code, and
 * the retake title reopens the camera.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.FileUtils;
import cn.syvitra.driver.utils.ImageUtils;
import cn.syvitra.driver.utils.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodsPhotoActivity extends BaseActivity {

    @Bind(R.id.goBack)
    TextView mGoBack;
    @Bind(R.id.saveGoodsPhotoTitle)
    TextView mSaveGoodsPhotoTitle;
    @Bind(R.id.goodsPhotoRightTitle)
    TextView mGoodsPhotoRightTitle;
    @Bind(R.id.goodsImage)
    ImageView mGoodsImage;
    @Bind(R.id.camera_position)
    TextView mCameraPosition;
    @Bind(R.id.camera_time)
    TextView mCameraTime;
    private String TAG = GoodsPhotoActivity.class.getSimpleName();

    private static final String SAVE_BEGIN_PIC_NAME = "beginGoodsPhoto.jpeg";
    /**
     * 装载发货拍照照片的文件夹
     */
    private static final String SAVE_DIRECTORY = "/zyzcx_driver ";
    // 用来标识请求照相功能的activity
    public static final int FLAG_PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Request code for the crop activity; onActivityResult switches on it and
     * FLAG_PHOTO_REQUEST_TAKEPHOTO.
     */
    public static final int FLAG_PHOTO_REQUEST_CUT = 3;

    /**
     * Last saved crop: assigned from saveBitmapFile in onActivityResult, null until then or after
     * a failed save, and read by the complete button.
     */
    private File file;
    //存放发货时候拍照图片
    private File beginGoodsPhoto;
    private Uri photoUri;
    /**
     * The crop activity is told to write here; onActivityResult decodes from it when the result
     * carries no inline bitmap.
     */
    private Uri uritempFile;
    //向后传递的订单状态和路径
    private String orderState;
    private String orderType;
    private String nowTime;
    private String nowPosition;
    /**
     * Returned as the result code; 1 when the caller passed no "goodsPhotoType" extra.
     */
    private int goodsPhotoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_photo);
        ButterKnife.bind(this);

        setTextViewTypeface(mGoBack);

        // Order matters: intent extras are read first, and photoUri must be set before the camera
        // opens, because the camera writes to it and saveBitmapFile later overwrites it. If
        // initPhotoUri fails, photoUri stays null and the camera is not opened.
        initView();

        // 初始化图片保存路径
        initPhotoUri();
        // 放宽文件Uri暴露检查
        initPhotoError();
        //调取相机
        openCameraActivity();
    }

    private void initPhotoError() {
        // android 7.0系统解决拍照的问题
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initView() {
        //标题名称
        mSaveGoodsPhotoTitle.setText("物件拍照");
        mGoodsPhotoRightTitle.setText("重拍");
        //获取外面传递过来的路径，状态和时间
        Intent intent = getIntent();
        orderType = intent.getStringExtra("orderType");
        orderState = intent.getStringExtra("orderState");
        nowPosition = intent.getStringExtra("nowPosition");
        nowTime = intent.getStringExtra("nowTime");
        goodsPhotoType = intent.getIntExtra("goodsPhotoType", 1);
        //设置显示
        mCameraPosition.setText(nowPosition);
        mCameraTime.setText(nowTime);
    }

    @OnClick({R.id.complete_button, R.id.goodsPhotoRightTitle, R.id.goBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goBack://返回
                finish();
                break;
            case R.id.goodsPhotoRightTitle://重拍
                openCameraActivity();
                break;
            case R.id.complete_button: //完成，保存之前拍的图片
                // file is null before any crop has been saved or after the last save failed, so
                // completing needs a successful crop first.
                if (file == null) {
                    Toast.makeText(GoodsPhotoActivity.this, "文件为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("filePath", file.getPath());
                // The result code is goodsPhotoType rather than RESULT_OK, and the path travels as
                // the "filePath" extra.
                setResult(goodsPhotoType, intent);
                finish();
                break;
        }
    }

    private void initPhotoUri() {
        try {
            // Called once in onCreate, so the camera, the crop input and saveBitmapFile all use
            // this one URI for every shot, retakes included.
            photoUri = FileUtils.getUriByFileDirAndFileName(SAVE_DIRECTORY, SAVE_BEGIN_PIC_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //调起相机
    private void openCameraActivity() {
        //先检查SD卡是否存在
        if (!FileUtils.hasSdcard()) {
            showToast("没有找到SD卡，请检查SD卡是否接触良好");
            return;
        }
        if (photoUri == null) {
            showToast("无法创建照片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //"android.media.action.IMAGE_CAPTURE"
        // 0:自动对焦后拍照 1:手动对焦后拍照 2:直接拍照（静止）
        intent.putExtra("camerasensortype", 2);
        // 自动对焦
        intent.putExtra("autofocus", true);
        // 全屏
        intent.putExtra("fullScreen", true);
        // 隐藏相机按键图标
        intent.putExtra("showActionIcons", false);
        //设置图像存储地址   不设置的话默认返回缩略图
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, FLAG_PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity to write a JPEG to uritempFile instead of returning data. Output
        // width is the value ScreenUtils.getScreenHeight gives and height is half of it, e.g. 1920
        // gives 1920 by 960.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // 设置裁剪图画宽高比
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 0.99);
        // 裁剪图画大小
        intent.putExtra("outputX", ScreenUtils.getScreenHeight(this, 0));
        intent.putExtra("outputY", ScreenUtils.getScreenHeight(this, 0) / 2);

        //不通过data返回图片
        intent.putExtra("return-data", false);

        // A fixed path at the root of external storage, so each crop overwrites the previous
        // small.jpg.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, FLAG_PHOTO_REQUEST_CUT);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to photoUri's path, replacing the camera's
     * original there; returns that file, or null for a null bitmap or on IOException.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(photoUri.getPath());  //将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case FLAG_PHOTO_REQUEST_TAKEPHOTO:
                Log.v("result", "拍照");
                // Only a photo taken goes into cropping the file at photoUri.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(photoUri, 600);
                }
                break;

            // 取得裁剪后的图片
            case FLAG_PHOTO_REQUEST_CUT:
                // Without a data intent nothing is decoded, and the preview and file field keep
                // their previous values.
                if (data == null) {
                    return;
                } else {
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = null;
                    // An image returned inline under "data" is used directly; otherwise it is
                    // decoded from uritempFile, and any exception there leaves bitmap null.
                    if (extras != null && extras.getParcelable("data") != null) {
                        bitmap = extras.getParcelable("data");
                    } else {
                        try {
                            // 尝试按路径读取图片
                            bitmap = BitmapFactory.decodeStream(GoodsPhotoActivity.this.getContentResolver().openInputStream(uritempFile));
                        } catch (Exception e) {
                            Log.v("exception", e.toString());
                        }
                    }

                    // A null bitmap shows the default goods image with a reflection, but
                    // saveBitmapFile then returns null, so file becomes null and the empty-file
                    // toast follows.
                    if (bitmap == null) {
                        Bitmap defaultBitamp = ImageUtils.drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.default_goods_photo));
                        mGoodsImage.setImageBitmap(ImageUtils.toReflectionBitmap(defaultBitamp));
                    } else {
                        mGoodsImage.setImageBitmap(bitmap);
                    }

                    // 保存bitmap为图片
                    file = saveBitmapFile(bitmap);
                    if (file == null) {
                        Toast.makeText(GoodsPhotoActivity.this, "文件为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!file.exists()) {
                        Toast.makeText(GoodsPhotoActivity.this, "文件不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit is 5 * 1024 * 1024 = 5 242 880 bytes.
                    if (file.length() > 5 * 1024 * 1024L) {
                        Toast.makeText(GoodsPhotoActivity.this, "图片不能超过5M！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.v("result", "接收处理返回的图片结果==" + file.length());
                }
                break;
        }
    }
}
