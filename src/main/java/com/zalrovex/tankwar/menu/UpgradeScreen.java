/*
 * Shows and animates the upgrade panel for the tank selected by TankUpgradeScreen.tankIndex.
 * onInit reloads saved tank stats and upgrade levels from Prefs, caches the stat widgets in the
 * static fields, hides the bars, and pushes the frame widgets 300 units away from their layout
 * positions (UpgradeBar 500) so that intro tweens can bring them back. It starts that intro with
 * the bt0upside tween, whose UpgradeButtonsInCallback continues the chain. It then works out how
 * many upgrade steps each stat has, fills the labels and slides each stat bar against its label.
 * draw later paints those bars clipped to the label bounds, so each slide reads as a bar filling
 * up.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

/**
 * Upgrade view for the tank at TankUpgradeScreen.tankIndex. Its widget references are static so
 * that the tween callbacks, such as UpgradeBarShowCallback, can reach them without holding this
 * instance.
 */
public final class UpgradeScreen extends Form {

	/**
	 * These fields are reassigned on every onInit call, so the most recently built screen
	 * owns them.
	 */
	public static Widget powerBar;
	public static Widget armorBar;
	public static Widget speedBar;
	public static Widget reloadBar;

	/**
	 * Each group is placed and drawn together with the bar of the same stat and shares that bar's
	 * clip.
	 */
	public static Widget powerGroup;
	public static Widget armorGroup;
	public static Widget speedGroup;
	public static Widget reloadGroup;

	/**
	 * The label rectangles serve as the clip area in draw and as the anchor that onInit places
	 * bars and groups against.
	 */
	public static Widget powerLabel;
	public static Widget armorLabel;
	public static Widget speedLabel;
	public static Widget reloadLabel;

	/**
	 * The before and after widgets are children of UpgradeBar and receive the base value and the
	 * current value of each stat as text.
	 */
	public static Widget upgradeBar;
	public static Widget powerBefore;
	public static Widget powerAfter;
	public static Widget armorBefore;
	public static Widget armorAfter;
	public static Widget speedBefore;
	public static Widget speedAfter;
	public static Widget reloadBefore;
	public static Widget reloadAfter;

	/**
	 * Whole upgrade steps bought per stat for the current tank, recomputed in onInit; a count of 5
	 * or more hides that stat's up button.
	 */
	public static int powerGain = 0;
	public static int armorGain = 0;
	public static int speedGain = 0;
	public static int reloadGain = 0;

	/**
	 * Set to the screen on each onInit, so it points at the most recently initialised one.
	 */
	public static Widget instance;

	public UpgradeScreen(Widget layout) {
		super(layout);
	}

	// Widget positions are plain fields, so there is no cached transform to refresh.
	private static void updateTransform(Widget w) {
	}

