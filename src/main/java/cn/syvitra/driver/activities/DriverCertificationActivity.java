/*
 * Collects a driver's personal details, two dates and five ID and licence photos on one form, and
 * posts them to the server as one request; on a successful reply it opens CarApprove with the car
 * types the server returns. initViews must run before setViewsListener, settingViews and
 * initDatePicker, because all three use the views it looks up. Each photo slot passes a request
 * code from 1 to 5 to initTakePhont, and onActivityResult maps that code back to the matching File
 * field and preview. Tapping next step builds the request from the current field values, and
 * putDriverRegisterMessageToServer shows the loading dialog until the reply comes back.
 */
package cn.syvitra.driver.activities;

import android.app.Activity;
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
import cn.syvitra.driver.bean.CommitDriverMessageResult;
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
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DriverCertificationActivity extends BaseActivity implements View.OnClickListener, BottomChoiceDialog.BottomListSelectListener {
    private EditText realNameMessage;
    private EditText gonghaoMessage;
    private TextView sexMessage;
    private EditText idNumberMessage;
    private EditText phoneNumberMessage;
    private EditText addressMessage;

    private TextView lmBack;
    private Button nextStep;
    private List<CarType> ListPLANETS = new ArrayList<>();

    private TextView birthdayMessage;
    private TextView timeOfDrivingLicenseNumberMessage;
    private EditText drivingLicenseNumberMessage;
    private ImageView drivingLicenseHomePhoto;
    private ImageView drivingLicenseSecondPhoto;
    private ImageView idNumberPositivePhoto;
    private ImageView idNumberBackPhoto;
    private ImageView idNumberArmedPhoto;

    /**
     * customDatePicker chooses the birthday, from fifty years ago up to now; customerTimePick
     * chooses the licence date, from now up to fifty years ahead.
     */
    private CustomDatePicker customDatePicker, customerTimePick;

    /**
     * Paths from the last image selection. It is passed to initTakePhont and replaced on every
     * RESULT_OK in onActivityResult.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private WhiteSnowLoadingDialog dialog;

    /**
     * Photos for the ID front, ID back and hand-held slots (request codes 3, 4 and 5); each stays
     * null until its slot returns a selection.
     */
    private File personPositivePhoto, personBackPhoto, personHandPhoto;

    /**
     * Licence photos for request codes 1 and 2; each is null until it is chosen.
     */
    private File licenseHomePhoto, licenseSecondPhoto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_certification);
        // The order matters: initViews fills the view fields that the next three calls
        // dereference.
        initViews();
        setViewsListener();
        settingViews();
        initDatePicker();
    }

    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);
        realNameMessage = (EditText) findViewById(R.id.real_name_message);
        gonghaoMessage = (EditText) findViewById(R.id.gonghao_message);
        sexMessage = (TextView) findViewById(R.id.sex_message);

        lmBack = (TextView) findViewById(R.id.lm_back);
        setTextViewTypeface(lmBack);
        nextStep = (Button) findViewById(R.id.next_step);
        birthdayMessage = (TextView) findViewById(R.id.birthday_message);
        timeOfDrivingLicenseNumberMessage = (TextView) findViewById(R.id.time_of_driving_license_number_message);
        drivingLicenseHomePhoto = (ImageView) findViewById(R.id.driving_license_home_photo);
        drivingLicenseSecondPhoto = (ImageView) findViewById(R.id.driving_license_second_photo);
        idNumberPositivePhoto = (ImageView) findViewById(R.id.id_number_positive_photo);
        idNumberBackPhoto = (ImageView) findViewById(R.id.id_number_back_photo);
        idNumberArmedPhoto = (ImageView) findViewById(R.id.id_number_armed_photo);

        phoneNumberMessage = (EditText) findViewById(R.id.phoneNumber_message);
        addressMessage = (EditText) findViewById(R.id.address_message);
        idNumberMessage = (EditText) findViewById(R.id.id_number_message);
        drivingLicenseNumberMessage = (EditText) findViewById(R.id.driving_license_number_message);
    }

    private void setViewsListener() {
        lmBack.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        sexMessage.setOnClickListener(this);
        birthdayMessage.setOnClickListener(this);
        timeOfDrivingLicenseNumberMessage.setOnClickListener(this);

        drivingLicenseHomePhoto.setOnClickListener(this);
        drivingLicenseSecondPhoto.setOnClickListener(this);
        idNumberPositivePhoto.setOnClickListener(this);
        idNumberBackPhoto.setOnClickListener(this);
        idNumberArmedPhoto.setOnClickListener(this);
    }

    /**
     * Moves the cursor to the end of any prefilled text in the name and gonghao fields.
     */
    private void settingViews() {
        realNameMessage.setSelection(realNameMessage.getText().toString().length());
        gonghaoMessage.setSelection(gonghaoMessage.getText().toString().length());
    }

    private void initDatePicker() {
        // Both date fields start at today: the format gives yyyy-MM-dd HH:mm, and splitting on the
        // space keeps only the yyyy-MM-dd part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        birthdayMessage.setText(now.split(" ")[0]);

        timeOfDrivingLicenseNumberMessage.setText(now.split(" ")[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 50);//回退50年
        @SuppressWarnings("ConstantConditions") String beforeYear = sdf.format(calendar.getTime());

        // The licence picker's upper bound is the same moment fifty years ahead, while its lower
        // bound is now.
        Calendar calendar_next = Calendar.getInstance();
        calendar_next.set(Calendar.YEAR, calendar_next.get(Calendar.YEAR) + 50);
        String afterYear = sdf.format(calendar_next.getTime());

        // This handler object is passed to the birthday picker's constructor, so the later
        // reassignment of the local variable leaves that picker's handler unchanged.
        CustomDatePicker.ResultHandler handler = new CustomDatePicker.ResultHandler() {
            public void handle(String time) {
                // Keeps only the text before the first space. A result with a time part therefore
                // yields just the date, and a result without a space is kept whole.
                birthdayMessage.setText(time.split(" ")[0]);
            }
        };

        customDatePicker = new CustomDatePicker(this, handler, beforeYear, now);
        // Date-only mode with looping wheels. The same settings are applied to the licence picker
        // below.
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);

        handler = new CustomDatePicker.ResultHandler() {
            public void handle(String time) {
                timeOfDrivingLicenseNumberMessage.setText(time.split(" ")[0]);
            }
        };
        customerTimePick = new CustomDatePicker(this, handler, now, afterYear);
        customerTimePick.showSpecificTime(false);
        customerTimePick.setIsLoop(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches each view registered in setViewsListener by its id. The photo slots map to
        // request codes 1 to 5, which onActivityResult decodes.
        switch (v.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.next_step:
                getDriverRegisterMessage();
                break;
            case R.id.sex_message:
                List<String> lists = new ArrayList<>();
                lists.add("男");
                lists.add("女");
                // The field takes the first option before the dialog opens, so it already holds a
                // value before any selection arrives in onBottonDialogSelect.
                sexMessage.setText(lists.get(0));
                // This activity is passed as the listener, so the chosen item comes back through
                // onBottonDialogSelect.
                BottomChoiceDialog choiceDialog = new BottomChoiceDialog().newInstance(lists, this);
                choiceDialog.show(getFragmentManager(), "请选择性别");
                break;
            case R.id.birthday_message:
                // The picker opens at the date currently shown in the field, which initDatePicker
                // set to today.
                customDatePicker.show(birthdayMessage.getText().toString());
                break;
            case R.id.time_of_driving_license_number_message:
                customerTimePick.show(timeOfDrivingLicenseNumberMessage.getText().toString());
                break;
            case R.id.driving_license_home_photo:
                initTakePhont(1, mResults);
                break;
            case R.id.driving_license_second_photo:
                initTakePhont(2, mResults);
                break;
            case R.id.id_number_positive_photo:
                initTakePhont(3, mResults);
                break;
            case R.id.id_number_back_photo:
                initTakePhont(4, mResults);
                break;
            case R.id.id_number_armed_photo:
                initTakePhont(5, mResults);
                break;
        }
    }

    /**
     * Reads every form field, trimmed, at the moment of the tap. Empty strings are sent as they
     * are, and a photo that was never chosen is passed as a null File.
     */
    private void getDriverRegisterMessage() {
        RequestParams requestParams = new RequestParams("https://api.example/driver/d_updateDriverInfo.json");
        //准备数据
        String phoneNum = phoneNumberMessage.getText().toString().trim();
        String realName = realNameMessage.getText().toString().trim();
        String gonghao = gonghaoMessage.getText().toString().trim();
        String sex = sexMessage.getText().toString().trim();
        String birthday = birthdayMessage.getText().toString().trim();
        String address = addressMessage.getText().toString().trim();
        String idNumber = idNumberMessage.getText().toString().trim();
        String drivingLicenseNumber = drivingLicenseNumberMessage.getText().toString().trim();
        String timeOfDrivingLicenseNumber = timeOfDrivingLicenseNumberMessage.getText().toString().trim();

        List<File> files = new ArrayList<>();
        files.add(personPositivePhoto);
        files.add(personBackPhoto);

        // The cookie header and driverId come from inherited helpers and are attached to every
        // submission.
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("driverId", getDriverId(this));//获取driverId
        requestParams.addBodyParameter("driverPhone", phoneNum);
        requestParams.addBodyParameter("driverName", realName);
        requestParams.addBodyParameter("driverNo", gonghao);
        // Text equal to the first sex option becomes "1", and any other text becomes "0".
        requestParams.addParameter("driverSex", "男".equals(sex) ? "1" : "0");
        requestParams.addBodyParameter("driverBirthday", birthday);
        requestParams.addBodyParameter("driverHomeAddress", address);
        requestParams.addBodyParameter("driverIdentification", idNumber);
        requestParams.addBodyParameter("driverLicenseNo", drivingLicenseNumber);
        requestParams.addBodyParameter("driverLicensePeriod", timeOfDrivingLicenseNumber);
        // identificationImgs is added twice under the same name, front first and then back.
        requestParams.addBodyParameter("identificationImgs", personPositivePhoto);
        requestParams.addBodyParameter("identificationImgs", personBackPhoto);
        requestParams.addBodyParameter("driverLicenseImage", licenseHomePhoto);

        putDriverRegisterMessageToServer(requestParams);
    }


    /**
     * onSuccess and onError each dismiss the loading dialog before they handle the outcome. A
     * reply is parsed only on success, and an error shows a connection toast.
     */
    private void putDriverRegisterMessageToServer(RequestParams requestParams) {
        dialog.show();
        HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parsePerfectDriverMessageToserverResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Reads the reply as a QueryResult wrapping a CommitDriverMessageResult. On success the car
     * types go to CarApprove; otherwise CodeUtils turns the exception message into the toast text.
     */
    private void parsePerfectDriverMessageToserverResult(String result) {
        Gson gson = new Gson();
        Type resultType = new TypeToken<QueryResult<CommitDriverMessageResult>>() {
        }.getType();
        QueryResult<CommitDriverMessageResult> queryResult = gson.fromJson(result, resultType);
        if (queryResult.isSuccess()) {
            Intent intent = new Intent();
            intent.setClass(this, CarApprove.class);
            // putParcelableArrayListExtra needs an ArrayList of Parcelable items, so CarType must
            // be Parcelable. The cast holds because Gson builds an ArrayList for a List field.
            intent.putParcelableArrayListExtra("carTypes", (ArrayList<CarType>) queryResult.getResult().getCarTypeList());
            startActivity(intent);
        } else {
            Toast.makeText(this,CodeUtils.getMessageWithCode(this,queryResult.getExceptionMessage()),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBottonDialogSelect(int which, Object obj) {
        if (obj != null && obj instanceof String) {
            Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
            sexMessage.setText(obj.toString());
        } else {
            Toast.makeText(this, "else", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Replacing mResults here means the next initTakePhont call receives this selection.
            mResults = data.getStringArrayListExtra(ImagesSelectorActivity.SELECTOR_RESULTS);
            StringBuilder sb = new StringBuilder();
            for (String p : mResults) {
                sb.append(p);
            }
            switch (requestCode) {
                case 1:
                    licenseHomePhoto = new File(sb.toString());
                    // The path toast appears only if the file exists, but the File field and the
                    // preview are set either way.
                    if (licenseHomePhoto.exists()) {
                        Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // decodeFile returns null when the path can't be decoded. The bitmap becomes
                    // the view's background, and clearing the image drawable lets that background
                    // show.
                    Bitmap bitmap1 = BitmapFactory.decodeFile(sb.toString());
                    drivingLicenseHomePhoto.setBackground(new BitmapDrawable(bitmap1));
                    drivingLicenseHomePhoto.setImageDrawable(null);

                    break;
                // Cases 2 to 5 repeat case 1 for the second licence photo, the ID front, the ID
                // back and the hand-held photo.
                case 2:
                    licenseSecondPhoto = new File(sb.toString());
                    if (licenseSecondPhoto.exists()) {
                        Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap2 = BitmapFactory.decodeFile(sb.toString());
                    drivingLicenseSecondPhoto.setBackground(new BitmapDrawable(bitmap2));
                    drivingLicenseSecondPhoto.setImageDrawable(null);

                    break;
                case 3:
                    personPositivePhoto = new File(sb.toString());
                    if (personPositivePhoto.exists()) {
                        Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap3 = BitmapFactory.decodeFile(sb.toString());
                    idNumberPositivePhoto.setBackground(new BitmapDrawable(bitmap3));
                    idNumberPositivePhoto.setImageDrawable(null);
                    break;
                case 4:
                    personBackPhoto = new File(sb.toString());
                    if (personBackPhoto.exists()) {
                        Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap4 = BitmapFactory.decodeFile(sb.toString());
                    idNumberBackPhoto.setBackground(new BitmapDrawable(bitmap4));
                    idNumberBackPhoto.setImageDrawable(null);
                    break;
                case 5:
                    personHandPhoto = new File(sb.toString());
                    if (personHandPhoto.exists()) {
                        Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Bitmap bitmap5 = BitmapFactory.decodeFile(sb.toString());
                    idNumberArmedPhoto.setBackground(new BitmapDrawable(bitmap5));
                    idNumberArmedPhoto.setImageDrawable(null);
                    break;
            }
        }


        // super runs for every result, including ones that are not OK, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
