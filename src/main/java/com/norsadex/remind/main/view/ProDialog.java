/*
 * Offers the premium edition in a dialog. Cancel only dismisses it; OK dismisses it, opens the
 * store listing for the pro package through RatingUtils, and logs the premium click.
 */
package com.norsadex.remind.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norsadex.remind.R;
import com.norsadex.remind.analytics.SettingsEvents;
import com.norsadex.remind.rating.RatingUtils;

public class ProDialog extends Dialog{


    public ProDialog(Context context) {
        // Field initializers run right after this super call returns, so clickListener is already
        // assigned when initView attaches it to both buttons.
        super(context, R.style.CommonDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_pro);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.cancel_view:
                    if(isShowing()) {
                        dismiss();
                    }
                    break;

                case R.id.ok_view:
                    if(isShowing()) {
                        dismiss();
                    }
                    RatingUtils.openAppStore(getContext(), "com.norsadex.remind.pro");
                    SettingsEvents.logGoPremiumClick();
                    break;


            }
        }
    };

}
