package business.sys.te;

/**
 * The answer of a LoginMgr call: cgiRet 0 is success, errorRet tells why not.
 */
public class ResponseByDefault {
    /**
     * -9999 when the service gave no answer; otherwise the service's own result code.
     */
    private int cgiRet;
    private String errorRet;

    public int getCgiRet() { return cgiRet; }
    public void setCgiRet(int cgiRet) { this.cgiRet = cgiRet; }
    public String getErrorRet() { return errorRet; }
    public void setErrorRet(String errorRet) { this.errorRet = errorRet; }
}
