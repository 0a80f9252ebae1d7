/*
 * HTTP helpers for the web service. Requests are sent as GET with the XML payload in an "xml"
 * query parameter, after the authHead block is substituted for the placeholder. Each request
 * method builds its own client through getNewHttpClient. It reads the whole body into memory,
 * turns the escaped entities back into markup, and returns the text as a fresh stream. Other
 * helpers fetch an image, save an attachment under the external-storage "smarto" folder, and
 * report the active network type.
 */
package com.drabera.hka.so.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetWorkUtil {

	/**
	 * The default base URL can be overridden by a system property. Method names are concatenated
	 * directly after it, so it must end with a slash.
	 */
	private static String webserviceUrl = System.getProperty("smarto.webservice", "https://www.office-service.example/soms/webservice/mobileWebService/");  //服务路径
	/**
	 * This block is spliced in wherever a request contains Constans.REQUEST_AUTHHEAD_REPLCE_STR,
	 * so every service call carries it.
	 */
	private static String xmlhead = "<authHead><fromSystem>a</fromSystem>" +
			"<ipAddress>203.0.113.10</ipAddress>" +
			"<mac>macxxxx</mac>" +
			"<ciphertextHandshake>a</ciphertextHandshake>" +
			"<explicitHandshake>a</explicitHandshake>" +
			"<token>00000000</token>" +
			"<device>android</device>" +
			"</authHead>";
	

	
	/**
	 * Builds a new client for every call: HTTP on port 80, HTTPS on port 443 through
	 * SSLSocketFactoryEx, UTF-8 content, 60-second connect and read timeouts, and a thread-safe
	 * connection manager. If any setup step throws, a plain DefaultHttpClient is returned without
	 * these timeouts or the custom HTTPS scheme.
	 */
	public static HttpClient getNewHttpClient() {  
		try {  
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
			// Loading with null arguments initialises an empty key store; a KeyStore that was
			// never loaded cannot be used and would throw.
			trustStore.load(null, null);  

			SSLSocketFactoryEx sf = new SSLSocketFactoryEx(trustStore);  
			sf.setHostnameVerifier(SSLSocketFactoryEx.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  

			HttpParams params = new BasicHttpParams();  
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
			HttpProtocolParams.setContentCharset(params, "UTF-8");  

			// Set the timeout in milliseconds until a connection is established.  
			int timeoutConnection = 60*1000;  
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);  
			// Set the default socket timeout (SO_TIMEOUT)   
			// in milliseconds which is the timeout for waiting for data.  
			int timeoutSocket = 60*1000;  
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);  

			SchemeRegistry registry = new SchemeRegistry();  
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
			registry.register(new Scheme("https", sf, 443));  

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);  

			return new DefaultHttpClient(ccm, params);  
		} catch (Exception e) {  
			return new DefaultHttpClient();  
		}  
	}  

	
	/*****************************************************************************
     * 函数名称 : sendHttpClientRequestPicture
     * 描述        : 获得图片
     * 输入参数 : url
     * 返回值       : Bitmap
     ****************************************************************************/
	public static Bitmap sendHttpClientRequestPicture(String url_id){
		// The URL is used exactly as given, without webserviceUrl or the auth header. The status
		// code is read but not consulted, so any body is handed to the decoder. The method returns
		// null on any exception, or when decodeByteArray cannot make an image from the bytes.
		String comment_url = url_id;
		System.out.println("request:::::::::::::::::::"+comment_url);
		try {
			HttpClient httpclient = getNewHttpClient();
			HttpGet httpget = new HttpGet(comment_url);
			httpget.setHeader("Content-Type", "text/html; charset=UTF-8");
			HttpResponse response = httpclient .execute(httpget);
			HttpEntity en = response.getEntity();
			int code = response.getStatusLine ().getStatusCode ();
			InputStream is = en.getContent();
			ByteArrayOutputStream baos  = new ByteArrayOutputStream();
			byte[] buf = new byte[1024 * 8];
			int totallen = 0;
			// Reads 8 KB chunks until read returns -1. totallen ends equal to the array length, so
			// the whole buffer is decoded.
			while (true) {
				int readedLen = is.read(buf);
				if (readedLen == -1)
					break;
				baos.write(buf, 0, readedLen);
				totallen = totallen + readedLen;
			}
			return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, totallen);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**************************************************************************** 
	 * 函数名称 : sendHttpClientRequestForList 
	 * 描述        : 获得列表 ，用get方式提交 
	 * 输入参数 : params,method_id
	 * 返回值       : InputStream
	 ****************************************************************************/
	public static InputStream sendHttpClientRequestForList(String params,
			String method_id) throws Exception {
		// Exceptions propagate to the caller here, unlike sendHttpClientRequest. The one-argument
		// URLEncoder.encode uses the platform default charset. For example,
		// "<msgRequest>$an%dro&id%<uniqueCode>U</uniqueCode></msgRequest>" becomes
		// "<msgRequest><authHead>…</authHead><uniqueCode>U…" before encoding.
		String strContent;
		String paramstr = URLEncoder.encode(params.replace(
				Constans.REQUEST_AUTHHEAD_REPLCE_STR, xmlhead));

		String requestUrl = webserviceUrl + method_id + "?xml="
				+ paramstr;
		System.out.println("request:::::::::::::::::::" + webserviceUrl + method_id);
		// 发送get请求
		HttpClient httpclient = getNewHttpClient();
		HttpGet httpget = new HttpGet(requestUrl);
		httpget.setHeader("Content-Type", "text/html; charset=UTF-8");
		HttpResponse response = httpclient.execute(httpget);
		HttpEntity en = response.getEntity();

		int code = response.getStatusLine().getStatusCode();

		InputStream is = en.getContent();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 8];

		while (true) {
			int readedLen = is.read(buf);
			if (readedLen == -1)
				break;
			bao.write(buf, 0, readedLen);
		}
		// The bytes are decoded with the platform charset, re-encoded, and decoded again as UTF-8.
		// With Android's UTF-8 default, this round trip leaves the text unchanged.
		strContent = new String(bao.toByteArray());
		String content = null;
		content = new String(strContent.getBytes(), "UTF-8");
		// "&amp;" is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<". replaceAll
		// treats its pattern as a regex, but "&lt;" has no metacharacters, so it matches
		// literally.
		content = content.replaceAll("&lt;", "<");
		content = content.replace("&gt;", ">");
		// Escaped carriage returns become a CRLF pair.
		content = content.replace("&#xD;", "\r\n");
		content = content.replace("&amp;", "&");
		// The returned stream is fully in memory, so the caller has no network stream left to
		// close.
		InputStream in = new ByteArrayInputStream(content.getBytes());
		System.out
				.println(code + "??????????????????????!!!!!!!!!!!!!!!!!!!!content:::"
						+ content);
		return in;
	}
	
	
	/**************************************************************************** 
	 * 函数名称 : sendHttpClientRequestForListTrack 
	 * 描述        : 获得列表 ，用get方式提交 
	 * 输入参数 : params,method_id
	 * 返回值       : InputStream
	 ****************************************************************************/
	public static InputStream sendHttpClientRequestForListTrack(String params,
			String method_id) throws Exception {
		// Performs the same request, unescaping and logging as sendHttpClientRequestForList. A
		// change made to one is not picked up by the other.
		String strContent;
		String paramstr = URLEncoder.encode(params.replace(
				Constans.REQUEST_AUTHHEAD_REPLCE_STR, xmlhead));

		String requestUrl = webserviceUrl + method_id + "?xml="
				+ paramstr;
		System.out.println("request:::::::::::::::::::" + webserviceUrl + method_id);
		// 发送get请求
		HttpClient httpclient = getNewHttpClient();
		HttpGet httpget = new HttpGet(requestUrl);
		httpget.setHeader("Content-Type", "text/html; charset=UTF-8");
		HttpResponse response = httpclient.execute(httpget);
		HttpEntity en = response.getEntity();

		int code = response.getStatusLine().getStatusCode();

		InputStream is = en.getContent();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 8];

		while (true) {
			int readedLen = is.read(buf);
			if (readedLen == -1)
				break;
			bao.write(buf, 0, readedLen);
		}
		strContent = new String(bao.toByteArray());
		String content = null;
		content = new String(strContent.getBytes(), "UTF-8");
		content = content.replaceAll("&lt;", "<");
		content = content.replace("&gt;", ">");
		content = content.replace("&#xD;", "\r\n");
		content = content.replace("&amp;", "&");
		InputStream in = new ByteArrayInputStream(content.getBytes());
		System.out
				.println(code + "??????????????????????!!!!!!!!!!!!!!!!!!!!content:::"
						+ content);
		return in;
	}

	/**************************************************************************** 
	 * 函数名称 : sendHttpClientRequest 
	 * 描述        : 发送请求 ，用get方式提交 
	 * 输入参数 : xml_value,method_id
	 * 返回值       : InputStream
	 ****************************************************************************/
	public static InputStream sendHttpClientRequest(String xml_value,String method_id) {
		// The same pipeline as sendHttpClientRequestForList, but every exception is caught and
		// printed, and the method returns null. Callers therefore receive null on network or
		// encoding failure instead of an exception.
		InputStream in = null;
		try {
			String paramstr = URLEncoder.encode(xml_value.replace(
					Constans.REQUEST_AUTHHEAD_REPLCE_STR, xmlhead));

			String requestUrl = webserviceUrl + method_id + "?xml="
					+ paramstr;
			System.out.println("request:::::::::::::::::::" + webserviceUrl + method_id);
			// 发送get请求
			HttpClient httpclient = getNewHttpClient();
			HttpGet httpget = new HttpGet(requestUrl);
			httpget.setHeader("Content-Type", "text/html; charset=UTF-8");
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity en = response.getEntity();

			int code = response.getStatusLine().getStatusCode();

			InputStream is = en.getContent();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] buf = new byte[1024 * 8];

			while (true) {
				int readedLen = is.read(buf);
				if (readedLen == -1)
					break;
				bao.write(buf, 0, readedLen);
			}
			String strContent = new String(bao.toByteArray());
			String content = null;
			content = new String(strContent.getBytes(), "UTF-8");
			content = content.replaceAll("&lt;", "<");
			content = content.replace("&gt;", ">");
			content = content.replace("&#xD;", "\r\n");
			content = content.replace("&amp;", "&");
			in = new ByteArrayInputStream(content.getBytes());
			System.out.println(code
					+ "??????????????????????!!!!!!!!!!!!!!!!!!!!content:::" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}
	
	
	/**************************************************************************** 
	 * 函数名称 : sendHttpClientRequestAtt
	 * 描述        : 下载附件到 smarto 目录
	 * 输入参数 : url,文件名
	 * 返回值       : boolean
	 ****************************************************************************/
	public static boolean sendHttpClientRequestAtt(String url_id,String docref){
		// Returns true only after the whole body has been written to the file named by docref
		// inside the "smarto" folder. Any exception, including one during copying, returns false.
		String comment_url = url_id;
		System.out.println("request:::::::::::::::::::"+comment_url);
		try {
			HttpClient httpclient = getNewHttpClient();
			HttpGet httpget = new HttpGet(comment_url);
			httpget.setHeader("Content-Type", "text/html; charset=UTF-8");
			HttpResponse response = httpclient .execute(httpget);
			HttpEntity en = response.getEntity();
			int code = response.getStatusLine ().getStatusCode ();
			InputStream is = en.getContent();
			File file = new File(Environment.getExternalStorageDirectory()+"/smarto");
			if(!file.exists()){
				// mkdir creates only this one level, so it succeeds only if the external storage
				// root already exists. The result is printed but not checked; a failure shows up
				// later when the file is opened.
				boolean success = file.mkdir();
				System.out.println(success);
			}
			File f = new File(Environment.getExternalStorageDirectory()+File.separator+"smarto",docref);
			String basePath = file.getCanonicalPath() + File.separator;
			// Resolving the canonical path rejects names that leave the folder, with no file
			// written. For example, docref "../x.pdf" resolves to the storage root, does not start
			// with ".../smarto/", and returns false.
			if (!f.getCanonicalPath().startsWith(basePath)) {
				return false;
			}
			// Any existing file with that name is overwritten. The finally block closes both
			// streams even if a read fails, but a partially written file stays on disk.
			OutputStream baos  = new FileOutputStream(f);
			try {
				byte[] buf = new byte[1024 * 8];
				int totallen = 0;
				while (true) {
					int readedLen = is.read(buf);
					if (readedLen == -1)
						break;
					baos.write(buf, 0, readedLen);
					totallen = totallen + readedLen;
				}
			} finally {
				baos.close();
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * For Wi-Fi, returns the type name itself. For other connections, returns
	 * NetworkInfo.getExtraInfo, which can be null. Returns null when there is no active connected
	 * network, or when the lookup throws. NotificationBroadcastReceiver treats null or "" as no
	 * connection.
	 */
	public static String NetType(Context context) {
		String NetType = null;
		ConnectivityManager manager = null;
		try {
			manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) // 连接状态
			{
				String name = info.getTypeName();
				if (name.equalsIgnoreCase("wifi")) { // wifi上网
					NetType = name;
				} else { // 运营商网络上网
					NetType = info.getExtraInfo();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return NetType;
	}
	
}
