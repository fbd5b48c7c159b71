/*
 * Asks the driver to confirm that the passenger has been picked up. It reuses the end-position
 * layout, hides the title and fixes the message and button texts in onCreateView, so callers
 * supply only the confirm action through setOnConfirmClickListener before showing.
 */
package cn.syvitra.driver.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.syvitra.driver.R;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ConfirmReceivedPassengerDialog extends BaseDialog {
    private Button arrivedDialogLeftButton;
    private Button arrivedDialogRightButton;
    private TextView dialogTitle;
    private TextView dialogMessage;

    private View.OnClickListener listener;

    private Context mContext;

    public ConfirmReceivedPassengerDialog(Context context){
        super(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_arrived_end_position_layout,null);
        dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
        // GONE rather than INVISIBLE, so the title takes no space and the message sits at the top.
        dialogTitle.setVisibility(View.GONE);
        dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        dialogMessage.setText("请确认接到乘客!!!");
        arrivedDialogLeftButton = (Button) view.findViewById(R.id.ArrivedDialogLeftButton);
        arrivedDialogLeftButton.setText("点错了");
        arrivedDialogRightButton = (Button) view.findViewById(R.id.ArrivedDialogRightButton);
        arrivedDialogRightButton.setText("确认接到");
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        arrivedDialogLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmReceivedPassengerDialog.this.dismiss();
            }
        });
        // The stored listener is bound here, so set it before showing. The left button only
        // dismisses, while the right one runs the caller's listener and leaves dismissing to it.
        arrivedDialogRightButton.setOnClickListener(listener);
        return false;
    }


    public void setOnConfirmClickListener(View.OnClickListener onClickListener){
        this.listener = onClickListener;
    }
}
