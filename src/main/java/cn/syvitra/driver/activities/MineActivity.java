/*
 * Shows the logged-in driver's profile screen. On creation it fetches the driver's details from
 * the server behind a loading dialog, fills the text views, loads a circular avatar, and hides or
 * shows the intercity entry by a server flag. Clicks on the menu items open other screens, but the
 * intercity item first asks the server whether this driver already has a published intercity order
 * and opens one of two screens from the reply. The loading dialog is created once in initData and
 * reused by both requests.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.MyInterCityOrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MineActivity extends BaseActivity {

    /**
     * These fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.driverHeaderImage)
    ImageView driverHeaderImage;
    @Bind(R.id.car_number)
    TextView carNumber;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_phone)
    TextView driverPhone;
    @Bind(R.id.driver_no)
    TextView driverNo;
    @Bind(R.id.the_inter_city_railway)
    TextView theInterCityRailway;
    @Bind(R.id.userInfoBack)
    TextView userInfoBack;
    @Bind(R.id.car_type)
    TextView mCarType;
    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches it for the annotated ids,
        // and binding must finish before initData touches userInfoBack.
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        setTextViewTypeface(userInfoBack);
        // The dialog is created before getDriverInfo runs, because that method calls show() on it
        // without a null check.
        dialog = new WhiteSnowLoadingDialog(MineActivity.this);
        String driverId = getDriverId(this);
        getDriverInfo(driverId);
    }

    //get info from server
    private void getDriverInfo(String driverId) {

        dialog.show();

        RequestParams params = new RequestParams("https://interface.app.driverapp.example/driver/d_getDriverInfo.json");
        params.addBodyParameter("driverId", driverId);
        params.addHeader("cookie", getCookieInfo(MineActivity.this));

        // Success and error both dismiss the dialog; on error nothing is parsed, so the views keep
        // their layout defaults.
        HttpUtil.send(MineActivity.this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                parseDriverInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null) {
                    dialog.dismiss();
                }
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
     * 解析服务器返回的JSON
     */
    protected void parseDriverInfo(String body) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a DriverInfo
        // inside the QueryResult instead of a plain map.
        QueryResult<DriverInfo> result = gson.fromJson(body, new TypeToken<QueryResult<DriverInfo>>() {
        }.getType());
        // When the server reports failure, the screen is left unchanged.
        if (result.isSuccess()) {
            refreshViewData(result.getResult());
        }

    }

    /**
     * 请求成功刷新视图
     */
    private void refreshViewData(DriverInfo driverInfo) {

        String appImagePrefix = "https://management.driverapp.example";
        // The server returns a relative avatar path, which is appended to the fixed management
        // host to form the full image address.
        useXGetInternetImage(appImagePrefix + driverInfo.getDriverHeaderImage());

        String phone = driverInfo.getDriverPhone();
        carNumber.setText(driverInfo.getCarNumber());
        // Keeps the first three and the last four characters and masks the rest, e.g. 12345678901
        // becomes 123****8901; the phone value must have at least four characters.
        driverPhone.setText("电话：[ " + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()) + " ]");
        driverName.setText("姓名：[ " + driverInfo.getDriverName() + " ]");
        driverNo.setText("工号：[ " + driverInfo.getDriverNo() + " ]");
        mCarType.setText("车辆类型：[ " + driverInfo.getCarTypeName() + " ]");

        driverInfo.getDriverState();

        int interCityDriver = driverInfo.getIsIntercityDriver();
        // Only the value 0 hides the intercity entry; any other value shows it.
        if (interCityDriver == 0) {
            theInterCityRailway.setVisibility(View.GONE);

        } else {
            theInterCityRailway.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否已发布跨城订单
     */
    private void hasPublishInterCarOrder() {
        if (dialog != null) {
            dialog.show();
        }
        // Asks for this driver's orders with a fixed application-state code; the reply decides in
        // parseHasRestInterCarOrder which intercity screen opens.
        RequestParams params = new RequestParams("https://interface.app.driverapp.example/intercityCar/d_findCustomerOrderByDriverId.json");

        params.addHeader("cookie", getCookieInfo(MineActivity.this));

        params.addBodyParameter("driverId", getDriverId(MineActivity.this));
        params.addBodyParameter("applicationState", "AS00001");

        HttpUtil.send(MineActivity.this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                parseHasRestInterCarOrder(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the dialog is dismissed, and no screen is opened.
                if (dialog != null) {
                    dialog.dismiss();
                }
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
     * 解析MyInterCityOrderInfo
     */
    private void parseHasRestInterCarOrder(String body) {
        Gson gson = new Gson();
        QueryResult<MyInterCityOrderInfo> result = gson.fromJson(body, new TypeToken<QueryResult<MyInterCityOrderInfo>>() {
        }.getType());
        Intent intent = new Intent();
        // A successful reply that holds a driver order opens InterCarPublishSuccessActivity with
        // that order's id under "orderId"; a failed reply or an absent order opens
        // TheInterCityRailwayActivity instead.
        if (result.isSuccess() && result.getResult().getDriverOrder() != null) {
            //跳转到已经发布的信息订单详情界面
            String orderId = result.getResult().getDriverOrder().getDriverOrderId();
            intent.putExtra("orderId", orderId);
            intent.setClass(this, InterCarPublishSuccessActivity.class);
            startActivity(intent);

        } else {
            //跳转到原始界面
            intent.setClass(this, TheInterCityRailwayActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 通过xUtils请求网络图片
     */
    public void useXGetInternetImage(String imageUrl) {

        // create param
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                // 设置加载过程中及加载失败后的图片
                .setLoadingDrawableId(R.drawable.icon_passenger_man)
                .setFailureDrawableId(R.drawable.icon_passenger_man)
                // 设置使用缓存
                .setUseMemCache(true)
                // 设置支持gif
                .setIgnoreGif(false)
                // 设置显示圆形图片
                .setCircular(true)
                .setSize(500, 500)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();


        // The loading and failure drawables are the same icon, and onError sets it again
        // explicitly; onSuccess applies the 500 by 500, circular, center-cropped result.
        x.image().bind(driverHeaderImage, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                driverHeaderImage.setImageDrawable(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                driverHeaderImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_passenger_man));

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @OnClick({R.id.driverHistoryOrder, R.id.driverRecharge, R.id.driverWallet, R.id.systemSetting, R.id.the_inter_city_railway, R.id.userInfoBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.systemSetting:
                startActivity(new Intent(MineActivity.this, SettingActivity.class));
                break;
            case R.id.driverHistoryOrder:
                Intent intent = new Intent(MineActivity.this, OrderListActivity.class);
                // The order list screen receives orderType 0 as an int extra.
                intent.putExtra("orderType", 0);
                startActivity(intent);
                break;
            case R.id.the_inter_city_railway:
                // No screen opens here directly; the intercity choice waits for the server reply.
                hasPublishInterCarOrder();
                break;

            case R.id.driverRecharge:
                startActivity(new Intent(MineActivity.this, RechargeActivity.class));
                break;
            case R.id.driverWallet:
                Intent it;
                // The car type name stored for the driver picks the wallet: the taxi label opens
                // the taxi wallet, and any other value, including none, opens the special-car
                // wallet.
                if ("出租车".equals(getCarTypeName(MineActivity.this))) {
                    it = new Intent(MineActivity.this, TaxiDriverWalletActivity.class);
                } else {
                    it = new Intent(MineActivity.this, SpecialDriverWalletActivity.class);
                }
                startActivity(it);
                break;
            case R.id.userInfoBack:
                // The back item just closes this screen.
                finish();
                break;
        }
    }
}
