/*
 * Holds a typed position as x and y floats, plus speed and accuracy. Every constructor and
 * accessor is private, so only this class can create or read one. The constructor sets only the
 * coordinates. Type stays null, and speed and accuracy stay 0, until their setters run.
 */
package com.kwai.yoda.location;

/**
 * 地理位置坐标
 */
public final class GeoPoint {
  private String mType;
  private float positionX;
  private float positionY;
  private float mSpeed;
  private float accuracy;

  private GeoPoint(float x, float y) {
    this.positionX = x;
    this.positionY = y;
  }

  private void setType(String mType) {
    this.mType = mType;
  }

  private void setPositionX(float x) {
    this.positionX = x;
  }

  private void setPositionY(float y) {
    this.positionY = y;
  }

  private void setSpeed(float speed) {
    this.mSpeed = speed;
  }

  private void setAccuracy(float accuracy) {
    this.accuracy = accuracy;
  }

  private String getType() {
    return mType;
  }

  private float getPositionX() {
    return positionX;
  }

  private float getPositionY() {
    return positionY;
  }

  private float getSpeed() {
    return mSpeed;
  }

  private float getAccuracy() {
    return accuracy;
  }
}
