/*
 * Stand-in for the code-protection SDK's marker annotation (mt.protect): no registry serves that
 * SDK. The protection tool reads it when the app is shrunk; at run time it means nothing.
 */
package mt.protect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method for the protection tool.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface MTProtect {
}
