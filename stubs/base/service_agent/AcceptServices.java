/*
 * Service server stand-in: accepted business, evaluations and subscribers.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

class AcceptServices {
    /** An accept row: [0] id, [1] function, [2] function name, [3] object type, [4] object id, [5] brand,
     * [6] accept time, [7] time put up for evaluation, [8] grade. */
    private static final String ACCEPT = "SELECT a.accept_id, a.func_id, f.func_name, a.obj_type, a.obj_id, a.brand_id,"
        + " a.accept_time, a.wait_time, e.grade FROM accept a LEFT JOIN sysfunc f ON f.func_id = a.func_id"
        + " LEFT JOIN cust_eval e ON e.accept_id = a.accept_id WHERE SUBSTR(a.accept_time, 1, 6) = ?"
        + " AND a.city_id = ? AND a.oper_id = ?";
    /** CM_QueryUserBaseInfo's subscriber row (layout in business.pub.FJExternalInfo). */
    private static final String SUBSCRIBER = "SELECT s.msisdn, s.name, s.brand, s.brand_code, s.lev, s.lev_code,"
        + " s.cust_type, s.cust_type_code, s.city_id, c.city_name, s.pid, s.address, s.sts, s.sts_code, s.last_score,"
        + " s.passport_type, s.passport_type_code, s.pay_type, s.open_date FROM subscriber s"
        + " LEFT JOIN city c ON c.city_id = s.city_id WHERE s.msisdn = ? AND (s.city_id = ? OR ? = '')";

    static void init() {
        register("AF_QueryNeedEvalInfo", (head, body) -> rows(query(ACCEPT
            + " AND a.wait_time IS NOT NULL AND e.accept_id IS NULL ORDER BY a.accept_time",
            field(body, 0), field(body, 1), field(body, 2))));
        register("AF_WaitEvaluation", AcceptServices::waitEvaluation);
        register("AF_QueryAcceptInfo", (head, body) -> children(children(rows(query(ACCEPT
            + " AND a.accept_time BETWEEN ? AND ? AND a.org_id = ? ORDER BY a.accept_time",
            field(body, 3), field(body, 0), field(body, 2), field(body, 4), field(body, 5), field(body, 6))))));
        register("BM_CustEvaluate", AcceptServices::custEvaluate);
        register("CM_QueryUserBaseInfo", AcceptServices::userBaseInfo);
        register("BM_QueryHomeCityByMsisdn", (head, body) -> {
            String[][] r = query("SELECT s.msisdn, s.city_id, c.city_name FROM subscriber s"
                + " JOIN city c ON c.city_id = s.city_id WHERE s.msisdn = ?", field(body, 0));
            return r.length == 0 ? error(3001, "号码[" + field(body, 0) + "]不存在") : children(children(rows(r)));
        });
    }

    /** Puts the operator's accept of that month up for the customer's evaluation. */
    private static Result waitEvaluation(Head head, Body body) throws Exception {
        if (update("UPDATE accept SET wait_time = ? WHERE accept_id = ? AND SUBSTR(accept_time, 1, 6) = ?"
            + " AND city_id = ? AND oper_id = ?", now(), field(body, 3), field(body, 0), field(body, 1),
            field(body, 2)) == 0) {
            return error(5001, "受理[" + field(body, 3) + "]不存在");
        }
        return ok();
    }

    /** Records (or replaces) the customer's grade 3/2/1 on an accept of the city. */
    private static Result custEvaluate(Head head, Body body) throws Exception {
        String grade = field(body, 2);
        if (!grade.matches("[123]")) {
            return error(5002, "评价等级[" + grade + "]无效");
        }
        if (query("SELECT 1 FROM accept WHERE accept_id = ? AND city_id = ?", field(body, 0), field(body, 3)).length == 0) {
            return error(5001, "受理[" + field(body, 0) + "]不存在");
        }
        update("MERGE INTO cust_eval KEY (accept_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", field(body, 0), field(body, 1),
            grade, field(body, 4), field(body, 5), field(body, 6), field(body, 7), now());
        return ok();
    }

    /** A subscriber by number (object type "1"), in the given city if one is given: its row and its products. */
    private static Result userBaseInfo(Head head, Body body) throws Exception {
        String nbr = field(body, 1), city = field(body, 2);
        String[][] sub = "1".equals(field(body, 0)) ? query(SUBSCRIBER, nbr, city, city) : new String[0][];
        if (sub.length == 0) {
            return error(3001, "用户[" + nbr + "]不存在");
        }
        return children(rows(sub), rows(query("SELECT prod_id, prod_name, eff_date, exp_date FROM sub_product"
            + " WHERE msisdn = ? ORDER BY eff_date, prod_id", nbr)));
    }
}
