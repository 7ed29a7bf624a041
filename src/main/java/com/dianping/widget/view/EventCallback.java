/*
 * Callback contract receiving each tracked event's bid, element id, params and action.
 */
package com.dianping.widget.view;

public interface EventCallback {
  void onEvent(String bid, String element_id, EventParams params, String val_act);
}
