package com.google.common.hash;

import com.google.common.annotations.Beta;

/**
 * Hashes an object through a funnel, or creates a new Hasher.
 */
@Beta
public interface d {

  <T> HashCode hashObject(T instance, Funnel<? super T> funnel);

  Hasher newHasher();
}
