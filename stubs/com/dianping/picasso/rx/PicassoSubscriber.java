/*
 * Stand-in for the Picasso renderer's subscriber: an RxJava subscriber to a computed input.
 */
package com.dianping.picasso.rx;

import rx.Subscriber;

public abstract class PicassoSubscriber<T> extends Subscriber<T> {
}
