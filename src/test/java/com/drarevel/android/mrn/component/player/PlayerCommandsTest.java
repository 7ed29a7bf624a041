/*
 * Passes a JS-style argument array to PlayerCommands.dispatchCommand, using the id that
 * getCommandsMap gives for "start", and records what the handler's start method receives. The
 * handler ignores every other command, so only the parsed StartCommandArgs are checked.
 */
package com.drarevel.android.mrn.component.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyArray;

import org.junit.Test;

/** The movie player's JS commands, as its view manager hands them on. */
public class PlayerCommandsTest {

    @Test
    public void startWithAnUndefinedAutoPlayPlays() {
        // A one-element array lets the anonymous handler hand the received args back to the test.
        final PlayerCommands.StartCommandArgs[] started = new PlayerCommands.StartCommandArgs[1];
        PlayerCommands.CommandHandler<Object> handler = new PlayerCommands.CommandHandler<Object>() {
            @Override public void onBackPressed(Object player) { }
            @Override public void start(Object player, PlayerCommands.StartCommandArgs args) { started[0] = args; }
            @Override public void restart(Object player) { }
            @Override public void pause(Object player) { }
            @Override public void resume(Object player) { }
            @Override public void seek(Object player, int to) { }
        };
        // The third element is null, the way an undefined JS value arrives; the assertion below
        // shows that autoPlay then parses as true.
        PlayerCommands.dispatchCommand(handler, new Object(), PlayerCommands.getCommandsMap().get("start"),
                JavaOnlyArray.of("http://localhost/trailer.mp4", "Trailer", null));
        assertEquals("http://localhost/trailer.mp4", started[0].url);
        assertTrue(started[0].autoPlay);
    }
}
