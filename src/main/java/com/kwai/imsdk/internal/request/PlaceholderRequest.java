/*
 * Declares an empty final class that holds no data.
 */
package com.kwai.imsdk.internal.request;

public final class PlaceholderRequest
{
}
