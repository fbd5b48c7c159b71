/*
 * Shows the driver's orders in one of four tabs: waiting for service, in progress, awaiting
 * payment and history. Pages are fetched from the order service into mList, which the adapter
 * displays. onCreate wires views and listeners, then initData reads orderType and listType from
 * the launching intent and highlights the matching tab. onResume, tab clicks and pulls reset or
 * advance paging and call requestOrderListUrlWithOrderType, which leads to getOrderListWithPage
 * and, on reply, to parseOrderListInfo. pageIndex and isPullUp are shared by the pull callbacks
 * and the parser: a pull-up appends the next page, while anything else replaces the list.
 */
package cn.syvitra.driver.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.OrderListAdapter;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActivity implements View.OnClickListener,
				PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, OrderListAdapter.CarryPasseagerListener{

	private TextView orderListTitle, orderListBack;
	private PullToRefreshListView orderListView;
	private OrderListAdapter adapter;
	private ProgressDialog dialog;
	
	private RelativeLayout wait_service_order,running_order, history_order, wait_pay_order;
	private TextView wait_service_left, run_left, history_right, wait_pay_right, wait_service_message , run_message,
	history_message, wait_pay_message;
	private LinearLayout bg_listview;

	
	/**
	 * Read from the intent's orderType extra (0 when absent) and passed on to the title and
	 * request methods.
	 */
	private int orderType;

	/**
	 * Same list object the adapter was built with; it is only changed in place (clear/addAll)
	 * followed by notifyDataSetChanged, so the adapter always sees the current rows.
	 */
	private List<OrderInfo> mList = new ArrayList<OrderInfo>();
	/**
	 * pageIndex starts at 1 and goes back to 1 on resume, tab change and pull-down; each pull-up
	 * adds one. pageSize asks for 10 rows per request.
	 */
	private int pageIndex = 1, pageSize = 10;
	private boolean isPullUp = false; //上拉加载时为true，新数据追加到列表后面而不清空
	private int listType = 0 ; // 0 待服务  1 行程中  2 待支付 3  历史订单 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		
		// Created before initData and onResume so getOrderListWithPage can show it on the first
		// request.
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		
		// initViews must run first, because initEvent and initData both use the views it looks up.
		initViews();
		initEvent();
		initData();
	}
	
	private void initData() {
		
		// Missing extras default to 0, so a bare intent opens the waiting-for-service tab; the
		// first fetch happens in onResume, which runs after onCreate.
		Intent intent = getIntent();
		orderType = intent.getIntExtra("orderType", 0);
		listType = intent.getIntExtra("listType", 0);  //0 待服务  1 服务中  2 待支付  3 历史订单  
		
		// The adapter gets this activity as its CarryPasseagerListener, so its pick-up and call
		// actions land in onCarryPassage and onCallPhoneToCustomer.
		adapter = new OrderListAdapter(this,mList,this);
		orderListView.setAdapter(adapter);
		orderListView.setOnRefreshListener(this);

		setActivityTitleAndListViewMode(orderType);

		//设置orderlistview 模式
		orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		// Only highlights the tab; the matching request is made by onResume.
		setOrderState(listType);
	}
	
	private void setOrderState(int listType) {
		
		// Values outside 0..3 hit default and leave every tab in its layout-defined look.
		switch (listType) {
		case 0:
			setWaitServiceState();
			break;
		case 1:
			setRunningState();
			break;
		case 2:
			setWaitPayState();
			break;
		case 3:
			setHistoryState();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again on every return to this screen, for example back from a
		// detail page, so the current tab is reloaded from page 1 in replace mode rather than
		// appended to.
		super.onResume();
		isPullUp = false;
		pageIndex = 1;

		//请求订单列表  	
		requestOrderListUrlWithOrderType(orderType, listType);  // 0 待服务 1 服务中  2  待支付 3历史订单
	}

	/**
	 * 设置activityTitle
	 * @param orderType 订单类型
	 */
	private void setActivityTitleAndListViewMode(int orderType) {

		//设置activityTitle
		orderListTitle.setText("我的订单");
	}

	/**
	 * 解析订单列表
	 * @param result
	 */
	private void parseOrderListInfo(String result) {

		// Gson maps the body to QueryResult<List<OrderInfo>>; the TypeToken keeps the generic
		// element type so items become OrderInfo objects. fromJson returns null for an empty body,
		// which the next check turns into a toast.
		Gson gson = new Gson();

		QueryResult<List<OrderInfo>> queryResult = gson.fromJson(result, new TypeToken<QueryResult<List<OrderInfo>>>() {}.getType());
		if (queryResult == null) {
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			return;
		}

		if (queryResult.isSuccess()) {
			
			// A pull-up keeps existing rows and adds the new page after them; a first load,
			// pull-down or tab change replaces them. Example: page 1 gives 10 rows, a pull-up sets
			// pageIndex to 2, and its 10 rows make 20.
			if (!isPullUp) {
				mList.clear();
			}

			mList.addAll(queryResult.getResult());

			adapter.notifyDataSetChanged();
		}else {
			// A reply the server marks as failed empties the list, and CodeUtils turns the
			// returned code into the toast text.
			mList.clear();
			Toast.makeText(this, CodeUtils.getMessageWithCode(this,queryResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * 事件监听
	 */
	private void initEvent() {
		orderListBack.setOnClickListener(this);
		orderListView.setOnRefreshListener(this);
		orderListView.setOnItemClickListener(this);
		
		//设置下面的tab状态
		running_order.setOnClickListener(this);
		wait_service_order.setOnClickListener(this);
		history_order.setOnClickListener(this);
		wait_pay_order.setOnClickListener(this);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// All views come from activity_order_list; every later method assumes these lookups
		// succeeded.
		bg_listview = (LinearLayout) findViewById(R.id.orderlistview_bg);
		orderListBack = (TextView) findViewById(R.id.orderListBack);

		setTextViewTypeface(orderListBack);

		orderListTitle = (TextView) findViewById(R.id.orderListTitle);
		orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);

		//配置圈圈
		configPullToRefreshListView(orderListView);
		//底部的tab
		wait_service_order = (RelativeLayout) this.findViewById(R.id.wait_service_order);
		wait_service_left = (TextView) this.findViewById(R.id.wait_service_left);
		
		wait_service_message = (TextView) this.findViewById(R.id.wait_service_message);
		
		running_order = (RelativeLayout) this.findViewById(R.id.running_order);
		run_left = (TextView) this.findViewById(R.id.run_left);
		run_message = (TextView) this.findViewById(R.id.run_message);
		
		history_order = (RelativeLayout) this.findViewById(R.id.history_order);
		history_right = (TextView) this.findViewById(R.id.history_right);
		history_message = (TextView) this.findViewById(R.id.history_message);
		

		wait_pay_order = (RelativeLayout) this.findViewById(R.id.wait_pay_order);
		wait_pay_right = (TextView) this.findViewById(R.id.wait_pay_right);
		wait_pay_message = (TextView) this.findViewById(R.id.wait_pay_message);
		
		//每次进入页面的时候都重置下这些布尔变量和数字
		isPullUp = false;
		pageIndex = 1;
		mList.clear();
	}
	
	/**
	 * Each of the four set*State methods shows one tab's marker view and colours its text color_1,
	 * while hiding the other three markers and colouring their text color_2, so exactly one tab
	 * looks selected afterwards.
	 */
	private void setWaitServiceState() {
		wait_service_left.setVisibility(View.VISIBLE);
		wait_service_message.setTextColor(getResources().getColor(R.color.color_1));
		
		run_left.setVisibility(View.GONE);
		run_message.setTextColor(getResources().getColor(R.color.color_2));
		
		history_right.setVisibility(View.GONE);
		history_message.setTextColor(getResources().getColor(R.color.color_2));

		wait_pay_right.setVisibility(View.GONE);
		wait_pay_message.setTextColor(getResources().getColor(R.color.color_2));
	}
	
	private void setRunningState() {
		run_left.setVisibility(View.VISIBLE);
		run_message.setTextColor(getResources().getColor(R.color.color_1));
		
		history_right.setVisibility(View.GONE);
		history_message.setTextColor(getResources().getColor(R.color.color_2));

		wait_pay_right.setVisibility(View.GONE);
		wait_pay_message.setTextColor(getResources().getColor(R.color.color_2));
		
		wait_service_left.setVisibility(View.GONE);
		wait_service_message.setTextColor(getResources().getColor(R.color.color_2));
	}
	
	private void setHistoryState() {
		run_left.setVisibility(View.GONE);
		run_message.setTextColor(getResources().getColor(R.color.color_2));
		
		history_right.setVisibility(View.VISIBLE);
		history_message.setTextColor(getResources().getColor(R.color.color_1));

		wait_pay_right.setVisibility(View.GONE);
		wait_pay_message.setTextColor(getResources().getColor(R.color.color_2));
		
		wait_service_left.setVisibility(View.GONE);
		wait_service_message.setTextColor(getResources().getColor(R.color.color_2));
	}
	
	private void setWaitPayState() {
		run_left.setVisibility(View.GONE);
		run_message.setTextColor(getResources().getColor(R.color.color_2));
		
		history_right.setVisibility(View.GONE);
		history_message.setTextColor(getResources().getColor(R.color.color_2));

		wait_pay_right.setVisibility(View.VISIBLE);
		wait_pay_message.setTextColor(getResources().getColor(R.color.color_1));
		
		wait_service_left.setVisibility(View.GONE);
		wait_service_message.setTextColor(getResources().getColor(R.color.color_2));
	}

	/**
	 * 配置lv
	 * @param listView
	 */
	private void configPullToRefreshListView(PullToRefreshListView listView) {

		// Enables both pull directions here; initData and the tab clicks then set the mode that
		// actually applies.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// (true, false) addresses only the top header used by pull-down; the call below with
		// (false, true) addresses the bottom footer used by pull-up.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setLastUpdatedLabel("刚刚");
		startLabels.setPullLabel("下拉可以刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("释放可以刷新");

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("刚刚");
		endLabels.setPullLabel("上拉可以加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("释放加载更多");
	}

	/**
	 * 查询订单列表
	 * @param url
	 */
	private void getOrderListWithPage(String url) {

		//加载动画
		dialog.setMessage("正在连接服务器，请稍后...");
		// Touches outside do not close the dialog, but back does; closing it only hides it, and
		// the request and its callback still run.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		
		RequestParams params = new RequestParams("https://interface.driverapp.example/orderService/d_getDriverOrderList.json");
        // The session cookie and driverId come from BaseActivity helpers, and paging values are
        // sent as decimal strings.
        params.addHeader("cookie", getCookieInfo(OrderListActivity.this));
        params.addBodyParameter("driverId", getDriverId(OrderListActivity.this));
		params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		// The server's state is listType shifted by one: waiting for service (0) sends 1, and
		// history (3) sends 4.
		params.addBodyParameter("state", String.valueOf(listType+1));
		
		HttpUtil.send(OrderListActivity.this, params, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String responseResult) {
						
						//取消动画
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						
						// Stops the pull header or footer animation before the rows are rebuilt,
						// whichever way the load was started.
						orderListView.onRefreshComplete(); //解析数据页面刷新完毕
						
						parseOrderListInfo(responseResult);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

						//取消动画
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						
						// On error the spinner stops and the list keeps whatever it showed
						// before; a failed pull-up gives back its page, so the next one asks again.
						orderListView.onRefreshComplete(); //解析数据页面刷新完毕
						if (isPullUp) {
							pageIndex--;
						}
						showToast("服务器连接异常");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}


	/**
	 * View click点击 事件回调
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.orderListBack:
			finish();
			break;
			
		case R.id.wait_service_order: //待服务
			//设置orderlistview 模式
			orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
			// Every tab click clears mList and notifies the adapter at once, so the previous tab's
			// rows disappear while the new request is in flight.
			listType = 0;
			pageIndex = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			setWaitServiceState();
			
			requestOrderListUrlWithOrderType(orderType, listType); //0 待服务 1 服务中  2  待支付 3历史订单
			
			break;

		case R.id.running_order: //行程中
			setRunningState();
			
			//设置orderlistview 模式
			orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
			listType = 1;
			pageIndex = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			requestOrderListUrlWithOrderType(orderType, listType); //0 待服务 1 服务中  2  待支付  3 历史订单
			
			break;

		case R.id.wait_pay_order: //待支付
			//设置orderlistview 模式
			orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
			
			listType = 2;
			pageIndex = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			setWaitPayState();
			requestOrderListUrlWithOrderType(orderType, listType); //0 待服务 1 服务中  2  待支付 3历史订单
			
			break;

		case R.id.history_order: // 历史订单
			//设置orderlistview 模式
			orderListView.setMode(PullToRefreshBase.Mode.BOTH); 	
			listType = 3;
			pageIndex = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			setHistoryState();
			requestOrderListUrlWithOrderType(orderType, listType); //0 待服务 1 服务中  2  待支付 3历史订单
			
			break;

			default:
				break;

		}

	}

	/**
	 * 根据订单列表类型请求订单列表
	 * @param orderType 订单类型
	 * @param listType 订单列表类型 0 待服务 1 行程中 2 待支付 3 历史订单
	 */
	private void requestOrderListUrlWithOrderType(int orderType, int listType) {

		// Each listType from 0 to 3 goes to getOrderListWithPage; other values send nothing and
		// leave the list as it is.
		switch (listType) {
		case 0:  //0 待服务
			getOrderListWithPage("https://interface.driverapp.example/orderService/d_immediateServiceOrderList.json");
			break;
		case 1:// 行程中
			getOrderListWithPage("https://interface.driverapp.example/orderService/d_immediateServiceOrderList.json"); // 行程中
			break;
			
		case 2:   // 待支付
			getOrderListWithPage("https://interface.driverapp.example/waitPayOrder/d_immediateWaitPayOrderList.json"); //待支付
			break;
			
		case 3:// 历史订单
			getOrderListWithPage("https://interface.driverapp.example/finishOrder/d_immediateFinishOrderList.json");
			break;
			
		default:
			break;
		}
	}

	/**
	 * 下拉刷新回调
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to page 1 in replace mode; the old rows stay visible until the reply arrives and
		// the parser clears them.
		isPullUp = false;
		pageIndex = 1;
		requestOrderListUrlWithOrderType(orderType, listType); // 0 待服务 1 服务中  2  待支付 3历史订单
	}

	/**
	 * 上拉加载回调
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances one page before requesting, for example from 2 to 3. onError undoes this, but a
		// successful reply with no rows leaves the page advanced.
		isPullUp = true;
		pageIndex++;
		requestOrderListUrlWithOrderType(orderType, listType); // 0 待服务 1 服务中  2  待支付 3历史订单
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		//0 待服务  1 行程中   2 待支付   3 历史订单 
		if (listType == 1 || listType ==0) {
			
			intent.setClass(OrderListActivity.this, ProcessingActivity.class); //行程中的页面
			// The pull-to-refresh list puts its loading header in front of the rows, so click
			// position 1 is mList index 0.
			intent.putExtra("orderId",mList.get(position - 1).getOrderId());
			intent.putExtra("runflag", listType); 
		}else {
			intent.setClass(OrderListActivity.this, OrderDetailActivity.class);
			intent.putExtra("orderId",mList.get(position - 1).getOrderId());
			intent.putExtra("runflag", listType);
		}
		startActivity(intent);
	}
	
	/**
	 *	转为接驾界面代码
	 */
	@Override
	public void onCarryPassage(OrderInfo orderInfo) {
		// Triggered by the adapter's pick-up action: it posts the order id with the session
		// cookie, and carryPassagerFromServer handles the reply.
		RequestParams params = new RequestParams("https://interface.driverapp.example/orderService/d_pickCustomer.json");
        params.addHeader("cookie", getCookieInfo(OrderListActivity.this));
		params.addBodyParameter("orderId", orderInfo.getOrderId());
		
		carryPassagerFromServer(params);
	}

	/**
	 * 从服务器请求carrypassengerinfo
	 */
	private void carryPassagerFromServer(RequestParams params) {
		
		// Unlike the list request, no progress dialog is shown; a network failure only shows a
		// toast and the list stays as it is.
		HttpUtil.send(OrderListActivity.this, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				
				parseCarrypassage(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				showToast("服务器连接异常");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	/**
	 * 接客信息
	 * @param carryPasseagerInfoJson
	 */
	private void parseCarrypassage(String carryPasseagerInfoJson) {
		
		Gson gson = new Gson();
		// A wildcard type is enough because only the success flag and error message are read.
		QueryResult<?> queryResult = gson.fromJson(carryPasseagerInfoJson, new TypeToken<QueryResult<?>>() {}.getType());
		if (queryResult == null) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (queryResult.isSuccess()) { //接客成功
			// On success ProcessingActivity opens with no extras and this screen finishes, so back
			// does not return to the list.
			Intent i = new Intent(this, ProcessingActivity.class);
			startActivity(i);
			finish();
		}else {
			Toast.makeText(this, CodeUtils.getMessageWithCode(this,queryResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onCallPhoneToCustomer(OrderInfo orderInfo) {
		// ACTION_DIAL only opens the dialer with the number filled in. Any exception while
		// building or starting the intent, such as no app handling the action, is shown as a toast
		// instead of ending the activity.
		try {
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:"+orderInfo.getPassengerPhone()));
			startActivity(call);

		} catch (Exception e) {
			showToast("获取客户电话异常！");
			e.printStackTrace();
		}
	}
	
}
