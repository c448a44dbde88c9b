package com.zalrovex.tankwar.menu;

import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.tankwar.TestGame;
import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.actor.CGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void p(String s) { System.out.println("SCRATCH " + s + " | stack=" + TestGame.stack() + " locked=" + FormController.inputLocked); }
    static String anim(Widget w) throws Exception {
        Field a = AnimSprite.class.getDeclaredField("action"); a.setAccessible(true);
        Field f = AnimSprite.class.getDeclaredField("frame"); f.setAccessible(true);
        return w.content instanceof AnimSprite ? a.get(w.content) + "/" + f.get(w.content) : String.valueOf(w.content);
    }

    @Test
    public void explore() throws Exception {
        Field map = Prefs.class.getDeclaredField("map"); map.setAccessible(true); map.set(null, null);
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tank").delete();
        TestGame.start();
        TestGame.frames(8);
        Prefs.putBoolean("isFirst", false);
        Prefs.putObject("stageLevelArr", new int[] {4, 3, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        Prefs.putInt("gameCoin", 100000);
        Prefs.flush();
        GameData.loadSavedData();
        p("cover coins=" + GameData.gameCoin);
        TestGame.tap("cover_play");
        TestGame.frames(6);
        p("ss " + TestGame.labels());
        StringBuilder sb = new StringBuilder();
        for (Object o : StageSelectForm.stageButtons) sb.append(anim((Widget) o)).append(((Widget) o).isVisible() ? "v " : "h ");
        p("buttons " + sb + " sel=" + StageSelectForm.selectedStage + " page=" + StageSelectForm.currentPage + " ssLocked=" + StageSelectForm.inputLocked);
        TestGame.tap(249, 321);
        TestGame.frames(1);
        p("tap stage1 stage=" + CGame.stage + " light=" + StageSelectForm.selectLight.isVisible() + " " + TestGame.labels());
        TestGame.tap(231, 555);
        TestGame.frames(1);
        p("tap stage2 stage=" + CGame.stage + " " + TestGame.labels());
        TestGame.tap("lefthint");
        TestGame.frames(3);
        sb = new StringBuilder();
        for (Object o : StageSelectForm.stageButtons) sb.append(anim((Widget) o)).append(((Widget) o).isVisible() ? "v " : "h ");
        p("next page=" + StageSelectForm.currentPage + " " + sb + " map1x=" + StageSelectForm.mapPanelOne.x + " map2x=" + StageSelectForm.mapPanelTwo.x + " " + StageSelectForm.mapPanelTwo.isVisible());
        TestGame.tap("righthint");
        TestGame.frames(3);
        p("prev page=" + StageSelectForm.currentPage + " map1x=" + StageSelectForm.mapPanelOne.x);
        TestGame.tap(231, 555);
        TestGame.frames(1);
        TestGame.tap("ssstart");
        TestGame.frames(5);
        p("buytank level=" + GameData.currentLevel + " " + TestGame.labels());
        for (int i = 0; i < 7; i++) {
            TestGame.tap("leftbtn");
            TestGame.frames(1);
            p("next tank=" + TankUpgradeScreen.tankIndex + " name=" + anim(TestGame.top().findChild("tankname")) + " page=" + TankUpgradeScreen.tankList.getCurrentPage() + " " + TestGame.labels());
        }
        TestGame.tap("rightbtn");
        TestGame.frames(1);
        p("prev tank=" + TankUpgradeScreen.tankIndex);
    }
}
