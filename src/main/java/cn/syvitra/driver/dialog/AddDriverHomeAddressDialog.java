/*
 * Shows a scaled, offset dialog with one text field for an address and two text buttons.
 * onCreateView builds the view and positions the window; callers may then set the title and hint,
 * and read the typed text through getAddressMessage, usually from the listener callbacks, which
 * receive the dialog itself. Touching either button recolours the pair so the touched one stands
 * out.
 */
package cn.syvitra.driver.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.listeners.AddAddressListener;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Dialog for entering a driver's home address. Cancel and confirm are forwarded to the bound
 * AddAddressListener.
 */
public class AddDriverHomeAddressDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener{

    private Window window;

    private AddAddressListener listener;

    private EditText driveraddress_et;

    private TextView cancel_add;

    private TextView sure_add;

    private TextView dialog_title;

    /**
     * Read from the field while the view is being built, before anything can be typed, so it does
     * not follow later input; getAddressMessage reads the field live instead.
     */
    private String content;

    private Context mContext;


    public AddDriverHomeAddressDialog(Context context) {
        super(context);
        // Assigns the inherited context field, which onCreateView and onTouch use for inflating
        // the layout and looking up colours.
        this.context = context;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_adddriverhomeaddress, null);
        driveraddress_et = (EditText) view.findViewById(R.id.driveraddress_et);
        cancel_add = (TextView) view.findViewById(R.id.cancel_add);
        cancel_add.setOnClickListener(this);
        sure_add = (TextView) view.findViewById(R.id.sure_add);
        sure_add.setOnClickListener(this);
        cancel_add.setOnTouchListener(this);
        sure_add.setOnTouchListener(this);
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        content = driveraddress_et.getText().toString().trim();
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        // Sets the window animation and background, and offsets the window 80 px right and 50 px
        // down from its gravity position.
        windowDeploy(80, 50);
        return view;
    }

    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.vifrification); // 设置窗口透明度
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);

    }

    /**
     * Writes to views created in onCreateView, so call it only after the dialog's view exists;
     * before that the fields are null.
     */
    public void setTitleAndHit(String title, String hit) {
        dialog_title.setText(title);
        driveraddress_et.setHint(hit);
    }

    /**
     * Bind before the user can press cancel or confirm, since onClick calls the listener with no
     * null check.
     */
    public void bindListener(AddAddressListener listener) {
        this.listener = listener;
    }

    public String getAddressMessage() {
        return driveraddress_et.getText().toString().trim();
    }


    @Override
    public void onClick(View view) {
        // Passes this dialog to the listener so the callback can read the address and dismiss the
        // dialog.
        if(view.getId() == R.id.cancel_add) {
            listener.onCancelAddAddress(this);
        } else if (view.getId() == R.id.sure_add) {
            listener.onSureAddAddress(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs on every touch event, not only on press, so the colours stay as set after release;
        // returning false lets the click listener still fire.
        switch (view.getId()){
            case R.id.cancel_add:
                sure_add.setTextColor(context.getResources().getColor(R.color.rank_list_item_line_color));
                cancel_add.setTextColor(context.getResources().getColor(R.color.actionBarColor));
                break;
            case R.id.sure_add:
                cancel_add.setTextColor(context.getResources().getColor(R.color.rank_list_item_line_color));
                sure_add.setTextColor(context.getResources().getColor(R.color.actionBarColor));
                break;
            default:
                break;
        }
        return false;
    }
}
