/*
 * Runs a ten-round game on top of GameBase, with a countdown light shared between the drawing and
 * update hooks. light falls from 2 to 1 to 0 through updateLight, which switches to states 7 and 8
 * on the way. nextPhase advances play, counts rounds and maps getResult to the next phase code,
 * and it resets light and round when the result is -1. onStart must run first, because drawLights
 * indexes the labels array it creates by round.
 */
import app.game.Actor;
import app.game.GameBase;

import javax.microedition.lcdui.Graphics;

public class mittSpel extends GameBase {
	byte light;
	int column;
	int round;
	String[] labels;
	
	public int nextPhase () { 
		advance();
		
		// A result of -1 restarts the countdown and the round count, and returns phase 0.
		if (getResult()==-1) {
			light = 2;
			round = 0; 
			return 0;
		}
		
		round++;
		if (round == 10) {
			return -1; // all rounds completed
		}
		
		// Results 1 and 2 both lead to phase 2; any other result ends with -1.
		if (getResult()==0) {
			return 1;
		}
		if (getResult()==1) {
			return 2;
		}
		if (getResult()==2) {
			return 2;
		}
		return -1;
	}
	
	public void drawLights (Graphics g, Actor other) {
		other.light = light;
		// Light 1 draws a yellow box and light 0 a red one, at x = 2+6*column, so column 3 gives
		// 20; light 2 draws no box.
		if (light==1) {
			g.setColor(0xFFFF00);
			g.fillRect(2+6*column,19,5,12);
		} else {
			if (light==0) {
				g.setColor(0xFF0000);
				g.fillRect(2+6*column,19,5,12);
			}
		}
		g.setColor(0xFFFFFF);
		g.drawString(labels[round],2,1,Graphics.TOP|Graphics.LEFT);
	}

	public void onFrameStart(Actor player) {
		
	}

	public void updateLight (Actor other, Actor player) {
		other.light = light;
		// While locked, the light keeps its value; otherwise each call moves it down one step.
		if (isLocked(1)) {
			return;
		}
		light--;
		other.light = light;
		if (light==1) {
			goToState(7);
		}
		if (light==0) {
			goToState(8);
		}
	}

	public void restartTimer(Actor other) {
		startTimer(50);
	}

	public void onAction(Actor player) {
		if (player.action==4) {
			setPhase(1);
			goToState(10);
		}
	}

	public void checkFinished() {
		if (getResult()!=-1) {
			goToState(9);
		} else {
			goToState(6);					
		}
	}

	public void onKeyEvent(int key, int state) {
		if (key==4 && state==1) {
			startTimer(25);
		}
	}

	public void restartRound() {
		startTimer(50);
	}

	public boolean canLeave(int dir) {
		return false;
	}

	public void onCollide(Actor actor1, Actor actor2) {
		
	}

	public void resetActor(Actor actor) {
		if (actor.mode!=0) {
			actor.setMode((byte)0);
		}
	}

	public int pickAction(Actor other, int chance, boolean inRange) {
		if (other.mode!=1) {
			other.setMode((byte)1);
		}
		return 0;
	}

	public void openOverlay(Actor other, boolean open) {
		if (isLocked(2)) {
			return;
		}
		setPhase(2);
		// The overlay is anchored from the actor position divided by 16, offset 4 right and 6 up.
		int x = (other.pos[0]>>4)+4;
		int y = (other.pos[1]>>4)-6;
		showOverlay(1,3,x,y,64,127);
	}

	public void drawOverlay(Actor other, Graphics g) {
		

	}

	public void onStart() {
		super.onStart();
		light = 2;
		round = 0;
		labels = new String[] {"0-0","1-0","2-0","3-0","4-0","5-0","6-0","7-0","8-0","9-0"};
	}

}
