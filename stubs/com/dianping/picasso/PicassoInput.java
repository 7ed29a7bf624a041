/*
 * Stand-in for the Picasso renderer's input: a layout script by name and its content. The
 * renderer would compute a view model from it (viewModel, with its size); with no renderer in this
 * build, computing hands the input on as it is.
 */
package com.dianping.picasso;

import android.content.Context;

import com.dianping.picasso.model.PicassoModel;

import rx.Observable;

public class PicassoInput {
    public String name;
    public String layoutString;
    public PicassoModel viewModel;

    public Observable<PicassoInput> computePicassoInput(Context context) {
        return Observable.just(this);
    }
}
