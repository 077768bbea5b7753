/*
 * Collects an HTTP upgrade response one line at a time, keeping the status line apart from a map
 * of headers.
 */
package com.jalsalia.csc.websocket2.http;

import java.util.HashMap;
import java.util.Map;

public class WSResponse {
	
	private WSResponseStatus status;
	
	private Map<String,String> headers = new HashMap<String,String>();
	
	public WSResponseStatus getStatus() {
		return status;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setResponse(String line){
		if(line.startsWith("HTTP")){
			status = new WSResponseStatus();
			status.buildResponse(line);
		}else{
			// 只按第一个冒号拆分，头部值本身可能含有冒号
			String[] headerEntry = line.split(":", 2);
			// A repeated header name keeps only its last value; a line with no colon throws
			// ArrayIndexOutOfBoundsException.
			headers.put(headerEntry[0].trim(), headerEntry[1].trim());
		}
	}

	

}
