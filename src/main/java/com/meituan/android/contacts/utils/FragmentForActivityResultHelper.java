/*
 * Routes an activity result back to a nested fragment that is found by its tag. A caller puts the
 * fragment's tag in the launch intent under COMMON_INFO_TAG. The request code is then rewritten so
 * its second byte holds a rolling index and its low byte holds the caller's code, and the tag is
 * stored under the combined value. When the host's onActivityResult passes that code back, the tag
 * is looked up, removed and used to find the fragment, which receives the original low byte.
 */
package com.meituan.android.contacts.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

public class FragmentForActivityResultHelper {
    public static final int TAIL_16BIT = 0xFFFF;
    public static final int HEAD_8BIT = 0xFF00;
    public static final int EIGHT_BIT = 8;
    public static final int TAIL_8BIT = 0xFF;
    public static final String COMMON_INFO_TAG = "child_fragment_tag";

    private SparseArray<String> childFragmentTagMap;
    private int childFragmentIndex;

    public FragmentForActivityResultHelper() {
        this.childFragmentIndex = 0;
        this.childFragmentTagMap = new SparseArray<>();
    }

    /**
     * Without a tag in the extras, the request code is passed through unchanged.
     */
    public void startActivityForResult(Intent intent, int requestCode, @NonNull Fragment fragment) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String tag = (String) bundle.get(COMMON_INFO_TAG);
            if (tag != null) {
                requestCode = getNewRequestCode(requestCode, tag);
            }
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Does the same rewriting as startActivityForResult but leaves the launch to the caller; the
     * tag is registered either way.
     */
    public int getRequestCode(Intent intent, int requestCode) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String tag = (String) bundle.get(COMMON_INFO_TAG);
            if (tag != null) {
                requestCode = getNewRequestCode(requestCode, tag);
            }
        }
        return requestCode;
    }

    public synchronized int getNewRequestCode(int requestCode, String tag) {
        if ((requestCode & HEAD_8BIT) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // The index runs from 1 to 254 and then wraps, so a pending entry with the same index and
        // low byte is replaced.
        childFragmentIndex++;
        if (childFragmentIndex >= TAIL_8BIT) {
            // index 0 would leave the high byte empty and could not be matched in onActivityResult
            childFragmentIndex = 1;
        }
        // Example: requestCode 5 with index 3 gives 3 * 256 + 5 = 773.
        requestCode =
                (childFragmentIndex << EIGHT_BIT) + (requestCode & TAIL_8BIT);//16位 前8位是index 后8位是requestcode
        childFragmentTagMap.put(requestCode, tag);
        return requestCode;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, FragmentManager fm) {
        if ((requestCode & HEAD_8BIT) != 0) {
            // Bits above 16 are dropped so the key matches what getNewRequestCode stored; 773
            // finds its tag, and the child receives 773 & 0xFF = 5.
            int index = requestCode & TAIL_16BIT;

            String fragmentTag = childFragmentTagMap.get(index);
            if (fragmentTag != null) {
                // The entry is removed before the fragment lookup, so it is consumed even when no
                // fragment has that tag and false is returned.
                childFragmentTagMap.remove(index);

                Fragment childFragment = fm.findFragmentByTag(fragmentTag);
                if (childFragment != null) {
                    childFragment.onActivityResult(requestCode & TAIL_8BIT, resultCode, data);
                    return true;
                }
            }
        }
        return false;
    }

}
