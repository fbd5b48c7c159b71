/*
 * Lets a driver publish an intercity trip. On creation it binds the views, fills the seat spinner
 * and the default departure time, builds the time picker, requests the default station line near
 * the last uploaded location, and lists saved common routes. Station pickers (flags 0 and 2) set
 * the station names and request the fare again. Address pickers (flags 1 and 3) and common-route
 * taps set the exact start and end places with their coordinates. The confirm button posts all of
 * this as an order, and a successful order saves the route under its start name for later reuse
 * before the success screen opens.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.CommonLinePositionAdapter;
import cn.syvitra.driver.bean.DefaultStationInfo;
import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.bean.IntercityDriverOrder;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.utils.DateUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.views.widget.CustomDatePicker;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 城际出车界面
 */
public class TheInterCityRailwayActivity extends BaseActivity {

	@Bind(R.id.lm_back)
	TextView mLmBack;
	@Bind(R.id.confirm_button)
	Button mConfirmButton;
	//当前定位的位置 首选行程起点
	@Bind(R.id.start_position)
	TextView mStartPosition;
	//不固定的位置 首选行程终点
	@Bind(R.id.end_position)
	TextView mEndPosition;
	//出发时间选择
	@Bind(R.id.latest_depart_time)
	TextView mLatestDepartTime;
	//剩余载客位
	@Bind(R.id.remain_seating)
	Spinner mRemainSeating;
	//路线票价
	@Bind(R.id.ticket_rates_of_route)
	TextView mTicketRatesOfRoute;
	//其他路线说明
	@Bind(R.id.comment_route)
	EditText mCommentRoute;
	@Bind(R.id.begin_address)
	TextView mBeginAddress;
	@Bind(R.id.end_address)
	TextView mEndAddress;
	
	/**
	 * Created once in initDatePicker and reused each time the time label is tapped.
	 */
	private CustomDatePicker customerTimePick;
	
	/**
	 * Seat counts offered by the spinner. personNumberIndex indexes into this array, so index 2
	 * sends 3 free seats.
	 */
	private Integer[] datas = { 1, 2, 3, 4 };
	private int personNumberIndex = 0;

	/**
	 * Station names for the route line. They are sent with the fare request and shown in
	 * mStartPosition and mEndPosition.
	 */
	private String startStation;
	private String arriveStation;
	/**
	 * Holds only the time of day, as HH:mm:ss, and every request sends it as goTime. The text in
	 * mLatestDepartTime keeps the date as well and stops at minutes.
	 */
	private String latestDepartureTime;
	/**
	 * Coordinates of the exact start and end places. They stay 0.0 until a common route or an
	 * address pick fills them. They become -1 when a picker result lacks them.
	 */
	private double startPositionLatitude;
	private double startPositionLongitude;
	private double arrivePositionLatitude;
    private double arrivePositionLongitude;
	
	@Bind(R.id.common_position_list_layout)
	LinearLayout mCommonPositionListLayout;
	
