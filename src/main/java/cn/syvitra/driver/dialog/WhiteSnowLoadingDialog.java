/*
 * Shows a loading layout on a translucent dark rounded background, scaled to 40 percent. It has no
 * buttons or listeners, so the caller shows and dismisses it around the work being waited on.
 */
package cn.syvitra.driver.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cn.syvitra.driver.R;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class WhiteSnowLoadingDialog extends BaseDialog {
    private Context mContext;
    public WhiteSnowLoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_white_snow_loading_layout,null);
        // Alpha 0x77 makes the black fill partly see-through.
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#77000000"), dp2px(5)));
        view.setScaleX(0.4f);
        view.setScaleY(0.4f);
        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }
}
