/*
 * Stand-in for the Picasso renderer's reader of a script value as models. No script engine runs in
 * this build, so a value carries no archived models and reads as an empty array.
 */
package com.dianping.picasso.model;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;

public class PicassoValue {
    private final Value value;

    public PicassoValue(Value value) {
        this.value = value;
    }

    public <T> T[] array(DecodingFactory<T> factory) throws ArchiveException {
        return factory.createArray(0);
    }
}
