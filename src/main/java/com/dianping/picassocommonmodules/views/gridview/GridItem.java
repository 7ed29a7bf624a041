/*
 * Decodes one grid cell's placement from an archived stream. GridItem holds a title plus a row
 * group, a starting row and a starting column, and a nested GridItemSpan holds the cell's row and
 * column start and extent. Each decode reads 16-bit member hashes in a loop, stores the value for
 * each recognised hash, skips the others and stops at a non-positive hash. The span field is read
 * with GridItemSpan.FACTORY. Every guarded method first offers itself to PatchProxy and runs its
 * own body only when that is declined.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {
 *     title: 标题，
 *     startRow: 开始行数，
 *     startColumn: 开始列数，
 *     span: { /* 占用空间 *\/
 *         rowStart: 行起始，
 *         rowSpan: 行数，
 *         columnStart: 列起始，
 *         columnSpan: 列数，
 *     }
 * }
 */
public class GridItem implements Decoding {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Hands the archive reader a way to build empty GridItem objects and arrays, so a GridItem can
     * be read as a nested object or as an array element.
     */
    public static final DecodingFactory<GridItem> FACTORY = new DecodingFactory<GridItem>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public GridItem[] createArray(int size) {
            return new GridItem[size];
        }

        @Override
        public GridItem createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // When PatchProxy.isSupport accepts the call, the instance comes from accessDispatch
            // and the plain constructor is not used.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad721162891746590e2f57546dce9930", 4611686018427387904L)) {
                return (GridItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad721162891746590e2f57546dce9930");
            }
            return new GridItem();
        }
    };

    public String title;

    // 垂直哪一组
    public int rowIndex;

    // 水平组内的第几个（开始index）
    public int startRow;

    // 横向起始
    public int startColumn;

    public GridItemSpan span;

    @Override
    public void decode(Unarchived in) throws ArchiveException {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If PatchProxy takes over decoding, this method returns at once and no field is read
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "984d49c1f14a694d34aba9680d50161e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "984d49c1f14a694d34aba9680d50161e");
            return;
        }
        while (true) {
            int memberHash = in.readMemberHash16();
            // A hash of zero or below marks the end of this object's members. Fields whose hash
            // never appeared keep their current values, which are 0 or null on a fresh instance,
            // and a repeated hash overwrites the earlier value.
            if (memberHash <= 0) {
                return;
            }
            switch (memberHash) {
                case 6931:
                    span = in.readObject(GridItemSpan.FACTORY);
                    break;
                case 23565:
                    // Numbers arrive as doubles and the cast truncates toward zero, so 2.9 becomes
                    // 2 and -1.5 becomes -1.
                    startRow = (int) in.readDouble();
                    break;
                case 26597:
                    startColumn = (int) in.readDouble();
                    break;
                case 38706:
                    title = in.readString();
                    break;
                case 55561:
                    rowIndex = (int) in.readDouble();
                    break;
                default:
                    // Unrecognised members are consumed rather than ignored, so the next
                    // readMemberHash16 starts at the following member key.
                    in.skipAny();
                    break;
            }
        }
    }


    /**
     * Holds four integer bounds of the cell's area. Only the start fields are noted as counting
     * from 1, and decode applies no range check to any of them.
     */
    public static class GridItemSpan implements Decoding {
        public static ChangeQuickRedirect patchRedirect;

        public static final DecodingFactory<GridItemSpan> FACTORY = new DecodingFactory<GridItemSpan>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public GridItemSpan[] createArray(int size) {
                return new GridItemSpan[size];
            }

            @Override
            public GridItemSpan createInstance() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e5897f159d21bc41b73f5f25ba9cd65", 4611686018427387904L)) {
                    return (GridItemSpan) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e5897f159d21bc41b73f5f25ba9cd65");
                }
                return new GridItemSpan();
            }
        };

        //从1开始
        public int rowStart;

        public int rowSpan;

        //从1开始
        public int columnStart;

        public int columnSpan;

        @Override
        public void decode(Unarchived in) throws ArchiveException {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7564e06e1e318cb548f435f0e5e4bfce", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7564e06e1e318cb548f435f0e5e4bfce");
                return;
            }
            while (true) {
                int memberHash = in.readMemberHash16();
                // Uses the same end rule as GridItem.decode: a non-positive hash ends the loop,
                // and any bound that was not sent stays 0.
                if (memberHash <= 0) {
                    return;
                }
                switch (memberHash) {
                    case 39467:
                        rowSpan = (int) in.readDouble();
                        break;
                    case 40967:
                        rowStart = (int) in.readDouble();
                        break;
                    case 49493:
                        columnStart = (int) in.readDouble();
                        break;
                    case 49692:
                        columnSpan = (int) in.readDouble();
                        break;
                    default:
                        in.skipAny();
                        break;
                }
            }
        }
    }
}
