/*
 * Stateless singleton that sends each operator call to the back end through ServiceAgent. Every
 * public method builds a positional field array, call() wraps it with the operator's environment
 * in a Head and Body, and fill() turns the result code into cgiRet and errorRet. Methods that
 * return menus go on to parse the answer's record rows into MenuFunction items only when cgiRet is
 * 0. Field order in each array is the service's parameter order, so it must not be changed.
 */
package business.sys.te;

import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import business.sys.OperDealEnv;

/**
 * The operator's login, logout, password and privilege calls to the back end. A menu item row reads
 * [0] id, [1] name, [2] shortcut, [3] target frame, [4] hint, [5] URL, [6] menu type, [7] index,
 * [8] parent id.
 */
public class LoginMgr {
    /**
     * Created eagerly; the class holds no fields, so one shared instance serves all callers.
     */
    private static final LoginMgr INSTANCE = new LoginMgr();

    public static LoginMgr Instance() {
        return INSTANCE;
    }

    public ResponseByLogin login(String operId, String pwd, String loginType, String mac, String ip,
                                 String cpu, String systemCer, String totalMemory, String usableMemory,
                                 String ieVer, OperDealEnv env) {
        Result r = call("SM_OperatorLogin", env, new String[] {operId, pwd, loginType, mac, ip, cpu,
            systemCer, totalMemory, usableMemory, ieVer});
        // toLogin reads the base info and both menus only when the call succeeded.
        return toLogin(r);
    }

    public ResponseByLogin queryUserInfo(String operId, String verifyCode, String loginType, OperDealEnv env) {
        // Gives the same answer shape as login, looked up by an existing verify code instead of a
        // password.
        return toLogin(call("SM_OperatorEnvByVerifyCode", env, new String[] {operId, verifyCode, loginType}));
    }

    public ResponseByDefault logout(String verifyCode, String mac, String ip, OperDealEnv env) {
        return fill(new ResponseByDefault(), call("SM_OperatorLogout", env, new String[] {verifyCode, mac, ip}));
    }

    public ResponseByDefault logoutByPwd(String operId, String pwd, String mac, String ip, OperDealEnv env) {
        return fill(new ResponseByDefault(),
                    call("SM_OperatorLogoutByPwd", env, new String[] {operId, pwd, mac, ip}));
    }

    public ResponseByDefault setPasswd(String verifyCode, String oldPwd, String newPwd, OperDealEnv env) {
        return fill(new ResponseByDefault(),
                    call("SM_SetPasswd", env, new String[] {verifyCode, oldPwd, newPwd}));
    }

    public ResponseByDefault unlock(String objectType, String userNo, OperDealEnv env) {
        return fill(new ResponseByDefault(), call("BM_Unlock", env, new String[] {objectType, userNo}));
    }

    public ResponseByGetPrivByRootMenu getPrivByRootMenu(String verifyCode, String rootMenuId, String systemId,
                                                         String reserve, OperDealEnv env) {
        // Here the menu rows sit in the top-level aaRecord, unlike the other calls, which read
        // them from child results.
        Result r = call("SM_GetPrivByRootMenu", env, new String[] {verifyCode, rootMenuId, systemId, reserve});
        ResponseByGetPrivByRootMenu rsp = fill(new ResponseByGetPrivByRootMenu(), r);
        if (rsp.getCgiRet() == 0) {
            rsp.setSvcCont(new ServiceContentByCheckPriv());
            // setMenuFunction may get null when the answer has no rows.
            rsp.getSvcCont().setMenuFunction(toMenuFunction(r.aaRecord, new MenuFunction()));
        }
        return rsp;
    }

    public ResponseByCheckPriv checkPriv(String verifyCode, String funcId, String mac, String ip,
                                         OperDealEnv env) {
        // The third field is always "1".
        Result r = call("SM_CheckPrivilege", env, new String[] {verifyCode, funcId, "1", mac, ip});
        ResponseByCheckPriv rsp = fill(new ResponseByCheckPriv(), r);
        if (rsp.getCgiRet() == 0 && r.aRecord != null) {
            // A successful call is re-judged by its first record: result_code 0 with record {"1",
            // reason} gives cgiRet 1 and that reason; a non-numeric first field makes parseInt
            // throw.
            rsp.setCgiRet(Integer.parseInt(r.aRecord[0]));
            rsp.setErrorRet(r.aRecord[1]);
        }
        // Because of the override above, the child menu is read only when the record's own code is
        // also 0.
        return withChildMenu(rsp, r);
    }

