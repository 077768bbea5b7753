/*
 * Contract BuryDataStrategy fulfils: queue a log, send one, check emptiness.
 */
package com.jalsalia.hhcws.bury.db;

public interface IBuryDataStrategyImpl {
  void save();
  void cache(Object log);
  void send();
  boolean empty();
}
