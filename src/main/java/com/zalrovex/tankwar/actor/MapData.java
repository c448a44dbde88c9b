/*
 * Loads a bank of sprite animations from a binary asset and draws their frames. load fills every
 * table in one fixed pass. The frames of an action are the actionTable rows starting at
 * tileIndexOffsets[action], and each row points to a run of frameSegments that drawSprite renders
 * from tileDefs regions of the loaded textures. advanceState steps a caller-owned {frame, tick}
 * pair through an action, and getFrameRects returns the rectangles tied to a frame.
 */
package com.zalrovex.tankwar.actor;

import android.util.Log;

import com.zalrovex.tankwar.io.StreamUtil;
import com.zalrovex.tankwar.render.SpriteFrame;

import java.io.DataInputStream;

public final class MapData {
    /**
     * One byte per tile entry; advanceState uses tileFlags[actionId] as the frame count of that
     * action and wraps the frame index to 0 when it is reached.
     */
    public byte[] tileFlags;
    /**
     * Six shorts per row. The row for frame f of action a is tileIndexOffsets[a] + f. Column 4 is
     * how many advanceState calls the frame lasts, and column 5 is the entry index into
     * rectCountData, rectOffsets and rectIndexData.
     */
    public short[] actionTable;
    public short[] tileIndexOffsets;
    public short tileCount;
    public short textureCount;

    private short rectCount;
    private short[] rectOffsets;
    /**
     * Two unsigned bytes per entry: the first picks a 4-short rectangle in frameRectsA, the second
     * one in frameRectsB.
     */
    private byte[] rectIndexData;
    /**
     * How many frameSegments drawSprite draws for each entry, starting at rectOffsets[entry].
     */
    private byte[] rectCountData;
    private SegmentDef[] frameSegments;
    private short frameSegmentCount;

    private short[] frameRectsA;
    private short[] frameRectsB;

    private byte[] spriteData;
    private short spriteCount;

    private short cellCount;

    /**
     * Per-point scales, stored in the file as hundredths. drawSprite rescales a segment only when
     * either axis differs from exactly 1.0f.
     */
    private float[] pointScaleY;

    private float[] pointScaleX;
    private int[] pointFlags;
    private short[] pointTextureIds;

    private short pointCount;

    private byte[] pointIndexData;

    private SegmentDef[] segments;

    private short segmentCount;

    private byte[] animData;

    private short[] animOffsets;

    private int animCount;

    private TextureRegion[] tileDefs;

    private short tileDefCount;

    private short actionCount;

    /**
     * Static buffers that getFrameRects returns (scratchB for type 1, scratchA for type 2). They
     * are shared by all instances, so each call overwrites the previous result of the same type.
     */
    private static short[] scratchA = new short[4];
    private static short[] scratchB = new short[4];

    private short frameRectCount;

    private SpriteFrame[][] subTextures;
    private SpriteFrame[] textures;

    /**
     * Holds textureCount shorts. drawWithState swaps in a caller's array when one is given, and
     * copyState hands out copies.
     */
    private short[] activeRegion = null;

