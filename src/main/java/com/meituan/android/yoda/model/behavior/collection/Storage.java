/*
 * Thread-safe, bounded queue of recorded entries. When full, addLast evicts the oldest entry and
 * recycles it. toStringArray renders the entries oldest first, encrypting each one through
 * EncryptTool when asked to or when the storage is sensitive. recycle hands every entry back to
 * its pool and empties the queue.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.model.behavior.entry.Entry;
import com.meituan.android.yoda.model.behavior.tool.EncryptTool;

import java.util.ArrayDeque;

/**
 * The last entries of one kind, at most capacity: a new one pushes out the oldest. A sensitive
 * storage (typed input) gives its entries out only encrypted.
 */
public class Storage<T extends Entry> {

    private final ArrayDeque<T> mEntries = new ArrayDeque<>();
    private final int mCapacity;
    private final boolean mSensitive;

    public Storage(int capacity) {
        this(capacity, false);
    }

    public Storage(int capacity, boolean sensitive) {
        mCapacity = capacity;
        mSensitive = sensitive;
    }

    public synchronized void addLast(T entry) {
        if (mEntries.size() >= mCapacity) {
            // With capacity 3 and entries a, b and c, adding d recycles a and leaves b, c and d.
            mEntries.pollFirst().recycle();
        }
        mEntries.addLast(entry);
    }

    public synchronized String[] toStringArray(boolean needEncrypt) {
        String[] result = new String[mEntries.size()];
        int i = 0;
        for (T entry : mEntries) {
            result[i++] = needEncrypt || mSensitive ? EncryptTool.encrypt(entry.toString()) : entry.toString();
        }
        return result;
    }

    public synchronized void recycle() {
        for (T entry : mEntries) {
            entry.recycle();
        }
        mEntries.clear();
    }
}
