/*
 * Actor that is never a target and, on each tick that checkTrigger lets through, sets or clears
 * flag 16 from attrs[7]. For 68 through 75 it zeroes attrs[4] and follows the hero against the hit
 * box; for 80 it only sets the flag.
 */
package com.zalrovex.tankwar.actor;

public final class AimedShooter extends Actor {
	public final void onSpawn() {
	}

	public final void update() {
	}

	public final boolean updateState() {
		if (this.checkTrigger()) {
			// A true trigger check ends the update here and returns false before any flag changes.
			return false;
		} else {
			switch (this.attrs[7]) {
				case 68:
				case 69:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
					this.attrs[4] = 0;
					short[] box = this.getHitBox();
					Actor hero = CGame.hero;
					// active only while the hero stands inside the hit box
					boolean inside = hero != null ? GameMath.isInRect(hero.attrs[8], hero.attrs[9], box[0], box[1], box[2], box[3]) : false;
					if (inside) {
						this.addFlag(16);
					} else {
						this.removeFlag(16);
					}
					break;
				default:
					break;
				case 80:
					this.addFlag(16);
			}

			return true;
		}
	}

	public final boolean canBeTargeted() {
		return false;
	}
}
