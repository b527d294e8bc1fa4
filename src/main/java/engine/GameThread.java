/*
 * Runs the frame loop on its own thread. Each pass flushes the canvas. When not paused, it clears
 * the screen, updates every sprite in insertion order, moves the camera and calls onTick; while
 * the static paused flag is set, it draws the pause popup and buttons instead. init runs only on
 * the first start, and a later start launches a new thread already paused.
 */
package engine;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.SoundPlayer;

public class GameThread implements Runnable {

    private Vector sprites;
    private boolean running = false;
    public static boolean paused = false;

    public MainCanvas canvas;
    private boolean started = false;

    private static Image pausePopup;
    private static Image quitButton, levelButton;
    private static long musicTimer = 0;

    public GameThread() {
        this.sprites = new Vector();
        this.canvas = MainCanvas.instance;
    }

    public final void addSprite(Sprite sprite) {
        this.sprites.addElement(sprite);
    }

    public void start() {
        if (!started) {
            init();
            started = true;
            paused = false;
        } else {
            paused = true;
        }

        running = true;
        Thread thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
    }

    public void init() {
    }

    public void onTick(long elapsedMS) {
    }

    public void run() {
        int deltaTime;
        // Starting one millisecond back gives the first pass a nonzero elapsed time.
        long lastTime = System.currentTimeMillis() - 1;
        long averageFrameTime = 12;

        int sleepTime = 0;

        if (pausePopup == null) {
            try {
                pausePopup = Image.createImage("/data/pausepopup.png");
                quitButton = Image.createImage("/data/quitbutton.png");
                levelButton = Image.createImage("/data/level1button.png");
            } catch (Exception ignore) {
            }
        }

        while (running) {
            long now = System.currentTimeMillis();
            long elapsedMS = now - lastTime;
            // Converts milliseconds to seconds in 12-bit fixed point: 16 ms gives (16 << 12) /
            // 1000 = 65, out of 4096 per second.
            deltaTime = ((int) elapsedMS << 12) / 1000;
            lastTime = now;

            // The previous pass's drawing is shown at the start of this one.
            canvas.flushGraphics();

            if (!paused) {
                canvas.fillRect(0xFFFFF9EA, 0, 0, canvas.getWidth(), canvas.getHeight());

                // tick sprites
                Enumeration e = sprites.elements();
                while (e.hasMoreElements()) {
                    Sprite sprite = (Sprite) e.nextElement();
                    sprite.update(deltaTime, elapsedMS);
                }

                // tick camera
                canvas.updateCamera(elapsedMS);

                onTick(elapsedMS);

                // playBgMusic is called each time more than 2000 ms of unpaused time has
                // accumulated.
                if ((musicTimer += elapsedMS) > 2000) {
                    SoundPlayer.playBgMusic();
                    musicTimer = 0;
                }

            } else {
                canvas.drawImage(pausePopup, 0, (320 - pausePopup.getHeight()) / 2);
                canvas.drawImage(quitButton,
                        240 - quitButton.getWidth() - 1,
                        320 - quitButton.getHeight() - 1);
                canvas.drawImage(levelButton,
                        1,
                        320 - quitButton.getHeight() - 1);
            }

            long fps = 1000 / elapsedMS;
            // Averages this pass's work time with the previous average; the sleep aims for 10 ms
            // minus that. sleepTime grows by one while the rate is above 61 fps and shrinks below
            // 59. A negative sum makes sleep throw, and the catch lets the next pass start at
            // once.
            averageFrameTime = ((System.currentTimeMillis() - lastTime) + averageFrameTime) >> 1;

            if (fps > 61)
                ++sleepTime;
            else if (fps < 59)
                --sleepTime;

            try {
                Thread.sleep(10 - averageFrameTime + sleepTime);
            } catch (Exception e) {
            }
        }
    }

}
