/*
 * Runs the stage select screen: fifteen stage buttons on three pages of five, one sliding map
 * panel per page, a price card and start controls. onInit loads saved progress and builds the page
 * bar and buttons from templates. It then calls slideMaps, which restyles every button from
 * GameData.stageLevels, may start the unlock chain (StageUnlockAnimation, StageUnlockHandler,
 * InputUnlockCallback) and pops the page's first button. A touch release goes to selectStageAt,
 * which picks the button under the point, sets CGame.stage and fills the price card. Most state is
 * static and shared with those callbacks, and FormController.inputLocked is set before each tween
 * and cleared by InputUnlockCallback.
 */
package com.zalrovex.tankwar.menu;

import android.util.Log;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.util.Geometry;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.tankwar.actor.CGame;

import java.util.Vector;

public final class StageSelectForm extends com.zalrovex.lib.form.Form {
    //关卡按钮总数量
	private static final byte STAGE_MAX = 15;
	/**
	 * Set by onInit; focusStage reads its hint children through it, so focusStage must not run
	 * before the first onInit.
	 */
	public   static  StageSelectForm instance=null;
	/**
	 * Added only in the price used when a stage's level is 1 or less: stage index 4 then costs
	 * 4*500+2000+300 = 4300.
	 */
	private static final int FUEL_COST = 300;
    //当前页
	public static short currentPage = 0;
    //是否已选择关卡
	public static boolean stageSelected = false;
	/**
	 * 输入是否被锁定
	 */
	public static boolean inputLocked = false;

    /**
     * The "file" child; slideInFile and onInit offset it by 750 units, and its "pricenum" label
     * shows the stage price.
     */
    public com.zalrovex.lib.ui.Widget priceCard;
    public com.zalrovex.lib.ui.Widget clip;
    public com.zalrovex.lib.ui.Widget backBackground;
	public com.zalrovex.lib.ui.Widget ssBackground;
    public com.zalrovex.lib.ui.Widget startBackground;
    public com.zalrovex.lib.ui.Widget startButton;
    public com.zalrovex.lib.ui.Widget tankSprite;
	
	/**
	 * Built in onInit from the "selectbar" template with one TankLockPage per page; it stays null
	 * if that child is missing, and draw and focusStage both need it set.
	 */
	public static com.zalrovex.lib.form.PageView selectBar;
	private com.zalrovex.lib.ui.Widget label;
	/**
	 * One panel per page; slideMaps places them 1100 units apart and hides those that are neither
	 * on nor entering the current page.
	 */
	public static com.zalrovex.lib.ui.Widget mapPanelOne,mapPanelTwo,mapPanelThree;
	/**
	 * Halo over the chosen button; draw paints it itself, and slideMaps hides it each time it
	 * runs.
	 */
	public static com.zalrovex.lib.ui.Widget selectLight;
	/**
	 * The "sspage" child; onInit sets its attribute 4 to currentPage.
	 */
	public static com.zalrovex.lib.ui.Widget pageIndicator;
	/**
	 * Stays -1 until onInit copies GameData.currentLevel into it. Every use indexes
	 * stageButtons or stageLevels, so it must then be 0..14.
	 */
	public static short selectedStage = -1;
	/**
	 * When true and selectedStage is above 0, slideMaps plays the unlock tween on button
	 * selectedStage-1 and clears this flag.
	 */
	public static boolean unlockPending = false;
	/**
	 * When 0 or more and no unlock runs, slideMaps tweens this button with StageSelectStep;
	 * slideMaps leaves the value unchanged.
	 */
	public static short pendingStage = -1;
				
	/**
	 * Static, so it outlives a form instance; onInit clears it before adding buttons.
	 */
	public static Vector stageButtons = new Vector();
	
