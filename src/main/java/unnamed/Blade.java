package unnamed;

import engine.Sprite;

import javax.microedition.lcdui.Image;

/**
 * Spinning blade that stands still on a spike land; all blades share one frame array.
 */
public final class Blade extends Sprite {
    private static Image[] bladeFrames;

    public Blade() {
        // The first blade loads the sheet and keeps its frames; later blades take the same array,
        // so the image is loaded once.
        if (Blade.bladeFrames == null) {
            loadFrames("/data/blade.png");
            Blade.bladeFrames = frames;
        } else {
            frames = Blade.bladeFrames;
        }
        addAnimation("spin", new int[]{0, 1}, 12);
        setAnimation("spin", false);

        setOffsetX(2);
        setOffsetY(2);
        setWidth(12);
        setHeight(12);

        fixed = true;
        // Stays off until BladeSpawner.spawnBlades places it.
        enabled = false;
    }

    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // Passed off the left of the view
        if (!screen.isOnScreen(this) && x < screen.getCameraX()) {
            enabled = false;
        }
    }
}
