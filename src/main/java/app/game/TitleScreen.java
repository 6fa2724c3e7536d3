/*
 * Runs the front end as a state machine shared by drawScreen and update. State 6 counts frames
 * over the splash, and state 1 asks for the difficulty over the splash. State 4 waits for
 * Game.ready while blinking menu 1, and states 0, 2, 5 and 3 are the main, play-mode, difficulty
 * and help menus. update returns true only when main-menu choice 0 is picked. A missing splash
 * image makes the constructor start in state 1.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen {
  Image titleImage, splashImage;

  int state = 6;
  int timer = 0;
  int choice;

  public TitleScreen() {
    try {
      titleImage = Image.createImage("/pres/title.png");
    } catch (Exception e) {
      titleImage = null;
    }
    try {
      splashImage = Image.createImage("/pres/splash.png");
    } catch (Exception e) {
      splashImage = null;
      // Without a splash image, the timed splash state 6 is skipped.
      state = 1;
    }
  }

  public void reloadTitle() {
    Menu.reset();
    // Sends the screen back to the waiting state, which returns to the main menu once Game.ready
    // is set.
    state = 4;

    try {
      // give it another chance
      titleImage = Image.createImage("/pres/title.png");
    } catch (Exception e) {
      titleImage = null;
    }
  }

  public void drawScreen(Graphics g) {
    // States 6 and 1 draw over the splash background; every other state draws over the title
    // image.
    if (state == 6 || state == 1) {
      g.setColor(Game.backColor);
      g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      if (splashImage != null) {
        g.drawImage(splashImage, Game.screenWidth>>1, Game.screenHeight>>1,
          Graphics.HCENTER|Graphics.VCENTER);
      } else {
        g.setColor(Game.textColor);
        g.drawString("pixelharbor", Game.screenWidth>>1, 2,
          Graphics.HCENTER|Graphics.TOP);
      }
    } else {
      g.setColor(0x000000);
      g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      if (titleImage != null) {
        g.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
      } else {
        g.setColor(Game.backColor);
        g.drawString("MG Justice", Game.screenWidth>>1, 2,
          Graphics.HCENTER|Graphics.TOP);
      }
    }

    if (state==0) {
      Menu.draw(g, 0);
    } else if (state==2) {
      Menu.draw(g, 2);
    } else if (state==5) {
      Menu.draw(g, 5);
    } else if (state==3) {
      Menu.draw(g, 3);
    } else {
      // Only states 1, 4 and 6 reach this branch; of these, state 1 shows the difficulty menu.
      if (state==5 || state==1) {
        Menu.draw(g, 5);
      } else {
        // blink menu 1 while waiting
        if (state==4 && timer>25) {
          Menu.draw(g, 1);
        }
      }
    }
  }

  // return true when a new game should be loaded
  public boolean update() {
    if (state == 0) { // main menu

      // Menu.select gives -1 until a choice is made, so the state stays put until then.
      choice = Menu.select(0);
      if (choice != -1) {
        if (choice == 0) {
          // The title image reference is dropped and collection is requested before the game
          // loads.
          titleImage = null;
          System.gc();
          return true;
        }
        if (choice == 1) {
          state = 2;
        }
        if (choice == 2) {
          state = 3;
        }
        if (choice == 3) {
          Game.exitRequested = true;
        }
      }

    } else if (state == 2) { // play mode

      choice = Menu.select(2);
      if (choice != -1) {
        if (choice==0)
          state = 5;
        if (choice==1)
          state = 0;
      }

    } else if (state == 5) { // difficulty level

      choice = Menu.select(5);
      if (choice != -1) {
        if (choice==0) Game.difficulty = 0;
        if (choice==1) Game.difficulty = 1;
        if (choice==2) Game.difficulty = 2;
        // Choice 3 keeps the current difficulty and skips Game.menu.update, yet still returns to
        // the main menu.
        if (choice!=3) {
          Game.menu.update();
        }
        state = 0;
      }

    } else if (state==3) { // help menu

      choice = Menu.select(3);
      if (choice != -1) {
        state = 0;
      }

    } else if (state == 6) {
      timer++;
      // With introFrames 20, state 1 begins on the 60th update.
      if (timer == Game.introFrames*3) {
        state = 1;
      }

    } else if (state == 1) {

      choice = Menu.select(5);
      if (choice != -1) {
        if (choice==0) Game.difficulty = 0;
        if (choice==1) Game.difficulty = 1;
        if (choice==2) Game.difficulty = 2;
        if (choice!=3) {
          Game.menu.update();
        }
        // After the first difficulty pick the splash is no longer needed, and the screen waits in
        // state 4.
        splashImage = null;
        state = 4;
      }

    } else if (state == 4) {
      if (Game.ready) {
        state = 0;
      }

      // Wraps the counter that drives the blinking in drawScreen.
      timer++; if (timer>=50) timer=0;
    }
    return false;
  }
}
