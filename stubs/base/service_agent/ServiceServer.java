/*
 * Stand-in for the back-end service server behind ServiceAgent. It keeps its data in an in-memory H2
 * database, created and seeded once per JVM from the scripts in server/ on the class path, and
 * answers each service name with the handler registered for it; an unknown name gets code 9001.
 */
package base.service_agent;

import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceServer {
    interface Handler {
        Result handle(Head head, Body body) throws Exception;
    }

    private static final Logger LOG = Logger.getLogger(ServiceServer.class.getName());
    private static final String[] SCRIPTS = {"login", "menu", "bulletin", "accept"};
    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private static Connection conn;

    static {
        LoginServices.init();
        MenuServices.init();
        BulletinServices.init();
        AcceptServices.init();
        register("BSSP_GetSysfuncRelation", (head, body) -> "2".equals(field(body, 2))
            ? BulletinServices.brandFunctions(head, body) : MenuServices.relations(head, body));
    }

    static void register(String service, Handler handler) {
        handlers.put(service, handler);
    }

    public static synchronized Result call(String service, Head head, Body body) {
        Handler handler = handlers.get(service);
        if (handler == null) {
            return error(9001, "unknown service " + service);
        }
        try {
            connection();
            return handler.handle(head, body);
        } catch (Exception e) {
            LOG.log(Level.WARNING, service + " failed", e);
            return error(9999, service + " failed: " + e);
        }
    }

    /** Drops all data and seeds the database again. */
    public static synchronized void reset() throws Exception {
        Statement st = connection().createStatement();
        st.execute("DROP ALL OBJECTS");
        st.close();
        seed();
    }

    private static Connection connection() throws Exception {
        if (conn == null) {
            conn = DriverManager.getConnection("jdbc:h2:mem:ccms;DB_CLOSE_DELAY=-1", "sa", "");
            seed();
        }
        return conn;
    }

    private static void seed() throws Exception {
        Statement st = conn.createStatement();
        for (String script : SCRIPTS) {
            st.execute("RUNSCRIPT FROM 'classpath:/server/" + script + ".sql' CHARSET 'UTF-8'");
        }
        st.close();
    }

    /** The rows of a query, each cell as a string ("" for null). */
    static String[][] query(String sql, Object... args) throws Exception {
        PreparedStatement ps = prepare(sql, args);
        try {
            ResultSet rs = ps.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            List<String[]> rows = new ArrayList<String[]>();
            while (rs.next()) {
                String[] row = new String[cols];
                for (int i = 0; i < cols; i++) {
                    String v = rs.getString(i + 1);
                    row[i] = v == null ? "" : v;
                }
                rows.add(row);
            }
            return rows.toArray(new String[rows.size()][]);
        } finally {
            ps.close();
        }
    }

    static int update(String sql, Object... args) throws Exception {
        PreparedStatement ps = prepare(sql, args);
        try {
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private static PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    static Result ok() {
        Result r = new Result();
        r.result_desc = "成功";
        r.result_detail = "";
        return r;
    }

    static Result error(int code, String message) {
        Result r = new Result();
        r.result_code = code;
        r.result_desc = message;
        r.result_detail = message;
        return r;
    }

    /** A successful answer holding the rows as its records. */
    static Result rows(String[][] rows) {
        Result r = ok();
        r.aaRecord = rows;
        r.record_num = rows.length;
        return r;
    }

    /** A successful answer with the given child results. */
    static Result children(Result... children) {
        Result r = ok();
        r.aChildResult = children;
        return r;
    }

    /** The server's clock as yyyyMMddHHmmss. */
    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The field of the body row at index i, "" when absent. */
    static String field(Body body, int i) {
        String[] b = body.getBody();
        return b == null || b.length <= i || b[i] == null ? "" : b[i];
    }
}
