/*
 * Shows one list of tracks as a single-choice radio group and reports a choice to the listener
 * that matches the list's type. setTrackInfoLists rebuilds the buttons, takes the type from the
 * first track, and maps a generated view id to each track. Video lists get a leading auto button
 * and subtitle lists a leading off button, and neither of these has a track. Any change of check,
 * whether from a tap or from setCurrentTrackInfo, reaches onChecked, which looks up the track by
 * id and picks the listener by type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.aliyun.player.nativeclass.TrackInfo;
import com.prinolio.shunxiu.mantenance.home.andriod.R;

import java.util.List;

/**
 * A list of the tracks of one type (definitions, bitrates, audio or subtitles) to choose from. The
 * bitrate list starts with an "auto" entry, the subtitle list with an "off" entry.
 */
public class TrackInfoView extends ScrollView {

    public interface OnAudioChangedListener {
        void onAudioChanged(TrackInfo selectTrackInfo);
    }

    public interface OnBitrateChangedListener {
        /** selectTrackInfo is null for the auto entry, whose checkedId is R.id.auto_bitrate. */
        void onBitrateChanged(TrackInfo selectTrackInfo, int checkedId);
    }

    public interface OnDefinitionChangedListener {
        void onDefinitionChanged(TrackInfo selectTrackInfo);
    }

    public interface OnSubtitleChangedListener {
        void onSubtitleChanged(TrackInfo selectTrackInfo);

        void onSubtitleCancel();
    }

    private final RadioGroup group;
    /**
     * Maps generated button ids to their tracks. The auto and off buttons are not in it, so a
     * lookup for either gives null.
     */
    private final SparseArray<TrackInfo> tracksById = new SparseArray<>();
    /**
     * Set from the first track only, so the whole list is handled as that one type.
     */
    private TrackInfo.Type type;
    /**
     * Id of the subtitle off button, replaced with a fresh id each time a subtitle list is set.
     */
    private int offId = View.NO_ID;
    private OnAudioChangedListener audioListener;
    private OnBitrateChangedListener bitrateListener;
    private OnDefinitionChangedListener definitionListener;
    private OnSubtitleChangedListener subtitleListener;

    public TrackInfoView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        group = new RadioGroup(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        group.setPadding(pad, pad, pad, pad);
        addView(group);
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> onChecked(checkedId));
    }

    public void setTrackInfoLists(List<TrackInfo> trackInfos) {
        // Clears the old buttons and map first, so a null or empty list leaves the view empty.
        group.removeAllViews();
        tracksById.clear();
        if (trackInfos == null || trackInfos.isEmpty()) {
            return;
        }
        type = trackInfos.get(0).getType();
        if (type == TrackInfo.Type.TYPE_VIDEO) {
            addRadio(R.id.auto_bitrate, getResources().getString(R.string.alivc_widget_auto));
        } else if (type == TrackInfo.Type.TYPE_SUBTITLE) {
            // The id is generated, so it stays apart from the track ids generated below.
            offId = View.generateViewId();
            addRadio(offId, getResources().getString(R.string.alivc_widget_subtitle_off));
        }
        for (TrackInfo info : trackInfos) {
            int id = View.generateViewId();
            tracksById.put(id, info);
            addRadio(id, labelOf(info));
        }
    }

    private static String labelOf(TrackInfo info) {
        switch (info.getType()) {
            case TYPE_VOD:
                return info.getVodDefinition();
            case TYPE_VIDEO:
                // For example, a track of height 720 reads "720P".
                return info.getVideoHeight() + "P";
            default:
                // Audio and subtitle tracks show their description.
                return info.getDescription();
        }
    }

    private void addRadio(int id, String text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        group.addView(button);
    }

    /** Checks the entry of the track now playing, matched by index. */
    public void setCurrentTrackInfo(TrackInfo current) {
        if (current == null) {
            return;
        }
        // Only tracks in the map are compared, so this never checks the auto or off button. The
        // first match by index wins, and if nothing matches the check stays as it was.
        for (int i = 0; i < tracksById.size(); i++) {
            if (tracksById.valueAt(i).getIndex() == current.getIndex()) {
                group.check(tracksById.keyAt(i));
                return;
            }
        }
    }

    private void onChecked(int checkedId) {
        // NO_ID arrives when the group's check is cleared, and nothing is reported for it.
        if (checkedId == View.NO_ID) {
            return;
        }
        TrackInfo info = tracksById.get(checkedId);
        // The id is passed too, since the auto button can only be told apart by it.
        if (type == TrackInfo.Type.TYPE_VIDEO) {
            if (bitrateListener != null) {
                bitrateListener.onBitrateChanged(info, checkedId);
            }
        } else if (type == TrackInfo.Type.TYPE_SUBTITLE) {
            if (subtitleListener != null) {
                if (checkedId == offId) {
                    subtitleListener.onSubtitleCancel();
                } else {
                    subtitleListener.onSubtitleChanged(info);
                }
            }
        } else if (type == TrackInfo.Type.TYPE_AUDIO) {
            if (audioListener != null) {
                audioListener.onAudioChanged(info);
            }
        } else if (definitionListener != null) {
            definitionListener.onDefinitionChanged(info);
        }
    }

    public void setOnAudioChangedListener(OnAudioChangedListener listener) {
        this.audioListener = listener;
    }

    public void setOnBitrateChangedListener(OnBitrateChangedListener listener) {
        this.bitrateListener = listener;
    }

    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        this.definitionListener = listener;
    }

    public void setOnSubtitleChangedListener(OnSubtitleChangedListener listener) {
        this.subtitleListener = listener;
    }
}
