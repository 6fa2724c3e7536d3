/*
 * A placed tile's drawing fields and its pixel position, which TileMap groups into 128 px cells.
 */
package app.game;

class TileEntry {
	byte type, frame, flags, id, edge;
	short[] pos = new short[2];
}
