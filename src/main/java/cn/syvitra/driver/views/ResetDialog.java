/*
 * Shows a dialog with three text fields for resetting either the password or the phone number,
 * selected by flag. setFlag and setPhoneNumber must be called before the dialog is first shown,
 * because onCreate reads both values. onCreate sends flag to the handler, which sets the field
 * hints. Clicks on the two buttons go to the registered ResetDialogListener, which reads the
 * trimmed inputs through the getters and decides what happens next.
 */
package cn.syvitra.driver.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.listeners.ResetDialogListener;
import cn.syvitra.driver.utils.StringUtils;

/**
 * 重置密码/手机号对话框
 */

public class ResetDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mDialogTitle;
    private EditText input_oldpassword, input_newpassword, confirm_oldpassword;
    private Button confirm, cancel;
    private ResetDialogListener listener;
    /**
     * 0 selects password mode and 1 selects phone mode; any other value leaves the hints as the
     * layout defines them.
     */
    private int flag;
    private String phoneNumber; // 用于存储获取到的手机号


    public ResetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset);
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        confirm = (Button) findViewById(R.id.confirm);
        cancel = (Button) findViewById(R.id.cancel);

        input_oldpassword = (EditText) findViewById(R.id.input_oldpassword);
        input_newpassword = (EditText) findViewById(R.id.input_newpassword);
        confirm_oldpassword = (EditText) findViewById(R.id.confirm_oldpassword);

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        // For example, a screen 1080 px wide gives a dialog width of 864 px.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);    //宽度设置为屏幕的0.8

        dialogWindow.setAttributes(p);

        // The hints are not set here but in handleMessage, which runs once the handler's looper
        // processes this message after onCreate returns.
        Message message = myHnadler.obtainMessage();
        message.what = flag;
        myHnadler.sendMessage(message);

        // flag 1: 修改手机号
        if(flag == 1) {
            input_oldpassword.setText(StringUtils.isEmpty(phoneNumber) ? "暂无信息" : phoneNumber);
            input_oldpassword.setFocusable(false);
        }
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * dialog, normally the main thread, so the view updates run there.
     */
    Handler myHnadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    input_oldpassword.setHint("请输入旧密码");
                    input_newpassword.setHint("请输入新密码");
                    confirm_oldpassword.setHint("请确认新密码");
                    break;

                case 1:
                    input_oldpassword.setHint("请输入旧手机号");
                    input_newpassword.setHint("请输入新手机号");
                    confirm_oldpassword.setHint("请确认新手机号");
                    break;
                default:
                    break;
            }

        }
    };

    public void setListener(ResetDialogListener listener) {
        this.listener = listener;
    }

    /**
     * In phone mode this returns the prefilled number, or the placeholder text when no number was
     * set.
     */
    public String getOldMessage() {
        return input_oldpassword.getText().toString().trim();
    }

    public String getNewMessage() {
        return input_newpassword.getText().toString().trim();
    }

    public String getConfirmNewMessage() {
        return confirm_oldpassword.getText().toString().trim();
    }

    /**
     * mDialogTitle is assigned only in onCreate, so this must be called after the dialog has been
     * created.
     */
    public void setDialogTitle(String title) {
        mDialogTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons do nothing, and this method never dismisses the dialog
        // itself.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.confirm:
                listener.resetMessageListener(this);
                break;
            case R.id.cancel:
                listener.cancelDialogListener(this);
                break;
            default:
                break;
        }
    }

}
