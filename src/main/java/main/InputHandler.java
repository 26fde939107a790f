package main;

import common.GameUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * The rules of the three games and the state of the run: mode 0 Blockers, 1 Light Up, 2 Clear
 * Out. setStage builds a stage into currentEntry, handleKey plays it, and update advances its
 * timed parts once a frame in play.
 */
public final class InputHandler {

    public InputHandler(GameController gamecontroller) {
        controller = gamecontroller;
        random = new Random();
    }

    /**
     * Builds stage n of the mode and clears the stage's counters. bannerText gets the stage's
     * tip, with busy set so that play starts with its banner, or "" when it has none.
     */
    public final void setStage(int n) {
        count = 0;
        bonus = 0;
        extra = 0;
        timeMs = 0;
        spent = 0;
        specialEnd = false;
        selected = 0;
        held = -1;
        switchOn = false;
        beams = null;
        cursorX = 0;
        cursorY = 0;
        int tip = -1;
        if(mode == 2)
        {
            newClearOut();
        } else
        {
            if(buffer == null)
                buffer = load(mode == 0 ? "/blockers.txt" : "/lightup.txt");
            String rows[] = level(n);
            if(mode == 0)
            {
                currentEntry = new Board(6, 6);
                if(n == 1)
                    tip = 70;
                else
                if(levelHas(n, 'g') && !levelHasBefore(n, 'g', 'g'))
                    tip = 71;
            } else
            {
                currentEntry = new Board(8, 8);
                currentEntry.pieces = rows[8].toCharArray();
                if(n == 1)
                    tip = 67;
                else
                if(n == 5)
                    tip = 68;
                else
                if((levelHas(n, 'g') || levelHas(n, 'b')) && !levelHasBefore(n, 'g', 'b'))
                    tip = 69;
                cursorX = -1;
            }
            for(int y = 0; y < currentEntry.height; y++)
                rows[y].getChars(0, currentEntry.width, currentEntry.cells[y], 0);
            if(mode == 1 && n % 5 != 0)
                trace();
        }
        controller.bannerText = tip < 0 ? "" : GameUtil.text(tip);
        controller.busy = tip >= 0;
    }

    /**
     * Random mode: a random stage from 1 to 30.
     */
    public final void nextStage() {
        stage = 1 + random.nextInt(30);
    }

    /**
     * Builds the stage the level banner announced. A normal run saves its progress first: the
     * stage to continue from, the points so far and the highest stage reached.
     */
    public final void resetStage() {
        if(!randomMode)
            stage++;
        if(endless)
        {
            if(mode == 0)
            {
                controller.levelSlotC = (short)stage;
                savedA = points;
                if(controller.levelSlotA < stage)
                    controller.levelSlotA = (short)stage;
            } else
            {
                controller.levelSlotD = (short)stage;
                savedB = points;
                if(controller.levelSlotB < stage)
                    controller.levelSlotB = (short)stage;
            }
            controller.saveSettings(false);
        }
        setStage(stage);
    }

    /**
     * Keys in play: the right soft key pauses, the rest go to the game. i is the game action
     * (the left soft key works as fire), j the key code.
     */
    public final void handleKey(int i, int j) {
        if(i == -12)
        {
            controller.setState(9);
            return;
        }
        if(currentEntry == null)
            return;
        if(i == -11)
            i = 8;
        int dx = i == 2 ? -1 : i == 5 ? 1 : 0;
        int dy = i == 1 ? -1 : i == 6 ? 1 : 0;
        if(mode == 1)
        {
            lightUpKey(i, j, dx, dy);
            return;
        }
        if(mode == 0 && selected != 0 && (dx != 0 || dy != 0))
        {
            slideSelected(dx, dy);
            return;
        }
        if(dx != 0 || dy != 0)
        {
            cursorX = Math.max(0, Math.min(currentEntry.width - 1, cursorX + dx));
            cursorY = Math.max(0, Math.min(currentEntry.height - 1, cursorY + dy));
        } else
        if(i == 8)
        {
            if(mode == 2)
            {
                removeGroup(cursorX, cursorY);
            } else
            {
                char c = currentEntry.cells[cursorY][cursorX];
                selected = selected == 0 && c != '.' ? c : 0;
            }
        }
    }

