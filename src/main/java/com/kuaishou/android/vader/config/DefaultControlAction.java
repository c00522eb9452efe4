package com.kuaishou.android.vader.config;

/** The action of a log that no rule matches: it is kept (never sampled). */
public class DefaultControlAction extends ControlAction {
}
