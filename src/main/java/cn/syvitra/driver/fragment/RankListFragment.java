/*
 * Shows a ranking of drivers for one dateType, loaded once when the view is created. iniData posts
 * the driver id and dateType to ServerConnection.RankListUrl, and Gson parses the reply into a
 * RankListInfo. Its result list goes to RankListAdapter, and when the last entry is named "我" it
 * also fills the three "mine" fields. Pulling down or up sends no request: each pull posts a
 * message that, after three seconds, hands the saved rankListInfo back to the adapter and ends the
 * refresh. rankListInfo and Rank are the state shared between the reply callback and that handler.
 */
package cn.syvitra.driver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.adapter.RankListAdapter;
import cn.syvitra.driver.bean.RankInfo;
import cn.syvitra.driver.bean.RankListInfo;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.net.ServerConnection;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Suppresses the lint rule against other constructors, because dateType is passed through the
 * constructor. It is kept in the arguments too, so a fragment the system makes anew through the
 * no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class RankListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, RankListAdapter.OnItemClickListener {
    public static final String TAG = "RankListFragment";
    /**
     * Date range code sent to the server, set by the constructor and read back from the arguments
     * in onCreateView.
     */
    private int dateType;
    private WhiteSnowLoadingDialog mdialog;
    private List<RankListInfo> data = new ArrayList<>();
    private TextView mineRank;
    private TextView mineOrderCount;
    private TextView mineTotalCost;
    private PullToRefreshListView ranklist_listview;
    private RankListAdapter adapter;
    /**
     * Last parsed reply; the refresh handler reapplies its result, and it stays null until a reply
     * arrives.
     */
    private RankListInfo rankListInfo;
    private List<RankInfo> Rank;
    private List<RankInfo> clickedRanks;

    /**
     * Needed when the system re-creates the fragment; dateType then comes from the saved
     * arguments.
     */
    public RankListFragment() {
    }

    public RankListFragment(final int type) {
        this.dateType = type;//只用在这个类内
        Bundle args = new Bundle();
        args.putInt("dateType", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading it back from the arguments gives the same dateType whether this instance came
        // from the typed constructor or was re-created.
        dateType = getArguments().getInt("dateType");
        // layout is the BaseFragment field, and initView looks up widgets in it, so it is set
        // first.
        layout = inflater.inflate(R.layout.ranklist_fragment, container, false);
        mdialog = new WhiteSnowLoadingDialog(getContext());
        initView();
        iniData();
        return layout;
    }

    private void initView() {
        mineRank = (TextView) layout.findViewById(R.id.mine_rank);
        mineOrderCount = (TextView) layout.findViewById(R.id.mine_ordercounts);
        mineTotalCost = (TextView) layout.findViewById(R.id.mine_totalcost);
        ranklist_listview = (PullToRefreshListView) layout.findViewById(R.id.orderListView);
        configPullToRefreshListView(ranklist_listview);
        // The adapter starts with no data (null) and this fragment as its item listener; updateRes
        // fills it when the reply arrives.
        adapter = new RankListAdapter(getContext(), null, this);
        ranklist_listview.setAdapter(adapter);
        ranklist_listview.setOnRefreshListener(this);
        ranklist_listview.setOnItemClickListener(this);
    }

    private void iniData() {
        mdialog.show();
        RequestParams params = new RequestParams(ServerConnection.RankListUrl);
        params.addBodyParameter("driverId", BaseActivity.getDriverId(getContext()));
        // dateType travels as a decimal string, e.g. 2 becomes "2".
        params.addBodyParameter("dateType", String.valueOf(dateType));
        HttpUtil.send(getContext(), params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "onSuccess: dfdfsdfdsfdsf" + s);
                mdialog.dismiss();
                Gson gson = new Gson();
                // RankListInfo is a plain class, so a class literal is enough for Gson here.
                rankListInfo = gson.fromJson(s, RankListInfo.class);
                Rank = rankListInfo.getResult();
                adapter.updateRes(Rank);
                // 列表最后一项为当前司机自己的排名
                if (Rank != null && !Rank.isEmpty() && Rank.get(Rank.size() - 1).getDriverName().equals("我")) {
                    // Example: with eleven entries whose last is named "我", index 10 supplies the
                    // rank, order count and total cost. Appending "" makes each one a String for
                    // setText.
                    mineRank.setText(Rank.get(Rank.size() - 1).getNum() + "");
                    mineOrderCount.setText(Rank.get(Rank.size() - 1).getOrderCount() + "");
                    mineTotalCost.setText(Rank.get(Rank.size() - 1).getCostTotal() + "");

                } else {
                    // A null or empty list, or a last entry with another name, shows "--" in all
                    // three fields.
                    mineRank.setText("--");
                    mineOrderCount.setText("--");
                    mineTotalCost.setText("--");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancels only close the dialog; the list and the mine fields keep what
                // they already showed.
                mdialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                mdialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void configPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        // BOTH turns on pull-down and pull-up; the two proxies below set the header labels (true,
        // false) and the footer labels (false, true).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新时的文字
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("刚刚");
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放可以刷新");

        // 设置上拉刷新时的文字
        ILoadingLayout endLabels = pullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setLastUpdatedLabel("刚刚");
        endLabels.setPullLabel("上拉可以加载");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("释放加载更多");
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message 0 reapplies the saved list if there is one, and ends the
     * refresh animation every time, even before the first reply.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                if (rankListInfo != null) {
                    adapter.updateRes(rankListInfo.getResult());
                }
                ranklist_listview.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No new request is made; both pull directions wait 3000 ms and then reuse the data
        // already loaded.
        myHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        myHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a list row only logs its position.
        Log.e(TAG, "onItemClick: dfdfdfdf" + position);
    }

    @Override
    public void onItemClick(int position, List<RankInfo> Rank) {
        // Keeps the list given by the adapter's own row callback.
        clickedRanks = Rank;
    }

}
