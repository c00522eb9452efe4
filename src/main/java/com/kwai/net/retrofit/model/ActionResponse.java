package com.kwai.net.retrofit.model;

import java.io.Serializable;

/** Payload of an API call that only acknowledges an action (the reply carries only its result). */
public class ActionResponse implements Serializable {
  private static final long serialVersionUID = 1L;
}
