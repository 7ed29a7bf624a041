/*
 * Contract for releasing held resources, with a static helper that calls recycle on any object
 * that implements it.
 */
package com.meituan.android.yoda.interfaces;

/**
 * Something that holds resources (an animation, a bitmap) to let go when its page closes.
 */
public interface IFinalizer {

    void recycle();

    /**
     * Lets go of what the object holds, if it is an IFinalizer.
     */
    final class Impl {

        private Impl() {
        }

        /**
         * A null object, or one that does not implement IFinalizer, is ignored.
         */
        public static void recycle(Object object) {
            if (object instanceof IFinalizer) {
                ((IFinalizer) object).recycle();
            }
        }
    }
}
