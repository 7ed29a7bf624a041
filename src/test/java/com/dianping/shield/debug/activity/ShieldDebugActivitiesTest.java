/*
 * Starts Shield's node list and whiteboard debug activities under Robolectric and checks that each
 * shows its debug fragment. Each test first resolves the activity through the package manager,
 * which only succeeds if the manifest declares it. The node list test also saves state, destroys
 * the activity and builds a new one from that state. A fragment added a second time would show up
 * in the fragment count after that restore.
 */
package com.dianping.shield.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dianping.shield.debug.node.NodeListDebugFragment;
import com.dianping.shield.debug.whiteboard.WhiteBoardDebugFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Shield's two debug screens: each puts its debug fragment full screen, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShieldDebugActivitiesTest {

    @Test
    public void nodeListScreenShowsTheNodeListFragmentAndKeepsTheRestoredOneOnRecreate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NodeListDebugActivity.class);
        // Fails unless the activity is declared in the manifest Robolectric uses for the test.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<NodeListDebugActivity> controller = Robolectric.buildActivity(NodeListDebugActivity.class, intent).setup();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.primary);
        assertEquals(NodeListDebugFragment.class, shown.getClass());
        // contentFragment must be the very object the fragment manager holds, not a separate
        // instance.
        assertSame(shown, controller.get().contentFragment);

        // After recreation the restored fragment is reused, not added a second time.
        Bundle state = new Bundle();
        // Saving state before the lifecycle ends captures the fragment manager's state, including
        // the added fragment and its tag.
        controller.saveInstanceState(state).pause().stop().destroy();
        NodeListDebugActivity again = Robolectric.buildActivity(NodeListDebugActivity.class, intent).setup(state).get();
        // Exactly one fragment after restore, and the one found by its tag is the one kept in
        // contentFragment.
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        assertSame(again.getSupportFragmentManager().findFragmentByTag("NodeListDebugFragment"), again.contentFragment);
    }

    @Test
    public void whiteBoardScreenShowsTheWhiteBoardFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        WhiteBoardActivity activity = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup().get();
        // Looked up by tag, so the whiteboard screen must add its fragment under the tag
        // "WhiteBoardDebugFragment".
        assertEquals(WhiteBoardDebugFragment.class,
                activity.getSupportFragmentManager().findFragmentByTag("WhiteBoardDebugFragment").getClass());
    }
}
