/*
 * Starts the game on Android. onCreate hands the game config, debug log screen and sound setup to
 * start, sets engine mode 1, then calls PlgFacade.ShowOnStart and ReliefActivity.showDialog with
 * this activity. onResult credits positive gold to GameData, saves it, refreshes the coin displays
 * and closes any open form of kind 12; the other callbacks do nothing.
 */
package com.zalrovex.tankwar;

import android.os.Bundle;

import com.blery.sdk.PlgFacade;
import com.dis.gpdisclaimer.ReliefActivity;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.platform.Notifier;
import com.zalrovex.tankwar.data.DebugLogScreen;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

/**
 * Android entry point for the Tank War game.
 */
public class MainActivity extends HualeActivity {

    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        start(GameConfig.class, DebugLogScreen.class, new GameSoundSetup());
        Engine.setMode(1);
        PlgFacade.ShowOnStart(this);

        ReliefActivity.showDialog(this);
	}

    @Override
    public void onTimesOut(int requestID, Object... argv) {
    }

    public static boolean rewarded = false;

    /**
     * Adds the earned gold and closes the form of kind 12 if it is open.
     *
     * @param points the gold earned
     */
    @Override
    public void onResult(int points) {
        // Zero or negative points are ignored, so no notice is shown and nothing is saved.
        if (points > 0) {
            Notifier.show("You've just earned " + points + " gold!");
            GameData.gameCoin += points;
            GameData.saveGameCoin();
            FormController.updateCoinDisplays();
            // removeByKind pops the topmost kind-12 form together with every form above it, then
            // activates and resumes the form left on top.
            if (FormManager.findByKind((byte) 12) != null) {
                FormManager.removeByKind(12);
            }
        }
    }

    @Override
    public void onSuccess(int requestID, Object... argv) {

    }


    @Override
    public void onFailure(int requestID, Object... argv) {
    }


    @Override
    public void onCancel(int requestID, Object... argv) {
    }
}
