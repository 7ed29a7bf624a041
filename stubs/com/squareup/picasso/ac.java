package com.squareup.picasso;

/**
 * Stands in for the unserved Picasso fork's request listener (obfuscated as ac): told when one
 * image load fails or its image is ready. Returning true means the listener handled the result
 * itself.
 */
public interface ac {

    boolean onException(Exception e, Object model, boolean isFirstResource);

    boolean onResourceReady(Object resource, Object model, boolean isFromMemoryCache, boolean isFirstResource);
}
