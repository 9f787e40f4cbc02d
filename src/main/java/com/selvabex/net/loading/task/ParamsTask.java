/*
 * Sends one SOAP 1.1 request over HttpURLConnection and returns the text of the first element
 * named method + "Result", in any namespace. call builds the envelope from params, posts it as
 * UTF-8 with the SOAPAction header, and turns a non-200 status, a missing result element or a
 * caught exception into WCF_ERROR instead of throwing. The service address comes from
 * getServiceUrl, which caches a configured address in the static Variables.wcfInfo. The dialog and
 * result fields are only held for whoever runs the task.
 */
package com.selvabex.net.loading.task;

import android.text.TextUtils;

import com.selvabex.base.App;
import com.selvabex.base.Constants;
import com.selvabex.base.Variables;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 带参数的wcf请求
 * 以SOAP 1.1调用服务的method方法, 参数按顺序以arg0,arg1...传递
 * 返回<methodResult>的文本, 失败返回"wcf_error"
 */
public class ParamsTask implements WcfTask {

	public static final String WCF_ERROR = "wcf_error";

	private Object[] params;
	private String method;
	private String name;
	private Dialog dialog;
	/**
	 * Filled by setResult; call returns its text but does not store it here.
	 */
	private String result;

	public ParamsTask(Object[] params, String method) {
		this(params, method, null, null);
	}

	public ParamsTask(Object[] params, String method, String name) {
		this(params, method, name, null);
	}

	public ParamsTask(Object[] params, String method, String name, Dialog dialog) {
		this.params = params;
		this.method = method;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public String call() throws Exception {
		HttpURLConnection conn = null;
		try {
			// The address is looked up on every call, but it is read from the file only until a
			// non-empty value is cached.
			conn = (HttpURLConnection) new URL(getServiceUrl()).openConnection();
			conn.setConnectTimeout(Constants.TIME_OUT);
			conn.setReadTimeout(Constants.TIME_OUT);
			conn.setRequestMethod("POST");
			// Needed before getOutputStream so the request can carry a body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The header value is Constants.SOAP_ACTION with the method name appended.
			conn.setRequestProperty("SOAPAction", Constants.SOAP_ACTION + method);
			OutputStream out = conn.getOutputStream();
			out.write(buildEnvelope().getBytes("UTF-8"));
			out.close();
			// Any non-200 status, including a SOAP fault, returns WCF_ERROR without reading the
			// response body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return WCF_ERROR;
			}
			InputStream in = conn.getInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness lets getElementsByTagNameNS match on local names, and "*"
			// accepts any namespace; method "getmail" looks for getmailResult.
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			in.close();
			NodeList nodes = doc.getElementsByTagNameNS("*", method + "Result");
			if (nodes.getLength() == 0) {
				return WCF_ERROR;
			}
			// getTextContent joins all text under the element, such as a JSON string that
			// JsonParser then reads.
			return nodes.item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
			return WCF_ERROR;
		} finally {
			if (conn != null) {
				// The finally block runs on every path, including the early WCF_ERROR returns.
				conn.disconnect();
			}
		}
	}

	/**
	 * SOAP请求体, 每个参数一个元素
	 */
	private String buildEnvelope() {
		StringBuilder sb = new StringBuilder();
		sb.append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>");
		// Method "login" with params {"a", null, 3} gives <login
		// xmlns=...><arg0>a</arg0><arg1></arg1><arg2>3</arg2></login>. A null element becomes an
		// empty element, and a null array gives no arguments.
		sb.append("<").append(method).append(" xmlns=\"").append(Constants.NAMESPACE).append("\">");
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				sb.append("<arg").append(i).append(">");
				if (params[i] != null) {
					// Escaping keeps text containing < or & well-formed inside the element.
					sb.append(escape(params[i].toString()));
				}
				sb.append("</arg").append(i).append(">");
			}
		}
		sb.append("</").append(method).append("></s:Body></s:Envelope>");
		return sb.toString();
	}

	/**
	 * Replaces the five XML special characters with entities. Other characters pass through
	 * unchanged and are encoded as UTF-8 when written.
	 */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 服务地址: Variables.wcfInfo为空时读取files目录下的wcf.txt, 没有则用Constants.URL
	 */
	private static String getServiceUrl() {
		// The file is read only while wcfInfo is empty. If the file is missing or blank,
		// Constants.URL is used and the file is checked again on the next call.
		if (TextUtils.isEmpty(Variables.wcfInfo)) {
			File file = new File(App.getApp().getFilesDir(), Constants.WCF_TXT);
			if (file.exists()) {
				// trim removes surrounding whitespace, such as a trailing newline, from the stored
				// address.
				Variables.wcfInfo = readText(file).trim();
			}
		}
		return TextUtils.isEmpty(Variables.wcfInfo) ? Constants.URL : Variables.wcfInfo;
	}

	private static String readText(File file) {
		StringBuilder sb = new StringBuilder();
		try {
			// Lines are joined without separators, so an address split over two lines becomes one
			// string. On a read error the exception is printed and the text read so far is
			// returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getId() {
		// This class always reports 0.
		return 0;
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public Indicator getIndicator() {
		// Only a dialog that is also an Indicator is returned; any other dialog, or none, gives
		// null.
		return dialog instanceof Indicator ? (Indicator) dialog : null;
	}

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}
}
