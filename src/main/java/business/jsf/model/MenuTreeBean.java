/*
 * Backing bean for a JSF page that builds the system menu tree, renders the operator's personal
 * and related menus as HTML fragments, and adds or updates personal menu entries through remote
 * service calls. getPrepare reads the tree root from OperLoginBean, sets the local-mode flag, and
 * walks the menu depth-first through getMenuTreeItems and getMenuItem into the eight-column rows
 * of treeItems. getMyMenu and getRelaMenu read menu functions from CcmsUtil and build markup,
 * escaping each value before it is appended. addMyfavMenu and delMyfavMenu pack bound form fields
 * into a Head and Body and call ServiceAgent. They store the result code and detail in callResult
 * and, on success, change the menu function held by OperLoginBean so later renders show the
 * change.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.service_agent.ServiceAgent;
import base.systemmenu.MenuManager;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.jsf.pub.Util;
import business.pub.util.TestDataStat;
import business.sys.OperDealEnv;
import business.sys.te.MenuFunction;
import business.sys.te.MenuFunctionItem;

import java.util.Vector;

import javax.faces.event.ActionEvent;

/**
 * @description 菜单树功能
 */
public class MenuTreeBean {

    private static SimpleLogger mLogger = SimpleLogger.getLogger(MenuTreeBean.class);

    //是否单机模式
    private boolean bLocal = false;

    private String parentMenuId;
    private String parentMenuName;
    /**
     * Rows of eight columns filled by getMenuTreeItems; null when the root is rejected or no items
     * are found.
     */
    private String[][] treeItems;

    /**
     * Values posted by the add form; addMyfavMenu reads every one of these except addExpire_Time.
     */
    private String addSysfuncID ;
    private String addMenuName ;
    private String addExpire_Time ;
    private String addSequenceID ;
    private String addMenuLink ;

    /**
     * Identify the entry that delMyfavMenu marks with flag "2"; delSysfuncID is matched against
     * item ids.
     */
    private String delSysfuncID ;
    private String delSequenceID ;

    /**
     * Colon-separated lists that delMyfavMenu splits into the arrays below; each list must be
     * non-null or split throws.
     */
    private String modifySysfuncID;
    private String modifySequenceID;

    private String[] modifySysfuncIDs;
    private String[] modifySequenceIDs;

    /**
     * One row holding the last service call's result code as text and its detail message.
     */
    private String[][] callResult;

    private String url;

    /**
     * Colon-separated lists paired by index with orgMenuName; delMyfavMenu sends them as rows with
     * flag "3" after the modified rows.
     */
    private String orgSequenceID;
    private String orgSysfuncID;
    private String [] orgSysfuncIDs;
    private String [] orgSequenceIDs;

    private String modifyMenuName;
    private String orgMenuName;

    private String [] modifyMenuNames;
    private String [] orgMenuNames;

    public String getParentMenuName(){ return parentMenuName;}
    public void setParentMenuId(String parentMenuId){ this.parentMenuId = parentMenuId;}
    public void setParentMenuName(String parentMenuName){ this.parentMenuName = parentMenuName;}
    public void setTreeItems(String[][] treeItems){ this.treeItems = treeItems;}

    public void setAddSysfuncID(String addSysfuncID){ this.addSysfuncID = addSysfuncID;}
    public void setAddMenuName (String addMenuName){ this.addMenuName = addMenuName;}
    public void setAddExpire_Time(String addExpire_Time){ this.addExpire_Time = addExpire_Time;}
    public void setAddSequenceID(String addSequenceID){ this.addSequenceID = addSequenceID ;}
    public void setAddMenuLink(String addMenuLink){ this.addMenuLink = addMenuLink ;}

    public void setDelSysfuncID(String delSysfuncID){ this.delSysfuncID = delSysfuncID ;}
    public void setDelSequenceID(String delSequenceID){ this.delSequenceID = delSequenceID ;}

    public void setModifySysfuncID(String modifySysfuncID){ this.modifySysfuncID = modifySysfuncID; }
    public void setModifySequenceID(String modifySequenceID){ this.modifySequenceID = modifySequenceID; }

    public void setCallResult(String[][] callResult) { this.callResult = callResult;}

    public void setUrl(String url) { this.url = url; }

    public void setOrgSequenceID(String orgSequenceID) { this.orgSequenceID = orgSequenceID; }
    public void setOrgSysfuncID(String orgSysfuncID) { this.orgSysfuncID = orgSysfuncID; }