    /**
     * Each section's count is read just before its data, so the read order must match the file
     * exactly. Any exception, including a truncated file, is printed, and the partly filled
     * MapData is still returned with the later tables left null.
     */
    public static MapData load(String path) {
        MapData mapData = new MapData();
        try {
            DataInputStream dataInputStream = new DataInputStream(StreamUtil.openAsset(path));
            dataInputStream.readByte();
            // Read as a signed byte, unlike the sub-texture count, which is masked to 0..255.
            mapData.textureCount = dataInputStream.readByte();
            mapData.textures = new SpriteFrame[mapData.textureCount];
            mapData.activeRegion = new short[mapData.textureCount];
            mapData.subTextures = new SpriteFrame[mapData.textureCount][];
            int i;
            for (i = 0; i < mapData.textureCount; ++i) {
                String textureName = dataInputStream.readUTF();
                Log.i("tag", "load " + textureName + ".png");
                mapData.textures[i] = new SpriteFrame("texture/" + textureName + ".png");
                short subTextureCount = (short) (dataInputStream.readByte() & 255);
                if (subTextureCount > 0) {
                    mapData.subTextures[i] = new SpriteFrame[subTextureCount];
                    for (int j = 0; j < subTextureCount; ++j) {
                        mapData.subTextures[i][j] = new SpriteFrame("texture/" + dataInputStream.readUTF() + ".png");
                    }
                }
            }
            mapData.tileDefCount = dataInputStream.readShort();
            mapData.tileDefs = new TextureRegion[mapData.tileDefCount];
            for (i = 0; i < mapData.tileDefCount; ++i) {
                mapData.tileDefs[i] = new TextureRegion();
                mapData.tileDefs[i].textureId = (short) (dataInputStream.readByte() & 255);
                mapData.tileDefs[i].srcX = dataInputStream.readShort();
                mapData.tileDefs[i].srcY = dataInputStream.readShort();
                mapData.tileDefs[i].width = dataInputStream.readShort();
                mapData.tileDefs[i].height = dataInputStream.readShort();
            }
            mapData.animCount = (int) dataInputStream.readShort();
            if (mapData.animCount > 0) {
                // Seven bytes per anim entry, read in one block; with a count of 0, animData stays
                // null.
                mapData.animData = new byte[mapData.animCount * 7];
                dataInputStream.readFully(mapData.animData);
            }
            // The file stores count + 1 offsets here and in the rect and tile sections, and all of
            // them must be read to keep the stream aligned for the next section.
            mapData.animOffsets = new short[mapData.animCount + 1];
            for (i = 0; i < mapData.animOffsets.length; ++i) {
                mapData.animOffsets[i] = dataInputStream.readShort();
            }
            mapData.segmentCount = dataInputStream.readShort();
            if (mapData.segmentCount > 0) {
                mapData.segments = new SegmentDef[(int) mapData.segmentCount];
                for (i = 0; i < mapData.segments.length; ++i) {
                    mapData.segments[i] = new SegmentDef();
                    // The field order in the file is transform, tileIndex, offsetY, offsetX.
                    mapData.segments[i].transform = dataInputStream.readByte();
                    mapData.segments[i].tileIndex = dataInputStream.readShort();
                    mapData.segments[i].offsetY = dataInputStream.readShort();
                    mapData.segments[i].offsetX = dataInputStream.readShort();
                }
            }
            mapData.rectCount = dataInputStream.readShort();
            mapData.rectIndexData = new byte[mapData.rectCount << 1];
            dataInputStream.readFully(mapData.rectIndexData);
            mapData.rectCountData = new byte[(int) mapData.rectCount];
            dataInputStream.readFully(mapData.rectCountData);
            mapData.rectOffsets = new short[mapData.rectCount + 1];
            for (i = 0; i < mapData.rectOffsets.length; ++i) {
                mapData.rectOffsets[i] = dataInputStream.readShort();
            }
            mapData.frameSegmentCount = dataInputStream.readShort();
            // Frame segments add spanX, spanY, pointIndex and extra after the four fields that
            // plain segments have.
            mapData.frameSegments = new SegmentDef[mapData.frameSegmentCount];
            for (i = 0; i < mapData.frameSegmentCount; ++i) {
                mapData.frameSegments[i] = new SegmentDef();
                mapData.frameSegments[i].transform = dataInputStream.readByte();
                mapData.frameSegments[i].tileIndex = dataInputStream.readShort();
                mapData.frameSegments[i].offsetY = dataInputStream.readShort();
                mapData.frameSegments[i].offsetX = dataInputStream.readShort();
                mapData.frameSegments[i].spanX = dataInputStream.readShort();
                mapData.frameSegments[i].spanY = dataInputStream.readShort();
                mapData.frameSegments[i].pointIndex = dataInputStream.readShort();
                mapData.frameSegments[i].extra = dataInputStream.readShort();
            }
            mapData.tileCount = dataInputStream.readShort();
            mapData.pointIndexData = new byte[mapData.tileCount];
            dataInputStream.readFully(mapData.pointIndexData);
            mapData.tileFlags = new byte[mapData.tileCount];
            dataInputStream.readFully(mapData.tileFlags);
            mapData.tileIndexOffsets = new short[mapData.tileCount + 1];
            for (i = 0; i < mapData.tileIndexOffsets.length; ++i) {
                mapData.tileIndexOffsets[i] = dataInputStream.readShort();
            }
            mapData.actionCount = dataInputStream.readShort();
            mapData.actionTable = new short[mapData.actionCount * 6];
            for (i = 0; i < mapData.actionTable.length; i += 6) {
                mapData.actionTable[i + 0] = dataInputStream.readShort();
                mapData.actionTable[i + 1] = dataInputStream.readShort();
                mapData.actionTable[i + 2] = dataInputStream.readShort();
                mapData.actionTable[i + 3] = dataInputStream.readShort();
                // Column 4 is stored as a single signed byte and widened to short; the other
                // columns are shorts.
                mapData.actionTable[i + 4] = (short) dataInputStream.readByte();
                mapData.actionTable[i + 5] = dataInputStream.readShort();
            }
            mapData.frameRectCount = dataInputStream.readShort();
            mapData.cellCount = dataInputStream.readShort();
            // Shifting left by 2 allocates four shorts per rectangle.
            mapData.frameRectsA = new short[mapData.frameRectCount << 2];
            mapData.frameRectsB = new short[mapData.cellCount << 2];
            for (i = 0; i < mapData.frameRectsA.length; ++i) {
                mapData.frameRectsA[i] = dataInputStream.readShort();
            }
            for (i = 0; i < mapData.frameRectsB.length; ++i) {
                mapData.frameRectsB[i] = dataInputStream.readShort();
            }
            mapData.spriteCount = dataInputStream.readShort();
            mapData.spriteData = new byte[(int) mapData.spriteCount * 5];
            dataInputStream.readFully(mapData.spriteData);
            mapData.copyState();
            mapData.pointCount = dataInputStream.readShort();
            mapData.pointTextureIds = new short[mapData.pointCount];
            mapData.pointScaleX = new float[mapData.pointCount];
            mapData.pointScaleY = new float[mapData.pointCount];
            mapData.pointFlags = new int[mapData.pointCount];
            for (i = 0; i < mapData.pointCount; ++i) {
                mapData.pointTextureIds[i] = dataInputStream.readShort();
                // Dividing by 100.0f turns hundredths into a scale, e.g. 150 → 1.5f.
                mapData.pointScaleX[i] = dataInputStream.readInt() / 100.0f;
                mapData.pointScaleY[i] = dataInputStream.readInt() / 100.0f;
                mapData.pointFlags[i] = dataInputStream.readInt();
            }
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapData;
    }

    /**
     * Passes the current activeRegion, so drawWithState keeps that same array.
     */
    public final void draw(int index, int frame, int x, int y, boolean flag) {
        this.drawWithState(index, frame, x, y, flag, this.activeRegion);
    }

    /**
     * A null state keeps the current activeRegion. A non-null state replaces it from then on, and
     * then the frame is drawn through drawSprite.
     */
    public final void drawWithState(int index, int frame, int x, int y, boolean flag, short[] state) {
        this.activeRegion = (state == null ? this.activeRegion : state);
        this.drawSprite(index, frame, x, y, flag);
    }

    /**
     * Draws frame state[0] and then steps the state once, so the caller's array carries the
     * animation from one call to the next.
     */
    public final void drawAndAdvance(int index, short[] state, int x, int y) {
        this.drawWithState(index, state[0], x, y, false, this.activeRegion);
        this.advanceState((short) index, state);
    }

    /**
     * stateOut is {frame, tick}. With column 4 equal to 3 and tileFlags[actionId] equal to 2,
     * calls from {0,0} give {0,1} and {0,2}, and the third gives {1,0}. Three calls later, frame 2
     * reaches the count and wraps to {0,0}.
     */
    public final void advanceState(short actionId, short[] stateOut) {
        ++stateOut[1];
        try {
            int offset = this.tileIndexOffsets[actionId];
            if (stateOut[1] < this.actionTable[(offset + stateOut[0]) * 6 + 4]) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "the actionID " + actionId + " exist erro! please check and correct it !");
        }
        // The current frame's duration has been reached, so the tick restarts and the frame moves
        // on.
        stateOut[1] = 0;
        ++stateOut[0];
        try {
            short frameCount = this.tileFlags[actionId];
            if (stateOut[0] < frameCount) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stateOut[0] = 0;
    }

    /**
     * Allocates activeRegion on first use, then returns a separate array holding its textureCount
     * entries.
     */
    public final short[] copyState() {
        if (this.activeRegion == null) {
            this.activeRegion = new short[this.textureCount];
        }
        short[] copy = new short[this.textureCount];
        System.arraycopy(this.activeRegion, 0, copy, 0, this.textureCount);
        return copy;
    }

    /**
     * Type 1 with column 5 equal to 3 reads rectIndexData[6]; if that byte is 2, it copies
     * frameRectsA[8..11] into scratchB. Type 2 reads rectIndexData[7] and copies from frameRectsB
     * into scratchA. Any other type returns null. Callers must copy the result before the next
     * call of the same type.
     */
    public final short[] getFrameRects(byte type, int actionId, int frameIndex) {
        short[] result;
        int index = 0;
        try {
            int offset = tileIndexOffsets[(int) actionId];
            index = (int) this.actionTable[(offset + frameIndex) * 6 + 5];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the row lookup threw, index stays 0.
        switch (type) {
            case 1: {
                index = (this.rectIndexData[index << 1] & 255) << 2;
                System.arraycopy(this.frameRectsA, index, scratchB, 0, 4);
                result = scratchB;
                break;
            }
            case 2: {
                index = (this.rectIndexData[(index << 1) + 1] & 255) << 2;
                System.arraycopy(this.frameRectsB, index, scratchA, 0, 4);
                result = scratchA;
                break;
            }
            default: {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * Disposes every loaded texture and sub-texture, nulls the tables and calls System.gc().
     * drawSprite reads these tables, so drawing needs a fresh load afterwards.
     */
    public final void release() {
        this.activeRegion = null;
        int i;
        if (this.textures != null) {
            for (i = 0; i < this.textures.length; ++i) {
                if (this.textures[i] != null) {
                    this.textures[i].dispose();
                }
            }
            this.textures = null;
        }
        if (subTextures != null) {
            for (i = 0; i < subTextures.length; ++i) {
                if (subTextures[i] != null) {
                    for (int j = 0; j < subTextures[i].length; ++j) {
                        subTextures[i][j].dispose();
                    }
                    this.subTextures[i] = null;
                }
            }
            this.textures = null;
        }
        this.tileDefs = null;
        this.animData = null;
        this.animOffsets = null;
        this.rectIndexData = null;
        this.rectCountData = null;
        this.rectOffsets = null;
        this.frameSegments = null;
        this.pointIndexData = null;
        this.tileFlags = null;
        this.tileIndexOffsets = null;
        this.actionTable = null;
        this.frameRectsA = null;
        this.frameRectsB = null;
        this.spriteData = null;
        this.pointTextureIds = null;
        this.pointScaleX = null;
        this.pointFlags = null;
        System.gc();
    }

    /**
     * Takes the entry from column 5 of the frame's row, then draws rectCountData[entry] segments
     * starting at frameSegments[rectOffsets[entry]]. Each segment uses its tileDefs source
     * rectangle and texture and is placed at (x, y) plus its offset.
     */
    public final void drawSprite(int actionId, int frameIndex, int x, int y, boolean flipX) {
        short animIndex = this.actionTable[(this.tileIndexOffsets[actionId] + frameIndex) * 6 + 5];
        int i = 0;
        while (i < this.rectCountData[animIndex]) {
            int segIndex = this.rectOffsets[animIndex] + i;
            short tileIndex = this.frameSegments[segIndex].tileIndex;
            // The locals swap the fields: the segment's offsetY becomes the horizontal offset and
            // its offsetX the vertical one.
            short offsetX = this.frameSegments[segIndex].offsetY;
            short offsetY = this.frameSegments[segIndex].offsetX;
            byte transform = this.frameSegments[segIndex].transform;
            short pointIndex = this.frameSegments[segIndex].pointIndex;
            short textureId = this.tileDefs[tileIndex].textureId;
            SpriteFrame sprite = this.textures[textureId];
            // Segments whose texture slot is null are skipped.
            if (sprite != null) {
                int dx = offsetX;
                if (flipX) {
                    // mirror the transform horizontally
                    switch (transform) {
                        // Transforms 6, 7 and any other value pass through unchanged; 1 and 3 map
                        // one way only, to 6 and 7.
                        default: {
                            break;
                        }
                        case 0: {
                            transform = 4;
                            break;
                        }
                        case 4: {
                            transform = 0;
                            break;
                        }
                        case 2: {
                            transform = 5;
                            break;
                        }
                        case 5: {
                            transform = 2;
                            break;
                        }
                        case 1: {
                            transform = 6;
                            break;
                        }
                        case 3: {
                            transform = 7;
                            break;
                        }
                    }
                    // Mirroring moves the segment to the other side of x. With offsetX 10 and
                    // width 32, the span 10..42 becomes dx = -42, so it covers -42..-10.
                    // Transforms 6 and 7 use the tile height as that extent.
                    if (transform == 6 || transform == 7) {
                        dx = -offsetX - this.tileDefs[tileIndex].height;
                    } else {
                        dx = -offsetX - this.tileDefs[tileIndex].width;
                    }
                }
                // Exact scales of 1.0f draw directly; otherwise setScale applies to this draw and
                // reset is called right after it.
                if (pointScaleX[pointIndex] == 1.0f && pointScaleY[pointIndex] == 1.0f) {
                    sprite.draw(
                            this.tileDefs[tileIndex].srcX,
                            this.tileDefs[tileIndex].srcY,
                            this.tileDefs[tileIndex].width,
                            this.tileDefs[tileIndex].height,
                            transform,
                            dx + x,
                            offsetY + y, 20);
                } else {
                    sprite.setScale(pointScaleX[pointIndex], pointScaleY[pointIndex]);
                    sprite.draw(
                            this.tileDefs[tileIndex].srcX,
                            this.tileDefs[tileIndex].srcY,
                            this.tileDefs[tileIndex].width,
                            this.tileDefs[tileIndex].height, transform, dx + x, offsetY + y, 20);
                    sprite.reset();
                }
            }
            ++i;
        }
    }
}
