/*
 * Stand-in for the Picasso controller's host registry under its other version's name; the same
 * registry as HostManager.
 */
package com.dianping.picassocontroller.vc;

public class PicassoHostManager extends HostManager {
}
