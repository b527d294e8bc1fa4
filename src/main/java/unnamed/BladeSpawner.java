package unnamed;

import java.util.Vector;

/**
 * The three blades of the spike land; only one spike land is out at a time.
 */
public final class BladeSpawner {
    public static Vector enemies = new Vector();

    public BladeSpawner() {
        for (int i = 0; i < 3; ++i) {
            enemies.addElement(new Blade());
        }
    }

    /**
     * Stands the blades on the surface y of the spike land at pixel x, spread over its width,
     * under the block that Land places above it.
     */
    public static void spawnBlades(int x, int y, int width) {
        for (int i = 0; i < enemies.size(); ++i) {
            Blade blade = (Blade) enemies.elementAt(i);
            // The blades go at quarters of the width: at x 100 with width 200 they stand at 150,
            // 200 and 250.
            blade.setX(x + width * (i + 1) / 4);
            // 12 px up, the blade's own height, so it rests on the surface.
            blade.setY(y - 12);
            blade.enabled = true;
        }
    }

    public static void resetAll() {
        for (int i = 0; i < enemies.size(); ++i) {
            ((Blade) enemies.elementAt(i)).enabled = false;
        }
    }
}
