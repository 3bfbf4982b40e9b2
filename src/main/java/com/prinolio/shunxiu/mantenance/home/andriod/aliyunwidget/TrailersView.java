package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolio.shunxiu.mantenance.home.andriod.R;

/**
 * The preview limit of a video not bought: a short "preview N seconds" tip when the preview starts,
 * and at the limit a panel that ends the preview and offers the membership.
 */
public class TrailersView extends FrameLayout {
    /**
     * This is how long the start tip stays on screen before hideTip runs.
     */
    private static final long TIP_MS = 3000;

    public interface TrailerListener {
        void onTrailerStart();

        void onTrailerPause();

        /** show is true while a tip or the end panel is on screen. */
        void onTrailerVisibility(boolean show);

        void onTrailerEnd();

        void onOpenMember();
    }

    private final TextView tip;
    private final LinearLayout endPanel;
    /**
     * This is one Runnable instance, so removeCallbacks finds the one that was posted.
     */
    private final Runnable hideTip = this::hideTip;
    private TrailerListener listener;
    // Seconds of preview; 0 or less for none.
    private int trailerTime = -1;
    /**
     * started and ended make the tip and the end panel happen once per source; setTrailerTime
     * resets both.
     */
    private boolean started;
    private boolean ended;

    public TrailersView(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x99000000);
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        tip.setVisibility(GONE);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        endPanel = new LinearLayout(context);
        endPanel.setOrientation(LinearLayout.VERTICAL);
        endPanel.setGravity(Gravity.CENTER);
        endPanel.setBackgroundColor(0xE6000000);
        // Being clickable, the panel takes touches, so they do not reach the views beneath it.
        endPanel.setClickable(true);
        TextView endText = new TextView(context);
        endText.setText(R.string.alivc_widget_trailer_end);
        endText.setTextColor(Color.WHITE);
        endPanel.addView(endText);
        TextView member = new TextView(context);
        member.setId(R.id.alivc_trailer_member);
        member.setText(R.string.alivc_widget_open_member);
        member.setTextColor(PlayerTheme.Blue.getColor());
        member.setPadding(pad, pad, pad, pad);
        member.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpenMember();
            }
        });
        endPanel.addView(member);
        endPanel.setVisibility(GONE);
        addView(endPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTrailerListener(TrailerListener listener) {
        this.listener = listener;
    }

    /** A new source: seconds of preview, -1 for none; any tip or end panel goes away. */
    public void setTrailerTime(int seconds) {
        trailerTime = seconds;
        started = false;
        ended = false;
        // A tip still waiting to hide from the last source must not hide anything of the new one.
        removeCallbacks(hideTip);
        tip.setVisibility(GONE);
        endPanel.setVisibility(GONE);
    }

    public boolean isTrailer() {
        return trailerTime > 0;
    }

    public boolean isEnded() {
        return ended;
    }

    /** The player started playing; the first start of a preview shows the tip for a while. */
    public void onPlayStart() {
        // The tip shows only on the first play start of a preview that has not ended. Resumes show
        // nothing.
        if (!isTrailer() || started || ended) {
            return;
        }
        started = true;
        // The tip text takes the preview length in seconds as its format argument.
        tip.setText(getResources().getString(R.string.alivc_widget_trailer_tip, trailerTime));
        tip.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onTrailerStart();
            listener.onTrailerVisibility(true);
        }
        postDelayed(hideTip, TIP_MS);
    }

    public void onPlayPause() {
        if (isTrailer() && started && !ended && listener != null) {
            listener.onTrailerPause();
        }
    }

    private void hideTip() {
        tip.setVisibility(GONE);
        if (listener != null) {
            listener.onTrailerVisibility(false);
        }
    }

    /**
     * The play position in ms; at the limit the preview ends once. Returns true when the preview
     * has ended, so the player stops.
     */
    public boolean onPosition(long positionMs) {
        if (!isTrailer()) {
            return false;
        }
        // The 1000L keeps the product a long: 30 seconds gives 30000 ms. Once ended, this and
        // every later call return true.
        if (!ended && positionMs >= trailerTime * 1000L) {
            ended = true;
            // The pending hide is cancelled, so it cannot report visibility false while the end
            // panel shows.
            removeCallbacks(hideTip);
            tip.setVisibility(GONE);
            endPanel.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onTrailerVisibility(true);
                listener.onTrailerEnd();
            }
        }
        return ended;
    }
}
