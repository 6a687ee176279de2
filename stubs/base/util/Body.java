/*
 * Stand-in for the maker's request body (base.util.Body): a row of fields or a table, with an
 * attached Body (or an Object[] of two Bodies) for further tables.
 */
package base.util;

public class Body {
    private String[] body;
    private String[][] table;
    private Object attachBody;

    public void setBody(String[] body) { this.body = body; }
    public void setBody(String[][] table) { this.table = table; }
    public void setAttachBody(Object attachBody) { this.attachBody = attachBody; }

    public String[] getBody() { return body; }
    public String[][] getTable() { return table; }
    public Object getAttachBody() { return attachBody; }
}
