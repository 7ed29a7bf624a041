/*
 * Panel text item that shows playback time as mm:ss in one of three modes picked by its type: 410
 * current position, 411 total duration, 412 remaining time with a leading minus. The caller feeds
 * positions through updateTimeText. Inherited panel status handling sets visibility, and the text
 * is reset to 00:00 when the panel goes idle.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * 用来展示当前播放时间、剩余时间或者总时长的TextView
 * 类型：410 当前时间，411 总时长，412 剩余时间
 */
public class TimeTextItem extends PanelTextItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimeTextItem(Context context) {
        this(context, null, 0);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fdefac9de1c8b333230ab786c5568dae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fdefac9de1c8b333230ab786c5568dae");
            return;
        }
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa421b01a9ccb024e0c64212cc32bcbd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa421b01a9ccb024e0c64212cc32bcbd");
            return;
        }
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7f56aa6d2b66fe4ab95581535273a1c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7f56aa6d2b66fe4ab95581535273a1c4");
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, VideoViewAttrs.Styleable.TimeTextItem);
        // This runs after the parent constructor, so the timeTextType attribute, defaulting to
        // 410, always replaces whatever type the parent read from panelItemType.
        state.panelItemType = a.getInt(VideoViewAttrs.Styleable.TimeTextItem_timeTextType, 410);
        a.recycle();
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus lastStatus) {
        Object[] args = {status, lastStatus};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "53cb3afd5bf40e79b3a1d0933868d1d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "53cb3afd5bf40e79b3a1d0933868d1d4");
            return;
        }
        // The parent sets visibility first. The idle reset then clears current and remaining time,
        // and remaining time shows plain 00:00 without a minus, while duration keeps its last
        // text.
        super.onPanelStatusChanged(status, lastStatus);
        if(status == SimpleControlPanel.PanelStatus.IDLE && state.panelItemType != 411) {
            setText("00:00");
        }
    }

    private static String formatTime(long time) {
        Object[] args = {new Long(time)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "dbacd6fd6c266467426c0d8a6a821261", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "dbacd6fd6c266467426c0d8a6a821261");
        }
        // Negative input is clamped to zero, so a remaining time taken after the position passes
        // the duration prints 00:00.
        time = time < 0 ? 0 : time;
        // Input is milliseconds rounded to the nearest second: 125600 ms gives (125600 + 500) /
        // 1000 = 126, shown as 02:06. Minutes are not wrapped into hours, so 3723000 ms shows as
        // 62:03.
        long roundTime = (time + 500) / 1000;
        long seconds = roundTime % 60;
        long minutes = roundTime / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    public void updateTimeText(int currentTime, int duration) {
        Object[] args = {new Integer(currentTime), new Integer(duration)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb42dbd54c34fd4099cc7448376dbf4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb42dbd54c34fd4099cc7448376dbf4c");
            return;
        }
        String value = "";
        if(state.panelItemType == 410) {
            value = formatTime(currentTime);
        } else if (state.panelItemType == 412) {
            // Example: duration 60000 and current 15400 leave 44600 ms, which rounds to 45 s and
            // shows "-00:45".
            value = "-" + formatTime(duration - currentTime);
        } else if (state.panelItemType == 411) {
            value = formatTime(duration);
        }
        // Any other type leaves value empty, which clears the text.
        setText(value);
    }
}