    public void setModifyMenuName(String modifyMenuName) { this.modifyMenuName = modifyMenuName; }
    public void setOrgMenuName(String orgMenuName) { this.orgMenuName = orgMenuName; }

    public String getParentMenuId(){ return parentMenuId;}
    public String[][] getTreeItems(){ return treeItems;}

    public String getAddSysfuncID(){ return addSysfuncID;}
    public String getAddMenuName(){ return addMenuName;}
    public String getAddExpire_Time(){ return addExpire_Time ;}
    public String getAddSequenceID(){ return addSequenceID ;}
    public String getAddMenuLink(){ return addMenuLink ;}

    public String getDelSysfuncID(){ return delSysfuncID ;}
    public String getDelSequenceID(){ return delSequenceID ;}

    public String getModifySysfuncID() { return modifySysfuncID; }
    public String getModifySequenceID() { return modifySequenceID; }

    public String[][] getCallResult() { return callResult;}

    public String getUrl() { return url; }

    public String getOrgSequenceID() { return orgSequenceID; }
    public String getOrgSysfuncID() { return orgSysfuncID; }

    public String getModifyMenuName() { return modifyMenuName; }
    public String getOrgMenuName() { return orgMenuName; }

    public String[][] getPopupItems(){
        // One popup entry: label, the javascript action, and an empty third column.
        String[][] popupItems = {{"加入我的菜单", "javascript:popupAction(popupNode);", ""}};
        return popupItems;
    }

    /**
     * A menuname parameter that is missing, blank or the literal text "null" falls back to the
     * default tree title.
     */
    public MenuTreeBean() {
        mLogger.debug("Create MenuTreeBean ");
        parentMenuName = Util.getRequestParameter("menuname");
        if(parentMenuName == null || parentMenuName.trim().length() == 0 || parentMenuName.equals("null"))
            parentMenuName = "系统菜单";
    }

    /**
     * Called as a page property for its side effects; returns an empty string so nothing is
     * rendered where it is used.
     */
    public String getPrepare() {
        mLogger.debug("MenuTreeBean.getPrepare()......");
        TestDataStat stat = new TestDataStat("MenuTreeBean.prepare");
        stat.start();
        
        // The returned value is discarded; the expression is only evaluated before treeRoot is
        // read.
        Util.getBindingValue("#{OperLoginBean.funcMenuByRoot}");
        parentMenuId = (String)Util.getBindingValue("#{OperLoginBean.treeRoot}");

        // A blank or "null" root becomes "-1", which getMenuTreeItems rejects, so treeItems ends
        // up null.
        if(parentMenuId == null || parentMenuId.trim().length() == 0 || parentMenuId.equals("null"))
            parentMenuId = "-1";
        mLogger.debug("parentMenuId=" + parentMenuId);
        parentMenuName = Util.getRequestParameter("menuname");
        if(parentMenuName == null || parentMenuName.trim().length() == 0 || parentMenuName.equals("null"))
            parentMenuName = "系统菜单";
        // Must be set before getMenuTreeItems, because getMenuItem picks its data source and its
        // filtering from bLocal.
        bLocal = CcmsUtil.isLocalMode();
        treeItems=getMenuTreeItems(parentMenuId);

        stat.end(0);
        return "";
    }

    /**
     * Flattens the subtree under rootId into output rows. Column mapping from each source row: 0
     * to 0, 2 to 1, 1 to 2, 4 to 3; column 4 is "true" when source column 3 equals "floder"
     * ignoring case; 5 and 6 stay null; 7 is source column 5. Returns null for an empty result.
     */
    private String[][] getMenuTreeItems(String rootId) {
        if(rootId == null || rootId.equals("-1")) {
            mLogger.error("The Root Node can't be null or '-1'");
            return null;
        }
        Vector vMenu = new Vector();
        // Rows arrive in depth-first pre-order, so every folder row comes before the rows of its
        // children.
        vMenu = getMenuItem(rootId, vMenu);
        String[][] aaMenu = null;
        if( vMenu != null && vMenu.size() > 0 )
        {
            aaMenu = new String[vMenu.size()][8];
            String[] aLine = null;
            for(int i=0; i<vMenu.size(); i++)
            {
                aLine = (String[])vMenu.get(i);
                aaMenu[i][0] = aLine[0];
                aaMenu[i][1] = aLine[2];
                aaMenu[i][2] = aLine[1];
                aaMenu[i][3] = aLine[4];
                if(aLine[3] != null && aLine[3].equalsIgnoreCase("floder"))
                    aaMenu[i][4] = "true";
                else
                    aaMenu[i][4] = "false";
                aaMenu[i][5] = null;
                aaMenu[i][6] = null;

                aaMenu[i][7] = aLine[5];
                // Default target when there is a link but no target. Example: source 4 = "a.jsp",
                // source 5 = "" gives "ccms_operate_iframe"; a blank source 4 keeps source 5 as
                // is, even null.
                if(aLine[4]!=null && aLine[4].trim().length()>0 && (aLine[5] == null || aLine[5].trim().length()==0))
                    aaMenu[i][7] = "ccms_operate_iframe";
            }
        }

        return aaMenu;
    }

