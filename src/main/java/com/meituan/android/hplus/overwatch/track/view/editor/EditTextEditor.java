/*
 * Makes EditText focus changes visible to the shared RecordFocusChangeListener. If the field has
 * no focus listener, that shared instance is installed directly. Otherwise the existing listener
 * is wrapped in a proxy over its interfaces plus MarkerInterface. That proxy's FocusHandler
 * records onFocusChange and then forwards each call to the original listener.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View.OnFocusChangeListener;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.hplus.overwatch.track.view.MarkerInterface;
import com.meituan.android.hplus.overwatch.track.view.RecordFocusChangeListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理EditText
 */
public class EditTextEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof EditText) {
            dealWithView((EditText) view);
        }
    }

    private static void dealWithView(EditText view) {
        try {
            // With no existing listener there is nothing to preserve, so the recorder itself
            // becomes the listener and no proxy is built.
            if (view.getOnFocusChangeListener() == null) {
                view.setOnFocusChangeListener(RecordFocusChangeListener.getInstance());
            } else {
                OnFocusChangeListener onFocusChangeListener = view.getOnFocusChangeListener();
                // 已被代理过的监听器带有MarkerInterface, 不再重复包装
                if (!(onFocusChangeListener instanceof MarkerInterface)) {
                    InvocationHandler handler = new FocusHandler(onFocusChangeListener);
                    List<Class<?>> interfaceSet = new LinkedList<>();
                    Class<?> clazz = onFocusChangeListener.getClass();
                    // getInterfaces returns only a class's own interfaces, so the walk through
                    // superclasses also gathers those declared on parent classes; the marker is
                    // appended after the walk.
                    while (clazz != null) {
                        interfaceSet.addAll(Arrays.asList(clazz.getInterfaces()));
                        clazz = clazz.getSuperclass();
                    }
                    interfaceSet.add(MarkerInterface.class);
                    // The class loader comes from the marker interface, so app and framework interfaces are both visible.
                    OnFocusChangeListener proxy =
                            (OnFocusChangeListener) Proxy.newProxyInstance(MarkerInterface.class.getClassLoader(),
                                    interfaceSet.toArray(new Class<?>[interfaceSet.size()]), handler);
                    // The app keeps its behaviour after this swap because FocusHandler passes
                    // every call on to the original listener.
                    view.setOnFocusChangeListener(proxy);
                }
            }
        } catch (Exception e) {
        }
    }

    private static class FocusHandler implements InvocationHandler {

        private Object target;

        public FocusHandler(Object object) {
            this.target = object;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // equals, hashCode and toString go straight to the wrapped listener and are never
            // recorded.
            if ("equals".equals(method.getName())) {
                return target.equals(args[0]);
            } else if ("hashCode".equals(method.getName())) {
                return target.hashCode();
            } else if ("toString".equals(method.getName())) {
                return target.toString();
            }

            // Recording needs onFocusChange with exactly two arguments, an EditText and a Boolean;
            // for example (editText, true), when the field gains focus, is recorded and then
            // forwarded.
            if (proxy instanceof OnFocusChangeListener) {
                if (args != null) {
                    if (args.length == 2) {
                        if (args[0] instanceof EditText && args[1] instanceof Boolean) {
                            if ("onFocusChange".equals(method.getName())) {
                                RecordFocusChangeListener.getInstance().onFocusChange(((EditText) args[0]), ((Boolean) args[1]));
                            }
                        }
                    }
                }
            }
            // The original listener runs after recording, with the same arguments, and its return
            // value is passed back.
            return method.invoke(target, args);
        }
    }
}
