/*
 * Serializable holder of one account's details, kept as plain strings. Most descriptive values
 * come in pairs of a display text and its matching code, for example brand and brand code. The two
 * "Ab" getters build shortened, masked display forms from the stored ID number and address,
 * leaving the stored values unchanged.
 */
package business.pub;

import java.io.Serializable;

/**
 * A caller's account: the customer, brand, level, type, city, ID, address and status.
 */
public class AccountInfo implements Serializable {
    /**
     * Every field is a String and starts as null until its setter runs.
     */
    private String accountNbr, cusName, cusBrand, cusBrandCode, cusLevel, cusLevelCode, cusType, cusTypeCode;
    private String cusCity, cusCityName, cusPId, linkAddr, accountSts, accountStsCode, lastScore;
    private String passportType, passportTypeCode, payType, openDate;

    /** The ID number with all but its first four and last four characters hidden. */
    public String getAbCusPId() {
        // Values of eight characters or fewer, and null, are returned unmasked.
        if (cusPId == null || cusPId.length() <= 8) {
            return cusPId;
        }
        StringBuffer sb = new StringBuffer(cusPId.substring(0, 4));
        // Adds one '*' per character beyond eight, so an 18-character ID becomes 4 visible, 10
        // masked and 4 visible, keeping its length.
        for (int i = 8; i < cusPId.length(); i++) {
            sb.append('*');
        }
        // The last four characters are taken from the end, so they never overlap the first four
        // once the length is over eight.
        return sb.append(cusPId.substring(cusPId.length() - 4)).toString();
    }

    /** The address cut to its first ten characters. */
    public String getAbLinkAddr() {
        // An address of 25 characters becomes its first 10 plus "...", 13 characters in all; null
        // and short addresses come back as they are.
        return linkAddr == null || linkAddr.length() <= 10 ? linkAddr : linkAddr.substring(0, 10) + "...";
    }

    /**
     * The getters and setters below are plain field access with no checks or conversion.
     */
    public String getAccountNbr() { return accountNbr; }
    public void setAccountNbr(String v) { accountNbr = v; }
    public String getCusName() { return cusName; }
    public void setCusName(String v) { cusName = v; }
    public String getCusBrand() { return cusBrand; }
    public void setCusBrand(String v) { cusBrand = v; }
    public String getCusBrandCode() { return cusBrandCode; }
    public void setCusBrandCode(String v) { cusBrandCode = v; }
    public String getCusLevel() { return cusLevel; }
    public void setCusLevel(String v) { cusLevel = v; }
    public String getCusLevelCode() { return cusLevelCode; }
    public void setCusLevelCode(String v) { cusLevelCode = v; }
    public String getCusType() { return cusType; }
    public void setCusType(String v) { cusType = v; }
    public String getCusTypeCode() { return cusTypeCode; }
    public void setCusTypeCode(String v) { cusTypeCode = v; }
    public String getCusCity() { return cusCity; }
    public void setCusCity(String v) { cusCity = v; }
    public String getCusCityName() { return cusCityName; }
    public void setCusCityName(String v) { cusCityName = v; }
    public String getCusPId() { return cusPId; }
    public void setCusPId(String v) { cusPId = v; }
    public String getLinkAddr() { return linkAddr; }
    public void setLinkAddr(String v) { linkAddr = v; }
    public String getAccountSts() { return accountSts; }
    public void setAccountSts(String v) { accountSts = v; }
    public String getAccountStsCode() { return accountStsCode; }
    public void setAccountStsCode(String v) { accountStsCode = v; }
    public String getLastScore() { return lastScore; }
    public void setLastScore(String v) { lastScore = v; }
    public String getPassportType() { return passportType; }
    public void setPassportType(String v) { passportType = v; }
    public String getPassportTypeCode() { return passportTypeCode; }
    public void setPassportTypeCode(String v) { passportTypeCode = v; }
    public String getPayType() { return payType; }
    public void setPayType(String v) { payType = v; }
    public String getOpenDate() { return openDate; }
    public void setOpenDate(String v) { openDate = v; }
}
