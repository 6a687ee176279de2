/*
 * Holds the state of one call on a JSF page: call identifiers, caller details, and the account
 * currently being worked on. processGetUserInfoEvent responds to a value change. It first searches
 * accountList, the accounts already fetched during this bean's life. If the number is not there,
 * it fetches the account through FJExternalInfo and caches it. Either way the result becomes
 * curAccount. Most customer and account accessors delegate to curAccount, and getBusinessLogObj
 * copies those values plus the call fields into a log record.
 */
package business.jsf.model;

import base.business_public.BusinessLogObj;
import base.logger.SimpleLogger;

import business.pub.AccountInfo;
import business.pub.ExternalInfo;
import business.pub.FJExternalInfo;

import java.util.ArrayList;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

public class UserInfoBean
{
	private static SimpleLogger mLogger = SimpleLogger.getLogger( UserInfoBean.class );

	// 当前操作的用户
	private String accountNbr;

	// 密码
	private String password;

	// 是否通过验证
	private boolean checked;

	// 认证方式
	private String checkMode;

	/**
	 * Target of every delegating accessor below; they dereference it directly, so it must be
	 * non-null whenever one of them runs.
	 */
	private AccountInfo curAccount;

	// 本次呼叫已获取过的用户资料缓存
	private ArrayList accountList;

	// 被叫号码
	private String dialedNbr;

	// 主叫号码
	private String callingNbr;

	// 呼叫流水
	private String callSeq;

	// 呼叫子流水
	private String callSubSeq;

	/**
	 * Only reachable through its accessors; getBusinessLogObj logs dialedNbr, not this field.
	 */
	private String orgDialedNbr;

	// 呼入工号
	private String callInTerm;

	// 呼入方式
	private String callMode;
	
	/*
	 * 主叫信息
	 */
	private String callerName;	//主叫用户姓名
	private String callerSts;	//主叫用户状态
	private String callerLevel;	//主叫用户级别
	private String callerCity;	//主叫号码地市
	private String callerCredit;	//主叫用户信用等级
	
	/**
	 * Kept as a plain string and passed through its accessors without being interpreted here.
	 */
	private String uas_isCheck; 	//是否启用了口令识别
	private String uas_transPwd;	//口令

	/**
	 * Public with no accessors, so pages and other code read and write it directly; defaults to
	 * "0".
	 */
	public String lang_type="0";   //语种

	public UserInfoBean()
	{
		// 当前操作的用户
		accountNbr = "";

		// 密码
		password = "";

		// 是否通过验证
		checked = false;

		// 认证方式
		checkMode = "";

		// An empty account instead of null, so the delegating getters work before the first lookup
		// has run.
		curAccount = new AccountInfo();

		// Raw list of AccountInfo that may contain null entries, which the search loop skips.
		accountList = new ArrayList();

		// 被叫号码
		dialedNbr = "";

		// 主叫号码
		callingNbr = "";

		// 呼叫流水
		callSeq = "";

		// 呼叫子流水
		callSubSeq = "";

		// 源被叫号码
		orgDialedNbr = "";

		// 呼入工号
		callInTerm = "";

		// 呼入方式
		callMode = "";
		
		callerName = "";	
		callerSts = "";	
		callerLevel = "";	
		callerCity = "";	
		callerCredit = "";	
		
		uas_transPwd = "";	
		uas_isCheck = "";	
		mLogger.debug( "UserInfoBean is constructed." );
	}

	/**
	 * Example: the first event for "A" finds nothing in the empty cache, fetches "A", and leaves
	 * one entry; a later event for "A" matches index 0 and makes no external call.
	 */
	public void processGetUserInfoEvent( ValueChangeEvent event )
	{
		mLogger.debug( "=========processGetUserInfoEvent========" );
		String newVal = (String)event.getNewValue();
		// A null new value leaves accountNbr and curAccount as they were.
		if ( newVal == null ) return;
		mLogger.debug( "开始获取用户[" + newVal + "]资料" );

		boolean found = false;
		// Assigned before the search because the loop compares cached entries against this field.
		accountNbr = newVal;

		// 到缓存里面查找该用户，如果有就不用查询了
		AccountInfo tempAccount = null;
		mLogger.debug( "本次呼叫已经获取过" + accountList.size() + "个用户资料" );
		// Linear scan where the first exact, case-sensitive match wins; after a break, tempAccount
		// holds the matching entry.
		for( int i = 0; i < accountList.size(); i++ )
		{
			tempAccount = (AccountInfo)accountList.get( i );
			if ( tempAccount != null )
			{
				mLogger.debug( "No." + i + ": " + tempAccount.getAccountNbr() );
				if ( tempAccount.getAccountNbr().equals( accountNbr ) )
				{
					found = true;
					mLogger.debug( "该用户[" + accountNbr + "]资料已经获取过" );
					break;
				}
			}
		}

		// 如果缓存里面没有，则调用BOSS接口查询
		if ( !found )
		{
			mLogger.debug( "开始调用BOSS服务获取用户[" + accountNbr + "]资料" );
			// A new FJExternalInfo is created for each uncached lookup and used through the
			// ExternalInfo type.
			ExternalInfo exInfo = new FJExternalInfo();
			// When there was no match this overwrites whatever the loop left in tempAccount, and
			// the result is appended as returned.
			tempAccount = exInfo.getAccountInfo( accountNbr );

			// 添加到缓存
			accountList.add( tempAccount );
		}

		// This is the same object held in accountList, so setters such as setCusName also change
		// the cached entry.
		curAccount = tempAccount;
	}

