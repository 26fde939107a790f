package common;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * Draws the menus and the paged text over the screen the controller drew, and turns menu keys
 * into onMenuAction calls. It is not itself a Canvas: the controller paints it into the frame.
 * An item's id is its action and, unless a selector names its own label, the text it shows.
 */
public final class MenuCanvas {

    public MenuCanvas(GameController gamecontroller) {
        controller = gamecontroller;
        reset(true, true);
    }

    public final void addItem(int id) {
        addSelector(id, (short)0, (short)0, false, null, null);
        selectors[itemCount - 1] = false;
    }

    /**
     * A selector holds a value from min to max, changed with left and right, and shows label,
     * value and suffix; with no label it shows the text of its id.
     */
    public final void addSelector(int id, short min, short max, boolean wrap, String label, String suffix) {
        ids[itemCount] = id;
        values[itemCount] = min;
        mins[itemCount] = min;
        maxs[itemCount] = max;
        wraps[itemCount] = wrap;
        selectors[itemCount] = true;
        labels[itemCount] = label;
        suffixes[itemCount] = suffix;
        itemCount++;
    }

    /**
     * The selected item takes the new id, and with it the new action and text.
     */
    public final void replaceItem(int id) {
        ids[selection] = id;
    }

    public final int getSelectedValue() {
        return values[selection];
    }

    /**
     * 255 up, 254 down, 250 left, 249 right, 253 select.
     */
    public final void handleKey(int code) {
        if(itemCount == 0)
            return;
        switch(code)
        {
        case 255:
            selection = (selection + itemCount - 1) % itemCount;
            break;

        case 254:
            selection = (selection + 1) % itemCount;
            break;

        case 250:
        case 249:
            if(!selectors[selection])
                break;
            values[selection] += code == 249 ? 1 : -1;
            if(values[selection] > maxs[selection])
                values[selection] = wraps[selection] ? mins[selection] : maxs[selection];
            if(values[selection] < mins[selection])
                values[selection] = wraps[selection] ? maxs[selection] : mins[selection];
            break;

        case 253:
            controller.onMenuAction(label(selection), new Integer(ids[selection]));
            break;
        }
    }

    /**
     * Clears the title and the soft-key labels, the items (and with them the laid-out text) when
     * items is set, and puts the look back to its defaults when style is set.
     */
    public final void reset(boolean items, boolean style) {
        title = null;
        leftLabel = null;
        rightLabel = null;
        if(items)
        {
            itemCount = 0;
            selection = 0;
            GameUtil.reset();
        }
        if(style)
        {
            showTitle = false;
            titleFont = GameController.boldFont;
            itemFont = GameController.plainFont;
            labelFont = GameController.plainFont;
            titleColor = 0xffdd55;
            titleShadow = 0;
            textColor = 0xffffff;
            textShadow = 0;
            highlightColor = 0xffdd55;
            highlightShadow = 0;
            framed = false;
            centered = true;
            offsetY = 0;
            padding = 4;
            indent = 4;
            spacing = 5;
            lineGap = 3;
            itemGap = 0;
            background = null;
            margin = 0;
        }
    }

    /**
     * An empty menu for play: only the right soft label, Pause, drawn over the board.
     */
    public final void prepare() {
        reset(true, true);
        setRightLabel(GameUtil.text(39));
    }

    /**
     * Places the items: centred in the height left under the title, moved by offsetY.
     */
    public final void layout() {
        itemHeight = itemFont.getHeight() + lineGap + itemGap;
        itemsWidth = 0;
        for(int i = 0; i < itemCount; i++)
            itemsWidth = Math.max(itemsWidth, itemFont.stringWidth(label(i)));
        itemsWidth += padding * 2;
        int top = titleBottom();
        itemsTop = top + (GameUtil.screenHeight - labelFont.getHeight() - top - itemHeight * itemCount) / 2 + offsetY;
    }

    /**
     * The bottom of what the menu draws above the soft labels: its items, else its page of text,
     * else its title.
     */
    public final int getMenuHeight() {
        if(itemCount > 0)
        {
            layout();
            return itemsTop + itemHeight * itemCount + (framed ? margin : 0);
        }
        if(GameUtil.pages != null && controller.inputHandler.pageIndex < GameUtil.pages.size())
            return titleBottom() + ((Vector)GameUtil.pages.elementAt(controller.inputHandler.pageIndex)).size() * (GameUtil.pageFont.getHeight() + GameUtil.pageGap);
        return titleBottom();
    }

