package app.game;

import javax.microedition.lcdui.Graphics;

/** The base of a game's script: Game calls its hooks, update moves it on once a frame. */
public class GameBase {
	public int state, timer, phase, result;
	public int[] overlay; // type, frame, x, y, width, height; null for none

	public void onStart() {
		state = timer = phase = result = 0;
		overlay = null;
	}

	public void goToState(int n) {
		state = n;
	}

	public void startTimer(int frames) {
		timer = frames;
	}

	public void setPhase(int n) {
		phase = n;
	}

	public boolean isLocked(int n) {
		return phase >= n;
	}

	public void showOverlay(int type, int frame, int x, int y, int width, int height) {
		overlay = new int[] {type, frame, x, y, width, height};
	}

	// ends the round; the result is -1 when the player did nothing
	public void advance() {
		result = phase-1;
		phase = 0;
		overlay = null;
	}

	public int getResult() {
		return result;
	}

	public void onFrameStart(Actor actor) {
	}

	public void onKeyEvent(int key, int state) {
	}

	public void onAction(Actor actor) {
	}

	public boolean canLeave(int dir) {
		return false;
	}

	public int pickAction(Actor actor, int chance, boolean inRange) {
		return 0;
	}

	public void resetActor(Actor actor) {
	}

	public void onCollide(Actor actor1, Actor actor2) {
	}

	public void openOverlay(Actor actor, boolean open) {
	}

	public void drawOverlay(Actor actor, Graphics g) {
	}

	public void drawLights(Graphics g, Actor actor) {
	}

	public void updateLight(Actor other, Actor player) {
	}

	public void restartTimer(Actor actor) {
	}

	public void restartRound() {
	}

	public void checkFinished() {
	}

	public int nextPhase() {
		return 0;
	}

	// once a play frame; true when the level ends
	public boolean update(Actor other, Actor player) {
		if (timer > 0) {
			timer--;
			return false;
		}
		if (state == 10) { // the player acted
			checkFinished();
		} else if (state == 6) { // the round is played again
			restartRound();
			state = 9;
		} else if (state == 9) { // the round is over
			int next = nextPhase();
			if (next == -1) return true;
			if (next == 0) {
				state = 0;
			} else {
				state = 8;
				restartTimer(other);
			}
		} else if (state == 8) { // the red light ran out
			state = 9;
		} else {
			updateLight(other, player);
			restartTimer(other);
		}
		return false;
	}
}
