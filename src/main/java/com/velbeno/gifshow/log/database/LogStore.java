/*
 * Defines the storage contract for client report events: inserting and deleting, several load
 * selections, per-record failure counts and first-failure times, and a save policy that governs
 * later inserts.
 */
package com.velbeno.gifshow.log.database;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.policy.LogPolicy;

/**
 * 日志存储引擎
 */
public interface LogStore {
  long insertEvent(ClientLog.ReportEvent event);

  void deleteEvent(long eventId);

  void deleteAll();

  ClientLog.ReportEvent[] loadEventsBefore(long lastId);

  void markFailed(long id);

  long getFirstFailTimestamp(long id);

  int getFailedCount(long id);

  ClientLog.ReportEvent[] loadAll();

  ClientLog.ReportEvent getEvent(long id);

  void deleteEvents(ClientLog.ReportEvent[] events);

  void setSavePolicy(LogPolicy.Save savePolicy);

  ClientLog.ReportEvent[] loadNormalEvents();

  ClientLog.ReportEvent[] loadRecentEvents(int limit);

  ClientLog.ReportEvent[] loadDelayedEvents();
}
