/*
 * Builds a modal purchase dialog and reports the player's choice through IPayCallback. When flag
 * is true it shows the goods, number and balance, and it compares balance with number to pick the
 * prompt. In that mode commit reports true and cancel reports false. When flag is false it shows
 * only a network-failure message, and its single button reports false. The close button reports
 * false in both modes, and every button calls back first and then dismisses the dialog.
 */
package com.eldevik.android.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BuyDialog extends Dialog {

    private Activity context;
    /**
     * True selects the balance layout; false selects the balance-query-failed layout.
     */
    private boolean flag;
    private String goods;
    private String number;
    private String balance;
    private String amount;
    /**
     * Every listener calls this without a null check, so it must be non-null when any button is
     * tapped.
     */
    private BuyDialog.IPayCallback payCallback;

    /**
     * number and balance are stored as strings for setText, and onCreate parses them back with
     * Integer.parseInt to compare them.
     */
    public BuyDialog(Activity context, boolean flag, String goods, int number, int balance,
                     String amount, BuyDialog.IPayCallback payCallback) {
        super(context, RR.getInstance(context).getStyleId("eldevik_dialog"));
        this.context = context;
        this.flag = flag;
        this.goods = goods;
        this.number = String.valueOf(number);
        this.balance = String.valueOf(balance);
        this.amount = amount;
        this.payCallback = payCallback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, RR.getInstance(context).getLayoutId("eldevik_buy_prompt_dialog"), null);
        TextView tv_close = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_close"));
        LinearLayout ll_success = (LinearLayout) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_success"));
        LinearLayout ll_fail = (LinearLayout) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_fail"));
        TextView tv_product = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_product"));
        TextView tv_number = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_number"));
        TextView tv_balance = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_balance"));
        TextView tv_prompt = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_balance_prompt"));
        TextView tv_amount = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_buy_prompt"));
        TextView tv_failMsg = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_fail_msg"));
        TextView tv_commit = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_buy_commit"));
        TextView tv_line = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_buy_line"));
        TextView tv_cancel = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_buy_prompt_buy_cancel"));
        if (flag) {
            tv_product.setText(goods);
            tv_number.setText(number);
            tv_balance.setText(balance);
            String prompt = "余额充足,是否直接购买";
            // Example: balance 5 and number 8 gives 5 < 8, so the top-up prompt shows and the
            // amount stays visible. Balance 8 and number 8 takes the else branch and hides the
            // amount.
            if (Integer.parseInt(balance) < Integer.parseInt(number)) {
                prompt = "您的余额不足，是否充值";
            } else {
                tv_amount.setVisibility(View.GONE);
            }
            tv_prompt.setText(prompt);
            tv_amount.setText(amount);

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commit reports true under both the buy prompt and the top-up prompt, so the
                    // callback value alone does not say which prompt was shown.
                    payCallback.callback(true);
                    BuyDialog.this.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payCallback.callback(false);
                    BuyDialog.this.dismiss();
                }
            });
        } else {
            // Failure mode swaps in the fail panel and hides cancel and its divider, leaving
            // commit as the only action.
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            tv_failMsg.setText("查询余额失败，网络不给力，请稍后再试！");

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payCallback.callback(false);
                    BuyDialog.this.dismiss();
                }
            });
        }

        // Close is wired in both modes and always reports false.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCallback.callback(false);
                BuyDialog.this.dismiss();
            }
        });

        setContentView(view);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through a
        // button, and each close fires the callback once.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface IPayCallback {
        void callback(boolean flag);
    }
}
