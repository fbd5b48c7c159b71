/*
 * Asks the driver to confirm arriving at the end position, with a title, a message, an optional
 * stop-service checkbox and two buttons. Title, message and confirm listener are only stored by
 * their setters and are applied in setUiBeforShow, so callers can set them before showing. The
 * checkbox state can be read back through getStopServiceState.
 */
package cn.syvitra.driver.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.syvitra.driver.R;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ConfirmArrivedEndPositionDialog extends BaseDialog {

    private Button arrivedDialogLeftButton;
    private Button arrivedDialogRightButton;
    private TextView dialogTitle;
    private TextView dialogMessage;

    private View.OnClickListener listener;

    private String content;

    private String title;

    private Context mContext;

    private CheckBox stop_service_order;

    public ConfirmArrivedEndPositionDialog(Context context) {
        super(context);
        this.mContext = context;
        // Set in the constructor, so the animation applies from the first show.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_arrived_end_position_layout,null);
        arrivedDialogLeftButton = (Button) view.findViewById(R.id.ArrivedDialogLeftButton);
        arrivedDialogRightButton = (Button) view.findViewById(R.id.ArrivedDialogRightButton);
        dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
        dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        stop_service_order = (CheckBox) view.findViewById(R.id.stop_service_order);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        return view;
    }

    public void setTitleAndContent(String title,String content){
        this.title = title;
        this.content = content;
    }

    @Override
    public boolean setUiBeforShow() {
        dialogTitle.setText(title);
        dialogMessage.setText(content);
        arrivedDialogLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmArrivedEndPositionDialog.this.dismiss();
            }
        });
        // Binds whatever listener is stored at this point; if none was set, the button gets no
        // click action. The confirm button does not dismiss the dialog by itself.
        arrivedDialogRightButton.setOnClickListener(listener);
        return false;
    }


    public void setOnConfirmClickListener(View.OnClickListener onClickListener){
        this.listener = onClickListener;
    }

    /**
     * Needs the view built in onCreateView; before that the checkbox field is null.
     */
    public boolean getStopServiceState(){
        return stop_service_order.isChecked();
    }

    /**
     * Only makes the box visible; nothing here hides it again.
     */
    public void setCheckBoxVisible(){
        stop_service_order.setVisibility(View.VISIBLE);
    }


}