    public ResponseByCheckPriv getSysfuncRelation(String verifyCode, String menuId, String orgHomeType,
                                                  OperDealEnv env) {
        // Sends "1" as the third field and an empty fifth field.
        Result r = call("BSSP_GetSysfuncRelation", env, new String[] {verifyCode, menuId, "1", orgHomeType, ""});
        return withChildMenu(fill(new ResponseByCheckPriv(), r), r);
    }

    private ResponseByCheckPriv withChildMenu(ResponseByCheckPriv rsp, Result r) {
        if (rsp.getCgiRet() == 0) {
            rsp.setSvcCont(new ServiceContentByCheckPriv());
            // The menu comes from the first child's first child; without it, the answer keeps a
            // service content whose menu is null.
            if (r.aChildResult != null && r.aChildResult[0].aChildResult != null) {
                rsp.getSvcCont().setMenuFunction(
                    toMenuFunction(r.aChildResult[0].aChildResult[0].aaRecord, new MenuFunction()));
            }
        }
        return rsp;
    }

    private ResponseByLogin toLogin(Result r) {
        ResponseByLogin rsp = fill(new ResponseByLogin(), r);
        if (rsp.getCgiRet() == 0) {
            ServiceContentByLogin cont = new ServiceContentByLogin();
            // A successful answer must carry at least one record, the base info row, and two child
            // results.
            cont.setBaseInfo(new BaseInfo(r.aaRecord[0]));
            // Child 0 holds the root menu and child 1 the operator's own menu; the cast holds
            // because toMenuFunction returns the object passed in, or null.
            cont.setRootMenu((RootMenu) toMenuFunction(r.aChildResult[0].aaRecord, new RootMenu()));
            cont.setMenuFunction(toMenuFunction(r.aChildResult[1].aaRecord, new MenuFunction()));
            rsp.setSvcCont(cont);
        }
        return rsp;
    }

    /** Fills the menu from item rows; null when there are none. */
    private static MenuFunction toMenuFunction(String[][] rows, MenuFunction menu) {
        // Empty answers give null rather than a menu with zero items, so callers must test for
        // null.
        if (rows == null || rows.length == 0) {
            return null;
        }
        MenuFunctionItem[] items = new MenuFunctionItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            items[i] = new MenuFunctionItem();
            // Columns map as: 0 id, 1 name, 2 shortcut, 3 target frame into serviceName, 4 hint, 5
            // URL into dllPath, 6 menu type, 7 index, 8 parent id into superId.
            items[i].setId(rows[i][0]);
            items[i].setFuncName(rows[i][1]);
            items[i].setShortCut(rows[i][2]);
            items[i].setServiceName(rows[i][3]);
            items[i].setHint(rows[i][4]);
            items[i].setDllPath(rows[i][5]);
            items[i].setMenuType(rows[i][6]);
            items[i].setMenuIndex(rows[i][7]);
            items[i].setSuperId(rows[i][8]);
        }
        // The count is kept as text, e.g. 3 rows give "3".
        menu.setNum(String.valueOf(items.length));
        menu.setItems(items);
        return menu;
    }

    private static <T extends ResponseByDefault> T fill(T rsp, Result r) {
        if (r == null) {
            // -9999 marks that no answer came back at all, so it never counts as success.
            rsp.setCgiRet(-9999);
            rsp.setErrorRet("ServiceAgent.create().call(...) return null");
        } else {
            rsp.setCgiRet(r.result_code);
            // On success errorRet holds result_desc; otherwise it holds result_detail.
            rsp.setErrorRet(r.result_code == 0 ? r.result_desc : r.result_detail);
        }
        return rsp;
    }

    private static Result call(String service, OperDealEnv env, String[] fields) {
        Head head = new Head();
        head.setHead(env);
        Body body = new Body();
        body.setBody(fields);
        // Each call gets its own agent from ServiceAgent.create().
        return ServiceAgent.create().call(service, head, body);
    }
}
