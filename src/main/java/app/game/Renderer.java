package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Renderer {
	Actor anchor = new Actor(); // the view's top-left
	Image layer = Image.createImage(Game.screenWidth, Game.screenHeight);
	Image sheet;

	Renderer() {
		layer.getGraphics().fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		try {
			sheet = Image.createImage("/pres/tiles.png");
		} catch (Exception e) {
			sheet = null;
		}
	}

	// column frame, row type of the tile sheet; into the layer when g is null
	void drawTile(byte type, byte frame, short x, short y, byte flags, byte size, Graphics g) {
		(g == null ? layer.getGraphics() : g).drawRegion(sheet, frame*size, type*size, size, size,
			flags, x, y, Graphics.TOP|Graphics.LEFT);
	}
}
