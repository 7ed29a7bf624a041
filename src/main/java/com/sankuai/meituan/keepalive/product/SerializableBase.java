package com.sankuai.meituan.keepalive.product;

/**
 * This class is used to implementing {@link Persistable} quickly :
 * <pre>
 *  `SerializeTarget` extends SerializableBase<SerializeTarget> implements Parcelable {
 *
 *  ...
 *  // Parcelable code here...
 *
 * }
 * </pre>
 */
public class SerializableBase<T> implements Persistable {
}
