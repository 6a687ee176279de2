/*
 * Answer content of a privilege check or menu look-up. LoginMgr creates it only when the call
 * succeeded and sets only menuFunction on it.
 */
package business.sys.te;

/**
 * What a privilege check returns: the operator it was made for and the functions (buttons) granted.
 */
public class ServiceContentByCheckPriv {
    /**
     * These fields have setters but no getters, so they cannot be read back through this class.
     */
    private String orgType, operId, orgId, levelId, homeCity, homeCounty, name, loginTime, opType;
    /**
     * Null when the answer carried no menu rows or no child result.
     */
    private MenuFunction menuFunction;

    public void setOrgType(String v) { orgType = v; }
    public void setOperId(String v) { operId = v; }
    public void setOrgId(String v) { orgId = v; }
    public void setLevelId(String v) { levelId = v; }
    public void setHomeCity(String v) { homeCity = v; }
    public void setHomeCounty(String v) { homeCounty = v; }
    public void setName(String v) { name = v; }
    public void setLoginTime(String v) { loginTime = v; }
    public void setOpType(String v) { opType = v; }
    public MenuFunction getMenuFunction() { return menuFunction; }
    public void setMenuFunction(MenuFunction menuFunction) { this.menuFunction = menuFunction; }
}
