/*
 * Shows the signed-in driver's profile and sends three image buttons to order history, recharge
 * and the intercity car screens. When the view is created, initViews binds the widgets and
 * initEvent wires the clicks. initData then posts the driver id with the session cookie, and Gson
 * parses the JSON reply into a QueryResult of DriverInfo. On success, refreshViewData fills name,
 * number and avatar and shows or hides the intercity button. Pressing that button sends a second
 * request, and its reply picks which intercity screen opens. Both requests show and dismiss the
 * one loading dialog made in initData.
 */
package cn.syvitra.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.InterCarPublishSuccessActivity;
import cn.syvitra.driver.activities.OrderListActivity;
import cn.syvitra.driver.activities.RechargeActivity;
import cn.syvitra.driver.activities.TheInterCityRailwayActivity;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.MyInterCityOrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MineFragment extends Fragment implements View.OnClickListener {

	private ImageView driverHeaderImage, driverHistoryOrder, driverRecharge, theInterCityRailway;
	private TextView deiverNumber, deiverName;
	private WhiteSnowLoadingDialog dialog;
	private Context context;
	private Bitmap mBitmap;
	private File fileDir;
	private String saveFilePath;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Context for the HTTP calls and intent targets. It is set before onCreateView runs, so
		// the request callbacks can use it, after a detach too.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
		// Widgets are bound first, since initEvent and the reply handlers started by initData use
		// these fields; another order would reach null views.
		initViews(view);
		initEvent();
		initData();
		return view;
	}

	private void initData() {
		// The dialog must exist before getDriverInfo, which calls show() on it with no null check;
		// the intercity request later reuses the same instance.
		dialog = new WhiteSnowLoadingDialog(getActivity());
		// 查询当前司机信息。
		String driverId = BaseActivity.getDriverId(getActivity());
		getDriverInfo(driverId);
	}

	private void getDriverInfo(String driverId) {
		dialog.show();
		RequestParams params = new RequestParams("https://api.example/driver/d_getDriverInfo.json");
		// The driver id goes as a form body field, and the stored cookie is sent as a header with
		// it.
		params.addBodyParameter("driverId", driverId);
		String cookieInfo = BaseActivity.getCookieInfo(getActivity());
		params.addHeader("cookie", cookieInfo);
		// The dialog is dismissed before parsing, so it closes even when the reply turns out to be
		// unsuccessful; cancel and finish need no action.
		HttpUtil.send(context, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				Log.v("driver", "result==" + s);
				if (dialog != null) {
					dialog.dismiss();
				}
				parseDriverInfo(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				if (dialog != null) {
					dialog.dismiss();
					Toast.makeText(context, "连接服务器异常...", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	protected void parseDriverInfo(String requestResult) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type QueryResult<DriverInfo>, which a
		// plain class literal would lose to erasure. If isSuccess is false nothing is updated, and
		// the views keep their layout defaults.
		QueryResult<DriverInfo> driverInfoQueryResult = gson.fromJson(requestResult, new
				TypeToken<QueryResult<DriverInfo>>
						() {
				}.getType());
		if (driverInfoQueryResult.isSuccess()) {
			refreshViewData(driverInfoQueryResult.getResult());
		}

	}

	private void refreshViewData(DriverInfo driverInfo) {
		String headerImage = driverInfo.getDriverHeaderImage();
		// The server's relative path is appended to a fixed host prefix, e.g. a path of
		// "/head/12.png" ends the full URL with exactly that text.
		String driverHeaderImageUrl = "https://management.example" + headerImage;
		useXGetInternetImage(driverHeaderImageUrl);
		deiverName.setText(driverInfo.getDriverName());
		deiverNumber.setText(driverInfo.getDriverNo());

		// 非城际司机时隐藏城际车入口
		int isIntercityDriver = driverInfo.getIsIntercityDriver();
		// Only 0 hides the entry; 1 or any other value shows it, so a later reply with a changed
		// flag brings the button back.
		if(isIntercityDriver == 0){
			theInterCityRailway.setVisibility(View.GONE);
		}else{
			theInterCityRailway.setVisibility(View.VISIBLE);
		}

	}

	// 查询是否已发布城际车订单:已发布则进入发布成功页面,否则进入发布页面
	private void hasPublishInterCarOrder() {
		if (dialog != null) {
			dialog.show();
		}
		RequestParams params = new RequestParams("https://api.example/intercityCar/d_findCustomerOrderByDriverId.json");
		String cookieInfo = BaseActivity.getCookieInfo(context);
		params.addHeader("cookie", cookieInfo);
		String driverId = BaseActivity.getDriverId(context);
		params.addBodyParameter("driverId", driverId);
		// applicationState is a fixed literal sent with every check, alongside the driver id and
		// cookie.
		params.addBodyParameter("applicationState", "AS00001");
		// Errors close the dialog and show a toast, and no screen opens; only a reply leads on to
		// parseHasRestInterCarOrder.
		HttpUtil.send(context, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				if (dialog != null) {
					dialog.dismiss();
				}
				parseHasRestInterCarOrder(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(context, "服务器连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void parseHasRestInterCarOrder(String result) {
		Gson gson = new Gson();
		QueryResult<MyInterCityOrderInfo> myInterCityOrderInfoQueryResult = gson.fromJson(result, new
				TypeToken<QueryResult<MyInterCityOrderInfo>>() {
				}.getType());
		Intent intent = new Intent();
		// The success screen opens only when the reply is successful and driverOrder is non-null,
		// with its driverOrderId passed as "orderId". An unsuccessful reply, or one with no order,
		// opens the publish screen with no extras.
		if (myInterCityOrderInfoQueryResult.isSuccess() && myInterCityOrderInfoQueryResult.getResult()
				.getDriverOrder() != null) {
			intent.putExtra("orderId", myInterCityOrderInfoQueryResult.getResult().getDriverOrder().getDriverOrderId
					());
			intent.setClass(context, InterCarPublishSuccessActivity.class);
			startActivity(intent);
		} else {
			intent.setClass(context, TheInterCityRailwayActivity.class);
			startActivity(intent);
		}
	}

	public void useXGetInternetImage(String imageUrl) {
		// The avatar is decoded at 500 by 500, centre-cropped and drawn as a circle. The same
		// person icon shows while loading and on failure, and memory caching is on for repeat
		// loads.
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setSize(500, 500)//图片大小
				.setCrop(true)
				.setPlaceholderScaleType(ImageView.ScaleType.MATRIX)//占位图缩放方式
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)//图片缩放方式
				.setLoadingDrawableId(R.drawable.icon_passenger_man)//设置加载中显示的图片
				.setFailureDrawableId(R.drawable.icon_passenger_man)//设置加载失败显示的图片
				.setUseMemCache(true)//是否使用缓存
				.setIgnoreGif(false)//是否忽略GIF
				.setCircular(true)//设置为圆形图片
				.build();

		// The callbacks set the drawable again themselves; on error the icon comes from the
		// context saved in onAttach.
		x.image().bind(driverHeaderImage, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable drawable) {
				driverHeaderImage.setImageDrawable(drawable);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				driverHeaderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_passenger_man));

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void initEvent() {
		// Only these three widgets react; the avatar and the text views get no listener.
		driverHistoryOrder.setOnClickListener(this);
		driverRecharge.setOnClickListener(this);
		theInterCityRailway.setOnClickListener(this);
	}

	private void initViews(View view) {
		driverHeaderImage = (ImageView) view.findViewById(R.id.driverHeaderImage);
		deiverNumber = (TextView) view.findViewById(R.id.deiverNumber);
		deiverName = (TextView) view.findViewById(R.id.deiverName);
		driverHistoryOrder = (ImageView) view.findViewById(R.id.driverHistoryOrder);
		driverRecharge = (ImageView) view.findViewById(R.id.driverRecharge);
		theInterCityRailway = (ImageView) view.findViewById(R.id.the_inter_city_railway);
	}

	@Override
	public void onClick(View v) {
		// Order history gets orderType 0 and recharge gets no extras. The intercity case opens no
		// screen directly: it first asks the server which one to show.
		switch (v.getId()) {
			case R.id.driverHistoryOrder:
				Intent intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("orderType", 0);
				startActivity(intent);
				break;
			case R.id.driverRecharge:
				startActivity(new Intent(getActivity(), RechargeActivity.class));
				break;
			case R.id.the_inter_city_railway:
				hasPublishInterCarOrder();
				break;
			default:
				break;
		}
	}

}
