package business.jsf.pub;

import business.jsf.model.OperLoginBean;
import business.sys.te.MenuFunction;

import java.util.Vector;

/**
 * The session operator's menus as menu rows: [0] id, [1] parent id, [2] name, [3] type, [4] URL,
 * [5] target frame, [10] function id.
 */
public class MenuManager {
    /** The root menu (from login) items under parentId. */
    public static Vector getRootMenuItem(String parentId) {
        OperLoginBean bean = CcmsUtil.getOperLoginBean();
        return getMenuItem(bean == null ? null : bean.getRootMenu(), parentId);
    }

    /** The module functions (from SM_GetPrivByRootMenu) under parentId. */
    public static Vector getFuncMenuItem(String parentId) {
        OperLoginBean bean = CcmsUtil.getOperLoginBean();
        return getMenuItem(bean == null ? null : bean.getMenuFunc(), parentId);
    }

    /**
     * parentId must not be null once the menu has items. No session, menu or items gives an empty
     * Vector.
     */
    private static Vector getMenuItem(MenuFunction menu, String parentId) {
        Vector rows = new Vector();
        for (int i = 0; menu != null && menu.getItems() != null && i < menu.getItems().length; i++) {
            if (parentId.equals(menu.getItems()[i].getSuperId())) {
                // Columns 6 to 9 stay empty and column 10 repeats the id, so every row has 11
                // entries.
                rows.add(new String[] {menu.getItems()[i].getId(), parentId, menu.getItems()[i].getFuncName(),
                    menu.getItems()[i].getMenuType(), menu.getItems()[i].getDllPath(),
                    menu.getItems()[i].getServiceName(), "", "", "", "", menu.getItems()[i].getId()});
            }
        }
        return rows;
    }
}