	public void processCheckRightEvent( ActionEvent event )
	{
		mLogger.debug( "=========processCheckRightEvent========" );

		if ( curAccount != null )
		{
		}
	}

	/**
	 * Throws NullPointerException for a null context or component; otherwise it never throws
	 * ValidatorException, so every value passes.
	 */
	public void validate( FacesContext ctx, UIComponent c, Object val ) throws ValidatorException
	{
		if ( ctx == null || c == null ) throw new NullPointerException();
	}

	public String getCallerCity()
	{
		return callerCity;
	}

	public void setCallerCity( String callerCity )
	{
		this.callerCity = callerCity;
	}

	public String getCallerCredit()
	{
		return callerCredit;
	}

	public void setCallerCredit( String callerCredit )
	{
		this.callerCredit = callerCredit;
	}

	public String getCallerLevel()
	{
		return callerLevel;
	}

	public void setCallerLevel( String callerLevel )
	{
		this.callerLevel = callerLevel;
	}

	public String getCallerName()
	{
		return callerName;
	}

	public void setCallerName( String callerName )
	{
		this.callerName = callerName;
	}

	public String getCallerSts()
	{
		return callerSts;
	}

	public void setCallerSts( String callerSts )
	{
		this.callerSts = callerSts;
	}

	/**
	 * From here on, accessors that touch curAccount follow whichever account was selected last,
	 * not the one named by accountNbr at the time of the call.
	 */
	public String getCusBrandCode()
	{
		return curAccount.getCusBrandCode();
	}

	public void setCusBrandCode( String cusBrandCode )
	{
		curAccount.setCusBrandCode( cusBrandCode );
	}

	public String getCusLevelCode()
	{
		return curAccount.getCusLevelCode();
	}

	public void setCusLevelCode( String cusLevelCode )
	{
		curAccount.setCusLevelCode( cusLevelCode );
	}

	public String getCusType()
	{
		return curAccount.getCusType();
	}

	public void setCusType( String cusType )
	{
		curAccount.setCusType( cusType );
	}

	public String getCusTypeCode()
	{
		return curAccount.getCusTypeCode();
	}

	public void setCusTypeCode( String cusTypeCode )
	{
		curAccount.setCusTypeCode( cusTypeCode );
	}

	/**
	 * Read-only: this value and getAbLinkAddr have no setters in this bean.
	 */
	public String getAbCusPId()
	{
		return curAccount.getAbCusPId();
	}

	public String getAbLinkAddr()
	{
		return curAccount.getAbLinkAddr();
	}

	public String getAccountNbr()
	{
		return accountNbr;
	}

	public void setAccountNbr( String accountNbr )
	{
		this.accountNbr = accountNbr;
	}

	public String getAccountSts()
	{
		return curAccount.getAccountSts();
	}

	public void setAccountSts( String accountSts )
	{
		curAccount.setAccountSts( accountSts );
	}

	public String getCallingNbr()
	{
		return callingNbr;
	}

	public void setCallingNbr( String callingNbr )
	{
		this.callingNbr = callingNbr;
	}

	public String getCallInTerm()
	{
		return callInTerm;
	}

	public void setCallInTerm( String callInTerm )
	{
		this.callInTerm = callInTerm;
	}

	public String getCallMode()
	{
		return callMode;
	}

	public void setCallMode( String callMode )
	{
		this.callMode = callMode;
	}

	public String getCallSeq()
	{
		return callSeq;
	}

	public void setCallSeq( String callSeq )
	{
		this.callSeq = callSeq;
	}

	public String getCallSubSeq()
	{
		return callSubSeq;
	}

	public void setCallSubSeq( String callSubSeq )
	{
		this.callSubSeq = callSubSeq;
	}

	/**
	 * Uses a get prefix rather than is; EL resolves either form for a boolean property.
	 */
	public boolean getChecked()
	{
		return checked;
	}

	public void setChecked( boolean checked )
	{
		this.checked = checked;
	}

