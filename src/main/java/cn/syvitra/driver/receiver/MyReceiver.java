/*
 * Handles push callbacks from NotificationReceiver for the driver app. Most callbacks announce the
 * event by voice through BaseActivity.startSpeaking and post an event string on the default
 * EventBus. New, paid and cancelled orders also have their JSON payload parsed into OrderInfo,
 * which either starts PushOrderQueueService or opens a screen. The Context constructor builds a
 * speech synthesizer that setParam configures and the instance's startSpeaking uses. The
 * no-argument constructor leaves that synthesizer null, so instance speech then does nothing.
 */
package cn.syvitra.driver.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.OrderCancelActivity;
import cn.syvitra.driver.activities.UserPaySuccessfulCallBackActivity;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.service.PushOrderQueueService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.FileUtils;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import org.elderen.client.NotificationReceiver;
import org.greenrobot.eventbus.EventBus;

/**
 * 说明：广播接收器
 * 功能：androidpn广播接收
 */
public class MyReceiver extends NotificationReceiver {
    /**
     * Created only by the Context constructor, and at most once, because initVoice checks for null
     * first.
     */
    private SpeechSynthesizer mTts;
    /**
     * Assigned before initVoice runs, because setParam reads it for the fallback audio path.
     */
    private Context context;
    /**
     * 初始化监听Init
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Leaves both context and mTts null, so startSpeaking on an instance built this way returns
     * without speaking.
     */
    public MyReceiver() {
        super();
    }

    /**
     * 构造函数：初始化语音播放资源
     *
     * @param context
     */
    public MyReceiver(Context context) {
        this.context = context;
        initVoice();
    }

    /**
     * 初始化语音配置文件
     */
    private void initVoice() {
        // 初始化合成对象
        if (mTts == null) {
            // setParam runs only on this creation path, so the parameters are applied once for
            // each synthesizer.
            mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
            // 设置参数
            setParam();
        }
    }

