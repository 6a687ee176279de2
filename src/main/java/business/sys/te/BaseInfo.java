/*
 * Read-only view over one login answer row, where each getter returns a fixed column from 0 to 23.
 * LoginMgr builds it from the first record of the login or verify-code answer.
 */
package business.sys.te;

import java.io.Serializable;

/**
 * The operator's base information in a login answer: one row of the SM_OperatorLogin answer, read by
 * column.
 */
public class BaseInfo implements Serializable {
    /**
     * The array is kept as given, not copied, so later changes to it show through the getters.
     */
    private final String[] row;

    /**
     * A row shorter than 24 entries is accepted; only a getter for a missing column throws
     * ArrayIndexOutOfBoundsException.
     */
    public BaseInfo(String[] row) {
        this.row = row;
    }

    public String getOperatorAlias() { return row[0]; }
    public String getOperatorId() { return row[1]; }
    public String getVerifyCode() { return row[2]; }
    public String getPwdMdFlag() { return row[3]; }
    public String getOrgId() { return row[4]; }
    public String getLevelId() { return row[5]; }
    public String getLevelName() { return row[6]; }
    public String getOrgName() { return row[7]; }
    public String getHomeCity() { return row[8]; }
    public String getHomeCityName() { return row[9]; }
    public String getHomeCounty() { return row[10]; }
    public String getCountyName() { return row[11]; }
    public String getName() { return row[12]; }
    public String getLoginTime() { return row[13]; }
    public String getOpType() { return row[14]; }
    public String getOpTypeName() { return row[15]; }
    public String getOrgType() { return row[16]; }
    public String getMsisdn() { return row[17]; }
    public String getAdminOrgId() { return row[18]; }
    public String getAdminOrgName() { return row[19]; }
    /**
     * Columns 20 to 23 have no matching property in OperPropsByLogin.
     */
    public String getOrgHomeType() { return row[20]; }
    public String getHasPwdPriv() { return row[21]; }
    public String getHeadship() { return row[22]; }
    public String getHeadshipname() { return row[23]; }
}
