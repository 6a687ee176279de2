/*
 * Service server stand-in: menus, module trees, privileges, related functions and My Menu.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.util.ArrayList;
import java.util.List;

class MenuServices {
    /** A function row of SM_crm_queryMenuInfo: [0] id, [1] name, [2] shortcut, [3] frame, [4] hint,
     * [5] URL, [6] type, [7] parent, [8] bizparam, [9] portal function id. */
    private static final String INFO = "SELECT f.func_id, f.func_name, f.shortcut, f.service_name, f.hint,"
        + " f.dll_path, f.menu_type, f.super_id, f.bizparam, f.portalfunid FROM sysfunc f";
    private static final String RELATED = " JOIN sysfunc_rela r ON r.rela_id = f.func_id WHERE r.func_id = ?"
        + " ORDER BY r.seq";
    /** The operator row of a privilege check (15 columns, see SERVICES.md). */
    private static final String OPERATOR = "SELECT o.oper_id, o.org_id, g.org_name, g.org_type, g.org_home_type,"
        + " o.alias, o.level_name, o.msisdn, o.op_type_name, o.level_id, g.city_id, g.county_id, o.name,"
        + " l.login_time, o.op_type FROM login l JOIN operator o ON o.oper_id = l.oper_id"
        + " JOIN org g ON g.org_id = o.org_id WHERE l.verify_code = ?";

    static void init() {
        register("SM_GetPrivByRootMenu", MenuServices::privByRootMenu);
        register("SM_CheckPrivilege", MenuServices::checkPrivilege);
        register("BSM_CheckPrivilege", MenuServices::checkPrivilege);
        register("SM_crm_queryMenuInfo", MenuServices::menuInfo);
        register("SM_ceateOperatorFunction", MenuServices::addFavourite);
        register("SM_modifyOperatorFunction", MenuServices::setFavourites);
    }

    private static boolean holds(String operId, String funcId) throws Exception {
        return query("SELECT 1 FROM oper_priv WHERE oper_id = ? AND func_id = ?", operId, funcId).length > 0;
    }

    /** The menu items (or the buttons) under parentId that the operator holds. */
    private static String[][] heldUnder(String operId, String parentId, boolean buttons) throws Exception {
        return query(LoginServices.ITEM + " JOIN oper_priv p ON p.func_id = f.func_id AND p.oper_id = ?"
            + " WHERE f.super_id = ? AND (f.menu_type = 'button') = ? ORDER BY f.menu_index, f.func_id",
            operId, parentId, buttons);
    }

    private static void addTree(String operId, String parentId, List<String[]> rows) throws Exception {
        for (String[] row : heldUnder(operId, parentId, false)) {
            rows.add(row);
            addTree(operId, row[0], rows);
        }
    }

    /** A module's tree: the first child of the module the operator holds, then its held descendants. */
    private static Result privByRootMenu(Head head, Body body) throws Exception {
        String operId = LoginServices.operOf(field(body, 0));
        if (operId == null) {
            return LoginServices.notLoggedIn();
        }
        String[][] top = heldUnder(operId, field(body, 1), false);
        if (top.length == 0) {
            return error(3001, "工号[" + operId + "]无模块[" + field(body, 1) + "]的权限");
        }
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(top[0]);
        addTree(operId, top[0][0], rows);
        return rows(rows.toArray(new String[rows.size()][]));
    }

    /** aRecord {code, message}: "0" when the operator holds the function, with the operator row and
     * the function's buttons (child[0].child[0]). */
    private static Result checkPrivilege(Head head, Body body) throws Exception {
        String operId = LoginServices.operOf(field(body, 0));
        if (operId == null) {
            return LoginServices.notLoggedIn();
        }
        Result r;
        if (holds(operId, field(body, 1))) {
            r = children(children(rows(heldUnder(operId, field(body, 1), true))));
            r.aRecord = new String[] {"0", "成功"};
            r.aaRecord = query(OPERATOR, field(body, 0));
        } else {
            r = ok();
            r.aRecord = new String[] {"1", "工号[" + operId + "]无功能[" + field(body, 1) + "]的权限"};
        }
        return r;
    }

    /** The function (child[0]) and the functions related to it (child[1].child[0]). */
    private static Result menuInfo(Head head, Body body) throws Exception {
        if (LoginServices.operOf(field(body, 0)) == null) {
            return LoginServices.notLoggedIn();
        }
        String[][] info = query(INFO + " WHERE f.func_id = ?", field(body, 1));
        if (info.length == 0) {
            return error(3002, "功能[" + field(body, 1) + "]不存在");
        }
        return children(rows(info), children(rows(query(INFO + RELATED, field(body, 1)))));
    }

    /** BSSP_GetSysfuncRelation asked for the functions related to a function (body[2] "1"). */
    static Result relations(Head head, Body body) throws Exception {
        if (LoginServices.operOf(field(body, 0)) == null) {
            return LoginServices.notLoggedIn();
        }
        return children(children(rows(query(LoginServices.ITEM + RELATED, field(body, 1)))));
    }

    /** Appends a function the operator holds to the operator's favourites. */
    private static Result addFavourite(Head head, Body body) throws Exception {
        String operId = field(body, 1);
        String[] fav = ((Body) body.getAttachBody()).getBody();
        if (!holds(operId, fav[0])) {
            return error(3003, "工号[" + operId + "]无功能[" + fav[0] + "]的权限");
        }
        if (query("SELECT 1 FROM oper_fav WHERE oper_id = ? AND func_id = ?", operId, fav[0]).length > 0) {
            return error(3004, "[" + fav[1] + "]已在我的菜单中");
        }
        update("INSERT INTO oper_fav SELECT ?, ?, ?, ?, COALESCE(MAX(seq), 0) + 1 FROM oper_fav WHERE oper_id = ?",
               operId, fav[0], fav[1], fav[2], operId);
        return ok();
    }

    /** Applies the attached rows [funcId, name, expiry, sequence, action] to the operator's favourites:
     * action "2" deletes the function, any other stores it at that sequence. */
    private static Result setFavourites(Head head, Body body) throws Exception {
        String operId = field(body, 1);
        String[][] favs = ((Body) body.getAttachBody()).getTable();
        for (int i = 0; favs != null && i < favs.length; i++) {
            if ("2".equals(favs[i][4])) {
                update("DELETE FROM oper_fav WHERE oper_id = ? AND func_id = ?", operId, favs[i][0]);
            } else {
                update("MERGE INTO oper_fav KEY (oper_id, func_id) VALUES (?, ?, ?, ?, ?)", operId, favs[i][0],
                       favs[i][1], favs[i][2], favs[i][3]);
            }
        }
        return ok();
    }
}
