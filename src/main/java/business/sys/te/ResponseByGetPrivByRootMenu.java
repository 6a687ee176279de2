package business.sys.te;

/**
 * The answer of SM_GetPrivByRootMenu: the operator's functions below a root menu.
 */
public class ResponseByGetPrivByRootMenu extends ResponseByCheckPriv {
}
