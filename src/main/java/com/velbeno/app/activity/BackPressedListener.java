package com.velbeno.app.activity;

/**
 * 监听物理键返回事件
 */
public interface BackPressedListener {
    /**
     * called when back pressed
     *
     * @return consume this back event or not
     */
    boolean onBackPressed();
}
