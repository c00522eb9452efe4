package com.kwai.middleware.ztrelation.model;


import java.io.Serializable;

/**
 * The reply to a group creation.
 */
public class GroupCreateResponse implements Serializable {
  private static final long serialVersionUID = 1L;
}
