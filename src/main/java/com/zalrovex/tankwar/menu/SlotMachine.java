/*
 * Runs a slot-machine menu. In coin mode (any non-zero slotMode) each price button takes
 * spinOffers coins and calls startSpin. startSpin fills slotResults from prizeChances or a forced
 * top result and rebuilds the row of SlotBar copies to show them. s0again then calls applyResults
 * to pay out and redraws the mode's view. Diamond mode (slotMode 0) only changes the look and
 * labels, with no row, spins or payouts, and onInit binds the widgets, slides them in with tweens
 * and builds a first row of prizeCount bars. Most widget references, the row, canSpin and
 * currentSlot are static, so they outlive a single form, and the helper classes reach the form
 * through a stored reference.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.lib.Engine;

import java.util.Vector;

public final class SlotMachine extends com.zalrovex.lib.form.Form
  {
    /**
     * Each constructor call overwrites this, so it points at the most recently built form.
     */
    public static SlotMachine instance;
    public static Vector savedSlots;
    
    /**
     * These statics are set once when the class loads and are not reset by the constructor or
     * onInit, so canSpin and currentSlot carry over between forms.
     */
    static 
      {
        savedSlots = new Vector();
        slotViews = new Vector();
        currentSlot = 0;
        SlotMachine.canSpin = true;
      }
    /**
     * Bound to s0doorani in onInit; shown for the door animation in startSpin and hidden again by
     * SlotDoorCloser.
     */
    public com.zalrovex.lib.ui.Widget doorAnim;
    public SlotBar slotBar;

    /**
     * Template that every bar in the row is copied from; onInit hides it and buildSlots detaches
     * it from the form before copying.
     */
    public SlotBar slotBar0;
    /**
     * Bars of the current row in order; cleared before each rebuild or when the row is dropped.
     */
    public static Vector slotViews;
    /**
     * Set to null whenever it is removed, and recreated by buildSlots.
     */
    public static com.zalrovex.lib.form.PageView slotRow;
    /**
     * Entries 0-1 hold SlotBar's position and 2-3 the template's, both read in onInit before any
     * change.
     */
    public float[] slotBarPos = { 0.0f, 0.0f, 0.0f, 0.0f };
    /**
     * 0 selects the diamond view, where spins and payouts do nothing; any other value is the coin
     * view.
     */
    public int slotMode = 0;
    /**
     * This class only reads it; it starts at 0.
     */
    public static int currentSlot;
    /**
     * One result per slot, where -1 means no result and any other value indexes prizeAmounts and
     * prizeKinds. applyResults reads slots 0 to 4.
     */
    public int[] slotResults = { -1, -1, -1, -1, -1 };
    public static com.zalrovex.lib.ui.Widget labelPanel;
    public static com.zalrovex.lib.ui.Widget coinBar;
    public static com.zalrovex.lib.ui.Widget diaSlot;
    public static com.zalrovex.lib.ui.Widget coinSlot;
    public static com.zalrovex.lib.ui.Widget slotButton1;
    public static com.zalrovex.lib.ui.Widget slotButton2;
    public static com.zalrovex.lib.ui.Widget slotButton3;
    /**
     * Cleared by startSpin and set again by applyResults; the two mode tabs ignore clicks while it
     * is false.
     */
    public static boolean canSpin = true;
    /**
     * Number of results startSpin draws; also the bar count of the row rebuilt after a spin.
     */
    public int slotCount = 0;

    public SlotMachine(com.zalrovex.lib.ui.Widget parent)
      {
        super(parent);
        instance = this;
      }

    /**
     * Fills the three price buttons from spinOffers. Mode 0 reads rows 0-2 and any other mode
     * reads rows 3-5. Column 0 goes to modenum and column 1 to pricenum, so mode 1 with j=2 reads
     * spinOffers[5].
     */
    private void setSlotLabels(int mode)
      {
        int offset = 0;
        if (mode != 0)
          {
            offset = 3;
          }
        // Widgets are named with j + 1, so j = 0 fills slotbtn1 with modenum1 and pricenum1;
        // spinOffers needs at least offset + 3 rows.
        for (int j = 0; j < 3; j++)
          {
            ((com.zalrovex.lib.ui.TextLabel)findChild("slotbtn" + (1 + j)).findChild("modenum" + (1 + j)).content).
              setText(String.valueOf(com.zalrovex.tankwar.data.GameData.spinOffers[offset + j][0]));
            ((com.zalrovex.lib.ui.TextLabel)findChild("slotbtn" + (1 + j)).findChild("pricenum" + (1 + j)).content).
              setText(String.valueOf(com.zalrovex.tankwar.data.GameData.spinOffers[offset + j][1]));
          }
      }

    /**
     * Rebuilds the row of slot bars as copies of the SlotBar0 template inside a new slotRow
     * aligned to "label". Callers remove the previous slotRow first, otherwise the old group
     * stays attached.
     */
    private void buildSlots(int count)
      {
        labelPanel = findChild("label");
        // The plain SlotBar stays hidden; only copies of the template appear in the row.
        this.slotBar.setVisible(false);
        this.slotBar0.setVisible(true);
        // The template is detached and reset to the position saved in onInit on every build, and
        // the next steps make it relative to slotRow. Template (300,200) with group (100,50)
        // gives (200,150). Without the reset each rebuild would subtract the group offset again.
        removeChild(this.slotBar0);
        this.slotBar0.setPosition(this.slotBarPos[2], this.slotBarPos[3]);
        slotViews.clear();
        // The new row has no parent until the addChild below, after all bars are in it.
        slotRow = new com.zalrovex.lib.form.PageView(null);
        slotRow.setLabel(labelPanel);
        labelPanel.setVisible(false);
        this.slotBar0.setPosition(this.slotBar0.x - slotRow.x, this.slotBar0.y - slotRow.y);
        for (byte index = 0; index < count; index = (byte)(index + 1))
          {
            SlotBar bar = new SlotBar(null);
            bar.copyFrom(this.slotBar0);
            // With 8 or more bars the row lists the prize table backwards: bar 0 shows prize 7 and
            // bar 7 shows prize 0. Smaller counts, as after a spin, show slotResults instead.
            if (count >= 8)
              {
                bar.setItemCount(com.zalrovex.tankwar.data.GameData.
                    prizeAmounts[(7 - index)], com.zalrovex.tankwar.data.GameData.prizeKinds[(7 - index)]);
              }
            else if (this.slotResults[index] >= 0)
              {
                bar.setItemCount(com.zalrovex.tankwar.data.GameData.
                    prizeAmounts[this.slotResults[index]], com.zalrovex.tankwar.data.GameData.
                    prizeKinds[this.slotResults[index]]);
              }
            // Each bar is both a child of slotRow and an entry of slotViews, in the same order.
            slotRow.addChild(bar);
            slotViews.add(bar);
          }
        addChild(slotRow);
        slotRow.setMode(5);
        // currentSlot starts at 0, so the first bar is selected.
        slotRow.setCurrentPage((short)currentSlot);
      }

    private void startSpin(int count)
      {
        canSpin = false;
        // During a spin s0again replaces the three price buttons, and its click is the only path
        // back to them and to the payout.
        findChild("s0again").setVisible(true);
        slotButton1.setVisible(false);
        slotButton2.setVisible(false);
        slotButton3.setVisible(false);
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotdown").content).setAttribute((byte)4, new short[] { 1 });
        this.doorAnim.setVisible(true);
        this.slotCount = count;
        // The door animation is reloaded on every spin, and SlotDoorCloser, the type 2 listener,
        // hides doorAnim again.
        this.doorAnim.setAnimation(com.zalrovex.lib.ui.AnimSprite.load("UIsolts", 12));
        ((com.zalrovex.lib.ui.AnimSprite)this.doorAnim.content).setAction((short)12);
        ((com.zalrovex.lib.ui.AnimSprite)this.doorAnim.content).setAttribute((byte)2, new short[] { 1 });
        this.doorAnim.setListener(2, new SlotDoorCloser(this));
        // Results reset to -1 before drawing, so slots past slotCount stay empty and applyResults
        // skips them. slotCount must not exceed 5, the array length.
        this.slotResults = new int[] { -1, -1, -1, -1, -1 };
        // Results are drawn only in a non-zero mode, the only mode in which onButtonClick calls
        // this.
        if (this.slotMode != 0)
          {
            for (int i = 0; i < this.slotCount; i++)
              {
                // Once the spent total reaches the threshold, the top result is forced
                // and the total is parked far below it so this happens only once.
                if ((com.zalrovex.tankwar.data.GameData.slotTotalCoin >= com.zalrovex.tankwar.data.GameData.topPrizeSpend) &&
                    (com.zalrovex.tankwar.data.GameData.tankStates[4] != 1))
                  {
                    // Only the first slot can be forced in one spin, because the reset below makes
                    // the test fail for the rest of the loop.
                    this.slotResults[i] = 7;
                    // For example, with a threshold of 5000, the next forced result needs 5000 +
                    // 9,999,999 = 10,004,999 more coins added by the price buttons.
                    com.zalrovex.tankwar.data.GameData.slotTotalCoin = -9999999;
                    // The reset total is saved at once, not only when SlotSaveHandler runs.
                    com.zalrovex.lib.util.Prefs.putInt("slotTotalCoin",
                        com.zalrovex.tankwar.data.GameData.slotTotalCoin);
                    com.zalrovex.lib.util.Prefs.flush();
                  }
                else
                  {
                    // Pick a result from the cumulative probability thresholds.
                    double roll = Math.random();
                    // prizeChances must hold ascending cumulative thresholds in [0,1]. With
                    // {0.5, 0.8, ...}, a roll below 0.5 gives 0 and a roll from 0.5 up to 0.8
                    // gives 1. A roll at or above prizeChances[7] leaves the slot at -1, which
                    // applyResults skips.
                    if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[0])
                      {
                        this.slotResults[i] = 0;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[1])
                      {
                        this.slotResults[i] = 1;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[2])
                      {
                        this.slotResults[i] = 2;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[3])
                      {
                        this.slotResults[i] = 3;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[4])
                      {
                        this.slotResults[i] = 4;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[5])
                      {
                        this.slotResults[i] = 5;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[6])
                      {
                        this.slotResults[i] = 6;
                      }
                    else if (roll < com.zalrovex.tankwar.data.GameData.prizeChances[7])
                      {
                        this.slotResults[i] = 7;
                      }
                      
                  }
              }
            // The old row is dropped and a row of slotCount bars is built; with fewer than 8 bars
            // it shows the new results.
            slotViews.clear();
            removeChild(slotRow);
            slotRow = null;
            buildSlots(this.slotCount);
            // Refreshing here shows the balance after the price the caller already deducted.
            com.zalrovex.tankwar.data.FormController.updateCoinDisplays();
          }
      }

    /**
     * Switches the widgets to the coin look: frame 0 on the bar and buttons, the coin count shown,
     * and the row rebuilt with prizeCount bars. The caller sets slotMode afterwards.
     */
    private void showCoinMode()
      {
        ((com.zalrovex.lib.ui.AnimSprite)coinBar.content).setAttribute((byte)4, new short[] { 0 });
        coinBar.findChild("dianum").setVisible(false);
        coinBar.findChild("coinnum").setVisible(true);
        ((com.zalrovex.lib.ui.TextLabel)coinBar.findChild("coinnum").content).setText(String.valueOf(com.zalrovex.tankwar.data.GameData.gameCoin));
        ((com.zalrovex.lib.ui.AnimSprite)diaSlot.content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)coinSlot.content).setAttribute((byte)4, new short[] { 1 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton1.content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton2.content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton3.content).setAttribute((byte)4, new short[] { 0 });
        // Rows 0-2 are the same rows the price buttons charge in coin mode.
        setSlotLabels(0);
        savedSlots.clear();
        removeChild(slotRow);
        slotRow = null;
        // The row is rebuilt at the prize table size; buildSlots shows the table when prizeCount
        // is 8 or more.
        buildSlots(com.zalrovex.tankwar.data.GameData.prizeCount);
      }

    /**
     * Switches to the diamond look: frame 1 on the bar and buttons, the diamond count shown, and
     * labels from spinOffers rows 3-5. The row is removed and not rebuilt, so no bars show in this
     * mode.
     */
    private void showDiamondMode()
      {
        ((com.zalrovex.lib.ui.AnimSprite)coinBar.content).setAttribute((byte)4, new short[] { 1 });
        coinBar.findChild("coinnum").setVisible(false);
        coinBar.findChild("dianum").setVisible(true);
        ((com.zalrovex.lib.ui.AnimSprite)diaSlot.content).setAttribute((byte)4, new short[] { 1 });
        ((com.zalrovex.lib.ui.AnimSprite)coinSlot.content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton1.content).setAttribute((byte)4, new short[] { 1 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton2.content).setAttribute((byte)4, new short[] { 1 });
        ((com.zalrovex.lib.ui.AnimSprite)slotButton3.content).setAttribute((byte)4, new short[] { 1 });
        setSlotLabels(1);
        slotViews.clear();
        removeChild(slotRow);
        slotRow = null;
      }

    /**
     * Dispatches on the clicked widget's name; the tabs need canSpin, and each price button needs
     * a non-zero slotMode or does nothing.
     */
    public final void onButtonClick(com.zalrovex.lib.ui.Widget widget)
      {
        if ((widget.name.equals("slotdia")) && (canSpin))
          {
            showDiamondMode();
            this.slotMode = 0;
          }
        else if ((widget.name.equals("slotcoin")) && (canSpin))
          {
            showCoinMode();
            this.slotMode = 1;
          }
        else if (widget.name.equals("slotbtn1"))
          {
            if (this.slotMode != 0)
              {
                // The price is spinOffers[n][1] and the spin count is spinOffers[n][0]. The
                // price is also added to slotTotalCoin, the running total that forces the top result in
                // startSpin. When coins fall short, MainMenuForm opens on PopupPanel page 5.
                if (com.zalrovex.tankwar.data.GameData.gameCoin >= com.zalrovex.tankwar.data.GameData.
                    spinOffers[0][1])
                  {
                    // With gameCoin 300 and spinOffers[0] = {1, 100}, the balance drops to 200,
                    // slotTotalCoin rises by 100 and one result is drawn.
                    com.zalrovex.tankwar.data.GameData.gameCoin -= com.zalrovex.tankwar.data.GameData.
                      spinOffers[0][1];
                    com.zalrovex.tankwar.data.GameData.slotTotalCoin += com.zalrovex.tankwar.data.GameData.
                      spinOffers[0][1];
                    // Deduction happens first, so the coin refresh inside startSpin shows the
                    // lower balance.
                    startSpin(com.zalrovex.tankwar.data.GameData.spinOffers[0][0]);
                  }
                else
                  {
                    // Coins and the spend total stay untouched when the price cannot be paid.
                    PopupPanel.currentPage = 5;
                    com.zalrovex.lib.form.FormManager.show("MainMenuForm", "mainmenu");
                  }
              }
          }
        else if (widget.name.equals("slotbtn2"))
          {
            // Same flow as slotbtn1, reading spinOffers row 1.
            if (this.slotMode != 0)
              {
                if (com.zalrovex.tankwar.data.GameData.gameCoin >= com.zalrovex.tankwar.data.GameData.
                    spinOffers[1][1])
                  {
                    com.zalrovex.tankwar.data.GameData.gameCoin -= com.zalrovex.tankwar.data.GameData.
                      spinOffers[1][1];
                    com.zalrovex.tankwar.data.GameData.slotTotalCoin += com.zalrovex.tankwar.data.GameData.
                      spinOffers[1][1];
                    startSpin(com.zalrovex.tankwar.data.GameData.spinOffers[1][0]);
                  }
                else
                  {
                    PopupPanel.currentPage = 5;
                    com.zalrovex.lib.form.FormManager.show("MainMenuForm", "mainmenu");
                  }
              }
          }
        else if (widget.name.equals("slotbtn3"))
          {
            // Same flow as slotbtn1, reading spinOffers row 2.
            if (this.slotMode != 0)
              {
                if (com.zalrovex.tankwar.data.GameData.gameCoin >= com.zalrovex.tankwar.data.GameData.
                    spinOffers[2][1])
                  {
                    com.zalrovex.tankwar.data.GameData.gameCoin -= com.zalrovex.tankwar.data.GameData.
                      spinOffers[2][1];
                    com.zalrovex.tankwar.data.GameData.slotTotalCoin += com.zalrovex.tankwar.data.GameData.
                      spinOffers[2][1];
                    startSpin(com.zalrovex.tankwar.data.GameData.spinOffers[2][0]);
                  }
                else
                  {
                    PopupPanel.currentPage = 5;
                    com.zalrovex.lib.form.FormManager.show("MainMenuForm", "mainmenu");
                  }
              }
          }
        else if (widget.name.equals("s0again"))
          {
            // Ends a spin by reversing startSpin's button swap and slotdown frame, then pays out
            // and redraws.
            findChild("s0again").setVisible(false);
            slotButton1.setVisible(true);
            slotButton2.setVisible(true);
            slotButton3.setVisible(true);
            ((com.zalrovex.lib.ui.AnimSprite)findChild("slotdown").content).setAttribute((byte)4, new short[] { 0 });
            // Payout runs before the redraw, so showCoinMode writes the paid balance into coinnum
            // and canSpin is already true again.
            applyResults();
            // Mode 0 redraws the diamond view and mode 1 the coin view; any other mode leaves the
            // view as it is.
            if (this.slotMode == 0)
              {
                showDiamondMode();
              }
            else if (this.slotMode == 1)
              {
                showCoinMode();
              }
          }
      }

    /**
     * Reloads the saved spend total and captures the template positions buildSlots relies on.
     * Input stays locked until SlotTabsSlideIn runs after the "slotup" animation.
     */
    @Override
    protected final void onInit()
      {
        super.onInit();
        // Without a saved value, slotTotalCoin keeps whatever it already holds.
        if (com.zalrovex.lib.util.Prefs.has("slotTotalCoin"))
          {
            com.zalrovex.tankwar.data.GameData.slotTotalCoin = com.zalrovex.lib.util.Prefs.getInt("slotTotalCoin");
          }
        // The form opens in coin mode, matching the coin look set up below.
        this.slotMode = 1;
        // The casts require the children named SlotBar and SlotBar0 to be SlotBar widgets.
        this.slotBar = ((SlotBar)findChild("SlotBar"));
        // Positions are captured before any move, so buildSlots can reset the template to its
        // layout position on every rebuild.
        this.slotBarPos[0] = this.slotBar.x;
        this.slotBarPos[1] = this.slotBar.y;
        this.slotBar0 = ((SlotBar)findChild("SlotBar0"));
        this.slotBarPos[2] = this.slotBar0.x;
        this.slotBarPos[3] = this.slotBar0.y;
        this.slotBar0.setVisible(false);
        coinBar = findChild("coinbar");
        diaSlot = findChild("slotdia");
        coinSlot = findChild("slotcoin");
        slotButton1 = findChild("slotbtn1");
        slotButton2 = findChild("slotbtn2");
        slotButton3 = findChild("slotbtn3");
        this.doorAnim = findChild("s0doorani");
        findChild("s0doorani").setVisible(false);
        findChild("s0again").setVisible(false);
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotdown").content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)this.content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)findChild("coinbar").content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.TextLabel)findChild("coinbar").findChild("coinnum").content).setText(String.valueOf(com.zalrovex.tankwar.data.GameData.gameCoin));
        coinBar.findChild("coinnum").setVisible(true);
        coinBar.findChild("dianum").setVisible(false);
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotdia").content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotcoin").content).setAttribute((byte)4, new short[] { 1 });
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotbtn1").content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotbtn2").content).setAttribute((byte)4, new short[] { 0 });
        ((com.zalrovex.lib.ui.AnimSprite)findChild("slotbtn3").content).setAttribute((byte)4, new short[] { 0 });
        setSlotLabels(0);
        com.zalrovex.tankwar.data.FormController.inputLocked = true;
        // These offsets (400, and 300 for the two mode buttons) are matched by the ±400 targets
        // below and the +300 in SlotTabsSlideIn, so change them together.
        findChild("slotup").setPosition(findChild("slotup").x, findChild("slotup").y - 400.0f);
        findChild("coinbar").setPosition(findChild("coinbar").x, findChild("coinbar").y - 400.0f);
        findChild("slotbtn1").setPosition(findChild("slotbtn1").x, findChild("slotbtn1").y + 400.0f);
        findChild("slotbtn2").setPosition(findChild("slotbtn2").x, findChild("slotbtn2").y + 400.0f);
        findChild("slotbtn3").setPosition(findChild("slotbtn3").x, findChild("slotbtn3").y + 400.0f);
        findChild("slotdown").setPosition(findChild("slotdown").x, findChild("slotdown").y + 400.0f);
        findChild("slotdia").setPosition(findChild("slotdia").x, findChild("slotdia").y - 300.0f);
        findChild("slotcoin").setPosition(findChild("slotcoin").x, findChild("slotcoin").y - 300.0f);
        // Targets are read after the shifts, so each widget tweens back to its layout spot over
        // 0.5 seconds: a button at y 100 moved to 500 returns to 100.
        Tween.to(findChild("slotup"), 0, 0.5f).target(findChild("slotup").x, findChild("slotup").y + 400.0f).
          start(Engine.tweenManager).setCallback(new SlotTabsSlideIn(this, this));
        Tween.to(findChild("coinbar"), 0, 0.5f).target(findChild("coinbar").x, findChild("coinbar").y + 400.0f).start(Engine.tweenManager);
        Tween.to(findChild("slotbtn1"), 0, 0.5f).target(findChild("slotbtn1").x, findChild("slotbtn1").y - 400.0f).
          start(Engine.tweenManager);
        Tween.to(findChild("slotbtn2"), 0, 0.5f).target(findChild("slotbtn2").x, findChild("slotbtn2").y - 400.0f).
          start(Engine.tweenManager);
        Tween.to(findChild("slotbtn3"), 0, 0.5f).target(findChild("slotbtn3").x, findChild("slotbtn3").y - 400.0f).
          start(Engine.tweenManager);
        // When the slotdown tween calls back, SlotSoundTween plays the panel sound.
        Tween.to(findChild("slotdown"), 0, 0.5f).target(findChild("slotdown").x, findChild("slotdown").y - 400.0f).
          start(Engine.tweenManager).setCallback(new SlotSoundTween(this));
        buildSlots(com.zalrovex.tankwar.data.GameData.prizeCount);
        // Listener type 4 stores slotTotalCoin and gameCoin through SlotSaveHandler.
        setListener(4, new SlotSaveHandler(this));
      }

    /**
     * Pays each stored result by its prize kind. Kind 0 buys tank index 4 through TankUpgradeScreen, and
     * kind 2 adds prizeAmounts as coins. Kinds 3 and 4 add it to the life-regen or call-plane
     * level and save that level. Kind 1 and other values give nothing. Nothing is paid in mode 0
     * or for -1 slots. canSpin is set again first.
     */
    public final void applyResults()
      {
        // canSpin is restored even in mode 0, where every payout is skipped.
        canSpin = true;
        for (byte slot = 0; slot < 5; slot = (byte)(slot + 1))
          {
            if ((this.slotResults[slot] == -1) || (this.slotMode == 0))
              {
                continue;
              }
            // The result indexes both tables: a result of 2 with prizeKinds[2] = 2 and
            // prizeAmounts[2] = 50 adds 50 coins.
            switch (com.zalrovex.tankwar.data.GameData.prizeKinds[this.slotResults[slot]]) {
            case 0: 
              TankUpgradeScreen.tankIndex = 4;
              // TankUpgradeScreen.instance must already exist here, since buyTank is called on it.
              TankUpgradeScreen.instance.buyTank();
              break;
            case 1: 
            default: 
              break;
            case 3: 
              com.zalrovex.tankwar.data.GameData.lifeRegenLevel +=
                com.zalrovex.tankwar.data.GameData.prizeAmounts[this.slotResults[slot]];
              com.zalrovex.tankwar.data.GameData.saveLifeRegen();
              break;
            case 4: 
              com.zalrovex.tankwar.data.GameData.callPlaneLevel +=
                com.zalrovex.tankwar.data.GameData.prizeAmounts[this.slotResults[slot]];
              com.zalrovex.tankwar.data.GameData.saveCallPlane();
              break;
            case 2: 
              // Coins are not saved in this method, unlike the two levels; SlotSaveHandler writes
              // gameCoin.
              com.zalrovex.tankwar.data.GameData.gameCoin +=
                com.zalrovex.tankwar.data.GameData.prizeAmounts[this.slotResults[slot]];
            }
          }
        // Displays are refreshed once, after all slots are paid.
        com.zalrovex.tankwar.data.FormController.updateCoinDisplays();
        com.zalrovex.tankwar.data.FormController.resetState();
      }


  }
