package app.game;

class TileMap {
	int[][] cells; // per 128px cell: first tile index, tile count
	int width, height;

	void clear() {
		cells = null;
		width = height = 0;
	}

	void reset() {
		clear();
	}

	// Takes the tiles up to the first missing or negative one; a cell's tiles stand together.
	void build(TileEntry[] tiles) {
		int count = 0, right = -1, bottom = -1;
		while (tiles != null && count < tiles.length && tiles[count] != null
			&& tiles[count].type >= 0) {
			right = Math.max(right, tiles[count].pos[0]>>7);
			bottom = Math.max(bottom, tiles[count].pos[1]>>7);
			count++;
		}
		width = right+1;
		height = bottom+1;
		cells = new int[width*height][2];
		for (int i = 0; i < count; i++) {
			int[] cell = cells[(tiles[i].pos[0]>>7)+(tiles[i].pos[1]>>7)*width];
			if (cell[1]++ == 0) cell[0] = i;
		}
	}
}
