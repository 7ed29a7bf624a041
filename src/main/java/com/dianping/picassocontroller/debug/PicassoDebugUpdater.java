/*
 * Applies a pushed debug layout to a live view. When debug mode is on and the pushed file matches
 * the input, it stores the content as the input's layout string, recomputes the input
 * asynchronously, and hands the result to the view. For the playground input, the name is
 * temporarily set from the file name and restored afterwards.
 */
package com.dianping.picassocontroller.debug;

import android.content.Context;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PicassoDebugUpdater {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Any failed check returns quietly without touching the input. The view is dereferenced without
   * a null check, so it must be non-null once the data and input checks pass.
   */
  public static void applyDebugContent(final PicassoView view, JSONObject data,
                                       final PicassoInput input) {
    // Robust hot-patch hook: a loaded patch takes over the call
    Object[] objArr = {view, data, input};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "475753e5b9f1045554025e16dcbbd04a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "475753e5b9f1045554025e16dcbbd04a");
      return;
    }
    if (!PicassoManager.isDebugMode()) {
      return;
    }
    if (data == null || input == null) {
      return;
    }
    String fileName = data.optString("layoutFileName");
    if (fileName == null) {
      return;
    }
    String content = data.optString("content");
    if (content == null) {
      return;
    }
    Context context = view.getContext();
    // the playground input accepts any pushed layout file
    final boolean isPlayground = "picasso_playground".equals(input.name);

    // For example, an input named home accepts home.js or home.jsData, while other.js is ignored
    // unless the input is the playground.
    if (!(fileName.equals(input.name + ".js") || fileName.equals(input.name + ".jsData") || isPlayground)) {
      return;
    }
    input.layoutString = content;
    if (isPlayground) {
      // Only the text before the first dot is kept, so demo.v2.js gives demo; a name without a dot
      // is kept whole.
      int dotIndex = fileName.indexOf(".");
      input.name = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
    }

    // The view only changes through this subscriber, once computation delivers a value.
    input.computePicassoInput(context).subscribe(new PicassoSubscriber<PicassoInput>() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onNext(PicassoInput definiteInput) {
        setInput(definiteInput);
      }

      @Override
      public void onError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10a6460c5bfcce7b670985a0f36c7b01", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10a6460c5bfcce7b670985a0f36c7b01");
          return;
        }
        if (PicassoManager.isDebugMode()) {
          PicassoDebugMessage.getInstance().showMessage(e.toString(), 0);
        }
        // Restoring the name keeps the next push recognised as a playground one, since
        // isPlayground is computed from input.name.
        if (isPlayground) {
          input.name = "picasso_playground";
        }
      }

      public void setInput(PicassoInput definiteInput) {
        Object[] objArr = {definiteInput};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "34c099744a3bed63df2235f2dab20054", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34c099744a3bed63df2235f2dab20054");
          return;
        }
        // The name is restored only after the view has received the computed input.
        view.setPicassoInput(definiteInput);
        PicassoManager.isDebugMode();
        if (isPlayground) {
          input.name = "picasso_playground";
        }
      }

      @Override
      public void onCompleted() {
      }
    });
  }
}
