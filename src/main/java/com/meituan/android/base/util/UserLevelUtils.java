/*
 * Maps a user level number to its badge drawable resource, clamping levels outside the range to
 * the lowest or highest icon.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.util.R;

public class UserLevelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static long EXPIRED = 30 * 60L;

    /**
     * Seven icons, where index i is the icon for level i, from 0 to 6.
     */
    private static final int[] LEVEL_ICON_1 =
            {
                    R.drawable.ic_user_lv0, R.drawable.ic_user_lv1,
                    R.drawable.ic_user_lv2, R.drawable.ic_user_lv3,
                    R.drawable.ic_user_lv4, R.drawable.ic_user_lv5,
                    R.drawable.ic_user_lv6
            };

    public static int getLevelIcon1(int levelId) {
        if (PatchProxy.isSupport(new Object[]{levelId}, null, changeQuickRedirect, true, "6a5c728da83f7a802babf29046c78931", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{levelId}, null, changeQuickRedirect, true, "6a5c728da83f7a802babf29046c78931");
        } else if (levelId > 6) {
            return LEVEL_ICON_1[6];
        } else if (levelId < 0) {
            return LEVEL_ICON_1[0];
        } else {
            return LEVEL_ICON_1[levelId];
        }
    }
}
