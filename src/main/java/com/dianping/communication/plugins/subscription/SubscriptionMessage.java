/*
 * Holds one deposit-collection chat message: a state flag, an amount, and a raw extra-data string,
 * each set through chainable setters. Conversion to and from the wire format is delegated to the
 * SubscriptionMessageTranslator singleton.
 */
package com.dianping.communication.plugins.subscription;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

public class SubscriptionMessage extends BaseMessage {

	private int state;//0状态正常，已收款未收到订金  1 显示已收到订金
	private String money;
	/**
	 * This holds the raw JSON text received in the send unit. The translator sends it back
	 * unchanged on the way out.
	 */
	private String extraData;

	public SubscriptionMessage() {
		state = 0;
	}

	public static SubscriptionMessage build() {
		return new SubscriptionMessage();
	}

	public SubscriptionMessage state(int state) {
		this.state = state;
		return this;
	}

	public SubscriptionMessage money(String money) {
		this.money = money;
		return this;
	}

	public int getState() {
		return state;
	}

	public String getMoney() {
		return money;
	}

	public String getExtraData() {
		return extraData;
	}

	public SubscriptionMessage extraData(String extraData) {
		this.extraData = extraData;
		return this;
	}

	@Override
	public MessageTranslator getTranslate() {
		return SubscriptionMessageTranslator.getInstance();
	}

}