	/**
	 * Draws the form first, then paints each stat's group and bar on top, inside a clip set to
	 * that stat's label.
	 */
	@Override
	public final void draw(SpriteBatch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		// Each stat bar is drawn clipped to the bounds of its label
		if (powerLabel != null && powerBar != null) {
			// A stat is skipped while its label or its bar is null, as happens before the first
			// onInit. The group is not checked, so it must be set whenever those two are, which
			// onInit does.
			updateTransform(powerLabel);
			updateTransform(powerBar);
			updateTransform(powerGroup);
			// onInit parks the bar at label.x minus bar.width, wholly left of this rectangle, so
			// only the part the tween pushes past label.x shows; with a power of 40 and a scale of
			// 2, up to 80 units of bar become visible.
			Engine.beginClip(batch, powerLabel.x, powerLabel.y, powerLabel.width, powerLabel.height);
			// The group is drawn before the bar, so the bar paints over it wherever they overlap.
			if (powerGroup.isVisible()) {
				powerGroup.draw(batch, powerGroup.x, powerGroup.y);
			}
			if (powerBar.isVisible()) {
				powerBar.draw(batch, powerBar.x, powerBar.y);
			}
			Engine.endClip(batch);
		}

		if (armorLabel != null && armorBar != null) {
			updateTransform(armorLabel);
			updateTransform(armorBar);
			updateTransform(armorGroup);
			Engine.beginClip(batch, armorLabel.x, armorLabel.y, armorLabel.width, armorLabel.height);
			if (armorGroup.isVisible()) {
				armorGroup.draw(batch, armorGroup.x, armorGroup.y);
			}
			if (armorBar.isVisible()) {
				armorBar.draw(batch, armorBar.x, armorBar.y);
			}
			Engine.endClip(batch);
		}

		if (speedLabel != null && speedBar != null) {
			updateTransform(speedLabel);
			updateTransform(speedBar);
			updateTransform(speedGroup);
			Engine.beginClip(batch, speedLabel.x, speedLabel.y, speedLabel.width, speedLabel.height);
			if (speedGroup.isVisible()) {
				speedGroup.draw(batch, speedGroup.x, speedGroup.y);
			}
			if (speedBar.isVisible()) {
				speedBar.draw(batch, speedBar.x, speedBar.y);
			}
			Engine.endClip(batch);
		}

		if (reloadLabel != null && reloadBar != null) {
			updateTransform(reloadLabel);
			updateTransform(reloadBar);
			updateTransform(reloadGroup);
			Engine.beginClip(batch, reloadLabel.x, reloadLabel.y, reloadLabel.width, reloadLabel.height);
			if (reloadGroup.isVisible()) {
				reloadGroup.draw(batch, reloadGroup.x, reloadGroup.y);
			}
			if (reloadBar.isVisible()) {
				reloadBar.draw(batch, reloadBar.x, reloadBar.y);
			}
			Engine.endClip(batch);
		}

	}

