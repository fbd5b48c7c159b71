/*
 * Fills the about screen from the running package itself. The icon and label come from the
 * application info through the package manager, the version name comes from ApplicationUtils, and
 * the back control closes the screen.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.ApplicationUtils;

/**
 * Shows the app's icon, name and installed version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_back).setOnClickListener(this);
        ImageView icon = (ImageView) findViewById(R.id.about_icon);
        TextView appName = (TextView) findViewById(R.id.about_app_name);
        TextView version = (TextView) findViewById(R.id.about_version);
        icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        version.setText("版本号: " + ApplicationUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so this id check is the one
        // click that does anything.
        if (v.getId() == R.id.about_back) {
            finish();
        }
    }
}
