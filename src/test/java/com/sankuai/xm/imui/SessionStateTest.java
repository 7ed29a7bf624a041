package com.sankuai.xm.imui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The session reads as ready once its status is set to 1 (started), and not before or after. */
public class SessionStateTest {

    @Test
    public void readyOnlyWhileTheSessionHasStarted() {
        SessionState state = new SessionState();
        assertFalse(state.isReady());

        state.setStatus((short) 1);
        assertTrue(state.isReady());

        state.setStatus((short) -1);
        assertFalse(state.isReady());
    }
}
