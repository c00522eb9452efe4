/*
 * Dagger component over ContextModule and LogModule whose only exposed binding is the singleton
 * LogManager.
 */
package com.kuaishou.android.vader.inject;

import com.kuaishou.android.vader.manager.LogManager;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {ContextModule.class, LogModule.class})
@Singleton
public interface LogComponent {
  LogManager getLogger();
}
