/*
 * Loads a level's tiles from a binary resource and draws the ones near the screen. loadTiles reads
 * the tile count, a layer byte and one fixed-size record per tile into the tiles array, then
 * passes the array to TileMap.build. drawVisible works out which 128px cells overlap the view plus
 * a margin and calls drawCell for each one. drawCell walks the cell's slice of tiles and draws
 * each tile at most once, marking drawn tiles with type -1. loadTiles must run before drawing,
 * because drawing reads both tiles and map.cells.
 */
package app.game;

import java.io.InputStream;

class MapView {
	TileMap map;      // wrapper for cells array
	TileEntry[] tiles;
	int tileIndex, rowIndex, subIndex;
	int startCol, startRow, endCol, endRow;

	short tileCount;  // tiles.length
	byte tileType, tileFrame, tileFlags, scratch, pendingMode;
	short[] tilePos = new short[2];

	byte layerCount;
	int firstIndex;

	// margins around the screen inside which tiles of a cell are drawn
  int clipLeft = 0, clipTop = 0, clipRight = 0, clipBottom = 0;

	public MapView() {
		Game.mapView = this;
		map = new TileMap();
	}

	public void unload() {
		map.clear();
		tiles = null;
		System.gc();
	}

	public void loadTiles() {
		map.reset();
		tiles = null;
		System.gc();
		short h, l;
		try {
			InputStream input = getClass().getResourceAsStream("/data/a" + Game.levelNumber + ".a2s");
			// big-endian 16-bit values
			h = (short)input.read();
			l = (short)input.read();
			if (h<0) h += 256;
			if (l<0) l += 256;
			tileCount = (short)((h<<8)+l);

			// Each record after the layer byte is 9 bytes: type, frame, 16-bit x, 16-bit y, flags,
			// id and edge.
			tiles = new TileEntry[tileCount];

			layerCount = (byte)input.read();

			tileIndex = 0;
			while (tileIndex < tileCount) {
				tiles[tileIndex] = new TileEntry();
				tiles[tileIndex].type = (byte)input.read();
				tiles[tileIndex].frame = (byte)input.read();
				h = (short)input.read();
				l = (short)input.read();
				if (h<0) h += 256;
				if (l<0) l += 256;
				tiles[tileIndex].pos[0] = (short)((h<<8)+l);
				h = (short)input.read();
				l = (short)input.read();
				if (h<0) h += 256;
				if (l<0) l += 256;
				tiles[tileIndex].pos[1] = (short)((h<<8)+l);
				tiles[tileIndex].flags = (byte)input.read();
				tiles[tileIndex].id = (byte)input.read();
				tiles[tileIndex].edge = (byte)input.read();
				tileIndex++;
			}
			input.close();
		} catch (Exception ex) {
			// couldn't load data
		}
		// Runs even when reading throws: build then gets null if the failure came before
		// allocation, or an array whose later entries are null.
		map.build(tiles);
	}

	public void drawCell (int left, int top, int cameraX, int cameraY) {
			clipLeft = -32; clipRight = Game.screenWidth+32;
			clipTop = -32; clipBottom = Game.screenHeight+32;
			// The cell holds the index of its first tile in [0] and its tile count in [1].
			firstIndex = map.cells[left+top*map.width][0];
			subIndex = 0;
			while (subIndex < map.cells[left+top*map.width][1]) {
				tileType = tiles[firstIndex + subIndex].type;
				if (tileType >= 0 &&
					(Game.tileEnabled[tiles[firstIndex+subIndex].id]
					|| tiles[firstIndex+subIndex].id==0)) {
					tilePos[0] = tiles[firstIndex + subIndex].pos[0];
					tilePos[1] = tiles[firstIndex + subIndex].pos[1];

					// which cell edges do not need the 32px margin
					// 15 = default margins on all sides
					if (tiles[firstIndex + subIndex].edge!=15) {
						if (tiles[firstIndex + subIndex].edge==4) { // right
							clipRight = 0;
						} else if (tiles[firstIndex + subIndex].edge==8) { //left
							clipLeft = Game.screenWidth;
						}
						if (tiles[firstIndex + subIndex].edge==1) { // bottom
							clipBottom = 0;
						} else if (tiles[firstIndex + subIndex].edge==2) { // top
							clipTop = Game.screenHeight;
						}
					} else {
						clipLeft = -32; clipTop = -32;
						clipRight = Game.screenWidth+32;
						clipBottom = Game.screenHeight+32;
					}
					// The test is in world coordinates: with cameraX 100 and screenWidth 176, x
					// must fall in [68, 308).
					if (tilePos[0] >= clipLeft+cameraX &&
						tilePos[0] < clipRight+cameraX &&    // need 32px margin
						tilePos[1] >= clipTop+cameraY &&
						tilePos[1] < clipBottom+cameraY) {   // need 32px margin

						tileFrame = tiles[firstIndex + subIndex].frame;
						tileFlags = tiles[firstIndex + subIndex].flags;

						// The screen position subtracts Game.cameraX, while the clip test above
						// uses the cameraX argument.
						Game.renderer.drawTile(tileType,tileFrame,
							(short)(tilePos[0]-Game.cameraX),
							(short)(tilePos[1]-Game.cameraY),
							tileFlags,
							(byte)16, null);

						// don't redraw this one
						tiles[firstIndex + subIndex].type = -1;
					}
				}
				subIndex++;
			}
	}

	public void drawVisible() {
		// visible cells of 128px, with a 32px margin
		startCol = Game.viewX-32>>7;
		startRow = Game.viewY-32>>7;
    endCol = (Game.viewX+Game.screenWidth+32>>7)+1;
    endRow = (Game.viewY+Game.screenHeight+32>>7)+1;
		if (startCol<0) startCol=0;
		if (startRow<0) startRow=0;
		if (endCol>map.width) endCol=map.width;
		if (endRow>map.height) endRow=map.height;

		rowIndex = startRow;
		while (rowIndex < endRow) {
			// tileIndex, which loadTiles also uses, serves here as the column counter.
			tileIndex = startCol;
			while (tileIndex < endCol) {
				// The anchor position is shifted right by 4 (divided by 16) before it is used as
				// the camera offset.
				drawCell(tileIndex,rowIndex,Game.renderer.anchor.pos[0]>>4,Game.renderer.anchor.pos[1]>>4);
				tileIndex++;
			}
			rowIndex++;
		}
	}
}