    /**
     * Appends the children of parentId to vMenu and recurses into each folder child, then returns
     * the same vector. A null vMenu is replaced by a new one, so the first call may pass either.
     */
    private Vector getMenuItem(String parentId, Vector vMenu) {
        if(vMenu == null)
            vMenu = new Vector();
        Vector vTemp = null;

        // Local mode reads from the base MenuManager and filters rows through checkRight;
        // otherwise the business MenuManager is used and every row is kept.
        if(bLocal)
            vTemp = MenuManager.getManagerMenuItem(null, null, parentId);
        else
            vTemp = business.jsf.pub.MenuManager.getFuncMenuItem(parentId);
        String[] aLine = null;
        if(vTemp != null){
            for(int i=0; i<vTemp.size(); i++){
                aLine = (String[])vTemp.get(i);
                // In non-local mode checkRight is never called. A row that fails the check is
                // dropped together with its whole subtree, because recursion only happens after
                // the row is added.
                if(!bLocal || checkRight(aLine[10], aLine[2])){
                    vMenu.add(aLine);
                    if(aLine[3] != null && aLine[3].equalsIgnoreCase("floder"))
                        vMenu = getMenuItem(aLine[0], vMenu);
                }
            }
        }
        return vMenu;
    }

    /**
     * Grants access when the function id is blank, otherwise asks CcmsUtil.hasMenuFunc. Any
     * exception during the check denies the menu item.
     */
    private boolean checkRight(String sFuncId, String sMenuName) {
        try {
            if(mLogger.isDebugLevel())
                mLogger.debug("check right [" + sFuncId + "] for menu [" + sMenuName + "]");
            if (sFuncId == null || sFuncId.trim().length() == 0)
                return true;
            if (CcmsUtil.hasMenuFunc(sFuncId, bLocal) ){
                return true;
            }
            else { // don't have the right
                if(mLogger.isWarnLevel())
                    mLogger.warn("the operator don't have the right[" + sFuncId + "] for menu[" + sMenuName + "]");
                return false;
            }
        }
        catch (Exception ex) {
            mLogger.error("check right [" + sFuncId + "] for menu tree item Exception", ex);
            return false;
        }
    }


