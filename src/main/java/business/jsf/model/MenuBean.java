/*
 * Builds the HTML of a two-level menu bar for a JSF page, and loads one menu function's details
 * from a service. getPrepare reads the local-mode flag, fetches the top-level entries under a
 * fixed root ID and passes them to buildHTMLOut. buildHTMLOut writes one link per entry; for an
 * entry without a URL it fetches that entry's children and writes a hidden div through
 * buildDivMenu. getMenu sends every fetched list through filterByRight, which applies checkRight
 * only in local mode, so bLocal must be set before any fetch. The finished markup is stored in
 * menuOut and is readable through getMenuOut once getPrepare has run.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.systemmenu.MenuManager;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.pub.util.TestDataStat;
import business.sys.OperDealEnv;
import business.sys.te.MenuFunction;
import business.sys.te.MenuFunctionItem;

import java.util.Vector;

public class MenuBean extends SysBaseBean {
    private static SimpleLogger mLogger = SimpleLogger.getLogger(MenuBean.class);
    /**
     * Root parent ID; getMenu also uses it in place of a null parent.
     */
    private static String TOP_P_MENU_ID = "10000000";
    private StringBuffer subMenuList;//子菜单列表
    private StringBuffer menuList;	   //菜单列表
    private String parentMenuId = TOP_P_MENU_ID;
    /**
     * Top-level rows as returned by getMenu, read by index: [0] menu ID, [2] display name, [4]
     * URL, [5] target frame, and in local mode [10] the right ID passed to checkRight.
     */
    private String[][] aaMenu;
    /**
     * Chooses the menu source in getMenu and whether filterByRight checks rights; getPrepare
     * refreshes it on every call.
     */
    private boolean bLocal = false;//是否本地菜单模式

    private String menuOut;
    /**
     * Stays null until getPrepare has run at least once.
     */
    public String getMenuOut() {
		return menuOut;
	}

    /**
     * 生成菜单栏HTML代码，结果通过getMenuOut获取
     * @return 空字符串
     */
    public String getPrepare(){
    	TestDataStat testDataStat = new TestDataStat("MenuBarBean.menuOut");
    	testDataStat.start();
    	// Must come before getMenu, because both getMenu and filterByRight read bLocal.
    	bLocal = CcmsUtil.isLocalMode();
    	aaMenu = getMenu(null, null, parentMenuId);
    	mLogger.debug("===VertifyCode="+CcmsUtil.getVertifyCode());
        this.buildHTMLOut(aaMenu);
        testDataStat.end(0);
        return "";

    }

	/**
     * 得到系统菜单
	 * @param appId		应用ID
	 * @param menuType		菜单类型
	 * @param parentId		父菜单ID，为null时认为是顶层菜单
	 * @return 子菜单列表，未找到或出错时为null
	 */
	private String[][] getMenu(String appId, String menuType, String parentId) {
		String[][] menus = null;
		try {
			Vector v;
			if (null == parentId)
				parentId = TOP_P_MENU_ID;

			// Local mode reads from base.systemmenu.MenuManager by app, type and parent; otherwise
			// business.jsf.pub.MenuManager is asked by parent only.
			if (bLocal)
				v = MenuManager.getManagerMenuItem(appId, menuType, parentId);
			else
				v = business.jsf.pub.MenuManager.getRootMenuItem(parentId);

			// A null or empty list leaves menus null, so the caller sees the same result as a
			// failure.
			if (v == null || v.size() == 0) {
				mLogger.warn("Can't find the sub menu under the parent menu ["
						+ parentId + "].");
			} else {
				//如果是本地菜单模式，需要按操作员权限进行过滤
				menus = filterByRight(v);
				// The dump is built only at debug level, one line per row with each column index
				// and value.
				if (mLogger.isDebugLevel() && menus != null) {
					StringBuffer oneMenu = new StringBuffer();
					for(int i = 0; i < menus.length; i++) {
						oneMenu.append("No.").append(i).append(": ");
						for (int j = 0; j < menus[i].length; j++)
							oneMenu.append("[").append(j).append("] ").append(menus[i][j]).append(" | ");
						oneMenu.append("\r\n");
					}
					mLogger.debug(oneMenu.toString());
				}
			}
		} catch (Exception e) {
			// The exception is only logged; menus stays null and the caller treats this as having
			// no entries.
			mLogger.error("Get System Menu Exception.", e);
		}
		return menus;
	}
	/**
	 * 根据第一级菜单生成菜单HTML代码
	 * @param menu	第一级菜单
	 */
	private void buildHTMLOut(String[][] menu)
	{
		// Both buffers are recreated on each call, so repeated getPrepare calls do not pile up old
		// markup.
		menuList = new StringBuffer();
		subMenuList = new StringBuffer();

		// Only logged; the home and logout links below are still written, so an empty menu still
		// yields a usable bar.
		if (null == menu || menu.length == 0) {
			mLogger.info("The first level System menu is null.");
		}

		//根据第一级菜单生成菜单HTML代码
		mLogger.debug("begin generating the menu bar....");

		//add the home link first
		menuList.append("<font color=\"#FFFFFF\">\r\n");
		menuList.append(
			"<a href='ccmsIndex.jsf' target='ccms_operate_iframe' onclick=\"selectMenu(this,'0','首页');return false;\">首页</a>")
			.append("<img src=\"images/menu_line.gif\" hspace=\"10\" align=\"absbottom\">\r\n");
		if (menu != null && menu.length > 0) {

			// Counts only entries that get a drop-down, so divs are named menu1, menu2, … with no
			// gaps for link entries.
			int menuLevel = 1;//子菜单DIV序号

			String divId = "#"; //子菜单DIV ID
			String[][] aaRecord = null;//上级菜单的全部子菜单
			String hrefUrl = "";//每个子菜单的超级链接


			for (int i = 0; i < menu.length; i++) {
				//生成每个菜单
				menuList.append("<a ");
				//如果一级菜单有超级链接，则不再生成下级菜单
				if (menu[i][4] != null && menu[i][4].trim().length() > 0) {
					hrefUrl = menu[i][4].trim();
					menuList.append(" href='");
					String finalUrl = "";
					// Picks the separator: "list.jsf" gives "list.jsf?menuid=20&menuname=…", while
					// "list.jsf?a=1" gives "list.jsf?a=1&menuid=20&menuname=…".
					if (hrefUrl.indexOf("?") >= 1)
						finalUrl = hrefUrl + "&menuid=" + menu[i][0] + "&menuname=" + java.net.URLEncoder.encode(menu[i][2].trim());
					else
						finalUrl = hrefUrl + "?menuid=" + menu[i][0] + "&menuname=" + java.net.URLEncoder.encode(menu[i][2].trim());
					menuList.append(finalUrl).append("' ");
					// Without a target the anchor is a plain href; with one, the click goes
					// through selectMenu and returns false.
					if (menu[i][5] != null && menu[i][5].trim().length() > 0) {
						menuList.append(" target='").append(menu[i][5]).append("'");
						menuList.append(" onclick=\"selectMenu(this,'").append(menu[i][0]).append("','").append(menu[i][2].trim()).append("');return false;\"");
					}
				} else {
					// Second-level fetch for this entry; if nothing comes back, the anchor is
					// written with no href and no mouse handler.
					aaRecord = getMenu(null, null,menu[i][0]);
					if (aaRecord != null && aaRecord.length > 0) {
						divId = "menu" + menuLevel;
						menuLevel++;
						menuList.append(" style=\"cursor:hand\" onMouseOver=\"expandMenu(null,'").append(
								divId).append("',getPos(this,'Left'),getPos(this,'Top')+this.offsetHeight);\"");
						// The div goes into subMenuList rather than menuList, so all drop-downs
						// follow the bar in the final output.
						buildDivMenu(menu[i][0], divId, subMenuList, aaRecord);
						aaRecord = null;
					}
				}
				menuList.append(">").append(menu[i][2]).append("</a>");
				menuList.append("<img src=\"images/menu_line.gif\" hspace=\"10\" align=\"absbottom\">\r\n");
			}
		}
		// The logout link is always last, whether or not any entries were found.
		menuList.append("<a href='#' onclick=\"javascript:logout();return false;\">退出</a>\r\n");
		menuList.append("</font>\r\n");

		//组合成最终的String串
		menuOut = menuList.append(subMenuList.toString()).toString();
	}

	/**
	 * 组装一个菜单所对应的子菜单HTML代码
	 * @param menuId 菜单ID
	 * @param divId 对应于菜单的DIV ID
	 * @param output 用于组装HTML代码的StringBuffer
	 * @param aaRecord 子菜单列表
	 */
	private void buildDivMenu(String menuId, String divId, StringBuffer output, String [][] aaRecord) {
		try {
			output.append("<div id='").append(divId).append(
					"' class=\"menu\">\r\n");
			// Counts the header spacer row, one row per item and the footer spacer row; three
			// items give a rowspan of 5.
			int viewRows = 2;
			if (null != aaRecord && aaRecord.length > 0 )
				viewRows = viewRows + aaRecord.length;
			output.append("<table width=\"130\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#3558AA\" ")
				.append("  onMouseOut=\"parent.hideMe();\" onMouseOver=\"parent.expandMenu('").append(divId).append("');\">")
				.append("\r\n  <tr>")
				.append("\r\n    <td valign=\"top\" bgcolor=\"#F4F8FF\"  style=\"{font-size: 12px;}\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">")
				.append("\r\n        <tr> ")
				.append("\r\n          <td width=\"18\" rowspan=\"").append(viewRows).append("\" bgcolor=\"#9EB1DF\" style=\"{font-size: 12px;}\"> </td>")
				.append("\r\n          <td width=\"10\" rowspan=\"").append(viewRows).append("\" style=\"{font-size: 12px;}\"> </td>")
				.append("\r\n          <td height=\"6\" style=\"{font-size: 12px;}\"></td>")
				.append("\r\n        </tr>");
			//生成每个子菜单项，并加上超级链接
			String hrefUrl;
			String finalUrl;
			if (null != aaRecord && aaRecord.length > 0 ) {
				hrefUrl= "#";
				for (int i = 0; i < aaRecord.length; i++) {
					// Reset for each row, so an item without a URL keeps "#" and gets an anchor
					// with no href instead of the previous item's link.
					finalUrl = "#";
					if (aaRecord[i][4] != null && aaRecord[i][4].trim().length() > 0) {
						hrefUrl = aaRecord[i][4].trim();
						if (hrefUrl.indexOf("?") >= 1)
							finalUrl = hrefUrl + "&menuid=" + aaRecord[i][0] + "&menuname=" + java.net.URLEncoder.encode(aaRecord[i][2].trim());
						else
							finalUrl = hrefUrl + "?menuid=" + aaRecord[i][0] + "&menuname=" + java.net.URLEncoder.encode(aaRecord[i][2].trim());
					}

					output.append("\r\n        <tr><td height=\"18\" onMouseOver='parent.menuItemOver(this);' style=\"{font-size: 12px;line-height: 20px;}\">");
					output.append("<a");
					if(!finalUrl.equals("#")){

						output.append(" href='").append(finalUrl).append("' ");
						if (aaRecord[i][5] != null && aaRecord[i][5].trim().length() > 0) {
							output.append(" target='").append(aaRecord[i][5]).append("'");
							output.append(" onclick=\"parent.selectMenu(this,'").append(aaRecord[i][0]).append("','").append(aaRecord[i][2].trim()).append("');return false;\"");
						}
					}
					output.append("  style=\"{ color:#000000; text-decoration: none; cursor:hand;}\" ondragstart=\"return false;\" ondrag=\"return false;\" ondragend=\"return false;\">")
					.append(aaRecord[i][2]).append("</a>");
					output.append("</td></tr>\r\n");
				}
			}
			output.append("        <tr>")
				.append("\r\n          <td height=\"6\" style=\"{font-size: 12px;}\"> </td>")
				.append("\r\n        </tr>")
				.append("\r\n      </table></td>")
				.append("\r\n  </tr>")
				.append("\r\n</table>");
			output.append("\r\n</div>\r\n");
		} catch (Exception ex) {
			mLogger.warn("Build DIV Menu exception", ex);
		}
	}
	/**
	 * 检查操作员是否有权限访问该菜单
	 * @param appId	权限ID，为空时不做检查
	 * @param menuName	菜单名称
	 * @return true: 表示有权访问此菜单；false: 表示无权访问此菜单
	 */
	private boolean checkRight(String appId, String menuName) {
		try {
			if (mLogger.isDebugLevel())
				mLogger.debug("check right [" + appId + "] for menu ["
						+ menuName + "]");
			// A blank or null right ID means the menu is open to everyone.
			if (appId == null || appId.trim().length() == 0)
				return true;

			if (CcmsUtil.hasMenuFunc(appId, true))
				return true;
			if (mLogger.isWarnLevel())
				mLogger.warn("the operator don't have the right["
						+ appId + "] for menu[" + menuName + "]");
			return false;
		} catch (Exception e) {
			// Any failure in the check counts as no right, so the entry is dropped.
			mLogger.error("check right [" + appId
					+ "] for menu tree item Exception", e);
		}
		return false;
	}
	/**
	 * 对已经得到的菜单按操作员权限再进行过滤
	 * @param menu	待过滤菜单
	 * @return 过滤后的菜单
	 */
	private String [][] filterByRight(Vector menu) {
		try {
			if (null == menu || menu.size() == 0) {
				mLogger.warn("待过滤的菜单列表为空.");
				return null;
			}

			String [][] filteredMenu = null;

			//如果是非本地菜单模式，对菜单无需进行过滤。
			if (!this.bLocal) {
				mLogger.debug("非本地菜单模式，无需根据权限过滤");
				String [][] aaRet = new String [menu.size()][];
				for (int i = 0; i < menu.size(); i++)
					aaRet[i] = (String [])menu.get(i);
				return aaRet;
			}

			Vector filterMenus = new Vector();
			Object filterMenu = null;
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < menu.size(); i++) {
				filterMenu = menu.get(i);
				// Null rows are skipped and do not reach the result array.
				if (null == filterMenu)
					continue;
				if (mLogger.isDebugLevel()) {

					String [] aaTemp = (String [])filterMenu;
					for (int j = 0; j < aaTemp.length; j++)
						sb.append(aaTemp[j]).append("|");
					sb.append("\r\n");
				}
				// Column 10 holds the right ID and column 2 the name, which is used only in log
				// messages.
				if (checkRight(((String [])filterMenu)[10], ((String [])filterMenu)[2])) {
					filterMenus.add(filterMenu);
				}
			}

			mLogger.debug(sb.toString());
			// If every row is filtered out, null is returned instead of an empty array.
			if (filterMenus.size() > 0) {
				filteredMenu = new String[filterMenus.size()][];
				for (int i = 0; i < filterMenus.size(); i++)
					filteredMenu[i] = (String[]) filterMenus.get(i);
			}
			return filteredMenu;
		} catch (Exception e) {
			mLogger.error("根据Function Id对前两级菜单进行权限过滤异常。", e);
		}
		return null;
	}

	public boolean queryMenuInfo(String op_key,String appid,String function_id,
			MenuFunction _menufunc, MenuFunctionItem _menuitem,OperDealEnv env)
    {
		String para[] = new String[2];
		para[0] = op_key;
		para[1] = function_id;
		// The service receives the operator key first and the function ID second.
		Result result = callService("","SM_crm_queryMenuInfo",env,para);
		// False is returned only when the call fails; finding no records still returns true.
		if ( result == null || result.aChildResult == null || result.result_code != 0) {
			return false;
		}
		// Only the first row of the first child result is used for the single item.
		String[][] aaRecord = result.aChildResult[0].aaRecord;
		if ( aaRecord != null && aaRecord.length > 0 && _menuitem != null)	{
			//解析明细
			_menuitem.setId( aaRecord[0][0] );
			_menuitem.setFuncName( aaRecord[0][1] );
			_menuitem.setShortCut( aaRecord[0][2] );
			_menuitem.setServiceName( aaRecord[0][3] );
			_menuitem.setHint( aaRecord[0][4] );
			_menuitem.setDllPath( aaRecord[0][5] );
			_menuitem.setMenuType( aaRecord[0][6] );
			// Columns 7 and 8 are read only when the row is longer than seven; column 9 only when
			// it is longer than nine.
			if ( aaRecord[0].length > 7 )
			{
				_menuitem.setSuperId( aaRecord[0][7] );
				_menuitem.setBizparam( aaRecord[0][8] );
			}
			if ( aaRecord[0].length > 9 )
			{
				_menuitem.setPortalfunid( aaRecord[0][9] );
			}
		}
		if ( result.aChildResult.length > 1 )
		{
			aaRecord = null;
			if ( result.aChildResult[1].aChildResult != null )
			{
				// The list of items comes from the first grandchild of the second child result.
				aaRecord = result.aChildResult[1].aChildResult[0].aaRecord;
				if ( aaRecord != null && aaRecord.length > 0 && _menufunc != null)	{
					//解析明细
					MenuFunctionItem [] menuitems = new MenuFunctionItem[aaRecord.length];
					for ( int i=0; i<aaRecord.length; i++ )
					{
						menuitems[i] = new MenuFunctionItem();
						menuitems[i].setId( aaRecord[i][0] );
						menuitems[i].setFuncName( aaRecord[i][1] );
						menuitems[i].setShortCut( aaRecord[i][2] );
						menuitems[i].setServiceName( aaRecord[i][3] );
						menuitems[i].setHint( aaRecord[i][4] );
						menuitems[i].setDllPath( aaRecord[i][5] );
						menuitems[i].setMenuType( aaRecord[i][6] );
						if ( aaRecord[i].length > 7 )
						{
							menuitems[i].setSuperId( aaRecord[i][7] );
							menuitems[i].setBizparam( aaRecord[i][8] );
						}
						if ( aaRecord[i].length > 9 )
						{
							menuitems[i].setPortalfunid( aaRecord[i][9] );
						}
					}
					// The array holds one item per row, in service order, and replaces the item
					// list on _menufunc.
					_menufunc.setItems(menuitems);
				}
			}
		}
		return true;
	}

}
