package com.jalsalia.hhcws.recommend;

/**
 * 个性化推荐变动事件
 */
public class RecommendSettingChangeEvent {
}
