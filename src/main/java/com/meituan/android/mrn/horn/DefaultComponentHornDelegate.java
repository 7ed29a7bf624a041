/*
 * Supplies fallback switch values through one shared static instance until another provider is
 * installed.
 */
package com.meituan.android.mrn.horn;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultComponentHornDelegate implements IComponentHornConfigInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DefaultComponentHornDelegate sInstance = new DefaultComponentHornDelegate();

        public static DefaultComponentHornDelegate getInstance() {
            return sInstance;
        }

        @Override
        public boolean shouldDestroyDomeTreeOriginal() {
            // The default is false, so this switch stays off unless an installed provider returns
            // true.
            return false;
        }

}
