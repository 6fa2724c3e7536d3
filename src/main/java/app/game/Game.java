/*
 * Runs the game on a canvas with its own loop thread, which advances a frame, repaints and sleeps
 * 50 ms until exit is asked. Until a script is loaded, frames only update the title. A new game
 * loads a script class by name, which then drives both actors through its hooks until update, or
 * leaving through an edge, ends the level. Frame, the key handlers and paint are synchronized, so
 * they never interleave.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game extends Canvas implements Runnable {
	static MapView mapView;
	static int levelNumber = 1;
	static int screenWidth, screenHeight;
	static boolean[] tileEnabled = new boolean[128];
	static Renderer renderer;
	static int cameraX, cameraY, viewX, viewY;
	static int backColor = 0x3060C0, textColor = 0xFFFFFF;
	static boolean exitRequested, ready;
	static int difficulty = 1;
	static Menu menu = new Menu();
	static int introFrames = 20;
	static int key = -1; // the last key, until Menu.select uses it up

	Main midlet;
	TitleScreen title;
	GameBase script;
	Actor player = new Actor(), other = new Actor();

	Game(Main midlet) {
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		title = new TitleScreen();
	}

	public void run() {
		renderer = new Renderer();
		new MapView();
		ready = true;
		try {
			while (!exitRequested) {
				frame();
				repaint();
				serviceRepaints();
				Thread.sleep(50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on an exit request or on any exception from a frame, so the MIDlet ends either
		// way.
		midlet.notifyDestroyed();
	}

	synchronized void frame() throws Exception {
		if (script == null) {
			if (title.update()) newGame();
			return;
		}
		script.onFrameStart(player);
		// Distances are in whole pixels: a gap of 400 sixteenths gives 25.
		int dx = Math.abs(other.pos[0]-player.pos[0])>>4, dy = Math.abs(other.pos[1]-player.pos[1])>>4;
		// At difficulty 1 the chance is 50; in range means within 48 px on both axes.
		other.action = script.pickAction(other, 25*(difficulty+1), dx < 48 && dy < 48);
		// Both squares are 16 px wide, so being under 16 px apart on both axes means they overlap.
		if (dx < 16 && dy < 16) {
			script.onCollide(player, other);
			script.openOverlay(other, true);
		}
		if (script.update(other, player)) {
			endLevel();
			return;
		}
		mapView.drawVisible();
	}

	void newGame() throws Exception {
		mapView.loadTiles();
		script = (GameBase) Class.forName("mittSpel").newInstance();
		player.pos[0] = 0;
		// Minus binds before shift: on a 176 px screen ((88-8)<<4) is 1280, the top of a 16 px
		// square centred vertically.
		player.pos[1] = other.pos[1] = (screenHeight>>1)-8<<4;
		other.pos[0] = (screenWidth>>1)-8<<4;
		script.onStart();
		script.resetActor(player);
		script.resetActor(other);
	}

	void endLevel() {
		mapView.unload();
		script = null;
		title.reloadTitle();
	}

	// engine keys: 0 up, 1 down, 2 left, 3 right, 4 fire, -1 any other
	int toKey(int keyCode) {
		int action = getGameAction(keyCode);
		// The 5 key counts as fire as well.
		return action == FIRE || keyCode == KEY_NUM5 ? 4 : action == UP ? 0 : action == DOWN ? 1
			: action == LEFT ? 2 : action == RIGHT ? 3 : -1;
	}

	protected synchronized void keyPressed(int keyCode) {
		int k = toKey(keyCode);
		if (script == null || k < 0) {
			key = k;
			return;
		}
		script.onKeyEvent(k, 1);
		player.action = k;
		script.onAction(player);
		if (k == 4) return;
		// Each step is 128 sixteenths, that is 8 px.
		int x = player.pos[0] + (k == 2 ? -128 : k == 3 ? 128 : 0);
		int y = player.pos[1] + (k == 0 ? -128 : k == 1 ? 128 : 0);
		// The player moves only if the whole 16 px square stays on screen; otherwise the script
		// may end the level through that edge.
		if (x >= 0 && y >= 0 && (x>>4)+16 <= screenWidth && (y>>4)+16 <= screenHeight) {
			player.pos[0] = x;
			player.pos[1] = y;
		} else if (script.canLeave(k)) {
			endLevel();
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		int k = toKey(keyCode);
		if (script != null && k >= 0) script.onKeyEvent(k, 0);
	}

	protected synchronized void paint(Graphics g) {
		if (script == null) {
			title.drawScreen(g);
			return;
		}
		g.drawImage(renderer.layer, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setColor(0x00FF00);
		g.fillRect(player.pos[0]>>4, player.pos[1]>>4, 16, 16);
		g.setColor(0xFF8000);
		g.fillRect(other.pos[0]>>4, other.pos[1]>>4, 16, 16);
		script.drawLights(g, other);
		int[] o = script.overlay;
		if (o != null) {
			g.setColor(backColor);
			g.fillRect(o[2], o[3], o[4], o[5]);
			renderer.drawTile((byte)o[0], (byte)o[1], (short)o[2], (short)o[3], (byte)0, (byte)16, g);
			script.drawOverlay(other, g);
		}
	}
}
