/*
 * Reads the performer from BridgeManager on every call and passes itself as the delegate. The
 * performer's result therefore comes back through DelegatedJsHandler's success or fail callback.
 */
package com.dianping.titans.js;

import com.dianping.titansadapter.AbstractJSBPerformer;

import org.json.JSONObject;

/**
 * A bridge method that the app's performer answers on one common path, told apart by the
 * performer id that the subclass gives (1 chooseMedia, 4 editMedia): the page's arguments go to
 * {@link AbstractJSBPerformer#performCommon} as they came.
 */
public abstract class CommonJSBPerformerJsHandler extends DelegatedJsHandler<JSONObject, Object> {

    public abstract int getPerformerId();

    @Override
    public void exec() {
        AbstractJSBPerformer performer = BridgeManager.getJSBPerformer();
        if (performer != null) {
            // Here args() is the parsed JSON object itself, since A is JSONObject. With no
            // performer, exec does nothing.
            performer.performCommon(getPerformerId(), args(), this);
        }
    }

    /** Without a performer the page is told that the method is not supported. */
    @Override
    public boolean isApiSupported() {
        return BridgeManager.getJSBPerformer() != null;
    }

    @Override
    public int jsHandlerType() {
        AbstractJSBPerformer performer = BridgeManager.getJSBPerformer();
        // Type 1 applies only when the performer claims this id; otherwise the base type is used.
        return performer != null && performer.isCommonSupported(getPerformerId()) ? 1 : super.jsHandlerType();
    }
}
