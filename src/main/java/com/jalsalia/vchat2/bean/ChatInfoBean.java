/*
 * Carries a group of values as plain mutable properties. Each private field has a getter and a
 * setter that return and store the value as given, with no validation or conversion. The String
 * fields stay null until set, and no field depends on another, so callers fill in only the fields
 * a given step needs.
 */
package com.jalsalia.vchat2.bean;

public class ChatInfoBean {
    private String accountNum;
    private String accountName;
    private String windowTitle; //会话窗口标题
    private String chatStatus; //会话状态
    private String currentCSId; //当前客服id
    private String currentCSName; //当前客服名
    private String pId;
    private String sId;
    private String chatId;
    private String firstEvaluate; //是否服务评价
    private String acsQsId; //评价类型
    private String acsContent; //评价描述
    private String flag;
    /**
     * This is the only primitive field, so it reads 0 until set; an unset value and an explicit 0
     * look the same, unlike the String fields, which read null.
     */
    private int queueIndex;
    private String queueCode;
    private String srcChannel;
    private String srcPage;
    private String robotId;
    private String userToken;
    private String brandStoreSN; //品牌店的品牌店id
    private String scheduleIsonsale;
    private String scheduleVendornum;
    private String toVendor;
    private String inletType;
    private String memberType;

    public String getAccountNum() {
        return accountNum;
    }

    /**
     * Null is accepted here and then returned by the getter; none of the setters check their
     * argument.
     */
    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    public String getCurrentCSId() {
        return currentCSId;
    }

    public void setCurrentCSId(String currentCSId) {
        this.currentCSId = currentCSId;
    }

    public String getCurrentCSName() {
        return currentCSName;
    }

    public void setCurrentCSName(String currentCSName) {
        this.currentCSName = currentCSName;
    }

    /**
     * Under the JavaBeans naming rule, getPId maps to a property named PId rather than the field
     * name pId, because the first two letters after get are both upper case.
     */
    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    /**
     * The same rule gives a property named SId here, while the field is sId.
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFirstEvaluate() {
        return firstEvaluate;
    }

    public void setFirstEvaluate(String firstEvaluate) {
        this.firstEvaluate = firstEvaluate;
    }

    public String getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(String chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getAcsQsId() {
        return acsQsId;
    }

    public void setAcsQsId(String acsQsId) {
        this.acsQsId = acsQsId;
    }

    public String getAcsContent() {
        return acsContent;
    }

    public void setAcsContent(String acsContent) {
        this.acsContent = acsContent;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    public String getSrcChannel() {
        return srcChannel;
    }

    public void setSrcChannel(String srcChannel) {
        this.srcChannel = srcChannel;
    }

    public String getSrcPage() {
        return srcPage;
    }

    public void setSrcPage(String srcPage) {
        this.srcPage = srcPage;
    }

    public String getQueueCode() {
        return queueCode;
    }

    public void setQueueCode(String queueCode) {
        this.queueCode = queueCode;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getBrandStoreSN() {
        return brandStoreSN;
    }

    public void setBrandStoreSN(String brandStoreSN) {
        this.brandStoreSN = brandStoreSN;
    }

    public String getScheduleVendornum() {
        return scheduleVendornum;
    }

    public void setScheduleVendornum(String scheduleVendornum) {
        this.scheduleVendornum = scheduleVendornum;
    }

    public String getToVendor() {
        return toVendor;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getInletType() {
        return inletType;
    }

    public void setInletType(String inletType) {
        this.inletType = inletType;
    }

    public void setToVendor(String toVendor) {
        this.toVendor = toVendor;
    }

    public String getScheduleIsonsale() {
        return scheduleIsonsale;
    }

    public void setScheduleIsonsale(String scheduleIsonsale) {
        this.scheduleIsonsale = scheduleIsonsale;
    }

}
