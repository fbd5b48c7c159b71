/*
 * Shows a map and, every 10 seconds, asks the server for drivers near a point: by default the
 * location service's latest fix, or the map centre once the user has moved the map. A Timer posts
 * a message to myHandler, which runs onGetLocation on the main thread. onGetLocation chooses the
 * point and calls getOthersDriverAddress, whose reply goes to parseMyPosition. That method keeps
 * the previous and current driver lists and, after the map has been moved, starts moveLooper's
 * background thread. The MapView follows the activity lifecycle, and onDestroy stops the timer.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.AroundCarInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AMapStyleUtils;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PositionActivity extends BaseActivity implements View.OnClickListener{
	private MapView mMapView;
	// 定位相关
	private LatLng pt, geoPt;
	private AMap aMap;

	// 是否首次定位
	private boolean isFirstLoc = true;
	
	private TextView orderDetailBack;
	private Button myLocation;
	private ImageView mapCenter;
	private List<AroundCarInfo> oldCarInfoList, curCarInfoList;
	/**
	 * Loop condition of the thread started by moveLooper, which sleeps TIME_INTERVAL milliseconds
	 * (one second) between passes.
	 */
	private boolean exit;
	private Thread moveThread = null;
	private long TIME_INTERVAL = 1000;

	private Timer timer;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		initView();
		initBaiduMap(savedInstanceState);
		initEvent();
	}
	
	private void initView(){
		oldCarInfoList = new ArrayList<AroundCarInfo>();
		curCarInfoList = new ArrayList<AroundCarInfo>();

		orderDetailBack = (TextView) findViewById(R.id.orderDetailBack);
		myLocation = (Button) findViewById(R.id.myLocation);
		mapCenter = (ImageView) findViewById(R.id.mapCenter);
		setTextViewTypeface(orderDetailBack);
		// Fires at once and then every 10000 ms on the Timer's own thread. It only sends a
		// message, so onGetLocation runs on the main thread where myHandler was created.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				Message message = new Message();
				message.what = 0;
				myHandler.sendMessage(message);
			}
		}, 0, 10000L);
		
	}
	private void initEvent(){
		orderDetailBack.setOnClickListener(this);
		myLocation.setOnClickListener(this);
	}
	private void initBaiduMap(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.mMapView);
		// MapView needs onCreate with the saved state before getMap; onResume, onPause and
		// onDestroy below pass the other lifecycle steps on to it.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		AMapStyleUtils.setCustomMap(this, aMap);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// 拖动地图后按地图中心查询
				geoPt = cameraPosition.target;
				// The next timer tick then queries around geoPt instead of the device point, which
				// is why geoPt is assigned first.
				isFirstLoc = false;
			}
		});
	}
	
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0, as sent by the timer, does anything; other codes are ignored.
			switch (msg.what) {
			case 0:
				onGetLocation();
				break;
			}
		}
	};
	 public void onGetLocation() {
			pt = UploadLocationService.newPt;
			// While isFirstLoc is true, the query is centred on the location service's latest
			// point (none before its first fix); moving the map sets it to false and the map's
			// centre is asked instead, until the myLocation button sets it back to true.
			if (isFirstLoc) {
				if (pt == null) {
					return;
				}
				getOthersDriverAddress(pt.latitude, pt.longitude);
			} else {
				getOthersDriverAddress(geoPt.latitude, geoPt.longitude);
			}
		} 
	 private void getOthersDriverAddress(double lat, double lng){
			// Coordinates go out as decimal strings with the session cookie. Errors and
			// cancellations are ignored, so a failed query simply waits for the next tick.
			RequestParams params = new RequestParams("https://interface.driverapp.example/redisDriverPosition/c_getNearDriverPositionList.json");
			params.addHeader("cookie", getCookieInfo(this));
			params.addBodyParameter("longitude", String.valueOf(lng));
			params.addBodyParameter("latitude", String.valueOf(lat));
			HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					Log.v("findOtherDrivers", "result==" + result);
					parseMyPosition(result);
				}

			});
		} 
	 private void parseMyPosition(String json) {
			Log.v("otherCars", "json==" + json);
			Gson gson = new Gson();
			QueryResult<List<AroundCarInfo>> queryResult = gson.fromJson(json, new TypeToken<QueryResult<List<AroundCarInfo>>>() {
			}.getType());
			// On success the reply becomes curCarInfoList. While following the device it also
			// becomes the baseline oldCarInfoList; after a map move, moveLooper starts if the
			// baseline has rows, otherwise the reply becomes the baseline.
			if (queryResult.isSuccess()) {
				curCarInfoList.clear();
				curCarInfoList = queryResult.getResult();
				if (isFirstLoc) {
						oldCarInfoList.clear();
						oldCarInfoList = curCarInfoList;
				}else{
					if (oldCarInfoList != null && oldCarInfoList.size() != 0) {
						moveLooper(); // 移动的方法
					} else {
						oldCarInfoList.clear();
						oldCarInfoList = curCarInfoList;
					}
				}
			} else {
				Toast.makeText(PositionActivity.this, CodeUtils.getMessageWithCode(PositionActivity.this, queryResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();
			}
		} 

		private void moveLooper() {
			// Runs until exit is true, each second posting a Runnable to mHandler so the lists are
			// read on the main thread; each pass returns at once after onDestroy has nulled
			// mMapView.
			moveThread = new Thread() {
				public void run() {
					while (!exit) {
						mHandler.post(new Runnable() {
							public void run() {
								if (mMapView == null) {
									return;
								}
								if (curCarInfoList != null && curCarInfoList.size() != 0
										&& oldCarInfoList != null && oldCarInfoList.size() != 0) {
									for (int i = 0; i < curCarInfoList.size(); i++) {
										String driverId = curCarInfoList.get(i).getDriverId();
										String old_driverId = null;
										for (AroundCarInfo old_info : oldCarInfoList) {
											old_driverId = old_info.getDriverId();
											if (old_driverId.equals(driverId)) {
											}
										}
									}

								}
							}
						});
						try {
							Thread.sleep(TIME_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			moveThread.start();
		} 
	
	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks, so no new queries start after destruction.
		timer.cancel();
		// 在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
		mMapView.onDestroy();
		// Nulled after destroy so passes already posted by moveLooper return early.
		mMapView = null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderDetailBack:
			finish();
			break;
		case R.id.myLocation: // 定位到当前位置
			// Makes the next timer tick query around the device's own location again; the camera
			// itself is not moved here.
			isFirstLoc = true;
			break;

		}
	}

}
