/*
 * Paints every screen that is not a menu, reading live state from the InputHandler (mode, board,
 * cursor, scores) and the GameController (state, fonts, name letters). drawGame is the per-frame
 * path in play: in state 10 it first advances the input handler by the milliseconds since the last
 * frame, then sizes the board to the screen, hands it to one of three painters chosen by mode, and
 * overlays the cursor, a message panel and the menu. The fields timer and stepCount carry frame
 * timing from one call to the next, and reset clears them between stages. drawNameEntry writes
 * playerName back into the controller on each draw, and drawHighScores shows only the rows that
 * prepareBoard last built.
 */
package main;

import common.GameUtil;
import common.MenuCanvas;
import common.Resources;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the screens that are not menus: splash, title, the boards of the three games with their
 * HUD, name entry and the high-score table. drawGame also advances the game's timed parts once a
 * frame in play.
 */
public final class Scene {

    public Scene(GameController gamecontroller, MenuCanvas menucanvas, InputHandler inputhandler) {
        controller = gamecontroller;
        menu = menucanvas;
        input = inputhandler;
        // pending holds the title picture that drawTitle shows; drawImage skips a null image, so
        // either picture may be absent and only the fill colour appears.
        splash = Resources.load("/splash.png");
        pending = Resources.load("/title.png");
    }

    /**
     * Clears the per-stage state: timer 0 makes the next frame of play count no time, so time
     * spent outside play is not counted.
     */
    public final void reset() {
        paused = false;
        moving = false;
        active = false;
        timer = 0;
        stepCount = 0;
    }

    public final void drawSplash(Graphics g) {
        drawImage(g, splash, 0);
    }

    public final void drawTitle(Graphics g) {
        drawImage(g, pending, 0);
    }

    public final void drawBackground(Graphics g) {
        drawImage(g, Resources.background, 0x102040);
    }

    public final void drawIntroBackground(Graphics g) {
        drawImage(g, Resources.background, 0);
    }

