/*
 * Shows the wallet breakdown for one deal type chosen on the deal list screen. initView reads
 * detailType from the launching intent, picks the title from it, binds a WalletDetailAdapter over
 * mapList and loads the data. Each load, whether at start or on pull-down, posts driverId and
 * detailType and shows the loading dialog; on success it replaces the whole of mapList with the
 * reply, and onFinished then closes the dialog and the refresh indicator. There are no pages:
 * pull-down is the only gesture, and it reloads everything.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.WalletDetailAdapter;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DriverWalletDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    @Bind(R.id.wallet_detail_view)
    PullToRefreshListView mWalletDetailView;
    @Bind(R.id.lm_back)
    TextView lmBack;
    @Bind(R.id.wallet_detail_title)
    TextView mWalletDetailTitle;

    /**
     * Starts as "1", but initView overwrites it with the intent extra, which is null when the
     * launcher sent none.
     */
    private String detailType = "1";
    private WhiteSnowLoadingDialog dialog;
    private String TAG = DriverWalletDetailActivity.class.getSimpleName();

    private WalletDetailAdapter adapter;
    private List<Map<String, Object>> mapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_wallet_detail);
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);
        initView();
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
        // detailType must be set before setTitle and the adapter are created, since both use it.
        detailType = getIntent().getStringExtra("detailType");
        setTitle(detailType);
        configPullToRefreshListView(mWalletDetailView);
        adapter = new WalletDetailAdapter(this, mapList, detailType);
        mWalletDetailView.setAdapter(adapter);
        getDriverWalletDetail();
    }

    /**
     * Maps the four known types to their titles; any other value, null included, gets the general
     * wallet title, because every equals check is false for it.
     */
    private void setTitle(String detailType) {
        String title = "";
        if ("1".equals(detailType)) {
            title = "总金额详情";
        } else if ("2".equals(detailType)) {
            title = "线上支付详情";
        } else if ("3".equals(detailType)) {
            title = "现金收款详情";
        } else if ("4".equals(detailType)) {
            title = "平台抽成金额详情";
        } else {
            title = "钱包详情";
        }
        mWalletDetailTitle.setText(title);
    }

    private void configPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        // Only pull-down is enabled here, and a single OnRefreshListener receives it.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        ILoadingLayout startLayout = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLayout.setLastUpdatedLabel("刚刚");
        startLayout.setPullLabel("下拉可以刷新");
        startLayout.setRefreshingLabel("正在刷新...");
        startLayout.setReleaseLabel("释放可以刷新");

        ILoadingLayout endLayout = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLayout.setLastUpdatedLabel("刚刚");
        endLayout.setPullLabel("上拉可以加载");
        endLayout.setRefreshingLabel("正在加载...");
        endLayout.setReleaseLabel("释放加载更多");
    }

    private void getDriverWalletDetail() {
        RequestParams params = new RequestParams("https://interface.app.rideshare.example/driverWalletAccount/d_getDriverWalletDetailWithType.json");
        params.addBodyParameter("driverId", getDriverId(this));
        params.addBodyParameter("detailType", detailType);
        getDriverWalletDetailAction(params);
    }

    private void getDriverWalletDetailAction(RequestParams params) {
        if (dialog != null) {
            dialog.show();
        }
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "getDriverWalletDetail==" + result);
                Gson gson = new Gson();
                QueryResult queryResult = gson.fromJson(result, new TypeToken<QueryResult<List<Map<String, Object>>>>() {
                }.getType());
                if (queryResult.isSuccess()) {
                    // Clearing before adding makes each reply replace the list rather than append
                    // to it, so repeated pull-downs do not duplicate rows; a null result leaves
                    // the list empty.
                    mapList.clear();
                    if (queryResult.getResult() != null) {
                        mapList.addAll((List<Map<String, Object>>) queryResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful reply shows the server's own message and keeps the rows from
                    // the last load.
                    showToast(queryResult.getExceptionMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, ex.toString());
                // A failed connection also keeps the current rows; only a toast reports it.
                showToast("服务器连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs after success or error alike, so the dialog and the pull-down indicator are
                // cleared either way.
                mWalletDetailView.onRefreshComplete();
            }
        });
    }

    @OnClick({R.id.lm_back})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lm_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        showToast("listview刷新了");
        // Reloads with the same detailType; the dialog is shown again inside
        // getDriverWalletDetailAction.
        getDriverWalletDetail();
    }
}
