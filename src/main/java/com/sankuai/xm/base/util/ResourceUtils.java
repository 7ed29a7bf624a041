package com.sankuai.xm.base.util;

/**
 * Looks resource ids up by name at run time, through the R class of a given package.
 */
public class ResourceUtils {

    /**
     * name is written as in code, "R.type.entry"; only its last two parts are read. Answers 0 when
     * the package has no such R class or entry.
     */
    public static int getResourceId(String packageName, String name) {
        // Resolves a resource id by reflecting on a package's R class. The type and entry are the
        // last two dot-separated parts of the name. Any lookup failure answers 0.
        String[] parts = name == null ? new String[0] : name.split("\\.");
        if (parts.length < 2) {
            return 0;
        }
        try {
            // Nested classes load by their binary name: "R.drawable.icon" in package com.x loads
            // com.x.R$drawable and reads its field icon.
            Class<?> type = Class.forName(packageName + ".R$" + parts[parts.length - 2]);
            // R fields are static, so the field is read with a null instance.
            return type.getField(parts[parts.length - 1]).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
