/*
 * Drives SelectedItemCollection through onCreate, add, isSelected, remove and onSaveInstanceState.
 * The Items come from item, which builds a new object on each call with a fixed mime type, sizes
 * and a path made from the id. The first test checks that picks match by id across separate
 * objects and come back in order from a saved Bundle. The second sends the Bundle through a Parcel
 * and checks width and height for a photo with orientation 90.
 */
package com.dianping.parrot.kit.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The album's picked pictures: each grid rebind reads a new Item, so a picture is the same one by
 * its media id, and the picks survive the chat screen's restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectedItemCollectionTest {

    @Test
    public void picksAreKeptByMediaIdAndSurviveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        SelectedItemCollection picked = new SelectedItemCollection(app);
        // onCreate with null starts an empty selection; the second test adds without it.
        picked.onCreate(null);
        assertTrue(picked.add(item(7)));
        // A separate Item with the same id is refused, so matching goes by id rather than by
        // object.
        assertFalse(picked.add(item(7)));
        assertTrue(picked.isSelected(item(7)));
        picked.add(item(3));

        Bundle state = new Bundle();
        picked.onSaveInstanceState(state);
        SelectedItemCollection restored = new SelectedItemCollection(app);
        restored.onCreate(state);
        assertEquals(2, restored.count());
        // The first pick comes back first, so the order is kept through the Bundle.
        assertEquals(7L, restored.asList().get(0).id);

        // remove also matches by id and takes the count from 2 to 1.
        assertTrue(restored.remove(item(7)));
        assertFalse(restored.isSelected(item(7)));
        assertEquals(1, restored.count());
    }

    /** A turned photo is sent with its turned size after a restart that parcels the screen's state. */
    @Test
    public void aTurnedPictureKeepsItsSizeThroughAParceledRestart() {
        Application app = RuntimeEnvironment.getApplication();
        SelectedItemCollection picked = new SelectedItemCollection(app);
        Item turned = item(5);
        turned.orientation = 90;
        picked.add(turned);

        Bundle state = new Bundle();
        picked.onSaveInstanceState(state);
        // Writing the Bundle to a Parcel and reading it back forces the Items to be parcelled
        // rather than kept as live objects.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SelectedItemCollection restored = new SelectedItemCollection(app);
        // The Item class loader lets readBundle rebuild the parcelled Items.
        restored.onCreate(parcel.readBundle(Item.class.getClassLoader()));
        parcel.recycle();

        // The item was made 640 wide and 480 high; with orientation 90 the getters return the two
        // values swapped, as strings.
        assertEquals("480", restored.asList().get(0).getWidth());
        assertEquals("640", restored.asList().get(0).getHeight());
    }

    private static Item item(long id) {
        // Width 640 and height 480 are passed as strings, followed by a path built from the id.
        return new Item(id, "image/jpeg", 100, 0, "640", "480", "/sdcard/DCIM/" + id + ".jpg");
    }
}
