/*
 * Plain data model of the preload configuration, converted to and from JSON by
 * PreloadEntitySerializer. It holds a launch list of pages to preload at start-up and four
 * per-level lists of named config items, each with an inherit string and JSON content. Every field
 * carries Gson's Expose and a Name key equal to its field name.
 */
package com.sankuai.meituan.android.knb.preload;

import com.google.gson.annotations.Expose;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import org.json.JSONObject;

/*
    预加载配置生成的 entity 类
 */
public class PreloadEntity {

    /**
     * Retained at runtime and allowed only on fields, so the key can be read by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    @interface Name {
        String name() default "";
    }

    class PreloadLaunchItem {
        @Name(name = "level")
        @Expose
        public int level;

        @Name(name = "name")
        @Expose
        public String name;

        @Name(name = "query")
        @Expose
        public JSONObject query;

        public PreloadLaunchItem() {
        }
    }

    class PreloadConfigItem {
        @Name(name = "name")
        @Expose
        public String name;

        @Name(name = "inherit")
        @Expose
        public String inherit;

        @Name(name = "content")
        @Expose
        public JSONObject content;

        public PreloadConfigItem() {
        }
    }

    /**
     * Read by getLaunchItem; the level, name and query of each entry feed createPreloadItem.
     */
    @Name(name = "launch")
    @Expose
    public List<PreloadLaunchItem> launch;

    @Name(name = "level0")
    @Expose
    public List<PreloadConfigItem> level0;

    @Name(name = "level1")
    @Expose
    public List<PreloadConfigItem> level1;

    @Name(name = "level2")
    @Expose
    public List<PreloadConfigItem> level2;

    @Name(name = "level3")
    @Expose
    public List<PreloadConfigItem> level3;

}
