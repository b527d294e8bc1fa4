/*
 * Defines a reusable coin sprite. activate places and enables it with the looping rotate
 * animation, and collect starts a short blink while it drifts upward. onUpdate disables it when
 * that blink timer runs out, or when the coin is off screen left of the camera. Frames are loaded
 * once and shared by every coin.
 */
package unnamed;

import engine.Sprite;

import javax.microedition.lcdui.Image;

public final class Coin extends Sprite {
    private static Image[] coinFrames;

    public Coin() {
        // 加载图片对象
        if (Coin.coinFrames == null) {
            loadFrames("/data/coin.png");
            Coin.coinFrames = frames;
        } else {
            frames = Coin.coinFrames;
        }
        addAnimation("rotate", new int[]{0, 1, 2}, 12);
        addAnimation("blink", new int[]{3, 4}, 12);

        // 设置偏移值
        setOffsetX(2);
        setOffsetY(2);

        // 设置尺寸
        setWidth(12);
        setHeight(12);

        fixed = true;

        // 初始化时默认为无效的资源
        enabled = false;
    }

    // 硬币消失定时器
    private int blinkTimer;

    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // 检查是否正在闪烁
        if (blinkTimer > 0) {
            // 更新定时器
            blinkTimer -= elapsedMS;
            // blinkTimer is non-zero only after collect. Starting from 100 ms with 16 ms updates,
            // it reaches -12 on the seventh update and the coin is disabled.
            if (blinkTimer <= 0) {
                // 取消硬币对象
                enabled = false;
            }
        }

        // 检查屏幕外左侧的对象
        if (!screen.isOnScreen(this) && x < screen.getCameraX()) {
            enabled = false;
        }
    }

    // 激活一枚硬币
    public final void activate(int x, int y) {
        // 初始化硬币
        setX(x);
        setY(y);
        enabled = true;
        // Clearing the timer keeps a reused coin that was collected earlier from vanishing.
        blinkTimer = 0;
        setVelocityY(0);
        setAnimation("rotate", true);
    }

    public Coin nextCoin;

    public final void collect() {
        blinkTimer = 100;
        setVelocityY(-10);
        setAnimation("blink", false);
    }
}
