/*
 * A styled dialog built from dialog_common; the setters return the dialog so calls chain, and the
 * views they write to exist from the constructor on.
 */
package com.norsadex.remind.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsadex.remind.R;

/**
 * A title, a message, cancel and OK. OK closes the dialog, then calls the confirm listener.
 */
public class CommonDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(CommonDialog dialog);
    }

    private TextView titleView;
    private TextView messageView;
    /**
     * Null until set; then OK only closes, like cancel.
     */
    private OnConfirmListener onConfirmListener;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        // clickListener is a field initializer, which runs after super returns and before this
        // line, so initView attaches a non-null listener.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The isShowing check skips dismissing a dialog that is already gone.
            if (isShowing()) {
                dismiss();
            }
            if (view.getId() == R.id.ok_view && null != onConfirmListener) {
                // The dialog is passed along so the listener can use it, already dismissed.
                onConfirmListener.onConfirm(CommonDialog.this);
            }
        }
    };

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setMessageText(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }
}
