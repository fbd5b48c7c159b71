/*
 * Common base for the app's screens. onCreate picks a text-size theme from a stored setting,
 * registers the activity with AppManager, asks for overlay permission or shows a GPS prompt,
 * creates one speech synthesizer shared through a static field, and opens the
 * "ApplicationVariable" preferences that the instance put and get helpers use. Those helpers need
 * onCreate to have run, because preferences and editor are null before it. The static helpers read
 * preferences through a Context or SharedPreferenceUtil, so they work without an activity
 * instance. The volume keys are taken over to drive the music stream, which is the stream the
 * synthesizer plays on.
 */
package cn.syvitra.driver.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.FileUtils;
import cn.syvitra.driver.utils.FontManager;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.views.multiple_images_selector.ImagesSelectorActivity;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Because this is static, the first activity to run initVoice creates the synthesizer and
     * every later activity reuses it; startSpeaking is static for the same reason.
     */
    public static SpeechSynthesizer mTts;
    /**
     * This is getSimpleName of the runtime class, so in a subclass it holds the subclass's name;
     * initGPS compares it with "StartActivity".
     */
    private String className = getClass().getSimpleName();
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set in onCreate; the volume-key handlers use it, so they depend on onCreate having run.
     */
    AudioManager audioManager;
    /**
     * Request code for the overlay-permission settings screen that getDialogPermission launches.
     */
    private static final int REQUEST_OVERLAY = 4444;

    @Override
    @SuppressLint({"CommitPrefEdits", "InlinedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int textSizeWhich = SharedPreferenceUtil.getInt(BaseActivity.this, "textsize");
        // Stored values -1 and 3 both select the large theme, 2 selects the medium one, and any
        // other value, such as 1, selects the small one. setTheme runs before setContentView so
        // the layout is inflated with the chosen theme.
        if (textSizeWhich == -1 || textSizeWhich == 3)
            setTheme(R.style.Theme_Large);
        else if (textSizeWhich == 2)
            setTheme(R.style.Theme_Medium);
        else
            setTheme(R.style.Theme_Small);
        setContentView(R.layout.activity_base);
        AppManager.getAppManager().addActivity(this);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        getDialogPermission();
        initVoice();
        preferences = getSharedPreferences("ApplicationVariable", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The flag is set on the window's own attributes object, which makes the status bar
        // translucent on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void getDialogPermission() {
        // From Marshmallow on, this only launches the overlay-permission settings when the
        // permission is missing and never reaches initGPS. Below Marshmallow it goes straight to
        // initGPS.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            }
        } else {
            initGPS();
        }
    }

    private void initVoice() {
        // The static null check means the synthesizer is created and configured once, even though
        // every activity's onCreate calls this.
        if (mTts == null) {
            // 初始化合成对象
            mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
            // 设置参数
            setParam();
        }

    }

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Returns whatever the synthesizer's startSpeaking returns, or 0 when mTts is still null, so a
     * 0 alone does not show that speech began.
     */
    public static int startSpeaking(String message) {
        if (mTts != null) {
            return mTts.startSpeaking(message, mTtsListener);
        }
        return 0;
    }

    /**
     * Like mTts this is static, and every callback is empty, so speech progress and completion
     * trigger nothing.
     */
    private static SynthesizerListener mTtsListener = new SynthesizerListener() {
        // 文本播放完成回调
        @Override
        public void onCompleted(SpeechError arg0) {
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
        }
    };

    /**
     * Sets cloud synthesis parameters on the shared synthesizer. The stream type is the music
     * stream, the same one the volume keys adjust. The audio file goes to /msc/tts.wav under
     * external storage when FileUtils reports an SD card, and otherwise under the app's files
     * directory.
     */
    private void setParam() {
        // The guard skips configuration if mTts is still null after createSynthesizer.
        if (mTts == null) {
            return;
        }
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        mTts.setParameter("speed", "50");
        // 设置合成音调
        mTts.setParameter("pitch", "50");
        // 设置合成音量
        mTts.setParameter("volume", "50");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type",
                AudioManager.STREAM_MUSIC + "");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置audio_format参数
        mTts.setParameter("audio_format", "wav");

        // 设置音频保存路径
        if (FileUtils.hasSdcard())
            mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()
                    +"/msc/tts.wav");
        else
            mTts.setParameter("tts_audio_path", getFilesDir()
                    +"/msc/tts.wav");
    }

    /**
     * Volume up and down are consumed here by returning true, so the system's own volume handling
     * never runs for them; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                lowerVoice();
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                raiseVoice();
                break;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    /**
     * Each volume helper moves the music stream one step, shows the system volume UI and plays a
     * feedback sound.
     */
    public void lowerVoice() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    public void raiseVoice() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    @SuppressLint("NewApi")
    private void initGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // The prompt appears only when the GPS provider is off and the running activity's class is
        // not named StartActivity.
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                && !"StartActivity".equals(className)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog);
            // Reuses the dialog_confirm_arrived_end_position_layout layout with new title and
            // message text; the right button is the one wired to open location settings.
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_confirm_arrived_end_position_layout, null);
            TextView dialogTitle = (TextView) dialogView
                    .findViewById(R.id.dialogTitle);
            TextView dialogMessage = (TextView) dialogView
                    .findViewById(R.id.dialogMessage);
            Button leftButton = (Button) dialogView.findViewById(R.id.ArrivedDialogLeftButton);
            leftButton.setVisibility(View.GONE);//只显示一个按钮
            Button rightButton = (Button) dialogView.findViewById(R.id.ArrivedDialogRightButton);
            dialogTitle.setText("系统提示");
            dialogMessage.setText("您的GPS没有打开，请手动打开!");
            builder.setView(dialogView);
            final AlertDialog ad = builder.create();
            // Chooses the overlay window type by SDK level so the dialog is shown as a
            // system-level window rather than as part of this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ad.getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                ad.getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            ad.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // Once shown, the dialog cannot be dismissed by touching outside it or by Back, so the
            // right button is the way to close it.
            if (!ad.isShowing()) {
                ad.show();
                ad.setCanceledOnTouchOutside(false);
                ad.setCancelable(false);
            }
            // The width is applied after show and leaves 40 pixels of margin in total; on a
            // display 1080 pixels wide, the dialog is 1040 pixels wide.
            int screenWidth = getWindowManager().getDefaultDisplay()
                    .getWidth();
            final WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
            lp.width = screenWidth - 40; // 设置宽度
            ad.getWindow().setAttributes(lp);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog first, then opens the system location settings with
                    // request code 0 so GPS can be switched on.
                    ad.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Loads the bundled Font Awesome file through FontManager and passes it with the given view to
     * markAsIconContainer, so icon glyphs in that view's text can render.
     */
    public void setTextViewTypeface(TextView mTextView) {
        Typeface font = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(mTextView, font);
    }

    public void showToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each put helper commits synchronously through the shared editor opened in onCreate, so the
     * value is written when the call returns. Calling any of them before onCreate throws
     * NullPointerException, because editor is still null.
     */
    public void putStringToPreferences(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putIntToPreferences(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBooleanToPreferences(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLongToPreferences(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * For missing keys, the string, int, boolean and long getters return null, -1, false and 0
     * respectively.
     */
    public String getStringFromPreferences(String key) {
        return preferences.getString(key, null);
    }

    public int getIntFromPreferences(String key) {
        return preferences.getInt(key, -1);
    }

    public Boolean getBooleanFromPreferences(String key) {
        return preferences.getBoolean(key, false);
    }

    public Long getLongFromPreferences(String key) {
        return preferences.getLong(key, 0);
    }

    public void removeValueWithKeyFromPreferences(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Hands this activity to AppManager.finishActivity, the counterpart of the addActivity call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Clears every key in the ApplicationVariable file, including the cookieInfo and deviceId
     * values that the static cookie helpers read.
     */
    public void removeAllFromPreferences() {
        editor.clear();
        editor.commit();
    }

    /**
     * Joins each cookie's toString with ';' and adds no trailing separator. Cookies A and B give
     * "A;B", a single cookie gives just its own text, and a null or empty list gives an empty
     * string.
     */
    public static String parseCookieInfo(List<HttpCookie> cookies) {
        StringBuilder cookieInfo = new StringBuilder();
        if (cookies != null && cookies.size() > 0) {
            for (int m = 0; m < cookies.size(); m++) {
                if (m != cookies.size() - 1) {
                    cookieInfo.append(cookies.get(m).toString());
                    cookieInfo.append(";");
                } else {
                    cookieInfo.append(cookies.get(m).toString());
                }
            }
        }
        return cookieInfo.toString();
    }

    /**
     * Writes through the instance editor to the same ApplicationVariable file that getCookieInfo
     * reads.
     */
    public void saveCookieInfo(Context mContext, String cookieInfo) {
        editor.putString("cookieInfo", cookieInfo);
        editor.commit();
    }

    /**
     * Puts the device id in front of the stored cookie string: deviceId d1 and cookieInfo a=1 give
     * "cookieDeviceId=d1;a=1". A missing value is concatenated as the text null, giving
     * "cookieDeviceId=null;null" when neither was saved.
     */
    public static String getCookieInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "ApplicationVariable", Context.MODE_PRIVATE);
        String cookieInfo = preferences.getString("cookieInfo", null);
        cookieInfo = "cookieDeviceId=" + getDeviceId(mContext) + ";" + cookieInfo;
        return cookieInfo;
    }

    public static String getDeviceId(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "ApplicationVariable", Context.MODE_PRIVATE);
        return preferences.getString("deviceId", null);
    }

    public void saveDeviceId(String deviceId) {
        editor.putString("deviceId", deviceId);
        editor.commit();
    }

    /**
     * These static setters and getters go through SharedPreferenceUtil instead of the instance
     * editor, so they need only a Context and no created activity.
     */
    public static void saveCarTypeName(Context mContext, String carTypeName) {
        SharedPreferenceUtil.putString(mContext, "carTypeName", carTypeName);
    }

    public static String getCarTypeName(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, "carTypeName");
    }

    public static void saveDriverId(Context mContext, String driverId) {
        SharedPreferenceUtil.putString(mContext, "driverId", driverId);
    }

    public static String getDriverId(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, "driverId");
    }

    /**
     * Clears the driver id by storing an empty string instead of removing the key, so the key
     * stays present with an empty value.
     */
    public static void removeDriverId(Context mContext) {
        SharedPreferenceUtil.putString(mContext, "driverId", "");
    }

    public static void savAduitState(Context mContext, int aduitState) {
        SharedPreferenceUtil.putInt(mContext, "aduitState", aduitState);
    }

    public static int getAduitState(Context mContext) {
        return SharedPreferenceUtil.getInt(mContext, "aduitState");
    }

    /**
     * Opens the image selector for exactly one image. The requestCode picks the photo slot that
     * the screen's onActivityResult fills (DriverCertificationActivity: 1 and 2 for the licence
     * pages, 3 and 4 for the ID-card front and back, 5 for personHandPhoto; CarApprove: 1 and 2).
     * mResults is cleared first so no earlier pick appears preselected.
     */
    protected void initTakePhont(int requestCode, ArrayList<String> mResults) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // Allows one image and enables the camera entry in ImagesSelectorActivity.
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        mResults.clear();
        intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
        // The result arrives in this activity's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }
}
