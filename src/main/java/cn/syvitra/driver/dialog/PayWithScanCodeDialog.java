/*
 * Shows a payment code image with an order total in a scaled, offset window; tapping the image
 * closes it. Callers fill in the image and total through the setters once the view exists, since
 * both write straight to views created in onCreateView.
 */
package cn.syvitra.driver.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvitra.driver.R;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class PayWithScanCodeDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private Window window;
    private ImageView codeIcon;
    private TextView totalWithOrder;

    public PayWithScanCodeDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_with_scan_code, null);
        codeIcon = (ImageView) view.findViewById(R.id.code_icon);
        totalWithOrder = (TextView) view.findViewById(R.id.total_with_order);

        codeIcon.setOnClickListener(this);
        // A fully transparent fill, so only the layout's own backgrounds show; the 0.8 by 0.9
        // scale shrinks width more than height.
        view.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#00000000"), dp2px(5)));
        view.setScaleX(0.8f);
        view.setScaleY(0.9f);
        windowDeploy(80, 50);
        return view;
    }

    public void setCodeIconImage(Bitmap bitmap) {
        codeIcon.setImageBitmap(bitmap);
    }

    public void setTotalWithOrder(String totalWithOrder) {
        this.totalWithOrder.setText(totalWithOrder);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.code_icon) {
            dismiss();
        }
    }

    /**
     * Same set-up as the address dialog: window animation, window background, and an x/y offset in
     * pixels from the gravity position.
     */
    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.vifrification); // 设置窗口透明度
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);

    }
}
