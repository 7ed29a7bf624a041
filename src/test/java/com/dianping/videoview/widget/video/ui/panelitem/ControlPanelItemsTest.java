/*
 * Builds a SimpleControlPanel around a fake MediaPlayerControl, adds panel items to it as child
 * views, and checks that panel status changes and a fullscreen tap reach those items. The
 * fullscreen item switches the player through the control the panel was given. Each item then
 * works out its own visibility from its parsed flags, the current panel status and the player's
 * screen mode. TimeTextItem is checked on its own: its item type decides what text it renders and
 * whether an idle status clears that text.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.dianping.videoview.widget.control.MediaPlayerControl;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel.PanelStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video panel's items, put in a control panel with a player, as the video view does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlPanelItemsTest {

    /**
     * The Robolectric application context, shared by every view built in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fullscreenTapSwitchesThePlayerAndTheItemsTakeTheirFullscreenVisibility() {
        Player player = new Player();
        SimpleControlPanel panel = new SimpleControlPanel(context);
        // The panel holds the player control, and the fullscreen item reaches the player through
        // it, so the control is set before the click below.
        panel.setMediaPlayerControl(player);
        FullscreenItem fullscreen = new FullscreenItem(context);
        PanelTextItem title = new PanelTextItem(context);
        // The two flag strings give the title its per-status visibility; the assertions show it
        // visible while playing in normal mode and gone while playing in fullscreen.
        title.state.parseVisibility("11", "10");
        panel.addView(fullscreen);
        panel.addView(title);
        // Moving the panel to PLAYING makes the items apply their visibility for that status,
        // which the first assertion reads.
        panel.setPanelStatus(PanelStatus.PLAYING);
        assertEquals(View.VISIBLE, title.getVisibility());

        // The item is passed as the clicked view, as a real tap would pass it.
        fullscreen.onClick(fullscreen);

        assertTrue(player.fullscreen);
        assertEquals(View.GONE, title.getVisibility());
        // States past the given flags stay visible.
        panel.setPanelStatus(PanelStatus.COMPLETED);
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void timeTextShowsRoundedRemainingTimeAndResetsWhenIdleExceptTheDuration() {
        TimeTextItem remaining = new TimeTextItem(context);
        remaining.state.panelItemType = 412;
        // Traced: 61000 − 1400 = 59600 ms, which rounds to 60 s and renders as "-01:00";
        // truncating instead would have given "-00:59".
        remaining.updateTimeText(1400, 61000);
        assertEquals("-01:00", remaining.getText().toString());
        // Switching from PLAYING to IDLE clears the remaining-time text back to "00:00".
        remaining.onPanelStatusChanged(PanelStatus.IDLE, PanelStatus.PLAYING);
        assertEquals("00:00", remaining.getText().toString());

        TimeTextItem duration = new TimeTextItem(context);
        duration.state.panelItemType = 411;
        // 125400 ms rounds to 125 s, which renders as "02:05"; the IDLE switch below must leave
        // this text in place.
        duration.updateTimeText(0, 125400);
        duration.onPanelStatusChanged(PanelStatus.IDLE, PanelStatus.PLAYING);
        assertEquals("02:05", duration.getText().toString());
    }

    /**
     * Fake player: it records only the fullscreen flag, always reports that it is playing, and
     * ignores every other call.
     */
    private static class Player implements MediaPlayerControl {
        boolean fullscreen;

        @Override public boolean isPlaying() { return true; }
        @Override public boolean isFullscreen() { return fullscreen; }
        @Override public void setMute(boolean mute, boolean byUser) { }
        @Override public void setControlsVisible(boolean visible, boolean animate) { }
        @Override public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }
        @Override public void setLightFlag(boolean on, int flag) { }
        @Override public void setPlaybackActive(boolean active) { }
        @Override public void setScreenMode(int mode, boolean animate) { }
        @Override public int getType() { return 0; }
    }
}
