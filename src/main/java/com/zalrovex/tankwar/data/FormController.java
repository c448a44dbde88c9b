/*
 * Routes button presses from the game's menus and in-game HUD, and prepares each form as it
 * appears. createForm maps a form type string to the screen class that builds it. onKeyPressed
 * dispatches on the current form's kind and then on the key, which spends or grants coins, flips
 * audio and control settings, and opens or preloads other forms. onFormShown fills each form by
 * kind from audio flags, saved data and the last game's results, then starts its entry tweens. The
 * static inputLocked flag ties these together: the cover, win and lose forms set it when shown,
 * and onKeyPressed skips form dispatch while it is set. Every coin change made here is followed at
 * once by GameData.saveGameCoin.
 */
package com.zalrovex.tankwar.data;

import aurelienribon.tweenengine.Tween;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Button;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.BaseController;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.platform.Notifier;
import com.zalrovex.lib.util.Screen;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.actor.Airplane;
import com.zalrovex.tankwar.actor.CGame;
import com.zalrovex.tankwar.actor.Turret;
import com.zalrovex.tankwar.menu.CounterAnimator;
import com.zalrovex.tankwar.menu.HitRegionPanel;
import com.zalrovex.tankwar.menu.PopupPanel;
import com.zalrovex.tankwar.menu.SlotBar;
import com.zalrovex.tankwar.menu.SlotMachine;
import com.zalrovex.tankwar.menu.StageSelectForm;
import com.zalrovex.tankwar.menu.StatusBars;
import com.zalrovex.tankwar.menu.StoryScreen;
import com.zalrovex.tankwar.menu.TankLockPage;
import com.zalrovex.tankwar.menu.TankUpgradeScreen;
import com.zalrovex.tankwar.menu.UpgradeMenuForm;
import com.zalrovex.tankwar.menu.UpgradeScreen;
import com.hlsdk.utils.ITimerCallback;

import java.util.Vector;

/**
 * Keeps widget references for the cover, win and lose forms and some static flags that other
 * screens read. onTimesUp has an empty body, so timer events reaching this controller do nothing.
 */
public class FormController extends BaseController implements ITimerCallback {

	/**
	 * These are the pause form's (kind 13) music and sound toggles. onFormShown looks them up, and
	 * keys 65 and 60 flip them. Until a pause form has been shown they are null, and the toggle
	 * helpers then do nothing.
	 */
	private static Widget musicToggle;
	private static Widget soundToggle;
	/**
	 * Holds the class name and form name that preload hands to the "preloading" form. Index 0 is
	 * the class and index 1 is the form, and each call overwrites both.
	 */
	static String[] preloadArgs = {"", ""};
	/**
	 * While true, onKeyPressed still plays the click sound, cancels a running counter animation
	 * and handles key 32, then returns before any form-specific handling. It starts out true.
	 */
	public static boolean inputLocked = true;
	/**
	 * When a kind 20 form is shown, this value is written to attribute 4 of that form's sprite.
	 */
	public static short toggleState = 0;
	/**
	 * refreshUpgradeButtons updates the referup group of this form, and skips it while the field
	 * is null.
	 */
	public Widget referForm;

	/**
	 * Holds the last shown win form (kind 5); losePanel holds the last lose form (kind 7). They
	 * are kept so refreshUpgradeButtons can update their remaining-upgrade count later.
	 */
	public Widget winPanel;
	public Widget losePanel;

	/**
	 * The cover form's (kind 11) option buttons are looked up again each time the cover is shown.
	 * Keys 52, 55 and 56 use them, so a cover must have been shown before those keys arrive.
	 */
	Widget coverSoundButton;
	Widget coverMusicButton;
	Widget coverAboutButton;
	private Widget coverOptionButton;

	/**
	 * Stops key 52 from starting a second option bar tween while one is active. Key 52 sets it at
	 * tween start, and refreshCoverButtons or the next cover show clears it.
	 */
	boolean optionBarBusy = false;
	static Widget coverForm;

	/**
	 * Computes the coin reward for a cleared stage. Both branches add killsPrimary times 2 times
	 * (starNum/3 + a time term), plus 300, and the result is truncated to int. The bonus branch
	 * adds stage*500+2000 as its base, and the other branch uses (stage+1)*100. Example with stage
	 * 2, 10 kills, starNum 3 and elapsedSeconds 120, so the time term is 0: the bonus branch gives
	 * 1000+2000+20+300 = 3320, and the other gives 300+20+300 = 620.
	 */
	private static int calcPrice(int starNum, boolean bonusFlag)
	{
		if (bonusFlag)
		{
			return (int) (CGame.stage * 500 + 2000 + CGame.killsPrimary
					* 2 * (starNum / 3f + (120 - CGame.elapsedSeconds) / (CGame.elapsedSeconds + 120)) + 300f);
		}
		else
		{
			return (int) ((CGame.stage + 1) * 100 + CGame.killsPrimary * 2 * (starNum / 3f + (120 - CGame.elapsedSeconds) / (CGame.elapsedSeconds + 120)) + 300f);
		}
	}

	/**
	 * Stores the requested class and form names in preloadArgs before showing the "preloading"
	 * form, so the arguments are in place when that form opens. A null className is passed through
	 * as given, as key 81 does for "main".
	 */
	public static void preload(String className, String formName)
	{
		preloadArgs[0] = className;
		preloadArgs[1] = formName;
		FormManager.show(null, "preloading");
	}

	/**
	 * Flips the music setting and matches the button: when music turns off, attribute 4 of the
	 * button's sprite becomes 1, and when it turns on, 0. A null widget leaves the setting
	 * unchanged. The button's content must be an AnimSprite.
	 */
	private static void toggleMusic(Widget bar)
	{
		if (bar != null)
		{
			if (AudioManager.musicOn)
			{
				((AnimSprite) bar.content).setAttribute((byte) 4, new short[] { 1 });
				AudioManager.setMusicOn(false);
			}
			else
			{
				((AnimSprite) bar.content).setAttribute((byte) 4, new short[] { 0 });
				AudioManager.setMusicOn(true);
			}
		}
	}

	/**
	 * Locks input and tweens the widget's position 600 units up over one second. A
	 * BackButtonCallback built from this controller and buttonName is attached to the tween. A
	 * null widget does nothing and leaves inputLocked unchanged.
	 */
	private void slideOutAndClose(Widget bar, String buttonName)
	{
		if (bar != null)
		{
			inputLocked = true;
			// setCallback is chained after start, so the callback is attached to a tween that is
			// already registered with Engine.tweenManager.
			Tween.to(bar, 0, 1.0f).target(bar.x, bar.y - 600.0f).start(Engine.tweenManager).setCallback(new BackButtonCallback(this, buttonName));
		}
	}

