/*
 * Action that clears only the controller's preparing flag; prepared keeps whatever value it
 * already had.
 */
package com.velbeno.player2;

final class ResetFlagAction implements io.reactivex.functions.Action {
	private final PlayerController controller;

	ResetFlagAction(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.preparing = false;
	}
}
