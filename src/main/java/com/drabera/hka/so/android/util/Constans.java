/*
 * Shared string constants. The SharedPreferences keys cover remembered login data. The web-service
 * method names are appended to NetWorkUtil's base URL. A placeholder in request templates is
 * replaced by the authentication header. The lookup values cover confidentiality, approval and
 * urgency. The intent action is the one RequestCountService's alarm broadcasts.
 */
package com.drabera.hka.so.android.util;

public class Constans {

	public static final String SHARED_LOGIN_REM_FILENAME = "shared_login_rem_filename";	//记住密码的文件名（SharedPreferences）
	public static final String SHARED_LOGIN_REM_FLAG = "login_rem_flag";				//是否记住密码标志
	public static final String SHARED_LOGIN_INFO_USERNAME = "username";					//保存的用户名
	public static final String SHARED_LOGIN_INFO_PASSWORD = "password";					//保存的密码
	public static final String SHARED_LOGIN_INFO_UNIQUECODE = "uniqueCode";
	
	/**
	 * NetWorkUtil's request methods replace every occurrence of this text with the authHead XML
	 * before URL-encoding. NotificationBroadcastReceiver writes the same literal inline, so both
	 * must stay equal.
	 */
	public static final String REQUEST_AUTHHEAD_REPLCE_STR = "$an%dro&id%";				//服务请求参数模板中的认证块的替换文字  
	
	/**
	 * Each method name becomes the last path segment of the request. For example, webserviceUrl +
	 * "login" + "?xml=" + the encoded XML.
	 */
	public static final String REQUEST_METHOD_LOGIN = "login";							//登陆系统
	public static final String REQUEST_METHOD_FINDDOCLIST = "findDocList";				//根据条件获取公文信息
	public static final String REQUEST_METHOD_FINDDOCDETAIL = "findDocDetail";			//公文详细信息
	public static final String REQUEST_METHOD_UPDATEPASSWORD = "updatePassword";		//修改密码
	public static final String REQUEST_METHOD_LOGOUT = "logout";						//退出系统	
	public static final String REQUEST_METHOD_GETLOGINSTAFFMSG = "getLoginStaffMsg";	//获取跟职员相关的信息(登录用户)
	public static final String REQUEST_METHOD_FINDSTAFFLIST = "findStaffList";			//根据条件获取审批人列表	
	public static final String REQUEST_METHOD_VIEWDOCPROCESS = "viewDocProcess";		//查看流程
	public static final String REQUEST_METHOD_APPROVEDOC = "approveDoc";				//审批/回复
	public static final String REQUEST_METHOD_REMOVEDOC = "removeDoc";					//从未处理中删除
	
	//机密程度
	public static final String CONFIDENTIALITY_NORMAL = "Normal";
	public static final String CONFIDENTIALITY_SECRET = "Secret";
	public static final String CONFIDENTIALITY_TOPSECRET = "Top Secret";
	
	//审批状态：
	public static final String SHENPI_AGREED = "Agreed";
	public static final String SHENPI_DISAGREED = "Disagreed";
	public static final String SHENPI_NEEDS = "Needs further consideration";
	
	//紧急程度
	public static final String URGENCY_NORMAL = "Normal";
	public static final String URGENCY_URGENT = "Urgent";
	public static final String URGENCY_TOPURGENT = "Top Urgent";
	
	//通知
	public static final String NOTIFICATION_BROADCAST_ACTION = "android.intent.action.ACTION_NOTIFICATION_SmartO";
	
}
