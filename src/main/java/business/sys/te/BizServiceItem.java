/*
 * Plain mutable bean for one business function, holding its id, name, URL and category as text.
 */
package business.sys.te;

/**
 * One business function of a brand, with its category.
 */
public class BizServiceItem {
    /**
     * All five fields are strings, null until set, and the setters do no checking.
     */
    private String itemId, itemName, itemUrl, type, typeName;

    public String getItemId() { return itemId; }
    public void setItemId(String v) { itemId = v; }
    public String getItemName() { return itemName; }
    public void setItemName(String v) { itemName = v; }
    public String getItemUrl() { return itemUrl; }
    public void setItemUrl(String v) { itemUrl = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String v) { typeName = v; }
}
