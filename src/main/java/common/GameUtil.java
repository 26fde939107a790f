package common;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen size, the language row and text helpers shared by the screens. Paged text is laid out
 * here once and drawn by MenuCanvas, a page at a time.
 */
public final class GameUtil {

    /**
     * The message i of the current language row; language selects the row.
     */
    public static final String text(int i) {
        return GameStrings.localizedStrings[language][i];
    }

    /**
     * Draws the text with its shadow one pixel down and right.
     */
    public static final void drawString(Graphics g, String s, int x, int y, int color, int shadowColor, int anchor) {
        g.setColor(shadowColor);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Splits the text into pages and keeps them: a tab starts a page, a newline a line, and lines
     * wrap at width, after the last space that fits or, with none, after the last character that
     * fits. A page holds height / (font height + gap) lines. Returns the index of the last page,
     * which is empty when the text ends in a tab.
     */
    public static final int layoutText(String text, int width, int height, Font font, int gap) {
        pages = new Vector();
        pageFont = font;
        pageGap = gap;
        int lines = height / (font.getHeight() + gap);
        Vector page = new Vector();
        int start = 0;
        int space = -1;
        for(int i = 0; i <= text.length(); i++)
        {
            char c = i < text.length() ? text.charAt(i) : '\t';
            if(c == '\n' || c == '\t')
            {
                page = addLine(page, text.substring(start, i), lines);
                start = i + 1;
                space = -1;
                if(c == '\t')
                {
                    pages.addElement(page);
                    page = new Vector();
                }
                continue;
            }
            if(c == ' ')
                space = i;
            if(i > start && font.substringWidth(text, start, i + 1 - start) > width)
            {
                if(space > start)
                {
                    page = addLine(page, text.substring(start, space), lines);
                    start = space + 1;
                } else
                {
                    page = addLine(page, text.substring(start, i), lines);
                    start = i;
                }
                space = -1;
            }
        }
        return pages.size() - 1;
    }

    /**
     * Adds the line to the page, or to a new page when this one is full; returns the page it
     * went to.
     */
    private static final Vector addLine(Vector page, String line, int lines) {
        if(page.size() >= lines && lines > 0)
        {
            pages.addElement(page);
            page = new Vector();
        }
        page.addElement(line);
        return page;
    }

    /**
     * Drops the laid-out pages.
     */
    public static final void reset() {
        pages = null;
    }

    /**
     * Draws the number of page n, counted from 1, while text is laid out.
     */
    public static final void drawNumber(Graphics g, int n, int x, int y, int color, int shadowColor, int anchor) {
        if(pages == null)
            return;
        drawString(g, String.valueOf(n + 1), x, y, color, shadowColor, anchor);
    }

    public static int screenWidth;
    public static int screenHeight;
    public static boolean soundOn;
    public static byte language;
    public static final byte defaultLanguage = 0;
    public static final String version = "1.0";
    public static Vector pages;
    public static Font pageFont;
    public static int pageGap;
}
