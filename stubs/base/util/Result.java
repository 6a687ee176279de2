/*
 * Stand-in for the maker's service result (base.util.Result): a code, a description and the
 * records of one answer, with child results for nested tables.
 */
package base.util;

public class Result {
    public int result_code;
    public String result_desc;
    public String result_detail;
    public int record_num;
    public String[] aRecord;
    public String[][] aaRecord;
    public Result[] aChildResult;

    public Result() {
    }
}
