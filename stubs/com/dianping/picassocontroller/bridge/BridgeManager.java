/*
 * Stand-in for the Picasso controller's module bridge: the host program registers its bridge
 * modules (@PCSBModule classes), and a script's call names a module and one of its @PCSBMethod
 * methods, with JSON arguments. The arguments reach the method as the JSON object or, for a
 * @PCSModel argument class, read into its fields by name. The script engine that makes such calls
 * in the app is not in this build.
 */
package com.dianping.picassocontroller.bridge;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BridgeManager {
    private static final Map<String, Object> MODULES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private BridgeManager() {
    }

    /** Registers each module, one instance each, under its @PCSBModule name. */
    public static void register(Class<?>... moduleClasses) {
        for (Class<?> moduleClass : moduleClasses) {
            PCSBModule module = moduleClass.getAnnotation(PCSBModule.class);
            if (module == null) {
                throw new IllegalArgumentException(moduleClass.getName() + " is no @PCSBModule");
            }
            try {
                MODULES.put(module.name(), moduleClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(moduleClass.getName() + " cannot be created", e);
            }
        }
    }

    /**
     * Calls the module's method for the host and returns what the method returns; its answers go
     * to the callback.
     */
    public static Object call(PicassoHost host, String moduleName, String methodName, JSONObject args,
                              BridgeCallback callback) {
        Object module = MODULES.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no bridge module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            PCSBMethod annotation = method.getAnnotation(PCSBMethod.class);
            if (annotation == null
                    || !methodName.equals(annotation.name().isEmpty() ? method.getName() : annotation.name())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = host;
            if (types.length > 1) {
                JSONObject json = args != null ? args : new JSONObject();
                values[1] = types[1] == JSONObject.class ? json : GSON.fromJson(json.toString(), types[1]);
            }
            if (types.length > 2) {
                values[2] = callback;
            }
            try {
                return method.invoke(module, values);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no bridge method " + moduleName + "." + methodName);
    }
}
