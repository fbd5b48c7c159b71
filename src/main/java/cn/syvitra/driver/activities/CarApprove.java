/*
 * Collects a driver's vehicle details and two photos, then posts them as one multipart request for
 * approval. onCreate binds the views, routes their taps to onClick and builds two date pickers
 * that prefill today's date. onClick sends each tap to a picker, the car-type dialog, the photo
 * selector or submission. Photo picks come back through onActivityResult, which stores the Files
 * that getCarApproveMessage later attaches along with selectedCarType's id.
 * parseCarApproveMessageToserverResult reads the reply and turns the submit button off once the
 * server reports success.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.CarType;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.BottomChoiceDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.views.multiple_images_selector.ImagesSelectorActivity;
import cn.syvitra.driver.views.widget.CustomDatePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CarApprove extends BaseActivity implements View.OnClickListener, BottomChoiceDialog.BottomListSelectListener {
    private TextView lmBack;
    private Button submit;
    private EditText carBrandMessage;
    private EditText carNumberMessage;
    private EditText carColorMessage;
    private EditText vehicleFrameNoMessage;
    private EditText engineNumberMessage;
    private EditText mileageOfCarMessage;
    private EditText commentMessage;
    private TextView carRegisterTimeMessage;
    private TextView carTypeMessage;
    private TextView timeOfCarInsuranceMessage;
    private ImageView drivingLicenseHomePhoto;
    private ImageView drivingLicenseSecondPhoto;
    /**
     * File for the photo picked with request code 1. It stays null until the selector returns for
     * that slot.
     */
    private File homePhoto;
    /**
     * File for the photo picked with request code 2. It is sent after homePhoto under the same
     * part name.
     */
    private File secondPhoto;
    /**
     * Selection passed to the image selector on each open, then replaced by the list that selector
     * returns.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private CustomDatePicker customDatePicker;
    private CustomDatePicker customerTimePicker;
    private WhiteSnowLoadingDialog dialog;
    /**
     * Replaced in initViews by the "carTypes" intent extra, so it can be null if the caller didn't
     * supply one; onClick checks for that.
     */
    private List<CarType> carTypeList=new ArrayList<>();
    /**
     * Chosen car type whose id is sent as carTypeId; null means an empty id is sent.
     */
    private CarType selectedCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are set and before the pickers write default text into
        // them, because each step uses the fields the previous one filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_approve);
        initViews();
        setViewsListener();
        initDatePicker();
    }

    //初始化数据
    private void initViews() {
        // Feeds both the default pick in onClick and the list shown by BottomChoiceDialog.
        carTypeList =getIntent().getParcelableArrayListExtra("carTypes");
        dialog=new WhiteSnowLoadingDialog(this);
        lmBack = (TextView) findViewById(R.id.lm_back);
        setTextViewTypeface(lmBack);

        carRegisterTimeMessage= (TextView) findViewById(R.id.car_register_time_message);
        // The car-type text view is bound to the driving_license_number_message layout id, and
        // onClick matches that same id.
        carTypeMessage= (TextView) findViewById(R.id.driving_license_number_message);
        timeOfCarInsuranceMessage= (TextView) findViewById(R.id.time_of_car_insurance_message);
        drivingLicenseHomePhoto= (ImageView) findViewById(R.id.driving_license_home_photo);
        drivingLicenseSecondPhoto= (ImageView) findViewById(R.id.driving_license_second_photo);
        carBrandMessage= (EditText) findViewById(R.id.car_brand_message);
        carNumberMessage= (EditText) findViewById(R.id.car_number_message);
        carColorMessage= (EditText) findViewById(R.id.car_color_message);
        vehicleFrameNoMessage= (EditText) findViewById(R.id.vehicle_frame_no_message);
        engineNumberMessage= (EditText) findViewById(R.id.engine_number_message);
        mileageOfCarMessage= (EditText) findViewById(R.id.mileage_of_car_message);
        commentMessage= (EditText) findViewById(R.id.comment_message);
        submit = (Button) findViewById(R.id.submit);
    }

    //设置监听
    private void setViewsListener() {
        lmBack.setOnClickListener(this);
        carRegisterTimeMessage.setOnClickListener(this);
        carTypeMessage.setOnClickListener(this);
        timeOfCarInsuranceMessage.setOnClickListener(this);
        drivingLicenseHomePhoto.setOnClickListener(this);
        drivingLicenseSecondPhoto.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initDatePicker() {
        // Both pickers use this pattern, and handlers keep only the part before the first space,
        // so the fields show yyyy-MM-dd with no time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now=sdf.format(new Date());
        carRegisterTimeMessage.setText(now.split(" ")[0]);
        timeOfCarInsuranceMessage.setText(now.split(" ")[0]);
        Calendar beginning=Calendar.getInstance();
        // With current year Y, the registration picker's lower bound is the same moment in year
        // Y-50; end below becomes Y+50.
        beginning.set(Calendar.YEAR,beginning.get(Calendar.YEAR )- 50);
        Calendar end=Calendar.getInstance();
        end.set(Calendar.YEAR,end.get(Calendar.YEAR) + 50);
        // Registration date is limited to the range from fifty years back up to now, since the
        // upper bound is the formatted current time.
        customDatePicker=new CustomDatePicker(CarApprove.this,new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                carRegisterTimeMessage.setText(time.split(" ")[0]);
            }
        },sdf.format(beginning.getTime()),now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);

        // Insurance expiry is limited to the range from now up to fifty years ahead, the reverse
        // of the registration picker.
        customerTimePicker=new CustomDatePicker(CarApprove.this,new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                timeOfCarInsuranceMessage.setText(time.split(" ")[0]);
            }
        },now,sdf.format(end.getTime()));
        customerTimePicker.showSpecificTime(false);
        customerTimePicker.setIsLoop(true);
    }

    /**
     * Reads the form and builds the request. Nothing is validated here, so empty fields go to the
     * server as empty strings. carTypeId is read from selectedCarType, which is set only by
     * tapping the car-type field or choosing a CarType in the dialog; until then it goes empty.
     */
    private void getCarApproveMessage() {
        RequestParams params=new RequestParams("https://api.service.example/car/c_binding.json");
        String carBrandMsg=carBrandMessage.getText().toString().trim();
        String carNumberMsg=carNumberMessage.getText().toString().trim();
        String carColorMsg=carColorMessage.getText().toString().trim();
        String vehicleFrameNoMsg=vehicleFrameNoMessage.getText().toString().trim();
        String engineNumberMsg=engineNumberMessage.getText().toString().trim();
        String carRegisterTimeMsg=carRegisterTimeMessage.getText().toString().trim();
        String carTypeId=selectedCarType==null?"":selectedCarType.getCarTypeId();
        String timeOfCarInsuranceMsg=timeOfCarInsuranceMessage.getText().toString().trim();
        String mileageOfCarMsg=mileageOfCarMessage.getText().toString().trim();
        String commentMsg=commentMessage.getText().toString();
        params.addBodyParameter("driverId",getDriverId(this));
        params.addBodyParameter("carBrand",carBrandMsg);
        params.addBodyParameter("carNumber",carNumberMsg);
        params.addBodyParameter("carColor",carColorMsg);
        params.addBodyParameter("vehicleIdentifyNumber",vehicleFrameNoMsg);
        params.addBodyParameter("engineNumber",engineNumberMsg);
        params.addBodyParameter("carRegTime",carRegisterTimeMsg);
        params.addBodyParameter("carTypeId",carTypeId);
        params.addBodyParameter("insuranceMaturityDate",timeOfCarInsuranceMsg);
        params.addBodyParameter("currentKm",mileageOfCarMsg);
        //添加头
        params.addHeader("cookie",getCookieInfo(this));
        params.addBodyParameter("carRemark",commentMsg);
        // Both photos go under the repeated part name vehiclePhotos, so the server receives them
        // in this order: first slot, then second slot.
        params.addBodyParameter("vehiclePhotos",homePhoto);
        params.addBodyParameter("vehiclePhotos",secondPhoto);
        putCarApproveMessageToServer(params);
    }



    private void putCarApproveMessageToServer(RequestParams params) {
        // The loading dialog is shown before sending and dismissed on success or error;
        // onCancelled and onFinished leave it as is.
        dialog.show();
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parseCarApproveMessageToserverResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseCarApproveMessageToserverResult(String result) {
        // Gson parses the reply into QueryResult with an untyped payload, since only the success
        // flag and exception message are read.
        QueryResult<Object> carApproveResult = new Gson().fromJson(result,new TypeToken<QueryResult<Object>>(){}.getType());
        if (carApproveResult.isSuccess()) {
            //上传成功
            Toast.makeText(CarApprove.this, "提交成功，等待审核...", Toast.LENGTH_SHORT).show();
            // After a successful submit the button stops taking taps, so the same form cannot be
            // posted again from this screen.
            submit.setClickable(false);
        } else {
            // On failure the server's exception message is passed to CodeUtils.getMessageWithCode,
            // and the text it returns is shown.
            Toast.makeText(CarApprove.this, CodeUtils.getMessageWithCode(CarApprove.this, carApproveResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_register_time_message://注册日期
                // The picker opens on the date the field currently shows, which is today until the
                // user picks another.
                customDatePicker.show(carRegisterTimeMessage.getText().toString());
                //选择年月日
                break;
            case R.id.driving_license_number_message:
                // The first car type is selected before the dialog opens, so carTypeId is
                // non-empty even if the dialog is dismissed without a choice.
                if(carTypeList!=null&&carTypeList.size()>0){
                    selectedCarType= carTypeList.get(0);
                    carTypeMessage.setText(selectedCarType.getCarTypeName());}
                //选择车辆类型
                new BottomChoiceDialog().newInstance(carTypeList,this).show(getFragmentManager(),"请选择车辆类型");
                break;
            case R.id.lm_back:
                finish();
                break;
            case R.id.submit:
                getCarApproveMessage();
                break;
            case R.id.time_of_car_insurance_message:
                customerTimePicker.show(timeOfCarInsuranceMessage.getText().toString());
                //选择年月日
                break;
            case R.id.driving_license_home_photo:
                // Request codes 1 and 2 come back to onActivityResult and pick which photo slot
                // gets filled.
                initTakePhont(1, mResults);
                break;
            case R.id.driving_license_second_photo:
                initTakePhont(2, mResults);
                break;
        }
    }

    @Override
    public void onBottonDialogSelect(int postion, Object option) {
        // A String option only changes the label and leaves selectedCarType as it was; only a
        // CarType option changes the id that gets submitted.
        if(option!=null&&option instanceof  String){
            carTypeMessage.setText(option.toString());
        }else  if(option instanceof CarType){
            selectedCarType= (CarType) option;
            carTypeMessage.setText(selectedCarType.getCarTypeName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK return is handled; a cancelled pick keeps the earlier photo and
            // selection.
            mResults = data.getStringArrayListExtra(ImagesSelectorActivity.SELECTOR_RESULTS);
            //判断点击的那张照片
            StringBuilder sb = new StringBuilder();
            for (String p : mResults) {
                sb.append(p);
            }
            switch (requestCode) {
                case 1:
                    homePhoto = new File(sb.toString());
                    // The path is shown in a toast only when the file exists; the decode and
                    // display below run either way.
                    if (homePhoto.exists()) {
                        Toast.makeText(CarApprove.this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap1 = BitmapFactory.decodeFile(sb.toString());
                    // The decoded image becomes the view background, and the foreground drawable
                    // is cleared so it doesn't cover the photo.
                    drivingLicenseHomePhoto.setBackground(new BitmapDrawable(bitmap1));
                    drivingLicenseHomePhoto.setImageDrawable(null);
                    break;
                case 2:
                    secondPhoto = new File(sb.toString());
                    if (secondPhoto.exists()) {
                        Toast.makeText(CarApprove.this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap2 = BitmapFactory.decodeFile(sb.toString());
                    drivingLicenseSecondPhoto.setBackground(new BitmapDrawable(bitmap2));
                    drivingLicenseSecondPhoto.setImageDrawable(null);
                    break;
            }
        }
        // The superclass is called for every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
