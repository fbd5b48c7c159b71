/*
 * Shows the driver's system messages in a list. onCreate binds the views, and initView creates the
 * loading dialog and the adapter before requesting data, because the reply handlers use both. The
 * request goes through SendParamsToServer with this activity as the DriverNewsMonitor, so replies
 * arrive in getDriverNewsSuc, getDriverNewsFailed or onError, and onFinished hides the dialog.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.DriverNewsAdapter;
import cn.syvitra.driver.agentToMonitor.DriverNewsMonitor;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.net.SendParamsToServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrilio.toast.ToastUitl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DriverNewsActivity extends BaseActivity implements DriverNewsMonitor {
    @Bind(R.id.lm_back)
    TextView mLmBack;
    @Bind(R.id.news_list_view)
    ListView mNewsListView;

    DriverNewsAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps reading the same object.
     */
    List<Map<String, Object>> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_news);
        ButterKnife.bind(this);
        setTextViewTypeface(mLmBack);
        initView();
    }

    private void getDriverNewsFromServer() {
        RequestParams requestParams = new RequestParams("https://api.example/bouncedMessage/d_bouncedMessageList.json");
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("driverId", getDriverId(this));

        // The dialog is shown before sending; onFinished dismisses it.
        dialog.show();
        SendParamsToServer.getDriverNewsFromServerAction(this, requestParams, this);
    }

    private WhiteSnowLoadingDialog dialog;

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
        adapter = new DriverNewsAdapter(this, lists);
        mNewsListView.setAdapter(adapter);
        getDriverNewsFromServer();
    }

    @OnClick(R.id.lm_back)
    public void onClick(View view) {
        if (view.getId() == R.id.lm_back) {
            finish();
        }
    }

    @Override
    public void getDriverNewsSuc(String string) {
        Log.v("driverNews", "driverNews==" + string);
        Gson gson = new Gson();
        Type listType = new TypeToken<QueryResult<List<Map<String, Object>>>>() {
        }.getType();
        // Each message becomes a generic map, so Gson turns any numbers inside it into Double
        // values.
        QueryResult<List<Map<String, Object>>> result = gson.fromJson(string, listType);
        // On failure the previous list stays on screen and a toast reports that there are no
        // system messages.
        if (result.isSuccess()) {
            lists.clear();
            lists.addAll(result.getResult());
            adapter.notifyDataSetChanged();
        } else {
            ToastUitl.show("暂无系统消息");
        }

    }

    @Override
    public void getDriverNewsFailed(String string) {
        Log.v("getDriverNewsFailed", string);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.v("onError", ex.toString());
        ToastUitl.show("请求失败");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Checking for null and isShowing avoids dismissing a dialog that was never created or is
        // already closed.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
