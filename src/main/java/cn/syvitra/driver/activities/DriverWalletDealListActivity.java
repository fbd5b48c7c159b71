/*
 * Loads the driver's wallet history from the server ten rows at a time and shows it in a
 * pull-to-refresh list backed by a SimpleAdapter over walletDeals. The page counter index is
 * shared state: pull-down resets it to 1 and clears the rows, pull-up raises it, and a failed
 * request lowers it again. Every request goes through getDriverWalletDealDetail, whose callback
 * either appends rows or switches to the empty label, then dismisses the loading dialog and ends
 * the refresh animation. Tapping a row passes its dealType to DriverWalletDetailActivity.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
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

/**
 * Paged list of the driver's wallet transactions. Pull-down reloads from page 1 and pull-up
 * appends the next page. Tapping a row opens the details of the row's deal type.
 */
public class DriverWalletDealListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    @Bind(R.id.wallet_list_view)
    PullToRefreshListView mWalletListView;
    @Bind(R.id.lm_back)
    TextView lmBack;
    SimpleAdapter listAdapter;
    @Bind(R.id.empty_list)
    TextView mEmptyList;

    private WhiteSnowLoadingDialog dialog;
    private String TAG = DriverWalletDealListActivity.class.getSimpleName();
    /**
     * The adapter holds this list by reference, so rows change in place with clear and addAll
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    List<Map<String, Object>> walletDeals = new ArrayList<>();

    /**
     * The 1-based number of the page last requested; the callback reads it to tell an empty first
     * page from the end of the data.
     */
    private int index = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_wallet_deal_list);
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);
        initView();
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
        configPullToRefreshListView(mWalletListView);
        // Each row shows the map's actualMoney and paymentTime values as text; Gson turns a JSON
        // number in an untyped map into a Double, so an amount sent as 12 appears as 12.0.
        listAdapter = new SimpleAdapter(this, walletDeals, R.layout.item_wallet_deal_list, new String[]{"actualMoney", "paymentTime"},
                new int[]{R.id.wallet_deal_amount, R.id.wallet_deal_time});
        mWalletListView.setAdapter(listAdapter);
        mWalletListView.setMode(PullToRefreshBase.Mode.BOTH);
        mWalletListView.setOnRefreshListener(this);
        mWalletListView.setOnItemClickListener(this);
        getDriverWalletDealDetail(pageSize, index);
        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * The proxy for (true, false) is the top indicator shown on pull-down; the proxy for (false,
     * true) is the bottom one shown on pull-up.
     */
    private void configPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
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

    @OnClick({R.id.lm_back})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lm_back:
                finish();
                break;
        }
    }


    /**
     * pageSize is 10 here. pageIndex starts at 1 and grows by one per
     * pull-up.
     */
    private void getDriverWalletDealDetail(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams("https://interface.app.rideshare.example/driverWalletAccountHistory/d_getFindDriverWalletHistory.json");
        params.addBodyParameter("driverId", getDriverId(this));
        params.addParameter("pageSize", pageSize);
        params.addParameter("pageIndex", pageIndex);
        Log.v(TAG, params.toString());
        getDriverWalletDealDetailAction(params);
    }

    private void getDriverWalletDealDetailAction(RequestParams params) {
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "onSuccess==" + result);
                Gson gson = new Gson();
                // The TypeToken makes Gson build the result as a list of maps, which is what lets
                // the raw QueryResult's result be cast below.
                QueryResult queryResult = gson.fromJson(result, new TypeToken<QueryResult<List<Map<String, Object>>>>() {
                }.getType());
                if (queryResult.isSuccess()) {
                    // A non-empty page is appended to the rows already shown, so a pull-up adds to
                    // the list; pull-down has already cleared it before asking for page 1.
                    if (queryResult.getResult() != null && ((List<Map<String, Object>>) queryResult.getResult()).size() > 0) {
                        mEmptyList.setVisibility(View.GONE);
                        mWalletListView.setVisibility(View.VISIBLE);
                        walletDeals.addAll((List<Map<String, Object>>) queryResult.getResult());
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // An empty reply is read by page: on page 1 there is nothing at all, so
                        // the empty label replaces the list; on a later page only a toast says
                        // there are no more rows, and the shown rows stay.
                        if (index == 1) {
                            showToast("暂无信息");
                            mEmptyList.setVisibility(View.VISIBLE);
                            mWalletListView.setVisibility(View.GONE);
                        } else {
                            showToast("没有更多信息");
                        }
                    }
                } else {
                    // A reply marked unsuccessful hides the list in favour of the empty label,
                    // even if rows were loaded before.
                    mEmptyList.setVisibility(View.VISIBLE);
                    mWalletListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "ex==" + ex.toString());
                // Rows already shown stay, so the list can be pulled again; a failed pull-up
                // gives back its page.
                if (walletDeals.isEmpty()) {
                    mEmptyList.setVisibility(View.VISIBLE);
                    mWalletListView.setVisibility(View.GONE);
                }
                // Example: pulling up from page 2 asks for page 3; if that fails, index returns to
                // 2, so the next pull-up asks for page 3 again.
                if (index > 1) {
                    index = index - 1;
                }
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
                // Without this the pull-to-refresh header or footer would keep spinning after the
                // request ends.
                mWalletListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing and notifying before the request empties the list at once, so a failed reload
        // leaves walletDeals empty and onError shows the empty label.
        index = 1;
        walletDeals.clear();
        listAdapter.notifyDataSetChanged();
        getDriverWalletDealDetail(pageSize, index);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before sending, so the callback's index check sees the page just
        // requested.
        index = index + 1;
        getDriverWalletDealDetail(pageSize, index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's refresh header occupies position 0
        String detailType = (String) walletDeals.get(position - 1).get("dealType");
        Intent intent = new Intent();
        intent.putExtra("detailType", detailType);
        intent.setClass(this, DriverWalletDetailActivity.class);
        startActivity(intent);
    }
}
