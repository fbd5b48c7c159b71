/*
 * Lets the driver pick a departure or destination point and returns it to the calling activity
 * through setResult. The "flag" extra picks the mode: 0 and 2 load a station list from the
 * intercity city-list endpoint near the last uploaded location, while 1 and 3 show a keyword box
 * whose text drives an asynchronous AMap POI search, with results arriving in onPoiSearched. Both
 * paths fill the shared positionList, which the adapter renders, and a tap hands the chosen entry
 * to saveDataAndStartActivity. Tapped POI entries go into a map persisted under "positionList",
 * which initData loads back as the starting history list.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.SelectPositionAdapter;
import cn.syvitra.driver.bean.DefaultStationInfo;
import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.bean.StationInfo;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChoosePositionActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Null until onTextChanged builds one per keyword, so the PoiSearch created in initPoi starts
     * with this null value.
     */
    private PoiSearch.Query query;//POI 搜索条件类
    private PoiSearch poiSearch = null;
    /**
     * Holds either server site entries or HistoryPositionInfo entries from history or search. The
     * adapter reads this same list, so any change needs notifyDataSetChanged or a new adapter.
     */
    private ArrayList<Object> positionList = new ArrayList<>();
    @Bind(R.id.choosePositionTitle)
    TextView mChoosePositionTitle;
    @Bind(R.id.PositionListView)
    ListView mPositionListView;
    @Bind(R.id.choosePositionBack)
    TextView mChoosePositionBack;
    @Bind(R.id.choosePosition)
    EditText mChoosePosition;
    @Bind(R.id.choosePositionLoading)
    ProgressBar mChoosePositionLoading;
    private boolean isFirstComeIn = true;
    private SelectPositionAdapter mAdapter;
    /**
     * Selection fields filled by saveDataAndStartActivity. A StationInfo pick sets only
     * addressPosition, so the detail and coordinates keep their earlier values, which are null and
     * 0.0 at first.
     */
    private String addressPosition = null;
    private String addressPositionDetail = null;
    private double positionLat;
    private double positionLon;
    /**
     * Mode from the caller: 0 and 1 select a start point, while 2 and 3 select a destination.
     */
    private int flag;
    private String keyWord;
    /**
     * Tapped search and history entries keyed by their position name and persisted under
     * "positionList"; a repeated name replaces the earlier entry.
     */
    private Map<String, Object> historyPositionInfos;
    private String latestDepartureTime; //最迟出发时间
    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_position);
        ButterKnife.bind(this);
        setTextViewTypeface(mChoosePositionBack);
        initData();
        initPoi();
    }

    private void initPoi() {
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        mAdapter = new SelectPositionAdapter(this, positionList);
        flag = intent.getIntExtra("flag", 0);
        latestDepartureTime = intent.getStringExtra("latestDepartureTime");

        mPositionListView.setAdapter(mAdapter);
        positionList.clear();//清除掉当前集合中的数据
        // The stored history is loaded first, so modes 1 and 3 show it before any search, and
        // modes 0 and 2 replace it once the station list arrives.
        historyPositionInfos = (Map<String, Object>) SharedPreferenceUtil.readObject(this, "positionList");
        if (historyPositionInfos != null)
            for (Object value : historyPositionInfos.values()) {
                positionList.add(value);
            }
        if (flag == 0) {
            mChoosePositionTitle.setText("发车站点");
            mChoosePosition.setVisibility(View.GONE);

            getInterCarCityList();
        } else if (flag == 2) {
            mChoosePosition.setVisibility(View.GONE);
            getInterCarCityList();
            mChoosePositionTitle.setText("目的地点");
        } else if (flag == 1) {
            mChoosePositionTitle.setText("始发地点详情");
            mChoosePosition.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else if (flag == 3) {
            mChoosePosition.setVisibility(View.VISIBLE);
            mChoosePositionTitle.setText("目的地详情");
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getInterCarCityList() {
        if (dialog != null)
            dialog.show();
        // Without a last known location from UploadLocationService the request is skipped, which
        // leaves the history list in place.
        if (UploadLocationService.newPt == null) {
            Toast.makeText(this, "获取当前位置失败，请重新再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams("https://interface.app.example/intercityCar/d_intercityCityList.json");
        params.addHeader("cookie", getCookieInfo(this));
        // Coordinates are sent in the integer form produced by BdLocationUtils.parseLatLngToInt
        // rather than as raw degrees.
        params.addParameter("latitude",
                String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.latitude)));
        params.addParameter("longitude",
                String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.longitude)));
        params.addParameter("goTime", latestDepartureTime);
        // The response body goes to parseRestInterCarCityList; on a network failure only a toast
        // is shown and the list stays unchanged.
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                parseRestInterCarCityList(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(ChoosePositionActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void parseRestInterCarCityList(String s) {
        Gson gson = new Gson();
        QueryResult<DefaultStationInfo> result =
                gson.fromJson(s, new TypeToken<QueryResult<DefaultStationInfo>>() {
                }.getType());
        // On success the list is replaced by the returned site list. On failure it is emptied and
        // the server's exception message is shown.
        if (result.isSuccess()) {
            positionList.clear();
            positionList.addAll(result.getResult().getSiteList());
            mAdapter.notifyDataSetChanged();
        } else {
            positionList.clear();
            mAdapter.notifyDataSetChanged();
            Toast.makeText(this, result.getExceptionMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back view and the system back key both finish with the same fade transition.
     */
    @OnClick(R.id.choosePositionBack)
    public void onClick() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @OnItemClick(R.id.PositionListView)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        saveDataAndStartActivity(positionList, position);
    }

    /**
     * Builds the result for the tapped row and closes the activity; on an empty list it does
     * nothing.
     */
    private void saveDataAndStartActivity(final ArrayList<Object> dataList, int position) {
        if (dataList != null && !dataList.isEmpty()) {
            Object object = dataList.get(position);
            if (object instanceof StationInfo) { //避免出现类型转换异常
                addressPosition = ((StationInfo) dataList.get(position)).getIntercityCityName();
            } else {
                addressPosition = ((HistoryPositionInfo) dataList.get(position)).getPosition();
                addressPositionDetail = ((HistoryPositionInfo) dataList.get(position)).getPositionDetail();
                positionLat = ((HistoryPositionInfo) dataList.get(position)).getLatitude();
                positionLon = ((HistoryPositionInfo) dataList.get(position)).getLongitude();
                //点击后保存当前item的位置信息 然后重启activity的时候读取这份缓存数据
                if (historyPositionInfos == null) {
                    historyPositionInfos = new HashMap<>();
                }
                historyPositionInfos.put(addressPosition, object);
                SharedPreferenceUtil.saveObject(this, "positionList", historyPositionInfos);
            }

            Intent intent = new Intent();
            // Modes 0 and 1 return start* extras with result code 4, and modes 2 and 3 return
            // arrive* extras with result code 0, each together with the flag.
            if (flag == 0 || flag == 1) {
                intent.putExtra("startPosition", addressPosition);
                intent.putExtra("flag", flag);
                intent.putExtra("startPositionDetail", addressPositionDetail);
                intent.putExtra("startLatitude", positionLat);
                intent.putExtra("startLongitude", positionLon);
                setResult(4, intent);
            } else {
                intent.putExtra("arrivePosition", addressPosition);
                intent.putExtra("flag", flag);
                intent.putExtra("arrivePositionDetail", addressPositionDetail);
                intent.putExtra("arriveLatitude", positionLat);
                intent.putExtra("arriveLongitude", positionLon);

                setResult(0, intent);
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @OnTextChanged(R.id.choosePosition)
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        isFirstComeIn = false;
        keyWord = cs.toString();
        // Clearing the box returns early, so the list, its visibility and the loading bar stay as
        // they were.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        // The list is hidden and emptied until onPoiSearched delivers results.
        mPositionListView.setVisibility(View.GONE);
        positionList.clear();
        // Falls back to a default city, so the search is always scoped to one city name.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString(ChoosePositionActivity.this, "cityName"))) {
            SharedPreferenceUtil.putString(ChoosePositionActivity.this, "cityName", "兰州市");
        }
        mChoosePositionLoading.setVisibility(View.VISIBLE);
        // The keyword is passed as both the query text and the category. Each keystroke starts a
        // new search for the first page of up to 10 results.
        query = new PoiSearch.Query(keyWord, keyWord, SharedPreferenceUtil.getString(ChoosePositionActivity.this, "cityName"));
        // 设置每页最多返回多少条数据
        query.setPageSize(10);
        // 设置查询页码
        query.setPageNum(1);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 1000 is the AMap search success code. Any other code comes without a result and is shown as
     * a toast.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // Runs for each finished search started in onTextChanged. The list is cleared before the
        // error check, so a failed search leaves it empty.
        mChoosePositionLoading.setVisibility(View.GONE);
        if (positionList != null) {
            positionList.clear();
        }
        if (code != 1000) {
            showToast("错误码" + code);
            return;
        }
        List<PoiItem> poiItemList = poiResult.getPois();
        if (poiItemList != null && poiItemList.size() > 0) {
            for (PoiItem poi : poiItemList) {
                // Drops POIs that have a zero latitude or longitude, or an empty name or address.
                if (poi.getLatLonPoint().getLatitude() != 0 && poi.getLatLonPoint().getLongitude() != 0
                        && !TextUtils.isEmpty(poi.getTitle()) && !TextUtils.isEmpty(poi.getSnippet())) {
                    // Each kept POI becomes a HistoryPositionInfo stamped with the current time,
                    // so tapping it takes the history branch in saveDataAndStartActivity.
                    this.positionList.add(new HistoryPositionInfo(
                            poi.getTitle(),
                            poi.getSnippet(),
                            poi.getLatLonPoint().getLatitude(),
                            poi.getLatLonPoint().getLongitude(),
                            System.currentTimeMillis()));
                }
            }
            // A new adapter is set and the list is shown only if some POI passed the filter;
            // otherwise the list stays hidden and no toast appears.
            if (this.positionList != null && this.positionList.size() > 0) {
                mAdapter = new SelectPositionAdapter(this, positionList);
                mPositionListView.setAdapter(mAdapter);
                mPositionListView.setVisibility(View.VISIBLE);
            }
        } else {
            showToast("暂无搜索结果");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }
}
