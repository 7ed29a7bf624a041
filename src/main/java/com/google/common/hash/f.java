/*
 * Declares methods b and c that take ints, longs, text or bytes, each returning f.
 */
package com.google.common.hash;

import com.google.common.annotations.Beta;

import java.nio.charset.Charset;

@Beta
public interface f {
	
	f b(int value);

	f b(long value);

	f b(CharSequence chars);

	f b(CharSequence chars, Charset charset);

	f c(byte[] bytes);
}
