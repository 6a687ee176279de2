/*
 * Backs a JSF page for service-acceptance evaluation. Each action method builds a positional
 * string array from the operator environment and the fields the page binds, and passes it to a
 * named service through callService. It then publishes either a table string or the service's code
 * and description through setResult. The environment comes from CcmsUtil by default or is passed
 * in, and the page must set fields such as acceptid, grade, objtype and objid before the action
 * that reads them. getCityInfo looks up home-city records by number and caches hits in a static
 * map that every instance shares.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.pub.util.ConvertData;
import business.sys.OperDealEnv;

import com.newland.base.hook.EasyHook;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;

public class AcceptInfoBean  extends SysBaseBean{
	protected static SimpleLogger mLogger = SimpleLogger.getLogger(AcceptInfoBean.class);	
	/**
	 * Shared by all instances and threads; it holds only successful lookups, keyed by number, and
	 * each value is the first record row.
	 */
	public static Map msisdns=Collections.synchronizedMap(new HashMap());
	private OperDealEnv env;
	String operatorcity;
	String homecity;
	String acceptid;
	String sysfuncid;
	String grade;
	String objtype;
	String objid;
	String acceptmonth;
	String begindate;
	String enddate;
	String homesite;
	String homecounty;
	String brand_id;
	public AcceptInfoBean(){
		this.env=CcmsUtil.getOperDealEnv();
	}
	public AcceptInfoBean(OperDealEnv env){
		this.env=env;
	}
	public void doQueryNeedEvalInfo(ActionEvent ee)
	{
		Result result=null;
		String strs[]=new String[5];
		strs[0]=getDayTime("yyyyMM");
		strs[1]=env.getHomeCityId();
		strs[2]=env.getOperId();
		strs[3]="";
		strs[4]=getDayTime(FORM_SHORTDATE_FORMAT);
		result=callService("","AF_QueryNeedEvalInfo",env,strs);
		prResult(result);
		// On success the returned records become a table string under code 0; any other outcome,
		// null included, goes to setServiceResult.
		if(result!=null&&result.result_code==0)
			setResult("0",ConvertData.convertToTableStr(result.aaRecord));
		else
			setServiceResult(result);
	}
	public void doWaitEvaluation(ActionEvent ee)
	{
		Result result=null;
		String strs[]=new String[4];
		strs[0]=getDayTime("yyyyMM");
		strs[1]=env.getHomeCityId();
		strs[2]=env.getOperId();
		strs[3]=acceptid;
		result=callService("","AF_WaitEvaluation",env,strs);
		setServiceResult(result);
	}	
	public void doQueryEvaAction(ActionEvent ee)
	{
		Result result=null;
		String strs[]=new String[8];
		strs[0]=env.getHomeCityId();
		strs[1]="";
		strs[2]=env.getOperId();
		strs[3]=getDayTime("yyyyMM");
		// The query window is the current day: 000000 and 235959 are appended to the yyyyMMdd
		// date.
		String day=getDayTime("yyyyMMdd");
		strs[4]=day+"000000";
		strs[5]=day+"235959";
		strs[6]=env.getOrganId();
		strs[7]=env.getHomeCountyId();	
		result=callService("","AF_QueryAcceptInfo",env,strs);
		prResult(result);
		// The records are read from the first grandchild result, two levels below the top result.
		if(result!=null&&result.aChildResult!=null&&result.aChildResult.length!=0&&result.aChildResult[0].aChildResult!=null&&result.result_code==0)
			setResult("0",ConvertData.convertToTableStr(result.aChildResult[0].aChildResult[0].aaRecord));
		else
			setServiceResult(result);
	}
	public void doCustEvaAction(ActionEvent ee)
	{
		Result result=null;
		String strs[]=new String[8];
		strs[0]=acceptid;
		strs[1]=sysfuncid;
		strs[2]=grade;
		strs[3]=env.getHomeCityId();
		strs[4]=objtype;
		strs[5]=objid;
		strs[6]=brand_id;
		strs[7]="1";
		result=callService("","BM_CustEvaluate",env,strs);
		setServiceResult(result);
	}
	public void doGetUserInfo(ActionEvent ee)
	{
		Result result=null;
		String strs[]=new String[5];
		strs[0]=objtype;
		strs[1]=objid;
		strs[2]=homecity;
		strs[3]="";
		strs[4]="0";
		result=callService("","CM_QueryUserBaseInfo",env,strs);
		prResult(result);
		if(result!=null&&result.aChildResult!=null&&result.aChildResult.length!=0&&result.result_code==0)
		{
			String tmp[][]=result.aChildResult[0].aaRecord;
			String tmp2[][]=result.aChildResult[1].aaRecord;
			// The two child tables are rendered separately and joined into one string.
			setResult("0",ConvertData.convertToTableStr(tmp)+ConvertData.convertToTableStr(tmp2));
		}
		else
			setServiceResult(result);
	}
	/** Shows the service's code and description, or -9999 when the call returned no result. */
	private void setServiceResult(Result result)
	{
		if(result==null)
			setResult("-9999","ServiceAgent.create().call(...) return null");
		else
			setResult(result.result_code+"",result.result_desc);
	}
	
	/**
	 * Returns the cached row when there is one. Otherwise it queries the service, then caches and
	 * returns the first record row on success. It returns null when the call fails, has no rows or
	 * throws.
	 */
	public String[] getCityInfo(String msisdn)
	{
		try
		{
			if(msisdns.containsKey(msisdn))
				return (String[])msisdns.get(msisdn);
			
			String[] para=new String[1];
			para[0]=msisdn;
			// The hook is created before the service call and triggered right after it.
			EasyHook hook = EasyHook.createHook("BM_QueryHomeCityByMsisdn", 81);   
			Result result=callService("","BM_QueryHomeCityByMsisdn",env,para);
			hook.doHook();
			if(result!=null&&result.aChildResult!=null&&result.aChildResult.length!=0&&result.aChildResult[0].aChildResult!=null&&result.result_code==0)
			{
				String[][] tmpStr=result.aChildResult[0].aChildResult[0].aaRecord;
				if(tmpStr!=null && tmpStr.length>0)
				{
					// Only non-empty results are cached, so a failed or empty lookup is tried
					// again on the next call.
					msisdns.put(msisdn,tmpStr[0]);
					return tmpStr[0];
				}
				else
					return null;
			}	
			else
				return null;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Replaces the shared map with a new empty one rather than clearing it, so every instance sees
	 * the empty cache from then on.
	 */
	public void clearMsisdn() {
		msisdns=Collections.synchronizedMap(new HashMap())	;
	}	
	/**
	 * Grade codes 3, 2 and 1 with their display labels, highest first; the chosen code reaches
	 * BM_CustEvaluate through grade.
	 */
	public String[][] getGradeOptions() {
		return new String[][]{{"3","很满意"},{"2","满意"},{"1","不满意"}};
	}	
	public String getAcceptid() {
		return acceptid;
	}
	public String getGrade() {
		return grade;
	}
	public String getHomecity() {
		return homecity;
	}	
	public String getObjid() {
		return objid;
	}
	public String getObjtype() {
		return objtype;
	}
	public String getOperatorcity() {
		return operatorcity;
	}
	public String getSysfuncid() {
		return sysfuncid;
	}
	public String getAcceptmonth() {
		return acceptmonth;
	}
	public String getBegindate() {
		return begindate;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getHomesite() {
		return homesite;
	}	
	public String getHomecounty() {
		return homecounty;
	}	
	public void setAcceptid(String acceptid) {
		this.acceptid = acceptid;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setHomecity(String homecity) {
		this.homecity = homecity;
	}		
	public void setSysfuncid(String sysfuncid) {
		this.sysfuncid = sysfuncid;
	}		
	public void setOperatorcity(String operatorcity) {
		this.operatorcity = operatorcity;
	}
	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public void setAcceptmonth(String acceptmonth) {
		this.acceptmonth = acceptmonth;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}	
	public void setHomesite(String homesite) {
		this.homesite = homesite;
	}
	public void setHomecounty(String homecounty) {
		this.homecounty = homecounty;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}	
}
