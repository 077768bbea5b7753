/*
 * Contract for a log store that caches records, uploads them and reports emptiness.
 */
package com.jalsalia.statistics.db;

public interface DataStrategyImpl {


    void cache(Object o);

    void save();

    void send();

    boolean empty();
}
