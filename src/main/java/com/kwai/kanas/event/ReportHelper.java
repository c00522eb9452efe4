/*
 * Holds two private static hook methods, one to init and one to release, whose bodies are empty.
 */
package com.kwai.kanas.event;

public abstract class ReportHelper {

  private static void initHooks() {
  }

  private static void releaseHooks() {
  }
}
