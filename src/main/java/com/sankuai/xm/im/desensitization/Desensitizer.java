package com.sankuai.xm.im.desensitization;

/**
 * Masks the private parts of an S into the T that may be shown or stored.
 */
public interface Desensitizer<S, T> {
}
