/*
 * Exercises the engine on MicroEmulator's headless device: title navigation, level loading, map
 * drawing, a scripted play session, and MIDlet start and exit. Tests share Game's static fields,
 * so each test puts back what it changed.
 */
package app.game;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameTest {
	static Game game;

	@BeforeClass
	public static void device() {
		// The headless device must be up before any Canvas or Image can be made.
		Headless.main(new String[] {"--rms", "memory"});
		// A null midlet works here because only run uses it, and these tests never call run.
		game = new Game(null);
		// run would normally create the renderer, but these tests call frame directly.
		Game.renderer = new Renderer();
	}

	// the title after the given engine keys, one update each
	static TitleScreen keys(TitleScreen title, int... keys) {
		for (int key : keys) {
			Game.key = key;
			title.update();
		}
		return title;
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		Game.renderer.layer.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so a result of 0 means black.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void title() throws Exception {
		TitleScreen title = new TitleScreen();
		// Fifty-nine updates with key 0, which is up.
		keys(title, new int[59]);
		assertEquals(6, title.state);
		assertEquals(1, keys(title, -1).state);
		File splash = new File(TitleScreen.class.getResource("/pres/splash.png").toURI());
		File hidden = new File(splash.getPath() + ".hidden");
		// The splash is hidden by renaming it, and the finally block restores it so later tests
		// still find it.
		splash.renameTo(hidden);
		try {
			assertEquals(1, new TitleScreen().state);
		} finally {
			hidden.renameTo(splash);
		}
		Game.ready = false;
		assertEquals(4, keys(title, 1, 1, 4, -1).state);
		assertEquals(2, Game.difficulty);
		assertEquals("Difficulty: Hard", Menu.items[2][0]);
		Game.ready = true;
		assertEquals(0, keys(title, -1).state);
		assertEquals(0, keys(title, 1, 4, 4, 0, 4).state);
		assertEquals(2, Game.difficulty);
		assertEquals(3, keys(title, 1, 1, 4).state);
		assertEquals(0, keys(title, 4).state);
		Game.key = 4;
		// A true result is what makes frame call newGame.
		assertTrue(title.update());
		// Up from the top row wraps the cursor to the last entry.
		keys(title, 0, 4);
		assertTrue(Game.exitRequested);
		// These static fields are restored for the other tests.
		Game.exitRequested = false;
		Game.difficulty = 1;
	}

	@Test
	public void levelLoad() {
		MapView view = new MapView();
		view.loadTiles();
		assertEquals(31, view.tiles.length);
		assertEquals(3, view.map.width);
		assertEquals(2, view.map.height);
		assertArrayEquals(new int[] {11, 6}, view.map.cells[1]);
		assertArrayEquals(new int[] {28, 3}, view.map.cells[4]);
		Game.levelNumber = 9;
		view.loadTiles();
		assertEquals(0, view.map.width);
		view.drawVisible();
		Game.levelNumber = 2;
		view.loadTiles();
		assertArrayEquals(new int[] {0, 5}, view.map.cells[0]);
		assertEquals(64, view.tiles[4].pos[0]);
		Game.levelNumber = 1;
	}

	@Test
	public void mapDraw() {
		Game.renderer = new Renderer();
		MapView view = new MapView();
		view.loadTiles();
		view.drawVisible();
		assertEquals(-1, view.tiles[0].type);
		assertNotEquals(0, pixel(0, 32));
		assertTrue(view.tiles[17].type >= 0);
		assertTrue(view.tiles[5].type >= 0);
		assertEquals(0, pixel(80, 32));
		Game.tileEnabled[1] = true;
		view.drawVisible();
		Game.tileEnabled[1] = false;
		assertEquals(-1, view.tiles[5].type);
		assertNotEquals(0, pixel(80, 32));
	}

	// play frames until the script's state is the given one; false when the level ended first
	static boolean frames(int state) throws Exception {
		// The 100-frame cap keeps a stuck script from hanging the test; the loop stops once
		// endLevel clears the script.
		for (int i = 0; i < 100 && game.script != null; i++) {
			game.frame();
			if (game.script != null && game.script.state == state) return true;
		}
		return false;
	}

	static int round() throws Exception {
		// round is a private field of the loaded script class, read by reflection.
		Field round = game.script.getClass().getDeclaredField("round");
		round.setAccessible(true);
		return round.getInt(game.script);
	}

	static void press(int gameAction) {
		// getKeyCode turns the game action back into a device key, so toKey maps it back again.
		game.keyPressed(game.getKeyCode(gameAction));
		game.keyReleased(game.getKeyCode(gameAction));
	}

	@Test
	public void script() throws Exception {
		new MapView();
		Game.ready = true;
		game.title.state = 0;
		// With the title at state 0, key 4 makes this first frame start a new game.
		Game.key = 4;
		game.frame();
		assertTrue(frames(7));
		assertEquals(1, game.other.light);
		assertTrue(frames(8));
		press(Canvas.FIRE);
		assertTrue(frames(8));
		assertEquals(1, round());
		assertTrue(frames(0));
		assertEquals(0, round());
		assertTrue(frames(7));
		press(Canvas.LEFT);
		// A step left from x=0 fails the bounds check, so the position stays at 0.
		assertEquals(0, game.player.pos[0]);
		// Nine steps of 8 px move the player 72 px to the right.
		for (int i = 0; i < 9; i++) press(Canvas.RIGHT);
		game.frame();
		assertNotNull(game.script.overlay);
		// Painting while the overlay is set runs the overlay branch of paint.
		game.paint(Image.createImage(176, 176).getGraphics());
		game.script.overlay = null;
		game.frame();
		assertNull(game.script.overlay);
		for (int i = 1; i < 10; i++) {
			press(Canvas.FIRE);
			assertTrue(frames(8));
			assertEquals(i, round());
		}
		press(Canvas.FIRE);
		// The level ends before state 8 comes, so frames returns false.
		assertFalse(frames(8));
		assertNull(game.script);
		assertEquals(4, game.title.state);
	}

	@Test
	public void start() throws Exception {
		Game.ready = false;
		// Starts the real MIDlet in the emulator, then waits up to 5 s (100 waits of 50 ms) for
		// ready.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.game.Main"});
		for (int i = 0; i < 100 && !Game.ready; i++) Thread.sleep(50);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Main);
		// Setting exitRequested ends the run loop, which then calls notifyDestroyed.
		Game.exitRequested = true;
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Main; i++) Thread.sleep(50);
		Game.exitRequested = false;
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
	}
}
