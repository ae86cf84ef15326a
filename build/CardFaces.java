import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Draws the plain card-face placeholders card_<suit><rank>.png (120x170) into the given drawable
 * folder: the suit's colour, the rank and the suit in the top-left corner, where they show in a
 * fanned hand, and the suit large in the middle. Suits 1 hearts, 2 spades, 3 diamonds, 4 clubs;
 * ranks 1..8 = 7, 8, 9, 10, J, Q, K, A. Run: java build/CardFaces.java src/main/res/drawable
 */
public class CardFaces {
    public static void main(String[] args) throws Exception {
        String[] suits = {"\u2665", "\u2660", "\u2666", "\u2663"};
        Color[] colours = {new Color(0xC62828), new Color(0x212121), new Color(0xE65100), new Color(0x1B5E20)};
        String[] ranks = {"7", "8", "9", "10", "J", "Q", "K", "A"};
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"));
        for (int s = 0; s < 4; s++) {
            for (int r = 0; r < 8; r++) {
                BufferedImage image = new BufferedImage(120, 170, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(colours[s]);
                g.fill(new RoundRectangle2D.Float(0, 0, 120, 170, 24, 24));
                g.setColor(Color.WHITE);
                g.setFont(font.deriveFont(34f));
                g.drawString(ranks[r], 5, 34);
                g.drawString(suits[s], 6, 70);
                g.setFont(font.deriveFont(72f));
                g.drawString(suits[s], 60 - g.getFontMetrics().stringWidth(suits[s]) / 2, 130);
                g.dispose();
                ImageIO.write(image, "png", new File(args[0], "card_" + (s + 1) + (r + 1) + ".png"));
            }
        }
    }
}