    public final void setLayout(int i) {
        itemGap = i;
    }

    /**
     * The image is drawn behind the menu; margin is the room between the items and their frame.
     */
    public final void setBackground(Image image, int i) {
        background = image;
        margin = i;
    }

    public final void setLeftLabel(String s) {
        leftLabel = s;
    }

    public final void setRightLabel(String s) {
        rightLabel = s;
    }

    public final void paint(Graphics g) {
        int w = GameUtil.screenWidth;
        int h = GameUtil.screenHeight;
        if(background != null)
            g.drawImage(background, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        if(showTitle && title != null)
        {
            g.setFont(titleFont);
            GameUtil.drawString(g, title, w / 2, padding, titleColor, titleShadow, Graphics.HCENTER | Graphics.TOP);
        }
        if(itemCount > 0)
        {
            layout();
            int x = (w - itemsWidth) / 2;
            if(framed)
            {
                g.setColor(0x223366);
                g.fillRect(x - margin, itemsTop - margin, itemsWidth + margin * 2, itemHeight * itemCount + margin * 2);
                g.setColor(textColor);
                g.drawRect(x - margin, itemsTop - margin, itemsWidth + margin * 2, itemHeight * itemCount + margin * 2);
            }
            g.setFont(itemFont);
            for(int i = 0; i < itemCount; i++)
            {
                int y = itemsTop + i * itemHeight;
                if(i == selection)
                {
                    g.setColor(0x5577cc);
                    g.fillRect(x, y, itemsWidth, itemHeight);
                }
                int color = i == selection ? highlightColor : textColor;
                int shadow = i == selection ? highlightShadow : textShadow;
                if(centered)
                    GameUtil.drawString(g, label(i), w / 2, y + lineGap / 2, color, shadow, Graphics.HCENTER | Graphics.TOP);
                else
                    GameUtil.drawString(g, label(i), x + indent, y + lineGap / 2, color, shadow, Graphics.LEFT | Graphics.TOP);
            }
        }
        if(GameUtil.pages != null && controller.inputHandler.pageIndex < GameUtil.pages.size())
        {
            Vector page = (Vector)GameUtil.pages.elementAt(controller.inputHandler.pageIndex);
            g.setFont(GameUtil.pageFont);
            int y = titleBottom();
            for(int i = 0; i < page.size(); i++)
            {
                GameUtil.drawString(g, (String)page.elementAt(i), titleFont.getHeight() / 2, y, textColor, textShadow, Graphics.LEFT | Graphics.TOP);
                y += GameUtil.pageFont.getHeight() + GameUtil.pageGap;
            }
        }
        g.setFont(labelFont);
        if(leftLabel != null)
            GameUtil.drawString(g, leftLabel, 2, h - 1, textColor, textShadow, Graphics.LEFT | Graphics.BOTTOM);
        if(rightLabel != null)
            GameUtil.drawString(g, rightLabel, w - 3, h - 1, textColor, textShadow, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * The text item i shows.
     */
    private final String label(int i) {
        if(labels[i] == null)
            return GameUtil.text(ids[i]);
        return (new StringBuffer()).append(labels[i].trim()).append(' ').append(values[i]).append(suffixes[i]).toString();
    }

    private final int titleBottom() {
        return showTitle && title != null ? padding + titleFont.getHeight() + 2 : padding;
    }

    private GameController controller;
    public int selection;
    public String title;
    public boolean showTitle;
    public Font titleFont;
    public Font itemFont;
    public Font labelFont;
    public int titleColor;
    public int titleShadow;
    public int textColor;
    public int textShadow;
    public int highlightColor;
    public int highlightShadow;
    public boolean framed;
    public boolean centered;
    public int offsetY;
    public int padding;
    public int indent;
    public int spacing;
    public int lineGap;
    private int itemGap;
    private Image background;
    private int margin;
    private String leftLabel;
    private String rightLabel;
    private int itemCount;
    private int itemHeight;
    private int itemsTop;
    private int itemsWidth;
    private int ids[] = new int[10];
    private int values[] = new int[10];
    private int mins[] = new int[10];
    private int maxs[] = new int[10];
    private boolean wraps[] = new boolean[10];
    private boolean selectors[] = new boolean[10];
    private String labels[] = new String[10];
    private String suffixes[] = new String[10];
}
