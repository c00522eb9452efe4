/*
 * Checked exception that carries only an optional message and adds no behavior of its own.
 */
package com.velbeno.media;

public class EmptyException extends Exception {

  public EmptyException() {
    super();
  }

  public EmptyException(String msg) {
    super(msg);
  }

}
