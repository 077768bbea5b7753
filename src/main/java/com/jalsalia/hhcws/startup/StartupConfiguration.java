/*
 * Gives static access to a single IStartupInterface held in one shared field. Each accessor first
 * calls checkEmpty, so if init was never called, a StartupConfigurationIpml is created on first
 * use and every read goes to it. Calling init replaces the delegate, and settings given to the
 * earlier delegate are not carried over.
 */
package com.jalsalia.hhcws.startup;

import com.jalsalia.hhcws.startup.model.VersionResp;

import java.util.List;
import java.util.Map;

public class StartupConfiguration {
	
	/**
	 * The field uses the raw type, so setInternalConfiguration accepts any Object and the generic
	 * type is checked only at run time.
	 */
	private static IStartupInterface mIStartupInterface;
	
	public static void init(IStartupInterface iStartupInterface) {
		mIStartupInterface=iStartupInterface;
	}
	
	/**
	 * With the default delegate, passing anything other than a VersionResp fails with
	 * ClassCastException from the generic bridge method.
	 */
	public static void setInternalConfiguration(Object configuration) throws ClassCastException {
		checkEmpty();
		mIStartupInterface.setInternalConfiguration(configuration);
	}

	public static int getWarehouseInfoVersion(){
		checkEmpty();
		return mIStartupInterface.getWarehouseInfoVersion();
	}
	
	public static boolean acsSwitch() {
		checkEmpty();
		return mIStartupInterface.acsSwitch();
	}
	
	public static String getShareDomain() {
		checkEmpty();
		return mIStartupInterface.getShareDomain();
	}
	
	public static boolean  cartPartBuy(){
		checkEmpty();
		return mIStartupInterface.cartPartBuy();
	}

	public static boolean  openSaleListDownloadSwitch(){
		checkEmpty();
		return mIStartupInterface.openSaleListDownloadSwitch();
	}

	public static boolean  packetSwitch(){
		checkEmpty();
		return mIStartupInterface.packetSwitch();
	}

	public static String  getReturnShippingFee(){
		checkEmpty();
		return mIStartupInterface.getReturnShippingFee();
	}
	public static boolean  appIndex3X3Switch(){
		checkEmpty();
		return mIStartupInterface.appIndex3X3Switch();
	}

	public static boolean newPersonGiftSwitch(){
		checkEmpty();
		return mIStartupInterface.newPersonGiftSwitch();
	}

	public static boolean  isGrayMode(){
		checkEmpty();
		return mIStartupInterface.isGrayMode();
	}
	
	/**
	 * Creates the default delegate on first use; an init call made later replaces it.
	 */
	private static void checkEmpty() {
		if(mIStartupInterface==null)
		mIStartupInterface=new StartupConfigurationIpml();
	}

	/**
	 * ab test
	 * */
	public static Map<String, VersionResp.AbTestCfg> getAbTestConf(){
		checkEmpty();
		return mIStartupInterface.getAbTestConf();
	}

	public static boolean  abTestCheck(String cfgCode){
		checkEmpty();
		return mIStartupInterface.abTestCheck(cfgCode);
	}

	public static List<String> getWhiteList(){
		checkEmpty();
		return mIStartupInterface.getWhiteList();
	}

	public static String getBackCarriage(){
		checkEmpty();
		return mIStartupInterface.getBackCarriage();
	}
}
