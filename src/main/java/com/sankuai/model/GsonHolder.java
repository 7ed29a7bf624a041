/*
 * Gives access to a module's Gson instance.
 */
package com.sankuai.model;

import com.google.gson.Gson;

/**
 * Something that hands out the Gson its module parses with.
 */
public interface GsonHolder {

    Gson getGson();
}
