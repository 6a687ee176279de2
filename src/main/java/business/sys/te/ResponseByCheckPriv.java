package business.sys.te;

/**
 * The answer of a privilege check or of a menu look-up.
 */
public class ResponseByCheckPriv extends ResponseByDefault {
    /**
     * Null unless cgiRet is 0; even then its menuFunction may be null.
     */
    private ServiceContentByCheckPriv svcCont;

    public ServiceContentByCheckPriv getSvcCont() { return svcCont; }
    public void setSvcCont(ServiceContentByCheckPriv svcCont) { this.svcCont = svcCont; }
}