	public String getCusBrand()
	{
		return curAccount.getCusBrand();
	}

	public void setCusBrand( String cusBrand )
	{
		curAccount.setCusBrand( cusBrand );
	}

	public String getCusCity()
	{
		return curAccount.getCusCity();
	}

	public void setCusCity( String cusCity )
	{
		curAccount.setCusCity( cusCity );
	}

	public String getCusLevel()
	{
		return curAccount.getCusLevel();
	}

	public void setCusLevel( String cusLevel )
	{
		curAccount.setCusLevel( cusLevel );
	}

	public String getCusName()
	{
		return curAccount.getCusName();
	}

	public void setCusName( String cusName )
	{
		curAccount.setCusName( cusName );
	}

	public String getCusPId()
	{
		return curAccount.getCusPId();
	}

	public void setCusPId( String cusPId )
	{
		curAccount.setCusPId( cusPId );
	}

	public String getDialedNbr()
	{
		return dialedNbr;
	}

	public void setDialedNbr( String dialedNbr )
	{
		this.dialedNbr = dialedNbr;
	}

	public String getLastScore()
	{
		return curAccount.getLastScore();
	}

	public void setLastScore( String lastScore )
	{
		curAccount.setLastScore( lastScore );
	}

	public String getLinkAddr()
	{
		return curAccount.getLinkAddr();
	}

	public void setLinkAddr( String linkAddr )
	{
		curAccount.setLinkAddr( linkAddr );
	}

	public String getOrgDialedNbr()
	{
		return orgDialedNbr;
	}

	public void setOrgDialedNbr( String orgDialedNbr )
	{
		this.orgDialedNbr = orgDialedNbr;
	}

	public String getPassportType()
	{
		return curAccount.getPassportType();
	}

	public void setPassportType( String passportType )
	{
		curAccount.setPassportType( passportType );
	}

	public String getPassportTypeCode()
	{
		return curAccount.getPassportTypeCode();
	}

	public void setPassportTypeCode( String passportTypeCode )
	{
		curAccount.setPassportTypeCode( passportTypeCode );
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public String getPayType()
	{
		return curAccount.getPayType();
	}

	public void setPayType( String payType )
	{
		curAccount.setPayType( payType );
	}

	public String getCusCityName()
	{
		return curAccount.getCusCityName();
	}

	public void setCusCityName( String cusCityName )
	{
		curAccount.setCusCityName( cusCityName );
	}

	public String getAccountStsCode()
	{
		return curAccount.getAccountStsCode();
	}

	public void setAccountStsCode( String accountStsCode )
	{
		curAccount.setAccountStsCode( accountStsCode );
	}

	public String getOpenDate()
	{
		return curAccount.getOpenDate();
	}

	public void setOpenDate( String openDate )
	{
		curAccount.setOpenDate( openDate );
	}

	public AccountInfo getCurAccount()
	{
		return curAccount;
	}

	/**
	 * Neither adds the account to accountList nor updates accountNbr, so afterwards accountNbr and
	 * curAccount can name different accounts.
	 */
	public void setCurAccount( AccountInfo curAccount )
	{
		this.curAccount = curAccount;
	}

	public String getUas_isCheck()
	{
		return uas_isCheck;
	}

	public void setUas_isCheck( String uas_isCheck )
	{
		this.uas_isCheck = uas_isCheck;
	}

	public String getUas_transPwd()
	{
		return uas_transPwd;
	}

	public void setUas_transPwd( String uas_transPwd )
	{
		this.uas_transPwd = uas_transPwd;
	}
	
	/**
	 * Builds a new record on each call. It takes the code forms of status, brand, level and type,
	 * but the plain city value. Account type and touch type are set to empty strings, and callMode
	 * goes in as the call type.
	 */
	public BusinessLogObj getBusinessLogObj()
	{
		BusinessLogObj logObj=new BusinessLogObj();
		
		// Comes from the bean field, not from curAccount, so it reflects the last lookup request
		// or the last setAccountNbr.
		logObj.sACCOUNT_NBR=accountNbr;
		logObj.sACCOUNT_STS=curAccount.getAccountStsCode();
		logObj.sACCOUNT_TYPE="";
		logObj.sCUST_BRAND=curAccount.getCusBrandCode();
		logObj.sCUST_CITY=curAccount.getCusCity();
		logObj.sCUST_LEV=curAccount.getCusLevelCode();
		logObj.sCUST_TYPE=curAccount.getCusTypeCode();
		logObj.sTOUCH_TYPE="";
		logObj.sDIALED_NBR=dialedNbr;
		logObj.sCALLING_NBR=callingNbr;
		logObj.sCALL_TYPE=callMode;
		logObj.sCALL_SEQ=callSeq;
		
		return logObj;
	}
}
