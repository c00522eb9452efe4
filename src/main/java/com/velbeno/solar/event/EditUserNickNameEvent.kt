package com.velbeno.solar.event

/** RxBus event: the new nickname from UserEditNickNameActivity. */
class EditUserNickNameEvent(val nickName: String)
