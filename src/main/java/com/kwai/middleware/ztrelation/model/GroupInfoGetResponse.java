package com.kwai.middleware.ztrelation.model;


import java.io.Serializable;

/**
 * The relation groups changed since the given sync offset.
 */
public class GroupInfoGetResponse implements Serializable {
  private static final long serialVersionUID = 1L;
}
