/*
 * Shows the driver's duty roster on a circle calendar and lets the driver request leave for a
 * tapped future date. On create it posts the driver id to the schedule endpoint, turns each
 * returned roster entry into a CalendarInfo and hands the list to the calendar view. A date tap
 * stores that date in time and enables or disables the leave button. The leave button opens a
 * reason dialog, and confirming it sends driverId, time and the reason to the leave-submit
 * endpoint. The shared mdialog loading dialog is shown around every request.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.AskForLeave;
import cn.syvitra.driver.bean.DutyRosterInfo;
import cn.syvitra.driver.bean.DutyRosterListInfo;
import cn.syvitra.driver.dialog.AddDriverHomeAddressDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.listeners.AddAddressListener;
import cn.syvitra.driver.utils.HttpUtil;

import com.norreren.calendar.component.MonthView;
import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.views.ADCircleCalendarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class OrderDutyAcivity extends BaseActivity implements View.OnClickListener, AddAddressListener {
    private static final String TAG = "OrderDutyAcivity";
    private ADCircleCalendarView circleCalendarView;
    private WhiteSnowLoadingDialog mdialog;
    private DutyRosterListInfo dutyRosterListInfo;
    /**
     * Roster entries from the last successful schedule response, kept alongside the parsed wrapper
     * in dutyRosterListInfo.
     */
    private List<DutyRosterInfo> result;
    private TextView ask_for_leave;
    private TextView reChargeBack;
    private TextView checkLeave;
    /**
     * Last tapped date as year-month-day with no zero padding. Tapping month 3, day 7 gives a
     * string ending in -3-7. It is sent as leaveDates.
     */
    private String time;
    /**
     * Reason dialog opened by the leave button; getLeaveData reads its text through this field
     * after the dialog has been dismissed.
     */
    private AddDriverHomeAddressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_duty_acivity);
        // mdialog must exist before getData, because the roster request shows it.
        mdialog = new WhiteSnowLoadingDialog(this);
        // The roster request starts before intView runs, but its success callback writes into
        // circleCalendarView, which intView assigns.
        getData();
        intView();
    }

    private void intView() {
        ask_for_leave = (TextView) findViewById(R.id.ask_for_leave);
        reChargeBack = (TextView) findViewById(R.id.reChargeBack);
        checkLeave = (TextView) findViewById(R.id.check_leave);
        checkLeave.setOnClickListener(this);
        reChargeBack.setOnClickListener(this);
        setTextViewTypeface(reChargeBack);
        circleCalendarView = (ADCircleCalendarView) findViewById(R.id.circleMonthView);
        ask_for_leave.setOnClickListener(this);
        circleCalendarView.setDateClick(new MonthView.IDateClick() {

            @Override
            public void onClickOnDate(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // The calendar view reports a 1-based month while Calendar months start at 0, so
                // month 3 becomes index 2. set leaves the time of day as it was when the instance
                // was created, so a tap on today gives a moment no later than the new Date() below
                // and takes the else branch.
                calendar.set(year, month - 1, day);
                // Leave can only be requested for future dates
                if (calendar.getTime().after(new Date())) {
                    ask_for_leave.setText("申请请假");
                    ask_for_leave.setClickable(true);
                } else {
                    ask_for_leave.setText("没有请假记录");
                    ask_for_leave.setClickable(false);
                }
                // Stored for every tap, past or future; only the button's clickability depends on
                // the date.
                time = year + "-" + month + "-" + day;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reChargeBack:
                finish();
                break;
            case R.id.check_leave:
                startActivity(new Intent(this, CheckLeaveActivity.class));
                break;
            case R.id.ask_for_leave:
                // A new dialog is made per tap and kept in the field, so the reason sent is from
                // the most recent dialog.
                dialog = new AddDriverHomeAddressDialog(this);
                dialog.show();
                dialog.bindListener(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleAndHit("提示", "请输入您请假的原因...");
                break;
        }
    }

    @Override
    public void onCancelAddAddress(AddDriverHomeAddressDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSureAddAddress(AddDriverHomeAddressDialog dialog) {
        dialog.dismiss();
        // Dismissing first is fine here because getLeaveData reads the reason from the dialog
        // field, not from visible UI.
        getLeaveData();
    }

    /**
     * Submits the leave request for the stored date and the typed reason, then shows the server's
     * success or exception message in a toast.
     */
    private void getLeaveData() {
        mdialog.show();
        String driverId = getDriverId(this);
        // With no driver id, a toast is shown and nothing is sent.
        if (driverId == null) {
            showToast("您还没有登录或网络请求失败");
            return;
        }

        RequestParams requestParams = new RequestParams("https://interface.app.example/driverLeave/d_driverLeaveSubmit.json");
        requestParams.addBodyParameter("driverId", driverId);
        requestParams.addBodyParameter("leaveDates", time);
        requestParams.addBodyParameter("driverLeaveReason", dialog.getAddressMessage());
        HttpUtil.send(this, requestParams,
                new Callback.CommonCallback<String>() {
                    private AskForLeave askForLeave;

                    @Override
                    public void onSuccess(String result) {
                        mdialog.dismiss();
                        Gson gson = new Gson();
                        // The body is parsed as AskForLeave, and isSuccess chooses which server
                        // message appears in the toast.
                        askForLeave = gson.fromJson(result, AskForLeave.class);
                        if (askForLeave.isSuccess()) {
                            Toast.makeText(OrderDutyAcivity.this, askForLeave.getSuccessMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(OrderDutyAcivity.this, askForLeave.getExceptionMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mdialog.dismiss();
                        // Transport failures get a fixed toast instead of a server message.
                        showToast("网络请求错误");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        mdialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                }

        );
    }

    /**
     * Builds the schedule request for the logged-in driver. With no driver id it only shows a
     * toast, so no request is sent and the loading dialog is not shown.
     */
    private void getData() {

        RequestParams requestParams = new RequestParams("https://interface.app.example/driverSchedule/d_schedule.json");
        String driverId = getDriverId(this);
        if (driverId == null) {
            showToast("您还没有登录或网络请求失败");
            return;
        }
        requestParams.addBodyParameter("driverId", driverId);
        getDriverDutyRosterData(requestParams);
    }

    private void getDriverDutyRosterData(RequestParams requestParams) {
        mdialog.show();
        HttpUtil.send(this, requestParams,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        mdialog.dismiss();
                        Gson gson = new Gson();
                        dutyRosterListInfo = gson.fromJson(result, DutyRosterListInfo.class);
                        OrderDutyAcivity.this.result = dutyRosterListInfo.getResult();
                        List<CalendarInfo> calendarInfos = new ArrayList<>();


                        // One CalendarInfo per roster entry, in server order, copying year, month,
                        // day and shift name.
                        for (int i = 0; i < OrderDutyAcivity.this.result.size(); i++) {
                            CalendarInfo ca = new CalendarInfo();
                            ca.setYear(OrderDutyAcivity.this.result.get(i).getScheduleYear());
                            ca.setMonth(OrderDutyAcivity.this.result.get(i).getScheduleMonth());
                            ca.setDay(OrderDutyAcivity.this.result.get(i).getScheduleDay());
                            ca.setDes(OrderDutyAcivity.this.result.get(i).getShiftName());
                            // Entries whose schedule state equals DSS0001 get rest value 2, and
                            // all others get 1. A list with one DSS0001 entry and one other entry
                            // yields rest values 2 and 1.
                            if (OrderDutyAcivity.this.result.get(i).getScheduleState().equals("DSS0001")) {
                                ca.setRest(2);
                            } else {
                                ca.setRest(1);
                            }
                            calendarInfos.add(ca);
                        }
                        // Replaces the calendar's markings with the freshly built list. An empty
                        // roster sets an empty list.
                        circleCalendarView.setCalendarInfos(calendarInfos);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On error only the loader is closed; the calendar keeps whatever it
                        // showed before.
                        mdialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        mdialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }


    /**
     * Posts to the same leave-submit endpoint as getLeaveData with driverId and leaveDates but no
     * reason. Each callback only closes the loader, and the response body is not read.
     */
    private void getLeave() {
        mdialog.show();
        RequestParams requestParams = new RequestParams("https://interface.app.example/driverLeave/d_driverLeaveSubmit.json");
        String driverId = getDriverId(this);
        if (driverId == null) {
            showToast("您还没有登录或网络请求失败");
            return;
        }
        requestParams.addBodyParameter("driverId", driverId);
        requestParams.addBodyParameter("leaveDates", time);
        HttpUtil.send(this, requestParams,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        mdialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mdialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        mdialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }
}
