/*
 * Serializable holder of the operator's identity, organization, home city and county, verify code
 * and current function id. setAttrAll copies the first five from the login properties in one step;
 * only functionId can be changed on its own. LoginMgr passes an instance into each call's Head.
 */
package business.sys;

import java.io.Serializable;

/**
 * The operator's working environment, sent in the head of every service call.
 */
public class OperDealEnv implements Serializable {
    private String operId;
    private String organId;
    private String homeCityId;
    private String homeCountyId;
    private String verifyCode;
    /**
     * Starts as "" rather than null, so it has a value before any function is chosen.
     */
    private String functionId = "";

    public String getOperId() { return operId; }
    public String getOrganId() { return organId; }
    public String getHomeCityId() { return homeCityId; }
    public String getHomeCountyId() { return homeCountyId; }
    public String getVerifyCode() { return verifyCode; }
    public String getFunctionId() { return functionId; }
    public void setFunctionId(String functionId) { this.functionId = functionId; }

    /**
     * Overwrites all five identity fields from props and leaves functionId as it was.
     */
    public void setAttrAll(OperPropsByLogin props) {
        operId = props.getOperatorId();
        organId = props.getOrgID();
        homeCityId = props.getHomeCity();
        homeCountyId = props.getHomeCounty();
        // The value comes from getVertifyCode, the spelling OperPropsByLogin uses.
        verifyCode = props.getVertifyCode();
    }

    public String toString() {
        return "OperDealEnv[operId=" + operId + ", organId=" + organId + ", homeCityId=" + homeCityId
            + ", homeCountyId=" + homeCountyId + ", verifyCode=" + verifyCode + ", functionId=" + functionId + "]";
    }
}
