/*
 * Runs a fixed-step game loop from draw: the first draw loads the stage, then elapsed frame time
 * is spent in whole ticks, each rebuilding the actor lists, updating every actor, the bullets and
 * the camera, and checking WaveSpawner.phase. Actors sit in a 125-slot array indexed by their id,
 * and the lists, counters and tables they use are static fields the actors read and write
 * directly. Touch input either holds a pad key or fire bits until release, or sends the hero to a
 * tapped map point. endGame runs before each stage so old actors, banks and the map are dropped.
 */
package com.zalrovex.tankwar.actor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.ui.AnimSprite;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.util.FileUtil;
import com.zalrovex.tankwar.data.GameData;
import com.zalrovex.tankwar.menu.StatusBars;
import com.zalrovex.tankwar.render.Painter;

import java.util.ArrayList;

/**
 * The battle: form "game" of bundle "CGame" (kind 6). It loads the chosen stage (map/stage<N>.json:
 * the TileMap, the MapData banks, the actors' records and the objective groups; class tables in
 * map/tables.json), creates the actors by class id, ticks them every 50 ms (updateState and
 * updateAnimFrame), keeps the camera on the hero, draws the map through TileMap.drawView and the
 * HUD children above it, counts kills and opens the win (kind 5) or lose (kind 7) panel when the
 * stage's WaveSpawner decides. Everything the actors share is static here.
 */
public class CGame extends Form {
    /* ---- menus' choice ---- */
    /** Stage index 0..14 (stage select). */
    public static short stage;
    /** Chosen tank 0..6 (tank shop). */
    public static short tankIndex;

    /* ---- game state: 1 running, 5 over, 14 stopped (pause form or popup) ---- */
    public static byte gameState;
    /**
     * The state that resumeGame restores after a pause; setState writes it when the battle stops.
     */
    public static byte savedState = 1;
    public static int tutorialStep;
    /** 1 classic pad, 0 touch (tap a cell); the pause form sets newControlMode. */
    public static byte controlMode = 0, newControlMode = 0;
    /**
     * The three kill counters are raised by onActorKilled and reset by endGame; elapsedSeconds is
     * worked out from frameCounter in each tick.
     */
    public static int killsPrimary, killsSecondary, killsTertiary, elapsedSeconds;
    /** Frame period in ms; WaveSpawner turns minutes into ticks with it. */
    public static int tickMillis = 50;
    /**
     * pathFrame advances once every three ticks; pathFacing starts at -1.
     */
    public static int frameCounter, pathFrame, pathFacing = -1;
    public static boolean vibrationEnabled = false;
    public static int soundOn = 1;

    /* ---- actors ---- */
    public static final int MAX_ACTORS = 125;
    /**
     * A registered actor's slot equals its id attrs[1]; registerActor keeps that so.
     */
    public static final Actor[] actors = new Actor[MAX_ACTORS];
    /** Actor id (attrs[1], also the cell sprite index) to index into actors. */
    public static final short[] actorIndex = new short[MAX_ACTORS];
    /** Cell sprite indices 125 and above; unused (all actors fit in actors). */
    public static final Actor[] extraActors = new Actor[1];
    /**
     * Indices of every non-null slot with attributes, in slot order, refilled at the start of each
     * tick.
     */
    public static short[] activeIds = new short[MAX_ACTORS];
    public static int activeCount;
    /** Enemy side (flags 128/256). */
    public static short[] solidIds = new short[MAX_ACTORS];
    public static int solidCount;
    /** Player side (flags 32/64). */
    public static short[] groundIds = new short[MAX_ACTORS];
    public static int groundCount;
    /**
     * Its only entry is the hero, set by registerActor and playerSpawned.
     */
    public static Actor[] players = new Actor[1];
    /** The player's tank (= Airplane.instance). */
    public static Airplane hero;
    /** Holds the bombers' actor indices in stats[9..11] (-1 empty). */
    public static Actor supportPlane;
    /**
     * Loaded from the stage's "groupA".."groupC" arrays; each count starts as that array's length.
     */
    public static short[] groupA = new short[0], groupB = new short[0], groupC = new short[0];
    public static int groupACount, groupBCount, groupCCount;
    /** The level's actor records, by actor index; spawnCopy loads a copy of one. */
    static short[][] records = new short[MAX_ACTORS][];

