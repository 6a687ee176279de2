/*
 * Base class for JSF beans that call back-end services and reshape their tabular results.
 * callService builds a Head from the operator environment and a Body from a flat parameter array
 * plus up to two attached tables, then sends them through ServiceAgent under a service name.
 * getTabResult splits delimited text into a padded string grid using the row and column separators
 * each instance holds. getTurnArray, orderStrs and the getEmptyArray helpers reshape such grids.
 * The remaining members are JSF binding, date-format and logging helpers, and the logging helpers
 * write to stdout as well as to the class logger.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.Util;
import business.sys.OperDealEnv;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

public class SysBaseBean {

    protected static SimpleLogger mLogger =
        SimpleLogger.getLogger(SysBaseBean.class);

    /**
     * The column separator is control character 2 and the row separator on the next line is
     * control character 1. Neither is special to String.split's regex, so each splits literally.
     */
    protected String flagColumn = String.valueOf((char)2);
    protected String flagRow = String.valueOf((char)1);
    protected static final String DIV = "@";

    //@remark: 函数调用返回信息
    protected String[][] callResult;

    //@remark: 操作员角色权限信息
    protected String[][] rightsInfo;

    //@remark: 控制界面是否需要初始化
    protected boolean rightInit = true;

    //@remark: 长时间格式约定
    public static final String FORM_LONGDATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String FORM_SHORTDATE_FORMAT = "yyyyMMddHHmmss";


    /**
     * 解析接口的返回值，并返回字符串数组;
     * @param sTabData
     * @return
     */
    protected String[][] getTabResult(String sTabData) {

        return getTabResult(sTabData, 0);
    }

    /**
     * 解析接口的返回值，并返回字符串数组;
     * 避免Tab数组长度不足，部分显示组件无法正确显示
     * @param sTabData
     * @param iMinRow
     * @return
     */
    protected String[][] getTabResult(String sTabData, int iMinRow) {
        if (sTabData == null) {
            return null;
        }
        // String.split drops trailing empty strings, so trailing separators add no rows or
        // columns, and an empty input still yields one row.
        String[] row = sTabData.split(flagRow);
        if (row != null && row.length > 0) {

            String[][] aaResult = new String[0][0];
            int len = 0;

            // The first pass finds the widest row so that every output row gets the same width.
            for (int i = 0; i < row.length; i++) {
                String col[] = row[i].split(flagColumn);

                int len1 = col.length;
                if (len < len1) {
                    len = len1;
                }

            }
            // iMinRow sets a minimum column count. Example: text "a", char 2, "b", char 1, "c"
            // gives widths 2 and 1, and with iMinRow 3 the grid becomes [[a,b,""],[c,"",""]].
            if (iMinRow > len) {
                len = iMinRow;
            }
            // Cells not covered by a row's split keep the empty strings from getEmptyArray.
            aaResult = getEmptyArray(row.length, len);

            for (int i = 0; i < row.length; i++) {
                String col[] = row[i].split(flagColumn);
                len = col.length;
                System.arraycopy(col, 0, aaResult[i], 0, len);
            }
            return aaResult;
        }
        return null;
    }

    /**
     * @param functionId function id
     * @param service Service Type
     * @param env UserEnv
     * @param aSvcContBody parameters
     * @return Result
     */
    protected Result callService(String functionId, String service,
                                 OperDealEnv env, String[] aSvcContBody) {
        return callService(functionId, service, env, aSvcContBody, null);
    }

    protected Result callService(String functionId, String service,
                                 OperDealEnv env, String[] aSvcContBody,
                                 String[][] aaContBody) {
        return callService(functionId, service, env, aSvcContBody, aaContBody,
                           null);
    }

    /**
     * @param functionId function id
     * @param service Service Type
     * @param env UserEnv
     * @param aSvcContBody parameters
     * @param aaInfoBody attached table
     * @param aaContBody attached table
     * @return Result
     */
    protected Result callService(String functionId, String service,
                                 OperDealEnv env, String[] aSvcContBody,
                                 String[][] aaInfoBody, String[][] aaContBody) {
        // Writes functionId into the caller's env before building the head, so that env object is
        // changed as a side effect; a null env throws NullPointerException.
        env.setFunctionId(functionId);
        Head head = new Head();
        head.setHead(env);

        Body body = new Body();
        body.setBody(aSvcContBody);

        // 支持2个二维数组
        if (aaInfoBody != null && aaContBody != null) {
            Body aaBody = new Body();
            aaBody.setBody(aaInfoBody);

            Body aaBody1 = new Body();
            aaBody1.setBody(aaContBody);

            Object[] obj = new Object[2];
            obj[0] = aaBody;
            obj[1] = aaBody1;
            body.setAttachBody(obj);
        } else if (aaInfoBody != null) {
            Body aaBody = new Body();
            aaBody.setBody(aaInfoBody);
            body.setAttachBody(aaBody);
        } else if (aaContBody != null) {
            Body aaBody = new Body();
            aaBody.setBody(aaContBody);
            body.setAttachBody(aaBody);
        }

        // Returns whatever ServiceAgent returns; callers check for null and result_code
        // themselves, as isSuccess does.
        Result ret = ServiceAgent.create().call(service, head, body);

        head = null;
        body = null;
        return ret;

    }


    /**
     * 是否返回成功
     *
     * @return
     */

    protected boolean isSuccess(Result res) {
        // Success means a non-null result whose result_code is 0.
        if (res == null) {
            return false;
        }
        return (res.result_code == 0);
    }

    /**
     * 测试输出结果
     * @param result
     */
    public static void prResult(Result result) {
        if (result == null) {
            return;
        }
        debug("desc = " + result.result_desc);
        debug("code = " + result.result_code);
        debug("detail = " + result.result_detail);
        debug("record_num = " + result.record_num);

    }

    public String getFlagColumn() {
        return flagColumn;
    }

    public String[][] getCallResult() {
        return callResult;
    }

    public String[][] getRightsInfo() {
        return rightsInfo;
    }

    public boolean isRightInit() {
        return rightInit;
    }

    public String getFlagRow() {
        return flagRow;
    }

    public void setFlagColumn(String flagColumn) {
        this.flagColumn = flagColumn;
    }

    public void setCallResult(String[][] callResult) {
        this.callResult = callResult;
    }

    public void setRightsInfo(String[][] rightsInfo) {
        this.rightsInfo = rightsInfo;
    }


    public void setRightInit(boolean rightInit) {
        this.rightInit = rightInit;
    }

    public void setFlagRow(String flagRow) {
        this.flagRow = flagRow;
    }

    /**
     * The memo defaults to the empty string.
     */
    public void setResult(String code, String info) {
        this.setResult(code, info, "");
    }

    /**
     * 获取相应行/列的数据
     *
     * @param record
     * @param at
     * @return
     */
    protected String[][] getTurnArray(String[][] record, int at) {

        // Only the first row's width is checked, so at must be a valid index in every row for the
        // copy to complete.
        if (record == null || record.length == 0 || at < 0 ||
            record[0].length <= at) {
            return null;
        }

        int row = record.length;
        // Turns one column into a single row: column at of an n-row table becomes a 1 x n array,
        // so column 1 of [[a,b],[c,d]] gives [[b,d]].
        String[][] copy = new String[1][row];

        for (int i = 0; i < row; i++) {
            copy[0][i] = record[i][at];
        }

        return copy;
    }

    /**
     * Replaces callResult with one row of code, info and memo, then publishes it to the JSF
     * binding #{SysBaseBean.callResult} for pages to read.
     */
    public void setResult(String code, String info, String memo) {
        callResult = new String[1][3];
        callResult[0][0] = code;
        callResult[0][1] = info;
        callResult[0][2] = memo;
        Util.setBindingValue("#{SysBaseBean.callResult}", callResult);
    }


    /**
     * Null, empty or non-numeric input gives 0, so a real 0 cannot be told apart from a parse
     * failure.
     */
    protected int str2int(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 转换日期的显示方式
     * @param dateStr
     * @param format
     * @return
     */
    public static String cvtShortDate(String dateStr, String format) {
        try {
            if (dateStr == null || dateStr.equalsIgnoreCase("")) {
                return dateStr;
            }
            // Parses with the caller's pattern and reformats as yyyyMMdd, so an input in
            // FORM_LONGDATE_FORMAT loses its separators and time of day. A parse failure or bad
            // pattern is logged, and the input comes back unchanged; null and empty pass straight
            // through.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(dateStr);

            sdf = new SimpleDateFormat("yyyyMMdd");
            dateStr = sdf.format(d);

        } catch (Exception e) {
            mLogger.debug("Convert Date format error");
        }
        return dateStr;

    }


    /**
     * 按指定格式返回当前时间
     * @param format
     * @return
     */
    public static String getDayTime(String format) {
        // An invalid pattern leaves the result as the empty string.
        String dateStr = "";
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            dateStr = sdf.format(d);
        } catch (Exception e) {
            mLogger.debug("Convert Date format error");
        }
        return dateStr;
    }

    /**
     * Treats only null and the empty string as empty; whitespace counts as a value.
     */
    protected boolean isNVL(String str) {
        if (str == null || str.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    //jsf specail logger
    public static void debug(String log) {

        // Every message goes both to stdout and to the class logger.
        System.out.println(log);
        mLogger.debug(log);

    }

    //jsf specail logger
    public static void info(String log) {

        System.out.println(log);
        mLogger.info(log);

    }

    public static void debug(String info, Exception e) {
        debug(info);
        e.printStackTrace();
        mLogger.debug(e);
    }

    /**
     * Routes the message through debug and logs the exception at debug level, the same as the
     * debug overload.
     */
    public static void info(String info, Exception e) {
        debug(info);
        e.printStackTrace();
        mLogger.debug(e);
    }

    public String getRealPath(String path) {
        // Needs a current FacesContext, so it works only during a JSF request; elsewhere
        // getCurrentInstance returns null and this throws NullPointerException.
        ExternalContext ec = FacesContext.getCurrentInstance().
                             getExternalContext();
        ServletContext sc = (ServletContext) ec.getContext();
        return sc.getRealPath(path);
    }

    /**
     * Slots are filled with empty strings, so service parameters that callers leave unset are sent
     * as "" rather than null.
     */
    protected String[] getEmptyArray(int size) {
        String[] ary = new String[size];
        for (int i = 0; i < size; i++) {
            ary[i] = "";
        }
        return ary;

    }

    protected String[][] getEmptyArray(int row, int col) {
        String[][] ary = new String[row][col];
        for (int i = 0; i < row; i++) {

            for (int j = 0; j < col; j++) {
                ary[i][j] = "";
            }

        }
        return ary;

    }
    /**
     * Sorts the given array in place by comparing column key with String.compareTo, then returns
     * that same array; arrays under 2 rows come back as they are. Comparison is lexicographic, so
     * "10" sorts before "9" in ascending order, and a null cell in the key column throws.
     */
    public static String[][] orderStrs(String[][] arys, int key, boolean asc) {

        if (arys == null || arys.length < 2) {
            return arys;
        }


        int row = arys.length;
        String[] ky = null;

        // Exchange sort: each pass over j leaves the smallest remaining row at position i, or the
        // largest when asc is false, for n(n-1)/2 comparisons in all.
        for (int i = 0; i < row; i++) {
            for (int j = i + 1; j < row; j++) {

                int c = arys[i][key].compareTo(arys[j][key]);
                if (c > 0 && asc) {
                    ky = arys[i];
                    arys[i] = arys[j];
                    arys[j] = ky;
                } else if (c < 0 && !asc) {
                    ky = arys[i];
                    arys[i] = arys[j];
                    arys[j] = ky;
                }
            }
        }
        return arys;
    }

}
