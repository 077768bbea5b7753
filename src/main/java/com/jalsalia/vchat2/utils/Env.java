package com.jalsalia.vchat2.utils;

/**
 * Selects between test and production settings.
 */
public enum Env {

	// 测试环境
	TEST,
	
	//线上环境
	PRODUCT	
}
