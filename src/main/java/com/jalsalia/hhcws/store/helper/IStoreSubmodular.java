package com.jalsalia.hhcws.store.helper;

/**
 * @Description 作为基类存在
 */
public interface IStoreSubmodular {
}
