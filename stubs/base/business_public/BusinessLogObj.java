/*
 * Stand-in for the maker's business log record (base.business_public.BusinessLogObj): the fields of
 * one logged call.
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
}
