/*
 * Mutable holder for a place's name, id, address parts and coordinates, with public, unchecked
 * fields.
 */
package com.velbeno.gifshow.log.event;

public final class LocationInfo {
  public String poiName;
  public String poiId;
  public String city;
  public String address;
  public String district;
  public double latitude;
  public double longitude;
}
