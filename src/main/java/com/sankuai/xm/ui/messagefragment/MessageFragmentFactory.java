/*
 * Produces one new MessageFragment per create call for MessageFragmentRegistry.
 */
package com.sankuai.xm.ui.messagefragment;

public interface MessageFragmentFactory {
    MessageFragment create();
}
