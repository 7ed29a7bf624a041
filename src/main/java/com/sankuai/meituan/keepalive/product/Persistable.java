package com.sankuai.meituan.keepalive.product;

import java.io.Serializable;

/**
 * 序列化标记接口，用于标记需要序列化的Java Object, 实现Persistable的对象可以利用Android IPC机制传输，可以用来保存在持久化存储中等等
 * <p>
 * the persistable interface, extent the Serializable interface, support persistable and cross-process objects.
 * </p>
 */
public interface Persistable extends Serializable {

}
