/*
 * Base game object whose position, size and velocity are in 12-bit fixed point (value << 12), with
 * optional frame-strip animations. Each update records the previous position, draws the sprite if
 * it is on screen, applies gravity and velocity unless fixed, advances the animation, and then
 * calls the onUpdate hook. Collision helpers compare axis-aligned boxes.
 */
package engine;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Sprite {
    public int x, y;
    public int width, height;

    private int offsetX, offsetY;

    public int velocityX, velocityY;
    public int gravity;

    /**
     * Set from MainCanvas.instance by every constructor.
     */
    protected static MainCanvas screen;

    public int prevX, prevY;
    public int deltaX, deltaY;

    /**
     * One-shot extra downward shift, added to y on the next move and then cleared; CollisionGroup
     * sets it on landing.
     */
    public int bounceOffset;

    public boolean fixed = false;

    private Hashtable animations = new Hashtable();
    private Animation animation;

    protected Image[] frames;

    private int screenX, screenY;

    public boolean checkCollisions = true;
    public boolean scaled = false;
    /**
     * When scaled, elapsed time is multiplied by scaleNum / scaleDen, so the default 10/9 runs the
     * sprite about 11% faster.
     */
    public int scaleNum = 10, scaleDen = 9;

    public boolean enabled = true;

    public int collisionFlags;

    public Sprite() {
        screen = MainCanvas.instance;
        enabled = true;
    }

    public final void setX(int value) {
        x = value << 12;
    }

    public final void setY(int value) {
        y = value << 12;
    }

    public final void setWidth(int value) {
        width = value << 12;
    }

    public final void setHeight(int value) {
        height = value << 12;
    }

    public final void setOffsetX(int value) {
        offsetX = value << 12;
    }

    public final void setOffsetY(int value) {
        offsetY = value << 12;
    }

    public final void setVelocityX(int value) {
        velocityX = value << 12;
    }

    public final void setVelocityY(int value) {
        velocityY = value << 12;
    }

    public final void setGravity(int gravityY) {
        gravity = gravityY << 12;
    }

    public final void setAnimation(String name, boolean reset) {
        if (reset) {
            // With reset, the named animation must exist because its fields are written at once.
            // Without reset, an unknown name sets animation to null, and the sprite is then drawn
            // as a filled box.
            animation = (Animation) animations.get(name);
            animation.frameIndex = 0;
            animation.currentFrame = animation.frames[0];
            animation.elapsed = 0;
        } else {
            // dont replace current animation with the same animation
            if (animation == null || !animation.name.equals(name))
                animation = (Animation) animations.get(name);
        }
    }

    public final void addAnimation(String name, int[] frames, int fps) {
        Animation a = new Animation();

        a.name = name;
        a.frames = frames;
        a.currentFrame = frames[0];
        // Integer division: 12 fps gives an 83 ms frame, and fps must be nonzero.
        a.frameDuration = 1000 / fps;

        animations.put(name, a);
    }

    public void onUpdate(int deltaTime, long elapsedMS) {
    }

    public final void loadFrames(String source) {
        Image texture = null;
        try {
            texture = Image.createImage(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frames are squares whose side is the shorter image side, cut row by row; a 64×16 strip
        // yields four 16×16 frames indexed 0 to 3.
        int size = Math.min(texture.getWidth(), texture.getHeight());

        frames = new Image[(texture.getWidth() / size) * (texture.getHeight() / size)];

        int index = 0;
        int[] buffer = new int[size * size];
        for (int y = 0; y < texture.getHeight() / size; ++y)
            for (int x = 0; x < texture.getWidth() / size; ++x) {
                texture.getRGB(buffer, 0, size, x * size, y * size, size, size);
                frames[index] = Image.createRGBImage(buffer, size, size, true);
                ++index;
            }
    }

    public final void draw() {
        screenX = x - offsetX - screen.getCameraX();
        screenY = y - offsetY - screen.getCameraY();
        if (animation != null) {
            // currentFrame always holds frames[frameIndex], so a new or reset animation shows its
            // first frame at once.
            screen.drawImage(frames[animation.currentFrame], screenX >> 12, screenY >> 12);
        } else {
            screen.fillRect(0xFFFF6939, screenX >> 12, screenY >> 12, width >> 12, height >> 12);
        }
    }

    public final void update(int deltaTime, long elapsedMS) {
        if (!enabled) return;

        if (scaled) {
            deltaTime = deltaTime * scaleNum / scaleDen;
            elapsedMS = elapsedMS * scaleNum / scaleDen;
        }

        prevX = x;
        prevY = y;

        collisionFlags = 0;

        // Drawing comes before movement, so the sprite appears where the last update left it, and
        // checkCollisions also gates drawing.
        if (checkCollisions && screen.isOnScreen(this)) {
            // only draw sprite if it's visible
            draw();
        }

        // moving sprites
        if (!fixed) {
            // Gravity is a per-second acceleration; multiplying by deltaTime (seconds × 4096) and
            // shifting by 12 gives this frame's velocity change.
            velocityY += gravity * deltaTime >> 12;

            // Only positive velocities are capped, at 250 pixels per second; negative ones are
            // left as they are.
            if (velocityX > 250 << 12) velocityX = 250 << 12;
            if (velocityY > 250 << 12) velocityY = 250 << 12;

            deltaX = velocityX * deltaTime >> 12;
            deltaY = velocityY * deltaTime >> 12;

            x += deltaX;
            y += deltaY + bounceOffset;

            bounceOffset = 0;
        }

        // animations
        if (animation != null) {
            animation.elapsed += elapsedMS;
            // elapsed resets to zero instead of carrying the remainder, so at most one frame
            // advances per update.
            if (animation.elapsed >= animation.frameDuration) {
                animation.elapsed = 0;
                ++animation.frameIndex;
                if (animation.frameIndex == animation.frames.length)
                    animation.frameIndex = 0;

                animation.currentFrame = animation.frames[animation.frameIndex];
            }
        }

        onUpdate(deltaTime, elapsedMS);
    }

    public static boolean overlaps(int ax0, int ay0, int ax1, int ay1,
                                   int bx0, int by0, int bx1, int by1) {
        // Edges are inclusive, so boxes that only touch count as overlapping.
        return ax1 >= bx0 &&
                ax0 <= bx1 &&
                ay1 >= by0 &&
                ay0 <= by1;
    }

    public final boolean collidesWith(Sprite s) {
        return overlaps(x, y, x + width, y + height,
                s.x, s.y, s.x + s.width, s.y + s.height);
    }

    public void onCollide(Sprite other) {
    }
}