    /**
     * Advances the timed parts of play by the given milliseconds: the stage's time, Clear Out's
     * blinking tiles and the countdown of its infinite mode.
     */
    public final void update(int ms) {
        if(currentEntry == null)
            return;
        timeMs += ms;
        if(mode != 2)
            return;
        blinkTime += ms;
        if(blinkTime >= 1500)
        {
            blinkTime = 0;
            for(int y = 0; y < currentEntry.height; y++)
                for(int x = 0; x < currentEntry.width; x++)
                    if(currentEntry.marks[y][x] && currentEntry.cells[y][x] != 0)
                        currentEntry.cells[y][x] = (char)(currentEntry.cells[y][x] % 4 + 1);
        }
        if(infinite)
        {
            countdown -= ms;
            if(countdown <= 0)
            {
                countdown = 0;
                controller.setState(34);
            }
        }
    }

    /**
     * A stage is cleared: moves, points with the quick-finish bonus (Blockers 20 moves or fewer,
     * Light Up under 60 s), and on to the result screen.
     */
    final void stageCleared() {
        if(mode == 0)
        {
            extra = count <= 20 ? 50 : 0;
            bonus = Math.max(10, 100 - count * 2) + extra;
        } else
        {
            extra = timeMs < 60000 ? 50 : 0;
            bonus = Math.max(10, 100 - timeMs / 1000) + extra;
        }
        if(endless)
            totalMoves += count;
        controller.setState(35);
    }

    // Clear Out

    private final void newClearOut() {
        currentEntry = new Board(8, 8);
        for(int y = 0; y < 8; y++)
            for(int x = 0; x < 8; x++)
                newTile(x, y, 3);
        stage = 0;
        combo = 0;
        blinkTime = 0;
        goal = 20;
        countdown = 60000;
    }

    /**
     * A random tile; chance in 64 that it blinks.
     */
    private final void newTile(int x, int y, int chance) {
        currentEntry.cells[y][x] = (char)(1 + random.nextInt(4));
        currentEntry.marks[y][x] = random.nextInt(64) < chance;
    }

    /**
     * The group of same-coloured neighbours the tile at x, y belongs to, as a mark per square;
     * returns its size.
     */
    final int group(int x, int y, boolean in[][]) {
        char c = currentEntry.cells[y][x];
        if(c == 0 || in[y][x])
            return 0;
        in[y][x] = true;
        int n = 1;
        if(x > 0 && currentEntry.cells[y][x - 1] == c)
            n += group(x - 1, y, in);
        if(x < currentEntry.width - 1 && currentEntry.cells[y][x + 1] == c)
            n += group(x + 1, y, in);
        if(y > 0 && currentEntry.cells[y - 1][x] == c)
            n += group(x, y - 1, in);
        if(y < currentEntry.height - 1 && currentEntry.cells[y + 1][x] == c)
            n += group(x, y + 1, in);
        return n;
    }

