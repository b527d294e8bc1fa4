package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.MainCanvas;
import engine.Midlet;

/**
 * Title menu on its own loop, drawn over nothing else: Play over the left soft key, Exit over the
 * right one (-7). Any other key plays; a touch in the bottom strip picks the half it falls in.
 */
public final class MenuScreen implements Runnable {
    /**
     * True from launch until Play. The test harness reads it to tell whether the menu shows.
     */
    public static boolean menuActive = true;
    // Set while the canvas is hidden
    public static boolean inputLocked;

    private boolean running;

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        MainCanvas canvas = MainCanvas.instance;
        while (running) {
            // The whole view is cleared every frame, since nothing else draws while this loop
            // runs.
            canvas.fillRect(0xFFFFF9EA, 0, 0, canvas.getWidth(), canvas.getHeight());
            drawLabel(canvas, "play", 10);
            drawLabel(canvas, "exit", canvas.getWidth() - 34);
            canvas.flushGraphics();

            try {
                // About 20 redraws a second. After stop() the loop ends within one sleep.
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }

    // The font draws from the graphics origin, so it is moved to the label and back.
    private static void drawLabel(MainCanvas canvas, String text, int x) {
        Graphics g = canvas.graphics;
        g.translate(x, 300);
        canvas.font.drawText(text, g, false);
        g.translate(-x, -300);
    }

    public static void onKey(int keyCode) {
        if (inputLocked) return;

        if (keyCode == -7) exit();
        else play();
    }

    public static void onPointer(int x, int y) {
        // Only touches below y 290 count, which is the strip of labels drawn at y 300. Left of x
        // 120 plays.
        if (inputLocked || y <= 290) return;

        if (x < 120) play();
        else exit();
    }

    private static void play() {
        menuActive = false;
        // This loop is stopped before the game thread starts, so the two never draw at once.
        Midlet.menu.stop();
        Midlet.game.start();
    }

    private static void exit() {
        Midlet.instance.destroyApp(true);
        Midlet.instance.notifyDestroyed();
    }
}