	/**
	 * Does the same as toggleMusic for the sound setting: attribute 4 becomes 1 when sound turns
	 * off and 0 when it turns on, and a null widget does nothing.
	 */
	private static void toggleSound(Widget bar)
	{
		if (bar != null)
		{
			if (AudioManager.soundOn)
			{
				((AnimSprite) bar.content).setAttribute((byte) 4, new short[] { 1 });
				AudioManager.setSoundOn(false);
			}
			else
			{
				((AnimSprite) bar.content).setAttribute((byte) 4, new short[] { 0 });
				AudioManager.setSoundOn(true);
			}
		}
	}

	/**
	 * Screens that are not open, or lack a coin label, are skipped. The others show the current
	 * GameData.gameCoin.
	 */
	public static void updateCoinDisplays()
	{
		// findChild("coinbar") is not null-checked, so every open screen that is checked here must
		// contain a coinbar child. Only the coinnum lookup and its content are guarded.
		if (TankUpgradeScreen.instance != null && TankUpgradeScreen.instance.findChild("coinbar").findChild("coinnum") != null && TankUpgradeScreen.instance.findChild("coinbar").findChild("coinnum").content != null)
		{
			((TextLabel) TankUpgradeScreen.instance.findChild("coinbar").findChild("coinnum").content).setText(String.valueOf(GameData.gameCoin));
		}

		if (UpgradeScreen.instance != null && UpgradeScreen.instance.findChild("coinbar").findChild("coinnum") != null && UpgradeScreen.instance.findChild("coinbar").findChild("coinnum").content != null)
		{
			((TextLabel) UpgradeScreen.instance.findChild("coinbar").findChild("coinnum").content).setText(String.valueOf(GameData.gameCoin));
		}

		if (SlotMachine.instance != null && SlotMachine.instance.findChild("coinbar").findChild("coinnum") != null && SlotMachine.instance.findChild("coinbar").findChild("coinnum").content != null)
		{
			((TextLabel) SlotMachine.instance.findChild("coinbar").findChild("coinnum").content).setText(String.valueOf(GameData.gameCoin));
		}

		if (UpgradeMenuForm.instance != null && UpgradeMenuForm.instance.findChild("coinbar").findChild("coinnum") != null && UpgradeMenuForm.instance.findChild("coinbar").findChild("coinnum").content != null)
		{
			((TextLabel) UpgradeMenuForm.instance.findChild("coinbar").findChild("coinnum").content).setText(String.valueOf(GameData.gameCoin));
		}
	}

	public static void resetState()
	{
	}

	/**
	 * Clears optionBarBusy so key 52 on the cover can start another option bar tween. The method
	 * is static, so it takes the controller explicitly.
	 */
	static void refreshCoverButtons(FormController screen)
	{
		screen.optionBarBusy = false;
	}

