/*
 * Builds the HTML bulletin lists for the home page. getPrepare loads the detail URL, then fetches
 * business, test and system bulletins in that order through the BSSP_GetBulletin service, and each
 * fetch stores its HTML in its own field. The three fetch methods differ only in the category code
 * and the title length. All three write the shared showMessage, so it ends up holding whatever the
 * last call that set it wrote. getBulletinCon turns the first child result's records into escaped
 * links with short timestamps.
 */
package business.jsf.model;

import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.DateTime;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.sys.OperDealEnv;

import java.util.Calendar;
import java.util.Date;

/**
 * 首页面内容Bean
 */
public class IndexContentBean 
{         
  private String bizBulletinOut = "";
  private String testBulletinOut = "";
  private String bulletinOut = "";
  private String showMessage = "";
  /**
   * The query window is fixed when the bean is created: start_time is computed with
   * DateTime.addDate and -30*24 from that moment. Both ends are sent as yyyyMMdd followed by
   * 000000 or 235959.
   */
  private Date start_time = DateTime.addDate(new Date(), -30*24);
  private Date end_time=new Date();
  private String bulletinUrl = "";
  private String bulletinDetailUrl = "";
  /**
   * Rebuilt on each getBulletinCon call and shared by the three lists, so it holds only the most
   * recent one.
   */
  private StringBuffer bulletinSb;

  /**
   * Always returns the empty string. The URLs must be loaded first because getBulletinCon puts
   * bulletinDetailUrl into every link.
   */
  public String getPrepare() 
  {
  	bulletinUrl = CcmsUtil.getBulletinUrl();
  	bulletinDetailUrl = CcmsUtil.getBulletinDetailUrl();
    doGetBizBulletin();
    doGetTestBulletin();
    doGetBulletin();
    return "";
  }
  
  public void doGetBizBulletin()
  {
    Result result = null;
    Body body = null;
    String[] paras = null;
    OperDealEnv env = CcmsUtil.getOperDealEnv();
    // Without an operator id there is nothing to query, so the list and the message are cleared
    // and no service is called.
    if(env==null||env.getOperId()==null||env.getOperId().trim().length()==0)
    {
      bizBulletinOut = "";
      showMessage = "";
      return;
    }  
    // The function id is blanked on the environment returned by CcmsUtil before the header is
    // built from it.
    env.setFunctionId("");
    Head head = new Head();
    head.setHead(env);
      
    body = new Body();
    paras = new String[7];
    paras[0] = env.getOrganId();
    paras[1] = env.getOperId();
    paras[2] = "1"; //1-业务信息；2-测试信息；3-系统信息
    paras[3] = DateTime.format("yyyyMMdd", start_time)+"000000";
    paras[4] = DateTime.format("yyyyMMdd", end_time)+"235959";
    paras[5] = "";
    paras[6] = "";
    body.setBody(paras);
      
    result = ServiceAgent.create().call("BSSP_GetBulletin", head, body);
    // On a null result the previous bizBulletinOut is kept and only the message changes.
    if(result == null)
    {
      showMessage = "ServiceAgent.create().call(...) return null";
      return;
    }

    if(result.result_code == 0)
    {
      bizBulletinOut = getBulletinCon(result, 20);
      showMessage = "";
    }
    else
    {
      showMessage = result.result_desc;
    } 
  }
    
  public void doGetTestBulletin()
  {
    Result result = null;
    Body body = null;
    String[] paras = null;
    OperDealEnv env = CcmsUtil.getOperDealEnv();
    if(env==null||env.getOperId()==null||env.getOperId().trim().length()==0)
    {
      testBulletinOut = "";
      showMessage = "";
      return;
    }  
    env.setFunctionId("");
    
    Head head = new Head();
    head.setHead(env);
      
    body = new Body();
    paras = new String[7];
    paras[0] = env.getOrganId();
    paras[1] = env.getOperId();
    paras[2] = "2"; //1-业务信息；2-测试信息；3-系统信息
    paras[3] = DateTime.format("yyyyMMdd", start_time)+"000000";
    paras[4] = DateTime.format("yyyyMMdd", end_time)+"235959";
    paras[5] = "";
    paras[6] = "";
    body.setBody(paras);
      
    result = ServiceAgent.create().call("BSSP_GetBulletin", head, body);
    
    if(result == null)
    {
      showMessage = "ServiceAgent.create().call(...) return null";
      return;
    }  

    if(result.result_code == 0)
    {
      // Test titles are cut at 18 characters, two fewer than the other lists.
      testBulletinOut = getBulletinCon(result, 18);
      showMessage = "";
    }
    else
    {
      showMessage = result.result_desc;
    }
  }
  
  public void doGetBulletin()
  {
    Result result = null;
    Body body = null;
    String[] paras = null;
    OperDealEnv env = CcmsUtil.getOperDealEnv();
    if(env==null||env.getOperId()==null||env.getOperId().trim().length()==0)
    {
      bulletinOut = "";
      showMessage = "";
      return;
    }  
    env.setFunctionId("");

    Head head = new Head();
    head.setHead(env);
      
    body = new Body();
    paras = new String[7];
    paras[0] = env.getOrganId();
    paras[1] = env.getOperId();
    paras[2] = "3"; //1-业务信息；2-测试信息；3-系统信息
    paras[3] = DateTime.format("yyyyMMdd", start_time)+"000000";
    paras[4] = DateTime.format("yyyyMMdd", end_time)+"235959";
    paras[5] = "";
    paras[6] = "";
    body.setBody(paras);
      
    result = ServiceAgent.create().call("BSSP_GetBulletin", head, body);
    if(result == null)
    {
      showMessage = "ServiceAgent.create().call(...) return null";
      return;
    } 

    if(result.result_code == 0)
    {
      bulletinOut = getBulletinCon(result, 20);
      showMessage = "";
    }
    else
    {
      showMessage = result.result_desc;
    }
  }

