/*
 * Keeps one operator's login state for the pages and runs login, logout, forced logout, password
 * change and client sign-out through LoginMgr. Each of these copies the returned BaseInfo into
 * bean fields, an OperDealEnv and OrgInfo registrations. After login, the verify code in
 * vertifyCode (with vertifyCodeBak as fallback) keys later remote calls for menu trees, button and
 * menu rights, related menus and menu info. Each of those results is cached in a per-bean
 * Hashtable, so a repeated id skips the remote call. The static hReqSource map is shared by all
 * instances and maps a verify code to a list of operator id and source pairs. Handlers report
 * their outcome by setting target, which gotoTarget returns, or by filling callResult.
 */
package business.jsf.model;

import base.logger.SimpleLogger;
import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.DateTime;
import base.util.Head;
import base.util.Result;

import business.jsf.pub.CcmsUtil;
import business.jsf.pub.Util;
import business.pub.util.OrgInfo;
import business.pub.util.TestDataStat;
import business.sys.OperDealEnv;
import business.sys.OperPropsByLogin;
import business.sys.te.BaseInfo;
import business.sys.te.LoginMgr;
import business.sys.te.MenuFunction;
import business.sys.te.MenuFunctionItem;
import business.sys.te.ResponseByCheckPriv;
import business.sys.te.ResponseByDefault;
import business.sys.te.ResponseByGetPrivByRootMenu;
import business.sys.te.ResponseByLogin;
import business.sys.te.RootMenu;

import com.newland.base.hook.EasyHook;
import com.newland.business.config.BossSysConf;
import com.newland.business.event.Notify;
import com.newland.business.init.OperatorManage;
import com.newland.business.tools.URLEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*
 *  操作员登录类
 */    
public class OperLoginBean implements Serializable
{
    private static SimpleLogger mLogger = SimpleLogger.getLogger( OperLoginBean.class );

    //用户已经登录时返回的错误码
    private static int OPER_HAS_LOGIN_ERROR = 2001 ;
    //用户没有登录时返回的错误码
    private static int OPER_NOT_LOGIN_ERROR = 2005 ;

    /**
     * Fallback request source. It is the initial value of source, and getLastSource returns it
     * when the current verify code has no cached pair.
     */
    public static final String DEF_SOURCE = "201028" ;

    //工号
    private String operId  = "请输入员工工号";
    //操作员昵称
    private String operAlias;
    //密码
    private String operPwd;
    //员工姓名
    private String operName;
    //登录时间
    private String loginTime;
    //所属地市名
    private String homeCityName;
    //所属地市ID
    private String homeCity;
    //所属 区县ID
    private String homeCounty;
    //所属县市名
    private String homeCountyName;
    //机构ID
    private String orgId;

    /**
     * Outcome string written by the event handlers ("success", "failed", "ForceLogout",
     * "ChangePwd", "logout", "back", "nothing", "GetInnerInfo") and handed back by gotoTarget. It
     * starts empty.
     */
    private String target = "";

    // 设备类型
    private String loginType;

    //终端唯一标识码
    private String systemId;
    //终端MAC地址
    private String machineMac;
    //终端IP
    private String machineIp;

    /**
     * Environment passed to the LoginMgr calls. clearSessionInfo replaces it with an empty one,
     * and a successful login or verify-code check rebuilds it from the copied operator properties.
     */
    private OperDealEnv operDealEnv;
    //认证会话编码
    private String vertifyCode;

    //操作员属性信息
    private OperPropsByLogin operProps;

    //权限分组
    private String[][] attrRoles;

    //    一级菜单
    private RootMenu rootMenu;
    //    所有功能菜单
    private MenuFunction menuFunc;
    //自有菜单
    private MenuFunction myMenuFunc;
    //控件按钮权限
    private MenuFunction buttonFunc;
    //对接在jsf系统中的二级模块ID
    private String treeRoot;

    //认证码与工号、请求来源关联Hashtable
    public static Hashtable hReqSource = new Hashtable();

    //用来存放用户拥有的角色
    private String[] roles;

    //用户管理系统返回的错误信息
    private String errorMsg;
    //强制注销后是否重新登录
    private boolean reLogin = true;

    /**
     * A single row of two cells, recreated by doGetInnerInfo, doClearClient(ActionEvent) and
     * doGetMessageNum. Cell 0 holds a status or count and cell 1 holds a message or HTML text.
     */
    private String[][] callResult;
    /**
     * Root menu ids whose function tree has already been fetched and merged into menuFunc. The
     * only value stored is "Y".
     */
    private Hashtable hFuncMenu = new Hashtable();
    /**
     * Function id mapped to "Y" or "N", shared by getButtonFuncByMenuId and getMenuRight. "N"
     * records a failed privilege call and "Y" a passed one, until clearSessionInfo empties it.
     */
    private Hashtable hFuncButton = new Hashtable();
    /**
     * Menu id mapped to a related-menu result. getRelaFuncByMenuId stores only an empty
     * MenuFunction here, for ids whose answer had no items.
     */
    private Hashtable hRelaMenu = new Hashtable();
    /**
     * getMenuInfo results, keyed by vertifyCode + "_" + menuId. A new verify code therefore never
     * hits entries stored under an old one.
     */
    private Hashtable hRelaInfo = new Hashtable();
    //当前菜单ID
    private String curMenuId;
    //地市或省中心权限类别	OrgHomeType
    private String orgHomeType;
    //操作员输入的新密码
    private String newPwd;
    private String confirmPwd;
    //密码修改标志
    private String pwdMdFlag;
    //消息列表查询起始时间
    private Date query_start_time = DateTime.addDate(new Date(),-720);
    //消息列表查询结束时间
    private Date query_end_time = new Date();
    //当前系统功能ID
    private String curSysfuncID;
    //是否有修改密码权限
    private String pwdPriv;
    //服务器IP地址
    private String serverIP;
    //服务器端口号
    private String serverPort;
    //公告版地址
    private String bulletinUrl;
    //便笺传输地址
    private String transmitUrl;
    //工号归属机构标识
    private String adminOrgId;
    //工号归属机构名称
    private String adminOrgName;
    //CPU属性(hidden)
    private String machineCpu;
    //操作系统属性(hidden)
    private String machineSystemCer;
    //物理内存总容量(hidden)
    private String machineTotalMemory;
    //可用物理内存(hidden)
    private String machineUsableMemory;
    //IE浏览器版本(hidden)
    private String machineIeVer;
    /**
     * Set only by the two-argument constructor. While it is null, getParameter returns "" and
     * clearSessionInfo skips the request's session.
     */
    private HttpServletRequest request;
    private HttpServletResponse response;
    //错误信息
    public String error  = "";
//  操作员身份信息
    private String headshipname;
    private String headship;
//  验证码备份 与 vertifyCode 同理
    private String vertifyCodeBak;
    //请求来源
    private String source = DEF_SOURCE;
//    事件通知器
    private Notify notify = null;

    /**
     * Replaces the notifier that initNotify chose. A later setSource calls initNotify again and
     * overwrites this value.
     */
    public void setNotify( Notify notify ){
        this.notify = notify ;
    }

    /**
     * Looks up the notifier configured for the current source and casts it to Notify. Any failure,
     * including a failed cast, is only logged and leaves notify unchanged.
     */
    private void initNotify(){
        try{
            this.notify = ( Notify )BossSysConf.getReqSource( source ) ;
            mLogger.debug( "请求来源:" + source + ",初始化事件通知成功" + this.notify ) ;
        }catch( Exception e ){
            mLogger.debug( "请求来源:" + source + ",初始化事件通知失败:" + e.toString() ) ;
        }
    }

    /**
     * Sends the current verify code, or its backup, to the notifier if one is set. Logout and
     * sign-out call this before clearing the saved environment, while the code is still readable.
     */
    public void doChange(){
        if ( this.notify != null ){
            this.notify.doChangeAction( getCurVerifyCode() ) ;
        }
    }

    /**
     * Action-listener entry for doSaveReqSource. The event argument is not read.
     */
    public void doSaveReqSourceEvent( ActionEvent ae ){
      doSaveReqSource() ;
    }

    /**
     * Sends the timeout notice for the current code, then drops every pair cached under that code
     * in the shared map.
     */
    public void timeOut(){
        if ( this.notify != null ){
            this.notify.doTimeOutAction( getCurVerifyCode() ) ;
        }
        clearReqSource() ;
    }

    //优先返回认证码，为空时返回备份认证码
    public String getCurVerifyCode(){
        // isNVL treats null and "" alike, so an emptied vertifyCode falls through to the backup.
        // setVertifyCodeBak ignores null, so the backup survives a null assignment.
        if ( !isNVL( this.vertifyCode ) ) return this.vertifyCode ;
        return this.vertifyCodeBak ;
    }

    public void clearReqSource(){
        // Removes every operator and source pair stored under the current code, not only the pairs
        // for this operator.
        removeReqSource( getCurVerifyCode() ) ;
    }

    private void removeReqSource( String vc ){
        // Returns early on null or "". The guard matters because Hashtable rejects a null key, and
        // clearing before any login then has no effect.
        if( isNVL( vc ) ) return ;
        if ( hReqSource.containsKey( vc ) ){
            hReqSource.remove( vc ) ;
        }
    }

