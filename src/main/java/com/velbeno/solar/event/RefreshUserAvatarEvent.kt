package com.velbeno.solar.event

import java.io.File

/**
 * 刷新用户头像的事件
 */
class RefreshUserAvatarEvent(val avatarFile: File)
