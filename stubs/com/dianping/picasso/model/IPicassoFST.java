/*
 * Stand-in for the Picasso renderer's marker of models that it lays out as scrolling lists.
 */
package com.dianping.picasso.model;

public interface IPicassoFST {
}