    //缓存认证码对应的工号与请求来源
    public void doSaveReqSource(){
        // source, operId and vertifyCode must all be non-empty. operId starts as prompt text, so
        // before login only the empty vertifyCode stops the call here.
        if( isNVL( this.source ) || isNVL( this.operId ) || isNVL( this.vertifyCode ) ){
            mLogger.debug( "需要缓存的认证信息为空 [" + vertifyCode + "]" + "[" + this.source + "]" + "[" + this.operId + "]"  ) ;
            return ;
        }
        // Sessions sharing a verify code share its list, so the update holds the map's lock.
        synchronized ( hReqSource ){
            // A code not yet in the map gets a fresh list. A known code reuses its existing list
            // and appends to it, so repeated calls add repeated pairs.
            List list = new ArrayList() ;
            if ( hReqSource.containsKey( this.vertifyCode ) ){
                list = ( List )hReqSource.get( this.vertifyCode ) ;
            }
            // Each pair is {operId, source}. getLastSource reads element 1 of the last pair.
            list.add( new String[]{ this.operId , this.source } );
            // Removing and re-putting the same list leaves the map as a plain put would. Hashtable
            // methods lock on the table, so other threads wait while this block holds it.
            removeReqSource( this.vertifyCode ) ;
            hReqSource.put( this.vertifyCode , list ) ;
        }
        mLogger.debug( "缓存认证信息成功 [" + vertifyCode + "]" + "[" + this.source + "]" + "[" + this.operId + "]"  ) ;
    }

//    获取当前认证码对应的最新请求来源
    public String getLastSource(){
        // Reads without holding the map's lock. The last pair is the most recent save; for a list
        // [op1,A], [op2,B] the result is B.
        String vc = getCurVerifyCode() ;
        if ( hReqSource.containsKey( vc ) ){
            List list =  ( List )hReqSource.get( vc ) ;
            if ( list !=null && list.size() > 0 ){
                return ( ( String[] )list.get( list.size() -1 ) )[1];
            }
        }
        mLogger.debug( "获取缓存请求来源信息失败" );
        return DEF_SOURCE ;
    }

    /**
     * Returns the shared static map itself, not a copy.
     */
    public Hashtable getReqSource(){
        return hReqSource ;
    }

    //用于在jsp中传递request给jsf逻辑类初始化
    public OperLoginBean( HttpServletRequest request , HttpServletResponse response ) {
        // Used from a page outside the managed-bean setup. Unlike the no-argument constructor it
        // does not call initNotify, so notify stays null until setSource or setNotify runs.
        this.request = request ;
        this.response = response ;
        loginType = "9";
        systemId = "";
        machineMac = "";
        machineIp = "";
    }

    //从页面流程中取参数
    public String getParameter( String name , String dfv ){
        // Returns "" when no request is held, dfv when the parameter is absent, and otherwise the
        // raw value untrimmed.
        String rv = "" ;
        if ( request == null  ) return rv ;
        rv = request.getParameter( name ) ;
        if ( rv == null ) rv = dfv ;
        return rv ;
    }

    //从页面流程中取参数(不带默认值)
    public String getParameter( String name ){
        return getParameter(name,"");
    }