    private final void drawImage(Graphics g, Image image, int color) {
        g.setColor(color);
        // Fills the whole screen before centring the image, so nothing from the last frame shows
        // around a smaller picture; on a 240x320 screen the image is anchored at 120,160.
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        if(image != null)
            g.drawImage(image, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * A framed box for results and messages.
     */
    public final void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x223366);
        g.fillRect(x, y, w, h);
        g.setColor(0xffffff);
        // Widths are reduced by 1 because drawRect spans w+1 pixels; the inner frame at offset 2
        // with w-5 ends at x+w-3, leaving the same 2-pixel gap on every side.
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0x5577cc);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    /**
     * The board of the current mode with its HUD, the message of states 34 and 35, and the menu's
     * soft label; in play it first advances the game by the time since the last frame.
     */
    public final void drawGame(Graphics g) {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at 100 ms so a long stall advances the game by at most one step;
        // a timer of 0 (after reset) passes 0. Example: previous frame at 1000, now 1350, so
        // update(100).
        if(controller.state == 10)
            input.update(timer == 0 ? 0 : (int)Math.min(now - timer, 100L));
        // The timer is updated even outside state 10, so on returning to play the next delta
        // counts only from the last drawn frame.
        timer = now;
        // stepCount drives the blink in drawClearOut: the white core shows for 8 frames, then
        // hides for 8.
        stepCount++;
        drawBackground(g);
        Board board = input.currentEntry;
        if(board == null)
            return;
        Font font = GameController.boldLargeFont;
        g.setFont(font);
        int w = GameUtil.screenWidth;
        int h = GameUtil.screenHeight;
        String left;
        String right;
        if(input.mode == 2)
        {
            left = GameUtil.text(25) + ": " + input.points;
            right = input.combo >= 3 ? "x2" : "";
        } else
        {
            left = GameUtil.text(20) + " " + input.stage;
            // Mode 0 shows the move count and mode 1 the time in whole seconds, for example 12345
            // ms shown as 12.
            right = input.mode == 0 ? GameUtil.text(28) + " " + input.count : input.timeMs / 1000 + GameUtil.text(27);
        }
        GameUtil.drawString(g, left, 2, 2, 0xffffff, 0, Graphics.LEFT | Graphics.TOP);
        GameUtil.drawString(g, right, w - 3, 2, 0xffdd55, 0, Graphics.RIGHT | Graphics.TOP);
        int top = font.getHeight() + 4;
        if(input.mode == 2 && input.infinite)
        {
            // The countdown is rounded up to whole seconds: 1 ms and 1000 ms both show 1, 1001
            // shows 2, and 0 shows 0.
            GameUtil.drawString(g, GameUtil.text(65) + input.goal + GameUtil.text(66) + (input.countdown + 999) / 1000, w / 2, top, 0xffdd55, 0, Graphics.HCENTER | Graphics.TOP);
            top += font.getHeight() + 2;
        }
        // Mode 1 reserves one extra column for the pieces to place.
        int columns = board.width + (input.mode == 1 ? 1 : 0);
        int bottom = h - GameController.plainFont.getHeight() - 2;
        // The tile size is the larger square that fits both ways. Example: w=240 with 6 columns
        // gives 232/6=38; a 280-pixel band over 6 rows gives 46; the size is 38.
        int size = Math.min((w - 8) / columns, (bottom - top) / board.height);
        // The Tile is rebuilt only when the size changes, so the same one serves every frame.
        if(sprites == null || sprites.height != size)
            sprites = new Tile(size);
        // The columns are centred as a group; in mode 1 the board moves right by a tile plus 2 so
        // the piece column fits on its left.
        int x0 = (w - size * columns) / 2 + (input.mode == 1 ? size + 2 : 0);
        int y0 = top + (bottom - top - size * board.height) / 2;
        g.setColor(0x222222);
        g.fillRect(x0, y0, size * board.width, size * board.height);
        if(input.mode == 2)
            drawClearOut(g, board, x0, y0, size);
        else
        if(input.mode == 0)
            drawBlockers(g, board, x0, y0, size);
        else
            drawLightUp(g, board, x0, y0, size);
        if(controller.state == 10)
        {
            g.setColor(0xffff00);
            // A negative cursorX puts the cursor on the piece column, drawn at the same x as that
            // column.
            int cx = input.cursorX < 0 ? x0 - size - 4 : x0 + input.cursorX * size;
            g.drawRect(cx, y0 + input.cursorY * size, size - 1, size - 1);
            g.drawRect(cx + 1, y0 + input.cursorY * size + 1, size - 3, size - 3);
        }
        String message = null;
        // State 35 has a message only in modes 0 and 1; in state 34 the special-end text applies
        // to every mode.
        if(controller.state == 35)
            message = input.mode == 0 ? GameUtil.text(51) : input.mode == 1 ? GameUtil.text(31) : null;
        if(controller.state == 34 && input.specialEnd)
            message = GameUtil.text(61);
        if(message != null)
        {
            g.setFont(GameController.boldFont);
            int mh = GameController.boldFont.getHeight() * 2;
            // The panel is two lines tall, centred, and spans 80 percent of the width with w/10
            // margins.
            drawPanel(g, w / 10, h / 2 - mh / 2, w - w / 5, mh);
            GameUtil.drawString(g, message, w / 2, h / 2 - GameController.boldFont.getHeight() / 2, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
        }
        // The menu is painted last so its soft labels lie over the board.
        menu.paint(g);
    }

    private final void drawClearOut(Graphics g, Board board, int x0, int y0, int size) {
        for(int y = 0; y < board.height; y++)
            for(int x = 0; x < board.width; x++)
            {
                int c = board.cells[y][x];
                // Cell 0 is empty; values 1 to 4 index TILE_COLORS.
                if(c == 0)
                    continue;
                sprites.getSprite(TILE_COLORS[c]).draw(g, x0 + x * size, y0 + y * size);
                // Blinking tiles flash a white core.
                if(board.marks[y][x] && stepCount / 8 % 2 == 0)
                {
                    g.setColor(0xffffff);
                    g.fillRect(x0 + x * size + size / 3, y0 + y * size + size / 3, size / 3, size / 3);
                }
            }
    }

    private final void drawBlockers(Graphics g, Board board, int x0, int y0, int size) {
        for(int y = 0; y < board.height; y++)
            for(int x = 0; x < board.width; x++)
            {
                char c = board.cells[y][x];
                g.setColor(0x444444);
                g.drawRect(x0 + x * size, y0 + y * size, size - 1, size - 1);
                // The grid outline is drawn before the empty test, so '.' cells still show their
                // frame.
                if(c == '.')
                    continue;
                // 'x', 'g' and 'y' have fixed colours; any other letter takes its char code mod 4,
                // for example 'a' (97) gives 1, which is 0x8866aa.
                int color = c == 'x' ? 0xff8800 : c == 'g' ? 0x33cc33 : c == 'y' ? 0xffdd00 : BLOCK_COLORS[c % 4];
                sprites.getSprite(color).draw(g, x0 + x * size, y0 + y * size);
                // The selected block gets a white inner outline on each of its cells.
                if(c == input.selected)
                {
                    g.setColor(0xffffff);
                    g.drawRect(x0 + x * size + 2, y0 + y * size + 2, size - 5, size - 5);
                }
                // The exits: a bar on the right edge of a horizontal main block's row, on the
                // bottom edge of the yellow block's column.
                g.setColor(c == 'x' ? 0xff8800 : c == 'g' ? 0x33cc33 : 0xffdd00);
                if(c == 'x' || c == 'g')
                    g.fillRect(x0 + size * board.width, y0 + y * size, 3, size);
                if(c == 'y')
                    g.fillRect(x0 + x * size, y0 + size * board.height, size, 3);
            }
    }

    private final void drawLightUp(Graphics g, Board board, int x0, int y0, int size) {
        for(int y = 0; y < board.height; y++)
            for(int x = 0; x < board.width; x++)
            {
                int px = x0 + x * size;
                int py = y0 + y * size;
                char c = board.cells[y][x];
                // Marked cells are shaded and given a bluish frame.
                g.setColor(board.marks[y][x] ? 0x334466 : 0x444444);
                if(board.marks[y][x])
                    g.fillRect(px, py, size, size);
                g.drawRect(px, py, size - 1, size - 1);
                // The low three bits of a beam give its red, green and blue parts; bits 3 to 6
                // mark the directions right, up, left and down (d 0 to 3), each drawn from the
                // centre to the edge.
                int beam = input.beams == null ? 0 : input.beams[y][x];
                if(beam != 0)
                {
                    // Example: beam 3 (red plus green) gives 0xffff00; beam 9 is red with bit 8
                    // set, a line from the centre to the right edge.
                    g.setColor(((beam & 1) != 0 ? 0xff0000 : 0) | ((beam & 2) != 0 ? 0xff00 : 0) | ((beam & 4) != 0 ? 0xff : 0));
                    int m = size / 2;
                    for(int d = 0; d < 4; d++)
                        if((beam & 8 << d) != 0)
                            g.drawLine(px + m, py + m, px + m + (d == 0 ? m : d == 2 ? -m : 0), py + m + (d == 3 ? m : d == 1 ? -m : 0));
                }
                if(c == '#')
                    sprites.getSprite(0x777777).draw(g, px, py);
                else
                if(c == '*')
                {
                    // A mine: a black ball with a red cross.
                    g.setColor(0);
                    g.fillArc(px + 3, py + 3, size - 6, size - 6, 0, 360);
                    g.setColor(0xff3333);
                    g.drawLine(px + 5, py + 5, px + size - 6, py + size - 6);
                    g.drawLine(px + 5, py + size - 6, px + size - 6, py + 5);
                } else
                if(">^<v".indexOf(c) >= 0)
                {
                    // The arrow characters use the same direction order as the beam bits, so '>'
                    // is 0 and points right, '^' is 1 and points up.
                    int d = ">^<v".indexOf(c);
                    int m = size / 2;
                    g.setColor(0xff3333);
                    g.fillRect(px + 3, py + 3, size - 6, size - 6);
                    g.setColor(0xffffff);
                    g.drawLine(px + m, py + m, px + m + (d == 0 ? m - 2 : d == 2 ? 2 - m : 0), py + m + (d == 3 ? m - 2 : d == 1 ? 2 - m : 0));
                } else
                if("RYMW".indexOf(c) >= 0)
                {
                    // Sensor letters R, Y, M and W index SENSOR_COLORS in the same order; a lit
                    // sensor is filled, an unlit one is outlined.
                    g.setColor(SENSOR_COLORS["RYMW".indexOf(c)]);
                    if(input.lit != null && input.lit[y][x])
                        g.fillArc(px + 2, py + 2, size - 4, size - 4, 0, 360);
                    else
                        g.drawArc(px + 2, py + 2, size - 5, size - 5, 0, 360);
                } else
                {
                    drawPiece(g, c, px, py, size);
                }
            }
        // The pieces to place stand in a column left of the board, the light switch at its end.
        int px = x0 - size - 4;
        // The loop runs one past the last piece to draw the switch slot, which appears only on
        // stages divisible by 5, for example 5 or 10.
        for(int k = 0; k <= board.pieces.length; k++)
        {
            int py = y0 + k * size;
            if(k == board.pieces.length)
            {
                if(input.stage % 5 == 0)
                {
                    g.setColor(input.switchOn ? 0x33ff33 : 0x663333);
                    g.fillArc(px + 3, py + 3, size - 6, size - 6, 0, 360);
                }
                break;
            }
            // The held piece's slot is drawn in amber.
            g.setColor(k == input.held ? 0x886611 : 0x334466);
            g.fillRect(px, py, size, size);
            g.setColor(0x666666);
            g.drawRect(px, py, size - 1, size - 1);
            drawPiece(g, board.pieces[k], px, py, size);
        }
    }

    /**
     * Mirrors are a diagonal line, splitters a diagonal with a gap, crystals a diamond of their
     * colour.
     */
    private final void drawPiece(Graphics g, char c, int px, int py, int size) {
        int m = size / 2;
        g.setColor(0xdddddd);
        // '/' and 's' draw a rising diagonal, '\\' and 'S' a falling one; the lower-case and
        // upper-case s then get a dark gap at the centre.
        if(c == '/' || c == 's')
            g.drawLine(px + 2, py + size - 3, px + size - 3, py + 2);
        if(c == '\\' || c == 'S')
            g.drawLine(px + 2, py + 2, px + size - 3, py + size - 3);
        if(c == 's' || c == 'S')
        {
            g.setColor(0x222222);
            g.fillRect(px + m - 1, py + m - 1, 3, 3);
        }
        if(c == 'g' || c == 'b')
        {
            g.setColor(c == 'g' ? 0x33dd33 : 0x3366ff);
            // The two triangles share the horizontal middle line and together form the diamond.
            g.fillTriangle(px + m, py + 2, px + size - 3, py + m, px + 2, py + m);
            g.fillTriangle(px + m, py + size - 3, px + size - 3, py + m, px + 2, py + m);
        }
    }

    /**
     * Name entry: the prompt and the seven letter slots, the current one marked. playerName is
     * kept equal to the letters shown.
     */
    public final void drawNameEntry(Graphics g) {
        drawBackground(g);
        int w = GameUtil.screenWidth;
        int h = GameUtil.screenHeight;
        Font font = GameController.boldFont;
        g.setFont(font);
        GameUtil.drawString(g, GameUtil.text(57), w / 2, h / 4, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
        GameUtil.drawString(g, GameUtil.text(25) + ": " + input.points, w / 2, h / 4 + font.getHeight() + 4, 0xffdd55, 0, Graphics.HCENTER | Graphics.TOP);
        char name[] = new char[7];
        // Each slot is the font height plus 6 pixels, and the seven slots are centred as a row.
        int size = font.getHeight() + 6;
        int x0 = (w - size * 7) / 2;
        int y = h / 2;
        for(int k = 0; k < 7; k++)
        {
            // Each letter is read through letterIndices into the controller's alphabet.
            name[k] = controller.alphabet[controller.letterIndices[k]];
            drawPanel(g, x0 + k * size, y, size - 1, size);
            if(k == controller.nameIndex)
            {
                g.setColor(0xffdd55);
                g.drawRect(x0 + k * size - 1, y - 1, size, size + 1);
            }
            GameUtil.drawString(g, String.valueOf(name[k]), x0 + k * size + size / 2, y + 3, k == controller.nameIndex ? 0xffdd55 : 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
        }
        // playerName is rebuilt on every draw, so it matches the letters on screen as of the last
        // frame.
        controller.playerName = new String(name);
    }

    /**
     * The rows of the high-score table, from the controller's entries.
     */
    public final void prepareBoard() {
        // The rows are copied into strings now, so later changes to the entries show only after
        // another call.
        dialog = new String[controller.entryCount][];
        for(int i = 0; i < controller.entryCount; i++)
        {
            RecordEntry entry = controller.entries[i];
            dialog[i] = new String[] { String.valueOf(entry.getStage()), String.valueOf(entry.getPoints()), entry.getName() };
        }
    }

    public final void drawHighScores(Graphics g) {
        drawBackground(g);
        menu.paint(g);
        // With no rows prepared, only the background and the menu are drawn.
        if(dialog == null)
            return;
        Font font = GameController.plainFont;
        g.setFont(font);
        int w = GameUtil.screenWidth;
        int y = menu.getMenuHeight() + font.getHeight();
        String headers[] = { GameUtil.text(75), GameUtil.text(76), GameUtil.text(77) };
        // Index -1 is the yellow header row, followed by 8 pixels of space instead of 4. Stage is
        // left-aligned at w/8, points are right-aligned to w/2, and the name starts at w/2+10.
        for(int i = -1; i < dialog.length; i++)
        {
            String row[] = i < 0 ? headers : dialog[i];
            int color = i < 0 ? 0xffdd55 : 0xffffff;
            GameUtil.drawString(g, row[0], w / 8, y, color, 0, Graphics.LEFT | Graphics.TOP);
            GameUtil.drawString(g, row[1], w / 2, y, color, 0, Graphics.RIGHT | Graphics.TOP);
            GameUtil.drawString(g, row[2], w / 2 + 10, y, color, 0, Graphics.LEFT | Graphics.TOP);
            y += font.getHeight() + (i < 0 ? 8 : 4);
        }
    }

    /**
     * Index 0 is never used, because empty cells are skipped before the lookup.
     */
    private static final int TILE_COLORS[] = { 0, 0xdd3333, 0x33aa33, 0x3366ee, 0xeecc22 };
    private static final int BLOCK_COLORS[] = { 0x6677aa, 0x8866aa, 0x5599aa, 0x996655 };
    private static final int SENSOR_COLORS[] = { 0xff0000, 0xffff00, 0xff00ff, 0xffffff };
    private GameController controller;
    private MenuCanvas menu;
    private InputHandler input;
    public Image splash;
    public Image pending;
    public String dialog[][];
    public Tile sprites;
    public boolean paused;
    public boolean moving;
    public boolean active;
    public long timer;
    public int stepCount;
}
