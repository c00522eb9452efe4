/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.velbeno.widget;

public interface Marker {
}
