/*
 * Stand-in for the module annotation of the React Native fork that the code was built against
 * (com.facebook.react.module.annotations): the served react-native 0.20.1 predates it and no
 * registry serves the fork. It only names the native module; nothing reads it at run time here.
 */
package com.facebook.react.module.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a native module class as JavaScript sees it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReactModule {
    String name();
}
