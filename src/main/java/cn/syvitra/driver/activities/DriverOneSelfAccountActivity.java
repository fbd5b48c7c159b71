/*
 * Shows a driver's orders and total earnings for a date range. init fills the two date fields with
 * the first day of the current month and today, then sends two requests. One is a paged order list
 * that fills mList through OrderListAdapter, and the other is a sum that fills mTotalBalance. Both
 * requests read the dates from the text fields when they are sent, so the date picker, the query
 * button and pull-to-refresh all work through those fields. pageIndex and isPullUp carry paging
 * state from the refresh callbacks through the request to the parser, which either replaces the
 * rows or appends them.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.OrderListAdapter;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.DateUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 司机---流水统计
 */

public class DriverOneSelfAccountActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, OrderListAdapter.CarryPasseagerListener {
    /**
     * ButterKnife.bind in onCreate fills these fields through the generated binder, so they are
     * null until then.
     */
    @Bind(R.id.lm_back)
    TextView lmBack;
    @Bind(R.id.begin_time)
    TextView mBeginTime;
    @Bind(R.id.end_time)
    TextView mEndTime;
    @Bind(R.id.query_statistics)
    Button mQueryStatistics;
    @Bind(R.id.wallet_detail_list)
    PullToRefreshListView mWalletDetailList;
    @Bind(R.id.total_balance)
    TextView mTotalBalance;

