/*
 * Holds a menu's item array and its count as text; LoginMgr sets num to the array length, but the
 * two setters do not keep them in step.
 */
package business.sys.te;

import java.io.Serializable;

/**
 * A list of menu functions with its count.
 */
public class MenuFunction implements Serializable {
    private String num;
    private MenuFunctionItem[] items;

    public MenuFunctionItem[] getItems() { return items; }
    public void setItems(MenuFunctionItem[] items) { this.items = items; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
}