    /**
     * Removes the group under the cursor when it has two or more tiles: points, the combo count,
     * tiles falling and, in normal mode, empty columns closing up or, in infinite mode, new tiles
     * from the top and the goal.
     */
    final void removeGroup(int x, int y) {
        Board board = currentEntry;
        boolean in[][] = new boolean[board.height][board.width];
        int n = group(x, y, in);
        if(n < 2)
            return;
        combo = n >= 3 ? combo + 1 : 0;
        points += n * (n - 1) * (combo >= 3 ? 2 : 1);
        spent += n;
        int column = 0;
        for(int i = 0; i < board.width; i++)
        {
            // Tiles left in the column fall to its bottom, in order.
            int k = board.height;
            for(int j = board.height - 1; j >= 0; j--)
                if(!in[j][i] && board.cells[j][i] != 0)
                {
                    k--;
                    board.cells[k][column] = board.cells[j][i];
                    board.marks[k][column] = board.marks[j][i];
                }
            for(int j = 0; j < k; j++)
            {
                board.cells[j][column] = 0;
                board.marks[j][column] = false;
                if(infinite)
                    newTile(column, j, 1);
            }
            if(k < board.height || infinite)
                column++;
        }
        for(; column < board.width; column++)
            for(int j = 0; j < board.height; j++)
            {
                board.cells[j][column] = 0;
                board.marks[j][column] = false;
            }
        if(infinite)
        {
            goal -= n;
            if(goal <= 0)
            {
                stage++;
                goal = 20 + stage * 5;
                countdown += 30000;
            }
        } else
        if(!hasGroup())
        {
            controller.setState(34);
            return;
        }
        // The third group of three or more in a row starts combo time with its banner.
        if(combo == 3)
        {
            controller.bannerText = GameUtil.text(64);
            controller.busy = true;
        }
    }

    final boolean hasGroup() {
        for(int y = 0; y < currentEntry.height; y++)
            for(int x = 0; x < currentEntry.width; x++)
            {
                char c = currentEntry.cells[y][x];
                if(c != 0 && (x + 1 < currentEntry.width && currentEntry.cells[y][x + 1] == c || y + 1 < currentEntry.height && currentEntry.cells[y + 1][x] == c))
                    return true;
            }
        return false;
    }

    // Blockers

