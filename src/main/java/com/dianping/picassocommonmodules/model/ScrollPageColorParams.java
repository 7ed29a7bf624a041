/*
 * Turns a scroll-page model's text and background colour strings into colour ints for its view,
 * falling back to gray background and white text when a string is empty or cannot be parsed.
 * switchModel casts the model and delegates to applyColors.
 */
package com.dianping.picassocommonmodules.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPageColorParams extends PicassoModelParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int defaultBackgroundColor = Color.GRAY;
    private static int defaultTextColor = Color.WHITE;

    public int textColor;
    public int backgroundColor;

    @Override
    public void switchModel(PicassoModel orig) {
        // Only a ScrollPageViewModel may be passed here; the cast throws for any other model.
        applyColors((ScrollPageViewModel)orig);
    }

    public void applyColors(ScrollPageViewModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "0e89fc48cbbabd3a85b63d793d2c4404", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "0e89fc48cbbabd3a85b63d793d2c4404");
            return;
        }
        super.switchModel(model);

        // A hidden model gets the base params from the superclass, but both colours keep their
        // previous values, 0 on a fresh instance.
        if (model.hidden)
            return;

        this.backgroundColor = defaultBackgroundColor;
        if (!TextUtils.isEmpty(model.backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
            // "blue-ish"; the default set just above then stays.
            try {
                this.backgroundColor = Color.parseColor(model.backgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.textColor = defaultTextColor;
        if (!TextUtils.isEmpty(model.textColor)) {
            try {
                this.textColor = Color.parseColor(model.textColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
