/*
 * Mutable, serializable bean of twenty string properties describing an operator as login returned
 * them. Its fields follow the same order as BaseInfo's columns 0 to 19, so each property lines up
 * with one column of the login row. OperDealEnv.setAttrAll reads five of them: operatorId, orgID,
 * homeCity, homeCounty and vertifyCode.
 */
package business.sys;

import java.io.Serializable;

/**
 * The operator's properties as login returned them.
 */
public class OperPropsByLogin implements Serializable {
    /**
     * Matches BaseInfo columns 0 to 7, from the alias through the organization name.
     */
    private String operatorAlias, operatorId, vertifyCode, pwdMdFlag, orgID, levelID, levelName, orgName;
    /**
     * Matches BaseInfo columns 8 to 15, from the home city through the operator type name.
     */
    private String homeCity, homeCityName, homeCounty, countyName, name, loginTime, opType, opTypeName;
    /**
     * Matches BaseInfo columns 16 to 19; BaseInfo columns 20 to 23 have no property here.
     */
    private String orgType, msisdn, adminOrgId, adminOrgName;

    public String getOperatorAlias() { return operatorAlias; }
    public void setOperatorAlias(String v) { operatorAlias = v; }
    /**
     * Copied into OperDealEnv as its operId.
     */
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String v) { operatorId = v; }
    /**
     * Copied into OperDealEnv as its verifyCode, so a wrong value here reaches every later service
     * call.
     */
    public String getVertifyCode() { return vertifyCode; }
    public void setVertifyCode(String v) { vertifyCode = v; }
    public String getPwdMdFlag() { return pwdMdFlag; }
    public void setPwdMdFlag(String v) { pwdMdFlag = v; }
    /**
     * Copied into OperDealEnv as its organId; note the capital "ID" in this accessor's name.
     */
    public String getOrgID() { return orgID; }
    public void setOrgID(String v) { orgID = v; }
    public String getLevelID() { return levelID; }
    public void setLevelID(String v) { levelID = v; }
    public String getLevelName() { return levelName; }
    public void setLevelName(String v) { levelName = v; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String v) { orgName = v; }
    /**
     * Copied into OperDealEnv as homeCityId.
     */
    public String getHomeCity() { return homeCity; }
    public void setHomeCity(String v) { homeCity = v; }
    public String getHomeCityName() { return homeCityName; }
    public void setHomeCityName(String v) { homeCityName = v; }
    /**
     * Copied into OperDealEnv as homeCountyId.
     */
    public String getHomeCounty() { return homeCounty; }
    public void setHomeCounty(String v) { homeCounty = v; }
    public String getCountyName() { return countyName; }
    public void setCountyName(String v) { countyName = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getLoginTime() { return loginTime; }
    public void setLoginTime(String v) { loginTime = v; }
    public String getOpType() { return opType; }
    public void setOpType(String v) { opType = v; }
    public String getOpTypeName() { return opTypeName; }
    public void setOpTypeName(String v) { opTypeName = v; }
    public String getOrgType() { return orgType; }
    public void setOrgType(String v) { orgType = v; }
    public String getMsisdn() { return msisdn; }
    public void setMsisdn(String v) { msisdn = v; }
    public String getAdminOrgId() { return adminOrgId; }
    public void setAdminOrgId(String v) { adminOrgId = v; }
    public String getAdminOrgName() { return adminOrgName; }
    public void setAdminOrgName(String v) { adminOrgName = v; }
}
