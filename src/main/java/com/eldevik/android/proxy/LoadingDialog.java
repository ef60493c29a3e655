/*
 * Shows a blocking loading dialog with an animated image and a message supplied by the caller. The
 * layout, ids, style and animation are all looked up by resource name through RR. Back presses and
 * outside touches are disabled, so the dialog stays up until code calls dismiss.
 */
package com.eldevik.android.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private Activity context;
    private String msg;

    public LoadingDialog(Activity context, String msg) {
        super(context, RR.getInstance(context).getStyleId("eldevik_dialog"));
        this.context = context;
        // Read once in onCreate; nothing in this class updates the text after the dialog is
        // created.
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, RR.getInstance(context).getLayoutId("eldevik_loading_dialog"), null);

        ImageView loadingImage = (ImageView) view.findViewById(RR.getInstance(context).getId("eldevik_loading_image_view"));
        TextView tipTextView = (TextView) view.findViewById(RR.getInstance(context).getId("eldevik_loading_tip_msg"));


        // The animation starts inside onCreate, so the image is already animating when the dialog
        // first appears.
        Animation loadingAnimation = AnimationUtils.loadAnimation(this.context, RR.getInstance(context).getAnimId("eldevik_loading_animation"));
        loadingImage.startAnimation(loadingAnimation);

        tipTextView.setText(msg);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Content is sized to fill the parent in both directions inside the eldevik_dialog window
        // style.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
