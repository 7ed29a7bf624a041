/*
 * Stand-in for the Picasso controller's input: a view controller script, its JSON data and the
 * size to lay it out in. The controller would run the script to compute the view; with no script
 * engine in this build, computing hands the input on as it is.
 */
package com.dianping.picassocontroller.vc;

import android.content.Context;

import rx.Observable;

public class PicassoVCInput {
    public String name;
    public String jsContent;
    public String jsonData;
    public int width;
    public int height;
    /** Where the script's messages go once the controller runs; no script runs in this build. */
    public PicassoVCHost.OnReceiveMsgListener msgListener;

    public Observable<PicassoVCInput> compute(Context context) {
        return Observable.just(this);
    }

    public void setOnReceiveMsgListener(PicassoVCHost.OnReceiveMsgListener listener) {
        this.msgListener = listener;
    }
}
