/*
 * Callback through which a chosen search keyword is handed back to its host.
 */
package com.jalsalia.hhcws.material.activity;

public interface ISearchMediator {
    void processSearch(String keyword);
}