    /**
     * 合成回调监听:这个回调监听器：监听用户合成的一些状态
     */
    private static SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * 开始播放语句
     * 需要传递语音文本进来，然后便可以朗读出来
     */
    public void startSpeaking(String baseMessage) {
        // This null check makes calls on an instance built without a Context return silently.
        if (this.mTts != null) {
            mTts.startSpeaking(baseMessage, mTtsListener);
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        if (this.mTts == null) {
            return;
        }
        // 清空参数
        this.mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        this.mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        this.mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        this.mTts.setParameter("speed", "50");
        //设置合成音调
        this.mTts.setParameter("pitch", "50");
        //设置合成音量
        this.mTts.setParameter("volume", "50");

        //设置播放器音频流类型，参数由使用者设定
        this.mTts.setParameter("stream_type", "3");

        //设置播放合成音频打断音乐播放
        this.mTts.setParameter("request_audio_focus", "true");

        //设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        this.mTts.setParameter("audio_format", "wav");
        // Output goes under external storage when FileUtils reports an SD card, and otherwise
        // under the app's private files directory as filesDir/msc/tts.wav.
        if (FileUtils.hasSdcard()) {
            this.mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
        } else {
            this.mTts.setParameter("tts_audio_path", context.getFilesDir() + "/msc/tts.wav");
        }
    }

    /**
     * 推单方法
     *
     * @param context
     * @param title   通知题目
     * @param message 通知消息
     * @param uri     通知Uri
     * @param data    通知Json数据
     */
    @Override
    public void getPushOrderInfo(Context context, String title, String message, String uri, String data) {
        // data is the push's JSON body. Its orderType decides whether an extra event is posted
        // before the order is queued.
        Gson mGson = new Gson();
        OrderInfo orderInfo = mGson.fromJson(data, OrderInfo.class);
        if ("OT00001".equals(orderInfo.getOrderType())) {
            EventBus.getDefault().post("EBA0003");
        }
        // The latest pushed order id is stored under "orderId", so each new push overwrites the
        // previous one.
        SharedPreferenceUtil.putString(context, "orderId", orderInfo.getOrderId());
        // 启动接单加入接单队列服务
        UploadLocationService.isFirst = true;
        Intent service = new Intent(context, PushOrderQueueService.class);
        // putExtra accepts OrderInfo here only because it is Serializable or Parcelable.
        service.putExtra("orderInfo", orderInfo);
        context.startService(service);

    }

    /**
     * 用户支付成功回调
     *
     * @param context
     * @param title
     * @param message
     * @param uri
     * @param data
     */
    @Override
    public void getPaySuccessfulInfo(Context context, String title, String message, String uri, String data) {
        // Speech uses BaseActivity's static startSpeaking rather than this instance's synthesizer,
        // which the no-argument constructor never creates.
        BaseActivity.startSpeaking("支付成功");
        Gson mGson = new Gson();
        OrderInfo orderInfo = mGson.fromJson(data, OrderInfo.class);
        // 跳转到支付成功界面
        Intent intent = new Intent(context, UserPaySuccessfulCallBackActivity.class);
        // NEW_TASK is needed because the activity is launched from the receiver's Context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
        EventBus.getDefault().post("EBA0002");
    }

    /**
     * 用户取消订单回调
     *
     * @param context
     * @param title
     * @param message
     * @param uri
     * @param data
     */
    @Override
    public void getCancelOrderInfo(Context context, String title, String message, String uri, String data) {
        // 播放取消订单
        BaseActivity.startSpeaking("用户取消订单");
        Gson mGson = new Gson();
        OrderInfo orderInfo = mGson.fromJson(data, OrderInfo.class);
        // An order of type OT00011 only posts an event. Any other type posts a different event and
        // opens OrderCancelActivity, passing the unparsed JSON string rather than the OrderInfo.
        if ("OT00011".equals(orderInfo.getOrderType())) {
            EventBus.getDefault().post("EBA0008");
        } else {
            EventBus.getDefault().post("EBA0002");
            // 提示司机订单已被乘客取消
            Intent intent = new Intent(context, OrderCancelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cancelOrderDetail", data);
            context.startActivity(intent);
        }
    }

    /**
     * 抢单成功回调
     *
     * @param context
     * @param title
     * @param message
     * @param uri
     * @param data
     */
    @Override
    public void getGrabOrderSuccess(Context context, String title, String message, String uri, String data) {
        BaseActivity.startSpeaking("抢单成功");
        // Grab success posts the same event string as an OT00001 push order and as both
        // reassignment callbacks.
        EventBus.getDefault().post("EBA0003");
    }

    /**
     * 抢单失败回调
     *
     * @param context
     * @param title
     * @param message
     * @param uri
     * @param data
     */
    @Override
    public void getGrabOrderFailure(Context context, String title, String message, String uri, String data) {
        // On failure the receiver only speaks. No event is posted and the payload is ignored.
        BaseActivity.startSpeaking("抢单失败");
    }

    /**
     * 更新推单信息回调
     *
     * @param context
     * @param title
     * @param message
     * @param uri
     * @param data
     */
    @Override
    public void updatePushOrderInfo(Context context, String title, String message, String uri, String data) {
        // The base-class handling runs first, then the voice prompt, then the event.
        super.updatePushOrderInfo(context, title, message, uri, data);
        BaseActivity.startSpeaking("用户更新了申请信息，请注意查收");
        EventBus.getDefault().post("EBA0009");
    }

    /**
     * 改派成功回调
     *
     * @param context
     * @param data
     */
    @Override
    public void getReassignmentSuccess(Context context, String data) {
        // The superclass runs first. Success and failure then differ only in the spoken text and
        // post the same event.
        super.getReassignmentSuccess(context, data);
        BaseActivity.startSpeaking("改派成功");
        EventBus.getDefault().post("EBA0003");
    }

    /**
     * 改派失败回调
     *
     * @param context
     * @param data
     */
    @Override
    public void getReassignmentFailure(Context context, String data) {
        super.getReassignmentFailure(context, data);
        BaseActivity.startSpeaking("改派失败");
        EventBus.getDefault().post("EBA0003");
    }
}
