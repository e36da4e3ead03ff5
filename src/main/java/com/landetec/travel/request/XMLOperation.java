/*
 * Builds a scenery-list request as one XML string. The header carries a fixed version, account id
 * and service name, a digital signature over the header values, and the request time. The body
 * holds the client IP, page, page size and keyword, and only page and keyword come from the
 * caller's map.
 */
package com.landetec.travel.request;

import android.annotation.SuppressLint;
import android.util.Log;

import com.landetec.travel.utils.CreateSignature;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class XMLOperation {
    @SuppressLint("SimpleDateFormat")
    public static String UPAttractionListXML(Map<String, String> data) {
	// ht is the input to createDigitalSign, so every value must be stored before signing,
	// including accountKey, which never appears in the XML.
	Hashtable<String, String> ht = new Hashtable<String, String>();

	Calendar cal = Calendar.getInstance();
	Date date = cal.getTime();
	// 格式化日期，精确到毫秒
	SimpleDateFormat ymdhmsf = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss.SSS");
	// The time is formatted once, so the signed reqTime and the sent reqTime match exactly.
	String reqTime = ymdhmsf.format(date);
	// 注:ht集合中的这些key名称是固定的
	ht.put("version", "20111128102912");
	ht.put("accountId", "YOUR_ACCOUNT_ID");
	ht.put("accountKey", "YOUR_ACCOUNT_KEY");
	ht.put("serviceName", "GetSceneryList");
	ht.put("reqTime", reqTime);
	String clientIp = "127.0.0.1";
	String strRequest = "";
	strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
	strRequest += "<request>";
	strRequest += "<header>";
	strRequest += "<version>" + ht.get("version") + "</version>";
	strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
	strRequest += "<serviceName>" + ht.get("serviceName")
		+ "</serviceName>";

	// If signing throws, the exception happens before the append, so the request is returned
	// without a digitalSign element.
	try {
	    strRequest += "<digitalSign>"
		    + CreateSignature.createDigitalSign(ht) + "</digitalSign>";
	    // 签名
	    Log.e("aaaa", "digitalSign:"
		    + CreateSignature.createDigitalSign(ht));
	} catch (Exception e) {
	    e.printStackTrace();
	}
	strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
	strRequest += "</header>";
	strRequest += "<body>";
	strRequest += "<clientIp>" + clientIp + "</clientIp>";

	if (data.get("page") != null) {
	    strRequest += "<page>" + escapeXml(data.get("page")) + "</page>";
	} else {
	    strRequest += "<page>" + "1" + "</page>";
	}
	// Page size is fixed at 3 whatever the map holds.
	strRequest += "<pageSize>" + "3" + "</pageSize>";

	// Unlike page, the keyword has no default, so a missing keyword is sent as the text null.
	strRequest += "<keyword>" + escapeXml(data.get("keyword")) + "</keyword>";
	strRequest += "</body>";
	strRequest += "</request>";
	return strRequest;
    }

    // 转义XML特殊字符，null时保持为"null"
    private static String escapeXml(String value) {
	String text = String.valueOf(value);
	StringBuilder sb = new StringBuilder(text.length());
	// Each of the five XML-special characters becomes its entity, so a<b&c yields a&lt;b&amp;c,
	// and all other characters pass through unchanged.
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
	    case '\'':
		sb.append("&apos;");
		break;
	    case '"':
		sb.append("&quot;");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }
}
