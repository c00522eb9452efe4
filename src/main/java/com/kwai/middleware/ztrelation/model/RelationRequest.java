package com.kwai.middleware.ztrelation.model;


import java.io.Serializable;

/**
 * A pending relation request from another user.
 */
public class RelationRequest implements Serializable {
  private static final long serialVersionUID = 1L;
}
