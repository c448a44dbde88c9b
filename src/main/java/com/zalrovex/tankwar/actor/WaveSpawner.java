/*
 * Checks the level goal once per tick and reports a win or loss through the static phase. A win
 * needs every enabled condition to hold: a timer and the live counts of actor groups A, B and C. A
 * loss needs any one enabled condition or the hero's flag 1024. Each condition is a pair of stats
 * slots passed to CGame.compare and is disabled by -1 in its first slot. Once a result is reached,
 * active is cleared and later updates return false.
 */
package com.zalrovex.tankwar.actor;

public final class WaveSpawner extends Actor {
	/**
	 * Set by each construction and cleared once phase becomes 1 or -1.
	 */
	public static boolean active;
	// 1 once the win conditions are met, -1 once a lose condition is met
	public static byte phase;

	public WaveSpawner() {
		active = true;
	}

	public final void onSpawn() {
		this.stats = new short[30];
		// Slots 13 to 20 hold the win pairs and 22 to 29 the lose pairs.
		this.stats[7] = this.attrs[15];
		this.stats[8] = this.attrs[35];
		this.stats[9] = this.attrs[16];
		this.stats[10] = this.attrs[17];
		this.stats[11] = this.attrs[18];
		this.stats[12] = 0;
		this.stats[13] = this.attrs[19];
		// The tick length scales this value: tickMillis 20 and attrs[20] 2 give 6000. The int result is
		// narrowed to a short.
		this.stats[14] = (short) (60000 * this.attrs[20] / CGame.tickMillis);
		this.stats[15] = this.attrs[21];
		this.stats[16] = this.attrs[22];
		this.stats[17] = this.attrs[23];
		this.stats[18] = this.attrs[24];
		this.stats[19] = this.attrs[25];
		this.stats[20] = this.attrs[26];
		this.stats[21] = 0;
		this.stats[22] = this.attrs[27];
		this.stats[23] = (short) (60000 * this.attrs[28] / CGame.tickMillis);
		this.stats[24] = this.attrs[29];
		this.stats[25] = this.attrs[30];
		this.stats[26] = this.attrs[31];
		this.stats[27] = this.attrs[32];
		this.stats[28] = this.attrs[33];
		this.stats[29] = this.attrs[34];
		this.removeFlag(16);
	}

	public final void update() {
	}

	public final boolean updateState() {
		if (!active) {
			return false;
		} else {
			// Cleared each tick, so only a tick that reaches a result leaves it non-zero.
			phase = 0;
			// win: every configured condition must hold
			boolean c = true & !CGame.hero.hasFlag(1024);
			// With no win condition enabled, the level cannot be won.
			if (this.stats[13] == -1 && this.stats[15] == -1 && this.stats[17] == -1 && this.stats[19] == -1) {
				c = false;
			}

			if (c && this.stats[13] != -1) {
				c &= CGame.compare(CGame.frameCounter, this.stats[13], this.stats[14]);
			}

			int n;
			if (c && this.stats[15] != -1) {
				n = 0;

				// Counts group members that exist and lack flag 1024.
				for (int i = 0; i < CGame.groupACount; ++i) {
					Actor a = CGame.actors[CGame.groupA[i]];
					if (a != null && !a.hasFlag(1024)) {
						++n;
					}
				}

				c &= CGame.compare(n, this.stats[15], this.stats[16]);
			}

			if (c && this.stats[17] != -1) {
				n = 0;

				for (int i = 0; i < CGame.groupBCount; ++i) {
					Actor a = CGame.actors[CGame.groupB[i]];
					if (a != null && !a.hasFlag(1024)) {
						++n;
					}
				}

				c &= CGame.compare(n, this.stats[17], this.stats[18]);
			}

			if (c && this.stats[19] != -1) {
				n = 0;

				for (int i = 0; i < CGame.groupCCount; ++i) {
					// An exception while looking up an entry is swallowed, and that entry is not
					// counted.
					try {
						Actor a = CGame.actors[CGame.groupC[i]];
						if (a != null && !a.hasFlag(1024)) {
							++n;
						}
					} catch (Exception e) {
					}
				}

				c &= CGame.compare(n, this.stats[19], this.stats[20]);
			}

			if (c) {
				phase = 1;
				active = false;
			}

			if (phase != 1) {
				// lose: any configured condition is enough
				boolean f = false;
				// Hero flag 1024 alone is a loss; once f is true, the remaining checks are
				// skipped.
				f |= CGame.hero.hasFlag(1024);
				if (!f && this.stats[22] != -1) {
					f |= CGame.compare(CGame.frameCounter, this.stats[22], this.stats[23]);
				}

				if (!f && this.stats[24] != -1) {
					n = 0;

					for (int i = 0; i < CGame.groupACount; ++i) {
						Actor a = CGame.actors[CGame.groupA[i]];
						if (a != null && !a.hasFlag(1024)) {
							++n;
						}
					}

					f |= CGame.compare(n, this.stats[24], this.stats[25]);
				}

				if (!f && this.stats[26] != -1) {
					n = 0;

					for (int i = 0; i < CGame.groupBCount; ++i) {
						Actor a = CGame.actors[CGame.groupB[i]];
						if (a != null && !a.hasFlag(1024)) {
							++n;
						}
					}

					f |= CGame.compare(n, this.stats[26], this.stats[27]);
				}

				if (!f && this.stats[28] != -1) {
					n = 0;

					for (int i = 0; i < CGame.groupCCount; ++i) {
						Actor a = CGame.actors[CGame.groupC[i]];
						if (a != null && !a.hasFlag(1024)) {
							++n;
						}
					}

					f = CGame.compare(n, this.stats[28], this.stats[29]) | f;
				}

				if (f) {
					phase = -1;
					active = false;
				}
			}
			return true;
		}
	}
}
