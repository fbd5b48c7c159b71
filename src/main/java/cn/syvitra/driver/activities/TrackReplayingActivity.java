/*
 * Loads one order's recorded positions from the server and draws them on an AMap view. onCreate
 * reads the order id; when it is empty, the state text says so and no request is made. Otherwise
 * getTrack posts the id with the stored cookie and parses the reply as a QueryResult holding a
 * list of maps. On success drawTrack turns each entry into a LatLng, draws the line and the start
 * and end markers, and fits the camera; on a failed reply or network error the state text shows
 * why. The activity's lifecycle calls are forwarded to the MapView.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.net.ServerConnection;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replays an order's route: asks the position server for the positions recorded under the
 * "orderId" extra and draws them, in order, as one line with start and end markers.
 */
public class TrackReplayingActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private AMap aMap;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_replaying);
        findViewById(R.id.track_replaying_back).setOnClickListener(this);
        mState = (TextView) findViewById(R.id.track_replaying_state);
        mMapView = (MapView) findViewById(R.id.track_replaying_map);
        // MapView needs onCreate with the saved state before getMap returns a usable map; the
        // forwards further down keep it in step with the activity.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        String orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            mState.setText("暂无订单信息，无法查看轨迹");
            return;
        }
        getTrack(orderId);
    }

    private void getTrack(String orderId) {
        RequestParams params = new RequestParams(ServerConnection.getTrackListByOrderId);
        // getCookieInfo is inherited, and its value is sent as the cookie header of this request.
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", orderId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the nested generic type for Gson. Numbers inside the maps
                // arrive as Double, which toDegrees reads through String.valueOf.
                QueryResult<List<Map<String, Object>>> queryResult = new Gson().fromJson(result,
                        new TypeToken<QueryResult<List<Map<String, Object>>>>() {
                        }.getType());
                if (queryResult.isSuccess()) {
                    drawTrack(queryResult.getResult());
                } else {
                    // The exception message is used as an error code and turned into readable text
                    // by CodeUtils.
                    mState.setText(CodeUtils.getMessageWithCode(TrackReplayingActivity.this,
                            queryResult.getExceptionMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mState.setText("获取轨迹失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Each position holds "latitude" and "longitude", in degrees or, like the order coordinates,
     * in millionths of a degree.
     */
    private void drawTrack(List<Map<String, Object>> positions) {
        // An entry missing either coordinate is skipped rather than failing the whole track, so
        // the line joins the points on either side of it.
        List<LatLng> points = new ArrayList<>();
        if (positions != null) {
            for (Map<String, Object> position : positions) {
                Object latitude = position.get("latitude");
                Object longitude = position.get("longitude");
                if (latitude == null || longitude == null) {
                    continue;
                }
                points.add(new LatLng(toDegrees(latitude), toDegrees(longitude)));
            }
        }
        // A null list, an empty list, or one with no complete entry all end here with the no-track
        // text and an empty map.
        if (points.isEmpty()) {
            mState.setText("该订单暂无轨迹");
            return;
        }
        mState.setVisibility(View.GONE);

        // Points are joined in list order, so the server's order is the order of travel, and the
        // arrow texture follows that direction.
        aMap.addPolyline(new PolylineOptions().addAll(points).width(20).geodesic(false)
                .setCustomTexture(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png")));
        // With a single point, the start and end markers sit on the same spot.
        aMap.addMarker(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromAsset("Icon_start.png")));
        aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromAsset("Icon_end.png")));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The 100 pixel padding keeps the markers at the edges of the track inside the visible
        // map.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    /**
     * A magnitude over 180 cannot be degrees, so it is read as millionths: 31230416 becomes
     * 31.230416, while 121.47 stays as it is. A non-numeric value throws NumberFormatException.
     */
    private static double toDegrees(Object value) {
        double number = Double.parseDouble(String.valueOf(value));
        return Math.abs(number) > 180 ? number / 1E6 : number;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.track_replaying_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
