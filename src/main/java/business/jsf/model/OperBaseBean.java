/*
 * Holds logged-in operator environments and fetches operator attributes and privileges through the
 * service calls inherited from SysBaseBean. A static Hashtable shared by every instance maps each
 * verify code to its OperDealEnv, and the save, clear and lookup methods manage it. Attribute rows
 * are read from the JSF binding #{OperLoginBean.attrRoles}. When that binding is empty they are
 * queried through BSM_queryOperatorAttribRel and written back, so getAttrById and hasAttrRelation
 * search that cached table. checkPriv calls BSM_CheckPrivilege and maps its records into a
 * ResponseByCheckPriv holding operator details and menu items.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.jsf.pub.Util;
import business.sys.OperDealEnv;
import business.sys.te.MenuFunction;
import business.sys.te.MenuFunctionItem;
import business.sys.te.ResponseByCheckPriv;
import business.sys.te.ServiceContentByCheckPriv;

import java.util.Hashtable;

public class OperBaseBean extends SysBaseBean {
    //	 缓存登录信息
    public static Hashtable hVerify = new Hashtable();

    protected static SimpleLogger mLogger =
        SimpleLogger.getLogger(OperBaseBean.class);
    //	 登录信息对象
    private OperDealEnv env;

    /**
     * Takes the environment from CcmsUtil.getOperDealEnv() at construction, so the bean keeps
     * whatever that returns at that moment.
     */
    public OperBaseBean() {
        env = CcmsUtil.getOperDealEnv();

    }

    /**
     * Used by getAttrRelation(env) to query with an explicit environment instead of the current
     * one.
     */
    public OperBaseBean(OperDealEnv env) {
        this.env = env;
    }


    // 保存登录帐号对象
    public static void doSaveVerifyEnv(OperDealEnv env) {
        if (env == null) {
            return;
        }
        String verifycode = env.getVerifyCode();
        if (verifycode == null) {
            return;
        }
        // An existing entry for the same verify code is kept, not replaced, so a second env with
        // that code is ignored until the first is cleared.
        if (!hVerify.containsKey(verifycode)) {
            hVerify.put(verifycode, env);
        }
    }

    // 清除登录帐号对象
    public static void doClearVerifyEnv(OperDealEnv env) {
        if (env == null) {
            return;
        }
        String verifycode = env.getVerifyCode();
        if (verifycode == null) {
            return;
        }
        if (hVerify.containsKey(verifycode)) {
            hVerify.remove(verifycode);
        }
    }

    /**
     * Returns null both for a null code and for a code that was never saved or has been cleared.
     */
    public static OperDealEnv getOperEnvByVerifyCode(String verifycode) {
        if (verifycode == null) {
            return null;
        }
        return (OperDealEnv) hVerify.get(verifycode);
    }

    /**
     * 查询操作员属性信息
     * @return 操作员属性关系记录
     */
    public String[][] queryAttrRelation() {
        if (env == null) {
            return null;
        }

        String operid = env.getOperId();

        try {
            // Seven slots pre-filled with empty strings; only slot 0 carries the operator id, and
            // the rest are sent empty.
            String[] aSvcBody = this.getEmptyArray(7);

            //操作员帐号or工号
            aSvcBody[0] = operid;
            aSvcBody[1] = "";
            aSvcBody[2] = "";
            aSvcBody[3] = "";
            aSvcBody[4] = "";
            aSvcBody[5] = "";
            aSvcBody[6] = "";
            Result ret =
                callService("", "BSM_queryOperatorAttribRel", env, aSvcBody);
            prResult(ret);
            // Success needs a non-null result, at least one child result and code 0; the records
            // are taken from the first child result, and any other case falls through to return
            // null.
            if (ret == null || ret.aChildResult == null
                || ret.aChildResult.length == 0 || ret.result_code != 0) {
                ;
            } else {
                System.out.println("查询成功:" + ret.aChildResult[0].aaRecord);
                mLogger.debug("查询成功:" + ret.aChildResult[0].aaRecord);
                return ret.aChildResult[0].aaRecord;
            }
        } catch (Exception e) {
            // Any exception is logged with the operator id, and the method then returns null.
            mLogger.debug("操作员属性关系查询失败:" + operid);
            e.printStackTrace();
        }
        return null;
    }
    /**
     * True only when getAttrById finds a row, so it inherits that method's cache lookup and
     * possible service call.
     */
    public static boolean hasAttrRelation(String attrid) {
        String[] attr = getAttrById(attrid);
        if (attr == null) {
            return false;
        }
        return true;
    }
    /**
     * Matches attrid case-insensitively against column 0 of each cached row and returns the first
     * matching row; a null or empty attrid, or no table, gives null. For example "a01" matches a
     * row whose column 0 is "A01".
     */
    public static String[] getAttrById(String attrid) {
        String[][] attrRole = getAttrRelation();
        if (attrRole == null || attrid == null || attrid.equalsIgnoreCase("")) {
            return null;
        }
        for (int i = 0; i < attrRole.length; i++) {
            if (attrid.equalsIgnoreCase(attrRole[i][0])) {
                return attrRole[i];
            }
        }
        return null;
    }

    public static String[][] getAttrRelation() {
        return getAttrRelation(CcmsUtil.getOperDealEnv());
    }

    /**
     * The env argument is used only when the binding holds no table; a table already in the
     * binding is returned whatever env is passed.
     */
    public static String[][] getAttrRelation(OperDealEnv env) {
        String[][] attrRoles = null;
        try {
            attrRoles =
                    ((String[][])Util.getBindingValue("#{OperLoginBean.attrRoles}"));
        } catch (Exception e) {
            ;
        }
        try {
            mLogger.debug("获取当前编码属性对象:" + attrRoles);
            // A null query result is also written back, so the next call queries again instead of
            // keeping the failure.
            if (attrRoles == null) {
                OperBaseBean bean = new OperBaseBean(env);
                attrRoles = bean.queryAttrRelation();
                Util.setBindingValue("#{OperLoginBean.attrRoles}",
                                     attrRoles);
            }
            return attrRoles;
        } catch (Exception e) {
            mLogger.debug(e.toString());

            return attrRoles;
        }

    }

    /**
     * 操作员鉴权接口
     * @param verifyCode 登录口令
     * @param sysFuncID 功能ID编码
     * @param machineMac MAC地址
     * @param machineIP 内部IP
     * @param env 登录信息对象
     * @return 鉴权结果
     */
    public ResponseByCheckPriv checkPriv(String verifyCode,
                                         String sysFuncID,
                                         String machineMac,
                                         String machineIP, OperDealEnv env) {
        // Failures are reported through cgiRet and errorRet, not exceptions: -9999 for a null
        // result or any caught exception, otherwise the service's own code.
        ResponseByCheckPriv ret = new ResponseByCheckPriv();
        try {
            Result result = null;
            // Body layout is the verify code, the function id, the constant "1", the MAC address,
            // then the IP address.
            String[] aSvcBody = this.getEmptyArray(5);
            aSvcBody[0] = verifyCode;
            aSvcBody[1] = sysFuncID;
            aSvcBody[2] = "1";
            aSvcBody[3] = machineMac;
            aSvcBody[4] = machineIP;
            //调用服务
            result =
                    this.callService("", "BSM_CheckPrivilege", env, aSvcBody);

            if (result == null) {
                //异常
                ret.setCgiRet(-9999);
                ret.setErrorRet("ServiceAgent.create().call(...) return null");
                return ret;
            } else if (result.result_code != 0) {
                //异常
                ret.setCgiRet(result.result_code);
                ret.setErrorRet(result.result_detail);
                return ret;
            } else {
                // aRecord[0] must be numeric. A NumberFormatException is caught at the bottom and
                // returns ret as a failure.
                ret.setCgiRet(Integer.parseInt(result.aRecord[0]));
                ret.setErrorRet(result.aRecord[1]);

                // A non-zero status returns with only cgiRet and errorRet set, leaving svcCont
                // null.
                if (Integer.parseInt(result.aRecord[0]) != 0) {
                    return ret;
                }
                // Column positions in the first record are fixed. The operator id is at 0, org id
                // at 1, org type at 3 and levels at 9 to 14. Any row shorter than 15 columns
                // throws, and ret is returned as a failure.
                if (result.aaRecord != null && result.aaRecord.length > 0) {
                    ret.setSvcCont(new ServiceContentByCheckPriv());
                    ret.getSvcCont().setOrgType(result.aaRecord[0][3]);
                    ret.getSvcCont().setOperId(result.aaRecord[0][0]);
                    ret.getSvcCont().setOrgId(result.aaRecord[0][1]);
                    ret.getSvcCont().setLevelId(result.aaRecord[0][9]);
                    ret.getSvcCont().setHomeCity(result.aaRecord[0][10]);
                    ret.getSvcCont().setHomeCounty(result.aaRecord[0][11]);
                    ret.getSvcCont().setName(result.aaRecord[0][12]);
                    // 直接设置登录时间
                    ret.getSvcCont().setLoginTime(result.aaRecord[0][13]);
                    ret.getSvcCont().setOpType(result.aaRecord[0][14]);
                }
                // The menu table sits two levels deep, at aChildResult[0].aChildResult[0]; when
                // any level is absent the response carries operator details but no menu.
                if (result.aChildResult == null || result.aChildResult[0] == null ||
                    result.aChildResult[0].aChildResult == null ||
                    result.aChildResult[0].aChildResult[0] == null) {
                    return ret;
                }
                //权限菜单
                Result tempResult = result.aChildResult[0].aChildResult[0];
                if (tempResult.aaRecord == null) {
                    return ret;
                }
                // svcCont is created here when no operator row came back.
                if (ret.getSvcCont() == null) {
                    ret.setSvcCont(new ServiceContentByCheckPriv());
                }
                ret.getSvcCont().setMenuFunction(new MenuFunction());
                // Num is the row count as text, so 12 menu rows give "12".
                ret.getSvcCont().getMenuFunction().setNum(tempResult.aaRecord.
                        length + "");
                MenuFunctionItem[] items = new MenuFunctionItem[tempResult.
                        aaRecord.length];
                // Each menu row needs at least 9 columns (0 to 8); a shorter row throws, and the
                // whole response becomes a -9999 failure.
                for (int i = 0; i < tempResult.aaRecord.length; i++) {
                    items[i] = new MenuFunctionItem();
                    items[i].setId(tempResult.aaRecord[i][0]);
                    items[i].setFuncName(tempResult.aaRecord[i][1]);
                    items[i].setShortCut(tempResult.aaRecord[i][2]);
                    items[i].setServiceName(tempResult.aaRecord[i][3]);
                    items[i].setHint(tempResult.aaRecord[i][4]);
                    items[i].setDllName("");
                    items[i].setDllPath(tempResult.aaRecord[i][5]);
                    items[i].setMenuType(tempResult.aaRecord[i][6]);
                    items[i].setMenuIndex(tempResult.aaRecord[i][7]);
                    items[i].setSuperId(tempResult.aaRecord[i][8]);
                    // Column 9 is optional: rows with 10 or more columns supply the DLL name, and
                    // shorter ones keep the empty string set above.
                    if (tempResult.aaRecord[i].length >= 10)
                        items[i].setDllName(tempResult.aaRecord[i][9]);
                }
                ret.getSvcCont().getMenuFunction().setItems(items);
            }

        } catch (Exception e) {
            ret.setCgiRet(-9999);
            ret.setErrorRet(e.toString());
        }
        return ret;
    }

}
