/*
 * Plain state of one moving figure, changed by Game and its script.
 */
package app.game;

public class Actor {
	public int[] pos = new int[2]; // in 1/16 px
	public byte light, mode;
	public int action;

	public void setMode(byte mode) {
		this.mode = mode;
	}
}
