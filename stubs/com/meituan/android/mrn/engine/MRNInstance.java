// Stand-in for MRN's JS engine instance (MRNInstance), part of the JS engine host that is not rebuilt
// (RN's bridge needs native libraries that do not load here): it holds its state and the listener for
// its next success state (told by the engine, absent here), and leaves the pool when destroyed.
package com.meituan.android.mrn.engine;

/**
 * One engine instance running a bundle.
 */
public class MRNInstance {
    public MRNInstanceState instanceState;
    private OnSuccessStateChangeListener onSuccessStateChangeListener;

    /** Told once the instance reaches a state where it may be destroyed. */
    public interface OnSuccessStateChangeListener {
        void onSuccessStateChange();
    }

    public void setOnSuccessStateChangeListener(OnSuccessStateChangeListener listener) {
        onSuccessStateChangeListener = listener;
    }

    public void destruct() {
        MRNInstancePool.getPool().remove(this);
    }
}
