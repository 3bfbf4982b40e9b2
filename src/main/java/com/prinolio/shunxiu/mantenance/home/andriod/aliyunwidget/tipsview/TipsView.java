package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.bean.ErrorInfo;
import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunVodPlayerView;

/**
 * The tip over the video when playing stops: an error with retry and exit, or the end of the
 * video with replay. A back button at the top leaves the page.
 */
public class TipsView extends FrameLayout {

    /**
     * onError is the retry of an error tip, with the error's code; onExit its exit button; onReplay
     * the replay of the end tip; onDismiss runs when a tip goes away. The other tips (network,
     * login, purchase, help, credentials refresh, waiting) are not shown by this view.
     */
    public interface TipsListener {
        void onError(int errorCode);

        void onExit();

        default void onReplay() {
        }

        default void onDismiss() {
        }

        default void onRefresh() {
        }

        default void onLogin() {
        }

        default void onBuy() {
        }

        default void onHelp() {
        }

        default void onContinuePlay() {
        }

        default void onStopPlay() {
        }

        default void onRefreshSts() {
        }

        default void onWait() {
        }
    }

    private final TextView message;
    private final TextView action;
    private final TextView exit;
    private TipsListener tipsListener;
    private AliyunVodPlayerView.OnTipsViewBackClickListener backListener;

    public TipsView(Context context) {
        super(context);
        // ARGB black at alpha 0xCC, about 80%, so the video still shows faintly through the tip.
        setBackgroundColor(0xCC000000);
        // Clickable, so taps on the dimmed area are used up here and don't reach the player
        // beneath.
        setClickable(true);
        // 12dp in pixels, e.g. 36 px at density 3.0. Cast down, so 12 * 1.5 gives 18.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        TextView back = tipText(R.string.alivc_widget_back);
        back.setId(R.id.alivc_tips_back);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBackClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        // 0 means no text resource: message and action get their text from showError or
        // showReplay.
        message = tipText(0);
        center.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        action = tipText(0);
        action.setId(R.id.alivc_tips_action);
        action.setPadding(pad, pad, pad, pad);
        buttons.addView(action);
        exit = tipText(R.string.alivc_widget_exit);
        exit.setId(R.id.alivc_tips_exit);
        exit.setPadding(pad, pad, pad, pad);
        exit.setOnClickListener(v -> {
            if (tipsListener != null) {
                tipsListener.onExit();
            }
        });
        buttons.addView(exit);
        center.addView(buttons);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Hidden until showError or showReplay makes it visible.
        setVisibility(GONE);
    }

    private TextView tipText(int text) {
        TextView view = new TextView(getContext());
        // 0 is never a valid resource id, so it marks a view whose text comes later.
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(Color.WHITE);
        return view;
    }

    public void setTipsListener(TipsListener listener) {
        this.tipsListener = listener;
    }

    public void setOnBackClickListener(AliyunVodPlayerView.OnTipsViewBackClickListener listener) {
        this.backListener = listener;
    }

    /** The error's message with retry (which reports the error code) and exit. */
    public void showError(ErrorInfo errorInfo) {
        message.setText(errorInfo.getMsg());
        action.setText(R.string.alivc_widget_retry);
        exit.setVisibility(VISIBLE);
        // The listener is replaced on each show, so retry always reports the latest error's code.
        action.setOnClickListener(v -> {
            // hide() runs first, so onDismiss is heard before onError.
            hide();
            if (tipsListener != null) {
                tipsListener.onError(errorInfo.getCode().getValue());
            }
        });
        setVisibility(VISIBLE);
    }

    /** The end of the video; replay runs the replay, then the listener hears of it. */
    public void showReplay(Runnable replay) {
        message.setText(R.string.alivc_widget_play_end);
        action.setText(R.string.alivc_widget_replay);
        // The end tip has no exit button; showError makes it visible again.
        exit.setVisibility(GONE);
        action.setOnClickListener(v -> {
            // The order is hide (with onDismiss), then the replay itself, then onReplay.
            hide();
            replay.run();
            if (tipsListener != null) {
                tipsListener.onReplay();
            }
        });
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        // Only a visible tip reports onDismiss, so hiding a hidden view or hiding twice stays
        // silent.
        if (isShowing()) {
            setVisibility(GONE);
            if (tipsListener != null) {
                tipsListener.onDismiss();
            }
        }
    }
}
