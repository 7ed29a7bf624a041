/*
 * Holds a nullable, mutable HashMap of Serializable extras keyed by String.
 */
package com.dianping.shield.bridge.feature

import java.io.Serializable
import java.util.HashMap

interface ExtraDataHolder {
    var extras: HashMap<String, Serializable>?
}
