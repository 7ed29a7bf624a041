/*
 * Base node for a generic limitation chain; every instance registers itself through
 * NetLimiter.addLimitation when constructed and must implement reset.
 */
package com.sankuai.netlimiter.limitation;

import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.LimiterNode;

public abstract class LimitationNode extends LimiterNode<LimitationNode> {

    private LimitationNode next;

    public LimitationNode() {
        NetLimiter.addLimitation(this);
    }

    @Override
    public void setNext(LimitationNode next) {
        this.next = next;
    }

    public abstract void reset();
}
