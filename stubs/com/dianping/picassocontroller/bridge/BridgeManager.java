/*
 * Stand-in for the Picasso controller's module bridge: the host program registers its bridge
 * modules (@PCSBModule classes), and a script's call names a module and one of its @PCSBMethod
 * methods, with JSON arguments. The method gets, by its parameter types, the calling host, the
 * callback and the arguments: the JSON object or, for a @PCSModel argument class, read into its
 * fields by name. A PicassoModule is made once per host. The script engine that makes such calls
 * in the app is not in this build.
 */
package com.dianping.picassocontroller.bridge;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BridgeManager {
    private static final Map<String, Object> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> HOST_MODULE_CLASSES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, PicassoModule>> HOST_MODULES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private BridgeManager() {
    }

    /** Registers each module under its @PCSBModule name: one instance, or one per host for a PicassoModule. */
    public static void register(Class<?>... moduleClasses) {
        for (Class<?> moduleClass : moduleClasses) {
            PCSBModule module = moduleClass.getAnnotation(PCSBModule.class);
            if (module == null) {
                throw new IllegalArgumentException(moduleClass.getName() + " is no @PCSBModule");
            }
            if (PicassoModule.class.isAssignableFrom(moduleClass)) {
                HOST_MODULE_CLASSES.put(module.name(), moduleClass);
            } else {
                MODULES.put(module.name(), create(moduleClass));
            }
        }
    }

    private static Object create(Class<?> moduleClass) {
        try {
            return moduleClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(moduleClass.getName() + " cannot be created", e);
        }
    }

    /** The host's own instance of the module, made and initialised on its first call. */
    private static Object hostModule(PicassoHost host, String moduleName, Class<?> moduleClass) {
        Map<String, PicassoModule> modules = HOST_MODULES.computeIfAbsent(host.getHostId(), id -> new ConcurrentHashMap<>());
        PicassoModule module = modules.get(moduleName);
        if (module == null) {
            module = (PicassoModule) create(moduleClass);
            module.host = host;
            modules.put(moduleName, module);
            module.init();
        }
        return module;
    }

    /** Ends the host's modules: each is destroyed. */
    public static void destroyModules(PicassoHost host) {
        Map<String, PicassoModule> modules = HOST_MODULES.remove(host.getHostId());
        if (modules != null) {
            for (PicassoModule module : modules.values()) {
                module.destroy();
            }
        }
    }

    /**
     * Calls the module's method for the host and returns what the method returns; its answers go
     * to the callback.
     */
    public static Object call(PicassoHost host, String moduleName, String methodName, JSONObject args,
                              BridgeCallback callback) {
        Class<?> hostModuleClass = HOST_MODULE_CLASSES.get(moduleName);
        Object module = hostModuleClass != null ? hostModule(host, moduleName, hostModuleClass) : MODULES.get(moduleName);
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
            JSONObject json = args != null ? args : new JSONObject();
            for (int i = 0; i < types.length; i++) {
                if (PicassoHost.class.isAssignableFrom(types[i])) {
                    values[i] = host;
                } else if (types[i] == BridgeCallback.class) {
                    values[i] = callback;
                } else {
                    values[i] = types[i] == JSONObject.class ? json : GSON.fromJson(json.toString(), types[i]);
                }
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
