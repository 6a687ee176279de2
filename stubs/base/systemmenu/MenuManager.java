/*
 * Stand-in for the maker's local system menu (base.systemmenu.MenuManager): reads the menu rows of
 * the local menu file localmenu.txt on the class path (11 columns separated by '|').
 */
package base.systemmenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class MenuManager {
    private static final String FILE = "/localmenu.txt";

    public static Vector getManagerMenuItem(String appId, String menuType, String parentId) {
        Vector rows = new Vector();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                MenuManager.class.getResourceAsStream(FILE), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] row = line.split("\\|", -1);
                    if (row[1].equals(parentId)) {
                        rows.add(row);
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the local menu file " + FILE, e);
        }
        return rows;
    }
}
