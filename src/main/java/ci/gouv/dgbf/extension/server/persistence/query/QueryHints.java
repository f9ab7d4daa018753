package ci.gouv.dgbf.extension.server.persistence.query;

import ci.gouv.dgbf.extension.core.Jsonifier;
import ci.gouv.dgbf.extension.core.StringCore;

import jakarta.json.bind.annotation.JsonbProperty;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;

@Getter @Setter @FieldDefaults(level = AccessLevel.PRIVATE)
public class QueryHints {

    /**
     * The stringified form carries these JSON keys, not the field names.
     */
    @JsonbProperty(value ="nombre_premiere_ligne") Integer firstRowsCount;
    @JsonbProperty(value ="nombre_thread_par_table") Map<String,Integer> tableThreadCounts;

    public static class Stringifier {
        public static Jsonifier JSONIFIER;
        static final String AS_STRING_MARKER = "QH@5";

        /**
         * Convertir en une chaîne de caractères spéciale une instance des indications
         * @param hints à convertir
         * @return une chaîne de caractères spéciale de l'instance
         */
        public static String stringify(QueryHints hints) {
            if (hints == null)
                return null;
            String json = jsonifier().jsonifyAndDefaultToIfNoAttribute(hints,null);
            if (json == null)
                return null;
            return format(json);
        }

        static final String format(final String string) {
            // Wraps the JSON in the marker on both sides, so {"a":1} becomes QH@5{"a":1}QH@5 and
            // unformat can cut it back out.
            return "%1$s%2$s%1$s".formatted(AS_STRING_MARKER,string);
        }

        /**
         * Convertir la chaîne de caractères spéciale en une instance des indications
         * @param string de l'instance
         * @return une instance des indications de la chaîne de caractères
         */
        public static QueryHints unstringify(String string) {
            if (StringCore.isBlank(string))
                return null;
            string = unformat(string);
            if (StringCore.isBlank(string))
                return null;
            return jsonifier().unjsonify(QueryHints.class,string);
        }

        static final String unformat(final String string) {
            // Gives the text between the first two markers. It is null when the marker does not
            // appear twice, and unstringify then returns null.
            return StringUtils.substringBetween(string,AS_STRING_MARKER);
        }

        static Jsonifier jsonifier() {
            // Built on first use unless a Jsonifier was assigned beforehand.
            if (JSONIFIER == null)
                JSONIFIER = new Jsonifier();
            return JSONIFIER;
        }

        private Stringifier() {
        }
    }
}
