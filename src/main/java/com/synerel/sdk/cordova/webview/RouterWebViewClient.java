/*
 * Routes links navigated inside a WebView: detachUrl turns a URL into an Activity intent for a
 * matched route, an intent whose action is the URL itself, or null once a route handler consumed
 * it, and shouldOverrideUrlLoading acts on that result. onPageFinished forwards to the listener
 * set through setPageFinishedListener.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 路由控制
 */
public class RouterWebViewClient extends WebViewClient {

	private PageFinishedListener mPageFinishedListener;

	private Context mContext;

	private String mTargetUrl;
    static final String LOGIN_CHALLENGE_HOST = "defend.synerel.com";

    public interface PageFinishedListener{
        void onPageFinish(WebView view, String url);
    }

	public RouterWebViewClient(Context context) {
		this.mContext = context;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		return super.shouldInterceptRequest(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Null means a route handler already acted; an intent without an action is the explicit
		// Activity intent that detachUrl builds for a matched route.
		Intent intent  = detachUrl(url, mContext);
		if (intent == null || intent.getAction() == null) {
			if(intent != null){
				mContext.startActivity(intent);
			}
			return true;
		}
		
		// 路由未命中时，Intent 的 action 即为要加载的网页地址
		String newUrl;
		try{
			newUrl = intent.getAction();
		}
		catch(Exception e){
			newUrl = url; 
		}
		// An unmatched URL is reloaded with base parameters only when HttpsUtils accepts it as a
		// network URL; returning true in every branch keeps the WebView from loading it itself.
		if(HttpsUtils.isNetworkUrl(newUrl)){
			loadUrl(view, CordovaWebConfig.getLoadBaseParamterUrl(newUrl));
		}
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(mPageFinishedListener != null){
			mPageFinishedListener.onPageFinish(view, url);
		}
	}

    private void loadUrl(WebView view, String url) {
        view.loadUrl(url);

    }

    public void setTargetUrl(String targetUrl) {
		this.mTargetUrl = targetUrl;
	}

	/**
	 * For a URL containing the challenge host anywhere, appends the app version: a URL with no '?'
	 * gets "?&app_version=" plus BaseConfig.APP_VERSION, while one that has '?' gets only
	 * "&app_version=" and the version.
	 */
	protected String handleOverrideUrl(final String url){
        if(url.contains(LOGIN_CHALLENGE_HOST)){
            StringBuffer urlbuffer  = new StringBuffer(url);
            if(!url.contains("?"))
                urlbuffer.append("?");
            urlbuffer.append("&app_version=").append(BaseConfig.APP_VERSION);
            return  urlbuffer.toString();
        }
        return url;
    }

	public static Intent detachUrl(String url, Context context) {
		String newUrl  = null;
		// Everything from the first "/vip_cf/" on is dropped first, so a "/vip_dt/" segment after
		// it is lost too.
		if(url.contains("/vip_cf/")){
			newUrl = url.substring(0, url.indexOf("/vip_cf/"));
		}
		else{
			newUrl = url;
		}
		String vip_data = null;
		if(newUrl.contains("/vip_dt/")){
			int index  = newUrl.indexOf("/vip_dt/");
			vip_data = newUrl.substring(index + "/vip_dt/".length(), newUrl.length());
			try {
				vip_data = URLDecoder.decode(vip_data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				vip_data = null;
			}
			newUrl = newUrl.substring(0, index);
		}
		URI uri = null;
        try{
        	uri = URI.create(newUrl);
        }catch(Exception e){
        	e.printStackTrace();
        	// An unparsable URL falls back to an action intent, which is then handled like an
        	// unmatched route.
        	return new Intent(newUrl);
        }
        RouterConfigData.ClassInfo clazzInfo =  RouterConfigData.detachUrl(uri);
        if (clazzInfo == null) {
        	return new Intent(newUrl);
        }
        else{
        	if(clazzInfo.call(uri, url, context)){
        		return null;
        	}
        	Intent intent = new Intent(context, clazzInfo.routerClass);
        	intent.putExtra("router_url", url);
        	intent.putExtra("router_type", uri.getAuthority());
        	// Query pairs come from the truncated URI; a repeated name keeps its last value, and
        	// the route bundle added afterwards overrides extras with the same key.
        	List<NameValuePair> list = URLEncodedUtils.parse(uri, "UTF-8");
        	if(list != null){
        		for(NameValuePair pair : list){
        			intent.putExtra(pair.getName(), pair.getValue());
        		}
        	}
        	if(clazzInfo.bundle != null){
        		intent.putExtras(clazzInfo.bundle);
        	}
        	if(vip_data != null){
        		intent.putExtra("router_vipData", vip_data);
        	}
        	return intent;
        }
	}

	public void setPageFinishedListener(PageFinishedListener mPageFinishedListener) {
		this.mPageFinishedListener = mPageFinishedListener;
	}
}
