/*
 * MIDlet entry: the first start builds the Game canvas and starts its loop thread, every start
 * shows it, and destroy asks the loop to stop.
 */
package app.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	Game game;

	protected void startApp() {
		if (game == null) {
			game = new Game(this);
			new Thread(game).start();
		}
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Game.exitRequested = true;
	}
}
