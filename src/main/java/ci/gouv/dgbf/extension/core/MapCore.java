/*
 * Reports whether a map is non-null and holds at least one entry.
 */
package ci.gouv.dgbf.extension.core;

import java.util.Map;

public class MapCore {

    public static boolean isNotEmpty(Map<?,?> map) {
        return map != null && !map.isEmpty();
    }

    private MapCore() {
    }
}
