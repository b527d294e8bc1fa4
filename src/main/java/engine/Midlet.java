package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.MenuScreen;
import unnamed.SoundPlayer;

/**
 * Lifecycle entry point; which loop runs or stops follows MenuScreen.menuActive, so the game
 * thread and menu never run at once.
 */
public class Midlet extends MIDlet {

    /**
     * Built in the constructor, once the host can load resources, and in this order so
     * MainCanvas.instance is set before Game and MenuScreen are constructed.
     */
    public static MainCanvas canvas;
    public static GameThread game;
    public static MenuScreen menu;

    public static Midlet instance;

    public Midlet() {
        canvas = new MainCanvas();
        game = new Game();
        menu = new MenuScreen();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
        if(MenuScreen.menuActive) menu.start();
        else game.start();
        // Set after the loop starts, so code on that thread may briefly see a null instance.
        instance = this;
    }

    public void pauseApp() {
        SoundPlayer.stopBgMusic();
        if(!MenuScreen.menuActive) game.stop();
        else menu.stop();
    }

    public void destroyApp(boolean unconditional) {
        SoundPlayer.stopBgMusic();
        if(!MenuScreen.menuActive) game.stop();
        else menu.stop();
    }

}
