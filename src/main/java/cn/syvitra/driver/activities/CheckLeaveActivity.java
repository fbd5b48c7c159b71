/*
 * Shows the logged-in driver's leave records in a pull-to-refresh list and lets the driver cancel
 * one with a typed reason. setupView fetches the list: State.DOWN replaces the adapter data and
 * State.UP appends to it. Tapping a row stores its position in a field and opens a reason dialog.
 * Confirming that dialog calls makeCancleLeave, which reads the stored row and the typed reason,
 * posts the cancellation and, on success, reloads the list. The row tap must therefore happen
 * before the confirm callback, because both calls share position and dialog.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.LeaveDetailAdapter;
import cn.syvitra.driver.bean.CancelLeave;
import cn.syvitra.driver.bean.CheckLeaveRecordList;
import cn.syvitra.driver.dialog.AddDriverHomeAddressDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.listeners.AddAddressListener;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CheckLeaveActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, LeaveDetailAdapter.OnItemClickListener,AddAddressListener {
    private String TAG = CheckLeaveActivity.class.getSimpleName();
    private TextView back;
    private PullToRefreshListView mRefresh;
    private ListView listView;
    private LeaveDetailAdapter adapter;
    private int page = 1;
    /**
     * Loading indicator shared by the list fetch and the cancel request.
     */
    private WhiteSnowLoadingDialog mdialog;
    /**
     * Adapter index of the row tapped last. makeCancleLeave reads it to build the cancel request.
     */
    private int position;
    private AddDriverHomeAddressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_leave);
        mdialog = new WhiteSnowLoadingDialog(this);
        intView();
    }

    private void intView() {
        back = (TextView) findViewById(R.id.reback);
        setTextViewTypeface(back);
        mRefresh = (PullToRefreshListView) findViewById(R.id.check_record);
        configPullToRefreshListView(mRefresh);
        mRefresh.setOnRefreshListener(this);
        back.setOnClickListener(this);
        listView = mRefresh.getRefreshableView();
        // The adapter starts with no data and is filled by the first setupView call below.
        adapter = new LeaveDetailAdapter(this, null, this);
        listView.setAdapter(adapter);
        setupView(State.DOWN);
    }

    //请求数据
    private void setupView(final State state) {
        // The loading dialog is shown before the login check, so the early return must dismiss it
        // again.
        mdialog.show();
        RequestParams params = new RequestParams("https://api.service.example/driverLeave/d_driverLeaveList.json");
        // Without a driver id no request is sent: the user gets a toast and the list keeps its
        // current contents.
        if (getDriverId(this) == null) {
            mdialog.dismiss();
            showToast("您还没有登录或网络请求失败");
            return;
        }
        params.addBodyParameter("driverId", getDriverId(this));
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            private CheckLeaveRecordList checkLeaveRecordList;

            @Override
            public void onSuccess(String result) {
                mdialog.dismiss();
                //解析数据
                checkLeaveRecordList = new Gson().fromJson(result, CheckLeaveRecordList.class);
                // DOWN uses adapter.update and UP uses adapter.addRes, which is how the two pull
                // directions differ.
                switch (state) {
                    case DOWN:
                        adapter.update(checkLeaveRecordList.getResult());
                        break;
                    case UP:
                        adapter.addRes(checkLeaveRecordList.getResult());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mdialog.dismiss();
                showToast("网络请求错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mdialog.dismiss();
            }


            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the pull-to-refresh header always stops
                // spinning.
                mRefresh.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback:
                finish();
                break;
        }
    }

    //设置listView显示的样式
    private void configPullToRefreshListView(PullToRefreshListView mRefresh) {
        // Only pulling from the top is enabled, and the labels below apply to that header alone.
        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = mRefresh.getLoadingLayoutProxy(true,
                false);
        startLabels.setLastUpdatedLabel("刚刚");
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放可以刷新");

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e(TAG, "onPullDownToRefresh: ");
        page = 1;
        // A pull-down resets page to 1 and reloads through the DOWN path.
        setupView(State.DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e(TAG, "onPullUpToRefresh: ");
        page++;
        setupView(State.UP);
    }

    enum State {//用于判断是上拉还是下拉
        DOWN, UP
    }

    //每条数据的点击事件
    @Override
    public void onItemClick(int position) {
        // The position is kept so that the confirm callback, which gets only the dialog, can find
        // the row.
        this.position = position;
        dialog = new AddDriverHomeAddressDialog(this);
        dialog.show();
        dialog.bindListener(this);
        // Turning off outside-touch cancel means the dialog closes only through its own cancel or
        // confirm callbacks.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleAndHit("提示", "请输入您取消的原因...");
    }

    @Override
    public void onCancelAddAddress(AddDriverHomeAddressDialog dialog) {
        // Cancelling just closes the dialog; no request is sent.
        dialog.dismiss();
    }

    @Override
    public void onSureAddAddress(AddDriverHomeAddressDialog dialog) {
        //请求服务器
        makeCancleLeave();
    }

    private void makeCancleLeave() {
        mdialog.show();
        // The reason dialog is closed first, but its text is still read below to fill the cancel
        // request.
        dialog.dismiss();
        RequestParams params = new RequestParams("https://api.service.example/driverLeave/d_driverLeaveCancel.json");
        if (getDriverId(this) == null) {
            mdialog.dismiss();
            showToast("您还没有登录或网络请求失败");
            return;
        }
        params.addBodyParameter("driverId", getDriverId(this));
        // The leave date and leave id both come from the row saved in onItemClick.
        params.addBodyParameter("leaveDate", adapter.getItem(position).getScheduleDate());
        params.addBodyParameter("cancelApplicationReasion", dialog.getAddressMessage());
        params.addBodyParameter("driverLeaveId", adapter.getItem(position).getDriverLeaveId());
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            private CancelLeave cancelLeave;

            @Override
            public void onSuccess(String result) {
                mdialog.dismiss();
                Log.e(TAG, "onSuccess: dssfsdfs" + result);
                cancelLeave = new Gson().fromJson(result, CancelLeave.class);
               if (cancelLeave.isSuccess()) {
                    Toast.makeText(CheckLeaveActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                   // After a successful cancel the list is fetched again through DOWN, so the
                   // whole list is replaced.
                   setupView(State.DOWN);
                   adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CheckLeaveActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mdialog.dismiss();
                showToast("网络请求错误");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                mdialog.dismiss();

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
