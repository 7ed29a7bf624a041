/*
 * Stand-in for the Picasso renderer's list item model: a group whose reuse id says which items can
 * share a recycled view.
 */
package com.dianping.picasso.model;

public class ListItemModel extends GroupModel {
    public int reuseId;
}