    /* ---- tables ---- */
    public static MapData[] animations = new MapData[0];
    /** Bank number to slot in animations; 71 is the effects bank. */
    public static short[] animIds = new short[100];
    /**
     * Both are indexed by class id, the first value of an actor record; createActor switches on
     * classTypes.
     */
    public static short[] classFlags = new short[32];
    public static short[] classTypes = new short[32];
    public static byte[][][] curvePaths = new byte[15][0][];

    /* ---- view and input ---- */
    public static int cameraX, cameraY;
    /** Area where fly-overs and bombers live (x1, y1, x2, y2); the map. */
    public static short[] heroBox = new short[4];
    /** Visible world rectangle. */
    public static short[] viewBounds = new short[4];
    public static int touchX = -1, touchY = -1;
    public static int pressedKey;
    /** Pad keys: down-left, down, down-right, left, right, up-left, up, up-right (numpad). */
    public static int[] directionKeys = { 1, 2, 3, 4, 6, 7, 8, 9 };

    /* ---- air strike ---- */
    public static boolean airstrikeEnabled, planeReady, planeCalled;
    public static int bonusPlanes;

    /* ---- HUD nodes ---- */
    public static Widget fireButton, planeBar, repairBar, healthPanel, screen, menu, settingsPanel;
    public static TargetLockActor activeLock;
    public static int activeLockIndex, lockState;
    public static short activeLockId;

    public static Painter painter;
    public static CGame instance;
    /**
     * Running animations added by addEffect; each is dropped once its update returns true.
     */
    private static final ArrayList<SpriteAnim> effects = new ArrayList<SpriteAnim>();
    /**
     * Screen-space icons as {action, x, y}, cleared every frame before the map is drawn and
     * painted after it.
     */
    private static final ArrayList<int[]> icons = new ArrayList<int[]>();
    /**
     * shakeTicks counts down once per tick; while it is above zero the view is jittered by up to
     * shakeAmp pixels.
     */
    private static int shakeAmp, shakeTicks, aimIcon = 66;
    /**
     * Unspent frame time in seconds, carried between frames by the fixed-step loop in draw.
     */
    private static float tickTime;
    private static boolean startPending;
    /**
     * The track is picked by stage % 3, so stages 0, 3, 6 and so on share the first one.
     */
    private static final String[] MUSIC = { "battlefield1.ogg", "battefield2.ogg", "battlefield3.ogg" };

    /**
     * The newest instance becomes the one refreshHud and the static code use.
     */
    public CGame() {
        super(null);
        instance = this;
    }

    @Override
    protected void onInit() {
        // menu and settingsPanel both point at this form itself.
        super.onInit();
        menu = this;
        settingsPanel = this;
        fireButton = findChild("firebtn");
        planeBar = findChild("planebar");
        repairBar = findChild("repairbar");
        healthPanel = findChild("heroinfo");
        screen = findChild("screen");
        // The layout loads on the FormLoader thread; textures must be made on the GL thread, so
        // the stage starts at the first draw.
        startPending = true;
    }

    /* ================= loading ================= */

