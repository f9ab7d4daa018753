/*
 * Checks the hint string format and the Oracle inspector. Stringify must give the exact marked
 * JSON, or null when nothing is set. Unstringify must read the hints back from inside a comment,
 * or give null when the input is blank or unterminated.
 */
package ci.gouv.dgbf.extension.server.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ci.gouv.dgbf.extension.server.persistence.query.QueryHints;

import java.util.Map;

import org.junit.jupiter.api.Test;

class OracleStatementInspectorTest {

    /**
     * These are the expected hints for firstRowsCount 10 and table T with 4 threads: JSON between
     * two identical markers.
     */
    static final String HINTS_AS_STRING = "QH@5{\"nombre_premiere_ligne\":10,\"nombre_thread_par_table\":{\"T\":4}}QH@5";

    final AbstractOracleStatementInspector inspector = new Example.OracleStatementInspector();

    static QueryHints hints(Integer firstRowsCount, Map<String,Integer> tableThreadCounts) {
        QueryHints hints = new QueryHints();
        hints.setFirstRowsCount(firstRowsCount);
        hints.setTableThreadCounts(tableThreadCounts);
        return hints;
    }

    @Test
    void stringify() {
        assertEquals(HINTS_AS_STRING, QueryHints.Stringifier.stringify(hints(10, Map.of("T", 4))));
        assertNull(QueryHints.Stringifier.stringify(null));
        assertNull(QueryHints.Stringifier.stringify(hints(null, null)));
    }

    @Test
    void unstringify() {
        QueryHints hints = QueryHints.Stringifier.unstringify("/* " + HINTS_AS_STRING + " */");
        assertEquals(10, hints.getFirstRowsCount());
        assertEquals(Map.of("T", 4), hints.getTableThreadCounts());
        assertNull(QueryHints.Stringifier.unstringify(" "));
        assertNull(QueryHints.Stringifier.unstringify("QH@5{\"nombre_premiere_ligne\":10}"));
    }

    @Test
    void inspect() {
        // The inner select is uppercased and the hint block is placed after it. The space after
        // the parenthesis is dropped and the trailing comment is removed.
        assertEquals("SELECT * FROM (SELECT /*+ FIRST_ROWS(10) PARALLEL(T 4) */ a FROM T)",
                inspector.inspect("SELECT * FROM ( select a FROM T) /* " + HINTS_AS_STRING + " */"));
    }

    /**
     * With no hints, the statement and any existing hint block stay as they are. With no
     * parenthesised subquery, the comment is only stripped, even across a line break.
     */
    @Test
    void inspectWithoutHintsOrTarget() {
        assertEquals("SELECT * FROM (select a FROM T)", inspector.inspect("SELECT * FROM (select a FROM T)"));
        assertEquals("SELECT /*+ FULL(T) */ * FROM (select a FROM T)", inspector.inspect("SELECT /*+ FULL(T) */ * FROM (select a FROM T)"));
        assertEquals("SELECT a FROM T", inspector.inspect("SELECT a FROM T /*\n" + HINTS_AS_STRING + " */"));
    }
}
