/*
 * Keeps one tile map in static state: loadMap reads a .map file with its .mitem and .bitem files,
 * and drawView paints the visible part. The map has three byte layers of mapCols*mapRows. In the
 * second layer, a value of 0 or more picks a multi-piece decoration and -1 means none. In the
 * third (cells), 0 is empty and -1..-126 name a group of up to five actors. drawView, isBlocked
 * and getSpriteBounds resolve those groups the same way through CGame's actor arrays. loadMap must
 * run first, and release frees the textures and stops drawing until the next load.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.io.StreamUtil;
import com.zalrovex.tankwar.render.Painter;
import com.zalrovex.tankwar.render.SpriteFrame;
import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {
	/**
	 * viewX and viewY hold the view origin of the latest drawView; every sprite is drawn at its
	 * world position minus these.
	 */
	private static int viewX;
	private static int viewY;
	private static int startCol;
	private static int startRow;
	private static int offsetX;
	private static int offsetY;
	private static int endCol;
	private static int endRow;
	/**
	 * Set by loadMap to the screen size in tiles, rounded up, plus one.
	 */
	private static byte marginCols;
	private static byte marginRows;
	/**
	 * Counts the ints written to pendingSprites; drawView resets it on every call.
	 */
	private static short pendingCount;
	public static byte flagByte;
	public static short mapCols;
	public static short mapRows;
	public static byte tileWidth;
	public static byte tileHeight;
	public static short pixelWidth;
	public static short pixelHeight;
	public static byte[] cells;
	public static byte viewCols;
	public static byte viewRows;
	private static byte[] textures;
	private static byte[] anims;
	private static byte itemCount;
	private static short[] codes;
	private static short[][] tilePieces;
	private static TextureRegion[] regions;
	private static byte[] frames;
	private static SpriteFrame[] itemTextures;
	private static short[] bitemCodes;
	private static short[][] bitemPieces;
	private static TextureRegion[] bitemRegions;
	private static SpritePiece[][] bitems;
	private static byte bitemCount;
	/**
	 * Group g has cellSpriteCount[g] actor indices at cellSpriteIndex[g*5 ..], so each group holds
	 * at most five, and the 126 groups match cell values -1..-126.
	 */
	public static byte[] cellSpriteCount = new byte[126];
	public static short[] cellSpriteIndex = new short[630];
	public static short[] cellFlags = new short[126];
	private static SpriteFrame[] texPalette;
	private static boolean loaded = false;
	/**
	 * Room for 40 (index, x, y) triples per drawView.
	 */
	private static int[] pendingSprites = new int[120];

	public static byte cellAt(int x, int y) {
		// Takes pixel coordinates, and these must lie inside the map, since no bounds check is
		// made.
		int index = y / tileHeight * mapCols + x / tileWidth;

		return cells[index];
	}

	public static short markLayerCell(byte layer, int pixelX, int pixelY) {
		// The arguments are used directly as column and row, with no division by tile size as
		// setCell does; writing -1 into layer 1 removes a tile's decoration.
		int index = mapCols * pixelY + pixelX;
		setLayerValue(layer, (byte) -1, index);

		return (short) index;
	}

	public static short setCell(int pixelX, int pixelY, byte value) {
		// With 16-pixel tiles and mapCols 40, pixel (35,20) becomes 1*40 + 2 = 42.
		int index = pixelY / tileHeight * mapCols + pixelX / tileWidth;
		setLayerValue((byte) 2, value, index);

		return (short) index;
	}

	public static short clearCell(short index) {
		// index is the flat cell index, as returned by setCell or markLayerCell.
		cells[index] = 0;

		return index;
	}

	public static void release() {
		textures = null;
		anims = null;
		cells = null;
		codes = null;
		regions = null;
		frames = null;
		bitemCodes = null;
		bitemRegions = null;
		bitems = null;
		// Each texture is disposed before its reference is dropped.
		if (texPalette != null) {
			for (int i = 0; i < texPalette.length; ++i) {
				if (texPalette[i] != null) {
					texPalette[i].dispose();
					texPalette[i] = null;
				}
			}

			texPalette = null;
		}
		if (itemTextures != null) {
			for (int i = 0; i < itemTextures.length; ++i) {
				if (itemTextures[i] != null) {
					itemTextures[i].dispose();
					itemTextures[i] = null;
				}
			}

			itemTextures = null;
		}

		loaded = false;
		System.gc();
	}

	private static void setLayerValue(byte layer, byte value, int index) {
		// Layer 0 is textures, 1 is the decoration layer and 2 is cells; any other layer number
		// does nothing.
		switch (layer) {
			case 0:
				textures[index] = value;
				return;

			case 1:
				anims[index] = value;
				return;

			case 2:
				cells[index] = value;
				return;

			default:
				return;
		}
	}

	public static void drawView(Painter painter, int startViewX, int startViewY) {
		if (loaded) {
			viewX = startViewX;
			viewY = startViewY;
			startRow = startViewY / tileHeight;
			startCol = startViewX / tileWidth;
			endRow = startRow + marginRows;
			endCol = startCol + marginCols;
			// Negative remainders start the first tile off-screen; view x 37 with 16-pixel tiles
			// gives startCol 2 and offsetX -5.
			offsetY = -(startViewY % tileHeight);
			offsetX = -(startViewX % tileWidth);
			pendingCount = 0;
			int firstRow = startRow;
			int firstCol = startCol;
			int caseNo = 100;

			// Type 4 entries are drawn before the map items
			while (--caseNo >= 0) {
				// The pool's 100 entries are scanned from the last; state[0] >= 0 selects which
				// are drawn, and type 4 is drawn under everything else.
				if (Bullets.pool[caseNo].state[0] >= 0 && Bullets.pool[caseNo].state[3] == 4) {
					(Bullets.pool[caseNo]).draw(Bullets.pool[caseNo].state[8] - viewX, (Bullets.pool[caseNo]).state[9] - viewY);
				}
			}

			// The range grows by four tiles on each side, so sprites anchored just outside the
			// screen still draw.
			startRow -= 4;
			endRow += 4;
			startCol -= 4;
			endCol += 4;

			int row;
			int rowBase;
			int col;
			// The decoration pass reaches a further 8 rows and 16 columns back, clamped at 0, so
			// items anchored up to 12 rows above and 20 columns left of the view still draw their
			// offset pieces.
			for (row = startRow < 8 ? 0 : startRow - 8; row < endRow; ++row) {
				if (row < 0) {
					continue;
				}

				if (row >= mapRows) {
					break;
				}

				rowBase = row * mapCols;

				for (col = startCol < 16 ? 0 : startCol - 16; col < endCol; ++col) {
					if (col < 0) {
						continue;
					}

					if (col >= mapCols) {
						break;
					}

					byte bitemId = anims[rowBase + col];
					if (bitemId != -1 && bitemId >= 0) {
						// Positions are measured from the unexpanded firstCol and firstRow, so the
						// tile at firstCol lands exactly at offsetX.
						int drawX = offsetX + (col - firstCol) * tileWidth;
						int drawY = offsetY + (row - firstRow) * tileHeight;
						int pieceCount = bitems[bitemId].length;

						for (int p = 0; p < pieceCount; ++p) {

							SpritePiece piece = bitems[bitemId][p];
							byte regionIndex = piece.regionIndex;
							byte tileLayer = piece.layer;
							short pieceX = piece.offsetX;
							short pieceY = piece.offsetY;
							// A piece names a region in bitemRegions, and that region names a
							// texture in texPalette, both read from the .bitem file.
							TextureRegion region = bitemRegions[regionIndex];
							short textureId = region.textureId;

							Painter.drawSprite(
								texPalette[textureId],
								region.srcX,
								region.srcY,
								region.width,
								region.height,
								tileLayer,
								drawX + pieceX,
								drawY + pieceY,
								20
							);
						}
					}
				}
			}

			// Negative cell values reference a group of sprites
			for (row = startRow; row < endRow; ++row) {
				if (row < 0) {
					continue;
				}

				if (row >= mapRows) {
					break;
				}

				rowBase = row * mapCols;

				for (col = startCol; col < endCol; ++col) {
					if (col < 0) {
						continue;
					}

					if (col >= mapCols) {
						break;
					}

					byte cell = cells[rowBase + col];
					// Cell values -127 and -128 name no group and are skipped.
					if (cell > -127 && cell < 0) {
						int group = -cell - 1;

						for (int n = 0; n < cellSpriteCount[group]; ++n) {
							short spriteIndex = cellSpriteIndex[group * 5 + n];
							Actor actor;
							// Indices below 125 go through CGame.actorIndex into CGame.actors.
							// Indices of 125 and above index CGame.extraActors from 0.
							if (spriteIndex < CGame.MAX_ACTORS) {
								actor = CGame.actors[CGame.actorIndex[spriteIndex]];
							} else {
								actor = CGame.extraActors[spriteIndex - CGame.MAX_ACTORS];
							}
							if (actor == null) {
								continue;
							}

							// Actors whose attrs[4] is 100 are only recorded in pendingSprites in
							// this pass, not painted.
							if (actor.attrs[4] == 100) {
								// Collected as (index, x, y) triples
								pendingSprites[pendingCount++] = CGame.actorIndex[spriteIndex];
								pendingSprites[pendingCount++] = actor.attrs[8] - viewX;
								pendingSprites[pendingCount++] = actor.attrs[9] - viewY;
							} else {
								actor.paint(painter, actor.attrs[8] - viewX, actor.attrs[9] - viewY);
							}
						}
					}
				}
			}

			// Every other bullet type is drawn after the decorations and cell actors, over them.
			int index = 100;

			while (--index >= 0) {
				if (Bullets.pool[index].state[0] >= 0 && Bullets.pool[index].state[3] != 4) {
					(Bullets.pool[index]).draw(Bullets.pool[index].state[8] - viewX, (Bullets.pool[index]).state[9] - viewY);
				}
			}

			// Turrets and enemy tanks flagged 16 are painted last, on top of everything.
			if (Turret.turrets != null) {
				for (index = 0; index < Turret.turrets.size(); ++index) {
					if (((Turret) Turret.turrets.get(index)).hasFlag(16)) {
						((Turret) Turret.turrets.get(index)).paint(painter, ((Turret) Turret.turrets.get(index)).attrs[8] - viewX, ((Turret) Turret.turrets.get(index)).attrs[9] - viewY);
					}
				}
			}

			if (EnemyTank.registry != null) {
				for (index = 0; index < EnemyTank.registry.size(); ++index) {
					if (((EnemyTank) EnemyTank.registry.get(index)).hasFlag(16)) {
						((EnemyTank) EnemyTank.registry.get(index)).paint(painter, ((EnemyTank) EnemyTank.registry.get(index)).attrs[8] - viewX, ((EnemyTank) EnemyTank.registry.get(index)).attrs[9] - viewY);
					}
				}
			}
		}
	}

	public static void loadMap(String level) {
		try {
			// Layout: items name, sprites name, columns, rows, tile width and height, a counted
			// run of extra bytes, then the three layers.
			DataInputStream dis = new DataInputStream(StreamUtil.openAsset("map/" + level + ".map"));
			String itemsName = dis.readUTF();
			String spritesName = dis.readUTF();
			mapCols = dis.readShort();
			mapRows = dis.readShort();
			tileWidth = dis.readByte();
			tileHeight = dis.readByte();
			pixelWidth = (short) (mapCols * tileWidth);
			pixelHeight = (short) (mapRows * tileHeight);
			viewCols = (byte) (512 / tileWidth);
			viewRows = (byte) (256 / tileHeight);
			// The extra bytes are read only to move past them.
			byte extraCount = dis.readByte();
			byte[] extra = new byte[extraCount];

			for (int n = 0; n < extraCount; ++n) {
				extra[n] = dis.readByte();
			}

			// The layers follow in order textures, decorations, cells, each one byte per tile.
			textures = new byte[mapCols * mapRows];
			StreamUtil.readFully(dis, textures);

			anims = new byte[mapCols * mapRows];
			StreamUtil.readFully(dis, anims);

			cells = new byte[mapCols * mapRows];
			StreamUtil.readFully(dis, cells);

			loadItems(itemsName);
			loadSprites(spritesName);

			dis.close();
		} catch (Exception error) {
			error.printStackTrace();
		}

		// These run after the try block; for example screen width 250 with 16-pixel tiles gives
		// 15, then 16 for the remainder, then 17.
		marginCols = (byte) (GameConfig.screenWidth / tileWidth);
		marginRows = (byte) (GameConfig.screenHeight / tileHeight);
		if (GameConfig.screenWidth % tileWidth != 0) {
			++marginCols;
		}

		if (GameConfig.screenHeight % tileHeight != 0) {
			++marginRows;
		}

		marginCols = (byte) (marginCols + 1);
		marginRows = (byte) (marginRows + 1);
		loaded = true;
	}

	public static int getTileWidth() {
		return tileWidth;
	}

	private static void loadItems(String name) throws IOException {
		int n = 0;
		DataInputStream dis = new DataInputStream(StreamUtil.openAsset("map/" + name + ".mitem"));
		// The count is read even when the guard below skips loading.
		itemCount = dis.readByte();
		// Item data stays loaded until release()
		if (codes == null) {
			codes = new short[itemCount];
			if (tilePieces == null) {
				tilePieces = new short[itemCount][];
			}

			if (frames == null) {
				frames = new byte[itemCount];
			}

			codes = new short[itemCount];
			tilePieces = new short[itemCount][];
			itemTextures = new SpriteFrame[itemCount];

			for (int i = 0; i < itemCount; ++i) {
				// One texture is loaded per item, named by a UTF string.
				itemTextures[i] = new SpriteFrame("texture/" + dis.readUTF() + ".png");
			}

			short regionCount = dis.readShort();
			regions = new TextureRegion[regionCount];

			for (; n < regionCount; ++n) {
				regions[n] = new TextureRegion();
				regions[n].textureId = (short) dis.readByte();
				regions[n].srcX = dis.readShort();
				regions[n].srcY = dis.readShort();
				regions[n].width = dis.readShort();
				regions[n].height = dis.readShort();
			}

			// The stored short count is doubled to give the byte length of frames.
			frames = new byte[dis.readShort() << 1];
			StreamUtil.readFully(dis, frames);
		}
		dis.close();
	}

	public static boolean isBlocked(int x, int y) {
		boolean blocked = false;
		int index = y / tileHeight * mapCols + x / tileWidth;
		if (index >= 0 && index < textures.length) {
			byte layer = anims[index];
			// Only tiles whose decoration value is -1 are tested further; any other value reports
			// not blocked.
			if (layer < 0 && layer >= -1) {
				byte cell = cells[index];
				if (cell == 0) {
					return false;
				} else if (cell < 0 && -127 < cell) {
					int group = -cell - 1;
					// A full group of five blocks without looking at its actors.
					if (cellSpriteCount[group] == 5) {
						return true;
					} else {
						for (int i = 0; i < cellSpriteCount[group]; ++i) {
							int spriteIndex = cellSpriteIndex[group * 5 + i];
							Actor actor;
							if (spriteIndex < CGame.MAX_ACTORS) {
								actor = CGame.actors[CGame.actorIndex[spriteIndex]];
							} else {
								actor = CGame.extraActors[spriteIndex - CGame.MAX_ACTORS];
							}

							// A missing actor ends the scan and reports not blocked, even if later
							// members would block.
							if (actor == null) {
								return false;
							}

							// Actors whose attrs[4] is 0 or 100 can be passed through; any other
							// value blocks.
							if (actor.attrs[4] != 0 && actor.attrs[4] != 100) {
								return true;
							}
						}

						return false;
					}
				} else {
					// Positive cells and -127 or -128 count as solid.
					return true;
				}
			} else {
				return blocked;
			}
		} else {
			// An index outside the layer counts as blocked.
			return true;
		}
	}

	public static int getTileHeight() {
		return tileHeight;
	}

	private static void loadSprites(String levelName) throws IOException {
		DataInputStream dis = new DataInputStream(StreamUtil.openAsset("map/" + levelName + ".bitem"));
		// Layout: part lists, texture names, regions, one skipped byte, then piece groups.
		bitemCount = dis.readByte();
		if (bitemCodes == null) {
			bitemCodes = new short[bitemCount];
			if (bitemPieces == null) {
				bitemPieces = new short[bitemCount][];
			}

			bitemCodes = new short[bitemCount];
			bitemPieces = new short[bitemCount][];

			int i;
			for (i = 0; i < bitemCount; ++i) {
				byte partCount = dis.readByte();
				bitemPieces[i] = new short[partCount];

				for (int j = 0; j < partCount; ++j) {
					bitemPieces[i][j] = (short) dis.readByte();
				}
			}

			i = dis.readByte();
			texPalette = new SpriteFrame[i];

			for (int textureNo = 0; textureNo < i; ++textureNo) {
				String textureName = dis.readUTF();
				texPalette[textureNo] = new SpriteFrame("texture/" + textureName + ".png");
			}

			int regionCount = dis.readShort();
			bitemRegions = new TextureRegion[regionCount];

			for (int r = 0; r < regionCount; ++r) {
				bitemRegions[r] = new TextureRegion();
				bitemRegions[r].textureId = (short) dis.readByte();
				bitemRegions[r].srcX = dis.readShort();
				bitemRegions[r].srcY = dis.readShort();
				bitemRegions[r].width = dis.readShort();
				bitemRegions[r].height = dis.readShort();
			}

			// This byte is read only to move past it.
			dis.readByte();
			int pieceCount = dis.readShort();
			// drawView indexes these groups by the decoration layer's value.
			bitems = new SpritePiece[pieceCount][];

			for (int j = 0; j < pieceCount; ++j) {
				byte pieceSubCount = dis.readByte();
				bitems[j] = new SpritePiece[pieceSubCount];

				for (int k = 0; k < pieceSubCount; ++k) {
					SpritePiece piece = new SpritePiece();
					piece.regionIndex = dis.readByte();
					piece.offsetX = dis.readShort();
					piece.offsetY = dis.readShort();
					piece.layer = dis.readByte();
					bitems[j][k] = piece;
				}
			}
		}
		dis.close();
	}

	public static short[] getSpriteBounds(int x, int y) {
		short[] bounds;
		// The rectangle test includes the right and bottom edges.
		if (!GameMath.isInRect(x, y, 0, 0, pixelWidth, pixelHeight)) {
			bounds = null;
		} else {
			int index = y / tileHeight * mapCols + x / tileWidth;
			byte cell = cells[index];
			if (cell == 0) {
				bounds = null;
			} else if (cell < 0 && -127 < cell) {
				int group = -cell - 1;
				// The array has one slot per group member, holding that actor's attrs[1]; a null
				// actor leaves 0.
				bounds = new short[cellSpriteCount[group]];

				for (int i = 0; i < cellSpriteCount[group]; ++i) {
					int spriteIndex = cellSpriteIndex[group * 5 + i];
					Actor actor;
					if (spriteIndex < CGame.MAX_ACTORS) {
						actor = CGame.actors[CGame.actorIndex[spriteIndex]];
					} else {
						actor = CGame.extraActors[spriteIndex - CGame.MAX_ACTORS];
					}

					if (actor != null) {
						bounds[i] = actor.attrs[1];
					}
				}
			} else {
				bounds = null;
			}
		}

		return bounds;
	}

}