	/**
	 * Builds a new screen for a type string. Each screen receives parent except CGame, whose
	 * constructor takes no argument. An unknown type returns null. So does any exception from a
	 * constructor, after its stack trace is printed. A null type also gives null, because the
	 * NullPointerException from equals is caught.
	 */
	@Override
	public final Widget createForm(Widget parent, String type)
	{
		try
		{
			if (type.equals("CGame"))
			{
				return new CGame();
			}
			else if (type.equals("StageSelectForm"))
			{
				return new StageSelectForm(parent);
			}
			else if (type.equals("BuyTankForm"))
			{
				return new TankUpgradeScreen(parent);
			}
			else if (type.equals("BuyTankBar"))
			{
				return new TankLockPage(parent);
			}
			else if (type.equals("HeroInfoBar"))
			{
				return new StatusBars(parent);
			}
			else if (type.equals("UpgradeTankForm"))
			{
				return new UpgradeScreen(parent);
			}
			else if (type.equals("SlotForm"))
			{
				return new SlotMachine(parent);
			}
			else if (type.equals("SlotBar"))
			{
				return new SlotBar(parent);
			}
			else if (type.equals("UpBarForm"))
			{
				return new UpgradeMenuForm(parent);
			}
			else if (type.equals("MainMenuForm"))
			{
				return new PopupPanel(parent);
			}
			else if (type.equals("StoryForm"))
			{
				return new StoryScreen(parent);
			}
			else if (type.equals("ClearForm"))
			{
				return new HitRegionPanel(parent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onTimesUp(short count, Object arg, int container) {
	}

	/**
	 * Handles one key code for the form on top, and every path returns false. The order of steps
	 * matters. Any Button press plays the click sound, even while input is locked. A running
	 * CounterAnimator is cancelled and the key does nothing else. Key 32 is handled before the
	 * lock check. Only after all that does inputLocked block dispatch by currentForm.kind and key.
	 */
	@Override
	protected final boolean onKeyPressed(byte key)
	{
		if (pressedItem instanceof Button)
		{
			AudioManager.playSound("click.ogg");
		}

		// During the counter animation a key press only skips the animation, and none of the
		// actions below run for that press.
		if (CounterAnimator.animating)
		{
			CounterAnimator.cancel();
		}
		else
		{
			switch (key)
			{
				// Key 32 works on every form and even while input is locked, because it is checked
				// before inputLocked.
				case 32:
				{
					Facade.Instance().showFreeCoin();
				}
				break;
			}

			if (inputLocked)
			{
				return false;
			}

			// Dispatches on the kind of the current form. Keys that a kind does not list do
			// nothing.
			switch (currentForm.kind)
			{
			// This is the popup panel. Key 19 confirms according to PopupPanel.currentPage, and
			// key 59 dismisses.
			case 12:
				switch (key)
				{
				case 19:
					// PopupPanel.currentPage is set by whoever opened the popup. Modes 0, 3, 5 and 6 act
					// without closing through the shared removal below, and modes 1, 2 and 7 just
					// close.
					switch (PopupPanel.currentPage)
					{
					case 0:
						exitApp();
						return false;

					case 1:
						FormManager.removeByKind(12);
						return false;

					case 2:
						FormManager.removeByKind(12);
						return false;

					case 3:
						launchExternal();
						return false;

					case 5:
						Facade.Instance().showFreeCoin();
						return false;

					// Mode 4 is the refill offer. For 10000 coins it adds 5 to both callPlaneLevel
					// and lifeRegenLevel and refreshes both in-game count badges; for example,
					// 12000 coins becomes 2000 and a lifeRegenLevel of 0 becomes 5. In both
					// outcomes the game returns to CGame.savedState, and the popup is closed after
					// the switch.
					case 4:
						if (GameData.gameCoin >= 10000)
						{
							GameData.gameCoin -= 10000;
							GameData.saveGameCoin();
							// Keys 46 and 41 set state 14 before opening this mode. Restoring
							// CGame.savedState undoes that.
							CGame.setState(CGame.savedState);

							GameData.callPlaneLevel += 5;
							GameData.lifeRegenLevel += 5;
							GameData.saveCallPlane();
							GameData.saveLifeRegen();

							// Running out hides the count labels and sets badge attribute 4 to 1
							// (see keys 46 and 41). The labels are made visible again and the
							// attribute reset to 0 so the new counts appear.
							CGame.repairBar.findChild("renumbar").findChild("renum").setVisible(true);
							((TextLabel) CGame.repairBar.findChild("renumbar").findChild("renum").content).setText(String.valueOf(GameData.lifeRegenLevel));
							((AnimSprite) CGame.repairBar.findChild("renumbar").content).setAttribute((byte) 4, new short[] { 0 });

							CGame.planeBar.findChild("planenumbar").findChild("planenum").setVisible(true);
							((TextLabel) CGame.planeBar.findChild("planenumbar").findChild("planenum").content).setText(String.valueOf(GameData.callPlaneLevel));
							((AnimSprite) CGame.planeBar.findChild("planenumbar").content).setAttribute((byte) 4, new short[] { 0 });
						}
						else
						{
							CGame.setState(CGame.savedState);
							// Shows a notice with the current coin count. The popup still closes
							// below.
							Notifier.show("You've just " + GameData.gameCoin + " gold!\tPoor man!!!");
						}
						break;

					case 6:
						CGame.endGame();
						if (AudioManager.musicOn)
						{
							AudioManager.playMusic("main.ogg", true);
						}
						FormManager.showForm("StageSelectForm", "stageselect", false);
						return false;

					case 7:
						FormManager.removeByKind(12);
						return false;

					default:
						return false;
					}

					// Only mode 4 reaches this shared removal, because every other mode returns
					// inside the switch.
					FormManager.removeByKind(12);
					break;

				// Key 59 dismisses the popup. For mode 4 it also restores CGame.savedState, since
				// that mode was opened after the game was set to state 14.
				case 59:
					if (PopupPanel.currentPage == 4)
					{
						CGame.setState(CGame.savedState);
					}
					FormManager.removeByKind(12);
					break;

				default:
					return false;
				}
				break;

			// These are the in-game controls: pause (44), shortcut (45), repair (46) and air
			// strike (41).
			case 6:
				switch (key)
				{
				case 44:
					CGame.pauseGame();
					break;

				case 45:
					Engine.triggerShortcut();
					break;

				case 46:
					// If health (stats[0]) is already at its maximum (stats[1]) and a repair is in
					// stock, the press is ignored. With none in stock, the refill popup opens even
					// at full health.
					if (CGame.hero.stats[0] == CGame.hero.stats[1] && GameData.lifeRegenLevel > 0)
					{
						break;
					}

					if (GameData.lifeRegenLevel > 0)
					{
						AudioManager.playSound("hp.ogg");
						// Heals a quarter of maximum health, using integer division, capped at the
						// maximum. Example with stats[1] 200: stats[0] 120 becomes 170, while 180
						// becomes 230 and is clamped to 200.
						CGame.hero.stats[0] += CGame.hero.stats[1] / 4;
						CGame.hero.stats[0] = CGame.hero.stats[0] > CGame.hero.stats[1] ? CGame.hero.stats[1] : CGame.hero.stats[0];
						((AnimSprite) CGame.repairBar.content).setAttribute((byte) 4, new short[] { 0 });
						GameData.lifeRegenLevel--;
						GameData.saveLifeRegen();

						// Using the last repair hides the count label and sets badge attribute 4
						// to 1. On stage 0 or lower the whole repair bar is hidden as well.
						if (GameData.lifeRegenLevel == 0)
						{
							if (CGame.stage <= 0)
							{
								CGame.repairBar.setVisible(false);
							}
							CGame.repairBar.findChild("renumbar").findChild("renum").setVisible(false);
							((AnimSprite) CGame.repairBar.findChild("renumbar").content).setAttribute((byte) 4, new short[] { 1 });
						}
						else
						{
							((TextLabel) CGame.repairBar.findChild("renumbar").findChild("renum").content).setText(String.valueOf(GameData.lifeRegenLevel));
						}
					}
					else
					{
						// With no repairs left, the game is set to state 14 and the popup opens in
						// mode 4, the 10000-coin refill offer handled under kind 12.
						CGame.setState((byte) 14);
						PopupPanel.currentPage = 4;
						FormManager.show("MainMenuForm", "mainmenu");
					}
					break;

				case 41:
					// Every turret is told about the air strike before any plane checks, so this
					// step runs even when no plane can be sent. Turret.turrets is cast to
					// Vector<Turret>.
					if (Turret.turrets != null && !Turret.turrets.isEmpty())
					{
						for (Turret turret : (Vector<Turret>) Turret.turrets)
						{
							turret.onAirStrike();
						}
					}

					// While Airplane.alarmTriggered is set, nothing beyond the turret step
					// happens.
					if (!Airplane.alarmTriggered)
					{
						// Once alarmTimer reaches 800, a plane is sent without needing stock or
						// spending callPlaneLevel. planeReady is cleared, bonusPlanes is reset to
						// 0, and the badge is redrawn from the unchanged count.
						if (Airplane.alarmTimer >= 800)
						{
							Airplane.instance.updateAlarm(true);
							CGame.planeReady = false;
							CGame.bonusPlanes = 0;
							if (GameData.callPlaneLevel == 0)
							{
								if (CGame.stage < 2)
								{
									CGame.planeBar.setVisible(false);
								}
								CGame.planeBar.findChild("planenumbar").findChild("planenum").setVisible(false);
								((AnimSprite) CGame.planeBar.findChild("planenumbar").content).setAttribute((byte) 4, new short[] { 1 });
							}
							else
							{
								((TextLabel) CGame.planeBar.findChild("planenumbar").findChild("planenum").content).setText(String.valueOf(GameData.callPlaneLevel + CGame.bonusPlanes));
							}
						}
						else if (GameData.callPlaneLevel + CGame.bonusPlanes > 0)
						{
							// Bonus planes are used before stocked ones, and all of them at once:
							// bonusPlanes drops to 0 and callPlaneLevel is kept. Example:
							// callPlaneLevel 2 and bonusPlanes 1 sends a plane and leaves the
							// badge at 2.
							if (CGame.bonusPlanes > 0)
							{
								CGame.planeCalled = true;
								Airplane.instance.updateAlarm(true);
								CGame.bonusPlanes = 0;

								if (GameData.callPlaneLevel == 0)
								{
									if (CGame.stage < 2)
									{
										CGame.planeBar.setVisible(false);
									}
									CGame.planeBar.findChild("planenumbar").findChild("planenum").setVisible(false);
									((AnimSprite) CGame.planeBar.findChild("planenumbar").content).setAttribute((byte) 4, new short[] { 1 });
								}
								else
								{
									((TextLabel) CGame.planeBar.findChild("planenumbar").findChild("planenum").content).setText(String.valueOf(GameData.callPlaneLevel + CGame.bonusPlanes));
								}
							}
							else
							{
								// With no bonus planes, one stocked plane is spent and saved
								// before the alarm starts. The badge hides at 0 and otherwise
								// shows the new count.
								GameData.callPlaneLevel--;
								GameData.saveCallPlane();
								CGame.planeCalled = true;
								Airplane.instance.updateAlarm(true);
								if (GameData.callPlaneLevel == 0)
								{
									CGame.planeBar.findChild("planenumbar").findChild("planenum").setVisible(false);
									((AnimSprite) CGame.planeBar.findChild("planenumbar").content).setAttribute((byte) 4, new short[] { 1 });
								}
								else
								{
									((TextLabel) CGame.planeBar.findChild("planenumbar").findChild("planenum").content).setText(String.valueOf(GameData.callPlaneLevel));
								}
							}
						}
						else
						{
							// With no plane available, the same mode 4 refill popup opens as for
							// key 46.
							CGame.setState((byte) 14);
							PopupPanel.currentPage = 4;
							FormManager.show("MainMenuForm", "mainmenu");
						}
					}
					break;

				default:
					break;
				}
				break;

			// This is the slot machine form.
			case 16:
				switch (key)
				{
				case 71:
					// Closing while canSpin is false applies the pending results before the form
					// slides out.
					if (!SlotMachine.canSpin)
					{
						SlotMachine.instance.applyResults();
					}
					slideOutAndClose(SlotMachine.instance, "slotclose");
					break;

				// Keys 72 to 77 all go to SlotMachine.onButtonClick, which receives the pressed
				// widget to tell them apart.
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
					SlotMachine.instance.onButtonClick((Widget) pressedItem);
					break;
				}
				break;

			// This is the cover (title) form.
			case 11:
				switch (key)
				{
				case 50:
					HualeActivity.openExternalPage();
					break;

				case 52:
					// Opens or closes the option bar, choosing by whether coverSoundButton is
					// visible. A tween of type 2 on coveroptionbar runs to 90 to close or to 0 to
					// open, over 0.5 s. Input is locked for it, and the Hide or Show callback
					// receives this controller.
					if (!optionBarBusy)
					{
						optionBarBusy = true;
						if (coverSoundButton.isVisible())
						{
							coverSoundButton.setVisible(false);
							coverMusicButton.setVisible(false);
							coverAboutButton.setVisible(false);
							inputLocked = true;
							Tween.to(currentForm.findChild("coveroptionbar"), 2, 0.5f).target(90f).start(Engine.tweenManager).setCallback(new HideOptionBarCallback(this));
						}
						else
						{
							// The bar is made visible before the opening tween starts.
							currentForm.findChild("coveroptionbar").setVisible(true);
							inputLocked = true;
							Tween.to(currentForm.findChild("coveroptionbar"), 2, 0.5f).target(0f).start(Engine.tweenManager).setCallback(new ShowOptionBarCallback(this));
						}
					}
					break;

				case 57:
					FormManager.show(null, "about");
					break;

				case 53:
					FormManager.show(null, "help");
					break;

				case 58:
					launchExternal();
					break;

				case 54:
					// Popup mode 0 is the exit confirmation: key 19 in that mode calls exitApp.
					PopupPanel.currentPage = 0;
					FormManager.show("MainMenuForm", "mainmenu");
					break;

				case 55:
					toggleMusic(coverMusicButton);
					break;

				case 56:
					toggleSound(coverSoundButton);
					break;

				case 51:
					// While stageLevels[0] is below 2, play starts the story at page 0. From 2 up
					// it goes straight to stage select.
					if (GameData.stageLevels[0] < 2)
					{
						StoryScreen.storyPage = 0;
						FormManager.show("StoryForm", "story");
					}
					else preload("StageSelectForm", "stageselect");
					break;

				default:
					break;
				}
				break;

			// This is stage select. Keys 79 and 78 page through maps 0 to 2 unless
			// StageSelectForm.inputLocked is set.
			case 18:
				switch (key)
				{
				case 81:
					preload(null, "main");
					break;

				// Records the current stage as the current level before preloading the tank
				// purchase form.
				case 80:
					GameData.setCurrentLevel(CGame.stage);
					preload("BuyTankForm", "buytank");
					break;

				// Moves to the next page, up to page 2; a press on page 2 does nothing. Example
				// from page 1: the page becomes 2, lefthint is hidden, the indicator and selectBar
				// are set to 2, and the maps slide with slideMaps(true).
				case 79:
					if (!StageSelectForm.inputLocked)
					{
						if (StageSelectForm.currentPage < 2)
						{
							StageSelectForm.currentPage++;
						}
						else
						{
							break;
						}

						if (StageSelectForm.currentPage == 0)
						{
							currentForm.findChild("righthint").setVisible(false);
						}
						else if (StageSelectForm.currentPage == 2)
						{
							currentForm.findChild("lefthint").setVisible(false);
						}
						else
						{
							currentForm.findChild("righthint").setVisible(true);
							currentForm.findChild("lefthint").setVisible(true);
						}

						StageSelectForm.currentPage = (StageSelectForm.currentPage > 2) ? 2 : StageSelectForm.currentPage;
						((AnimSprite) StageSelectForm.pageIndicator.content).setAttribute((byte) 4, new short[] { StageSelectForm.currentPage });
						StageSelectForm.slideMaps(true);
						StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
					}
					break;

				// Moves to the previous page, down to page 0; a press on page 0 does nothing.
				// Example from page 1: the page becomes 0, righthint is hidden, and the maps slide
				// with slideMaps(false).
				case 78:
					if (!StageSelectForm.inputLocked)
					{
						if (StageSelectForm.currentPage > 0)
						{
							StageSelectForm.currentPage--;
						}
						else break;

						if (StageSelectForm.currentPage == 0)
						{
							currentForm.findChild("righthint").setVisible(false);
						}
						else if (StageSelectForm.currentPage == 2)
						{
							currentForm.findChild("lefthint").setVisible(false);
						}
						else
						{
							currentForm.findChild("righthint").setVisible(true);
							currentForm.findChild("lefthint").setVisible(true);
						}

						StageSelectForm.currentPage = (StageSelectForm.currentPage < 0) ? 0 : StageSelectForm.currentPage;
						((AnimSprite) StageSelectForm.pageIndicator.content).setAttribute((byte) 4, new short[] { StageSelectForm.currentPage });
						StageSelectForm.slideMaps(false);
						StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
					}
					else
					{
						return false;
					}
					break;

				default:
					break;
				}
				break;

			// This is the pause form. Keys 65 and 60 flip the toggles stored when this form was
			// shown.
			case 13:
				switch (key)
				{
				case 65:
					toggleMusic(musicToggle);
					break;

				case 60:
					toggleSound(soundToggle);
					break;

				// Keys 61 and 62 write mode 1 or 0 into CGame.newControlMode and swap attribute 4
				// of the two mode buttons. onFormShown styles these buttons from controlMode, not
				// newControlMode.
				case 61:
					CGame.newControlMode = 1;
					((AnimSprite) currentForm.findChild("modeclassic").content).setAttribute((byte) 4, new short[] { 1 });
					((AnimSprite) currentForm.findChild("modetouch").content).setAttribute((byte) 4, new short[] { 0 });
					break;

				case 62:
					CGame.newControlMode = 0;
					((AnimSprite) currentForm.findChild("modeclassic").content).setAttribute((byte) 4, new short[] { 0 });
					((AnimSprite) currentForm.findChild("modetouch").content).setAttribute((byte) 4, new short[] { 1 });
					break;

				// Resumes the game and removes only forms of kind 13.
				case 63:
					CGame.resumeGame();
					FormManager.removeByKind(13);
					break;

				case 64:
					CGame.endGame();
					if (AudioManager.musicOn)
					{
						AudioManager.playMusic("main.ogg", true);
					}
					FormManager.showForm("StageSelectForm", "stageselect", false);
					break;

				default:
					break;
				}
				break;

			// This is the win form: 39 continues, while 40 and 38 open the new-tank and upgrade
			// forms.
			case 5:
				switch (key)
				{
				case 39:
					if (AudioManager.musicOn)
					{
						AudioManager.playMusic("main.ogg", true);
					}
					// If the last stage is cleared while stageCleared is false, the story starts
					// at page 5 instead of stage select. endGame runs after the next form is
					// requested in both cases.
					if (CGame.stage == GameData.stageCount - 1
							&& !GameData.stageCleared)
					{
						StoryScreen.storyPage = 5;
						FormManager.show("StoryForm", "story");
					}
					else
					{
						preload("StageSelectForm", "stageselect");
					}
					CGame.endGame();
					break;

				case 40:
					FormManager.show("GetNewTankForm", "getnewtank");
					break;

				case 38:
					FormManager.show("UpBarForm", "upbar");
					break;

				default:
					break;
				}
				break;

			// This is the tank screen. Keys 20 and 21 browse tanks, and the rest buy, upgrade or
			// start a game.
			case 4:
				switch (key)
				{
				case 20:
					// Moves to the previous tank, stopping at 0.
					TankUpgradeScreen.tankIndex = (short) (TankUpgradeScreen.tankIndex - 1 >= 0 ? TankUpgradeScreen.tankIndex - 1 : 0);
					TankUpgradeScreen.tankList.setCurrentPage(TankUpgradeScreen.tankIndex);
					break;

				case 21:
					// Moves to the next tank, stopping at tankCount - 1. Example with tankCount 5:
					// index 4 stays at 4.
					TankUpgradeScreen.tankIndex = (short) (TankUpgradeScreen.tankIndex + 1 < GameData.tankCount ? TankUpgradeScreen.tankIndex + 1
									: GameData.tankCount - 1);
					TankUpgradeScreen.tankList.setCurrentPage(TankUpgradeScreen.tankIndex);
					break;

				case 23:
				case 28:
				case 29:
				case 30:
				case 31:
					TankUpgradeScreen.instance.onButtonClick((Widget) pressedItem);
					break;

				case 24:
					// Upgrades all tanks for 60000 coins. Below that, the popup opens in mode 5,
					// where key 19 calls showFreeCoin.
					if (GameData.gameCoin >= 60000)
					{
						GameData.gameCoin -= 60000;
						GameData.saveGameCoin();
						TankUpgradeScreen.instance.upgradeAllTank();
					}
					else
					{
						PopupPanel.currentPage = 5;
						FormManager.show("MainMenuForm", "mainmenu");
					}
					break;

				case 36:
					// Tank index 4 opens the slot form instead of buying. For other tanks, buying
					// needs unlockedCount at least unlockCosts[index] and costs
					// unlockData[index][1] coins. If the unlock count is short, the press does
					// nothing.
					if (TankUpgradeScreen.tankIndex == 4)
					{
						FormManager.show("SlotForm", "slots");
					}
					else if (TankUpgradeScreen.unlockedCount >= TankUpgradeScreen.unlockCosts[TankUpgradeScreen.tankIndex])
					{
						if (GameData.gameCoin >= TankUpgradeScreen.unlockData[TankUpgradeScreen.tankIndex][1])
						{
							GameData.gameCoin -= TankUpgradeScreen.unlockData[TankUpgradeScreen.tankIndex][1];
							GameData.saveGameCoin();
							TankUpgradeScreen.instance.buyTank();
						}
						else
						{
							PopupPanel.currentPage = 5;
							FormManager.show("MainMenuForm", "mainmenu");
						}
					}
					break;

				case 26:
					FormManager.show("SlotForm", "slots");
					break;

				// Copies the shown tank into CGame and saves it as the last selected tank before
				// preloading the game form.
				case 35:
					CGame.tankIndex = TankUpgradeScreen.tankIndex;
					GameData.setLastSelectedTank(TankUpgradeScreen.tankIndex);
					preload("CGame", "game");
					break;

				case 33:
					// When isReady is set, this goes to stage select. Otherwise upgradeOpen is
					// cleared and the press goes on to onButtonClick. The last selected tank is
					// saved in both cases.
					if (TankUpgradeScreen.isReady)
					{
						preload("StageSelectForm", "stageselect");
					}
					else
					{
						TankUpgradeScreen.instance.upgradeOpen = false;
						TankUpgradeScreen.instance.onButtonClick((Widget) pressedItem);
					}
					GameData.setLastSelectedTank(TankUpgradeScreen.tankIndex);
					break;

				default:
					break;
				}
				break;

			// The lose form uses the same keys as the win form, but 39 always returns to stage
			// select with no story check.
			case 7:
				switch (key)
				{
				case 40:
					FormManager.show("GetNewTankForm", "getnewtank");
					break;

				case 38:
					FormManager.show("UpBarForm", "upbar");
					break;

				case 39:
					if (AudioManager.musicOn)
					{
						AudioManager.playMusic("main.ogg", true);
					}
					preload("StageSelectForm", "stageselect");
					CGame.endGame();
					break;

				default:
					break;
				}
				break;

			case 21:
				switch (key)
				{
				case 28:
				case 29:
				case 30:
				case 31:
					UpgradeMenuForm.onClick((Widget) pressedItem);
					break;

				// Maxes every upgrade for 60000 coins. Below that, the popup opens in mode 5.
				case 87:
					if (GameData.gameCoin >= 60000)
					{
						GameData.gameCoin -= 60000;
						GameData.saveGameCoin();
						UpgradeMenuForm.maxAllUpgrades();
					}
					else
					{
						PopupPanel.currentPage = 5;
						FormManager.show("MainMenuForm", "mainmenu");
					}
					break;

				case 88:
					slideOutAndClose(UpgradeMenuForm.instance, "upbarback");
					break;

				default:
					break;
				}
				break;

			// About (1) and help (9) close by sliding 600 back up through slideOutAndClose.
			case 1:
				switch (key)
				{
				case 13:
					slideOutAndClose(currentForm, "aboutback");
					break;

				default:
					break;
				}
				break;

			case 9:
				switch (key)
				{
				case 49:
					slideOutAndClose(currentForm, "helpback");
					break;

				default:
					break;
				}
				break;

			case 19:
				switch (key)
				{
				// Skip goes to stage select from any story page.
				case 83:
					if (AudioManager.musicOn)
					{
						AudioManager.playMusic("main.ogg", true);
					}
					preload("StageSelectForm", "stageselect");
					break;

				case 82:
					// The story is entered at page 0 from the cover and at page 5 after clearing
					// the last stage. Pages 1–3 and 6–9 change the caption; page 7, for example,
					// sets caption 7-5 = 2. Pages 4 and 10 lock input, hide the captions, set
					// attribute 2 of a movie sprite to 1 and attach OpenStageSelectAction as that
					// movie's listener 2.
					StoryScreen.storyPage++;
					switch (StoryScreen.storyPage)
					{
					case 1:
					case 2:
					case 3:
						((AnimSprite) currentForm.findChild("word").content).setAttribute((byte) 4, new short[] { StoryScreen.storyPage });
						break;

					case 4:
						inputLocked = true;
						currentForm.findChild("movie01").setVisible(false);
						currentForm.findChild("word").setVisible(false);
						currentForm.findChild("skip").setVisible(false);
						currentForm.findChild("continue").setVisible(false);
						((AnimSprite) currentForm.findChild("movie02").content).setAttribute((byte) 4, new short[] { 0 });
						((AnimSprite) currentForm.findChild("movie02").content).setAttribute((byte) 2, new short[] { 1 });
						currentForm.findChild("movie02").setListener(2, new OpenStageSelectAction(this));
						break;

					case 6:
					case 7:
					case 8:
					case 9:
						((AnimSprite) currentForm.findChild("word").content).setAttribute((byte) 4, new short[] { (short) (StoryScreen.storyPage - 5) });
						break;

					case 10:
						inputLocked = true;
						currentForm.findChild("word").setVisible(false);
						currentForm.findChild("skip").setVisible(false);
						currentForm.findChild("continue").setVisible(false);
						((AnimSprite) currentForm.findChild("movie01").content).setAttribute((byte) 4, new short[] { 1 });
						((AnimSprite) currentForm.findChild("movie01").content).setAttribute((byte) 2, new short[] { 1 });
						currentForm.findChild("movie01").setListener(2, new OpenStageSelectAction(this));
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Prepares a newly shown form according to its kind. Some kinds only change ads or listeners.
	 * The cover, win and lose forms also lock input and start entry tweens whose callbacks receive
	 * this controller.
	 */
	@Override
	public final void onFormShown(Widget form)
	{
		switch (form.kind)
		{
		case 11:
			HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);
			// Saved data is reloaded every time the cover appears, and coverForm is replaced.
			GameData.loadSavedData();
			inputLocked = true;
			coverForm = form;

			// A new particle sprite, centred on screen, is added as a child on each cover show.
			Widget particle = new Widget(null);
			particle.setAnimation(AnimSprite.load("particle", 0));
			((AnimSprite) particle.content).setAttribute((byte) 1, new short[] { 1 });
			particle.setPosition(Screen.centerX, Screen.centerY);
			form.addChild(particle);

			AudioManager.playMusic("main.ogg", true);

			coverSoundButton = form.findChild("coversound");
			coverMusicButton = form.findChild("covermusic");
			coverAboutButton = form.findChild("coverabout");
			coverOptionButton = form.findChild("coveroption");

			if (AudioManager.musicOn)
			{
				((AnimSprite) coverMusicButton.content).setAttribute((byte) 4, new short[] { 0 });
			}
			else
			{
				((AnimSprite) coverMusicButton.content).setAttribute((byte) 4, new short[] { 1 });
			}

			if (AudioManager.soundOn)
			{
				((AnimSprite) coverSoundButton.content).setAttribute((byte) 4, new short[] { 0 });
			}
			else
			{
				((AnimSprite) coverSoundButton.content).setAttribute((byte) 4, new short[] { 1 });
			}

			// The options start hidden, and each cover element is moved off by 200 or 300 units so
			// the tweens below can bring it back. Each offset must match its tween target, or the
			// element ends up in the wrong place.
			coverSoundButton.setVisible(false);
			coverMusicButton.setVisible(false);
			coverAboutButton.setVisible(false);
			coverOptionButton.setPosition(coverOptionButton.x, coverOptionButton.y + 300);

			((AnimSprite) form.findChild("coverhelp").content).setAttribute((byte) 4, new short[] { 0 });
			((AnimSprite) form.findChild("coverrate").content).setAttribute((byte) 4, new short[] { 0 });
			((AnimSprite) form.findChild("coveroption").content).setAttribute((byte) 4, new short[] { 0 });

			form.findChild("coverhelp").setPosition(form.findChild("coverhelp").x, form.findChild("coverhelp").y + 300);
			form.findChild("coverrate").setPosition(form.findChild("coverrate").x, form.findChild("coverrate").y + 300);
			form.findChild("coverleftbar").setPosition(form.findChild("coverleftbar").x, form.findChild("coverleftbar").y + 200);
			form.findChild("coverquit").setPosition(form.findChild("coverquit").x, form.findChild("coverquit").y - 300);
			form.findChild("coverrightbar").setPosition(form.findChild("coverrightbar").x + 300, form.findChild("coverrightbar").y);
			form.findChild("cover_play").setPosition(form.findChild("cover_play").x + 300, form.findChild("cover_play").y);
			form.findChild("covermoregame").setPosition(form.findChild("covermoregame").x, form.findChild("covermoregame").y - 300);
			form.findChild("covertitle").setVisible(false);

			for (int v = 0; v < 7; v++)
			{
				form.findChild("hole" + (v + 1)).setVisible(false);
			}

			form.findChild("coveroptionbar").setOrigin(form.findChild("coveroptionbar").originX, form.findChild("coveroptionbar").originY);
			form.findChild("coveroptionbar").setVisible(false);

			// Slide every cover element back to its original place
			Tween.to(coverOptionButton, 0, 0.5f)
					.target(coverOptionButton.x, coverOptionButton.y - 300)
					.start(Engine.tweenManager).setCallback(new CoverTitleCallback(this, form));

			// Durations run from 0.5 to 1.0 s, so the elements arrive at different times. Every
			// tween except coverrightbar's has a callback that receives this controller.
			Tween.to(form.findChild("coverhelp"), 0, 0.8f)
					.target(form.findChild("coverhelp").x, form.findChild("coverhelp").y - 300)
					.start(Engine.tweenManager).setCallback(new MenuOpenSoundCallback(this));

			Tween.to(form.findChild("coverrate"), 0, 1.0f)
					.target(form.findChild("coverrate").x, form.findChild("coverrate").y - 300)
					.start(Engine.tweenManager).setCallback(new MenuCloseSoundCallback(this));

			Tween.to(form.findChild("coverleftbar"), 0, 0.5f)
					.target(form.findChild("coverleftbar").x, form.findChild("coverleftbar").y - 200)
					.start(Engine.tweenManager).setCallback(new PanelSoundCallback(this));

			Tween.to(form.findChild("coverquit"), 0, 0.6f)
					.target(form.findChild("coverquit").x, form.findChild("coverquit").y + 300)
					.start(Engine.tweenManager).setCallback(new ButtonSoundCallback(this));

			Tween.to(form.findChild("coverrightbar"), 0, 0.5f)
					.target(form.findChild("coverrightbar").x - 300, form.findChild("coverrightbar").y)
					.start(Engine.tweenManager);

			Tween.to(form.findChild("cover_play"), 0, 0.5f)
					.target(form.findChild("cover_play").x - 300, form.findChild("cover_play").y)
					.start(Engine.tweenManager).setCallback(new DialogSoundCallback(this));

			Tween.to(form.findChild("covermoregame"), 0, 1.0f)
					.target(form.findChild("covermoregame").x, form.findChild("covermoregame").y + 300)
					.start(Engine.tweenManager).setCallback(new ScreenSoundCallback(this));

			// Cleared on every cover show, so key 52 is accepted again after the cover reappears.
			optionBarBusy = false;
			break;

		case 1:
		case 9:
			// HualeActivity.hideAds runs before the form is positioned.
			HualeActivity.hideAds();
			if (form != null)
			{
				// About and help drop in from 600 above. slideOutAndClose later moves them back
				// up by the same amount.
				form.setPosition(form.x, form.y - 600);
				Tween.to(form, 0, 1.0f).target(form.x, form.y + 600).start(Engine.tweenManager);
			}
			break;

		case 13:
			// Showing the pause form sets the game to state 14 and stores its toggles in the
			// static fields used by keys 65 and 60. The mode buttons follow controlMode: with mode
			// 1, modeclassic gets 1 and modetouch gets 0.
			CGame.setState((byte) 14);
			musicToggle = form.findChild("pmusic");
			soundToggle = form.findChild("psound");

			if (AudioManager.musicOn)
			{
				((AnimSprite) musicToggle.content).setAttribute((byte) 4, new short[] { 0 });
			}
			else
			{
				((AnimSprite) musicToggle.content).setAttribute((byte) 4, new short[] { 1 });
			}

			if (AudioManager.soundOn)
			{
				((AnimSprite) soundToggle.content).setAttribute((byte) 4, new short[] { 0 });
			}
			else
			{
				((AnimSprite) soundToggle.content).setAttribute((byte) 4, new short[] { 1 });
			}

			((AnimSprite) form.findChild("modeclassic").content).setAttribute((byte) 4, new short[] { (short) (CGame.controlMode == 1 ? 1 : 0) });
			((AnimSprite) form.findChild("modetouch").content).setAttribute((byte) 4, new short[] { (short) (CGame.controlMode != 0 ? 0 : 1) });
			break;

		case 14:
			// Plays the setui sound, sets the form sprite's attribute 2 to 1 and attaches
			// ShowDialogAction as listener 2.
			AudioManager.playSound("setui.ogg");
			((AnimSprite) form.content).setAttribute((byte) 2, new short[] { 1 });
			form.setListener(2, new ShowDialogAction(this));
			break;

		case 20:
			((AnimSprite) form.content).setAttribute((byte) 4, new short[] { toggleState });
			break;

		case 21:
			// Attaches SaveGameDataAction to the form as listener 4.
			form.setListener(4, new SaveGameDataAction(this));
			break;

		case 4:
		case 6:
		case 18:
			HualeActivity.hideAds();
			break;

		case 5: // clear form
			// About 30% of wins show an interstitial, since Math.random() <= 0.3.
			if (Math.random() <= 0.3)
				HualeActivity.showInterstitial(IAd.AD_POS.GAME_PASSLEVEL);
			winPanel = form;

			if (AudioManager.musicOn)
			{
				AudioManager.playMusic("clear.ogg", false);
			}

			// Upgrade levels are reloaded from Prefs before the remaining-upgrade count is drawn.
			// Without that key, the array in memory is kept.
			if (Prefs.has("tankUpgradeLevelArr"))
			{
				GameData.tankUpgradeLevels = (int[]) Prefs.getObject("tankUpgradeLevelArr");
			}

			// The time is shown as two-digit minutes and seconds. Example: 125 s shows 02 and 05.
			int minutes = CGame.elapsedSeconds / 60;
			int seconds = CGame.elapsedSeconds % 60;

			if (form.findChild("c0timemin") != null)
			{
				((TextLabel) form.findChild("c0timemin").content).setText(minutes < 10 ? "0" + minutes : "" + minutes);
			}

			if (form.findChild("c0timesec") != null)
			{
				((TextLabel) form.findChild("c0timesec").content).setText(seconds < 10 ? "0" + seconds : "" + seconds);
			}

			// The kill label adds the three kill counters, while calcPrice uses only killsPrimary.
			if (form.findChild("c0killnum") != null)
			{
				((TextLabel) form.findChild("c0killnum").content).setText("" + (CGame.killsPrimary + CGame.killsSecondary + CGame.killsTertiary));
			}

			// 20 is the top upgrade level. At 20 the count and its bar are hidden. Below it,
			// c0change is hidden and the count shows 20 minus the level, so level 13 shows 7.
			if ((GameData.tankUpgradeLevels[CGame.tankIndex] == 20))
			{                        //达到最高级则升级不显示
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			}
			else
			{
				form.findChild("c0downside").findChild("c0change").setVisible(false);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content).setText(String.valueOf(20 - GameData.tankUpgradeLevels[CGame.tankIndex]));
			}

			// Stage ratings are reloaded from Prefs before they are read for the reward and the
			// unlock.
			if (Prefs.has("stageLevelArr"))
			{
				GameData.stageLevels = (int[]) Prefs.getObject("stageLevelArr");
			}

			((AnimSprite) form.findChild("c0price").content).setAttribute((byte) 4, new short[] { 0 });

			// Attaches NoOpAction as listener 4 and locks input while the panels slide in.
			form.setListener(4, new NoOpAction(this));
			inputLocked = true;

			// Stars come from scorePercent: above 89 gives 4, above 69 gives 3, and anything else
			// 2. Examples: 75 gives 3 and 90 gives 4.
			int scorePercent = CGame.scorePercent();
			int starNum;
			if (scorePercent > 89)
			{
				starNum = 4;
			}
			else if (scorePercent > 69)
			{
				starNum = 3;
			}
			else
			{
				starNum = 2;
			}

			int coinNum;
			// calcPrice receives the stage's stored rating, read before it is updated below. A
			// stored rating of 0 or 1 takes the bonus formula. With extraCoin of 10 or more, the
			// reward rises by extraCoin percent; for example, 3320 with extraCoin 15 gives
			// 3320*115/100 = 3818.
			if (GameData.stageLevels[CGame.stage] > 1)
			{
				coinNum = calcPrice(GameData.stageLevels[CGame.stage], false);
				if (TankUpgradeScreen.extraCoin >= 10)
				{
					coinNum = coinNum * (TankUpgradeScreen.extraCoin + 100) / 100;
				}
			}
			else
			{
				coinNum = calcPrice(GameData.stageLevels[CGame.stage], true);
				if (TankUpgradeScreen.extraCoin >= 10)
				{
					coinNum = coinNum * (TankUpgradeScreen.extraCoin + 100) / 100;
				}
			}

			// On a first clear, meaning a stored rating of 1 and a next stage at 0, an unlock is
			// flagged and the current level moves to the next stage. The next stage's rating is
			// set to 1 here except when the cleared stage is 1. This block never runs on the last
			// stage.
			if (CGame.stage < GameData.stageCount - 1
					&& GameData.stageLevels[CGame.stage + 1] == 0
					&& GameData.stageLevels[CGame.stage] == 1)
			{
				StageSelectForm.unlockPending = true;
				if (CGame.stage != 1)
				{
					GameData.stageLevels[CGame.stage + 1] = 1;
				}
				GameData.setCurrentLevel((short) (CGame.stage + 1));
			}

			// Stored stars only ever go up. A worse run leaves the old rating and
			// StageSelectForm.pendingStage unchanged.
			if (GameData.stageLevels[CGame.stage] < starNum)
			{
				StageSelectForm.pendingStage = CGame.stage;
				GameData.stageLevels[CGame.stage] = starNum;
			}

			((TextLabel) form.findChild("c0price").findChild("c0pricenum").content).setText(String.valueOf(coinNum));

			// The reward is added and saved every time a win form is shown.
			GameData.gameCoin += coinNum;
			GameData.saveGameCoin();

			((AnimSprite) form.findChild("c0star").content).setAction((short) (starNum - 1));
			((AnimSprite) form.findChild("c0star").content).setAttribute((byte) 4, new short[] { 0 });
			((AnimSprite) form.findChild("c0titlewin").content).setAttribute((byte) 4, new short[] { 0 });

			// The title and upper half start 400 units up and the lower half 400 down. The tweens
			// bring them back over 2.0 and 1.4 s, and WinTitleCallback also receives the form.
			form.findChild("c0titlewin").setPosition(form.findChild("c0titlewin").x, form.findChild("c0titlewin").y - 400);
			form.findChild("c0upside").setPosition(form.findChild("c0upside").x, form.findChild("c0upside").y - 400);
			form.findChild("c0downside").setPosition(form.findChild("c0downside").x, form.findChild("c0downside").y + 400);

			Tween.to(form.findChild("c0upside"), 0, 2.0f)
					.target(form.findChild("c0upside").x, form.findChild("c0upside").y + 400)
					.start(Engine.tweenManager).setCallback(new WinTitleCallback(this, form));

			Tween.to(form.findChild("c0downside"), 0, 1.4f)
					.target(form.findChild("c0downside").x, form.findChild("c0downside").y - 400)
					.start(Engine.tweenManager).setCallback(new ConditionalSoundCallback(this));
			break;

		case 7:
			// The lose form shows an interstitial on the same 30% chance and the same upgrade
			// count as a win, but gives no reward, stars or unlock.
			if (Math.random() <= 0.3)
				HualeActivity.showInterstitial(IAd.AD_POS.GAME_PASSLEVEL);
			losePanel = form;

			if (AudioManager.musicOn)
			{
				AudioManager.playMusic("lose.ogg", false);
			}

			if (Prefs.has("tankUpgradeLevelArr"))
			{
				GameData.tankUpgradeLevels = (int[]) Prefs.getObject("tankUpgradeLevelArr");
			}

			// The maximum check here reads TankUpgradeScreen.tankIndex, while the remaining count
			// below reads CGame.tankIndex.
			if ((GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20))
			{
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			}
			else
			{
				form.findChild("c0downside").findChild("c0change").setVisible(false);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) form.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content).setText(String.valueOf(20 - GameData.tankUpgradeLevels[CGame.tankIndex]));
			}

			inputLocked = true;

			((AnimSprite) form.findChild("c0titlelose").content).setAttribute((byte) 4, new short[] { 0 });
			// Panels are offset by 400 units and tweened back as on the win form, and
			// LoseTitleCallback receives the form.
			form.findChild("c0titlelose").setPosition(form.findChild("c0titlelose").x, form.findChild("c0titlelose").y - 400);
			form.findChild("c0upside").setPosition(form.findChild("c0upside").x, form.findChild("c0upside").y - 400);
			form.findChild("c0downside").setPosition(form.findChild("c0downside").x, form.findChild("c0downside").y + 400);

			Tween.to(form.findChild("c0upside"), 0, 1.5f)
					.target(form.findChild("c0upside").x, form.findChild("c0upside").y + 400)
					.start(Engine.tweenManager).setCallback(new LoseTitleCallback(this, form));

			Tween.to(form.findChild("c0downside"), 0, 1.4f)
					.target(form.findChild("c0downside").x, form.findChild("c0downside").y - 400)
					.start(Engine.tweenManager).setCallback(new ItemSoundCallback(this));
			break;

		default:
			break;
		}
	}

	/**
	 * Redraws the remaining-upgrade count on referForm, the last win panel and the last lose
	 * panel, each only if its widget path exists. All three read TankUpgradeScreen.tankIndex. At
	 * level 20 the count and its bar are hidden; otherwise they show 20 minus the level. The
	 * refernum and c0upnumbar siblings are not null-checked, so they must exist whenever upnum or
	 * c0upnum does.
	 */
	public final void refreshUpgradeButtons()
	{
		if (referForm != null && referForm.findChild("referup") != null && referForm.findChild("referup").findChild("upnum") != null && referForm.findChild("referup").findChild("upnum").content != null)
		{
			if ((GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20))
			{
				referForm.findChild("referup").findChild("upnum").setVisible(false);
				referForm.findChild("referup").findChild("refernum").setVisible(false);
			}
			else
			{
				referForm.findChild("referup").findChild("upnum").setVisible(true);
				referForm.findChild("referup").findChild("refernum").setVisible(true);
				((TextLabel) referForm.findChild("referup").findChild("upnum").content).setText(String.valueOf((20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex])));
			}
		}

		if (winPanel != null && winPanel.findChild("c0downside") != null && winPanel.findChild("c0downside").findChild("c0upgrade") != null && winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum") != null && winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content != null)
		{
			if ((GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20))
			{
				winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			}
			else
			{
				winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) winPanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content).setText(String.valueOf((20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex])));
			}
		}

		if (losePanel != null && losePanel.findChild("c0downside") != null && losePanel.findChild("c0downside").findChild("c0upgrade") != null && losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum") != null && losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content != null)
		{
			if ((GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex] == 20))
			{
				losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(false);
				losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(false);
			} else {
				losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").setVisible(true);
				losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnumbar").setVisible(true);
				((TextLabel) losePanel.findChild("c0downside").findChild("c0upgrade").findChild("c0upnum").content).setText(String.valueOf((20 - GameData.tankUpgradeLevels[TankUpgradeScreen.tankIndex])));
			}
		}
	}
}
