/*
 * Stand-in for the maker's request head (base.util.Head): carries the caller's operator, verify code,
 * city, county, org and function id to the service server.
 */
package base.util;

import business.sys.OperDealEnv;

public class Head {
    private String operId = "";
    private String verifyCode = "";
    private String homeCity = "";
    private String homeCounty = "";
    private String orgId = "";
    private String functionId = "";

    public void setHead(OperDealEnv env) {
        if (env == null) {
            return;
        }
        operId = env.getOperId();
        verifyCode = env.getVerifyCode();
        homeCity = env.getHomeCityId();
        homeCounty = env.getHomeCountyId();
        orgId = env.getOrganId();
        functionId = env.getFunctionId();
    }

    public String getOperId() { return operId; }
    public String getVerifyCode() { return verifyCode; }
    public String getHomeCity() { return homeCity; }
    public String getHomeCounty() { return homeCounty; }
    public String getOrgId() { return orgId; }
    public String getFunctionId() { return functionId; }
}
