/*
 * Declares one call that hands over a list of robot messages plus evaluation, announcement and
 * cache details.
 */
package com.dianping.communication.view;

import com.dianping.parrot.kit.album.entity.RobotMessageModel;

import java.util.List;

public interface RobotMessageView {

    void showRobotMessages(List<RobotMessageModel> messageList, String evaluateId, String subexecutionId, boolean shouldEvaluate, String announcement, boolean fromCache, String source);
}
