/*
 * Wraps the scroll listener of any AbsListView, such as ListView or GridView, in a dynamic proxy
 * so scroll-state changes are recorded before the app's own listener runs. edit filters by type.
 * dealWithView then reads the private listener field, builds a proxy over every interface of the
 * listener and its superclasses plus MarkerInterface, and writes the proxy back into the field.
 * OnScrollListenerHandler forwards each call to the wrapped listener, first reporting
 * onScrollStateChanged to the shared RecordAbsListScrollListener.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;
import com.meituan.android.hplus.overwatch.track.view.MarkerInterface;
import com.meituan.android.hplus.overwatch.track.view.RecordAbsListScrollListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 处理ListView,GridView
 */
public class AbsListViewEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof AbsListView) {
            dealWithView((AbsListView) view);
        }
    }

    private static void dealWithView(AbsListView view) {
        try {
            // AbsListView has no public getter for its scroll listener, so the field is read
            // reflectively; null means the app never set one.
            Object onScrollListener = ReflectUtil.getField("mOnScrollListener", view);
            if (onScrollListener == null) {
                // A no-op listener gives the proxy a target to forward to, so recording also works
                // on lists that have no listener of their own.
                onScrollListener = new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                };
            }
            // 已被代理过的监听器带有MarkerInterface, 不再重复包装
            if (!(onScrollListener instanceof MarkerInterface)) {
                InvocationHandler handler = new OnScrollListenerHandler(onScrollListener);
                Set<Class<?>> interfaceSet = new HashSet<>();
                Class<?> onScrollListenerClazz = onScrollListener.getClass();
                // getInterfaces lists only the interfaces a class declares itself, so walking up
                // the superclass chain also picks up OnScrollListener when a parent class
                // implements it; the HashSet drops repeats, which Proxy would reject.
                while (onScrollListenerClazz != null) {
                    interfaceSet.addAll(Arrays.asList(onScrollListenerClazz.getInterfaces()));
                    onScrollListenerClazz = onScrollListenerClazz.getSuperclass();
                }
                // The marker lets a later edit of the same view recognise the proxy and skip it.
                // For example, calling edit twice installs one proxy, not a proxy around a proxy
                // that records each event twice.
                interfaceSet.add(MarkerInterface.class);
                AbsListView.OnScrollListener proxy =
                        (AbsListView.OnScrollListener) Proxy.newProxyInstance(view.getContext().getClassLoader(),
                                interfaceSet.toArray(new Class<?>[interfaceSet.size()]), handler);
                ReflectUtil.setField(AbsListView.class, "mOnScrollListener", view, proxy);
            }
        } catch (Exception e) {
        }
    }

    private static class OnScrollListenerHandler implements InvocationHandler {

        private Object target;

        public OnScrollListenerHandler(Object object) {
            this.target = object;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // Object methods are answered by the wrapped listener, so the proxy hashes and prints
            // like the original and is never recorded for them.
            if ("equals".equals(method.getName())) {
                return target.equals(args[0]);
            } else if ("hashCode".equals(method.getName())) {
                return target.hashCode();
            } else if ("toString".equals(method.getName())) {
                return target.toString();
            }

            // Only onScrollStateChanged with an (AbsListView, Integer) argument pair is recorded;
            // onScroll and any other method only pass through.
            if (proxy instanceof AbsListView.OnScrollListener) {
                if (args != null && args.length > 0 && args[0] instanceof AbsListView) {
                    if ("onScrollStateChanged".equals(method.getName())) {
                        if (args.length == 2 && args[1] instanceof Integer) {
                            RecordAbsListScrollListener.getInstance().onScrollStateChanged(((AbsListView) args[0]), ((Integer) args[1]));
                        }
                    }
                }
            }
            // Every non-Object call reaches the original listener after any recording, with the
            // same arguments, and its result is returned.
            return method.invoke(target, args);
        }
    }
}
