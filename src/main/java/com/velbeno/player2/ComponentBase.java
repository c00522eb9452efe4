package com.velbeno.player2;

/**
 * Subclass of AccurateTimer whose value-update hook and static release method are both empty.
 */
public class ComponentBase extends AccurateTimer {
	@Override
	protected void onValueUpdated(Object value) {

	}

	private static void releaseResources(){


	}

}
