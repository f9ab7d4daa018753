/*
 * Moves query hints carried in a SQL statement's first block comment into an Oracle optimizer
 * hint. inspect calls processHints, which takes that comment and decodes it with
 * QueryHints.Stringifier. It strips the comment only when decoding yields hints, then calls
 * applyHints. applyHints builds FIRST_ROWS and PARALLEL text from the two overridable format
 * fields and puts it after the first parenthesised SELECT.
 */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.core.MapCore;
import ci.gouv.dgbf.extension.core.StringCore;
import ci.gouv.dgbf.extension.server.persistence.query.QueryHints;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public abstract class AbstractOracleStatementInspector {

    protected String hintFirstRowsFormat = "FIRST_ROWS(%s)";

    protected String hintParallelFormat = "PARALLEL(%s %s)";

    protected AbstractOracleStatementInspector() {
    }

    public String inspect(String sql) {
        sql = processHints(sql);
        return sql;
    }

    private String processHints(String sql) {
        String comment = getComment(sql);
        QueryHints hints = QueryHints.Stringifier.unstringify(comment);
        // Only a comment that carries hints is stripped; any other comment stays.
        if (hints != null)
            sql = removeComment(sql, comment);
        sql = applyHints(sql, hints);
        return sql;
    }

    String getComment(String string) {
        if (StringCore.isBlank(string))
            return string;
        Matcher matcher = COMMENT_PATTERN.matcher(string);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    String removeComment(String sql,String comment) {
        if (StringCore.isBlank(comment))
            return sql;
        // String.replace removes every occurrence of the comment text, not only the first.
        return sql.replace(comment,"").trim();
    }

    String applyHints(String sql, QueryHints hints) {
        if (hints == null)
            return sql;
        String hintsAsString = buildHintsAsString(hints);
        if (StringCore.isBlank(hintsAsString))
            return sql;
        sql = sql.replaceFirst("\\(\\s*(?i)select", "(SELECT /*+ " + hintsAsString + " */");
        return sql;
    }

    String buildHintsAsString(QueryHints hints) {
        Set<String> strings = new LinkedHashSet<>();
        if (hints.getFirstRowsCount() != null)
            strings.add(hintFirstRowsFormat.formatted(hints.getFirstRowsCount()));
        if (MapCore.isNotEmpty(hints.getTableThreadCounts()))
            strings.add(hints.getTableThreadCounts().entrySet().stream().map(e -> hintParallelFormat.formatted(e.getKey(), e.getValue())).collect(Collectors.joining(" ")));
        return strings.stream().collect(Collectors.joining(" "));
    }

    private static final Pattern COMMENT_PATTERN = Pattern.compile("(/\\*.*?\\*/)", Pattern.DOTALL);
}
