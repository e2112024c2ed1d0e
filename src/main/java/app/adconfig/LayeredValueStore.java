/*
 * Looks up a key through three maps in priority order and returns the first non-null value it
 * finds.
 */
package app.adconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 带有优先级的key-value存储,取值的时候按照运行值->覆盖值->默认值的优先级顺序被取出
 */
class LayeredValueStore {
    private Map overrides;
    private Map defaults;
    private Map runtimeValues;
    public LayeredValueStore() {
        defaults = new HashMap();
        overrides = new HashMap();
        runtimeValues = new HashMap();
    }

    /**
     * A null stored in a higher layer falls through to the next one; a key absent from all three
     * yields null.
     */
    public Object get(String key) {
        Object value = runtimeValues.get(key);
        if(value == null) {
            value = overrides.get(key);
        }

        if(value == null) {
            value = defaults.get(key);
        }

        return value;
    }
}
