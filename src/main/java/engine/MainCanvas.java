/*
 * Owns the full-screen drawing surface and the camera, and routes device events. Camera offsets
 * come from a viewport Sprite plus a shake jitter refreshed by updateCamera. Key and pointer
 * presses go to the menu or the game according to MenuScreen.menuActive. The constructor publishes
 * itself as instance, which Sprite and GameThread read when they are built.
 */
package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Game;
import unnamed.MenuScreen;
import unnamed.SoundPlayer;

public final class MainCanvas extends GameCanvas {

    public Graphics graphics;

    private PseudoRandom random;

    public static MainCanvas instance;

    public BitmapFont font;

    // fullscreen viewport manager
    private final Sprite viewport;
    private int shakeX, shakeY;
    private long shakeTimer;

    public Sprite followTarget;

    public MainCanvas() {
        super(false);

        setFullScreenMode(true);

        graphics = getGraphics();

        random = new PseudoRandom();
        instance = this;

        viewport = new Sprite();
        font = new BitmapFont();

        // The viewport spans the screen in 12-bit fixed point, so isOnScreen tests a sprite
        // against the visible area.
        viewport.width = getWidth() << 12;
        viewport.height = getHeight() << 12;
    }

    // draws image from fixed-point cordinates at fixed-point size
    public final void drawImageFixed(Image source, int x, int y,
                                     int width, int height,
                                     int offsetX, int offsetY) {
        // currently just an alias to drawImageClipped
        drawImageClipped(source, x >> 12, y >> 12, width >> 12, height >> 12, 0, 0);
    }

    public final void drawImageClipped(Image source, int x, int y,
                                       int width, int height,
                                       int offsetX, int offsetY) {
        // Clips to the target rectangle and shifts the image back by the offset, so only the part
        // starting at offsetX, offsetY shows.
        graphics.setClip(x, y, width, height);
        graphics.drawImage(source, x - offsetX, y - offsetY,
                Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    // draws image from real cordinates
    public final void drawImage(Image source, int x, int y) {
        graphics.drawImage(source, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public final void fillRect(int color, int x, int y, int width, int height) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public final int getCameraX() {
        return viewport.x + shakeX;
    }

    public final int getCameraY() {
        return viewport.y + shakeY;
    }

    public final void updateCamera(long elapsedMS) {
        if (shakeTimer > 0) {
            shakeTimer -= elapsedMS;

            // nextFixed yields 0 to 4095 for a nonnegative seed, so shifting by 3 and subtracting
            // 0x4000 gives a jitter from -16384 to 16376, about -4 to +4 pixels.
            shakeX = (random.nextFixed() << 3) - 0x4000;
            shakeY = (random.nextFixed() << 3) - 0x4000;
        } else {
            shakeX = shakeY = 0;
        }

        if (followTarget != null) {
            // Follows only horizontally: the viewport shifts by the target's last x movement
            // rather than jumping to its position, and y is not changed here.
            viewport.x += followTarget.deltaX;
        }
    }

    public final boolean isOnScreen(Sprite sprite) {
        return viewport.collidesWith(sprite);
    }

    public final void resetCamera() {
        viewport.setX(0);
        viewport.setY(0);
    }

    public final void shake(int intensity) {
        // Each call restarts a 1000 ms window that updateCamera counts down.
        shakeTimer = 1000;
    }

    protected final void keyPressed(int keyCode) {
        if (!MenuScreen.menuActive)
            Game.onKey(keyCode);
        else
            MenuScreen.onKey(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (!MenuScreen.menuActive)
            Game.onPointer(x, y);
        else
            MenuScreen.onPointer(x, y);
    }

    // canvas hidden
    protected final void hideNotify() {
        super.hideNotify();
        SoundPlayer.stopBgMusic();

        // In a game, hiding pauses the frame loop through the static flag; in the menu it locks
        // input instead. showNotify clears only the menu lock.
        if (!MenuScreen.menuActive)
            GameThread.paused = true;
        else
            MenuScreen.inputLocked = true;
    }

    // canvas shown again
    protected final void showNotify() {
        super.showNotify();

        if (MenuScreen.menuActive)
            MenuScreen.inputLocked = false;

        SoundPlayer.playBgMusic();
    }

}
