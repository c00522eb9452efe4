// A stand-in for Fast Android Networking's Priority, called members only.
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
