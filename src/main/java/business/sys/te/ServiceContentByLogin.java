package business.sys.te;

/**
 * What a login returns: the operator's base information, root menu and own menu (My Menu).
 */
public class ServiceContentByLogin {
    private BaseInfo baseInfo;
    /**
     * Either menu is null when its list in the login answer had no rows.
     */
    private RootMenu rootMenu;
    private MenuFunction menuFunction;

    public BaseInfo getBaseInfo() { return baseInfo; }
    public void setBaseInfo(BaseInfo baseInfo) { this.baseInfo = baseInfo; }
    public RootMenu getRootMenu() { return rootMenu; }
    public void setRootMenu(RootMenu rootMenu) { this.rootMenu = rootMenu; }
    public MenuFunction getMenuFunction() { return menuFunction; }
    public void setMenuFunction(MenuFunction menuFunction) { this.menuFunction = menuFunction; }
}
