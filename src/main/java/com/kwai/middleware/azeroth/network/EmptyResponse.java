/*
 * Serializable class with no fields, so it carries no response data.
 */
package com.kwai.middleware.azeroth.network;

import java.io.Serializable;

public class EmptyResponse implements Serializable {

    private static final long serialVersionUID = -5933275131239983085L;
}