    /**
     * One-based page number sent with each list request. A new query or a pull-down resets it to
     * 1, and each pull-up raises it.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, and also the threshold the parser uses: a reply with fewer rows is
     * treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Shared by reference with the adapter. It is therefore changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * Tells the parser to append instead of replace, and tells onError to roll back the page
     * number.
     */
    private boolean isPullUp = false;
    private WhiteSnowLoadingDialog dialog;
    private OrderListAdapter adapter;
    private String _begin_time;
    private String _end_time;
    private Calendar tomorrow;
    private Calendar earliestDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_one_self_account);
        // Must run after setContentView so the views exist, and before init, which uses them.
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        dialog = new WhiteSnowLoadingDialog(this);
        //配置下拉刷新
        configPullToRefreshListView(mWalletDetailList);
        adapter = new OrderListAdapter(this, mList, this);
        mWalletDetailList.setAdapter(adapter);
        // The picker's upper bound is exclusive, so moving it one day past now keeps today
        // selectable.
        tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        earliestDay = Calendar.getInstance();
        // clear() zeroes the time fields first, so the lower bound starts at midnight instead of
        // carrying the current time of day. Calendar months are zero-based.
        earliestDay.clear();
        earliestDay.set(2019, 4, 1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Moving to day 1 of the current month gives the default start date. With today as the
        // end, the default range is the month so far; for example, on the 17th it covers 17 days.
        cal.set(Calendar.DAY_OF_MONTH, 1);


        cal.getTime();
        mBeginTime.setText(sdf.format(cal.getTime()));

        String end_last = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

        mEndTime.setText(end_last);
        _begin_time = mBeginTime.getText().toString().trim();
        _end_time = mEndTime.getText().toString().trim();
        // Both requests go out together and share the one loading dialog.
        getOrderListWithPage();
        getTotalWithTime();
    }

    /**
     * 配置PullToRefreshListView
     *
     * @param ptrl
     */
    private void configPullToRefreshListView(PullToRefreshListView ptrl) {
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        // They arrive at onPullDownToRefresh and onPullUpToRefresh through the listener set below.
        ptrl.setMode(PullToRefreshBase.Mode.BOTH);
        ptrl.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        // The flags pick only the header layout here and only the footer below, so each gets its
        // own labels.
        ILoadingLayout startLabels = ptrl.getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("刚刚");
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放可以刷新");

        ILoadingLayout endLabels = ptrl.getLoadingLayoutProxy(false, true);
        endLabels.setLastUpdatedLabel("刚刚");
        endLabels.setPullLabel("上拉可以加载");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("释放加载更多");
    }

    @OnClick({R.id.lm_back, R.id.begin_time, R.id.end_time, R.id.query_statistics})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.lm_back:
                finish();
                break;
            //开始日期
            case R.id.begin_time:
                // The picker only writes the chosen date into this field. Nothing is fetched until
                // the query button is pressed.
                showTimePicker(mBeginTime);
                break;
            // 结束日期
            case R.id.end_time:
                showTimePicker(mEndTime);
                break;

            //查询统计
            case R.id.query_statistics:
                // Reruns the list and total requests with the dates currently shown in the two
                // fields, from page 1.
                isPullUp = false;
                pageIndex = 1;
                getOrderListWithPage();
                getTotalWithTime();
                break;
        }
    }

    /**
     * 时间选择器
     *
     * @param textView
     */
    private void showTimePicker(final TextView textView) {
        // Inflated without a parent. The root of R.layout.dialog must be a CalendarPickerView for
        // this cast to succeed.
        final CalendarPickerView dialogView = (CalendarPickerView) LayoutInflater.from(this)
                .inflate(R.layout.dialog, null, false);
        // An empty field preselects today. The selected date must lie between earliestDay and
        // tomorrow, or the picker rejects it.
        if (textView.getText().toString().equals("")) {
            dialogView.init(
                    earliestDay.getTime(), tomorrow.getTime())
                    .withSelectedDate(new Date());
        } else {
            // An existing value is parsed back with the same pattern, so the picker opens on the
            // date currently shown.
            Date d = DateUtils.getDate(textView.getText().toString(), "yyyy-MM-dd");
            dialogView.init(
                    earliestDay.getTime(), tomorrow.getTime())
                    .withSelectedDate(d);
        }
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("请选择时间")
                .setView(dialogView)
                .setNeutralButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen date is turned back into text in the form the request methods
                        // send.
                        long selectedMillis = dialogView.getSelectedDate().getTime();
                        Date date = new Date(selectedMillis);
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                        String strDate = sdf.format(calendar.getTime());
                        System.out.println(strDate);
                        // The pattern leaves a trailing space, which trim() in both request
                        // methods removes before the dates are sent.
                        textView.setText(strDate);
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Sized after show() to nearly fill the screen. For example, a 1080x1920 display gives a
        // 1070x1820 dialog.
        dialog.getWindow().setLayout(screenWidth - 10, screenHeight - 100);
    }


    /**
     * 按时间段请求我的订单，分页查询（每页10条记录）
     */
    private void getOrderListWithPage() {
        // The dates are read fresh on each call, so a date picked since the last query is used by
        // this request.
        _begin_time = mBeginTime.getText().toString().trim();
        _end_time = mEndTime.getText().toString().trim();
        // getTotalWithTime shows the same dialog, so whichever request finishes first also closes
        // it for the other.
        dialog.show();
        RequestParams params = new RequestParams("https://api.driverapp.example/driverOrderOpSt/d_driverOperationStatisticsOrder.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        params.addParameter("pageIndex", pageIndex);
        params.addParameter("pageSize", pageSize);
        params.addBodyParameter("startDate", _begin_time);
        params.addBodyParameter("endDate", _end_time);
        Log.v("getOrderListWithPage", "getOrderListWithPage==" + params.toString());
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                Log.v("getOrderListWithPage", "ex==" + ex.toString());
                if(dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A failed pull-up gives back its page, so the next one asks for it again.
                if (isPullUp) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinished() {
                if(dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Stops the header or footer spinner started by a pull, whatever the outcome of
                // the request.
                mWalletDetailList.onRefreshComplete();
            }

            @Override
            public void onSuccess(String info) {
                mWalletDetailList.onRefreshComplete();
                Log.v("getOrderListWithPage", "info==" + info);
                //解析数据
                parseOrderListInfo(info);
            }
        });
    }

    /**
     * 解析数据
     *
     * @param info
     */
    private void parseOrderListInfo(String info) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type for Gson. Gson returns null for
        // an empty body, which the next check handles.
        QueryResult<List<OrderInfo>> result = gson.fromJson(info, new TypeToken<QueryResult<List<OrderInfo>>>() {
        }.getType());
        if (result == null) {
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
        } else {
            if (result.isSuccess()) {
                // A pull-down or a new query replaces the rows; a pull-up appends to them.
                if (!isPullUp) {
                    mList.clear();
                }
                // For example, if page 2 returns 7 rows (fewer than 10), the toast appears and the
                // 7 rows are still appended. A last page of exactly 10 rows shows no toast until
                // the next pull-up returns none.
                if (result.getResult() == null || result.getResult().size() < pageSize) {
                    //当返回结果小于每页最大结果数，说明已经后再没有更多数据了
                    ToastUtil.showToast(this, "再没有更多的信息了！");
                }
                if (result.getResult() != null) {
                    mList.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            } else {
                //查询失败
                mList.clear();
                // A server-side failure empties the list even during a pull-up. The error code is
                // turned into a message by CodeUtils.
                Toast.makeText(this, CodeUtils.getMessageWithCode(this, result.getExceptionMessage()), Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按时间段请求我的订单金额汇总
     */
    private void getTotalWithTime() {
        // Sends no page fields, so the total covers the whole date range, not just the rows loaded
        // so far.
        _begin_time = mBeginTime.getText().toString().trim();
        _end_time = mEndTime.getText().toString().trim();
        dialog.show();
        RequestParams params = new RequestParams("https://api.driverapp.example/driverOrderOpSt/d_driverOperationStatistics.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        params.addBodyParameter("startDate", _begin_time);
        params.addBodyParameter("endDate", _end_time);
        Log.v("getTotalWithTime", "params==" + params.toString());
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                Log.v("getTotalWithTime", "ex==" + ex.toString());
                if(dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if(dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                mWalletDetailList.onRefreshComplete();
            }

            @Override
            public void onSuccess(String info) {
                Log.v("getTotalWithTime", "info==" + info);
                mWalletDetailList.onRefreshComplete();
                //解析数据
                parseTotalWithTimeInfo(info);
            }
        });
    }

    /**
     * 解析我的订单金额汇总
     *
     * @param info
     */
    private void parseTotalWithTimeInfo(String info) {
        Gson gson = new Gson();
        QueryResult<Map<String, Object>> result = gson.fromJson(info, new TypeToken<QueryResult<Map<String, Object>>>() {
        }.getType());
        if (result == null) {
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
        } else {
            if (result.isSuccess() && result.getResult() != null) {
                // Gson reads untyped JSON numbers into a Map<String, Object> as Double, so a total
                // of 120 shows as "120.0元".
                mTotalBalance.setText(result.getResult().get("realCostTotal") + "元");
            } else {
                //加载数据失败
                Toast.makeText(this, CodeUtils.getMessageWithCode(this, result.getExceptionMessage()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 列表项点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        // position counts the list's header row, so the first order arrives as position 1 and maps
        // to index 0.
        intent.putExtra("orderId", mList.get(position - 1).getOrderId());
        startActivity(intent);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 so the parser replaces the rows rather than appending them.
        isPullUp = false;
        pageIndex = 1;
        getOrderListWithPage();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent. onError lowers it again if the request
        // fails.
        isPullUp = true;
        pageIndex++;
        getOrderListWithPage();
    }

    /**
     * 拨打电话给客户
     *
     * @param orderInfo
     */
    @Override
    public void onCallPhoneToCustomer(OrderInfo orderInfo) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // If the activity fails to start, the catch shows a toast instead.
            intent.setData(Uri.parse("tel:" + orderInfo.getPassengerPhone()));
            startActivity(intent);
        } catch (Exception ex) {
            showToast("获取客户电话异常！");
            ex.printStackTrace();
        }
    }

    /**
     * 接取订单
     *
     * @param orderInfo
     */
    @Override
    public void onCarryPassage(OrderInfo orderInfo) {

    }
}
