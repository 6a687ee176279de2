package business.sys.te;

/**
 * The operator's first- and second-level menu, as login returns it.
 */
public class RootMenu extends MenuFunction {
}
