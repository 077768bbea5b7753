/*
 * Holds one help question with its answer, the flags for the online-service, phone-service and
 * message-feedback options, and the parent link used to build the question tree. It extends
 * BaseAdapterModel from the SDK's recyclerview package, and lists of it are returned by
 * AcsService.getQuestionInfoList. The members are plain getters and setters with no checks.
 */
package com.jalsalia.hhcws.acs.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 单个问题实体
 */
public class QuestionInfo extends BaseAdapterModel {
	private String id;//问题id
    private String content;//问题名称
    private String answer;//答案
    private String zxFlag;//是否是在线客服
    private String dhFlag;//是否是电话客服
    /**
     * Kept as a String, so the 0, 1 and 2 in the comment are text values, not numbers.
     */
    private String serviceStyle;//0无按钮，1一个按钮，2两个按钮
    private String lyFlag;//是否是留言反馈
    private String pid;//组成问题层次结构所必要信息

	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDhFlag() {
		return dhFlag;
	}
	public void setDhFlag(String dhFlag) {
		this.dhFlag = dhFlag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLyFlag() {
		return lyFlag;
	}
	public void setLyFlag(String lyFlag) {
		this.lyFlag = lyFlag;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getServiceStyle() {
		return serviceStyle;
	}
	public void setServiceStyle(String serviceStyle) {
		this.serviceStyle = serviceStyle;
	}
	public String getZxFlag() {
		return zxFlag;
	}
	public void setZxFlag(String zxFlag) {
		this.zxFlag = zxFlag;
	}
}
