/*
 * Presents a modal choice between two login buttons and passes the tapped button's type tag to
 * ILoginChose. Back presses and outside touches are disabled, so the dialog closes only through
 * one of the two buttons. Each tap sends exactly one callback and then dismisses the dialog.
 */
package com.eldevik.android.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginDialog extends Dialog {

    private ILoginChose callback;
    private Activity context;

    public LoginDialog(Activity context, ILoginChose callback) {
        super(context, RR.getInstance(context).getStyleId("eldevik_dialog"));
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, RR.getInstance(context).getLayoutId("eldevik_login_dialog"), null);

        TextView tv_loginQQ = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_login_dialog_qq"));
        TextView tv_loginWX = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_login_dialog_wx"));

        tv_loginQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the receiver gets the choice while the
                // dialog is still showing.
                callback.callback("QQ");
                LoginDialog.this.dismiss();
            }
        });
        tv_loginWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback("WX");
                LoginDialog.this.dismiss();
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Receives the string tag of the tapped button; the two literals set in onCreate are the only
     * values this dialog sends.
     */
    public interface ILoginChose {
        void callback(String type);
    }
}
