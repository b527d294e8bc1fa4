/*
 * Slices a normal and a highlight glyph strip into one square image per character, and draws
 * strings with them. The constructor fills two 256-entry tables indexed by character code.
 * drawText picks one table and blits glyphs left to right from x 0, y 0 of the given Graphics, at
 * a fixed 6-pixel advance.
 */
package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * The order sets which strip row each character takes: the character at index i is cut from
     * row i.
     */
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789.,/()'!?-*:\"%";

    private Image[] fonts;
    private Image[] highlightFonts;

    public BitmapFont() {
        try {
            Image font = Image.createImage("/data/font5.png");
            Image whiteFont = Image.createImage("/data/font5.white.png");
            fonts = new Image[256];
            highlightFonts = new Image[256];
            int[] data = new int[font.getWidth() * font.getHeight()];

            for (int i = 0; i < CHARACTERS.length(); ++i) {
                // Row i starts at i * width pixels down the strip.
                font.getRGB(data, 0, font.getWidth(), 0, i * font.getWidth(), font.getWidth(), font.getWidth());
                // Indexing by the character code itself lets drawText look glyphs up directly; for
                // example, 'a' lands in slot 97.
                fonts[CHARACTERS.charAt(i)] = Image.createRGBImage(data, font.getWidth(), font.getWidth(), true);

                whiteFont.getRGB(data, 0, font.getWidth(), 0, i * font.getWidth(), font.getWidth(), font.getWidth());
                highlightFonts[CHARACTERS.charAt(i)] = Image.createRGBImage(data, font.getWidth(), font.getWidth(), true);
            }
            // With 49 listed characters, row 49 (the cell right after them) becomes the fallback
            // glyph in slot 255.
            font.getRGB(data, 0, font.getWidth(), 0, CHARACTERS.length() * font.getWidth(), font.getWidth(), font.getWidth());
            fonts[255] = Image.createRGBImage(data, font.getWidth(), font.getWidth(), true);
            whiteFont.getRGB(data, 0, font.getWidth(), 0, CHARACTERS.length() * font.getWidth(), font.getWidth(), font.getWidth());
            highlightFonts[255] = Image.createRGBImage(data, font.getWidth(), font.getWidth(), true);
            System.gc();
        } catch (Exception e) {
        }
    }

    public final void drawText(String str, Graphics graphics, boolean highlight) {
        int x = 0;
        Image[] f = fonts;
        if (highlight)
            f = highlightFonts;

        for (int i = 0; i < str.length(); ++i) {
            // Spaces only advance the pen, and characters at 256 or above are skipped without
            // advancing it.
            if (str.charAt(i) == ' ') {
                x += 6;
                continue;
            } else if (str.charAt(i) < 0 || str.charAt(i) >= 256) {
                continue;
            }

            if (f[str.charAt(i)] != null) {
                graphics.drawImage(f[str.charAt(i)], x, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(f[255], x, 0, Graphics.TOP | Graphics.LEFT);
            }

            x += 6;
        }
    }

}
