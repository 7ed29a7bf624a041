/*
 * TextView that animates trailing dots after its text, cycling ".", "..", "..." and none every 600
 * ms. Each constructor captures the current text and starts a Choreographer loop whose frame
 * callback redraws the text and reposts itself. dotPhase is the counter shared between that
 * callback and updateDotsText. The loop stops on detach or when the window loses focus, and
 * nothing in this class starts it again.
 */
package com.meituan.hotel.android.compat.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointsLoopView extends TextView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public and able to reach 4 between frames; each frame reduces it modulo 4 before use.
     */
    public int dotPhase;
    /**
     * Captured when the animation starts; every frame replaces the shown text with it plus dots,
     * so a later setText is overwritten on the next frame.
     */
    private String baseText;
    private Choreographer choreographer;
    private Choreographer.FrameCallback frameCallback;

    public PointsLoopView(final Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f7f068e63386acdab80d4caa30adf9ce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f7f068e63386acdab80d4caa30adf9ce");
            return;
        }
        this.dotPhase = 0;
        this.baseText = "";
        this.startAnimation();
    }

    public PointsLoopView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e35258786792a11dd9e4c5b227d09e14", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e35258786792a11dd9e4c5b227d09e14");
            return;
        }
        this.dotPhase = 0;
        this.baseText = "";
        // Runs after super, so any text from the XML attributes is already applied and becomes
        // baseText.
        this.startAnimation();
    }

    public PointsLoopView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "58e5a311afcfd9f59bb3faa6ad32d632", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "58e5a311afcfd9f59bb3faa6ad32d632");
            return;
        }
        this.dotPhase = 0;
        this.baseText = "";
        this.startAnimation();
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7577ee9974ce956b1d91d3144484303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7577ee9974ce956b1d91d3144484303");
            return;
        }
        if (this.choreographer != null) {
            // Removing the callback also drops a pending delayed post, which ends the loop.
            this.choreographer.removeFrameCallback(this.frameCallback);
        }
    }

    private void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9cd511ba86043e38d60c93140756867c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9cd511ba86043e38d60c93140756867c");
            return;
        }
        this.baseText = this.getText().toString();
        // The view has not been laid out during construction, so getWidth() returns 0 and this
        // sets the width to 150 pixels.
        this.setWidth(this.getWidth() + 150);
        // getInstance returns the calling thread's Choreographer, so frames run on the thread that
        // built the view, which must have a Looper.
        this.choreographer = Choreographer.getInstance();
        this.frameCallback = new Choreographer.FrameCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doFrame(final long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, patchRedirect, false, "80c7d9bc4b4f408dfa8b9d208c2fcaee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, patchRedirect, false, "80c7d9bc4b4f408dfa8b9d208c2fcaee");
                    return;
                }
                // Example: phase 3 shows baseText alone and becomes 4; the next frame reduces 4 to
                // 0 and shows ".", restarting the cycle.
                PointsLoopView.this.dotPhase %= 4;
                PointsLoopView.this.updateDotsText();
                ++PointsLoopView.this.dotPhase;
                if (PointsLoopView.this.choreographer != null) {
                    // Reposting with a 600 ms delay keeps the loop going; without it the text
                    // would update only once.
                    PointsLoopView.this.choreographer.postFrameCallbackDelayed(PointsLoopView.this.frameCallback, 600L);
                }
            }
        };
        // The first update comes on the next frame rather than at once.
        this.choreographer.postFrameCallback(this.frameCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e39d259bc89849441fa0a4fd83ea2475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e39d259bc89849441fa0a4fd83ea2475");
            return;
        }
        super.onDetachedFromWindow();
        // Stopping here keeps the loop from running for a view that is no longer attached.
        this.stopAnimation();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : 0)}, this, patchRedirect, false, "ca41ece869d8d747ad8d620d96271678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : 0)}, this, patchRedirect, false, "ca41ece869d8d747ad8d620d96271678");
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Only losing focus acts; regaining focus does not restart the dots.
        if (!hasWindowFocus) {
            this.stopAnimation();
        }
    }

    private void updateDotsText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2b041d85ce2fbabc2f1b62ac44b39061", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2b041d85ce2fbabc2f1b62ac44b39061");
            return;
        }
        switch (this.dotPhase) {
            case 0:
                this.setText(this.baseText + ".");
                break;
            case 1:
                this.setText(this.baseText + "..");
                break;
            case 2:
                this.setText(this.baseText + "...");
                break;
            // Phase 3 lands here and shows the text without dots.
            default:
                this.setText(this.baseText);
                break;
        }
    }
}
