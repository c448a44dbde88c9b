/*
 * Action that writes slotTotalCoin and gameCoin to Prefs and flushes them; SlotMachine.onInit
 * registers it as the form's type 4 listener, so both totals are stored whenever that listener
 * fires.
 */
package com.zalrovex.tankwar.menu;

final class SlotSaveHandler
  implements com.zalrovex.lib.ui.UiAction
  {
    final SlotMachine form;

    SlotSaveHandler(SlotMachine form)
      {
        this.form = form;
      }

    @Override
    public final boolean execute()
      {
        com.zalrovex.lib.util.Prefs.putInt("slotTotalCoin", com.zalrovex.tankwar.data.GameData.slotTotalCoin);
        com.zalrovex.lib.util.Prefs.putInt("gameCoin", com.zalrovex.tankwar.data.GameData.gameCoin);
        com.zalrovex.lib.util.Prefs.flush();
        return false;
      }
  }
