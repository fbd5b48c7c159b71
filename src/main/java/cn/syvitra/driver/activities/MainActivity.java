/*
 * Hosts the driver's home screen. onCreate binds the views, puts ListenOrderFragment into
 * contentRoot through setCurrentFragment(0), and asks the driver to open location settings when
 * GpsUtil reports GPS as off. The person and notice icons open MineActivity and
 * DriverNewsActivity. The back key does not return to a previous screen; it relaunches this
 * activity instead.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.fragment.ListenOrderFragment;
import cn.syvitra.driver.fragment.MineFragment;
import cn.syvitra.driver.utils.GpsUtil;

public class MainActivity extends BaseActivity {
    @Bind(R.id.main_person)
    ImageView mMainPerson;
    private FragmentManager fm;
    private Fragment listenOrderFragment;
    private Fragment mineFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViews();
        if (!GpsUtil.isOPen(this)) {
            openGPS();
        }
    }

    /**
     * Cancel only closes the dialog. Open sends the driver to the system location source settings
     * with request code 0x377 and dismisses the dialog.
     */
    private void openGPS() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.open_gps)
                .setMessage("请确定打开了GPS位置服务")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsIntent, 0x377);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        fm = getSupportFragmentManager();
        setCurrentFragment(0);
    }

    @OnClick({R.id.main_person, R.id.main_notice})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.main_notice:
                //消息
                intent.setClass(this, DriverNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.main_person:
                //个人中心
                intent.setClass(this, MineActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 切换fragment
     */
    private void setCurrentFragment(int index) {
        // Each switch hides the current fragments, then adds or shows the chosen one in a single
        // transaction committed at the end. Index 2 opens ProcessingActivity and still commits the
        // transaction, which then only hides. Any other index commits only the hides.
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragment(ft);
        switch (index) {
            case 0:
                if (listenOrderFragment == null) {
                    listenOrderFragment = new ListenOrderFragment();
                    ft.add(R.id.contentRoot, listenOrderFragment);
                } else {
                    ft.show(listenOrderFragment);
                }
                break;
            case 1:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.contentRoot, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;
            case 2:
                startActivity(new Intent(this, ProcessingActivity.class));
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragment(FragmentTransaction ft) {
        // The null checks skip fragments that were never created.
        if (listenOrderFragment != null) {
            ft.hide(listenOrderFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        listenOrderFragment = null;
        mineFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling never runs. Instead the
        // activity starts itself with a MAIN/LAUNCHER intent and FLAG_ACTIVITY_CLEAR_TOP.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