	public StageSelectForm(final com.zalrovex.lib.ui.Widget parent) {
		super(parent);
	}
    //根据屏幕点击的坐标选择关卡
	private void selectStageAt(final int x, final int y) {
		// Only FormController's lock is checked here, not this form's own inputLocked.
		if (!com.zalrovex.tankwar.data.FormController.inputLocked) {
			for (short i = 0; i < stageButtons.size(); ++i) {
				final com.zalrovex.lib.ui.Widget stage = (com.zalrovex.lib.ui.Widget) stageButtons.elementAt(i);
				// The first hit sets stageSelected, which blocks further hits in this loop and
				// later taps until the flag is cleared. onInit also clears it.
				if ((!StageSelectForm.stageSelected) && (stage != null) && stage.isVisible()) {
					// Bounds are the button's x, y, width and height in the touch's units. On a
					// hit, the price is (i+1)*100+300 above level 1 and i*500+2300 otherwise, so
					// index 2 costs 600 or 3300. The card frame is i*2, plus 1 when the stage is
					// above level 1.
					if (Geometry.pointInRect(x, y, stage.x, stage.y, stage.x+stage.width, stage.y+stage.height)) {
						StageSelectForm.stageSelected = true;
						// Level 0 means locked: the halo is still moved onto the button but
						// hidden, and the start controls are hidden, while the price card is
						// filled all the same.
						if (com.zalrovex.tankwar.data.GameData.stageLevels[i] > 0) {
							// CGame.stage only changes for an unlocked stage, so it keeps the last
							// unlocked pick.
							CGame.stage = i;
							this.findChild("startbg").setVisible(true);
							this.findChild("ssstart").setVisible(true);
							selectLight.setVisible(true);//选中机甲光环
							selectLight.setPosition(((com.zalrovex.lib.ui.Widget) stageButtons.get(i)).x, ((com.zalrovex.lib.ui.Widget) stageButtons.get(i)).y);
							Log.e("tag","       CGame.curLevelID   "+CGame.stage);

						} else {
							selectLight.setVisible(false);
							selectLight.setPosition(((com.zalrovex.lib.ui.Widget) stageButtons.get(i)).x,
									((com.zalrovex.lib.ui.Widget) stageButtons.get(i)).y);
							this.findChild("startbg").setVisible(false);
							this.findChild("ssstart").setVisible(false);
						}
						
						
						//设置价格显示
						if(com.zalrovex.tankwar.data.GameData.stageLevels[i] > 1){
							 ((com.zalrovex.lib.ui.TextLabel)priceCard.findChild("pricenum").content).setText(String.valueOf((i+1)*100+300));
						}else{
							((com.zalrovex.lib.ui.TextLabel)this.priceCard.findChild("pricenum").content).setText(String.valueOf(i*500+2000+StageSelectForm.FUEL_COST));
						}
						((com.zalrovex.lib.ui.AnimSprite)this.priceCard.content).setAttribute((byte)4, new short[] {(short)(i*2+(com.zalrovex.tankwar.data.GameData.stageLevels[i]>1?1:0))});
						
						// Locks FormController input and slides the price card back into place
						// over 0.5 s.
						this.slideInFile();
						
						// The button is doubled around its centre and tweened back to scale 1 in
						// 0.3 s; ResetFlagCallback gets the form when that tween calls back.
						stage.setScaleAt(stage.width/2, stage.height/2, 2.0f, 2.0f);
						
						
						Tween.to(stage, 1, 0.3f).target(1.0f, 1.0f)
							.start(Engine.tweenManager)
							.setCallback(new ResetFlagCallback(this));
				    
					}
				}
			}	
		}
	}
	
