/*
 * Acts as a lock zone. In mode 0 (attrs[7]), once the hero's position falls inside its hit box, or
 * forceSelect is set, it becomes the game's active lock, recording its index and id in CGame. In
 * mode 1, a successful checkTrigger makes updateState return false.
 */
package com.zalrovex.tankwar.actor;

public final class TargetLockActor extends Actor {

	public boolean forceSelect = false;

	@Override
	public final void onSpawn() {
	}

	@Override
	public final void update() {
	}

	@Override
	public final boolean updateState() {

		boolean result = true;
		if (attrs[7] == 1 && checkTrigger()) {
			result = false;
		} else {
			if (attrs[7] == 0 && CGame.activeLock != this) {
				Airplane airplane = CGame.hero;
				short[] hitBox = getHitBox();

				boolean inside = (forceSelect
						|| GameMath.isInRect(airplane.attrs[8], airplane.attrs[9], hitBox[0], hitBox[1], hitBox[2], hitBox[3]));

				if (inside) {
					if (CGame.activeLock != null && CGame.activeLock != this) {
						// The previous lock is dropped by clearing its animIndex, and this actor
						// gets flag 1024.
						CGame.activeLock.animIndex = -1;
						this.addFlag(1024);
					}

					CGame.activeLockIndex = CGame.indexOfActor(this.attrs[1]);
					CGame.activeLockId = this.attrs[1];
					CGame.activeLock = this;
					CGame.lockState = -1;

					for (int i = 0; i <= 0; ++i) {
						// Player 0 is returned to state 0 if flag 8 is set, and GameFlags is reset
						// afterwards.
						if (CGame.players[0].hasFlag(8)) {
							CGame.players[0].setState((short) 0);
						}
					}

					GameFlags.reset();
				}
			}
		}

		return result;
	}
}
