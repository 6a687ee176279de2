/*
 * Stand-in for the maker's business log record (base.business_public.BusinessLogObj): the fields of
 * one logged call. The getters let a page show the record.
 */
package base.business_public;

public class BusinessLogObj {
    public String sACCOUNT_NBR;
    public String sACCOUNT_STS;
    public String sACCOUNT_TYPE;
    public String sCUST_BRAND;
    public String sCUST_CITY;
    public String sCUST_LEV;
    public String sCUST_TYPE;
    public String sTOUCH_TYPE;
    public String sDIALED_NBR;
    public String sCALLING_NBR;
    public String sCALL_TYPE;
    public String sCALL_SEQ;

    public String getAccountNbr() { return sACCOUNT_NBR; }
    public String getAccountSts() { return sACCOUNT_STS; }
    public String getAccountType() { return sACCOUNT_TYPE; }
    public String getCustBrand() { return sCUST_BRAND; }
    public String getCustCity() { return sCUST_CITY; }
    public String getCustLev() { return sCUST_LEV; }
    public String getCustType() { return sCUST_TYPE; }
    public String getTouchType() { return sTOUCH_TYPE; }
    public String getDialedNbr() { return sDIALED_NBR; }
    public String getCallingNbr() { return sCALLING_NBR; }
    public String getCallType() { return sCALL_TYPE; }
    public String getCallSeq() { return sCALL_SEQ; }
}
