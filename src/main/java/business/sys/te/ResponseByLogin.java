package business.sys.te;

/**
 * The answer of a login or of a look-up by verify code.
 */
public class ResponseByLogin extends ResponseByDefault {
    /**
     * Set only when cgiRet is 0, so test cgiRet first.
     */
    private ServiceContentByLogin svcCont;

    public ServiceContentByLogin getSvcCont() { return svcCont; }
    public void setSvcCont(ServiceContentByLogin svcCont) { this.svcCont = svcCont; }
}
