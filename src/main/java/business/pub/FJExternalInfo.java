package business.pub;

import base.logger.SimpleLogger;
import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.CcmsUtil;

/**
 * Account information from the back end (CM_QueryUserBaseInfo). The subscriber row reads [0] number,
 * [1] name, [2] brand, [3] brand code, [4] level, [5] level code, [6] type, [7] type code, [8] city,
 * [9] city name, [10] ID number, [11] address, [12] status, [13] status code, [14] last score,
 * [15] passport type, [16] passport type code, [17] pay type, [18] open date.
 */
public class FJExternalInfo implements ExternalInfo {
    private static SimpleLogger mLogger = SimpleLogger.getLogger(FJExternalInfo.class);

    /** An unknown number gives an account that holds only its number. */
    public AccountInfo getAccountInfo(String accountNbr) {
        AccountInfo info = new AccountInfo();
        info.setAccountNbr(accountNbr);
        Head head = new Head();
        // The head carries the session operator's environment; outside a session this is null.
        head.setHead(CcmsUtil.getOperDealEnv());
        Body body = new Body();
        body.setBody(new String[] {"1", accountNbr, "", "", "0"});
        Result r = ServiceAgent.create().call("CM_QueryUserBaseInfo", head, body);
        // Any failed or empty answer ends here, with the account holding only its number.
        if (r == null || r.result_code != 0 || r.aChildResult == null || r.aChildResult[0].aaRecord == null
            || r.aChildResult[0].aaRecord.length == 0) {
            mLogger.warn("no account [" + accountNbr + "]: " + (r == null ? "no answer" : r.result_detail));
            return info;
        }
        // Only the first record is read; its column 0 is not copied, the number comes from the
        // argument.
        String[] a = r.aChildResult[0].aaRecord[0];
        // The row must hold at least 19 columns; a shorter one throws
        // ArrayIndexOutOfBoundsException.
        info.setCusName(a[1]);
        info.setCusBrand(a[2]);
        info.setCusBrandCode(a[3]);
        info.setCusLevel(a[4]);
        info.setCusLevelCode(a[5]);
        info.setCusType(a[6]);
        info.setCusTypeCode(a[7]);
        info.setCusCity(a[8]);
        info.setCusCityName(a[9]);
        info.setCusPId(a[10]);
        info.setLinkAddr(a[11]);
        info.setAccountSts(a[12]);
        info.setAccountStsCode(a[13]);
        info.setLastScore(a[14]);
        info.setPassportType(a[15]);
        info.setPassportTypeCode(a[16]);
        info.setPayType(a[17]);
        info.setOpenDate(a[18]);
        return info;
    }
}