    /**
     * Slides the selected block one cell along its length into an empty cell; a main block at
     * its exit leaves the board through it. Every main block at its exit clears the stage.
     */
    final void slideSelected(int dx, int dy) {
        Board board = currentEntry;
        int x0 = 99;
        int y0 = 99;
        int x1 = -1;
        int y1 = -1;
        for(int y = 0; y < board.height; y++)
            for(int x = 0; x < board.width; x++)
                if(board.cells[y][x] == selected)
                {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
        if(y0 == y1 ? dy != 0 : dx != 0)
            return;
        int tx = dx > 0 ? x1 + 1 : dx < 0 ? x0 - 1 : x0;
        int ty = dy > 0 ? y1 + 1 : dy < 0 ? y0 - 1 : y0;
        if(tx < 0 || ty < 0 || tx >= board.width || ty >= board.height)
        {
            if(!(selected == 'y' ? dy > 0 : (selected == 'x' || selected == 'g') && dx > 0))
                return;
            for(int y = y0; y <= y1; y++)
                for(int x = x0; x <= x1; x++)
                    board.cells[y][x] = '.';
            selected = 0;
        } else
        {
            if(board.cells[ty][tx] != '.')
                return;
            board.cells[ty][tx] = selected;
            board.cells[dx + dy > 0 ? y0 : y1][dx + dy > 0 ? x0 : x1] = '.';
            cursorX = Math.max(0, Math.min(board.width - 1, cursorX + dx));
            cursorY = Math.max(0, Math.min(board.height - 1, cursorY + dy));
        }
        count++;
        if(atExit('x') && atExit('g') && atExit('y'))
            stageCleared();
    }

    /**
     * Whether the main block of that letter has reached its exit edge or left the board; true
     * too when the stage has no such block.
     */
    final boolean atExit(char c) {
        int end = -1;
        for(int y = 0; y < currentEntry.height; y++)
            for(int x = 0; x < currentEntry.width; x++)
                if(currentEntry.cells[y][x] == c)
                    end = Math.max(end, c == 'y' ? y : x);
        return end < 0 || end == (c == 'y' ? currentEntry.height : currentEntry.width) - 1;
    }

    // Light Up

    private final void lightUpKey(int i, int j, int dx, int dy) {
        Board board = currentEntry;
        int slots = board.pieces.length + (stage % 5 == 0 ? 1 : 0);
        if(j == 49)
        {
            cursorX = -1;
            cursorY = Math.min(cursorY, slots - 1);
        } else
        if(j == 55 || j == 57)
        {
            if(cursorX < 0 && cursorY < board.pieces.length)
                board.pieces[cursorY] = rotate(board.pieces[cursorY]);
            else
            if(cursorX >= 0 && board.marks[cursorY][cursorX])
            {
                board.cells[cursorY][cursorX] = rotate(board.cells[cursorY][cursorX]);
                changed();
            }
        } else
        if(cursorX < 0)
        {
            if(dx > 0)
            {
                cursorX = 0;
                cursorY = Math.min(cursorY, board.height - 1);
            } else
            if(dy != 0)
            {
                cursorY = Math.max(0, Math.min(slots - 1, cursorY + dy));
            } else
            if(i == 8 && cursorY == board.pieces.length)
            {
                switchOn = true;
                changed();
            } else
            if(i == 8 && board.pieces[cursorY] != 0)
            {
                held = held == cursorY ? -1 : cursorY;
            }
        } else
        if(dx != 0 || dy != 0)
        {
            cursorX += dx;
            cursorY = Math.max(0, Math.min(board.height - 1, cursorY + dy));
            if(cursorX >= board.width)
                cursorX = board.width - 1;
            if(cursorX < 0)
                cursorY = Math.min(cursorY, slots - 1);
        } else
        if(i == 8)
        {
            if(board.marks[cursorY][cursorX])
            {
                // A placed piece goes back to the first free slot.
                int k = 0;
                while(board.pieces[k] != 0)
                    k++;
                board.pieces[k] = board.cells[cursorY][cursorX];
                board.cells[cursorY][cursorX] = '.';
                board.marks[cursorY][cursorX] = false;
                count++;
                changed();
            } else
            if(board.cells[cursorY][cursorX] == '.' && held >= 0)
            {
                board.cells[cursorY][cursorX] = board.pieces[held];
                board.marks[cursorY][cursorX] = true;
                board.pieces[held] = 0;
                held = -1;
                count++;
                changed();
            }
        }
    }

    private static final char rotate(char c) {
        switch(c)
        {
        case '/':
            return '\\';

        case '\\':
            return '/';

        case 's':
            return 'S';

        case 'S':
            return 's';
        }
        return c;
    }

    /**
     * Traces the beams after a change to the board. A mine hit loses; every sensor lit clears
     * the stage; with the light switch on, a dark sensor loses too. Before the switch of a
     * switch stage is on there is no beam.
     */
    private final void changed() {
        if(stage % 5 == 0 && !switchOn)
            return;
        trace();
        if(mineHit)
        {
            specialEnd = true;
            controller.setState(34);
        } else
        if(allLit)
            stageCleared();
        else
        if(switchOn)
            controller.setState(34);
    }

    /**
     * Follows every beam from the lasers. beams gets, for each square, the colours of the beams
     * through it (red 1, green 2, blue 4) and, from bit 3 on, the sides they pass (right, up,
     * left, down); lit gets the sensors reached by a beam of exactly their colour. A beam is
     * followed once for each square, direction and colour, so loops end.
     */
    final void trace() {
        Board board = currentEntry;
        int w = board.width;
        int h = board.height;
        beams = new int[h][w];
        lit = new boolean[h][w];
        mineHit = false;
        boolean seen[] = new boolean[w * h * 32];
        int stack[] = new int[w * h * 32 + 8];
        int top = 0;
        for(int y = 0; y < h; y++)
            for(int x = 0; x < w; x++)
            {
                int d = ">^<v".indexOf(board.cells[y][x]);
                if(d >= 0)
                    stack[top++] = ((y * w + x) * 4 + d) * 8 + 1;
            }
        while(top > 0)
        {
            int s = stack[--top];
            int c = s & 7;
            int d = (s >> 3) & 3;
            int x = (s >> 5) % w;
            int y = (s >> 5) / w;
            beams[y][x] |= 8 << d;
            x += d == 0 ? 1 : d == 2 ? -1 : 0;
            y += d == 3 ? 1 : d == 1 ? -1 : 0;
            if(x < 0 || y < 0 || x >= w || y >= h)
                continue;
            char k = board.cells[y][x];
            if(k == '#' || ">^<v".indexOf(k) >= 0)
                continue;
            beams[y][x] |= c | 8 << (d + 2 & 3);
            if(k == '*')
            {
                mineHit = true;
                continue;
            }
            int need = "RYMW".indexOf(k);
            if(need >= 0)
            {
                if(c == need * 2 + 1)
                    lit[y][x] = true;
                continue;
            }
            if(k == 'g')
                c |= 2;
            if(k == 'b')
                c |= 4;
            int next[] = k == '/' ? new int[] {d ^ 1} : k == '\\' ? new int[] {3 - d} : k == 's' ? new int[] {d, d ^ 1} : k == 'S' ? new int[] {d, 3 - d} : new int[] {d};
            for(int n = 0; n < next.length; n++)
            {
                int e = ((y * w + x) * 4 + next[n]) * 8 + c;
                if(!seen[e])
                {
                    seen[e] = true;
                    stack[top++] = e;
                }
            }
        }
        allLit = true;
        for(int y = 0; y < h; y++)
            for(int x = 0; x < w; x++)
                if("RYMW".indexOf(board.cells[y][x]) >= 0 && !lit[y][x])
                    allLit = false;
    }

    // Level files

    private static final byte[] load(String name) {
        try
        {
            InputStream inputstream = InputHandler.class.getResourceAsStream(name);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            int i;
            while((i = inputstream.read()) >= 0)
                bytearrayoutputstream.write(i);
            inputstream.close();
            return bytearrayoutputstream.toByteArray();
        }
        catch(Exception ignored)
        {
            return null;
        }
    }

    /**
     * The lines of level n, counted from 1; levels are separated by empty lines.
     */
    final String[] level(int n) {
        String rows[] = new String[9];
        String text = new String(buffer);
        int level = 1;
        int row = 0;
        int start = 0;
        for(int i = 0; i <= text.length(); i++)
            if(i == text.length() || text.charAt(i) == '\n')
            {
                String line = text.substring(start, i).trim();
                start = i + 1;
                if(line.length() == 0)
                {
                    if(row > 0)
                        level++;
                    row = 0;
                } else
                {
                    if(level == n && row < 9)
                        rows[row] = line;
                    row++;
                }
            }
        return rows;
    }

    private final boolean levelHas(int n, char c) {
        String rows[] = level(n);
        for(int i = 0; i < rows.length; i++)
            if(rows[i] != null && rows[i].indexOf(c) >= 0)
                return true;
        return false;
    }

    private final boolean levelHasBefore(int n, char c, char d) {
        for(int i = 1; i < n; i++)
            if(levelHas(i, c) || levelHas(i, d))
                return true;
        return false;
    }

    private GameController controller;
    private Random random;
    public byte mode;
    public int stage;
    public int points;
    public int pageIndex;
    public int pageCount;
    public Board currentEntry;
    public byte buffer[];
    public boolean endless;
    public boolean randomMode;
    public boolean infinite;
    public boolean finished;
    public boolean unlockedA;
    public boolean unlockedB;
    public int savedA;
    public int savedB;
    public int bestA;
    public int totalMoves;
    public int count;
    public int bonus;
    public int extra;
    public int timeMs;
    public int spent;
    public boolean specialEnd;
    public int cursorX;
    public int cursorY;
    public char selected;
    public int held;
    public boolean switchOn;
    public int combo;
    public int goal;
    public int countdown;
    private int blinkTime;
    public int beams[][];
    public boolean lit[][];
    public boolean mineHit;
    public boolean allLit;
}
