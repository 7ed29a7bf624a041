/*
 * A serializable category node with display, label and filter attributes and an optional list of
 * child categories; Gson maps the JSON key hasAttr onto showFilter. Cloning goes through copy,
 * which shares every field with the original but gives the copy its own child list.
 */
package com.sankuai.meituan.model.datarequest.category;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class Category implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long id;
    private Long parentID;
    private String name;
    private String refUrl;
    @SerializedName("hasAttr")
    private boolean showFilter;

    private Long groupId;

    private List<Category> list;

    private int count;
    private String showStyle;

    private int recommend;

    private String type;
    private String iconUrl;

    private boolean hasHomepage;
    private boolean onRed; //是否展示小红点
    private String dataType;

    //是否存在无团购订单
    private boolean withNoDeal;

    private String label;

    private long labelStartTime;

    private long labelEndTime;

    private int labelType;

    public void setList(List<Category> list) {
        this.list = list;
    }

    public List<Category> getList() {
        return list;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Category() {
        // When PatchProxy reports a patch for this constructor, the patch runs instead and the
        // defaults below are skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d06c6e709b7b4fcb6c9f3af25cf5776", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d06c6e709b7b4fcb6c9f3af25cf5776");
            return;
        }
        // groupId starts at -1 rather than null, so an unset group reads as -1.
        groupId = -1L;
        recommend = 0;
    }

    public Category copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ff50b8ef9ce259b56c717ad183a467c", 4611686018427387904L)) {
            return (Category) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ff50b8ef9ce259b56c717ad183a467c");
        }
        Category clone = null;
        try {
            // Category implements Cloneable, so Object.clone succeeds here and copies each field
            // shallowly.
            clone = (Category) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        if (getList() != null) {
            // The new ArrayList holds the same Category objects, so adding or removing children on
            // the copy leaves the original list unchanged, though the children themselves stay
            // shared.
            clone.setList(new ArrayList<Category>(getList()));
        }
        return clone;
    }
}
