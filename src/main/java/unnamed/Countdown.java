/*
 * Runs a shared countdown. While it is positive, each update does one of two things. If bit value
 * 2 of the player's collision flags is set, it launches the player upward with a jump sound and
 * zeroes the countdown. Otherwise it subtracts the elapsed time.
 */
package unnamed;

import engine.Sprite;

public final class Countdown extends Sprite {
    public static int countdown;

    public Countdown() {
        // 不对本对象进行碰撞检测
        checkCollisions = false;
        fixed = true;
    }

    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        // 检查倒数状态
        if (countdown > 0) {
            // 检测玩家角色的碰撞标志
            Runner player = Game.player;
            if ((player.collisionFlags & 2) != 0) {
                player.setVelocityY(-150);
                SoundPlayer.playJump();
                countdown = 0;
            } else {
                countdown -= elapsedMS;
            }
        }
    }
}
