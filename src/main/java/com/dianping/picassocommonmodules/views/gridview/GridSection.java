/*
 * Decodes one grid section from an archived stream into a header model, an array of cell models
 * and a footer model, each read with PicassoModel.PICASSO_DECODER. FACTORY lets the reader create
 * sections or section arrays. decode loops over 16-bit member hashes until it reads a non-positive
 * one, filling the matching field and skipping the rest. As in the other guarded methods,
 * PatchProxy may take over creation or decoding.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 以RowGroup为单位做处理
 */
public class GridSection implements Decoding {

    public static ChangeQuickRedirect patchRedirect;

    public static final DecodingFactory<GridSection> FACTORY = new DecodingFactory<GridSection>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public GridSection[] createArray(int size) {
            return new GridSection[size];
        }

        @Override
        public GridSection createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // A true result from PatchProxy.isSupport means the section comes from accessDispatch
            // rather than the plain constructor.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9674b6429ec4c7b60a452049544b24b2", 4611686018427387904L)) {
                return (GridSection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9674b6429ec4c7b60a452049544b24b2");
            }
            return new GridSection();
        }
    };

    /**
     * bDict headerView: { /* 头部View *\/
     * vdId: ""/* VC标志, 视图或容器 *\/
     * }
     *
     */
    public PicassoModel headerModel;

    /**
     * grid项的配置项
     * id: cell唯一标示，根据id能找到对应Model
     * span: { /* 占用空间 *\/
     * rowStart: 行起始，
     * rowSpan: 行数，
     * columnStart: 列起始，
     * columnSpan: 列数，
     * }
     * vcId: ""/* VC标志，视图或容器 *\/
     */
    public PicassoModel[] cellModels;

    /**
     * 脚模型
     * bDict footerView: { /* 尾部View *\/
     * vdId: ""/* VC标志, 视图或容器 *\/
     * }
     */
    public PicassoModel footerModel;


    @Override
    public void decode(Unarchived in) throws ArchiveException {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "310d124b938a6d3ec5b4d2377f6f64e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "310d124b938a6d3ec5b4d2377f6f64e9");
            return;
        }
        while (true) {
            int memberHash = in.readMemberHash16();
            // Ending here leaves any member that was not present at its prior value, so a section
            // sent without a footer keeps footerModel null on a fresh instance.
            if (memberHash <= 0) {
                return;
            }
            switch (memberHash) {
                case 46491:
                    footerModel = in.readObject(PicassoModel.PICASSO_DECODER);
                    break;
                case 57997:
                    headerModel = in.readObject(PicassoModel.PICASSO_DECODER);
                    break;
                case 59328:
                    // Each time this hash appears, the cell list is replaced whole by the array
                    // readArray returns, not appended to.
                    cellModels = in.readArray(PicassoModel.PICASSO_DECODER);
                    break;
                default:
                    // Skipping keeps the stream aligned on unknown members.
                    in.skipAny();
                    break;
            }
        }
    }
}
