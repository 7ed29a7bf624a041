package com.meituan.android.mmpaas;

/**
 * Called with the service that changed and the key whose value changed.
 */
public interface PropChangedListener {
    void onPropChanged(IPropService iPropService, String key);
}