    /** Loads the stage in {@link #stage} with the tank {@link #tankIndex} and starts it. */
    public static void startStage() {
        // Clears the previous stage first, so actors, records, banks and the map never carry over.
        endGame();
        painter = new Painter(com.zalrovex.lib.Engine.batch);
        JSONObject tables = JSON.parseObject(FileUtil.readText("map/tables.json"));
        classFlags = toShorts(tables.getJSONArray("classFlags"));
        classTypes = toShorts(tables.getJSONArray("classTypes"));
        JSONArray tanks = tables.getJSONArray("tanks");
        // One row per tank in the tables file, copied from JSON and then adjusted by the shop's
        // upgrades.
        Airplane.stateTable = new short[tanks.size()][];
        for (int i = 0; i < tanks.size(); i++) {
            Airplane.stateTable[i] = toShorts(tanks.getJSONArray(i));
            // The shop's stats with their upgrades {power, armor, move, reload}: power is the gun's
            // damage, move the speed, reload the ticks between shots (armor * 5 is the max HP).
            short[] info = GameData.tankInfoArr[i];
            // Only tanks whose shop power is above zero are overridden. With info {30, a, 25, 12}:
            // [9] becomes 30, [8] becomes 12, [24] becomes max(2, 25 / 5) = 5 and [22] becomes
            // max(1, 25 / 10) = 2.
            if (info[0] > 0) {
                Airplane.stateTable[i][9] = info[0];
                Airplane.stateTable[i][8] = info[3];
                Airplane.stateTable[i][24] = (short) Math.max(2, info[2] / 5);
                Airplane.stateTable[i][22] = (short) Math.max(1, info[2] / 10);
            }
        }
        JSONObject level = JSON.parseObject(FileUtil.readText("map/stage" + stage + ".json"));
        TileMap.loadMap(level.getString("map"));
        // The bombers' area is the whole map in pixels, from the origin to the far corner.
        heroBox = new short[] { 0, 0, TileMap.pixelWidth, TileMap.pixelHeight };
        // "banks": [slot, name] pairs; map/<name>.bank goes to animations[slot] (80 is the tap marker,
        // 71 the effects). Bank numbers are slots here, so animIds is the identity.
        JSONArray banks = level.getJSONArray("banks");
        // 81 slots cover bank numbers 0 to 80; a slot the stage does not list stays null.
        animations = new MapData[81];
        for (int i = 0; i < banks.size(); i++) {
            animations[banks.getJSONArray(i).getIntValue(0)] = MapData.load("map/" + banks.getJSONArray(i).getString(1) + ".bank");
        }
        // Every bank number maps to the slot with the same number, so animIds[71] is 71.
        for (short i = 0; i < animIds.length; i++) {
            animIds[i] = i;
        }
        JSONArray recs = level.getJSONArray("actors");
        // Record i gets id i, so each actor lands in slot i; the actor takes a clone, and the
        // record stays untouched as the template that spawnCopy uses later.
        for (int i = 0; i < recs.size(); i++) {
            records[i] = toShorts(recs.getJSONArray(i));
            records[i][1] = (short) i;
            Actor a = createActor(records[i][0]);
            if (a != null) {
                a.loadAttributes(records[i].clone());
                // Airplane.loadAttributes does not go through registerActor.
                if (actors[i] != a) {
                    registerActor(a);
                }
            }
        }
        groupA = toShorts(level.getJSONArray("groupA"));
        groupB = toShorts(level.getJSONArray("groupB"));
        groupC = toShorts(level.getJSONArray("groupC"));
        groupACount = groupA.length;
        groupBCount = groupB.length;
        groupCCount = groupC.length;
        // At most three bomber indices are taken from the stage; the rest are ignored.
        JSONArray bombers = level.getJSONArray("bombers");
        supportPlane = null;
        if (bombers != null && bombers.size() > 0) {
            // An actor that never acts: it only carries the bomber indices in its stats array.
            supportPlane = new Actor() {
                public void onSpawn() {
                }

                public void update() {
                }
            };
            // Entries 9 to 11 start at -1, meaning empty, and are filled in stage order.
            supportPlane.stats = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1 };
            for (int i = 0; i < bombers.size() && i < 3; i++) {
                supportPlane.stats[9 + i] = (short) bombers.getIntValue(i);
            }
        }
        airstrikeEnabled = supportPlane != null;
        controlMode = newControlMode;
        // Lists and camera are ready before the first tick, so the first frame already draws the
        // hero's view.
        rebuildLists();
        updateCamera();
        gameState = 1;
        savedState = 1;
        // startStage can run without a form instance; the HUD is refreshed only when there is one.
        if (instance != null) {
            refreshHud();
        }
        if (AudioManager.musicOn) {
            AudioManager.playMusic(MUSIC[stage % 3], true);
        }
    }

    /**
     * A missing array gives an empty result instead of failing, and each value is cut to 16 bits.
     */
    private static short[] toShorts(JSONArray a) {
        short[] s = new short[a == null ? 0 : a.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) a.getIntValue(i);
        }
        return s;
    }

    /**
     * Class types (map/tables.json "classTypes"): 0 Airplane (the player's tank), 1 Enemy, 2 Tank,
     * 3 SoldierActor, 4 EnemySpawner, 5 EnemyTank, 6 Turret, 7 TargetLockActor, 8 AimedShooter,
     * 9 WaveSpawner.
     */
    static Actor createActor(int classId) {
        // An unknown class type gives null, and startStage then skips that record.
        switch (classTypes[classId]) {
            case 0: return new Airplane();
            case 1: return new Enemy();
            case 2: return new Tank();
            case 3: return new SoldierActor();
            case 4: return new EnemySpawner();
            case 5: return new EnemyTank();
            case 6: return new Turret((byte) 0);
            case 7: return new TargetLockActor();
            case 8: return new AimedShooter();
            case 9: return new WaveSpawner();
            default: return null;
        }
    }

    /* ================= actor lists ================= */

    /** Puts the actor at the slot of its id (or the first free slot) and keeps the id = index. */
    public static void registerActor(Actor a) {
        // With attrs[1] = 7 and slot 7 free, the actor goes to 7; if another actor holds 7, the
        // first free slot is used. When all 125 slots are full, it returns without registering and
        // leaves the id as it was.
        int i = a.attrs[1];
        if (i < 0 || i >= MAX_ACTORS || (actors[i] != null && actors[i] != a)) {
            for (i = 0; i < MAX_ACTORS && actors[i] != null; i++) {
            }
            if (i == MAX_ACTORS) {
                return;
            }
        }
        a.attrs[1] = (short) i;
        actors[i] = a;
        actorIndex[i] = (short) i;
        // Registering the player's tank also makes it the hero and the only entry of players.
        if (a instanceof Airplane) {
            hero = (Airplane) a;
            players[0] = a;
        }
    }

    /**
     * Registers only when the actor is not already in its own slot, then rebuilds the lists so the
     * newcomer is counted at once.
     */
    public static void addActor(Actor a) {
        if (a.attrs[1] < 0 || a.attrs[1] >= MAX_ACTORS || actors[a.attrs[1]] != a) {
            registerActor(a);
        }
        rebuildLists();
    }

    /**
     * The slot is cleared only when it really holds this actor, so a stale id cannot remove a
     * different actor.
     */
    public static void removeActor(Actor a) {
        if (a.attrs[1] >= 0 && a.attrs[1] < MAX_ACTORS && actors[a.attrs[1]] == a) {
            actors[a.attrs[1]] = null;
        }
        rebuildLists();
    }

    /** A fresh actor made from the template's level record, registered in a free slot. */
    public static Actor spawnCopy(Actor template) {
        // The level record of the template's slot is used when there is one; otherwise the
        // template's current attributes serve as the record.
        short[] rec = template.attrs[1] >= 0 && template.attrs[1] < MAX_ACTORS ? records[template.attrs[1]] : null;
        if (rec == null) {
            rec = template.attrs;
        }
        Actor copy = createActor(rec[0]);
        if (copy == null) {
            return null;
        }
        short[] attrs = rec.clone();
        // A negative id makes registerActor pick the first free slot rather than the template's
        // own slot.
        attrs[1] = -1;
        copy.loadAttributes(attrs);
        if (copy.attrs[1] < 0 || actors[copy.attrs[1]] != copy) {
            registerActor(copy);
        }
        // Null means no free slot was found and the copy was not registered.
        if (copy.attrs[1] < 0 || actors[copy.attrs[1]] != copy) {
            return null;
        }
        // The new slot shares the same record, so a copy of a copy still starts from the original
        // level data.
        records[copy.attrs[1]] = rec;
        return copy;
    }

    public static Actor getActor(int id) {
        // Ids from 125 upward are looked up in extraActors with 125 taken off, so 125 reads
        // extraActors[0]; negative ids give null.
        if (id >= MAX_ACTORS) {
            return extraActors[id - MAX_ACTORS];
        }
        return id < 0 ? null : actors[actorIndex[id]];
    }

    public static int indexOfActor(short id) {
        return actorIndex[id];
    }

    public static void playerSpawned() {
        Airplane.instance = hero;
        players[0] = hero;
    }

    /** Actor lists (the dying in state 5 too), side lists and the cells' actor groups, rebuilt once per tick. */
    static void rebuildLists() {
        // An actor that is both solid and ground goes only to the solid list, because the ground
        // test is in the else branch.
        activeCount = solidCount = groundCount = 0;
        for (int i = 0; i < MAX_ACTORS; i++) {
            Actor a = actors[i];
            if (a == null || a.attrs == null) {
                continue;
            }
            activeIds[activeCount++] = (short) i;
            if (a.isSolid()) {
                solidIds[solidCount++] = (short) i;
            } else if (a.isGround()) {
                groundIds[groundCount++] = (short) i;
            }
        }
        placeInCells();
    }

    /** Writes every drawn actor into the cell under it as a group (TileMap draws cells' groups). */
    private static void placeInCells() {
        // Cell values from -1 to -126 are actor groups from the last pass and are reset to 0 here;
        // 0, positive values and -127 or lower are left alone, and actors are never placed on
        // them.
        if (TileMap.cells == null) {
            return;
        }
        for (int i = 0; i < TileMap.cells.length; i++) {
            if (TileMap.cells[i] < 0 && TileMap.cells[i] > -127) {
                TileMap.cells[i] = 0;
            }
        }
        int groups = 0;
        for (int n = 0; n < activeCount; n++) {
            Actor a = actors[activeIds[n]];
            // Turrets, enemy tanks, wave spawners, actors without an animation bank and actors off
            // the map are not placed in cells.
            if (a instanceof Turret || a instanceof EnemyTank || a instanceof WaveSpawner || a.attrs[6] < 0
                    || a.attrs[8] < 0 || a.attrs[9] < 0 || a.attrs[8] >= TileMap.pixelWidth || a.attrs[9] >= TileMap.pixelHeight) {
                continue;
            }
            // Row times columns plus column: with 32 px tiles and 20 columns, an actor at (70,
            // 100) lands in row 3, column 2, index 62.
            int index = a.attrs[9] / TileMap.tileHeight * TileMap.mapCols + a.attrs[8] / TileMap.tileWidth;
            byte cell = TileMap.cells[index];
            int group;
            // Group g is stored as -g-1, so group 0 is -1 and group 125 is -126; the limit of 126
            // keeps every group clear of -127.
            if (cell == 0) {
                if (groups == 126) {
                    continue;
                }
                group = groups++;
                TileMap.cellSpriteCount[group] = 0;
                TileMap.cells[index] = (byte) (-group - 1);
            } else if (cell < 0 && cell > -127) {
                group = -cell - 1;
                if (TileMap.cellSpriteCount[group] == 5) {
                    continue;
                }
            } else {
                continue;
            }
            TileMap.cellSpriteIndex[group * 5 + TileMap.cellSpriteCount[group]++] = a.attrs[1];
        }
    }

    /* ================= per frame ================= */

    @Override
    public void draw(SpriteBatch batch, float x, float y) {
        // The stage loads on the GL thread here, not in onInit.
        if (startPending) {
            startPending = false;
            startStage();
        }
        if (gameState == 1 && hero != null) {
            // Frame time is capped at 0.2 s, so with 50 ms ticks one frame runs at most four
            // ticks; a 0.13 s frame runs two and keeps 0.03 s for the next.
            tickTime += Math.min(Gdx.graphics.getDeltaTime(), 0.2f);
            while (tickTime >= tickMillis / 1000f) {
                tickTime -= tickMillis / 1000f;
                tick();
                // When a tick ends or pauses the battle, the leftover time is dropped so the game
                // does not jump ahead on resume.
                if (gameState != 1) {
                    tickTime = 0;
                    break;
                }
            }
        }
        if (hero != null && TileMap.cells != null) {
            int sx = 0, sy = 0;
            // The offset is a whole number in [-shakeAmp, shakeAmp] on each axis, drawn anew every
            // frame while shaking lasts.
            if (shakeTicks > 0) {
                sx = GameMath.random.nextInt(shakeAmp * 2 + 1) - shakeAmp;
                sy = GameMath.random.nextInt(shakeAmp * 2 + 1) - shakeAmp;
            }
            // Only icons queued after this point in the frame are drawn below.
            icons.clear();
            painter.setColor(0xFF4A5A2A); // the ground
            painter.fillRect(0, 0, com.zalrovex.tankwar.GameConfig.CONF_SCREEN_WIDTH, com.zalrovex.tankwar.GameConfig.CONF_SCREEN_HEIGHT);
            TileMap.drawView(painter, cameraX + sx, cameraY + sy);
            // The list is walked backwards so removing a finished effect does not skip the next
            // one.
            for (int i = effects.size() - 1; i >= 0; i--) {
                if (effects.get(i).update(0, 0)) {
                    effects.remove(i);
                }
            }
            // The aim marker is shown only in touch mode and only while the hero can be targeted.
            if (controlMode == 0 && hero.canBeTargeted()) {
                drawAim();
            }
            for (int[] icon : icons) {
                drawEffect(icon[0], icon[1], icon[2]);
            }
        }
        // The form's children, the HUD, are drawn last, on top of the map.
        super.draw(batch, x, y);
    }

    /** One game tick: the actors, the bullets, the camera, the objective. */
    static void tick() {
        // elapsedSeconds follows the tick count: 1200 ticks at 50 ms give 60 seconds.
        frameCounter++;
        pathFrame = frameCounter / 3;
        elapsedSeconds = frameCounter * tickMillis / 1000;
        if (shakeTicks > 0) {
            shakeTicks--;
        }
        // Lists are rebuilt before updating, so actors added or removed during the last tick are
        // counted.
        rebuildLists();
        for (int n = 0; n < activeCount; n++) {
            Actor a = actors[activeIds[n]];
            if (a == null) {
                continue;
            }
            // Bombers wait (no flag 16) until an air strike copies them; spent copies are dropped.
            if (a instanceof Turret && (!a.hasFlag(16) || a.hasFlag(1024))) {
                // A spent copy is cleared from its slot right away; the lists pick this up on the
                // next rebuild.
                if (a.hasFlag(1024)) {
                    actors[activeIds[n]] = null;
                    if (Turret.turrets != null) {
                        Turret.turrets.removeElement(a);
                    }
                }
                continue;
            }
            a.updateState();
            // The frame advances only if updateState left the actor in its slot and the actor has
            // a valid bank.
            if (actors[activeIds[n]] == a && a.attrs[6] >= 0 && a.attrs[6] < animations.length) {
                a.updateAnimFrame();
            }
        }
        Bullets.updateAll();
        // planeReady latches true once the alarm timer reaches 800 while the hero's attrs[3] is
        // not 4; it is cleared only by endGame.
        if (hero != null && hero.attrs[3] != 4 && Airplane.alarmTimer >= 800) {
            planeReady = true;
        }
        updateCamera();
        // The next-target bit and key 8's bit last for one tick; the fire bits stay set until
        // touchUp.
        GameFlags.keyState &= ~(GameFlags.keyToBit(-1) | GameFlags.keyToBit(8));
        // A positive phase means the stage was won and a negative one means it was lost; checking
        // gameState keeps finish from running twice.
        if (WaveSpawner.phase != 0 && gameState == 1) {
            finish(WaveSpawner.phase > 0);
        }
    }

    static void updateCamera() {
        if (hero == null) {
            return;
        }
        int w = com.zalrovex.tankwar.GameConfig.CONF_SCREEN_WIDTH, h = com.zalrovex.tankwar.GameConfig.CONF_SCREEN_HEIGHT;
        // The hero is centred, then clamped to the map: for an 800 px screen on a 2000 px map, x
        // 100 gives 0 and x 1900 gives 1200. A map narrower than the screen gives 0.
        cameraX = Math.max(0, Math.min(hero.attrs[8] - w / 2, TileMap.pixelWidth - w));
        cameraY = Math.max(0, Math.min(hero.attrs[9] - h / 2, TileMap.pixelHeight - h));
        viewBounds[0] = (short) cameraX;
        viewBounds[1] = (short) cameraY;
        viewBounds[2] = (short) (cameraX + w);
        viewBounds[3] = (short) (cameraY + h);
    }

    /** Win or lose: the kind 5 or kind 7 panel of this bundle over the stopped battle. */
    static void finish(boolean won) {
        // State 5 stops the tick loop in draw, and the cleared keys and flags stop any held input
        // from carrying into the panel.
        gameState = 5;
        pressedKey = 0;
        GameFlags.reset();
        FormManager.show("CGame", won ? "win" : "lose");
    }

    /* ================= hooks called by the actors ================= */

    /** The one death hook: kills of the enemy side are counted (tanks, soldiers, buildings). */
    public static void onActorKilled(Actor a) {
        // The hero and anything not on the enemy side are ignored; soldiers, spawners and all
        // other enemies each have their own counter.
        if (a == hero || !a.isSolid()) {
            return;
        }
        if (a instanceof SoldierActor) {
            killsSecondary++;
        } else if (a instanceof EnemySpawner) {
            killsTertiary++;
        } else {
            killsPrimary++;
        }
    }

    /** A destroyed building's reward: row {level, gold}; the gold goes to the purse at once. */
    public static void addReward(int level, int gold) {
        GameData.gameCoin += gold;
    }

    public static void addBonus(int amount) {
        GameData.gameCoin += amount;
    }

    /** Event scripts are not used by the stages: the trigger only clears the actor's event id. */
    public static void triggerEvent(Actor a) {
        a.attrs[5] = -1;
    }

    /** Condition codes of the objective records: 0 >=, 1 <=, 2 ==, 3 >, 4 <. */
    public static boolean compare(int value, int op, int target) {
        // An unknown code always gives false.
        switch (op) {
            case 0: return value >= target;
            case 1: return value <= target;
            case 2: return value == target;
            case 3: return value > target;
            case 4: return value < target;
            default: return false;
        }
    }

    public static void shakeScreen(int amp, int ms) {
        shakeAmp = amp;
        // Duration is turned into ticks with whole-number division: 500 ms at 50 ms per tick gives
        // 10 ticks, and anything under 50 ms gives none.
        shakeTicks = ms / tickMillis;
    }

    public static void addEffect(short slot, byte action, int x, int y, boolean worldAnchored, byte repeat, int counter) {
        // The effect is silently skipped when its bank is not loaded or the action is beyond the
        // bank's tile count.
        if (slot < 0 || slot >= animations.length || animations[slot] == null || action >= animations[slot].tileCount) {
            return;
        }
        effects.add(new SpriteAnim(slot, action, x, y, 0, 0, true, repeat, 100));
    }

    /** Queues an icon of the effects bank at a screen position (drawn after the map). */
    public static void drawIcon(int icon, int x, int y) {
        icons.add(new int[] { icon, x, y });
    }

    public static void setAimIcon(short frame) {
        aimIcon = frame;
    }

    private static void drawAim() {
        drawEffect(aimIcon, hero.aimX - cameraX, hero.aimY - cameraY);
    }

    private static void drawEffect(int action, int x, int y) {
        short slot = animIds[71];
        if (slot >= 0 && slot < animations.length && animations[slot] != null && action < animations[slot].tileCount) {
            try {
                animations[slot].drawSprite(action, 0, x, y, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The low byte is masked so its sign does not spread into the high bits: hi 1 and lo (byte)
     * 0xFF give 0x01FF, which is 511.
     */
    public static short toShort(byte hi, byte lo) {
        return (short) ((hi << 8) | (lo & 0xFF));
    }

    /* ================= state, pause, end ================= */

    /** 14 stops the battle and keeps the state it had in savedState. */
    public static void setState(byte state) {
        // savedState is recorded only on entering 14 from another state, so stopping twice does
        // not overwrite it with 14.
        if (state == 14 && gameState != 14) {
            savedState = gameState;
        }
        gameState = state;
        pressedKey = 0;
    }

    /** Key 44: stops the battle and opens the pause form (kind 13). */
    public static void pauseGame() {
        setState((byte) 14);
        FormManager.show("CGame", "pause");
    }

    /** Key 63: takes the control mode chosen in the pause form and goes on. */
    public static void resumeGame() {
        controlMode = newControlMode;
        refreshHud();
        // Resuming from a saved 14 falls back to 1, so the battle never stays stopped after
        // resume.
        setState(savedState == 14 ? 1 : savedState);
    }

    /** Hero's health share in percent; 4 stars above 89, 3 above 69. */
    public static int scorePercent() {
        // Integer division: 45 of 60 HP gives 75; a zero max HP gives 0 instead of dividing by
        // zero.
        return hero == null || hero.stats[1] == 0 ? 0 : hero.stats[0] * 100 / hero.stats[1];
    }

    /** Leaves the battle: drops the actors, bullets, effects and the map. */
    public static void endGame() {
        // Must run before a new stage loads; it also drops the static bullet pool, effects and key
        // flags that survive between forms.
        java.util.Arrays.fill(actors, null);
        java.util.Arrays.fill(records, null);
        activeCount = solidCount = groundCount = 0;
        hero = null;
        Airplane.instance = null;
        Airplane.alarmTimer = 0;
        Airplane.alarmTriggered = false;
        players[0] = null;
        supportPlane = null;
        activeLock = null;
        EnemyTank.registry = new java.util.Vector();
        Turret.turrets = null;
        WaveSpawner.phase = 0;
        WaveSpawner.active = false;
        Bullets.clear();
        effects.clear();
        GameFlags.reset();
        killsPrimary = killsSecondary = killsTertiary = elapsedSeconds = frameCounter = 0;
        bonusPlanes = 0;
        planeReady = planeCalled = false;
        pressedKey = 0;
        // State 0 keeps the tick loop idle until startStage sets 1.
        gameState = 0;
        // Banks are released before their slots are cleared, so their resources are freed and not
        // just dereferenced.
        for (int i = 0; i < animations.length; i++) {
            if (animations[i] != null) {
                animations[i].release();
                animations[i] = null;
            }
        }
        if (TileMap.cells != null) {
            TileMap.release();
            TileMap.cells = null;
        }
    }

    /** HUD: the pad and fire button only in classic mode; counters of repairs and planes. */
    static void refreshHud() {
        // Pad, fire and target buttons follow controlMode, so switching modes in the pause form
        // takes effect here on resume.
        if (instance == null) {
            return;
        }
        // Widgets are looked up by name each time and skipped when the layout lacks them.
        Widget pad = instance.findChild("pad");
        if (pad != null) {
            pad.setVisible(controlMode == 1);
        }
        if (fireButton != null) {
            fireButton.setVisible(controlMode == 1);
        }
        Widget target = instance.findChild("targetbtn");
        if (target != null) {
            target.setVisible(controlMode == 1);
        }
        Widget info = instance.findChild("heroinfo");
        if (info != null) {
            info.setVisible(true);
        }
        setCount(repairBar, "renumbar", "renum", GameData.lifeRegenLevel);
        setCount(planeBar, "planenumbar", "planenum", GameData.callPlaneLevel + bonusPlanes);
        StatusBars.refreshPlaneBar();
    }

    /**
     * Returns quietly when the bar or its inner bar child is missing, so layouts without counters
     * still work.
     */
    private static void setCount(Widget bar, String barName, String numName, int n) {
        if (bar == null || bar.findChild(barName) == null) {
            return;
        }
        Widget num = bar.findChild(barName).findChild(numName);
        // A count of zero hides the number and switches the bar sprite to frame 1; any positive
        // count shows frame 0.
        num.setVisible(n > 0);
        ((TextLabel) num.content).setText(String.valueOf(n));
        ((AnimSprite) bar.findChild(barName).content).setAttribute((byte) 4, new short[] { (short) (n > 0 ? 0 : 1) });
    }

    /* ================= input ================= */

    /**
     * Classic mode: the pad's keys (children "pad1".."pad9" of "pad") are held while touched, the
     * fire button sets the fire bit, the target button the next-target bit. Touch mode: a tap on
     * the map (not on a HUD button) sends the tank to that point.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touches are ignored unless the battle is running with a hero, and are then left for
        // other handlers.
        if (gameState != 1 || hero == null) {
            return false;
        }
        Widget w = hit(x, y);
        if (controlMode == 1) {
            // Walks from the touched widget up through its parents, so touching a child of a pad
            // key or of the fire button still counts.
            for (Widget n = w; n != null; n = n.parent) {
                // Only four-letter names such as "pad7" match, which excludes the "pad" container;
                // the last character's digit becomes the key, here 7.
                if (n.name != null && n.name.startsWith("pad") && n.name.length() == 4) {
                    pressedKey = n.name.charAt(3) - '0';
                    return true;
                }
                if (n == fireButton) {
                    // These bits stay set until touchUp clears them.
                    GameFlags.keyState |= 0x40200;
                    return true;
                }
            }
        }
        // The target button works in both control modes.
        if (w != null && "targetbtn".equals(w.name)) {
            GameFlags.keyState |= GameFlags.keyToBit(-1);
            return true;
        }
        // A HUD widget with a key code is not consumed here, so it can be handled elsewhere.
        if (w != null && w != this && w.keyCode != 0) {
            return false;
        }
        // In touch mode a tap on bare map is turned into world coordinates with the camera offset,
        // and the hero is sent there only if that point lies on the map; the tap is consumed
        // either way.
        if (controlMode == 0 && (w == null || w == this)) {
            touchX = x;
            touchY = y;
            int wx = x + cameraX, wy = y + cameraY;
            if (wx >= 0 && wy >= 0 && wx < TileMap.pixelWidth && wy < TileMap.pixelHeight) {
                hero.setDestination(wx, wy);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // The tap point is always cleared, but the release is consumed only when a pad key or the
        // fire bits were held.
        touchX = touchY = -1;
        if (pressedKey != 0 || (GameFlags.keyState & 0x40200) != 0) {
            pressedKey = 0;
            GameFlags.keyState &= ~0x40200;
            return true;
        }
        return false;
    }
}
