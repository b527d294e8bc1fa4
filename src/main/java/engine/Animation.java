/*
 * Holds one named frame sequence and its playback state for Sprite.
 */
package engine;

final class Animation {
    public String name;
    public int[] frames;
    public int frameIndex;
    public int currentFrame;
    public int frameDuration;
    public int elapsed;
}
