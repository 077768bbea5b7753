/*
 * Sends form-encoded POSTs and test GETs over HttpURLConnection, using the HTTPS subtype when the
 * SSL flag is set. httpPost turns every outcome into a string: the body on status 200, the
 * SERVER_ACCEPTED sentinel on 202, and HTTP_FAILED on any other status or any exception. retryPost
 * posts to ChatClient.httpConnectUrl and retries on HTTP_FAILED only. httpTest returns the raw
 * status of a GET and lets IO errors propagate. Every request carries the fixed Referer header.
 */
package com.jalsalia.csc.chat2.util;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {

    /**
     * Encodes the request body bytes; the query string is already URL-encoded, so it holds only
     * ASCII characters.
     */
    private static final Charset CHARSETUTF8 = Charset.forName("UTF-8");
    private static final String HTTPPOST = "POST";
    private static final String HTTPGET = "GET";
    private static final String UTF8 = "UTF-8";
    public static String[] sslProtocals = {"TLSv1"};

	/**
	 * 关闭连接
	 * @param httpURLConnection
	 */
    private static void disconnect(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

	/**
	 * 关闭输出流
	 * @param outputStream
	 */
    private static void closeOutput(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.e("out close error", e.getMessage(), e);
            }
        }
    }
	
	/**
	 * Returns the result of the last attempt; with reconn of 0 or less, no request is made and
	 * null comes back. Each attempt reads the current ChatClient.httpConnectUrl, so a URL changed
	 * between attempts is used at once. Example with reconn 3: FAILED, FAILED, then a body returns
	 * the body after three posts, while a first SERVER_ACCEPTED returns after one post.
	 */
	public static String retryPost(boolean isSSL, Map<String, String> para, int reconn, int timeout, Map<String, String> headers) {
		String result = null;
		for (int times = 0; times < reconn; times++) {
			result = httpPost(isSSL, ChatClient.httpConnectUrl, para, timeout, headers);
			if (result != null && Constracts.HTTP_ACCEPTED.equals(result)) {
				Log.d("ChatTask", "消息发送成功");
				break;
			} else if(Constracts.HTTP_FAILED.equals(result)){
				continue;
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Reads the whole body in 128-char chunks and decodes it as UTF-8 whatever charset the server
	 * declares. It closes the reader even on error; an empty body yields an empty string.
	 */
	private static String readResponse(HttpURLConnection httpURLConnection) throws Exception {
        InputStreamReader inputStreamReader = null;
        try {
            StringBuilder resultBuider = new StringBuilder();
            inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(),
			        "utf-8");
            char[] buffers = new char[128];
            int count = 0;
            while ((count = inputStreamReader.read(buffers)) != -1) {
                resultBuider.append(buffers, 0, count);
            }
            return resultBuider.toString();
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

    public static String httpPost(boolean isSSL, String urlPath, Map<String, String> para, int timeout, Map<String, String> headers) {
        HttpURLConnection httpURLConnection = null;
        OutputStream out = null;
        try {
			URL url = new URL(urlPath);
			if(isSSL){
				httpURLConnection = (HttpsURLConnection) url.openConnection();
			}else{
				httpURLConnection = (HttpURLConnection) url.openConnection();
			}

            // The same millisecond timeout bounds both connecting and each read.
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setRequestMethod(HTTPPOST);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            if (headers != null && headers.size() > 0) {
                Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Set after the caller's headers, so it replaces any Referer they passed.
            httpURLConnection.setRequestProperty("Referer", Constracts.HTTP_HEADER_REFERER);
            httpURLConnection.connect();
            out = httpURLConnection.getOutputStream();
            String requestBody = createQueryString(para);
            // The body is form data; for example, {msg=x} is sent as msg=x, and a null or empty
            // map sends an empty body.
            out.write(requestBody.getBytes(CHARSETUTF8));
            out.flush();
            // getResponseCode waits for the server to answer the written body.
            int responseCode = httpURLConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                return readResponse(httpURLConnection);
            } else if(HttpURLConnection.HTTP_ACCEPTED == responseCode) {
				//202
				return Constracts.HTTP_ACCEPTED;
			} else {
                return Constracts.HTTP_FAILED;
            }
        } catch (Exception e) {
            Log.e("E", "POST: " + urlPath + "请求出错", e);
            return Constracts.HTTP_FAILED;
        } finally {
            // Runs on every return path, including the early returns above.
            disconnect(httpURLConnection);
            closeOutput(out);
        }
    }
	
	/**
	 * No body is sent or read; only the status code matters, and the caller receives IO failures
	 * as thrown exceptions.
	 */
	public static int httpTest(String urlPath, int timeout, boolean isSSL) throws Exception {

		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(urlPath);
			if(isSSL){
				httpURLConnection = (HttpsURLConnection) url.openConnection();
			}else{
				httpURLConnection = (HttpURLConnection) url.openConnection();
			}
			httpURLConnection.setConnectTimeout(timeout);
			httpURLConnection.setReadTimeout(timeout);
			httpURLConnection.setRequestMethod(HTTPGET);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestProperty("Referer", Constracts.HTTP_HEADER_REFERER);
			httpURLConnection.connect();
			return httpURLConnection.getResponseCode();
		} catch (IOException e) {
			throw e;
		} finally {
			if (httpURLConnection != null) {
				// Runs even when connect failed; an exception thrown here is ignored so it
				// cannot replace the original one or the status code.
				try {
					httpURLConnection.getInputStream().close();
				} catch (IOException ignored) {
				}
				httpURLConnection.disconnect();
			}
		}
	}

	/**
	 * Builds key=value pairs joined by "&" in map iteration order, skipping null or empty values;
	 * for example {a=1, b=""} gives "a=1". Keys and values are URL-encoded as UTF-8.
	 */
	private static String createQueryString(Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return "";
        }
        Set<Entry<String, String>> set = parameters.entrySet();
        Iterator<Entry<String, String>> it = set.iterator();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
	        if(TextUtils.isEmpty((CharSequence)(entry.getValue()))){
		        continue;
	        }
            // The separator is added only after an entry has been written, so skipped empty values
            // leave no stray &.
            if (i > 0) {
                sb.append("&");
            }
            sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
            i++;
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
            // expected.
            return URLEncoder.encode(s, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
