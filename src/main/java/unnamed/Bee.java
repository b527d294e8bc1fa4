/*
 * Defines a sprite that shares one frame array across all its instances, loading it only on the
 * first construction. Its update reverses vertical velocity each time the accumulated elapsed time
 * reaches the flip period, so the sprite alternates direction.
 */
package unnamed;

import engine.Sprite;

import javax.microedition.lcdui.Image;

public final class Bee extends Sprite {
    private static Image[] beeFrames;
    public long elapsed;
    private int flipPeriod;

    public Bee next;

    public Bee() {
        if (Bee.beeFrames == null) {
            loadFrames("/data/bee.png");
            Bee.beeFrames = frames;
        } else {
            frames = Bee.beeFrames;
        }
        addAnimation("fly", new int[]{0, 1}, 30);
        enabled = false;

        // 设置碰撞偏移值和区域
        setOffsetX(2);
        setOffsetY(4);

        // 设置垂直移动速度
        setVelocityY(-100);

        // 设置受碰撞区域尺寸
        setWidth(12);
        setHeight(8);

        // 设置翻转周期
        flipPeriod = 1000;
        fixed = false;
    }

    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        elapsed += elapsedMS;
        // Resetting to zero drops any overshoot. With 16 ms steps, 1008 ms triggers a flip and the
        // next period counts again from 0.
        if (elapsed >= flipPeriod) {
            elapsed = 0;
            velocityY = -velocityY;
        }
    }
}