	/**
	 * Slides the three map panels to currentPage, 1100 units apart. With forward true the page is
	 * entered from its lower neighbour; with false, from its higher one. Page 0 forward and page
	 * 2 backward are placed with no tween. All panels are skipped if any is null.
	 */
	public static void slideMaps(boolean forward){
		// Only the panel moves need all three panels; the button restyle and the pop below run
		// even when one of them is null.
		if(StageSelectForm.mapPanelOne!=null&&StageSelectForm.mapPanelTwo!=null&&StageSelectForm.mapPanelThree!=null)
		{
			// All three are shown first; each case then hides those it does not move.
			StageSelectForm.mapPanelOne.setVisible(true);
			StageSelectForm.mapPanelTwo.setVisible(true);
			StageSelectForm.mapPanelThree.setVisible(true);
			
			if(forward){
				// Page 0 forward: panel one is placed at 0 with no tween.
				if(StageSelectForm.currentPage==0){	
					StageSelectForm.mapPanelOne.setPosition(0.0f, StageSelectForm.mapPanelOne.y);
					
					StageSelectForm.mapPanelTwo.setVisible(false);
					StageSelectForm.mapPanelThree.setVisible(false);
				}else if(StageSelectForm.currentPage==1){
					
					// Page 1 forward: panel one goes from 0 to -1100 while panel two comes in from
					// 1100 to 0.
					StageSelectForm.mapPanelOne.setPosition(0.0f, StageSelectForm.mapPanelOne.y);
					StageSelectForm.mapPanelTwo.setPosition(1100.0f, StageSelectForm.mapPanelTwo.y);
					
					Tween.to(StageSelectForm.mapPanelOne, 0, 0.5f).target(-1100.0f, StageSelectForm.mapPanelOne.y).start(Engine.tweenManager);
					Tween.to(StageSelectForm.mapPanelTwo, 0, 0.5f).target(0, StageSelectForm.mapPanelTwo.y).start(Engine.tweenManager);
					StageSelectForm.mapPanelThree.setVisible(false);
				}else if(StageSelectForm.currentPage==2){
					// Page 2 forward: panel two leaves to -1100 and panel three arrives from 1100.
					StageSelectForm.mapPanelOne.setVisible(false);
					StageSelectForm.mapPanelTwo.setPosition(0.0f, StageSelectForm.mapPanelTwo.y);
					StageSelectForm.mapPanelThree.setPosition(1100.0f, StageSelectForm.mapPanelThree.y);
					
					Tween.to(StageSelectForm.mapPanelTwo, 0, 0.5f).target(-1100.0f, StageSelectForm.mapPanelTwo.y).start(Engine.tweenManager);
					Tween.to(StageSelectForm.mapPanelThree, 0, 0.5f).target(0, StageSelectForm.mapPanelThree.y).start(Engine.tweenManager);
				}
			}else{
				// Page 0 backward: panel one returns from -1100 to 0 and panel two leaves to 1100.
				if(StageSelectForm.currentPage==0){	
					StageSelectForm.mapPanelOne.setPosition(-1100.0f, StageSelectForm.mapPanelOne.y);
					StageSelectForm.mapPanelTwo.setPosition(0, StageSelectForm.mapPanelOne.y);				
					
					Tween.to(StageSelectForm.mapPanelOne, 0, 0.5f).target(0, StageSelectForm.mapPanelOne.y).start(Engine.tweenManager);
					Tween.to(StageSelectForm.mapPanelTwo, 0, 0.5f).target(1100.0f, StageSelectForm.mapPanelTwo.y).start(Engine.tweenManager);
					StageSelectForm.mapPanelThree.setVisible(false);
				}else if(StageSelectForm.currentPage==1){
					// Page 1 backward: panel two returns from -1100 while panel three leaves to
					// 1100.
					StageSelectForm.mapPanelOne.setVisible(false);
					StageSelectForm.mapPanelTwo.setPosition(-1100.0f, StageSelectForm.mapPanelTwo.y);
					StageSelectForm.mapPanelThree.setPosition(0, StageSelectForm.mapPanelThree.y);
					
					Tween.to(StageSelectForm.mapPanelTwo, 0, 0.5f).target(0, StageSelectForm.mapPanelTwo.y).start(Engine.tweenManager);
					Tween.to(StageSelectForm.mapPanelThree, 0, 0.5f).target(1100.0f, StageSelectForm.mapPanelThree.y).start(Engine.tweenManager);
				}else if(StageSelectForm.currentPage==2){
					// Page 2 backward: panel three is placed at 0 with no tween.
					StageSelectForm.mapPanelOne.setVisible(false);
					StageSelectForm.mapPanelTwo.setVisible(false);
					StageSelectForm.mapPanelThree.setPosition(0, StageSelectForm.mapPanelThree.y);
				}
			}
			
		}
		
		//update the look of every stage button
		int i = 0;
        // Every button is hidden and restyled from its saved level, so stageLevels needs an entry
        // for each button.
        while (i < StageSelectForm.stageButtons.size()) {
           
            final com.zalrovex.lib.ui.Widget button = (com.zalrovex.lib.ui.Widget) StageSelectForm.stageButtons
                            .elementAt(i);
            button.setVisible(false);
            // button status
            if (com.zalrovex.tankwar.data.GameData.stageLevels[i] == 0) {// locked
                // Level 0 gets the locked look, animation 20.
                button
                                .setAnimation(AnimSprite.load("UIstageselect",
                                                20));
                ((AnimSprite) button.content)
                                .setAttribute((byte) 1, new short[] { 1 });
            } else { //unlocked
                
            	// Level 1, or the stage just before the selected one while an unlock is pending,
            	// takes animation 22. The pending case is tested first, so it wins even over a
            	// higher level, and StageUnlockAnimation later replaces this look.
            	if((com.zalrovex.tankwar.data.GameData.stageLevels[i] == 1)
                        ||(StageSelectForm.selectedStage-1==i&&StageSelectForm.unlockPending)){//now unlock next stage
                    button
                                    .setAnimation(AnimSprite.load("UIstageselect",
                                                    22));
                    ((AnimSprite) button.content)
                                    .setAttribute((byte) 1, new short[] { 1 });
                }
            	else if(com.zalrovex.tankwar.data.GameData.stageLevels[i]>1){
            		// Above level 1: animation 25 with frame (level-1)*3, so level 3 shows frame
            		// 6.
            		button
							.setAnimation(AnimSprite.load("UIstageselect",
									25));
					((AnimSprite) button.content)
					.setAttribute((byte) 4, new short[] { (short)((com.zalrovex.tankwar.data.GameData.stageLevels[i]-1)*3) });
				
            	}
            }
            ++i;
        }
        
        // Reaching the last stage above level 1 for the first time marks the game cleared and asks
        // for the main menu with popup page 7; the rest of this method still runs afterwards.
        if(StageSelectForm.selectedStage==com.zalrovex.tankwar.data.GameData.stageCount-1&&com.zalrovex.tankwar.data.GameData.stageLevels[StageSelectForm.selectedStage]>1&&!com.zalrovex.tankwar.data.GameData.stageCleared){
            //success
            com.zalrovex.tankwar.data.GameData.markStageCleared();
            
            PopupPanel.currentPage=7;
            FormManager.show("MainMenuForm", "mainmenu");//返回mainmenuform
        }
        
        // The unlock path works on button selectedStage-1, so it needs selectedStage above 0; with
        // 0, the pendingStage branch is tried instead.
        if(StageSelectForm.selectedStage>0&&StageSelectForm.unlockPending)  { 
        	StageSelectForm.unlockPending=false;
        	
        	com.zalrovex.tankwar.data.FormController.inputLocked=true;
        	
        	// Shows the page of the stage being unlocked: selectedStage 5 gives (5-1)/5 = page 0.
        	if(StageSelectForm.currentPage!=(StageSelectForm.selectedStage-1)/5){
        		
        		StageSelectForm.currentPage=(short)((StageSelectForm.selectedStage-1)/5);
        		 
        		StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
        	}
        	
        	// The previous button is tweened to 1.0 over 2 s, while the selected button is given
        	// the locked animation 20. The tween's callback is StageUnlockAnimation, which
        	// registers StageUnlockHandler; that handler's scale tween ends in
        	// InputUnlockCallback, which clears the lock.
        	com.zalrovex.lib.ui.Widget stage=(com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(StageSelectForm.selectedStage-1);
        	((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(StageSelectForm.selectedStage)).setAnimation(AnimSprite.load("UIstageselect", 20));
           	
    		Tween.to(stage, 3, 2.0f).target(1.0f)	.start(Engine.tweenManager)
					.setCallback(new StageUnlockAnimation(stage));
        } else
		{
			// Without an unlock, a pendingStage of 0 or more gets the same 2 s tween with
			// StageSelectStep as its callback.
			if(StageSelectForm.pendingStage>=0){
				com.zalrovex.tankwar.data.FormController.inputLocked=true;
				
				
				final com.zalrovex.lib.ui.Widget stage=(com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(StageSelectForm.pendingStage);
				
				Tween.to(stage, 3, 2.0f).target(1.0f)	.start(Engine.tweenManager)
						.setCallback(new StageSelectStep(stage));
			}
		}
		
		// The first button of the current page: page 2 gives index 10. Only it is shown and popped
		// here; PopSecondButton gets the same index.
		final int firstButton=StageSelectForm.currentPage*5;
		
		// Both locks are set while the first button pops; the page's other buttons are still
		// hidden at this point.
		com.zalrovex.tankwar.data.FormController.inputLocked=true;
		StageSelectForm.inputLocked=true;
		
		StageSelectForm.selectLight.setVisible(false);
		((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(firstButton)).setVisible(true);
		((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(firstButton)).setScaleAt(((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(firstButton)).width/2, ((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(firstButton)).height/2, 2.0f, 2.0f);
		
    	Tween.to(StageSelectForm.stageButtons.elementAt(firstButton), 1, 0.5f).target(1.0f, 1.0f).start(Engine.tweenManager)
			.setCallback(new PopSecondButton(firstButton));
	}
			
    /**
     * Shows the page of the selected stage and highlights its button.
     */
    public static void focusStage() {
    	// The page is selectedStage/5, so stage 7 gives page 1; the page bar is only told when the
    	// page changes.
    	if(StageSelectForm.currentPage!=StageSelectForm.selectedStage/5){
    		
    		StageSelectForm.currentPage=(short)(StageSelectForm.selectedStage/5);
    		
    		StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
    	}
    	
    	//解锁箭头 指示功能
		if(StageSelectForm.currentPage==0)
			
			StageSelectForm.instance.findChild("righthint").setVisible(false);
		else if(StageSelectForm.currentPage==2)
			
			StageSelectForm.instance.findChild("lefthint").setVisible(false);
		else
		{
			
			// Pages 0 and 2 each hide one hint and leave the other as it was; only page 1 shows
			// both.
			StageSelectForm.instance.findChild("righthint").setVisible(true);
			StageSelectForm.instance.findChild("lefthint").setVisible(true);
		}
    	
        // Needs selectedStage in 0..14 and the buttons built; the selected button gets animation
        // 21, and LevelSelectCallback becomes its listener 2.
        com.zalrovex.lib.ui.Widget stage=(com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.elementAt(StageSelectForm.selectedStage);
        stage.setAnimation(AnimSprite.load("UIstageselect", 21));
        	((AnimSprite)stage.content).setAttribute((byte)2, new short[] {1});
        	
        	stage.setListener(2, new LevelSelectCallback(stage));
        	
    }
	
	private void slideInFile() {
		
		// Sets the lock before the card moves; ClearFlagSoundCallback gets the form when the 0.5 s
		// tween calls back.
		com.zalrovex.tankwar.data.FormController.inputLocked = true;

        // The card is offset by -750 on y and then tweened back to the y it had on entry.
        this.priceCard.setPosition(this.priceCard.x, this.priceCard.y - 750.0f);

        // The centre origin and zero rotation undo any earlier turn of the card before it slides.
        this.priceCard.setOrigin(priceCard.width / 2, priceCard.height / 2);

        this.priceCard.rotation = 0.0f;
		Tween.to(this.priceCard, 0, 0.5f)
				.target(this.priceCard.x, this.priceCard.y + 750.0f)
				.start(Engine.tweenManager)
				.setCallback(new ClearFlagSoundCallback(this));

        
		 for(int i=1;i<=com.zalrovex.tankwar.data.GameData.stageCount;i++)
		{
		}        
        
	}
	
	@Override
	public void draw(final SpriteBatch batch, final float x, final float y) {
		
		super.draw(batch, x, y);
		
		// Runs on every frame, so onInit must set selectBar before the first draw.
		StageSelectForm.selectBar.setPageListener(new StagePageListener(this));//顶端翻页栏的事件监听
		
	    // The halo is drawn at its own position, without the x and y offset, and before the
	    // buttons, so the buttons are drawn over it.
	    if (StageSelectForm.selectLight.isVisible()) {
			StageSelectForm.selectLight.draw(batch, StageSelectForm.selectLight.x, StageSelectForm.selectLight.y);
		}
		
		// The buttons are held in stageButtons and drawn here with the form offset added to each
		// position.
		if (StageSelectForm.stageButtons.size() > 0) {
			for (int i = 0; i < StageSelectForm.stageButtons.size(); ++i) {
				if (((com.zalrovex.lib.ui.Widget) StageSelectForm.stageButtons.elementAt(i)).isVisible()) {
					((com.zalrovex.lib.ui.Widget) StageSelectForm.stageButtons.elementAt(i))
							.draw(batch, x + ((com.zalrovex.lib.ui.Widget) StageSelectForm.stageButtons.elementAt(i)).x,
							((com.zalrovex.lib.ui.Widget) StageSelectForm.stageButtons.elementAt(i)).y + y);
				}
			}
		}
		
		// Help is drawn last so it lies over the buttons; the "help" child must exist.
		if(this.findChild("help").isVisible()){
			this.findChild("help").draw(batch, this.findChild("help").x, this.findChild("help").y);
		}
	}
	
	 @Override
	public boolean touchDragged(final int x, final int y, final int pointer) {
		
		Log.v("touchDragged", "screenX : " + x + "screenY:" + y);
		
		return super.touchDragged(x, y, pointer);
	}
    
    @Override
	public boolean touchDown(final int x, final int y, final int pointer,
			final int button) {
    	
        Log.v("touchDown", "screenX : " + x + "screenY:" + y);

        return super.touchDown(x, y, pointer, button);
    }

    @Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button) {
        
        Log.v("touchUp", "screenX : " + x + "screenY:" + y);

        // The engine hands touches over in design units, the units of the button bounds.
        this.selectStageAt(x, y);
        
        // Stage selection has already run by the time the base class handles the release.
        return super.touchUp(x, y, pointer, button);
    }

    @Override
	public com.zalrovex.lib.ui.Widget hit(final float x, final float y) {
    	
		// During the first launch, only a point inside helpRects[2] hides the help and passes the
		// hit on. Any other point returns the form, so no child gets the hit.
		if(com.zalrovex.tankwar.data.GameData.isFirstLaunch){
			
			if(Geometry.pointInRect((int)x, (int)y, TankUpgradeScreen.helpRects[2])){
				this.findChild("help").setVisible(false);
				return super.hit(x, y);
			}
			
			return this;
		}
		
		return super.hit(x, y);
	}

    @Override
	protected void onInit() {
		
		super.onInit();
        
        // Set first, because the hint code below and focusStage read children through it.
        StageSelectForm.instance=this;
        
        StageSelectForm.inputLocked=false;
        
        // Cleared so that a pick left open by an earlier visit does not block taps.
        StageSelectForm.stageSelected = false;
        
        TankUpgradeScreen.helpMode=false;
        
        // Saved data is loaded before currentLevel and stageLevels are read below.
        com.zalrovex.tankwar.data.GameData.loadSavedData();//读取存档信息
        
        this.findChild("help").setVisible(false);
        
        // selectedStage and CGame.stage both start at the saved current level.
        CGame.stage=selectedStage=com.zalrovex.tankwar.data.GameData.currentLevel;
        
        this.tankSprite=this.findChild("sstank");
        
        this.priceCard=this.findChild("file");
        this.backBackground=this.findChild("backbg");
        this.ssBackground=this.findChild("ssback");
        this.selectLight=this.findChild("sslight");
        this.startBackground=this.findChild("startbg");
        this.startButton=this.findChild("ssstart");
        this.pageIndicator=this.findChild("sspage");
        this.clip=this.findChild("clip");
        StageSelectForm.mapPanelOne=this.findChild("map01");
        StageSelectForm.mapPanelTwo=this.findChild("map02");
        StageSelectForm.mapPanelThree=this.findChild("map03");
        
        final TankLockPage barTemplate=(TankLockPage)this.findChild("selectbar");
        // Without the "selectbar" child nothing below runs: there is no page bar, no buttons and
        // no listener.
        if(barTemplate!=null){
        	
        	this.removeChild(barTemplate);
        	
        	this.label=this.findChild("label");
        	StageSelectForm.selectBar=new com.zalrovex.lib.form.PageView(null);
        	StageSelectForm.selectBar.setLabel(label);
        	this.label.setVisible(false);
        	
        	// The template position is made relative to the new page bar before it is copied.
        	barTemplate.setPosition(barTemplate.x-StageSelectForm.selectBar.x, barTemplate.y-StageSelectForm.selectBar.y);// 调整位置
        	
    		// Three pages, one per map panel, each a hidden copy of the template.
    		for(byte i=0;i<3;i++){
    			final TankLockPage page=new TankLockPage(null);
    			page.copyFrom(barTemplate);
    			page.setVisible(false);
    			StageSelectForm.selectBar.addChild(page);
    		}
        	
    		this.addChild(StageSelectForm.selectBar);
        	StageSelectForm.selectBar.setMode(1);

    		 // The page follows the selected stage, stage 7 giving page 1, except for the last
    		 // stage, where the page from the previous visit is kept.
    		 if(StageSelectForm.currentPage!=StageSelectForm.selectedStage/5&&StageSelectForm.selectedStage!=com.zalrovex.tankwar.data.GameData.stageCount-1){
    	        	
  				StageSelectForm.currentPage=(short)(StageSelectForm.selectedStage/5);
  			}
        	 
        	StageSelectForm.selectBar.setCurrentPage(StageSelectForm.currentPage);
        	
        	// stageButtons is static, so old buttons are cleared before fifteen new ones are
        	// built.
        	StageSelectForm.stageButtons.clear();
        	
            com.zalrovex.lib.ui.Widget button;
            
            for (byte counter = 0; counter < StageSelectForm.STAGE_MAX; ++counter) {
                
                button = new com.zalrovex.lib.ui.Widget(this);
                button.copyFrom(this.findChild("stage"));
                // stagePositions holds centres, and half the size is taken off to get the corner,
                // so a 60-wide button centred at x 159 starts at 129.
                button.setPosition(stagePositions[counter][0] - button.width/2, stagePositions[counter][1] - button.height/2);
                
                StageSelectForm.stageButtons.add(button);
            }
            
            // The "stage" template is removed only once copied, because findChild needs it on each
            // pass of the loop above.
            this.removeChild(this.findChild("stage"));
            
            // Needs the buttons above: it restyles them from stageLevels and starts the
            // first-button pop.
            StageSelectForm.slideMaps(true);
		
	        com.zalrovex.tankwar.data.FormController.inputLocked=true;

	        // Side, corner and edge pieces are pushed 100 units outwards. The backgrounds, start
	        // controls, price card, clip and back file are offset by 100 to 750 units, to be slid
	        // back in.
	        this.findChild("upside").setPosition(this.findChild("upside").x, this.findChild("upside").y -100);
	        this.findChild("downside").setPosition(this.findChild("downside").x, this.findChild("downside").y +100);
	        this.findChild("leftside").setPosition(this.findChild("leftside").x-100, this.findChild("leftside").y);
	        this.findChild("rightside").setPosition(this.findChild("rightside").x+100, this.findChild("rightside").y);
	        this.findChild("leftup").setPosition(this.findChild("leftup").x-100, this.findChild("leftup").y-100);
	        this.findChild("leftdown").setPosition(this.findChild("leftdown").x-100, this.findChild("leftdown").y+100);
	        this.findChild("rightup").setPosition(this.findChild("rightup").x+100, this.findChild("rightup").y-100);
	        this.findChild("rightdown").setPosition(this.findChild("rightdown").x+100, this.findChild("rightdown").y+100);
	        
	        this.findChild("upp1").setPosition(this.findChild("upp1").x, this.findChild("upp1").y -100);
	        this.findChild("upp2").setPosition(this.findChild("upp2").x, this.findChild("upp2").y -100);
	        this.findChild("upp3").setPosition(this.findChild("upp3").x, this.findChild("upp3").y -100);
	
	        this.findChild("downp1").setPosition(this.findChild("downp1").x, this.findChild("downp1").y +100);
	        this.findChild("downp2").setPosition(this.findChild("downp2").x, this.findChild("downp2").y +100);
	        this.findChild("downp3").setPosition(this.findChild("downp3").x, this.findChild("downp3").y +100);
	
	        this.findChild("leftp1").setPosition(this.findChild("leftp1").x-100, this.findChild("leftp1").y);
	        this.findChild("leftp2").setPosition(this.findChild("leftp2").x-100, this.findChild("leftp2").y);
	
	        this.findChild("rightp1").setPosition(this.findChild("rightp1").x+100, this.findChild("rightp1").y);
	        this.findChild("rightp2").setPosition(this.findChild("rightp2").x+100, this.findChild("rightp2").y);
	        
	        backBackground.setPosition(backBackground.x-100.0f, backBackground.y);
	        ssBackground.setPosition(ssBackground.x-100, ssBackground.y);
	        this.startBackground.setPosition(this.startBackground.x, this.startBackground.y+300);
	        this.startButton.setPosition(this.startButton.x, this.startButton.y+300);
	        priceCard.setPosition(priceCard.x, priceCard.y-750.0f);
	        clip.setPosition(clip.x, clip.y -350);
	        this.findChild("backfile").setPosition(this.findChild("backfile").x, this.findChild("backfile").y-750);
	        
	        /* Play the set ui sound */
	        AudioManager.playSound("setui.ogg");
	        // Only the four side pieces are tweened back here, over 0.5 to 0.8 s; the upside
	        // tween's MenuSlideIn callback gets the form twice.
	        Tween.to(this.findChild("upside"), 0, 0.5f)
	        .target(this.findChild("upside").x, this.findChild("upside").y +100.0f)
			.start(Engine.tweenManager)
				.setCallback(new MenuSlideIn(this, this));

	        Tween.to(this.findChild("downside"), 0, 0.5f)
			.target(this.findChild("downside").x, this.findChild("downside").y -100.0f)
				.start(Engine.tweenManager);

	        Tween.to(this.findChild("leftside"), 0, 0.6f)
			.target(this.findChild("leftside").x+100.0f, this.findChild("leftside").y)
				.start(Engine.tweenManager);

	        Tween.to(this.findChild("rightside"), 0, 0.8f)
			.target(this.findChild("rightside").x-100.0f, this.findChild("rightside").y)
				.start(Engine.tweenManager);
	        
	        ((AnimSprite)StageSelectForm.pageIndicator.content).setAttribute((byte)4, new short[] {StageSelectForm.currentPage});
	        
	        // The halo starts hidden; a selected stage above level 1 only gets its position set.
	        StageSelectForm.selectLight.setVisible(false);
        	
	        // Price as in selectStageAt: stage 2 costs (2+1)*100+300 = 600 above level 1, else
	        // 2*500+2000+300 = 3300. The card frame uses currentLevel, which equals selectedStage
	        // here.
	        if (com.zalrovex.tankwar.data.GameData.stageLevels[StageSelectForm.selectedStage]>1){//高级 
	    		
	        	StageSelectForm.selectLight.setPosition(((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.get(StageSelectForm.selectedStage)).x,
        				((com.zalrovex.lib.ui.Widget)StageSelectForm.stageButtons.get(StageSelectForm.selectedStage)).y);
   			
	        	((com.zalrovex.lib.ui.TextLabel)this.priceCard.findChild("pricenum").content).setText(String.valueOf((StageSelectForm.selectedStage+1)*100+300));
		
	        }else//普通
	        	((com.zalrovex.lib.ui.TextLabel)this.priceCard.findChild("pricenum").content).setText(String.valueOf(StageSelectForm.selectedStage*500+2000+StageSelectForm.FUEL_COST));
        	
	        ((AnimSprite)this.priceCard.content).setAttribute((byte)4, new short[] {(short)(com.zalrovex.tankwar.data.GameData.currentLevel*2+(com.zalrovex.tankwar.data.GameData.stageLevels[com.zalrovex.tankwar.data.GameData.currentLevel]>1?1:0))});
	        
	        
	        //解锁箭头 指示功能
    		if(StageSelectForm.currentPage==0)
    			StageSelectForm.instance.findChild("righthint").setVisible(false);
    		else if(StageSelectForm.currentPage==2)
    			StageSelectForm.instance.findChild("lefthint").setVisible(false);
    		else
    		{
    			// Same hint rule as in focusStage.
    			StageSelectForm.instance.findChild("righthint").setVisible(true);
    			StageSelectForm.instance.findChild("lefthint").setVisible(true);
    		}
    		
	        // This can only hold for the last stage, whose page is not forced above.
	        if(StageSelectForm.selectedStage/5!=StageSelectForm.currentPage)
	        	StageSelectForm.selectLight.setVisible(false);

			// StageSelectHandler in slot 4 always returns false from execute.
			this.setListener(4, new StageSelectHandler(this));
        }
	}
    
      /**
       * Centre point of each stage button, one row per stage index, STAGE_MAX rows in all.
       */
      public int stagePositions[][] = {{159,99}
     										   ,{249,321}
     										   ,{231,555}
     										   ,{597,595}
     										   ,{507,117}
     										   ,{603,531}
     										   ,{585,219}
     										   ,{447,267}
     										   ,{285,357}
     										   ,{237,255}
     										   ,{597,471}
     										   ,{231,147}
     										   ,{303,261}
     										   ,{429,129}
     										   ,{627,201}};
}
