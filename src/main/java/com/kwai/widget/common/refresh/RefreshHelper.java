/*
 * Abstract class whose only members are empty private static hooks for the header and footer
 * starting and ending.
 */
package com.kwai.widget.common.refresh;

public abstract class RefreshHelper {

    private static void onHeaderStart() {}

    private static void onHeaderEnd() {}

    private static void onFooterStart() {}

    private static void onFooterEnd() {}
}
