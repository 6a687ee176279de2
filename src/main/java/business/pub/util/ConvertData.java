package business.pub.util;

/**
 * Turns a table into the tab-result text that SysBaseBean.getTabResult reads back: columns joined by
 * (char)2, each row ended by (char)1.
 */
public class ConvertData {
    public static String convertToTableStr(String[][] table) {
        StringBuffer sb = new StringBuffer();
        // {{"a","b"},{"c",null}} gives a, (char)2, b, (char)1, c, (char)1; a null table gives ""
        // and a null cell an empty column.
        for (int i = 0; table != null && i < table.length; i++) {
            for (int j = 0; j < table[i].length; j++) {
                if (j > 0) {
                    sb.append((char) 2);
                }
                sb.append(table[i][j] == null ? "" : table[i][j]);
            }
            sb.append((char) 1);
        }
        return sb.toString();
    }
}
