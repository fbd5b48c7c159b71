/*
 * Shows the server's list of reassignment reasons for one order and submits the chosen one.
 * onCreate binds views, builds the adapter and loading dialog, then requests the reasons; replies
 * arrive through the monitor callbacks, which either fill the shared reasons list or close the
 * screen. The selected reason is kept in choiceReason, set first by the preselection on load and
 * then by row taps. It is sent with the orderId from the launching intent when the apply button is
 * pressed.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.ReassignmentReasonAdapter;
import cn.syvitra.driver.agentToMonitor.ReassignMentReasonMonitor;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.net.SendParamsToServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrilio.toast.ToastUitl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 改派原因
 */
public class ReassignmentOrderActivity extends BaseActivity implements
        ReassignMentReasonMonitor, AdapterView.OnItemClickListener {

    @Bind(R.id.lm_back)
    TextView mLmBack;
    @Bind(R.id.reason_list_view)
    PullToRefreshListView mReasonListView;
    /**
     * Handed to the adapter once in initData and afterwards only cleared, refilled and edited in
     * place, so notifyDataSetChanged is enough to redraw it.
     */
    private List<Map<String, Object>> reasons = new ArrayList<>();
    private ReassignmentReasonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reassignment_order);
        ButterKnife.bind(this);
        setTextViewTypeface(mLmBack);
        // initData must run before the request because it creates dialog, which
        // getReassignmentReason shows right away.
        initData();
        getReassignmentReason();
    }

    private void getReassignmentReason() {
        dialog.show();
        RequestParams params = new RequestParams("https://interface.app.example/orderService/d_getReformistReason.json");
        params.addHeader("cookie", getCookieInfo(this));
        // The activity is passed as both context and monitor, so the reply comes back through
        // getReassionmentReasonSuc or the error callbacks.
        SendParamsToServer.getReassignMentReason(this, params, this);
    }

    private WhiteSnowLoadingDialog dialog;
    private String orderId;

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        dialog = new WhiteSnowLoadingDialog(this);
        adapter = new ReassignmentReasonAdapter(this, reasons);
        mReasonListView.setAdapter(adapter);
        mReasonListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mReasonListView.setOnItemClickListener(this);
    }

    @Override
    public void getReassionmentReasonSuc(String result) {
        // The first reason, if there is one, is preselected as the default choice. Selection is
        // stored as the strings "true"/"false" under "isChoice".
        QueryResult<List<Map<String, Object>>> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<List<Map<String, Object>>>>() {
        }.getType());
        // On failure, reasons and choiceReason stay as they were and only the server's message is
        // shown; on success the list is cleared and refilled. Example: a result of two reasons
        // marks the first "true" and stores its orderReformistReason in choiceReason.
        if (queryResult.isSuccess()) {
            reasons.clear();
            if (!queryResult.getResult().isEmpty()) {
                queryResult.getResult().get(0).put("isChoice", "true");
                choiceReason = (String) queryResult.getResult().get(0).get("orderReformistReason");
            }
            reasons.addAll(queryResult.getResult());
            adapter.notifyDataSetChanged();
        } else {
            ToastUitl.show(queryResult.getExceptionMessage());
        }
    }

    @Override
    public void applyForReassignmentSuc(String result) {
        QueryResult<List<Map<String, Object>>> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<List<Map<String, Object>>>>() {
        }.getType());
        // On success the screen closes at once; on failure it stays open so the request can be
        // made again.
        if (queryResult.isSuccess()) {
            ToastUitl.show("正在改派中，请稍后查看结果。。。");
            finish();
        } else {
            ToastUitl.show(queryResult.getExceptionMessage());
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUitl.show("请求失败");
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The success callbacks don't close the dialog themselves, so it goes away here after a
     * finished request; the isShowing check makes a repeated dismissal harmless.
     */
    @Override
    public void onFinished() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.lm_back, R.id.apply_for_reassignment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.apply_for_reassignment:
                getApplyForReassignment();
                break;
        }
    }

    private void getApplyForReassignment() {
        dialog.show();
        RequestParams params = new RequestParams("https://interface.app.example/orderService/d_orderReformist.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addParameter("orderId", orderId);
        // choiceReason is sent as it stands: the first reason unless a row was tapped, or null if
        // no reasons were ever loaded.
        params.addParameter("orderReformistReason", choiceReason);
        Log.v("applyForReassignment", "applyfor==" + params.toString());
        SendParamsToServer.applyForReassignment(this, params, this);
    }

    private String choiceReason;

    /**
     * PullToRefreshListView puts its loading header at position 0, so the list index is position -
     * 1: tapping the first reason gives position 1 and reasons.get(0).
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        for (Map<String, Object> map : reasons) {
            map.put("isChoice", "false");
        }
        // Every flag was just reset to "false", so this test passes for any tapped row, which then
        // becomes the only one marked "true".
        if (!"true".equals(reasons.get(position - 1).get("isChoice"))) {
            reasons.get(position - 1).put("isChoice", "true");
            choiceReason = (String) reasons.get(position - 1).get("orderReformistReason");
            adapter.notifyDataSetChanged();
        }
    }
}
