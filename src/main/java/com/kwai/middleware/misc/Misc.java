/*
 * A final class that declares no fields or methods.
 */
package com.kwai.middleware.misc;

public final class Misc {

}
