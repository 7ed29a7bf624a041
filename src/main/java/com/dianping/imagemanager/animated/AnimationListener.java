/*
 * Callbacks an animation player uses to report its prepared size, start and end.
 */
package com.dianping.imagemanager.animated;

public interface AnimationListener {
    void OnPrepared(int width, int height);
    void OnAnimationStart();
    void OnAnimationEnd();
}
