/*
 * Declares a raw Map subtype that adds no members of its own.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;

import java.util.Map;

@GwtCompatible
public interface k extends Map
{
}
