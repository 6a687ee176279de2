/*
 * Serializable bean for one menu entry. LoginMgr fills its first nine columns from an item row,
 * and MenuManager builds its menu rows from the id, name, menu type, dllPath, serviceName and
 * superId. Entries form a tree: an item is a child of the entry whose id equals its superId.
 */
package business.sys.te;

import java.io.Serializable;

/**
 * One function of a menu: its id, name, target frame (serviceName), URL (dllPath) and parent (superId).
 */
public class MenuFunctionItem implements Serializable {
    /**
     * LoginMgr sets all of these except dllName from item rows.
     */
    private String id, funcName, shortCut, serviceName, hint, dllName, dllPath, menuType, menuIndex;
    /**
     * bizparam and the portal fields are not filled by LoginMgr.
     */
    private String superId, bizparam, portalfunid, portalfunname, portalfuntype;

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getFuncName() { return funcName; }
    public void setFuncName(String v) { funcName = v; }
    public void setShortCut(String v) { shortCut = v; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String v) { serviceName = v; }
    public void setHint(String v) { hint = v; }
    public void setDllName(String v) { dllName = v; }
    public String getDllPath() { return dllPath; }
    public void setDllPath(String v) { dllPath = v; }
    public String getMenuType() { return menuType; }
    public void setMenuType(String v) { menuType = v; }
    public void setMenuIndex(String v) { menuIndex = v; }
    /**
     * MenuManager compares parentId.equals(superId), so the match is exact and case-sensitive.
     */
    public String getSuperId() { return superId; }
    public void setSuperId(String v) { superId = v; }
    public String getBizparam() { return bizparam; }
    public void setBizparam(String v) { bizparam = v; }
    public String getPortalfunid() { return portalfunid; }
    public void setPortalfunid(String v) { portalfunid = v; }
    public String getPortalfunname() { return portalfunname; }
    public String getPortalfuntype() { return portalfuntype; }
}
