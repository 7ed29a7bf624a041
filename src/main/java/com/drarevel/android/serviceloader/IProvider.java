package com.drarevel.android.serviceloader;

/**
 * Marks a service that the host app provides to the movie components through MovieServiceLoader.
 */
public interface IProvider {
}
