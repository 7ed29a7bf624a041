/*
 * Declares one accessor for a message's MessageTranslator, which ImageMessage gets from BellKit.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

public interface IBaseMessage {
    MessageTranslator getTranslate();
}