	//常用路线列表适配器
	private CommonLinePositionAdapter commonLinePositionAdapter;
	@Bind(R.id.position_in_common_use)
	ListView mPositionInCommonUse;
	//列表数据
	List<Map<String,Object>> commonPositionList = new ArrayList<Map<String,Object>>();
	/**
	 * Exact place names and details. startPosition is also the key under which a published route
	 * is saved.
	 */
	private String startPosition;
	private String address;
	private String startPositionDetail;
	private String arrivePosition;
	private String arrivePositionDetail;
	private LatLng pt;
	/**
	 * Shared loading dialog. Each request shows it before sending and dismisses it in onSuccess or
	 * onError.
	 */
	private WhiteSnowLoadingDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_inter_city_railway);
		ButterKnife.bind(this);
		setTextViewTypeface(mLmBack);
		dialog = new WhiteSnowLoadingDialog(this);
		
		// Must run before getInterCarCityList, because it sets latestDepartureTime, which the list
		// request sends as goTime.
		initPersonNumberStyle();
		initDatePicker();
		// 访问接口  获取后台车城默认设置的城际线路
		getInterCarCityList();
		//读本地缓存文件中 常用地址
		initCommonPositionList();
		
	}

	/**
	 * 读本地缓存文件中 常用地址
	 */
	private void initCommonPositionList() {
		// The stored object is a map from start place name to a route map. When it is absent or
		// empty, the common-route section is hidden.
		Object saveObject = SharedPreferenceUtil.readObject(this, "commonPositionLine");
		if (saveObject !=null) {
		   Map<String,Map<String,Object>> chooseLine =  (Map<String,Map<String,Object>>) saveObject;
		   if (chooseLine!=null && chooseLine.size()>0) {
			   mCommonPositionListLayout.setVisibility(View.VISIBLE);
			   Collection<Map<String,Object>> values = chooseLine.values();
			   // Rows follow the stored map's iteration order, not the order in which routes were
			   // saved.
			   for (Map<String,Object> value : values) {
				   commonPositionList.add(value);
			   }
			   commonLinePositionAdapter = new CommonLinePositionAdapter(this, commonPositionList);
			   mPositionInCommonUse.setAdapter(commonLinePositionAdapter);
			   mPositionInCommonUse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A tap fills both places and their coordinates from the saved route and
						// shows each as name(detail). It leaves the station names and the fare
						// unchanged.
						Map<String, Object> commonLine = commonPositionList.get(position);
						HistoryPositionInfo startHistoryPositionInfo = (HistoryPositionInfo) commonLine.get("start");
						HistoryPositionInfo endHistoryPositionInfo = (HistoryPositionInfo) commonLine.get("end");
						startPosition = startHistoryPositionInfo.getPosition();
						startPositionDetail = startHistoryPositionInfo.getPositionDetail();
						startPositionLatitude = startHistoryPositionInfo.getLatitude();
						startPositionLongitude = startHistoryPositionInfo.getLongitude();
						arrivePosition = endHistoryPositionInfo.getPosition();
						arrivePositionDetail = endHistoryPositionInfo.getPositionDetail();
						arrivePositionLatitude = endHistoryPositionInfo.getLatitude();
						arrivePositionLongitude = endHistoryPositionInfo.getLongitude();

						mBeginAddress.setText(startPosition + "(" + startPositionDetail + ")");
						mEndAddress.setText(arrivePosition + "(" + arrivePositionDetail + ")");
					}
				});
		   }else{
			   mCommonPositionListLayout.setVisibility(View.GONE);
		   }
		}else{
			mCommonPositionListLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 载客数量下拉可选框
	 */
	private void initPersonNumberStyle() {
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.item_spinner_person_number, datas);
		adapter.setDropDownViewResource(R.layout.item_spinner_person_number);
		mRemainSeating.setAdapter(adapter);
		mRemainSeating.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		// The string from addDate is parsed with the pattern yyyy-MM-dd HH:mm and then
		// reformatted, so only the time of day is kept. For example, a displayed 08:30 yields
		// 08:30:00.
		latestDepartureTime = DateUtils.getStringByFormat(
				DateUtils.getDate(DateUtils.addDate(new Date(), 1), "yyyy-MM-dd HH:mm"), "HH:mm:ss");
		mLatestDepartTime.setText(DateUtils.addDate(new Date(), 1));
		
	}

	@OnClick({
		R.id.lm_back,
		R.id.confirm_button,
		R.id.start_position,
		R.id.end_position,
		R.id.latest_depart_time,
		R.id.begin_address,
		R.id.end_address
		})
	public void onClick(View view){
		// Request code 4 marks the start pickers and 0 marks the end pickers. The flag extra then
		// separates station picks (0 and 2) from address picks (1 and 3), and onActivityResult
		// relies on both.
		Intent intent = null;
		switch (view.getId()) {
			case R.id.lm_back://返回
				finish();
				break;
			case R.id.confirm_button:
				publishInterCarOrder();//发布城际线路
				break;
			case R.id.start_position://城际出车 起点
				intent = new Intent(this, ChoosePositionActivity.class);
				//标志位 0 选的是首选行程的起点
				intent.putExtra("flag", 0);
				// Only the station pickers receive the current goTime; the address pickers below
				// do not.
				intent.putExtra("latestDepartureTime", latestDepartureTime);
				startActivityForResult(intent, 4);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case R.id.end_position://城际出车 终点
				intent = new Intent(this, ChoosePositionActivity.class);
				//标志位 2 选的是首选行程的终点
				intent.putExtra("flag", 2);
				intent.putExtra("latestDepartureTime", latestDepartureTime);
				startActivityForResult(intent, 0);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			    break;
			case R.id.latest_depart_time://出发时间
		    	// The picker opens at the current minute, in the same pattern its handler parses.
		    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				String now = sdf.format(new Date());
				customerTimePick.show(now);
				break;
			case R.id.begin_address://起点
				intent = new Intent(this, ChoosePositionActivity.class);
				//标志位 1 选的是常用路线的起点
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 4);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case R.id.end_address://终点
				intent = new Intent(this, ChoosePositionActivity.class);
				//标志位 3 选的是常用路线的终点
				intent.putExtra("flag", 3);
				startActivityForResult(intent, 0);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	/**
	 * 该线路价格
	 */
	private void getInterCarCityPrice() {
		// Posts both station names with goTime and shows the returned fare. A failed result shows
		// 0 plus the server message, while a network error shows only a toast. This runs after
		// each change of station or time.
		if (dialog!=null) {
			dialog.show();
		}
		RequestParams requestParams = new RequestParams("https://interface.app.example/intercityCar/d_intercityCityCostDriver.json");
		requestParams.addHeader("cookie", getCookieInfo(this));
		requestParams.addBodyParameter("intercityCityName1", startStation);
		requestParams.addBodyParameter("intercityCityName2", arriveStation);
		requestParams.addParameter("goTime", latestDepartureTime);

		Log.v("getInterCarCityPrice", "getInterCarCityPrice==" + requestParams.toString());
		HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("getInterCarCityPrice", "getInterCarCityPrice==" + result);
				if (dialog!=null) {
					dialog.dismiss();
				}
				Gson gson = new Gson();
				// QueryResult carries a success flag, a result value and an error message. Here
				// the result is the fare as text.
				QueryResult<String> parseResult = gson.fromJson(result, new TypeToken<QueryResult<String>>(){}.getType());
				if (parseResult.isSuccess()) {
					mTicketRatesOfRoute.setText(parseResult.getResult());
				}else{
					mTicketRatesOfRoute.setText("0");
					Toast.makeText(TheInterCityRailwayActivity.this, parseResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.v("getInterCarCityPrice", "getInterCarCityPrice==" + e.toString());
				if (dialog!=null) {
					dialog.dismiss();
				}
				Toast.makeText(TheInterCityRailwayActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}
		});
		
	}

	
	/**
	 * Fetches the default intercity line for the last location held by UploadLocationService.
	 * Without a location it shows a toast and sends nothing, so the stations and fare stay empty
	 * until the driver picks them.
	 */
	private void getInterCarCityList() {
		RequestParams requestParams = new RequestParams("https://interface.app.example/intercityCar/d_intercityCityList.json");
		// 添加请求头
		requestParams.addHeader("cookie", getCookieInfo(this));
		// This check comes before the dialog is shown, so the early return leaves no dialog open.
		if (UploadLocationService.newPt==null) {
			Toast.makeText(this, "获取当前位置失败，请重新再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (dialog!=null) {
			dialog.show();
		}
		// Both coordinates are converted by parseLatLngToInt and sent as strings.
		requestParams.addParameter("latitude", String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.latitude)));
		requestParams.addParameter("longitude", String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.longitude)));
		requestParams.addParameter("goTime", latestDepartureTime);
		Log.v("interCarllCar", "interCarllCar===" + requestParams.toString());
		HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				Log.v("interCarllCar", "interCarllCar===" + result);
				parseRestInterCarCityList(result);

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				Toast.makeText(TheInterCityRailwayActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void parseRestInterCarCityList(String result) {
		Gson gson = new Gson();
		QueryResult<DefaultStationInfo> stationResult = gson.fromJson(result, new TypeToken<QueryResult<DefaultStationInfo>>() {
		}.getType());
		// A line is applied only when the site list is non-empty. The stations and fare shown then
		// come from siteLine, not from the site list entries.
		if (stationResult.isSuccess() && stationResult.getResult().getSiteList().size() > 0) {
			startStation = stationResult.getResult().getSiteLine().getBeginAdd();
			arriveStation = stationResult.getResult().getSiteLine().getEndAdd();
			mStartPosition.setText(startStation);
			mEndPosition.setText(arriveStation);
			mTicketRatesOfRoute.setText(stationResult.getResult().getSiteLine().getCost());
		}else {
			Toast.makeText(TheInterCityRailwayActivity.this, stationResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void publishInterCarOrder() {
		// The fare text is the only field checked. The places and coordinates are sent exactly as
		// the current screen state holds them.
		String cost = mTicketRatesOfRoute.getText().toString().trim();
		if (TextUtils.isEmpty(cost)) {
			Toast.makeText(TheInterCityRailwayActivity.this, "线路价格获取不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams requestParams = new RequestParams("https://interface.app.example/intercityCar/d_driverSaveOrder.json");
		// 添加请求头
		requestParams.addHeader("cookie", getCookieInfo(this));
		requestParams.addBodyParameter("driverId", getDriverId(this));
		requestParams.addBodyParameter("lineStartingPoint", mStartPosition.getText().toString().trim());
		requestParams.addBodyParameter("lineEndpoint", mEndPosition.getText().toString().trim());
		// The displayed time stops at minutes, so :00 is appended to add seconds. For example, a
		// time ending 08:30 is sent ending 08:30:00.
		requestParams.addBodyParameter("latestDepartureTime", mLatestDepartTime.getText().toString().trim() + ":00");
		// Maps the spinner index to a seat count: index 0 sends 1 and index 3 sends 4.
		requestParams.addBodyParameter("freeSeats", String.valueOf(datas[personNumberIndex]));
		requestParams.addBodyParameter("expectCost", cost);
		requestParams.addBodyParameter("remark", mCommentRoute.getText().toString().trim());
		requestParams.addBodyParameter("startLocation", startPosition);
		// Coordinates go through parseLatLngToInt and are added with addParameter, while the text
		// fields use addBodyParameter.
		requestParams.addParameter("startLocationLongitude", BdLocationUtils.parseLatLngToInt(startPositionLongitude));
		requestParams.addParameter("startLocationLatitude", BdLocationUtils.parseLatLngToInt(startPositionLatitude));
		requestParams.addBodyParameter("toPlace", arrivePosition);
		requestParams.addParameter("toPlaceLongitude", BdLocationUtils.parseLatLngToInt(arrivePositionLongitude));
		requestParams.addParameter("toPlaceLatitude", BdLocationUtils.parseLatLngToInt(arrivePositionLatitude));
		Log.v("pubshInterCar", "result==" + requestParams.toString());
		// The dialog is shown only after validation passes, so an empty fare returns with no
		// dialog to dismiss.
		if(dialog!=null){
			dialog.show();
		}
		HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.v("pubshInterCar", "result==" + result);
				if (dialog != null) {
					dialog.dismiss();
				}
				parseRestInterCarOrder(result);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.v("pubshInterCar", "result==" + e.toString());
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(TheInterCityRailwayActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}
		});

	}

	private void parseRestInterCarOrder(String result) {
		// On success, it saves the route only when both place names are set. It then opens the
		// success screen with the returned driverOrderId and closes this one. On failure it shows
		// the server message and stays on this screen.
		Gson gson = new Gson();
		QueryResult<IntercityDriverOrder> orderResult = gson.fromJson(result, new TypeToken<QueryResult<IntercityDriverOrder>>() {
		}.getType());
		if (orderResult.isSuccess()) {
			//把常用路线保存起来，用时在常用路线列表选择
			if (!TextUtils.isEmpty(startPosition) && !TextUtils.isEmpty(arrivePosition)) {
				Object saveObject = SharedPreferenceUtil.readObject(TheInterCityRailwayActivity.this, "commonPositionLine");
				Map<String, Map<String, Object>> chooseLine = null;
				if (saveObject != null) {
					chooseLine = (Map<String, Map<String, Object>>) saveObject;
				}
				Map<String, Object> chooseHistoryPosition = new HashMap<String, Object>();
				HistoryPositionInfo startHistoryPositionInfo = new HistoryPositionInfo();
				HistoryPositionInfo endHistoryPositionInfo = new HistoryPositionInfo();
				startHistoryPositionInfo.setPosition(startPosition);
				startHistoryPositionInfo.setPositionDetail(startPositionDetail);
				startHistoryPositionInfo.setLatitude(startPositionLatitude);
				startHistoryPositionInfo.setLongitude(startPositionLongitude);
				endHistoryPositionInfo.setPosition(arrivePosition);
				endHistoryPositionInfo.setPositionDetail(arrivePositionDetail);
				endHistoryPositionInfo.setLatitude(arrivePositionLatitude);
				endHistoryPositionInfo.setLongitude(arrivePositionLongitude);
				chooseHistoryPosition.put("start", startHistoryPositionInfo);
				chooseHistoryPosition.put("end", endHistoryPositionInfo);
				if (chooseLine==null) {
			         chooseLine = new HashMap<String, Map<String,Object>>();
				}
				// Routes are keyed by start name, so publishing a second route from the same start
				// replaces the saved one instead of adding a row.
				chooseLine.put(startPosition, chooseHistoryPosition);
				SharedPreferenceUtil.saveObject(TheInterCityRailwayActivity.this, "commonPositionLine", chooseLine);
			}
			Intent intent = new Intent();
			intent.putExtra("orderId", orderResult.getResult().getDriverOrderId());
			intent.setClass(this, InterCarPublishSuccessActivity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(TheInterCityRailwayActivity.this, orderResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data and changes nothing.
		if (data == null) {
			return;
		}
		// A missing flag reads as 0, which this method treats as a start-station pick.
		int flag = data.getIntExtra("flag", 0);
		// 选择到达位置之后回调
		if (requestCode == 0) {
			// A station gives the end place only while no common-route end address is shown.
			if (flag != 2 || TextUtils.isEmpty(mEndAddress.getText())) {
				arrivePosition = data.getStringExtra("arrivePosition");
				arrivePositionDetail = data.getStringExtra("arrivePositionDetail");
				arrivePositionLatitude = data.getDoubleExtra("arriveLatitude", -1);
				arrivePositionLongitude = data.getDoubleExtra("arriveLongitude", -1);
			}
			
			// A station pick updates the station label and refreshes the fare. An address pick
			// only updates the address label, shown as name(detail).
			if (flag == 2) {
				arriveStation = data.getStringExtra("arrivePosition");
				mEndPosition.setText(arriveStation);
				getInterCarCityPrice();//得到该线路价格
			} else {
				mEndAddress.setText(arrivePosition+ "(" + arrivePositionDetail + ")");
			}

		}else if (4 == requestCode) {// 选择上车位置之后回调
			// A station gives the start place only while no common-route start address is shown.
			if (flag != 0 || TextUtils.isEmpty(mBeginAddress.getText())) {
				// For example, once a common route has filled the start address label, a later
				// start-station pick changes startStation but keeps the route's start place and
				// coordinates.
				startPosition = data.getStringExtra("startPosition");
				startPositionDetail = data.getStringExtra("startPositionDetail");
				startPositionLatitude = data.getDoubleExtra("startLatitude", -1);
				startPositionLongitude = data.getDoubleExtra("startLongitude", -1);
			}
			if (flag == 0) {
				startStation = data.getStringExtra("startPosition");
				mStartPosition.setText(startStation);
				getInterCarCityPrice();//得到该线路价格
			} else {
				mBeginAddress.setText(startPosition + "(" + startPositionDetail + ")");
			}
		}
	}

	/**
	 * Keeps personNumberIndex in step with the spinner. When nothing is selected, the spinner is
	 * set back to the last stored index.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			mRemainSeating.setSelection(position);
			personNumberIndex = position;
		}

		public void onNothingSelected(AdapterView<?> parent) {
			mRemainSeating.setSelection(personNumberIndex);
		}
	}
	
	/**
	 * Builds the picker once, passing the current time and one hour later, both as yyyy-MM-dd
	 * HH:mm.
	 */
	private void initDatePicker() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String now = sdf.format(new Date());
		Calendar instance = Calendar.getInstance();
		int hour = instance.get(Calendar.HOUR) + 1;
		instance.set(Calendar.HOUR, hour);
		String afterHour = sdf.format(instance.getTime());
		
		customerTimePick = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				mLatestDepartTime.setText(time);
				latestDepartureTime = DateUtils.getStringByFormat(DateUtils.getDate(time, "yyyy-MM-dd HH:mm"), "HH:mm:ss");
				getInterCarCityPrice();//得到该线路价格
			}
		}, now, afterHour);
		customerTimePick.showSpecificTime(true); // 显示时和分
		customerTimePick.setIsLoop(true); // 允许循环滚动
	}
}