    /**
     * Builds one table row per personal menu item: hidden sysFuncID and menuName inputs, an icon,
     * and an anchor. Items without a link path get a bare anchor with no href or handlers. Any
     * exception yields an empty string and ends the timing stat with -1.
     */
    public String getMyMenu()
    {
        TestDataStat stat = new TestDataStat("MenuTreeBean.myMenu");
        stat.start();
        try
        {
            mLogger.debug("begin generating my menu function.");
            StringBuffer sbOut = new StringBuffer("");
            MenuFunction myMenu = CcmsUtil.getMyMenuFunction();
            if(myMenu != null && myMenu.getItems() != null && myMenu.getItems().length > 0)
            {
                String sHref = "";
                String sTarget = "";
                for(int i=0; i<myMenu.getItems().length; i++)
                {
                    // The ln attribute is the 1-based position of the item.
                    sbOut.append("<tr ln=" + (i + 1) + " id=tdt>");
                    sHref = null;
                    
                    sbOut.append("<td><input type=\"hidden\" name=\"sysFuncID\" value=\"")
                    		.append(escapeHtml(myMenu.getItems()[i].getId()))
                    		.append("\">");
                    
                    sbOut.append("<input type=\"hidden\" name=\"menuName\" value=\"")
							.append(escapeHtml(myMenu.getItems()[i].getFuncName()))
							.append("\">");
                    
                    
                    sbOut.append("<img src=\"images/arrow_cir.gif\" hspace=\"6\" vspace=\"7\" align=\"absmiddle\">");

                    sbOut.append("<a");
                    sHref = myMenu.getItems()[i].getDllPath();
                    if(sHref != null && sHref.trim().length() > 0)
                    {
                        // Removes the "[http]" marker before the link is written into href.
                        sHref = procHttpUrl(sHref.trim());
                        sbOut.append(" href='").append(escapeHtml(sHref)).append("' ");
                        sTarget = myMenu.getItems()[i].getServiceName();
                        // Items without a service name open in the operate iframe.
                        if(sTarget == null || sTarget.trim().length() == 0)
                            sTarget = "ccms_operate_iframe";
                        sbOut.append(" target='").append(escapeHtml(sTarget.trim())).append("'");

                        // Values are JS-escaped first and then HTML-escaped, because they sit in a
                        // JS string inside a double-quoted attribute. Example: O'Neil becomes
                        // O\'Neil, then O\&#39;Neil; the browser decodes the attribute back to
                        // O\'Neil before the script runs.
                        sbOut.append(" onclick=\"selectMenu(this,'")
                        		.append(escapeHtml(escapeJs(myMenu.getItems()[i].getId())))
                        		.append("','").append(escapeHtml(escapeJs(myMenu.getItems()[i].getFuncName())))
                        		.append("');return false;\"");
                        
                        sbOut.append("onMouseDown=\"popMenu('")
								.append(escapeHtml(escapeJs(myMenu.getItems()[i].getId())))
								.append("');event.cancelBubble=true;return false\"");
                        
                    }
                    sbOut.append(">").append(escapeHtml(myMenu.getItems()[i].getFuncName())).append("</a></td></tr>");
                    // Each row also emits a script that increments the page's allCount counter.
                    sbOut.append("<script> allCount++;</script>");
                }
            }
            else
                mLogger.debug("My Menu Function is NULL, or the length is zero.");
            stat.end(0);
            return sbOut.toString();
        }
        catch(Exception ex)
        {
            mLogger.error("Generate My Menu HTML output exception.", ex);
            stat.end(-1);
            return "";
        }
    }

    /**
     * Builds anchors for the related menu, with a separator image between items but not after the
     * last, so three items get two separators. With no items the fragment is the text "(无)".
     * Unlike getMyMenu, no timing stat is recorded.
     */
    public String getRelaMenu()
    {
        try
        {
            mLogger.debug("begin generating the rela function.");
            StringBuffer sbOut = new StringBuffer("");
            MenuFunction myMenu = CcmsUtil.getRelaMenuFunction();
            if(myMenu != null && myMenu.getItems() != null && myMenu.getItems().length > 0)
            {
                String sHref = "";
                String sTarget = "";
                for(int i=0; i<myMenu.getItems().length; i++)
                {
                    sbOut.append("<a");
                    sHref = myMenu.getItems()[i].getDllPath();
                    if(sHref != null && sHref.trim().length() > 0)
                    {
                        sHref = procHttpUrl(sHref.trim());
                        sbOut.append(" href='").append(escapeHtml(sHref)).append("' ");
                        sTarget = myMenu.getItems()[i].getServiceName();
                        if(sTarget == null || sTarget.trim().length() == 0)
                            sTarget = "ccms_operate_iframe";
                        sbOut.append(" target='").append(escapeHtml(sTarget.trim())).append("'");

                        sbOut.append(" onclick=\"selectMenu(this,'").append(escapeHtml(escapeJs(myMenu.getItems()[i].getId()))).append("','")
                                .append(escapeHtml(escapeJs(myMenu.getItems()[i].getFuncName()))).append("');return false;\"");
                    }
                    sbOut.append(">").append(escapeHtml(myMenu.getItems()[i].getFuncName())).append("</a>");
                    if(i < (myMenu.getItems().length - 1))
                        sbOut.append("<img src=\"images/broken_line.gif\" hspace=\"8\" align=\"absmiddle\">");
                }
            }
            else
            {
                mLogger.debug("Rela Menu Function is NULL, or the length is zero.");
                sbOut.append("(无)");
            }
            return sbOut.toString();
        }
        catch(Exception ex)
        {
            mLogger.error("Generate Rela Menu HTML output exception.", ex);
            return "";
        }
    }

