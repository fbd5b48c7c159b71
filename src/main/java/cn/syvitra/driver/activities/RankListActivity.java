/*
 * Sets up a ranking screen as three tabs over a ViewPager, each page a RankListFragment built with
 * its tab index, plus a back control that closes the activity. initView wires the tabs after the
 * content view is set, and getData supplies the pages in the same order as the tab titles.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.FragmentViewpagerAdapter;
import cn.syvitra.driver.adapter.RankListAdapter;
import cn.syvitra.driver.fragment.RankListFragment;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RankListActivity";
    private TextView orderListBack;//返回
    private RankListFragment ranklistfragment;
    private FragmentViewpagerAdapter adapterfragment;
    private TabLayout mTab;
    private ViewPager mViewPager;
    /**
     * getData appends to this list instead of replacing it, so it holds three fragments only
     * because initView calls getData once.
     */
    private List<Fragment> mData = new ArrayList<Fragment>();
    private PullToRefreshListView ranklist_listview;
    private RankListAdapter adapter;
    private TextView tv_now_month;
    private TextView tv_now_day;

    /**
     * Message code 0 ends the pull-to-refresh animation on ranklist_listview; any other code is
     * ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ranklist_listview.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist);
        initView();
    }

    private void initView() {
        orderListBack = (TextView) findViewById(R.id.orderListBack);
        orderListBack.setOnClickListener(this);
        setTextViewTypeface(orderListBack);
        mTab = (TabLayout) findViewById(R.id.rTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        List<String> titles = new ArrayList<String>();
        titles.add("上月");
        titles.add("当月");
        titles.add("当日");
        adapterfragment = new FragmentViewpagerAdapter(getSupportFragmentManager(), getData(), titles);
        mViewPager.setAdapter(adapterfragment);
        // A limit of 3 keeps every page's fragment alive while the user switches tabs, since there
        // are only three pages.
        mViewPager.setOffscreenPageLimit(3);
        // Called after setAdapter so the tabs are created straight from the adapter, using the
        // titles passed in above.
        mTab.setupWithViewPager(mViewPager);
    }

    private List<Fragment> getData() {
        for (int i = 0; i < 3; i++) {
            // The index i is what sets the fragments apart: 0, 1 and 2 line up with the three
            // titles added in initView, in that order.
            ranklistfragment = new RankListFragment(i);
            mData.add(ranklistfragment);
        }
        return mData;
    }

    private void configPullToRefreshListView(PullToRefreshListView pull) {
        //设置上拉加载且不显示头部
        pull.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        // The proxy for (true, false) covers only the start-side loading layout, so these labels
        // apply there and the end side keeps its defaults.
        ILoadingLayout startLabels = pull.getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("刚刚");
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放可以刷新");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderListBack:
                finish();
                break;
        }

    }

}
