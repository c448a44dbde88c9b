/*
 * Tween callback created by StageUnlockHandler: it clears FormController's input lock, and when
 * stage index 1 is selected it turns the upgrade screen's help mode on only if the first upgrade
 * display flag is false.
 */
package com.zalrovex.tankwar.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.tankwar.data.FormController;
import com.zalrovex.tankwar.data.GameData;

final class InputUnlockCallback implements TweenCallback {
    
    final StageUnlockHandler unlockCaller;

	InputUnlockCallback(final StageUnlockHandler unlockCaller) {
		super();
		this.unlockCaller = unlockCaller;
	}

    @Override
    public void onEvent(int type, BaseTween<?> source) {
    	
    	FormController.inputLocked=false;//解锁表格
    
    	if(StageSelectForm.selectedStage==1){
			
			if(!GameData.isFirstUpgradeShow){
				
				TankUpgradeScreen.helpMode=true;
			}
			else
				TankUpgradeScreen.helpMode=false;
		}
    }

}