    /**
     * Replaces the five characters & < > " ' with entities and copies every other character. Null
     * input returns null.
     */
    private static String escapeHtml(String s)
    {
        if(s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for(int i=0; i<s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Backslash-escapes backslash, both quotes, CR and LF, and writes < and > as \x3C and \x3E.
     * Each character is handled once, so backslashes added here are never escaped again.
     */
    private static String escapeJs(String s)
    {
        if(s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for(int i=0; i<s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Strips a leading "[http]" marker, which is six characters long. Example: "[http]abc" gives
     * "abc"; any other value, null included, is returned unchanged.
     */
    public static String procHttpUrl(String sUrl)
    {
        if(sUrl!=null && sUrl.startsWith("[http]"))
            return sUrl.substring(6);
        else
            return sUrl;
    }

    /**
     * Sends one new personal menu record to SM_ceateOperatorFunction. The record holds sysfunc id,
     * name, a fixed expiry value and sequence id. On result code 0 it appends a matching item to
     * OperLoginBean's menu; on failure it only logs, and callResult holds the code either way.
     */
    public void addMyfavMenu(ActionEvent event){
        Head head = null;
        Body body = null;
        int itemLength = 0;
        Result result = null;
        OperDealEnv env = CcmsUtil.getOperDealEnv();
        // The function id is cleared on the shared env before it is copied into the header.
        env.setFunctionId("");
        head = new Head();
        head.setHead(env);
        body = new Body();
        // The first element is the record count; it matches the single attached record, as
        // delMyfavMenu also sends its row count here.
        String[] aData = {"1",env.getOperId(),""};
        body.setBody(aData);
        Body attachBody = new Body();
        String[] aSvcContBody = new String[4];
        aSvcContBody[0] = addSysfuncID;
        aSvcContBody[1] = addMenuName;
        aSvcContBody[2] = "20301230000000";
        aSvcContBody[3] = addSequenceID;
        attachBody.setBody(aSvcContBody);
        body.setAttachBody(attachBody);
        result = ServiceAgent.create().call("SM_ceateOperatorFunction", head, body);
        callResult = new String[1][2];
        callResult[0][0] = String.valueOf(result.result_code);
        callResult[0][1] = result.result_detail;
        if(result.result_code != 0){
            mLogger.error("addMyfavMenu return error: [" + result.result_code + "]" + result.result_detail);
        }
        else{
            OperLoginBean bean = (OperLoginBean)Util.getBindingMbean("OperLoginBean");
            MenuFunction menuFunction = bean.getMyMenuFunc();
            // A missing menu or item array starts from zero items, so the new array has one slot.
            if(menuFunction == null)
                menuFunction = new MenuFunction();
            if(menuFunction.getItems() != null)
                 itemLength = menuFunction.getItems().length;
            // Copies the existing items into an array one longer and puts the new item last.
            // Example: three items give an array of four with the new one at index 3.
            MenuFunctionItem[] items = new MenuFunctionItem[itemLength+1];
            for(int i=0; i<items.length-1; i++){
                items[i] = menuFunction.getItems()[i];
            }
            MenuFunctionItem menuFunctionItem = new MenuFunctionItem();
            menuFunctionItem.setId(addSysfuncID);
            menuFunctionItem.setFuncName(addMenuName);
            menuFunctionItem.setDllPath(addMenuLink);
            menuFunctionItem.setServiceName("ccms_operate_iframe" );
            items[items.length-1] = menuFunctionItem;
            menuFunction.setItems(items);
            bean.setMyMenuFunc(menuFunction);
        }
    }

    /**
     * Sends SM_modifyOperatorFunction a list of five-column records: id, name, fixed expiry value,
     * sequence id, and a flag. Modified rows come first, then original rows, both flagged "3",
     * then the row for delSysfuncID flagged "2". Lists are paired by index after splitting on ":".
     */
    public void delMyfavMenu(ActionEvent event){
        modifySysfuncIDs = modifySysfuncID.split(":");
        modifySequenceIDs = modifySequenceID.split(":");
        modifyMenuNames = modifyMenuName.split(":");
        orgSysfuncIDs = orgSysfuncID.split(":");
        orgSequenceIDs = orgSequenceID.split(":");
        orgMenuNames = orgMenuName.split(":");
        int num = 0;
        String[] delStr = new String[5];
        String[][] attchString;
        // "".split(":") yields a single empty string, so an empty first element means an empty
        // list. Example: modify "a:b" and org "c" give num = 3.
        if(!modifySysfuncIDs[0].equals("") && !orgSysfuncIDs[0].equals("")){
            attchString = new String[orgSysfuncIDs.length + modifySysfuncIDs.length][];
            num = orgSysfuncIDs.length + modifySysfuncIDs.length;
        }
        else if(modifySysfuncIDs[0].equals("") && !orgSysfuncIDs[0].equals("")){
            attchString = new String[orgSysfuncIDs.length][];
            num = orgSysfuncIDs.length;
        }
        else if(!modifySysfuncIDs[0].equals("") && orgSysfuncIDs[0].equals("")){
            attchString = new String[modifySysfuncIDs.length][];
            num = modifySysfuncIDs.length;
        }
        else{
            attchString = null;
            num = 0;
        }

        String[][] modStr;

        if(!modifySysfuncIDs[0].equals("")){
            modStr = new String[modifySysfuncIDs.length][5];
        } else {
            modStr = null;
        }
        String[][] orgStr;
        if(!orgSysfuncIDs[0].equals("")){
            orgStr = new String[orgSysfuncIDs.length][5];
        }else {
            orgStr = null;
        }
        OperLoginBean bean = (OperLoginBean)Util.getBindingMbean("OperLoginBean");
        MenuFunction menuFunction = bean.getMyMenuFunc();
        MenuFunctionItem[] itemsTemp ;
        // Sized for exactly one item matching delSysfuncID; a menu with a single item yields null.
        if(menuFunction.getItems().length != 1){
            itemsTemp = new MenuFunctionItem[menuFunction.getItems().length - 1];
        }else {
            itemsTemp = null;
        }
        int count = 0;
        // Items that do not match are kept in order. A matching item fills delStr, and if several
        // items match, the last one wins.
        for(int i=0;i<menuFunction.getItems().length; i++){
            if(menuFunction.getItems()[i].getId().equals(delSysfuncID)){
                delStr[0] = delSysfuncID;
                delStr[1] = menuFunction.getItems()[i].getFuncName() ;
                delStr[2] = "20301230000000";
                delStr[3] = delSequenceID;
                delStr[4] = "2";
            }else{
                itemsTemp[count] = menuFunction.getItems()[i];
                count = count + 1;
            }
        }
        // The loop condition also checks the empty-list case, so orgStr is never touched when it
        // is null.
        for(int j=0; !orgSysfuncIDs[0].equals("") && j<orgSysfuncIDs.length; j++){
            orgStr[j][0] = orgSysfuncIDs[j];
            orgStr[j][1] = orgMenuNames[j];
            orgStr[j][2] = "20301230000000";
            orgStr[j][3] = orgSequenceIDs[j];
            orgStr[j][4] = "3";
        }
        for(int j=0; !modifySysfuncIDs[0].equals("") && j< modifySysfuncIDs.length; j++){
            modStr[j][0] = modifySysfuncIDs[j];
            modStr[j][1] = modifyMenuNames[j];
            modStr[j][2] = "20301230000000";
            modStr[j][3] = modifySequenceIDs[j];
            modStr[j][4] = "3";
        }
        // m ends at the number of modified rows (0 when there are none), so original rows are
        // placed right after them. Example: two modified rows and one original give
        // attchString[0..1] from modStr and attchString[2] from orgStr[0].
        int m = 0;
        for(m=0; modStr != null && m<modStr.length; m++){
            attchString[m] = modStr[m];
        }
        for(int k = m; orgStr != null && k<(attchString.length); k++){
            attchString[k] = orgStr[k-m];
        }
        // The delete record follows the rows that stay.
        String[][] sendString = new String[num + 1][];
        // Copies num rows into an array one longer; the post-increment then makes num count the
        // delete row too. Example: num 3 gives four rows and a count of 4.
        for(int k = 0; k < num; k++){
            sendString[k] = attchString[k];
        }
        sendString[num++] = delStr;
        attchString = sendString;
        Head head = null;
        Body body = null;
        Result result = null;
        OperDealEnv env = CcmsUtil.getOperDealEnv();
        env.setFunctionId("");
        head = new Head();
        head.setHead(env);
        body = new Body();
        String[] aData = {String.valueOf(num),env.getOperId(),""};
        body.setBody(aData);
        Body attachBody = new Body();
        attachBody.setBody(attchString);
        body.setAttachBody(attachBody);
        result = ServiceAgent.create().call("SM_modifyOperatorFunction", head, body);
        callResult = new String[1][2];
        callResult[0][0] = String.valueOf(result.result_code);
        callResult[0][1] = result.result_detail;
        if(result.result_code != 0){
            mLogger.error("delMyfavMenu return error: [" + result.result_code + "]" + result.result_detail);
        }
        else{
            // The local item list is replaced only on result code 0, so a failed call leaves the
            // shown menu unchanged.
            menuFunction.setItems(itemsTemp);
        }
    }
}