  /**
   * Precondition: result has at least one child result. Each record supplies its id at index 0,
   * its title at 3, a timestamp at 6 and a flag at 7, and a flag of Y adds the new image. Returns
   * an empty string when there are no records.
   */
  public String getBulletinCon(Result result, int titleTextLen)
  {
    if(result.aChildResult[0].aaRecord == null||result.aChildResult[0].aaRecord.length<=0)
    {
      return "";
    }
    else
    {
      bulletinSb = new StringBuffer("");
      Result recordRe = result.aChildResult[0];
      for(int i = 0; i < recordRe.aaRecord.length; i++)
      {
        bulletinSb.append("<img src=\"images/point.gif\" vspace=\"3\" align=\"absmiddle\">");
        bulletinSb.append("<a href=\"" + bulletinDetailUrl + "?info_id=" +
          escapeHtml(recordRe.aaRecord[i][0]))
          .append("\" target=\"ccms_operate_iframe\" onclick=\"showNewsDetail(this);return false;\"")
          .append(">")
          .append(escapeHtml(getBulletinTitle(recordRe.aaRecord[i][3], titleTextLen)))
          .append("</a>");
        if(recordRe.aaRecord[i][7].equals("Y"))
        {
          bulletinSb.append("<img src=\"images/new.gif\" align=\"absmiddle\">");
        }
        bulletinSb.append("&nbsp;<font color=\"#999999\">");
        bulletinSb.append(formatStr(recordRe.aaRecord[i][6]));
        bulletinSb.append("</font>");
        // The loop stops after the sixth record (i equal to 5), so at most six entries are shown.
        // A br follows each of the first five entries but not the sixth.
        if(i==5)
        {
           break;  	
        }	
        if(i != 5)
        {
          bulletinSb.append("<br>");
        }
      }
      return bulletinSb.toString();
    } 	
  }
  
  /**
   * Replaces the five HTML-special characters with entities so ids and titles appear as text
   * inside the generated markup; null is returned as null.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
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
   * Null becomes empty and anything else is trimmed. A title longer than length keeps its first
   * length characters plus three dots, so a 25-character title with length 20 becomes its first 20
   * characters followed by "...".
   */
  private String getBulletinTitle(String tmpString, int length) 
  {
    if (tmpString == null) 
    {
      tmpString = "";
    } 
    else 
    {
      tmpString = tmpString.trim();
    }
    if (tmpString.length() > length) 
    {
      tmpString = tmpString.substring(0, length) + "...";
    }
    return tmpString;
  }
    
  /**
   * Formats the calendar as yyyyMMddHHmmss. Calendar.MONTH counts from 0, hence the +1, and each
   * part below ten is padded, so month index 0 gives 01.
   */
  public String dateToStr(Calendar cal) 
  {
    if(cal == null) 
    {
      return "";
    }
    
    int tmpYear = cal.get(Calendar.YEAR);
    int tmpMonth = cal.get(Calendar.MONTH);
    int tmpDay = cal.get(Calendar.DATE);
    int tmpHour = cal.get(Calendar.HOUR_OF_DAY);
    int tmpMinute = cal.get(Calendar.MINUTE);
    int tmpSecond = cal.get(Calendar.SECOND);
    
    String monthStr = tranLessTen((tmpMonth+1));
    String dayStr = tranLessTen(tmpDay);
    String hourStr = tranLessTen(tmpHour);
    String minuteStr = tranLessTen(tmpMinute);
    String secondStr = tranLessTen(tmpSecond);
    
    return "" + tmpYear + monthStr + dayStr + hourStr + minuteStr + secondStr;
  }
    
  public String tranLessTen(int num) 
  {
    if(num < 10) 
    {
      return "0"+ num;
    } 
    else 
    {
      return ""+num;
    }
  }
  
  /**
   * Expects at least 12 characters in yyyyMMddHHmm form and returns MM-dd HH:mm, dropping the
   * year; a shorter string throws StringIndexOutOfBoundsException.
   */
  public String formatStr(String s)
  {
    if(s==null)
    {
      return "";
    }
    StringBuffer tmpBuf = new StringBuffer("");
    tmpBuf.append(s.substring(4,6)).append("-").append(s.substring(6,8)).append(" ")
          .append(s.substring(8,10)).append(":").append(s.substring(10,12));
    return tmpBuf.toString();
  }
  
  public String getBulletinOut() {
    return bulletinOut;
  }
  
  public String getTestBulletinOut() {
    return testBulletinOut;
  }
    
  public String getBizBulletinOut() {
    return bizBulletinOut;
  }
  
  public String getBulletinUrl() {
    return bulletinUrl;
  }
  
  public void setBulletinOut(String bulletinOut) {
    this.bulletinOut = bulletinOut;
  }
  
  public void setTestBulletinOut(String testBulletinOut) {
    this.testBulletinOut = testBulletinOut;
  }
  
  public void setBizBulletinOut(String bizBulletinOut) {
    this.bizBulletinOut = bizBulletinOut;
  }

  public void setBulletinUrl(String bulletinUrl) {
    this.bulletinUrl = bulletinUrl;
  }
}
