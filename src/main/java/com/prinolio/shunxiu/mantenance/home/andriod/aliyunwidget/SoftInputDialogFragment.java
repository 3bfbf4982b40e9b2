package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinolio.shunxiu.mantenance.home.andriod.R;

/**
 * The barrage input at the bottom: a field and a send button. Sending a text that is not blank
 * hands it to the listener and empties the field; the caller closes the dialog.
 */
public class SoftInputDialogFragment extends BaseDialogFragment {

    public interface OnSendListener {
        void onSend(String text);
    }

    private OnSendListener sendListener;

    /**
     * This makes an instance with no arguments. The send listener must be set on the instance.
     */
    public static SoftInputDialogFragment newInstance() {
        return new SoftInputDialogFragment();
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alivc_dialog_soft_input;
    }

    @Override
    protected void setupView(View view) {
        EditText input = view.findViewById(R.id.alivc_et_danmaku);
        view.findViewById(R.id.alivc_tv_send).setOnClickListener(v -> {
            // A text of only spaces trims to empty and is dropped. The field is then kept as
            // typed.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The field is emptied before the listener runs, so the listener may close the dialog
            // at once.
            input.setText(null);
            if (sendListener != null) {
                sendListener.onSend(text);
            }
        });
    }
}
