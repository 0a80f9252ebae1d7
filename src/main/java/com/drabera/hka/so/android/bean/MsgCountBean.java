package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能: 消息总数结构
 */
public class MsgCountBean {

	/** 类别:birthday 内容:生日 **/
	public String birthday;
	/** 类别:letterMsg 内容:手机短信 **/
	public String letterMsg;
	/** 类别:memo 内容:备忘录 **/
	public String memo;
	/** 类别:systemMsg 内容:系统消息 **/
	public String systemMsg;
	/** 类别:weiboComment 内容:微博评论 **/
	public String weiboComment;
	/** 类别:todoDoc 内容:待发送文档 **/
	public String todoDoc;
	/** 类别:endDoc 内容:待接收文档 **/
	public String endDoc;
	/** 类别:taskAssign 内容:派发任务 **/
	public String taskAssign;
	/** 类别:myTask 内容:待办任务 **/
	public String myTask;
	/** 类别:mailbox 内容:邮箱邮件 **/
	public String mailbox;
	/** 类别:accountReq 内容:系统帐号需求单 **/
	public String accountReq;
	/** 类别:itJobReq 内容:IT服务需求单 **/
	public String itJobReq;
	/** 类别:userAccount 内容:账户信息任务 **/
	public String userAccount;
	/** 类别:totalCount 内容:总的消息数 **/
	public String totalCount;

