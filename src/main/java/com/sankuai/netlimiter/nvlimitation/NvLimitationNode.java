/*
 * Base node for a separate limitation chain; every instance registers itself through
 * NetLimiter.addNvLimitation when constructed and must implement reset.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.LimiterNode;

public abstract class NvLimitationNode extends LimiterNode<NvLimitationNode> {

    private NvLimitationNode next;

    public NvLimitationNode() {
        NetLimiter.addNvLimitation(this);
    }

    @Override
    public void setNext(NvLimitationNode next) {
        this.next = next;
    }

    public abstract void reset();

}
