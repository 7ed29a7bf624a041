/*
 * Decodes one grid spacing record from an Unarchived stream into four integer insets and an
 * enabled flag. decode reads 16-bit member hashes one at a time, fills the field that matches each
 * known hash, and stops at a non-positive key. FACTORY lets the decoding framework create blank
 * instances and typed arrays.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;

public class GridSpacing implements Decoding {

    /**
     * createInstance returns an object with every inset at 0 and enabled false, and it keeps those
     * values until decode overwrites them.
     */
    public static final DecodingFactory<GridSpacing> FACTORY = new DecodingFactory<GridSpacing>() {
        @Override
        public GridSpacing[] createArray(int size) {
            return new GridSpacing[size];
        }

        @Override
        public GridSpacing createInstance() {
            return new GridSpacing();
        }
    };

    public int top = 0;
    public int right = 0;
    public int left = 0;
    public int bottom = 0;

    public boolean enabled = false;

    public GridSpacing() {
    }

    @Override
    public void decode(Unarchived in) throws ArchiveException {
        while (true) {
            int key = in.readMemberHash16();

            // A key of zero or below ends the record, so any member that did not appear keeps its
            // default.
            if (key <= 0) {
                break;
            }

            switch (key) {

                case 20664:

                    // Values arrive as doubles and the int cast truncates toward zero, so 7.9
                    // becomes 7 and -2.5 becomes -2.
                    top = (int) in.readDouble();
                    break;
                case 35133:

                    right = (int) in.readDouble();
                    break;
                case 12689:

                    left = (int) in.readDouble();
                    break;
                case 27794:

                    bottom = (int) in.readDouble();
                    break;
                case 42766:

                    enabled = in.readBoolean();
                    break;
                default:
                    // skipAny consumes the unknown member's value so the next readMemberHash16
                    // starts at the following key.
                    in.skipAny();
                    break;
            }
        }
    }
}