    //    构造函数，设备类型为"9"
    public OperLoginBean() {
        // Sets device type "9" and empty terminal identifiers, then resolves notify for the
        // default source.
        loginType = "9";
        systemId = "";
        machineMac = "";
        machineIp = "";
        initNotify() ;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取，修改操作员属性的函数*/
    public String getOperName() {
        return this.operName;
    }

    public String getOperPwd() {
        return this.operPwd;
    }

    public void setOperId( String id ) {
        this.operId = id;
    }

    public void setOperName( String name ) {
        this.operName = name;
    }

    public void setOperPwd( String pwd ) {
        this.operPwd = pwd;
    }

    public void setLoginTime( String lt ) {
        this.loginTime = lt;
    }

    public void setHomeCityName( String hcn ) {
        this.homeCityName = hcn;
    }

    public void setHomeCity( String hc ) {
        this.homeCity = hc;
    }

    public void setSystemId( String si ) {
        this.systemId = si;
    }

    public void setMachineMac( String mm ) {
        this.machineMac = mm;
    }

    public void setTarget( String trg ) {
        this.target = trg;
    }

    public void setLoginType( String lt ) {
        this.loginType = lt;
    }

    public void setMachineIp( String mi ) {
        this.machineIp = mi;
    }

    public void setOperDealEnv( OperDealEnv ode ) {
        this.operDealEnv = ode;
    }

    public void setVertifyCode( String vc ) {
        this.vertifyCode = vc;
    }

    public void setRoles( String[] roles ) {
        this.roles = roles;
    }

    public void setReLogin( boolean rl ) {
        this.reLogin = rl;
    }

    public void setHomeCountyName( String hcn ) {
        this.homeCountyName = hcn;
    }

    public void setHomeCounty( String hc ) {
        this.homeCounty = hc;
    }

    public void setErrorMsg( String em ) {
        this.errorMsg = em;
    }

    public void setRootMenu( RootMenu rm ) {
        this.rootMenu = rm;
    }

    public void setMenuFunc( MenuFunction mf ) {
        this.menuFunc = mf;
    }

    public void setTreeRoot( String tr ) {
        this.treeRoot = tr;
    }

    public void setOrgId( String oi ) {
        this.orgId = oi;
    }

    public void setButtonFunc( MenuFunction bf ) {
        this.buttonFunc = bf;
    }

    public void setCurMenuId( String cmi ) {
        this.curMenuId = cmi;
    }

    public void setConfirmPwd( String cp ) {
        this.confirmPwd = cp;
    }

    public void setNewPwd( String np ) {
        this.newPwd = np;
    }

    public void setMyMenuFunc( MenuFunction mmf ) {
        this.myMenuFunc = mmf;
    }

    public void setOrgHomeType( String oht ) {
        this.orgHomeType = oht;
    }

    public void setCurSysfuncID( String cs ) {
        this.curSysfuncID = cs;
    }

    public void setPwdPriv( String p ) {
        this.pwdPriv = p;
    }

    public void setServerIP( String sip ) {
        this.serverIP = sip;
    }

    public void setServerPort( String sp ) {
        this.serverPort = sp;
    }

    public void setBulletinUrl( String bu ) {
        this.bulletinUrl = bu;
    }

    public void setTransmitUrl( String t ) {
        this.transmitUrl = t;
    }

    public void setMachineCpu( String mc ) {
        this.machineCpu = mc;
    }

    public void setMachineIeVer( String mv ) {
        this.machineIeVer = mv;
    }

    public void setMachineTotalMemory( String tm ) {
        this.machineTotalMemory = tm;
    }

    public void setMachineUsableMemory( String um ) {
        this.machineUsableMemory = um;
    }

    public void setMachineSystemCer( String sc ) {
        this.machineSystemCer = sc;
    }

    public void setOperAlias( String a ){
        this.operAlias = a;
    }

    public void setHeadship( String h ){
        this.headship = h;
    }

    public void setHeadshipname( String h ){
        this.headshipname = h ;
    }

    public void setVertifyCodeBak( String vcb ){
        // Null is ignored so the backup cannot be wiped by a null, but an empty string still
        // overwrites it.
        if ( vcb != null )this.vertifyCodeBak = vcb ;
    }

    public void setSource( String source ){
      // Changing the source re-resolves notify, so the notifier follows the new source.
      this.source = source ;
      initNotify() ;
    }

    public void setAttrRoles( String[][] attrRoles ){
      this.attrRoles = attrRoles ;
    }

    public String getOperId() {
        return this.operId;
    }

    public String getLoginTime() {
        return this.loginTime;
    }

    public String getHomeCityName() {
        return this.homeCityName;
    }

    public String getHomeCity() {
        return this.homeCity;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public String getMachineMac() {
        return this.machineMac;
    }

    public String getTarget() {
        return this.target;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getMachineIp() {
        return this.machineIp;
    }

    public OperDealEnv getOperDealEnv() {
        return this.operDealEnv;
    }

    public String getVertifyCode() {
        return this.vertifyCode;
    }

    public String[] getRoles() {
        return this.roles;
    }

    public boolean getReLogin() {
        return this.reLogin;
    }

    public String[][] getCallResult() {
        return this.callResult;
    }

    public String getHomeCountyName() {
        return this.homeCountyName;
    }

    public String getHomeCounty() {
        return this.homeCounty;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public OperPropsByLogin getOperProps() {
        return this.operProps;
    }

    public RootMenu getRootMenu() {
        return this.rootMenu;
    }

    public MenuFunction getMenuFunc() {
        return this.menuFunc;
    }

    public String getTreeRoot() {
        return this.treeRoot;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public MenuFunction getButtonFunc() {
        return this.buttonFunc;
    }

    public String getCurMenuId() {
        return this.curMenuId;
    }

    public String getConfirmPwd() {
        return this.confirmPwd;
    }

    public String getNewPwd() {
        return this.newPwd;
    }

    public MenuFunction getMyMenuFunc() {
        return this.myMenuFunc;
    }

    public String getOrgHomeType() {
        return this.orgHomeType;
    }

    public String getPwdMdFlag() {
        return this.pwdMdFlag;
    }

    public String getCurSysfuncID() {
        return this.curSysfuncID;
    }

    public String getPwdPriv() {
        return this.pwdPriv;
    }

    public String getServerIP() {
        // Re-reads from CcmsUtil on every call, so a value given to setServerIP is replaced at the
        // next read. The port, bulletin and transmit getters below work the same way.
        this.serverIP = CcmsUtil.getServerIp();
        return this.serverIP;
    }

    public String getServerPort() {
        this.serverPort = CcmsUtil.getServerPort();
        return this.serverPort;
    }

    public String getBulletinUrl() {
        this.bulletinUrl = CcmsUtil.getBulletinUrl();
        return this.bulletinUrl;
    }

    public String getTransmitUrl() {
        this.transmitUrl = CcmsUtil.getNoteTransmitUrl();
        return this.transmitUrl;
    }

    public String getAdminOrgId() {
        return this.adminOrgId;
    }

    public String getAdminOrgName() {
        return this.adminOrgName;
    }

    public String getMachineCpu() {
        return this.machineCpu;
    }

    public String getMachineIeVer() {
        return this.machineIeVer;
    }

    public String getMachineTotalMemory() {
        return this.machineTotalMemory;
    }

    public String getMachineUsableMemory() {
        return this.machineUsableMemory;
    }

    public String getMachineSystemCer() {
        return this.machineSystemCer;
    }

    public String getOperAlias(){
        return this.operAlias;
    }

    public String getHeadship(){
        return this.headship;
    }

    public String getHeadshipname(){
        return this.headshipname ;
    }

    public String getVertifyCodeBak(){
        return this.vertifyCodeBak ;
    }

    public String getSource(){
        return this.source;
    }

    public String[][] getAttrRoles(){
        return this.attrRoles ;
    }

    public String gotoTarget() {
        return this.target;
    }

    public String getOrderAcceptRight(){
        // Replaces curMenuId with a fixed function id before asking getMenuRight. The "local" and
        // "exception" answers both map to "false" here.
        this.curMenuId = "61400001";
        String menuRight = getMenuRight();
        if(menuRight!=null&&menuRight.equals("true")){
            return "true";
        }else{
            return "false";
        }
    }

    public String getAcceptInfoRight(){
        // Same pattern as getOrderAcceptRight, with a different fixed function id; curMenuId is
        // left holding that id.
        this.curMenuId = "10009997";
        String menuRight = getMenuRight();
        if(menuRight!=null&&menuRight.equals("true")){
            return "true";
        }else{
            return "false";
        }
    }

    public void doLoginEvent( ActionEvent ae ){
        TestDataStat startTime  = new TestDataStat( "OperLoginBean.doLoginEvent" );
        startTime.start();
        // The pre-login id and code are kept because clearSessionInfo empties vertifyCode, and the
        // notifier later needs the old code.
        String oldOperId = operId ;
        String oldVertifyCode = vertifyCode ;
        // Clears this code's cached pairs, the per-login fields and caches, and every session
        // attribute except "OperLoginBean". operId, operPwd and the terminal fields are kept for
        // the login call below.
        clearSessionInfo();
        try{
            mLogger.debug( "Operator [" + operId + "] is logining." );

             mLogger.debug( "OperAlias [" + operId + "] is logining." );
               TestDataStat startTimeLogin  = new TestDataStat( "OperLoginBean.doLoginEvent.login" );
               startTimeLogin.start();
               // The hook is created before the login call and fired with doHook after it.
               EasyHook eh = EasyHook.createHook( "SM_OperatorLogin" , 81 );
               // The third argument is passed as "0". The terminal details come from fields the
               // page set through the setters.
               ResponseByLogin rl = LoginMgr.Instance().login( operId , operPwd ,"0",
                               machineMac, machineIp, machineCpu, machineSystemCer, machineTotalMemory,
                               machineUsableMemory, machineIeVer, operDealEnv);
               eh.doHook();
               startTimeLogin.end( rl.getCgiRet() ) ;

               TestDataStat tempTestDataStat  = new TestDataStat( "OperLoginBean.doLoginEvent.other" );
               tempTestDataStat.start();

               // Any non-zero return is a failure. Return 2001 (OPER_HAS_LOGIN_ERROR) turns the
               // outcome from "failed" into "ForceLogout" and puts a force-logout question into
               // errorMsg.
               if( rl.getCgiRet () != 0 ){
                    mLogger.info( "Operator login failed by calling Login Interface, cgi ret=" + rl.getCgiRet() + ", message: " + rl.getErrorRet() );
                    Util.addMessage( ae , "登录失败：" + rl.getErrorRet() );
                    target = "failed";
                    if( rl.getCgiRet() == OPER_HAS_LOGIN_ERROR ){  // 2001 已经登录
                        errorMsg = rl.getErrorRet()+"是否要强制注销？";
                        target = "ForceLogout";
                    }
             }else{
                    //      设置Session信息
                    FacesContext context = FacesContext.getCurrentInstance();
                    // The session is created if absent. These removals repeat part of
                    // clearSessionInfo's work and still take effect if that earlier clearing
                    // failed, since its exceptions are swallowed.
                    HttpSession session = ( HttpSession )context.getExternalContext().getSession(true);

                    //清除老的用户session
                    session.removeAttribute( "userNo" );
                    session.removeAttribute( "authFlag" );
                    session.removeAttribute( "homeCity" );
                    session.removeAttribute( "authInfo" );

                    BaseInfo baseInfo  = null;
                    // Base info and both menus are read only when the response carries service
                    // content. Otherwise baseInfo stays null.
                    if(rl.getSvcCont() !=null){
                            baseInfo = rl.getSvcCont().getBaseInfo();
                            rootMenu = rl.getSvcCont().getRootMenu();
                            myMenuFunc = rl.getSvcCont().getMenuFunction();
                    }

                    operId = baseInfo.getOperatorId();
                    mLogger.debug("======================operId="+operId);
                    // Besides building operProps, copyOperProps fills orgHomeType, pwdPriv,
                    // adminOrgId, adminOrgName, headship and headshipname on this bean.
                    operProps = copyOperProps( operId , baseInfo );

                    operName = operProps.getName();

                    // OrgInfo gets name, org id and msisdn under the operator id, and org name and
                    // home city under the org id.
                    String[] value={operProps.getName(), operProps.getOrgID(), operProps.getMsisdn()};
                    OrgInfo.registerOperInfo( operId ,value );

                    String[] value2={operProps.getOrgName(),operProps.getHomeCity()} ;
                    OrgInfo.registerOrgInfo( operProps.getOrgID(),value2 );
                    loginTime = operProps.getLoginTime();
                          // Takes characters 4-5 and 6-7 joined by "-", then a space, then 8-9 and
                          // 10-11 joined by ":". The source needs at least 12 characters;
                          // "0123456789AB" becomes "45-67 89:AB".
                          if( loginTime != null )
                        loginTime = loginTime.substring( 4 , 6 ) + "-" + loginTime.substring( 6 , 8 ) +
                                    " " + loginTime.substring( 8 , 10 ) + ":" + loginTime.substring( 10 , 12 );

                          operAlias = operProps.getOperatorAlias();

                          mLogger.debug("==================operAlias="+operAlias);

                          orgId = operProps.getOrgID();
                          homeCity = operProps.getHomeCity();
                    homeCityName = operProps.getHomeCityName();
                    homeCounty = operProps.getHomeCounty();
                    StringBuffer countyBuffer = new StringBuffer();
                          // A null or "0" county gives only the organisation label. Any other
                          // value puts the county name first. The result is HTML using &nbsp;.
                          if( homeCounty == null || homeCounty.equals( "0" ) )
                          {
                                countyBuffer.append( "&nbsp;机构:" ).append( operProps.getOrgName() );
                          }
                          else
                          {
                            countyBuffer.append( "&nbsp;县市:" ).append( operProps.getCountyName() )
                                            .append( "&nbsp;机构:" ).append( operProps.getOrgName() );
                          }
                    homeCountyName = countyBuffer.toString();

                    // The code returned by login becomes current and is copied to the backup.
                    // getCurVerifyCode can then still find it after vertifyCode is emptied.
                    vertifyCode = operProps.getVertifyCode();

                    setVertifyCodeBak( vertifyCode ) ;
                    OrgInfo.registerVertifyCode( operId , vertifyCode );

                    if ( mLogger.isDebugLevel() ){
                          StringBuffer county = new StringBuffer();
                          county.append( operProps.getHomeCounty() ).append( "," ).append( operProps.getCountyName() );
                          mLogger.debug( "County: " + county );
                    }

                    // A fresh environment is built from the copied properties, and attrRoles is
                    // derived from that environment.
                    operDealEnv = new OperDealEnv();
                    operDealEnv.setAttrAll( operProps );
                    mLogger.debug(operDealEnv.toString());
                    attrRoles = OperBaseBean.getAttrRelation( operDealEnv );

                          pwdMdFlag = operProps.getPwdMdFlag();
                          // Password flag "2" sends the operator to "ChangePwd" instead of
                          // "success". doChangePwdEvent reads the same flag to choose its message.
                          if("2".equals(pwdMdFlag))
                    {
                            errorMsg = "密码已过期，请修改密码！";
                            target = "ChangePwd";
                    } else
                    {
                            errorMsg = "";
                            target = "success";
                      // Runs only when the bean had no operator id before this login.
                      // clearReqSource works on the new code, while the change notice carries the
                      // old one.
                      if ( notify != null ){
                            if ( isNVL( oldOperId ) ){
                                  clearReqSource();
                                  notify.doChangeAction( oldVertifyCode ) ;
                            }
                      }

                    }
             }
             // Runs on the failure path too. After a failed login the saved environment is the one
             // clearSessionInfo left.
             OperBaseBean.doSaveVerifyEnv( operDealEnv );
             tempTestDataStat.end( 0 );
             startTime.end(rl.getCgiRet());
         }catch(Exception e){
                 mLogger.error( "Operator Login Exception. ", e );
                 Util.addMessage( ae , "登录异常" );
                 target = "failed";
                 startTime.end(-1);
         }
    }

//    清除内存数据
    private void clearSessionInfo(){
       // Resets the per-login fields to null, "" or empty objects. operId, operPwd, loginType,
       // source, notify, target and the terminal fields are kept.
       try {
        // Runs before vertifyCode is emptied below, so the pairs removed belong to the code being
        // dropped.
        clearReqSource() ;
        operName = null;
        loginTime = null;
        homeCityName = null;
        homeCity = null;
        homeCounty = null;
        homeCountyName = null;
        orgId = null;
        vertifyCode = "" ;
        vertifyCodeBak = "" ;
        // operDealEnv and operProps get empty objects rather than null, so later calls that pass
        // them receive an object.
        operDealEnv = new OperDealEnv();
        roles = null;
        attrRoles = null;
        operProps = new OperPropsByLogin();
        rootMenu = null;
        menuFunc = null;
        myMenuFunc = null;
        buttonFunc = null;
        treeRoot = null;
        // Emptying the four caches stops rights fetched under the previous verify code from being
        // reused.
        hFuncMenu.clear();
        hFuncButton.clear();
        hRelaMenu.clear();
        hRelaInfo.clear() ;
        curMenuId = null;
        orgHomeType = null;
        newPwd = null;
        confirmPwd = null;
        pwdMdFlag = null;
        curSysfuncID = null;
        pwdPriv = null;
        adminOrgId = null;
        adminOrgName = null;
        errorMsg = "" ;
        headship = "" ;
        headshipname = "" ;
        // Outside a faces request the context lookup throws and is ignored. The held request's
        // session, if any, is cleared next, and both sessions are cleared when both exist.
        try {
            clearSession( ( HttpSession )FacesContext.getCurrentInstance().getExternalContext().getSession(true) , false );
        }catch (Exception e) {
        }
        if ( request != null ){
            clearSession( request.getSession( true ),false );
        }
      }catch( Exception e ){
            mLogger.warn( "clear session info exception" );
      }
   }

    /**
     * A null session is a no-op. With clearAll false every attribute except "OperLoginBean" is
     * removed, so the bean itself stays in the session; with true the bean is removed as well.
     */
    public static void clearSession ( HttpSession session , boolean clearAll ) {
        if( session == null ) return ;
        Enumeration en = session.getAttributeNames() ;
        while ( en.hasMoreElements() ){
            String key = (String)en.nextElement() ;
            if ( !clearAll && "OperLoginBean".equals( key ) )
                continue ;
            mLogger.debug( "remove session attribute: " + key ) ;
            session.removeAttribute( key ) ;
        }
    }



    public void doLogoutEvent( ActionEvent ae ) {
     TestDataStat startTime  = new TestDataStat( "OperLoginBean.doLogoutEvent" );
    startTime.start();

     try{
          if ( mLogger.isDebugLevel() )
              mLogger.debug( "Operator [" + operId + "] is logouting. vertify code is " + vertifyCode );

          TestDataStat startTime1  = new TestDataStat( "OperLoginBean.doLogoutEvent.logout" );
          // With no verify code there is nothing to end remotely. The outcome is "logout" without
          // any call, and the outer timer is not closed.
          if( !isNVL( vertifyCode ) ){
                     startTime1.start();
                     ResponseByDefault rbd = LoginMgr.Instance().logout(
                                     vertifyCode , machineMac , machineIp , operDealEnv );
                     startTime1.end( rbd.getCgiRet() );
                     // A failed remote logout keeps all login state and offers a forced logout
                     // through errorMsg.
                     if( rbd.getCgiRet()  != 0 ){
                          mLogger.info( "Operator logout failed by calling Logout Interface, cgi ret=" + rbd.getCgiRet() + ", message: " + rbd.getErrorRet() );
                          Util.addMessage( ae , "注销失败：" + rbd.getErrorRet() );
                          errorMsg = "注销失败：" + rbd.getErrorRet() + "是否要强制注销？";
                          target = "failed";
                     }else{
                          //在这里通知其他登录
                          doChange() ;
                          // Runs after doChange and before the codes are emptied just below,
                          // because doChange and clearReqSource both read getCurVerifyCode.
                          OperBaseBean.doClearVerifyEnv( operDealEnv ) ;
                          clearReqSource() ;
                          vertifyCode = "" ;
                          vertifyCodeBak = "" ;
                          OrgInfo.unregisterVertifyCode( operId );
                          clearSessionInfo();
                         target = "logout";
                         // operId survives clearSessionInfo, so it is still set when the operator
                         // is ended in OperatorManage.
                         OperatorManage.endOperator( operId );
                    }
                    startTime.end( rbd.getCgiRet());
          }else{
                target = "logout";
          }
     }catch( Exception e ){
              mLogger.error( "Operator Logout Exception. ", e );
              Util.addMessage( ae , "注销异常" );
              errorMsg = "注销异常:"+e.toString();
              target = "failed";
              startTime.end(-1);
     }
    }

    public void doLogoutByPwdEvent( ActionEvent ae ) {
     try{
          if ( mLogger.isDebugLevel() )
              mLogger.debug( "Operator [" + operId + "] is forced logouting. vertify code is " + vertifyCode );
          // The forced logout authenticates with operId and operPwd instead of a verify code. It
          // therefore works when the bean holds no code, for example after a 2001 login failure.
          ResponseByDefault rbd = LoginMgr.Instance().logoutByPwd( operId , operPwd , machineMac , machineIp , operDealEnv );
          if( rbd.getCgiRet()  != 0 ){
              mLogger.info( "Operator forced logout failed by calling LogoutByPwd Interface, cgi ret=" + rbd.getCgiRet() + ", message: " + rbd.getErrorRet() );
              Util.addMessage( ae , "强制注销失败：" + rbd.getErrorRet() );
              target = "failed";
              // Return 2005 (OPER_NOT_LOGIN_ERROR) with reLogin set goes straight to doLoginEvent,
              // which replaces the "failed" target with its own outcome.
              if( rbd.getCgiRet() == OPER_NOT_LOGIN_ERROR && reLogin )
              {
                  doLoginEvent( ae );
              }
          }else{
              //通知
              doChange() ;
              OperBaseBean.doClearVerifyEnv( operDealEnv ) ;
              clearReqSource() ;
              vertifyCode = "" ;
              vertifyCodeBak = "" ;
              OrgInfo.unregisterVertifyCode( operId );
              clearSessionInfo();
              target = "logout";
              //从Manage中删除operId
              OperatorManage.endOperator( operId );
              // reLogin is true unless changed, so a successful forced logout normally logs in
              // again with the same id and password. The login then replaces the "logout" target.
              if( reLogin ){
                     doLoginEvent( ae );
              }
           }
    }catch( Exception e ){
             mLogger.error( "Operator Logout Exception. ", e );
             Util.addMessage( ae , "强制注销异常" );
             target = "failed";
     }
  }

  public void doChangePwdEvent( ActionEvent ae )
  {
    try
    {
      if ( mLogger.isDebugLevel() )
        mLogger.debug( "Operator [" + operId + "] is forced to change pwd. vertify code is " + vertifyCode );
      // Sends the current verify code, operPwd as the old password and newPwd as the new one.
      ResponseByDefault rbd = LoginMgr.Instance().setPasswd( vertifyCode , operPwd , newPwd , operDealEnv );
      if ( rbd.getCgiRet() != 0 )
      {
        mLogger.info( "Operator change pwd failed by calling setPasswd Interface, cgi ret=" + rbd.getCgiRet() + ", message: " + rbd.getErrorRet() );
        Util.addMessage( ae , "密码修改失败：" + rbd.getErrorRet()  );
        errorMsg = "";
        target = "failed";
      }
      else
      {
        // Both success branches set target "nothing" and differ only in the message. An operator
        // whose flag was "2" is asked to log in again.
        if( "2".equals( pwdMdFlag ) )
        {
          errorMsg = "";
          Util.addMessage( ae , "密码修改成功,请重新登陆!"  );
          target = "nothing";
        }
        else
        {
          Util.addMessage( ae , "密码修改成功!"  );
          target = "nothing";
        }
      }
    }
    catch ( Exception e )
    {
      mLogger.error( "Operator change pwd Exception. ", e );
      Util.addMessage( ae , "密码修改异常" );
      target = "failed";
    }
  }

  public void goBackEvent( ActionEvent ae )
  {
    // Only sets the outcome; no other state changes.
    target = "back";
  }

  public void doGetInnerInfo( ActionEvent ae ) {
    mLogger.debug( "begin to do Action GetInnerInfo....." );

    callResult = new String[1][2];

    try{
        // Uses the environment from CcmsUtil rather than this bean's operDealEnv.
        OperDealEnv operDealEnv = CcmsUtil.getOperDealEnv();
    	  Head head = new Head();
    	  head.setHead( operDealEnv );

    	  // A request row of 16 cells: index 1 holds the org id, index 2 the operator id and index
    	  // 10 "Y". The other cells stay null.
    	  String[][] inParam = new String[1][16];
    	  inParam[0][1] = operDealEnv.getOrganId();
    	  inParam[0][2] = operDealEnv.getOperId();
    	  inParam[0][10] = "Y";

    	  Body body = new Body();
    	  body.setBody( inParam );

    	  Result result = ServiceAgent.create().call( "GetInnerInfo" , head , body );

    	  StringBuffer textBuffer = new StringBuffer( "" );
          // A failure stores the negated code as text, for example 12 becomes "-12", and leaves
          // cell 1 null.
          if( result.result_code != 0 ){
                  mLogger.error( "GetInnerInfo return error: ["+result.result_code+"]" + result.result_detail );
                  callResult[0][0] = "-" + result.result_code;
          }else{
                  mLogger.debug( "新公告记录数："+result.record_num );
                  // A positive count gives HTML with the current time and a link that opens the
                  // board page in the module iframe. Zero gives "0" and a non-breaking space.
                  if( result.record_num > 0 ){
                       textBuffer.append( DateTime.format( "HH:mm:ss", new Date() )).append( ": 您收到" ).append( result.record_num ).append( "条新公告," )
                                        .append( "请<a href='ccmsNoFrame.jsf?menuid=10004001&url=" )
                                        .append( URLEncoder.encode( "boardmgr/board_index.jsf" ) )
                                        .append( "' onclick='hiddenBulletinDiv();'" )
                                        .append( " target='ccms_module_iframe'>" )
                                        .append( "<font color=blue>查阅</font></a>！" );
                       callResult[0][0] = "" + result.record_num;
                       callResult[0][1] = textBuffer.toString();
                  }else{
                       callResult[0][0] = "0";
                       callResult[0][1] = "&nbsp;";
                  }
          }
    }catch ( Exception e ){
           mLogger.error( "获取内部信息（如新公告信息等）异常", e );
           callResult[0][0] = "-1";
           callResult[0][1] = "获取内部信息异常.";
    }

    // Reached on every path, including after an exception, so the page always gets this outcome.
    this.target = "GetInnerInfo";
  }

//   客户端签出，解锁并清空相关session
   public void doClearClient( ActionEvent ae ){

     // Starts as success "0". An unlock failure or an exception overwrites it with "-1" and a
     // message.
     callResult = new String[1][2];
     callResult[0][0] = "0";
     callResult[0][1] = "";
     try{
          FacesContext context = FacesContext.getCurrentInstance();
          HttpSession session = ( HttpSession ) context.getExternalContext().getSession( true );
          String objectType = ( String ) session.getAttribute( "object_type" );
          String userNo = ( String ) session.getAttribute( "userNo" );
          // Unlock runs only when both object_type and userNo are in the session. A failed unlock
          // is reported, but the attributes below are still removed.
          if ( objectType != null && userNo != null ){
               ResponseByDefault ret = LoginMgr.Instance().unlock( objectType , userNo , this.operDealEnv );
               if( ret.getCgiRet() != 0 ){
                   mLogger.info( "failed by calling bm_unlock Interface, cgi ret=" + ret.getCgiRet() + ", message: " + ret.getErrorRet() );
                   callResult[0][0] = "-1";
                   callResult[0][1] = "解锁失败" ;
               }
          }else{
               mLogger.info( "object_type is null or userNo is null" );
          }
          //清空 session
          session.removeAttribute( "authFlag" );
          session.removeAttribute( "userNo" );
          session.removeAttribute( "homeCity" );
          session.removeAttribute( "object_type" );
          session.removeAttribute( "note" );
          session.removeAttribute( "AUTH_TYPE_PRINT" );
          session.removeAttribute( "authInfo" );

          //清空当前信息
          doChange() ;
          // Notifies a change of the current code and clears the saved environment, but keeps
          // vertifyCode and the rest of the login state.
          OperBaseBean.doClearVerifyEnv( operDealEnv ) ;

     }catch ( Exception e ){
          mLogger.error( "签出按钮事件异常", e );
          callResult[0][0] = "-1";
          callResult[0][1] = "签出按钮事件异常" ;
     }
   }

  public void doGetMessageNum( ActionEvent ae ) {
    mLogger.debug( "begin to do Action GetInnerInfo....." );

    callResult = new String[1][2];

    try{
        OperDealEnv operDealEnv = CcmsUtil.getOperDealEnv();
    	  // Returns status "99" without calling the service when the environment or its operator
    	  // id is null or blank.
    	  if( operDealEnv == null || operDealEnv.getOperId() == null || operDealEnv.getOperId().trim().length() == 0){
    		    callResult[0][0] = "99";
                callResult[0][1] = "session已失效,无法查询.";
                return;
    	  }
    	  Head head = new Head();
    	  head.setHead( operDealEnv);

    	  String[] inParam = new String[3];
    	  inParam[0] = operDealEnv.getOperId() ;
    	  // The window runs from 000000 on the start day to 235959 on the end day, as 14-digit
    	  // strings. Both bounds default to values fixed when the bean was created.
    	  inParam[1] = DateTime.format( "yyyyMMdd", this.query_start_time ) + "000000" ;
    	  inParam[2] = DateTime.format( "yyyyMMdd", this.query_end_time ) + "235959" ;

    	  Body body = new Body();
    	  body.setBody( inParam );

    	  Result result = ServiceAgent.create().call( "BSSP_GetUnReadMessageNum" , head , body );

          // A failure stores the negated result code as text and leaves cell 1 null.
          if( result.result_code != 0 ){
                  mLogger.error( "doGetMessageNum return error: ["+result.result_code+"]" + result.result_detail );
                  callResult[0][0] = "-"+result.result_code;
          }else{
                  callResult[0][0] = "0";
                  // On success cell 1 is the first two values of the first record, joined by ":".
                  callResult[0][1] = result.aaRecord[0][0] + ":" + result.aaRecord[0][1];
          }
    }catch ( Exception e ){
            mLogger.error( "查询未读公告便笺条数异常", e );
            callResult[0][0] = "-1";
            callResult[0][1] = "查询未读公告便笺条数异常.";
    }
  }

    // 复制信息
  private OperPropsByLogin copyOperProps( String operId , BaseInfo baseInfo )
  {
    // Returns an empty OperPropsByLogin when baseInfo is null. In that case this bean's side
    // fields are left unchanged.
    OperPropsByLogin operProps = new OperPropsByLogin();

    if( baseInfo != null )
    {
      operProps.setOperatorAlias( baseInfo.getOperatorAlias() );
      // The id comes from the argument, and both callers pass baseInfo's own operator id.
      operProps.setOperatorId( operId );
      operProps.setVertifyCode( baseInfo.getVerifyCode() );
      operProps.setPwdMdFlag( baseInfo.getPwdMdFlag() );
      operProps.setOrgID( baseInfo.getOrgId() );
      operProps.setLevelID( baseInfo.getLevelId() );
      operProps.setLevelName( baseInfo.getLevelName() );
      operProps.setOrgName( baseInfo.getOrgName() );
      operProps.setHomeCity( baseInfo.getHomeCity() );
      operProps.setHomeCityName( baseInfo.getHomeCityName() );
      operProps.setHomeCounty( baseInfo.getHomeCounty() );
      operProps.setCountyName( baseInfo.getCountyName() );
      operProps.setName( baseInfo.getName() );
      operProps.setLoginTime( baseInfo.getLoginTime() );
      operProps.setOpType( baseInfo.getOpType() );
      operProps.setOpTypeName( baseInfo.getOpTypeName() );
      operProps.setOrgType( baseInfo.getOrgType() );
      operProps.setMsisdn( baseInfo.getMsisdn() );
      operProps.setAdminOrgId( baseInfo.getAdminOrgId() );
      operProps.setAdminOrgName( baseInfo.getAdminOrgName() );

      // These six assignments change this bean rather than the returned object. orgHomeType is
      // later passed to getSysfuncRelation.
      this.orgHomeType = baseInfo.getOrgHomeType();
      this.pwdPriv = baseInfo.getHasPwdPriv();
      this.adminOrgId = baseInfo.getAdminOrgId();
      this.adminOrgName = baseInfo.getAdminOrgName();

      this.headship  = baseInfo.getHeadship();
      this.headshipname = baseInfo.getHeadshipname();
    }
    return operProps;
  }

  public String getFuncMenuByRoot()
  {
    TestDataStat startTime = new TestDataStat( "OperLoginBean.funcMenuByRoot" );
    startTime.start();

    try
    {
      // menuid comes from the request. A missing or blank value gives "fail" and leaves treeRoot
      // untouched.
      String rootMenuId = Util.getRequestParameter( "menuid" );
      if ( rootMenuId == null )
      {
    	rootMenuId = "";
      }
      mLogger.debug( "二级模块菜单Id:" + rootMenuId );
      if ( rootMenuId.trim().length() == 0 )
      {
    	startTime.end( 0 );
        return "fail";
      }
      rootMenuId = rootMenuId.trim();

      //本地菜单模式下不需要查找功能树菜单，直接返回local
      treeRoot = rootMenuId;

      // treeRoot already holds the trimmed root id here, so local mode returns "local" with it
      // set.
      if ( CcmsUtil.isLocalMode() )
      {
        mLogger.debug( "本地菜单模式，无需通过接口根据根功能获取树型菜单，直接返回." );
        startTime.end( 0 );
        return "local";
      }

      // A cached root reuses the merged menuFunc. treeRoot becomes the id of the first item whose
      // superId equals the root id, or null if there is none.
      if ( hFuncMenu.containsKey( rootMenuId ) )
      {
        mLogger.debug( "该根功能[" + rootMenuId + "]对应权限列表已缓存" );
        treeRoot = getMenuIdByRootId( rootMenuId , menuFunc );
      }
      else
      {
        mLogger.debug( "该根功能[" + rootMenuId + "]对应权限列表未缓存，则调用BOSS接口获取" );
        TestDataStat startTime2 = new TestDataStat( "OperLoginBean.funcMenuByRoot.getPrivByRootMenu" );
        startTime2.start();
        ResponseByGetPrivByRootMenu rsp = LoginMgr.Instance().getPrivByRootMenu( vertifyCode , rootMenuId , systemId , "" , operDealEnv );
        startTime2.end( rsp.getCgiRet() );
        // A failed or empty answer resets treeRoot to null and does not cache the root, so the
        // next request asks again.
        if ( rsp.getCgiRet() != 0 )
        {
          mLogger.warn( "根据更功能权限查找相关权限失败：[" + rsp.getCgiRet() + "]" + rsp.getErrorRet() );
          treeRoot = null;
          startTime.end( 0 );
          return "fail";
        }
        if ( rsp.getSvcCont() == null || rsp.getSvcCont().getMenuFunction() == null || rsp.getSvcCont().getMenuFunction().getItems() == null )
        {
          mLogger.warn( "根据更功能权限查找相关权限返回空" );
          treeRoot = null;
          startTime.end( 0 );
          return "fail";
        }
        //将权限菜单与OperLoginBean中菜单进行组合
        appendMenuFunc( rsp.getSvcCont().getMenuFunction() );
        //获取返回菜单中首个Id存入treeRoot中
        treeRoot = rsp.getSvcCont().getMenuFunction().getItems()[0].getId();
        // The root is marked "Y" only after its items were merged. An empty items array fails at
        // the [0] access just above and ends as "exception".
        hFuncMenu.put( rootMenuId , "Y" );
      }
    }
    catch ( Exception e )
    {
      mLogger.error( "根据根功能获取相应权限异常", e );
      startTime.end(-1);
      return "exception";
    }

    startTime.end( 0 );
    return "success";
  }

  /**
   * Searches in list order and returns on the first match. For items A and B that both have
   * superId R, root R gives A.
   */
  private String getMenuIdByRootId( String rootId , MenuFunction menuFunc )
  {
  	mLogger.debug( "get menu id by root id" );
    if ( rootId == null )
    {	mLogger.debug( "The root id is null." );
      return null;
    }
    if ( menuFunc == null || menuFunc.getItems() == null )
    {
    	mLogger.debug( "Menu or menu item is null." );
      return null;
    }
    for ( int i = 0; i < menuFunc.getItems().length; i++ )
    {
      if ( rootId.equals( menuFunc.getItems()[i].getSuperId() ) )
      {
        mLogger.debug( "The menu id: " + menuFunc.getItems()[i].getId() );
        return menuFunc.getItems()[i].getId();
      }
    }
    mLogger.debug( "The menu id is null." );
    return null;
  }

  /**
   * Concatenates arrays with the old items first and keeps duplicates; num becomes the new total
   * as text. For example, 3 old plus 2 new give 5 items and num "5". A null menuFunc takes the
   * argument object itself.
   */
  private void appendMenuFunc( MenuFunction _menuFunc )
  {
  	mLogger.debug( "Append the menu to OperLoginBean.menuFunc" );
    if ( _menuFunc == null || _menuFunc.getItems() == null )
      return;

    if ( menuFunc == null )
    {
    	mLogger.debug( "OperLoginBean.menuFunc is null." );
      menuFunc = _menuFunc;
    }
    else
    {
      menuFunc.setNum( String.valueOf( menuFunc.getItems().length + _menuFunc.getItems().length ) );
      MenuFunctionItem[] menuItems = new MenuFunctionItem[menuFunc.getItems().length + _menuFunc.getItems().length];
      for ( int i = 0; i < menuFunc.getItems().length; i++ )
      {
        menuItems[i] = menuFunc.getItems()[i];
      }
      int count = menuFunc.getItems().length;
      for ( int i = 0; i < _menuFunc.getItems().length; i++ )
      {
        menuItems[count + i] = _menuFunc.getItems()[i];
      }
      menuFunc.setItems( menuItems );
    }
  }

  public String getButtonFuncByMenuId()
  {
    // Reads menuid from the request and checks it through LoginMgr (type 0).
    return getButtonFuncByMenuId( Util.getRequestParameter( "menuid" ) );
  }

  public String getButtonFuncByMenuId( String sfmenuid )
  {
    return getButtonFuncByMenuId( sfmenuid , 0 ) ;
  }

  public String getBopButtonFuncByMenuId( String sfmenuid )
  {
    // Type 1 checks through OperBaseBean.checkPriv instead of LoginMgr. Both types share
    // hFuncButton, so an id checked one way is not checked again the other way.
    return getButtonFuncByMenuId( sfmenuid , 1 ) ;
  }

  public String getButtonFuncByMenuId( String sfmenuid , int type )
  {
    try
    {
      if ( sfmenuid == null )
        sfmenuid = "";

      // curSysfuncID keeps the untrimmed id, even when it is blank.
      curSysfuncID = sfmenuid;
      mLogger.debug( "子菜单Id:" + curSysfuncID );
      if ( curSysfuncID.trim().length() == 0 )
        return "fail";

      // Caches the request source before the local-mode check, so local mode records it too. Until
      // a verify code exists this call does nothing.
      doSaveReqSource() ;

      String func_id = curSysfuncID.trim();

      //本地菜单模式下不需要根据菜单Id获取控件权限信息，直接返回local
      if ( CcmsUtil.isLocalMode() )
      {
        mLogger.debug( "本地菜单模式，无需通过接口根据菜单Id获取控件按钮权限信息，直接返回." );
        return "local";
      }

      ResponseByCheckPriv rsp = null;

      // A cached denial ("N") answers "no right" again without asking.
      if ( hFuncButton.containsKey( func_id ) )
      {
        // A cached "Y" falls through to "success".
        mLogger.debug( "该功能[" + func_id + "]对应控件按钮权限列表已缓存" );
        if ( "N".equals( hFuncButton.get( func_id ) ) )
          return "no right";
      }
      else
      {
          mLogger.debug( "该功能[" + func_id + "]对应控件按钮权限列表未缓存，则调用BOSS接口获取" );
          EasyHook eh = null ;
          if ( type == 0 ){
               eh = EasyHook.createHook( "SM_CheckPrivilege" , 81 );
               rsp = LoginMgr.Instance().checkPriv( vertifyCode , func_id , machineMac , machineIp , operDealEnv );
               eh.doHook();
          }
          else{
               eh = EasyHook.createHook( "BSM_CheckPrivilege" , 81 );
               rsp = new OperBaseBean().checkPriv( vertifyCode , func_id , machineMac , machineIp , operDealEnv );
               eh.doHook();
          }

          // A failed check caches "N". Later calls return "no right" without asking again until
          // clearSessionInfo empties the cache.
          if ( rsp.getCgiRet() != 0 )
          {
            mLogger.warn( "权限验证接口返回失败：[" + rsp.getCgiRet() + "]" + rsp.getErrorRet() );
            hFuncButton.put( func_id , "N" );
            return "no right";
          }
          // Empty button data still counts as granted. "Y" is cached and a bare marker item is
          // appended, but this call returns "no button right", while a later call for the same id
          // returns "success".
          if ( rsp.getSvcCont() == null || rsp.getSvcCont().getMenuFunction() == null || rsp.getSvcCont().getMenuFunction().getItems() == null )
          {
            mLogger.warn( "控件按钮权限信息返回为空" );
            hFuncButton.put( func_id , "Y" );
            appendButtonFunc( func_id , null );
            return "no button right";
          }
          //将当前权限菜单Id与按钮权限信息进行组合
          hFuncButton.put( func_id , "Y" );
          appendButtonFunc( func_id , rsp.getSvcCont().getMenuFunction() );
      }
    }
    catch ( Exception e )
    {
      mLogger.error( "根据功能Id进行权限验证并获取控件按钮权限异常", e );
      return "exception";
    }

    return "success";
  }

  /**
   * Each call adds a marker item whose id is the menu id, followed by that menu's buttons, so
   * buttonFunc reads as marker, buttons, marker, buttons. For example, 2 existing items plus 3
   * buttons give 6 items and num "6", with the marker at index 2.
   */
  private void appendButtonFunc( String curMenuId , MenuFunction _menuFunc )
  {
  	mLogger.debug( "Append the menu to OperLoginBean.buttonFunc" );
    if ( _menuFunc == null || _menuFunc.getItems() == null )
    {
      // With no button data only the marker item is added: a one-item list when buttonFunc is
      // null, otherwise one more item.
      if ( buttonFunc == null )
      {
        buttonFunc = new MenuFunction();
        buttonFunc.setNum( "1" );
        MenuFunctionItem[] menuItems = new MenuFunctionItem[1];
        menuItems[0] = new MenuFunctionItem();
        menuItems[0].setId( curMenuId );
        buttonFunc.setItems( menuItems );
      }
      else
      {
        buttonFunc.setNum( String.valueOf( buttonFunc.getItems().length + 1 ) );
        MenuFunctionItem[] menuItems = new MenuFunctionItem[buttonFunc.getItems().length + 1];
        for ( int i = 0; i < buttonFunc.getItems().length; i++ )
        {
          menuItems[i] = buttonFunc.getItems()[i];
        }

        int count = buttonFunc.getItems().length;
        menuItems[count] = new MenuFunctionItem();
        menuItems[count].setId( curMenuId );
        buttonFunc.setItems( menuItems );
      }
      return;
    }

    if ( buttonFunc == null )
    {
      mLogger.debug( "OperLoginBean.buttonFunc is null." );
      buttonFunc = new MenuFunction();
      buttonFunc.setNum( String.valueOf( _menuFunc.getItems().length + 1 ) );
      MenuFunctionItem[] menuItems = new MenuFunctionItem[_menuFunc.getItems().length + 1];
      menuItems[0] = new MenuFunctionItem();
      menuItems[0].setId( curMenuId );
      for ( int i = 0; i < _menuFunc.getItems().length; i++ )
      {
        menuItems[i + 1] = _menuFunc.getItems()[i];
      }
      buttonFunc.setItems( menuItems );
    }
    else
    {
      buttonFunc.setNum( String.valueOf( buttonFunc.getItems().length + _menuFunc.getItems().length + 1 ) );
      MenuFunctionItem[] menuItems = new MenuFunctionItem[buttonFunc.getItems().length + _menuFunc.getItems().length + 1];
      for ( int i = 0; i < buttonFunc.getItems().length; i++ )
      {
        menuItems[i] = buttonFunc.getItems()[i];
      }
      int count = buttonFunc.getItems().length;
      menuItems[count] = new MenuFunctionItem();
      menuItems[count].setId( curMenuId );
      count++;
      for ( int i = 0; i < _menuFunc.getItems().length; i++ )
      {
        menuItems[count + i] = _menuFunc.getItems()[i];
      }
      buttonFunc.setItems( menuItems );
    }
  }

  public String getMenuRight()
  {
    try
    {
      String func_id = "";
      // Reads curMenuId, which callers such as getOrderAcceptRight set just before calling.
      if ( curMenuId != null )
      {
        func_id = curMenuId;
      }
      mLogger.debug( "子菜单Id:" + func_id );
      if ( func_id.trim().length() == 0 )
        return "false";

      func_id = func_id.trim();

      //本地菜单模式下不需要根据菜单Id获取控件权限信息，直接返回local
      if ( CcmsUtil.isLocalMode() )
      {
        mLogger.debug( "本地菜单模式，无需通过接口根据菜单Id获取控件按钮权限信息，直接返回." );
        return "local";
      }
      ResponseByCheckPriv rsp = null;

      // Shares hFuncButton with getButtonFuncByMenuId. A cached "Y" gives "true" and anything else
      // gives "false", without a remote call.
      if ( hFuncButton.containsKey( func_id ) )
      {
        mLogger.debug( "该根功能[" + func_id + "]对应控件按钮权限列表已缓存" );

        String state = ( String )hFuncButton.get( func_id );
        if ( state != null && state.equals( "Y" ) )
          return "true";
        else
          return "false";
      }
      else
      {
        mLogger.debug( "该根功能[" + func_id + "]对应控件按钮权限列表未缓存，则调用BOSS接口获取" );
        rsp = LoginMgr.Instance().checkPriv( vertifyCode , func_id , machineMac , machineIp , operDealEnv );
        if ( rsp.getCgiRet() != 0 )
        {
          mLogger.warn( "权限验证接口返回失败：[" + rsp.getCgiRet() + "]" + rsp.getErrorRet() );
          hFuncButton.put( func_id , "N" );
          return "false";
        }
        // An empty button list and a full one both cache "Y", extend buttonFunc and return "true".
        if ( rsp.getSvcCont() == null || rsp.getSvcCont().getMenuFunction() == null || rsp.getSvcCont().getMenuFunction().getItems() == null )
        {
          mLogger.warn( "控件按钮权限信息返回为空" );
          hFuncButton.put( func_id , "Y" );
          appendButtonFunc( func_id , null );
        }
        else
        {
            hFuncButton.put( func_id , "Y" );
            appendButtonFunc( func_id , rsp.getSvcCont().getMenuFunction() );
        }
        return "true";
      }

    }
    catch ( Exception e )
    {
      mLogger.error( "根据功能Id进行权限验证并获取控件按钮权限异常", e );
      return "exception";
    }
  }

  public String[] getMenuInfo( String menuId , String ccms ){
    // The key ties the cached entry to the current verify code and the menu id.
    String key = this.vertifyCode + "_" + menuId ;
    if ( hRelaInfo.containsKey( key ) ){
        return ( String[] )hRelaInfo.get( key ) ;
    }
    MenuFunction mf = new MenuFunction() ;
    MenuFunctionItem mfi  = new MenuFunctionItem() ;
    EasyHook eh = EasyHook.createHook( "BSM_crm_queryMenuInfo" , 81 );
    // mf and mfi are passed in empty and read back after the call, so they hold whatever the query
    // placed in them.
    boolean flag = new MenuBean().queryMenuInfo( vertifyCode , loginType , menuId , mf , mfi , operDealEnv );
    eh.doHook() ;
    // Eight slots: processed dll path, related-menu HTML, business parameter, portal function id,
    // portal function name, function name, portal function type and item id. A failed query
    // returns all eight empty and is not cached, so it is retried.
    String[] info = new String[]{"" , "" , "" , "" , "" , "" , "" , ""};
    if( flag ){
        info[0]  = MenuTreeBean.procHttpUrl( mfi.getDllPath() ) ;
        // ccms is passed first here because this overload takes the image prefix first and the
        // MenuFunction second.
        info[1]  = getRelaMenu( ccms ,mf ) ;
        info[2]  = mfi.getBizparam();//业务参数
        info[3]  = mfi.getPortalfunid();
        info[4]  = mfi.getPortalfunname() ;
        info[5]  = mfi.getFuncName() ;
        info[6]  = mfi.getPortalfuntype() ;
        info[7]  = mfi.getId() ;

        hRelaInfo.put( key , info ) ;
    }
    return info ;
  }

  public String getRelaMenu( String menuId , String ccms ) {
    // Fetches the related menus for menuId remotely, or from the empty-result cache, then renders
    // them.
    MenuFunction _menuFunc = this.getRelaFuncByMenuId( menuId );  //remote call
    return getRelaMenu( ccms , _menuFunc );
  }

  public String getRelaMenu( String ccms , MenuFunction menuFunc ){
    // A null menu, null items or zero items give "".
    if ( menuFunc == null || menuFunc.getItems() == null || menuFunc.getItems().length <= 0 ) {
        return "";
    }
    StringBuffer sb = new StringBuffer( "" );
    // Emits one anchor per item, with a separator image from ccms + "images/" between anchors;
    // three items give three anchors and two images.
    for ( int i =0 ; i < menuFunc.getItems().length ; i++ ){
        sb.append( "<a" ) ;
        // Only items with a dll path get the pointer style, a target frame and the selectMenu
        // onclick. Items without one render as plain anchors.
        if( !isNVL( menuFunc.getItems()[i].getDllPath() ) ){
            sb.append( " style=\"cursor:hand\" " ) ;
            String serviceName = menuFunc.getItems()[i].getServiceName() ;
            if ( isNVL( serviceName ) ){
                // An empty service name sends the link to the "ccms_operate_iframe" frame.
                serviceName = "ccms_operate_iframe" ;
            }
            sb.append( " target='" + serviceName.trim() + "'" ) ;
            String faceName = menuFunc.getItems()[i].getFuncName() ;
            String encodeName = URLEncoder.encode( faceName ) ;
            // selectMenu receives the item id, the function name, the URL-encoded name and the
            // portal function id, and returning false stops the anchor's own navigation.
            sb.append( " onclick=\"selectMenu(this,'" + menuFunc.getItems()[i].getId() + "','" + faceName + "','" + encodeName + "'"
                                  + "," + "'" + menuFunc.getItems()[i].getPortalfunid() + "');return false;\"" ) ;
        }
        sb.append( ">" + menuFunc.getItems()[i].getFuncName() + "</a>" ) ;
        if ( i < ( menuFunc.getItems().length - 1 ) ){
            sb.append( "<img src=\"" + ccms  + "images/broken_line.gif\" hspace=\"8\" align=\"absmiddle\">" ) ;
        }
    }
    return sb.toString() ;
  }

  public MenuFunction getRelaFuncByMenuId(){
    // Reads menuid from the request.
    return getRelaFuncByMenuId( Util.getRequestParameter( "menuid" ) ) ;
  }

  public MenuFunction getRelaFuncByMenuId( String menuId )
  {
    try
    {
      if ( menuId == null )
        menuId = "";

      mLogger.debug( "子菜单Id:" + menuId );
      // A blank id or local mode returns null without a remote call.
      if ( menuId.trim().length() == 0 )
        return null;

      menuId = menuId.trim();

      if ( CcmsUtil.isLocalMode() )
      {
    	mLogger.debug( "本地菜单模式，不支持关联菜单功能." );
        return null;
      }
      ResponseByCheckPriv rsp = null;
      MenuFunction menuFunc = null;
      if ( hRelaMenu.containsKey( menuId ) )
      {
        mLogger.debug( "该菜单[" + menuId + "]对应关联菜单列表已缓存" );
        menuFunc = ( MenuFunction )hRelaMenu.get( menuId );
        // A cached entry with no items gives null.
        if ( menuFunc == null || menuFunc.getItems() == null )
        {
          return null;
        }
        return menuFunc;
      }
      else
      {
        // Passes orgHomeType, which copyOperProps took from the login's base info.
        rsp = LoginMgr.Instance().getSysfuncRelation( vertifyCode , menuId , orgHomeType , operDealEnv );
        if ( rsp.getCgiRet() != 0 )
        {
          mLogger.warn( "取指定功能[" + menuId + "]的关联菜单信息失败：[" + rsp.getCgiRet() + "]" + rsp.getErrorRet() );
          return null;
        }
        if ( rsp.getSvcCont() == null || rsp.getSvcCont().getMenuFunction() == null || rsp.getSvcCont().getMenuFunction().getItems() == null )
        {
          // Ids with no related menus get an empty MenuFunction cached, so the next call returns
          // null from the cache.
          mLogger.info( "功能[" + menuId + "]无关联菜单信息" );
          menuFunc = new MenuFunction();
          hRelaMenu.put( menuId , menuFunc );
          return null;
        }

        // A non-empty answer is returned without being stored in hRelaMenu, so the next call for
        // this id asks again.
        menuFunc = rsp.getSvcCont().getMenuFunction();
        return menuFunc;
      }
    }
    catch ( Exception e )
    {
      mLogger.error( "根据功能ID取指定功能的关联菜单信息异常", e );
      return null;
    }
  }

  public String getPwdMdInit()
  {
    // Called for its side effect. Any menuid present in the request, even an empty one, resets
    // pwdMdFlag to "0" and clears errorMsg. The return value is "" on both paths.
    String sfmenuid = Util.getRequestParameter( "menuid" );
    if ( sfmenuid != null )
    {
      pwdMdFlag = "0";
      errorMsg = "";
    }
    return "";
  }

  private void jbInit() throws Exception
  {
  }

  public static boolean isNVL( String value ){
    // equalsIgnoreCase("") matches only the empty string, so whitespace-only values count as
    // present.
    return value == null || value.equalsIgnoreCase( "" ) ;
  }

  //通过认证码来查询操作员信息  返回信息
  //如果为0 成功
  public int checkVerifyCode() {
      // Starts at 1, so an exception or missing service content returns 1. A remote failure
      // returns its own non-zero code, and success returns the remote code, 0.
      int returnCode = 1 ;
      try {
          error = "" ;
          //保存验证码 操作员等信息

          String oldOperId = operId ;
          // Id, code and login type are saved before clearSessionInfo empties the code that
          // queryUserInfo needs. The environment passed is the empty one clearSessionInfo left.
          String oldVertifyCode = vertifyCode ;
          String oldLoginType = loginType ;
          clearSessionInfo();
          mLogger.debug("调用认证码查操作员信息");
          EasyHook eh = EasyHook.createHook( "SM_OperatorEnvByVerifyCode" , 81 );
          ResponseByLogin rl = LoginMgr.Instance().queryUserInfo( oldOperId , oldVertifyCode , oldLoginType , operDealEnv );
          eh.doHook();
          // error takes the remote message on both success and failure.
          error = rl.getErrorRet() ;
          //如果查询操作员失败，则返回
          if ( rl.getCgiRet() != 0 ){
              return rl.getCgiRet() ;
          }

          //查询操作员成功，则进行后续处理,设置操作员操作环境
            HttpSession session = null ;
            //取session 信息
          try {
                //如果FacesContext 取不到则需要使用自定义的request
                session = ( HttpSession )FacesContext.getCurrentInstance().getExternalContext().getSession(true);
          }catch ( Exception e ) {
              // Outside a faces request the context lookup throws, and the held request's session
              // is used instead.
              if ( request != null ){
                    session = request.getSession( true );
              }
          }

          //清除老的用户session
          session.removeAttribute( "userNo" );
          session.removeAttribute( "authFlag" );
          session.removeAttribute( "homeCity" );
          session.removeAttribute( "authInfo" );

          BaseInfo baseInfo = null ;
          if ( rl.getSvcCont() == null  ){
              mLogger.debug("没有该操作员的认证用户信息：" + operId );
              error = "没有该操作员的认证用户信息" ;
              return 1 ;
          }
          baseInfo = rl.getSvcCont().getBaseInfo();

          // Same first-login notice as in doLoginEvent: sent only when the bean had no operator id
          // before, and it carries the old code.
          if ( notify != null ){
              if ( isNVL( oldOperId ) ){
                  clearReqSource();
                  notify.doChangeAction( oldVertifyCode ) ;
              }
          }

          operId = baseInfo.getOperatorId();
          operProps = copyOperProps( operId , baseInfo );
          operName = operProps.getName();

          String[] value = { operProps.getName() , operProps.getOrgID() , operProps.getMsisdn() };
          OrgInfo.registerOperInfo( operId , value );

          String[] value2 = { operProps.getOrgName() , operProps.getHomeCity() } ;
          OrgInfo.registerOrgInfo( operProps.getOrgID() , value2 );

          operAlias = operProps.getOperatorAlias();
          orgId = operProps.getOrgID();
          homeCity = operProps.getHomeCity();
          homeCityName = operProps.getHomeCityName();
          homeCounty = operProps.getHomeCounty();
          StringBuffer countyBuffer = new StringBuffer();
          if( homeCounty == null || homeCounty.equals( "0" ) ){
              countyBuffer.append( "&nbsp;机构:" ).append( operProps.getOrgName() );
          }else{
              countyBuffer.append( "&nbsp;县市:" ).append( operProps.getCountyName() )
                              .append( "&nbsp;机构:" ).append( operProps.getOrgName() );
          }
          homeCountyName = countyBuffer.toString();

          // Unlike doLoginEvent, vertifyCodeBak is not refreshed here and stays as
          // clearSessionInfo left it.
          vertifyCode = operProps.getVertifyCode();
          OrgInfo.registerVertifyCode( operId , vertifyCode );
          operDealEnv = new OperDealEnv();
          operDealEnv.setAttrAll( operProps );

          attrRoles = OperBaseBean.getAttrRelation( operDealEnv );
          // The environment is saved only on this success path, whereas doLoginEvent also saves it
          // after a failure.
          OperBaseBean.doSaveVerifyEnv( operDealEnv );
          mLogger.debug( operDealEnv.toString() );
          returnCode = rl.getCgiRet() ;
      }catch ( Exception e ) {
           mLogger.error( "取验证信息失败", e );
           error = "取验证信息失败";
           returnCode = 1 ;
      }
      return returnCode ;
  }


  public int doClearClient( HttpServletRequest request ) {

	 // Servlet counterpart of doClearClient(ActionEvent). It works on the given request's session
	 // and reports through error and the return value instead of callResult.
	 error = "" ;
     try{
    	  HttpSession session = request.getSession( true );
          String objectType = ( String ) session.getAttribute( "object_type" );
          String userNo = ( String ) session.getAttribute( "userNo" );
          if ( objectType != null && userNo != null ){
            	ResponseByDefault ret = LoginMgr.Instance().unlock( objectType , userNo , this.operDealEnv );
                if( ret.getCgiRet() != 0 ){
					error = "解锁失败" ;
                    // A failed unlock returns -1 before any session attribute is removed or the
                    // notifier is told.
                    return -1 ;
                }
          }
          //清空 session
          session.removeAttribute( "authFlag" );
          session.removeAttribute( "userNo" );
          session.removeAttribute( "homeCity" );
          session.removeAttribute( "object_type" );
          session.removeAttribute( "note" );
          session.removeAttribute( "AUTH_TYPE_PRINT" );
          session.removeAttribute( "authInfo" );

          //清空当前信息
          doChange() ;
          OperBaseBean.doClearVerifyEnv( operDealEnv ) ;
		}catch ( Exception e ){
    		mLogger.error( "签出异常", e );
			error = "签出异常" ;
			return -1 ;
		}
		// 0 means the attributes were removed and the environment cleared, or that no unlock was
		// needed because object_type or userNo was absent.
		return 0 ;
  }
}
