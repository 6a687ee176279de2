/*
 * Service server stand-in: bulletins, notes, brand activities, news and functions.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

class BulletinServices {
    /** Bulletins with the operator's reads (r.info_id is null when the operator has not read it). */
    private static final String READS = " FROM bulletin b LEFT JOIN bulletin_read r ON r.info_id = b.info_id"
        + " AND r.oper_id = ?";

    static void init() {
        register("BSSP_GetBulletin", BulletinServices::bulletins);
        register("GetInnerInfo", BulletinServices::innerInfo);
        register("BSSP_GetUnReadMessageNum", BulletinServices::unreadNum);
        // [brandId, homeCity, homeCounty, operId]: the brand's activities running today in the city
        register("RM_QueryBizActivity", (head, body) -> children(rows(query(
            "SELECT name, city_id, url, start_date, end_date FROM activity WHERE brand_id = ? AND city_id = ?"
            + " AND FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMdd') BETWEEN start_date AND end_date ORDER BY act_id",
            field(body, 0), field(body, 1)))));
        register("RM_QueryBrandNews", (head, body) -> children(rows(query(
            "SELECT title, source, url, news_id, pub_date FROM brand_news WHERE brand_id = ?"
            + " ORDER BY pub_date DESC, news_id", field(body, 0)))));
    }

    /** [orgId, operId, type, from, to]: that type's bulletins published in the window, newest first,
     * [7] "Y" when the operator has not read it. */
    private static Result bulletins(Head head, Body body) throws Exception {
        return children(rows(query("SELECT b.info_id, b.info_type, b.publisher, b.title, b.content, b.org_id,"
            + " b.publish_time, CASE WHEN r.info_id IS NULL THEN 'Y' ELSE 'N' END" + READS
            + " WHERE b.info_type = ? AND b.publish_time BETWEEN ? AND ? ORDER BY b.publish_time DESC, b.info_id",
            field(body, 1), field(body, 2), field(body, 3), field(body, 4))));
    }

    /** Table row 0, [2] operId: record_num = the bulletins published so far that the operator has not read. */
    private static Result innerInfo(Head head, Body body) throws Exception {
        Result r = ok();
        r.record_num = Integer.parseInt(query("SELECT COUNT(*)" + READS + " WHERE r.info_id IS NULL AND"
            + " b.publish_time <= FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMddHHmmss')", body.getTable()[0][2])[0][0]);
        return r;
    }

    /** [operId, from, to]: one row {unread bulletins, unread notes to the operator} in the window. */
    private static Result unreadNum(Head head, Body body) throws Exception {
        String oper = field(body, 0), from = field(body, 1), to = field(body, 2);
        return rows(query("SELECT (SELECT COUNT(*)" + READS
            + " WHERE r.info_id IS NULL AND b.publish_time BETWEEN ? AND ?),"
            + " (SELECT COUNT(*) FROM note WHERE receiver = ? AND read_flag = 'N' AND send_time BETWEEN ? AND ?)",
            oper, from, to, oper, from, to));
    }

    /** BSSP_GetSysfuncRelation asked for a brand's business functions (body[2] "2"):
     * [verifyCode, "", "2", "", brandId]: those the verify code's operator holds, as item rows whose [9], [10]
     * are the category and its name. */
    static Result brandFunctions(Head head, Body body) throws Exception {
        return children(children(rows(query("SELECT f.func_id, f.func_name, f.shortcut, f.service_name, f.hint,"
            + " f.dll_path, f.menu_type, f.menu_index, f.super_id, c.cat_id, c.cat_name FROM brand_func c"
            + " JOIN sysfunc f ON f.func_id = c.func_id JOIN oper_priv p ON p.func_id = f.func_id AND p.oper_id = ?"
            + " WHERE c.brand_id = ? ORDER BY c.cat_id, c.seq",
            LoginServices.operOf(field(body, 0)), field(body, 4)))));
    }
}
