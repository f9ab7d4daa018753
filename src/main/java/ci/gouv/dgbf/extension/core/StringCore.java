/*
 * Delegates to Commons Lang, so null, empty and whitespace-only strings count as blank.
 */
package ci.gouv.dgbf.extension.core;

import org.apache.commons.lang3.StringUtils;

public class StringCore {

    public static boolean isBlank(String string) {
        return StringUtils.isBlank(string);
    }

    private StringCore() {
    }
}
