/*
 * Feeds hand-built archives through Unarchived into GridItem.FACTORY to check how a grid item is
 * decoded. In these archives each member's value follows a short, which the inline comments name,
 * and a 'D' type marker. 'O' starts a nested object, and zero shorts close the objects. The tests
 * cover number truncation, members left absent and a member the item does not know.
 */
package com.dianping.picassocommonmodules.views.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.jscore.model.Unarchived;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class GridItemTest {

    @Test
    public void gridItemDecodesItsSpanAndTruncatesNumbers() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte('O');
        out.writeShort(1);
        out.writeShort(23565); // startRow
        out.writeByte('D');
        // Numbers arrive as doubles. 2.9 must come out as startRow 2 and -1.5 as rowIndex -1, so
        // decoding truncates toward zero rather than rounding or flooring.
        out.writeDouble(2.9);
        out.writeShort(55561); // rowIndex
        out.writeByte('D');
        out.writeDouble(-1.5);
        out.writeShort(6931); // span
        out.writeByte('O');
        out.writeShort(2);
        out.writeShort(49692); // columnSpan
        out.writeByte('D');
        out.writeDouble(3);
        // These two zero shorts close the nested span and then the outer item. rowSpan and title
        // are never written, so they stay 0 and null.
        out.writeShort(0);
        out.writeShort(0);

        GridItem item = new Unarchived(bytes.toByteArray()).readObject(GridItem.FACTORY);

        assertEquals(2, item.startRow);
        assertEquals(-1, item.rowIndex);
        assertEquals(3, item.span.columnSpan);
        assertEquals(0, item.span.rowSpan);
        assertNull(item.title);
    }

    @Test
    public void gridItemSkipsAMemberItDoesNotKnow() throws Exception {
        // The archive is 27 bytes: marker 1, short 2, then two members of 2 + 1 + 8 = 11 bytes
        // each, then the closing short 2. GridItem does not know the first member's short, so it
        // has to skip that 'D' value by its width for startRow to still read as 4.
        byte[] archive = ByteBuffer.allocate(27).put((byte) 'O').putShort((short) 1)
                .putShort((short) 1234).put((byte) 'D').putDouble(1) // a member added later
                .putShort((short) 23565).put((byte) 'D').putDouble(4) // startRow
                .putShort((short) 0).array();

        assertEquals(4, new Unarchived(archive).readObject(GridItem.FACTORY).startRow);
    }
}
