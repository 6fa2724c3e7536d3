/*
 * Static text menus indexed by screen id, drawn centred with the cursor row highlighted. select
 * uses up Game.key to move the cursor with wrapping, and returns the index on fire.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public class Menu {
	static String[][] items = {
		{"New game", "Play mode", "Help", "Exit"},
		{"Loading"},
		{"Difficulty: Normal", "Back"},
		{"Arrows move, 5 acts", "Back"},
		{},
		{"Easy", "Normal", "Hard", "Back"}};
	static int cursor;

	static void reset() {
		cursor = 0;
	}

	static void draw(Graphics g, int id) {
		for (int i = 0; i < items[id].length; i++) {
			g.setColor(i == cursor ? 0xFFFF00 : Game.textColor);
			g.drawString(items[id][i], Game.screenWidth>>1, 60+16*i, Graphics.HCENTER|Graphics.TOP);
		}
	}

	// uses up the last key; the chosen index on fire, else -1
	static int select(int id) {
		int key = Game.key;
		Game.key = -1;
		// Adding length-1 before the modulo keeps the index non-negative: from 0 in a four-item
		// list it goes to 3.
		if (key == 0) cursor = (cursor+items[id].length-1) % items[id].length;
		if (key == 1) cursor = (cursor+1) % items[id].length;
		if (key != 4) return -1;
		key = cursor;
		cursor = 0;
		return key;
	}

	void update() {
		items[2][0] = "Difficulty: " + items[5][Game.difficulty];
	}
}
