/*
 * Builds the HTML fragments for a brand's index page from three backend service calls, each sent
 * through ServiceAgent with a Head built from the operator's session environment. getPrepare reads
 * brandId and brandName from the request and fills the activity lists, the news list and the
 * service-entry table in turn. Results are kept as strings in fields and read back through
 * getters, and failures leave text in the showMessage fields instead. getChildNodes and
 * buildServiceHtml read bizServiceArr and parentNodes, so both must be set first. Backend text
 * goes through escapeHtml, and through escapeJs as well where it sits inside an onclick script.
 */
package business.jsf.model;

import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.jsf.pub.Util;
import business.sys.OperDealEnv;
import business.sys.te.BizServiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IndexQueryBean {
	/**
	 * Error text for each call: showMessage1 for activities, showMessage2 for business services
	 * and showMessage3 for news; they hold either a fixed message for a null result or the
	 * service's result_desc.
	 */
	private String showMessage1;
	private String showMessage2;
	private String showMessage3;

	/**
	 * Both default to "", so the getters return empty text when the call fails or finds no
	 * records.
	 */
	private String activityOut = "";
	private String activityOut2 = "";
	private StringBuffer activitySb;
	private StringBuffer activitySb2;

	private String brandNews = "";
	private StringBuffer newsSb;

	/**
	 * Filled by getPrepare and scanned by getChildNodes, which needs it to be non-null.
	 */
	private ArrayList bizServiceArr;
	/**
	 * Maps each item type code to its type name, built from bizServiceArr by getParentNodes.
	 */
	private HashMap parentNodes;
	private String serviceOut = "";
	private StringBuffer serviceSb;

	private String brand_id;
	private String brandName;

	private String homeCity;
	private String homeCounty;
	private String operId;

	/**
	 * Any exception from jbInit is printed and swallowed, so the bean is still created.
	 */
	public IndexQueryBean() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
	}

	/**
	 * Step 0 : 取请求中参数 Step 1 : 取推荐业务 Step 2 : 取品牌最新动态
	 */
	public String getPrepare() {
		// The order matters: buildServiceHtml reads both bizServiceArr and parentNodes, and
		// parentNodes is derived from bizServiceArr. The empty return value is only there so a
		// page expression can trigger this work.
		brand_id = Util.getRequestParameter("brandId");
		brandName = Util.getRequestParameter("brandName");
		doGetActivity(brand_id);
		doGetBrandNews(brand_id);
		bizServiceArr = getBizServiceArr(brand_id);
		parentNodes = getParentNodes(bizServiceArr);
		buildServiceHtml();
		return "";
	}

	// Step 1
	public void doGetActivity(String brandId) {
		Result res = null;
		String service = "RM_QueryBizActivity";

		Result contextResult = null;

		OperDealEnv env = null;
		Head head = null;
		Body body = null;

		env = CcmsUtil.getOperDealEnv();
		// The function id is cleared before the environment is copied into the request head; the
		// body carries brand, home city, home county and operator id in that order.
		env.setFunctionId("");
		head = new Head();
		head.setHead(env);
		body = new Body();
		body.setBody(new String[] { brandId, env.getHomeCityId(),
				env.getHomeCountyId(), env.getOperId() });
		// 调用服务代理
		res = ServiceAgent.create().call(service, head, body);
		if (res == null) {
			showMessage1 = "ServiceAgent.create().call(...) return null";
			return;
		}
		// A non-zero result_code leaves activityOut and activityOut2 at their earlier values.
		if (res.result_code != 0) {
			showMessage1 = res.result_desc;
		} else {
			// Only the first child result is read; an empty record set changes nothing and leaves
			// showMessage1 untouched.
			if (res.aChildResult[0].aaRecord == null
					|| res.aChildResult[0].aaRecord.length <= 0) {
			} else {
				activitySb = new StringBuffer("");
				activitySb.append("<font color=\"#454545\">");
				activitySb2 = new StringBuffer("");
				activitySb2.append("<font color=\"#454545\">");

				// 循环处理查询结果
				contextResult = res.aChildResult[0];
				for (int j = 0; j < contextResult.aaRecord.length; j++) {
					// 取前5条记录
					if (0 <= j && j <= 4) {
						activitySb
						.append(
								"<img src=\"images/arrow_yellow1.gif\" hspace=\"9\" vspace=\"3\" align=\"absmiddle\">")
								.append(
										"<a href=\""
												+ escapeHtml(contextResult.aaRecord[j][2]))
										.append(
												"\" onMouseOver=\"javascript:activities.stop()\" onMouseOut=\"javascript:activities.start()\"")
										.append(
												">"
														+ escapeHtml(contextResult.aaRecord[j][0])
														+ "</a>");
						if (j != 4)
							activitySb.append("<br>");
						// 取后5条记录
					} else if (5 <= j && j <= 9) {
						activitySb2
								.append("<img src=\"images/arrow_yellow1.gif\" hspace=\"9\" vspace=\"3\" align=\"absmiddle\">");
						activitySb2.append("<a href=\""
								+ escapeHtml(contextResult.aaRecord[j][2]) + "\">"
								+ escapeHtml(contextResult.aaRecord[j][0]) + "</a>");
						if (j != 9)
							activitySb2.append("<br>");
					}
					// Stops after the tenth record, so any records past index 9 are ignored.
					if (j == 9)
						break;
				}

				activitySb.append("</font>");
				activitySb2.append("</font>");

				activityOut = activitySb.toString();
				activityOut2 = activitySb2.toString();

				showMessage1 = "";
			}
		}
	}

	public void doGetBrandNews(String brandId) {
		Result res = null;
		String service = "RM_QueryBrandNews";

		Result contextResult = null;

		OperDealEnv env = null;
		Head head = null;
		Body body = null;

		env = CcmsUtil.getOperDealEnv();
		env.setFunctionId("");
		head = new Head();
		head.setHead(env);
		body = new Body();
		body.setBody(new String[] { brandId, env.getHomeCityId(),
				env.getHomeCountyId(), env.getOperId() });
		// 调用服务代理
		res = ServiceAgent.create().call(service, head, body);
		if (res == null) {
			showMessage3 = "ServiceAgent.create().call(...) return null";
			return;
		}
		if (res.result_code != 0) {
			showMessage3 = res.result_desc;
		} else {
			// As with activities, a failing code or an empty record set keeps the previous
			// brandNews.
			if (res.aChildResult[0].aaRecord == null
					|| res.aChildResult[0].aaRecord.length <= 0) {
			} else {
				newsSb = new StringBuffer("");
				// 循环处理查询结果
				contextResult = res.aChildResult[0];
				// Each entry shows column 0 as the link text, column 2 as the target and column 4
				// in grey parentheses after it. The break at j == 3 runs before the <br>, so only
				// the fourth entry lacks a trailing break; with 2 records both end in <br>.
				for (int j = 0; j < contextResult.aaRecord.length; j++) {
					// 只取前4条记录
					newsSb
							.append("<img src=\"images/arrow_ico.gif\" hspace=\"10\" vspace=\"6\" align=\"absmiddle\">");
					newsSb
							.append(
									"<a href=\""
											+ escapeHtml(contextResult.aaRecord[j][2]))
							.append(
									"\" onMouseOver=\"javascript:brandNews.stop()\" onMouseOut=\"javascript:brandNews.start()\"")
							.append(
									">" + escapeHtml(contextResult.aaRecord[j][0])
											+ "</a>");
					newsSb.append("&nbsp;&nbsp;<font color=\"#999999\">(");
					newsSb.append(escapeHtml(contextResult.aaRecord[j][4]));
					newsSb.append(")</font>");

					if (j == 3)
						break;
					if (j != 3)
						newsSb.append("<br>");

				}

				brandNews = newsSb.toString();
				showMessage3 = "";
			}
		}
	}

	public ArrayList getBizServiceArr(String brandId) {
		Result res = null;
		String service = "BSSP_GetSysfuncRelation";

		OperDealEnv env = null;
		Head head = null;
		Body body = null;

		env = CcmsUtil.getOperDealEnv();
		env.setFunctionId("");
		head = new Head();
		head.setHead(env);
		body = new Body();
		// The service reads these values by position, so their order must stay as it is.
		body
				.setBody(new String[] {
						// 操作员验证码
						env.getVerifyCode(),
						// 系统功能标识
						"",
						// 分级标识
						"2", "", brandId });
		// 调用服务代理
		res = ServiceAgent.create().call(service, head, body);
		// An empty list on failure gives getParentNodes an empty map, and buildServiceHtml then
		// outputs an empty table body.
		if (res == null) {
			showMessage2 = "ServiceAgent.create().call(...) return null";
			return new ArrayList();
		}
		if (res.result_code != 0) {
			showMessage2 = res.result_desc;
			return new ArrayList();
		} else {
			ArrayList serviceArr = new ArrayList();

			// The records sit one level deeper here than for the other two services; if any step
			// of the chain is null the list stays empty. Columns used: 0 id, 1 name, 5 URL, 9 type
			// code, 10 type name.
			if (res.aChildResult != null && res.aChildResult[0] != null
					&& res.aChildResult[0].aChildResult != null
					&& res.aChildResult[0].aChildResult[0] != null) {
				Result aDsRoot = res.aChildResult[0].aChildResult[0];
				for (int m = 0; aDsRoot.aaRecord != null
						&& m < aDsRoot.aaRecord.length; m++) {
					BizServiceItem item = new BizServiceItem();
					item.setItemId(aDsRoot.aaRecord[m][0]);
					item.setItemName(aDsRoot.aaRecord[m][1]);
					item.setItemUrl(procHttpUrl(aDsRoot.aaRecord[m][5]));
					item.setType(aDsRoot.aaRecord[m][9]);
					item.setTypeName(aDsRoot.aaRecord[m][10]);
					serviceArr.add(item);
				}
			}
			return serviceArr;
		}
	}

	public HashMap getParentNodes(ArrayList bizArr) {
		// 将业务分类名称和编码拎出来放入map，以便排重
		// Iterating a HashMap gives no defined order, so the order of category groups in the table
		// can vary between calls.
		HashMap map = new HashMap();
		// The first type name seen for a type code is the one kept.
		for (int i = 0; i < bizArr.size(); i++) {
			BizServiceItem item = (BizServiceItem) bizArr.get(i);
			if (!map.containsKey(item.getType())) {
				map.put(item.getType(), item.getTypeName());
			}
		}
		return map;
	}

	public ArrayList getChildNodes(String parentsType) {
		ArrayList childNodesList = new ArrayList();
		// Keeps the order of bizServiceArr, so items appear in the table in the order the service
		// returned them.
		for (int i = 0; i < bizServiceArr.size(); i++) {
			BizServiceItem item = (BizServiceItem) bizServiceArr.get(i);
			if (item.getType().equals(parentsType)) {
				childNodesList.add(item);
			}
		}

		return childNodesList;
	}

	/**
	 * Each type becomes a block of table rows, with a header cell spanning the block on the left
	 * and four item cells per row.
	 */
	public void buildServiceHtml() {
		serviceSb = new StringBuffer("");
		Iterator it = parentNodes.keySet().iterator();
		while (it.hasNext()) {
			String parentsType = (String) it.next();
			String parentsName = (String) parentNodes.get(parentsType);

			ArrayList arr = getChildNodes(parentsType);
			int line = 0;
			// The row count is the item count divided by 4, rounded up: 9 items give 9/4 + 1 = 3
			// rows, and 8 items give 2.
			if (arr.size() % 4 == 0) {
				line = arr.size() / 4;
			} else {
				line = arr.size() / 4 + 1;
			}

			// A type with no items still gets one row holding its name and four blank cells.
			if (line == 0) {
				serviceSb.append("<tr class=\"table-td\">");
				serviceSb
						.append("<td width=\"15%\" bgcolor=\"#E7F1FE\"><div align=\"right\"><font color=\"#990000\">");
				serviceSb.append(escapeHtml(parentsName));
				serviceSb.append("</font></div></td>");
				for (int j = 0; j < 4; j++) {
					serviceSb
							.append("<td height=\"24\" bgcolor=\"#F8FBFF\">");
					serviceSb.append("&nbsp;");
					serviceSb.append("</td>");
				}
				serviceSb.append("</tr>");
				continue;
			}

			serviceSb.append("<tr class=\"table-td\">");
			// The rowspan lets this header cell cover the later rows of the block, which therefore
			// start directly with item cells.
			serviceSb.append("<td width=\"15%\" rowspan=\"" + line + "\" ");
			serviceSb
					.append("bgcolor=\"#E7F1FE\"><div align=\"right\"><font color=\"#990000\">");
			serviceSb.append(escapeHtml(parentsName));
			serviceSb.append("</font></div></td>");
			for (int i = 0; i < 4; i++) {
				serviceSb.append("<td height=\"24\" bgcolor=\"#F8FBFF\">");
				serviceSb.append("<font color=\"#454545\">");
				if (i < arr.size()) {
					BizServiceItem item = (BizServiceItem) arr.get(i);
					serviceSb.append("<a href=\"" + escapeHtml(item.getItemUrl()) + "\"");
					serviceSb.append(" target=\"ccms_operate_iframe\"");
					// Each value is JavaScript-escaped first and then HTML-escaped, because it
					// sits in a script string inside an HTML attribute. The browser decodes the
					// entities before running the script, so O'Neil becomes O\'Neil, is stored as
					// O\&#39;Neil, and is read back by the script as O\'Neil.
					serviceSb.append(" onclick=\"selectMenu(this,'"
							+ escapeHtml(escapeJs(item.getItemId())) + "','"
							+ escapeHtml(escapeJs(item.getItemName()))
							+ "');return false;\"");
					serviceSb.append(">");
					serviceSb.append(escapeHtml(item.getItemName()));
					serviceSb.append("</a>");
				} else {
					serviceSb.append("&nbsp;");
				}
				serviceSb.append("</font>");
				serviceSb.append("</td>");
			}
			serviceSb.append("</tr>");

			if (line != 1) {
				for (int i = 1; i < line; i++) {
					serviceSb.append("<tr class=\"table-td\">");
					// Row i shows items 4*i to 4*i+3. With 9 items, row 2 fills slot 8 and pads
					// slots 9 to 11 with &nbsp;, so every row has exactly 4 cells.
					for (int j = 4 * i; j < 4 * (i + 1); j++) {
						serviceSb
								.append("<td height=\"24\" bgcolor=\"#F8FBFF\">");
						serviceSb.append("<font color=\"#454545\">");
						if (j < arr.size()) {
							BizServiceItem item = (BizServiceItem) arr.get(j);
							serviceSb.append("<a href=\""
									+ escapeHtml(item.getItemUrl()) + "\"");
							serviceSb.append(" target=\"ccms_operate_iframe\"");
							// Cells in later rows call parent.selectMenu, while cells in the first
							// row call selectMenu directly.
							serviceSb.append(" onclick=\"parent.selectMenu(this,'"
											+ escapeHtml(escapeJs(item.getItemId()))
											+ "','"
											+ escapeHtml(escapeJs(item.getItemName()))
											+ "');return false;\"");
							serviceSb.append(">");
							serviceSb.append(escapeHtml(item.getItemName()));
							serviceSb.append("</a>");
						} else {
							serviceSb.append("&nbsp;");
						}
						serviceSb.append("</font>");
						serviceSb.append("</td>");
					}
					serviceSb.append("</tr>");
				}
			}
		}
		// Replaces the whole output each call, since serviceSb is recreated at the top.
		serviceOut = serviceSb.toString();
	}

	public void setActivityOut(String activityOut) {
		this.activityOut = activityOut;
	}

	public void setActivityOut2(String activityOut2) {
		this.activityOut2 = activityOut2;
	}

	public void setBrandNews(String brandNews) {
		this.brandNews = brandNews;
	}

	public void setServiceOut(String serviceOut) {
		this.serviceOut = serviceOut;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getActivityOut() {
		return this.activityOut;
	}

	public String getActivityOut2() {
		return this.activityOut2;
	}

	public String getBrandNews() {
		return this.brandNews;
	}

	public String getServiceOut() {
		return this.serviceOut;
	}

	public String getBrandName() {
		return this.brandName;
	}

	private String procHttpUrl(String url) {
		// Removes the six-character "[http]" marker: "[http]/a.jsp" becomes "/a.jsp". Null and
		// unmarked values pass through unchanged.
		if (url != null && url.startsWith("[http]")) {
			return url.substring(6);
		} else {
			return url;
		}
	}

	/**
	 * Replaces the five characters that can end an attribute or start markup; for example a<b&"c"
	 * becomes a&lt;b&amp;&quot;c&quot;. A null input returns null.
	 */
	private String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
	 * Escapes quotes, backslashes and line breaks so the value stays one single-quoted JavaScript
	 * literal. Angle brackets become \x3C and \x3E, so text such as </script> cannot close a
	 * script block. A null input returns null.
	 */
	private String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
}