	public static ArrayList<WorkReminderBean> parsXMLs(InputStream is) {
		if (is == null)
			return null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			MsgCountBean mcb = null;
			// Entries are added in the order their tags are met; categories at zero or below never
			// enter this list.
			ArrayList<WorkReminderBean> mcbList = new ArrayList<WorkReminderBean>(); 
			WorkReminderBean wrb = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null for text events, so none of the equals checks below match
				// them.
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Every branch below requires mcb, so any tag met before msgCount opens is
					// skipped.
					if ("msgCount".equals(nodeName)) {
						mcb = new MsgCountBean();
					} else if ("msg".equals(nodeName) && mcb != null) {
						// Starts a free-form entry whose name and count come from child tags; it
						// joins the list only when msg closes.
						wrb = new WorkReminderBean();						
					} else if ("count".equals(nodeName) && mcb != null && wrb != null) {
						wrb.count = parser.nextText();
					} else if("name".equals(nodeName) && mcb != null){
						wrb.name =  parser.nextText();
					} 					
					else if ("birthday".equals(nodeName) && mcb != null) {//生日  
						mcb.birthday = parser.nextText();	
						// Integer.valueOf throws on blank or non-numeric text, which lands in the
						// catch and makes the whole call return null. Only counts above zero
						// become entries, so "0" adds nothing.
						if(Integer.valueOf(mcb.birthday) > 0)
						{
							WorkReminderBean birthdayWRB = new WorkReminderBean("birthday", mcb.birthday);
							mcbList.add(birthdayWRB);
						}
					} else if ("letterMsg".equals(nodeName) && mcb != null) {//短消息
						mcb.letterMsg = parser.nextText();
						if(Integer.valueOf(mcb.letterMsg) > 0)
						{
							WorkReminderBean letterMsg = new WorkReminderBean("letterMsg", mcb.letterMsg);
							mcbList.add(letterMsg);
						}
					} else if ("memo".equals(nodeName) && mcb != null) {//备忘录
						mcb.memo = parser.nextText();
						if(Integer.valueOf(mcb.memo) > 0)
						{
							WorkReminderBean memo = new WorkReminderBean("memo", mcb.memo);
							mcbList.add(memo);
						}
					}else if("systemMsg".equals(nodeName) && mcb != null ){//系统消息
						mcb.systemMsg = parser.nextText();	
						if(Integer.valueOf(mcb.systemMsg) > 0)
						{
							WorkReminderBean systemMsg = new WorkReminderBean("systemMsg", mcb.systemMsg);
							mcbList.add(systemMsg);
						}
					}else if("weiboComment".equals(nodeName) && mcb != null ){//微博通知
						mcb.weiboComment = parser.nextText();
						if(Integer.valueOf(mcb.weiboComment) > 0)
						{
							WorkReminderBean weiboComment = new WorkReminderBean("weiboComment", mcb.weiboComment);
							mcbList.add(weiboComment);
						}
					}else if("todoDoc".equals(nodeName) && mcb != null ){//待发送文档
						mcb.todoDoc = parser.nextText();
						if(Integer.valueOf(mcb.todoDoc) > 0)
						{
							WorkReminderBean todoDoc = new WorkReminderBean("todoDoc", mcb.todoDoc);
							mcbList.add(todoDoc);
						}
					}
					else if("endDoc".equals(nodeName) && mcb != null){//待接收文档
						mcb.endDoc = parser.nextText();
						if(Integer.valueOf(mcb.endDoc) > 0)
						{
							WorkReminderBean endDoc = new WorkReminderBean("endDoc", mcb.endDoc);
							mcbList.add(endDoc);
						}
					}else if("taskAssign".equals(nodeName) && mcb != null ){//派发任务
						mcb.taskAssign = parser.nextText();
						if(Integer.valueOf(mcb.taskAssign) > 0)
						{
							WorkReminderBean taskAssign = new WorkReminderBean("taskAssign", mcb.taskAssign);
							mcbList.add(taskAssign);
						}
					}else if("myTask".equals(nodeName) && mcb != null ){//待办任务
						mcb.myTask = parser.nextText();
						if(Integer.valueOf(mcb.myTask) > 0)
						{
							WorkReminderBean myTask = new WorkReminderBean("myTask", mcb.myTask);
							mcbList.add(myTask);
						}
					}
					else if("mailbox".equals(nodeName) && mcb != null ){//邮箱邮件
						mcb.mailbox = parser.nextText();
						if(Integer.valueOf(mcb.mailbox) > 0)
						{
							WorkReminderBean mailbox = new WorkReminderBean("mailbox", mcb.mailbox);
							mcbList.add(mailbox);
						}
					}else if("accountReq".equals(nodeName) && mcb != null ){//系统账号需求单
						mcb.accountReq = parser.nextText();
						if(Integer.valueOf(mcb.accountReq) > 0)
						{
							WorkReminderBean accountReq = new WorkReminderBean("accountReq", mcb.accountReq);
							mcbList.add(accountReq);
						}
					}else if("itJobReq".equals(nodeName) && mcb != null ){//IT服务需求单
						mcb.itJobReq = parser.nextText();
						if(Integer.valueOf(mcb.itJobReq) > 0)
						{
							WorkReminderBean itJobReq = new WorkReminderBean("itJobReq", mcb.itJobReq);
							mcbList.add(itJobReq);
						}
					}else if("userAccount".equals(nodeName) && mcb != null ){//账户信息任务
						mcb.userAccount = parser.nextText();
						if(Integer.valueOf(mcb.userAccount) > 0)
						{
							WorkReminderBean userAccount = new WorkReminderBean("userAccount", mcb.userAccount);
							mcbList.add(userAccount);
						}
					}else if("totalCount".equals(nodeName) && mcb != null ){//总的消息数
						mcb.totalCount = parser.nextText();
						
						// This entry is named "Total" rather than after its tag, and the
						// msgResponse step looks it up by that name. A zero total adds no entry,
						// so no subtraction is applied then.
						if(Integer.valueOf(mcb.totalCount) > 0)
						{
							WorkReminderBean totalCount = new WorkReminderBean("Total", mcb.totalCount);
							mcbList.add(totalCount);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Totals are adjusted only here; if the document ends without this closing
					// tag, the unadjusted list is returned at the end.
					if("msgResponse".equals(nodeName)){
						// 总数中减去待发送和待接收文档的数量
						int other = 0;
						
						for(int i=0;i<mcbList.size();i++)
						{
							WorkReminderBean wrb_r = mcbList.get(i);
							if(wrb_r.name.equals("todoDoc") || wrb_r.name.equals("endDoc"))
							{
								other += Integer.valueOf(wrb_r.count);
							}
						}	
						
						ArrayList<WorkReminderBean> result_mcbList = new ArrayList<WorkReminderBean>();
						
						for(int i=0;i<mcbList.size();i++)
						{
							WorkReminderBean wrb_r = mcbList.get(i);
							if(wrb_r.name.equals("Total"))
							{
								wrb_r.count = (Integer.valueOf(wrb_r.count) - other) +"";
							}
							result_mcbList.add(wrb_r);
						}
						
						return result_mcbList;
					}
					if("msg".equals(nodeName)){
						// A msg without a non-empty name is dropped; wrb is cleared either way so
						// the next msg starts fresh.
						if(wrb.name != null && !wrb.name.equals(""))
						{
							mcbList.add(wrb);
						}
						wrb = null;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				}
				eventType = parser.next();
			}
			// Reached only when no msgResponse end tag was seen, so Total keeps its raw value.
			return mcbList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
