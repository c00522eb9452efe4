/*
 * Receives either a finished auth result or an error tied to a command.
 */
package com.kwai.middleware.authcore.session;

public interface AuthListener {

  void onAuthResult(AuthResult result);

  void onError(String command, int errorCode, String errorMsg);

}
