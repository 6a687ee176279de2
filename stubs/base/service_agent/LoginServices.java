/*
 * Service server stand-in: login, logout, password, lock and operator-attribute services.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.util.UUID;

class LoginServices {
    /** The operator row of a login: BaseInfo's columns, in its order. */
    private static final String BASE_INFO = "SELECT o.alias, o.oper_id, l.verify_code, o.pwd_md_flag, o.org_id,"
        + " o.level_id, o.level_name, g.org_name, g.city_id, c.city_name, g.county_id, y.county_name, o.name,"
        + " l.login_time, o.op_type, o.op_type_name, g.org_type, o.msisdn, g.org_id, g.org_name, g.org_home_type,"
        + " o.has_pwd_priv, o.headship, o.headship_name FROM login l JOIN operator o ON o.oper_id = l.oper_id"
        + " JOIN org g ON g.org_id = o.org_id JOIN city c ON c.city_id = g.city_id"
        + " LEFT JOIN county y ON y.county_id = g.county_id WHERE l.verify_code = ? AND l.active";
    /** A menu item row: [0] id, [1] name, [2] shortcut, [3] frame, [4] hint, [5] URL, [6] type,
     * [7] index, [8] parent, [9] bizparam, [10] portal function id. */
    static final String ITEM = "SELECT f.func_id, f.func_name, f.shortcut, f.service_name, f.hint, f.dll_path,"
        + " f.menu_type, f.menu_index, f.super_id, f.bizparam, f.portalfunid FROM sysfunc f";
    private static final String HELD = " JOIN oper_priv p ON p.func_id = f.func_id AND p.oper_id = ?";

    static void init() {
        register("SM_OperatorLogin", LoginServices::login);
        register("SM_OperatorEnvByVerifyCode", LoginServices::envByVerifyCode);
        register("SM_OperatorLogout", LoginServices::logout);
        register("SM_OperatorLogoutByPwd", LoginServices::logoutByPwd);
        register("SM_SetPasswd", LoginServices::setPasswd);
        register("BM_Unlock", LoginServices::unlock);
        register("BSM_queryOperatorAttribRel", (head, body) -> children(rows(
            query("SELECT attr_id, attr_name FROM oper_attr WHERE oper_id = ? ORDER BY attr_id", field(body, 0)))));
    }

    static Result notLoggedIn() {
        return error(2005, "认证码未登录");
    }

    /** The operator of an active verify code, null when there is none. */
    static String operOf(String verifyCode) throws Exception {
        String[][] r = query("SELECT oper_id FROM login WHERE verify_code = ? AND active", verifyCode);
        return r.length == 0 ? null : r[0][0];
    }

    private static boolean passwordOk(String operId, String pwd) throws Exception {
        return query("SELECT 1 FROM operator WHERE oper_id = ? AND pwd = ?", operId, pwd).length > 0;
    }

    private static Result login(Head head, Body body) throws Exception {
        String operId = field(body, 0);
        if (!passwordOk(operId, field(body, 1))) {
            return error(1001, "工号或密码错误");
        }
        if (query("SELECT 1 FROM login WHERE oper_id = ? AND active", operId).length > 0) {
            return error(2001, "工号[" + operId + "]已经登录,");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        update("INSERT INTO login VALUES (?, ?, ?, TRUE)", code, operId,
               now());
        return loginContent(code, operId);
    }

    /** Base information, root menu (first and second level) and My Menu of a logged-in operator. */
    private static Result loginContent(String code, String operId) throws Exception {
        Result r = children(
            rows(query(ITEM + HELD + " WHERE f.super_id = '10000000' OR f.super_id IN"
                + " (SELECT func_id FROM sysfunc WHERE super_id = '10000000') ORDER BY f.menu_index, f.func_id", operId)),
            rows(query("SELECT f.func_id, v.func_name, f.shortcut, f.service_name, f.hint, f.dll_path, f.menu_type,"
                + " f.menu_index, f.super_id, f.bizparam, f.portalfunid FROM oper_fav v"
                + " JOIN sysfunc f ON f.func_id = v.func_id WHERE v.oper_id = ? ORDER BY v.seq", operId)));
        r.aaRecord = query(BASE_INFO, code);
        return r;
    }

    private static Result envByVerifyCode(Head head, Body body) throws Exception {
        String operId = operOf(field(body, 1));
        if (operId == null || (field(body, 0).length() > 0 && !field(body, 0).equals(operId))) {
            return error(2005, "认证码[" + field(body, 1) + "]未登录");
        }
        return loginContent(field(body, 1), operId);
    }

    private static Result logout(Head head, Body body) throws Exception {
        if (update("UPDATE login SET active = FALSE WHERE verify_code = ? AND active", field(body, 0)) == 0) {
            return notLoggedIn();
        }
        return ok();
    }

    private static Result logoutByPwd(Head head, Body body) throws Exception {
        String operId = field(body, 0);
        if (!passwordOk(operId, field(body, 1))) {
            return error(1001, "工号或密码错误");
        }
        if (update("UPDATE login SET active = FALSE WHERE oper_id = ? AND active", operId) == 0) {
            return error(2005, "工号[" + operId + "]未登录");
        }
        return ok();
    }

    /** Stores the new password; a login made with an expired password ends with the change. */
    private static Result setPasswd(Head head, Body body) throws Exception {
        String operId = operOf(field(body, 0));
        if (operId == null) {
            return notLoggedIn();
        }
        if (!passwordOk(operId, field(body, 1))) {
            return error(1002, "原密码错误");
        }
        if (field(body, 2).trim().length() == 0) {
            return error(1003, "新密码不能为空");
        }
        if (query("SELECT 1 FROM operator WHERE oper_id = ? AND pwd_md_flag = '2'", operId).length > 0) {
            update("UPDATE login SET active = FALSE WHERE verify_code = ?", field(body, 0));
        }
        update("UPDATE operator SET pwd = ?, pwd_md_flag = '0' WHERE oper_id = ?", field(body, 2), operId);
        return ok();
    }

    private static Result unlock(Head head, Body body) throws Exception {
        if (update("DELETE FROM cust_lock WHERE object_type = ? AND user_no = ?", field(body, 0), field(body, 1)) == 0) {
            return error(4001, "客户[" + field(body, 1) + "]未被锁定");
        }
        return ok();
    }
}
