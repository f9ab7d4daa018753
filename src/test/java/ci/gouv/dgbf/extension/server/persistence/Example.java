/*
 * Builds query hints, appends them as a trailing SQL comment and prints the statement before and
 * after the Oracle inspector rewrites it.
 */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.server.persistence.query.QueryHints;

import java.util.Map;

/**
 * Exemple d'appelant : les indications voyagent dans le commentaire de la requête.
 */
public class Example {

    /**
     * This subclass is empty and exists only because the base inspector is abstract; the test
     * reuses it.
     */
    static class OracleStatementInspector extends AbstractOracleStatementInspector {
    }

    public static void main(String[] args) {
        QueryHints hints = new QueryHints();
        hints.setFirstRowsCount(10);
        hints.setTableThreadCounts(Map.of("T", 4));
        String sql = "SELECT * FROM (select a FROM T) /* " + QueryHints.Stringifier.stringify(hints) + " */";
        System.out.println("before: " + sql);
        System.out.println("after:  " + new OracleStatementInspector().inspect(sql));
    }
}
