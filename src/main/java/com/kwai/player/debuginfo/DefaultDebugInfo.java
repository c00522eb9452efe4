/*
 * A final subclass that keeps every no-op default of DebugInfoBase unchanged.
 */
package com.kwai.player.debuginfo;

public final class DefaultDebugInfo extends DebugInfoBase
{
}