	@Override
	protected final void onInit() {
		super.onInit();
		instance = this;
		// With no saved entry, GameData keeps whatever arrays it already holds. A saved entry must
		// be a short[][], or the cast throws ClassCastException; SaveTankDataTask writes this key
		// from the same field.
		if (Prefs.has("tankInfoArr")) {
			GameData.tankInfoArr = (short[][]) Prefs.getObject("tankInfoArr");
		}

		// For the current tank, the level loaded here is replaced further down by one rebuilt from
		// the stats; other tanks keep the stored value.
		if (Prefs.has("tankUpgradeLevelArr")) {
			GameData.tankUpgradeLevels = (int[]) Prefs.getObject("tankUpgradeLevelArr");
		}

		((AnimSprite) findChild("bt0startbar").content).setAttribute((byte) 4, new short[] { 0 });
		((AnimSprite) findChild("abbar").content).setAttribute((byte) 4, new short[] { 1 });
		// The bars and groups stay hidden until UpgradeBarShowCallback shows them at the end of
		// the intro chain.
		powerBar = findChild("power3");
		armorBar = findChild("armor0");
		speedBar = findChild("movespeed2");
		reloadBar = findChild("reload1");
		powerGroup = findChild("powergoup");
		armorGroup = findChild("armorgoup");
		speedGroup = findChild("movegoup");
		reloadGroup = findChild("reloadgoup");
		powerBar.setVisible(false);
		armorBar.setVisible(false);
		speedBar.setVisible(false);
		reloadBar.setVisible(false);
		powerGroup.setVisible(false);
		armorGroup.setVisible(false);
		speedGroup.setVisible(false);
		reloadGroup.setVisible(false);
		powerLabel = findChild("powerlabel");
		armorLabel = findChild("armorlabel");
		speedLabel = findChild("movespeedlabel");
		reloadLabel = findChild("reloadlabel");
		// The before and after widgets are looked up under upgradeBar, not under the form itself.
		upgradeBar = findChild("UpgradeBar");
		powerBefore = upgradeBar.findChild("pbefore");
		powerAfter = upgradeBar.findChild("pafter");
		armorBefore = upgradeBar.findChild("abefore");
		armorAfter = upgradeBar.findChild("aafter");
		speedBefore = upgradeBar.findChild("mbefore");
		speedAfter = upgradeBar.findChild("mafter");
		reloadBefore = upgradeBar.findChild("rbefore");
		reloadAfter = upgradeBar.findChild("rafter");
		((AnimSprite) findChild("tanklabel").content).setAction((short) (TankUpgradeScreen.tankIndex + 3));
		// Input is locked until UpgradeBarShowCallback clears this flag.
		FormController.inputLocked = true;
		findChild("clip1").setVisible(false);
		findChild("clip2").setVisible(false);
		// Move the widgets off-screen so the intro tweens can slide them back in
		findChild("bt0upside").setPosition(findChild("bt0upside").x, findChild("bt0upside").y - 300.0F);
		findChild("bt0downside").setPosition(findChild("bt0downside").x, findChild("bt0downside").y + 300.0F);
		findChild("bt0leftup").setPosition(findChild("bt0leftup").x - 300.0F, findChild("bt0leftup").y);
		findChild("bt0rightup").setPosition(findChild("bt0rightup").x + 300.0F, findChild("bt0rightup").y);
		findChild("bt0leftdown").setPosition(findChild("bt0leftdown").x - 300.0F, findChild("bt0leftdown").y);
		findChild("bt0rightdown").setPosition(findChild("bt0rightdown").x + 300.0F, findChild("bt0rightdown").y);
		// These rows are mirrored by opposite-signed 300-unit tweens on the same names in
		// ButtonsInCallback.
		findChild("bt0upp1").setPosition(findChild("bt0upp1").x, findChild("bt0upp1").y - 300.0F);
		findChild("bt0upp2").setPosition(findChild("bt0upp2").x, findChild("bt0upp2").y - 300.0F);
		findChild("bt0upp3").setPosition(findChild("bt0upp3").x, findChild("bt0upp3").y - 300.0F);
		findChild("bt0downp1").setPosition(findChild("bt0downp1").x, findChild("bt0downp1").y + 300.0F);
		findChild("bt0downp2").setPosition(findChild("bt0downp2").x, findChild("bt0downp2").y + 300.0F);
		findChild("bt0downp3").setPosition(findChild("bt0downp3").x, findChild("bt0downp3").y + 300.0F);
		// The widgets from tankname through abbar are slid back by NameBarCallback.
		findChild("tankname").setPosition(findChild("tankname").x, findChild("tankname").y - 300.0F);
		findChild("diabar").setPosition(findChild("diabar").x, findChild("diabar").y - 300.0F);
		findChild("coinbar").setPosition(findChild("coinbar").x, findChild("coinbar").y - 300.0F);
		findChild("btback").setPosition(findChild("btback").x - 300.0F, findChild("btback").y);
		findChild("slot").setPosition(findChild("slot").x + 300.0F, findChild("slot").y);
		findChild("bt0startbar").setPosition(findChild("bt0startbar").x, findChild("bt0startbar").y + 300.0F);
		findChild("abbar").setPosition(findChild("abbar").x, findChild("abbar").y + 300.0F);
		// The 500 shift is undone by the +500 tween in UpgradeBarShowCallback.
		findChild("UpgradeBar").setPosition(findChild("UpgradeBar").x - 500.0F, findChild("UpgradeBar").y);
		// These tweens run after the shifts, so their targets (current position plus or minus 300)
		// land back on the layout positions. Only the bt0upside tween carries the callback that
		// moves the intro on after 0.5 s.
		Tween.to(findChild("bt0upside"), 0, 0.5F).target(findChild("bt0upside").x, findChild("bt0upside").y + 300.0F).start(Engine.tweenManager).setCallback(new UpgradeButtonsInCallback(this, this));
		Tween.to(findChild("bt0downside"), 0, 0.5F).target(findChild("bt0downside").x, findChild("bt0downside").y - 300.0F).start(Engine.tweenManager);
		// Number of upgrade levels bought per stat, derived from the difference to the base stats
		powerGain = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][0]) / TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][0];
		armorGain = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][1]) / TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][1];
		speedGain = (GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][2]) / TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][2];
		// Math.abs keeps the count positive when the reload value falls below its base: current
		// 19, base 25 and step 2 give -6 / 2 = -3, then 3. It applies after the truncating
		// division, so -7 / 2 also yields 3.
		reloadGain = Math.abs((GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3] - TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][3]) / TankUpgradeScreen.upgradeSteps[TankUpgradeScreen.tankIndex][3]);
		// The sum of the four counts becomes this tank's stored level; counts of 3, 1, 0 and 3
		// store 7.
		GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] = powerGain + armorGain + speedGain + reloadGain;
		((AnimSprite) upgradeBar.findChild("powerup").content).setAttribute((byte) 4, new short[] { (short) powerGain });
		((AnimSprite) upgradeBar.findChild("armorup").content).setAttribute((byte) 4, new short[] { (short) armorGain });
		((AnimSprite) upgradeBar.findChild("moveup").content).setAttribute((byte) 4, new short[] { (short) speedGain });
		((AnimSprite) upgradeBar.findChild("reloadup").content).setAttribute((byte) 4, new short[] { (short) reloadGain });
		// Five steps is the cap for each stat; only a stat below it keeps its up button visible.
		if (powerGain >= 5) {
			upgradeBar.findChild("powerupbtn").setVisible(false);
		} else {
			((AnimSprite) upgradeBar.findChild("powerupbtn").content).setAttribute((byte) 4, new short[] { 0 });
		}

		if (armorGain >= 5) {
			upgradeBar.findChild("armorupbtn").setVisible(false);
		} else {
			((AnimSprite) upgradeBar.findChild("armorupbtn").content).setAttribute((byte) 4, new short[] { 0 });
		}

		if (speedGain >= 5) {
			upgradeBar.findChild("moveupbtn").setVisible(false);
		} else {
			((AnimSprite) upgradeBar.findChild("moveupbtn").content).setAttribute((byte) 4, new short[] { 0 });
		}

		if (reloadGain >= 5) {
			upgradeBar.findChild("reloadupbtn").setVisible(false);
		} else {
			((AnimSprite) upgradeBar.findChild("reloadupbtn").content).setAttribute((byte) 4, new short[] { 0 });
		}

		((TextLabel) powerBefore.content).setText(String.valueOf(TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][0]));
		((TextLabel) armorBefore.content).setText(String.valueOf(TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][1]));
		((TextLabel) speedBefore.content).setText(String.valueOf(TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][2]));
		((TextLabel) reloadBefore.content).setText(String.valueOf(TankUpgradeScreen.baseStats[TankUpgradeScreen.tankIndex][3]));
		((TextLabel) powerAfter.content).setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0]));
		((TextLabel) armorAfter.content).setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1]));
		((TextLabel) speedAfter.content).setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2]));
		((TextLabel) reloadAfter.content).setText(String.valueOf(GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]));
		// Each bar starts flush to the left of its label, 4 units above the label's y, and slides
		// right by stat times scale over 0.8 s. The target is read after setPosition, so it is
		// measured from that start.
		if (powerBar != null) {
			powerBar.setPosition(powerLabel.x - powerBar.width, powerLabel.y + 4.0F);
			Tween.to(powerBar, 0, 0.8F).target(powerBar.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] * TankUpgradeScreen.powerScale,
							powerBar.y).start(Engine.tweenManager);
			powerGroup.setPosition(powerLabel.x - powerGroup.width, powerLabel.y + 4.0F);
			// The group also starts flush left of the label, so its right edge ends at label.x
			// plus stat times scale, the same place as the bar's. It stops 10 units short while
			// the stat can still be upgraded, and exactly there once the count reaches 5.
			if (powerGain < 5) {
				Tween.to(powerGroup, 0, 0.3F).target(powerGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] * TankUpgradeScreen.powerScale - 10.0F, powerGroup.y)
						.start(Engine.tweenManager);
			} else {
				Tween.to(powerGroup, 0, 0.3F).target(powerGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][0] * TankUpgradeScreen.powerScale, powerGroup.y)
						.start(Engine.tweenManager);
			}
		}

		if (armorBar != null) {
			armorBar.setPosition(armorLabel.x - armorBar.width, armorLabel.y + 4.0F);
			Tween.to(armorBar, 0, 0.8F).target(armorBar.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] * TankUpgradeScreen.armorScale,
							armorBar.y).start(Engine.tweenManager);
			armorGroup.setPosition(armorLabel.x - armorGroup.width, armorLabel.y + 4.0F);
			if (armorGain < 5) {
				Tween.to(armorGroup, 0, 0.3F).target(armorGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] * TankUpgradeScreen.armorScale - 10.0F, armorGroup.y)
						.start(Engine.tweenManager);
			} else {
				Tween.to(armorGroup, 0, 0.3F).target(armorGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][1] * TankUpgradeScreen.armorScale, armorGroup.y)
						.start(Engine.tweenManager);
			}
		}

		if (speedBar != null) {
			speedBar.setPosition(speedLabel.x - speedBar.width, speedLabel.y + 4.0F);
			Tween.to(speedBar, 0, 0.8F).target(speedBar.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] * TankUpgradeScreen.moveScale,
							speedBar.y).start(Engine.tweenManager);
			speedGroup.setPosition(speedLabel.x - speedGroup.width, speedLabel.y + 4.0F);
			if (speedGain < 5) {
				Tween.to(speedGroup, 0, 0.3F).target(speedGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] * TankUpgradeScreen.moveScale - 10.0F, speedGroup.y)
						.start(Engine.tweenManager);
			} else {
				Tween.to(speedGroup, 0, 0.3F).target(speedGroup.x + GameData.tankInfoArr[TankUpgradeScreen.tankIndex][2] * TankUpgradeScreen.moveScale, speedGroup.y)
						.start(Engine.tweenManager);
			}
		}

		if (reloadBar != null) {
			reloadBar.setPosition(reloadLabel.x - reloadBar.width, reloadLabel.y + 4.0F);
			// Reload is inverted: the offset is (29 - value) * reloadScale, so a lower reload
			// value gives a longer bar. A value of 20 slides 9 * reloadScale, and a value above 29
			// gives a negative offset that keeps the bar wholly outside the clip.
			Tween.to(reloadBar, 0, 0.8F).target(reloadBar.x + (29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]) * TankUpgradeScreen.reloadScale,
							reloadBar.y).start(Engine.tweenManager);
			reloadGroup.setPosition(reloadLabel.x - reloadGroup.width, reloadLabel.y + 4.0F);
			if (reloadGain < 5) {
				Tween.to(reloadGroup, 0, 0.3F).target(reloadGroup.x + (29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]) * TankUpgradeScreen.reloadScale - 10.0F, reloadGroup.y)
						.start(Engine.tweenManager);
			} else {
				Tween.to(reloadGroup, 0, 0.3F).target(reloadGroup.x + (29 - GameData.tankInfoArr[TankUpgradeScreen.tankIndex][3]) * TankUpgradeScreen.reloadScale, reloadGroup.y)
						.start(Engine.tweenManager);
			}
		}
		((AnimSprite) findChild("UpgradeBar").content).setAttribute((byte) 4, new short[] { 0 });
		((AnimSprite) findChild("tankname").content).setAttribute((byte) 4, new short[] { TankUpgradeScreen.tankIndex });
		// Registers SaveTankDataTask on listener slot 4; when it runs it writes tankInfoArr,
		// gameCoin and the upgrade levels to Prefs and flushes them.
		setListener(4, new SaveTankDataTask(this));
	}
}
