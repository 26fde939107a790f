/*
 * Plays Clear Out through key presses on one controller booted once, and checks its group rules
 * directly on fresh controllers. Key tests enter a mode with play, swap in a laid-out board with
 * use, then check points, board and state, and end with leaveTable so the next test starts again
 * at the main menu, state 1. Boards are written as digit strings and read back with rows, so a
 * whole board compares as one string. The last two tests build a GameController with a null
 * argument and call group, removeGroup, hasGroup and update on its handler without any keys.
 */
package main;

import common.GameUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Clear Out through the keys, on boards the tests lay out in place of the random ones, and its
 * rules on a controller of their own.
 */
public class ClearOutTest {

    @BeforeClass
    public static void start() throws Exception {
        // Shared by the key tests, and each must leave it at the main menu, since the next test
        // counts its presses from there.
        c = Phone.boot();
    }

    /**
     * Rows top to bottom, one digit a tile: 0 empty, 1 to 4 the colours.
     */
    static Board board(String rows[]) {
        // Rows must all be as long as the first: width comes from row 0 and height from the row
        // count.
        Board board = new Board(rows[0].length(), rows.length);
        for(int y = 0; y < rows.length; y++)
            for(int x = 0; x < rows[y].length(); x++)
                board.cells[y][x] = (char)(rows[y].charAt(x) - '0');
        return board;
    }

    static String rows(Board board) {
        StringBuffer s = new StringBuffer();
        for(int y = 0; y < board.height; y++)
        {
            for(int x = 0; x < board.width; x++)
                s.append((int)board.cells[y][x]);
            // Commas go only between rows, so a two-row board reads like "00,12".
            s.append(y + 1 < board.height ? "," : "");
        }
        return s.toString();
    }

    /**
     * From the main menu into Clear Out's mode at the item.
     */
    static void play(int item) throws Exception {
        // FIRE on the main menu's first item opens state 27; the tests pass item 0 for a Normal
        // run and 1 for an infinite one.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN, item);
        Phone.press(Phone.FIRE);
        // State 10 is the one the tests play in; pause returns to it.
        assertTrue(Phone.waitFor(10));
    }

    /**
     * Plays on this board from its bottom left.
     */
    static void use(Board board) throws Exception {
        // The cursor is not moved by the swap, so the presses below still have to bring it to the
        // corner.
        Phone.controller.inputHandler.currentEntry = board;
        // Height DOWN presses and width LEFT presses reach the bottom left from any cell if moves
        // stop at the board's edges.
        Phone.press(Phone.DOWN, board.height);
        Phone.press(Phone.LEFT, board.width);
    }

    /**
     * From the end of a run through the table back to the main menu.
     */
    static void leaveTable() throws Exception {
        // FIRE on the table leads to state 27, and SOFT_RIGHT from there to the main menu.
        assertTrue(Phone.waitFor(21));
        Phone.press(Phone.FIRE);
        assertEquals(27, Phone.controller.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.controller.state);
    }

    @Test
    public void normalModeRemovesGroupsAndEndsWhenNoneIsLeft() throws Exception {
        play(0);
        // The random board of a Normal run is 8 wide; the 5 by 5 board below replaces it, and the
        // cursor ends on the 3 at (0,4).
        assertEquals(8, c.inputHandler.currentEntry.width);
        use(board(new String[] { "00000", "00000", "00000", "00030", "33124" }));
        // Two steps right sit on the lone 1; FIRE on a single tile scores nothing and leaves the
        // board alone.
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        assertEquals(0, c.inputHandler.points);
        Phone.press(Phone.LEFT, 2);
        // Key 5 acts as FIRE on the two 3s in the bottom row; the 3 at (3,3) touches only a 2, so
        // it is not part of their group.
        Phone.press('5');
        assertEquals(2, c.inputHandler.points);
        assertEquals(2, c.inputHandler.spent);
        // With columns 0 and 1 emptied, columns 2 to 4 slide two places left: the 3 over the 2
        // ends up in column 1.
        assertEquals("00000,00000,00000,03000,12400", rows(c.inputHandler.currentEntry));
        // No two like tiles touch any more, so the run ends in state 34 and goes on to 33 by
        // itself.
        assertEquals(34, c.state);
        assertTrue(Phone.waitFor(33));
        Phone.press(Phone.FIRE);
        leaveTable();
    }

    @Test
    public void threeGroupsOfThreeInARowStartComboTimeUntilASmallerGroup() throws Exception {
        play(0);
        use(board(new String[] { "00000", "00000", "12300", "12340", "12341" }));
        Phone.press(Phone.FIRE, 2);
        // Each column of three 1s, 2s or 3s scores 6 (two tiles give 2, three 6, four 12), and
        // removing one slides the next column under the cursor at x 0.
        assertEquals(12, c.inputHandler.points);
        assertEquals(10, c.state);
        Phone.press(Phone.FIRE);
        // The third group of three in a row scores 12 instead of 6.
        assertEquals(24, c.inputHandler.points);
        assertTrue(Phone.waitFor(16));
        // Banner text 64 shows in state 16 until FIRE returns to play.
        assertEquals(GameUtil.text(64), c.bannerText);
        Phone.press(Phone.FIRE);
        assertEquals(10, c.state);
        Phone.press(Phone.FIRE);
        // The two 4s score just 2, not doubled, and only the lone 1 is left, so the run ends.
        assertEquals(26, c.inputHandler.points);
        assertEquals(34, c.state);
        assertTrue(Phone.waitFor(33));
        Phone.press(Phone.FIRE);
        leaveTable();
    }

    @Test
    public void infiniteModeCountsDownInPlayAndMeetsItsGoals() throws Exception {
        play(1);
        InputHandler h = c.inputHandler;
        assertTrue(h.infinite);
        assertEquals(20, h.goal);
        Thread.sleep(500L);
        // Half a second of play must take the countdown below 60000.
        assertTrue(h.countdown < 60000);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(9, c.state);
        int paused = h.countdown;
        Thread.sleep(500L);
        // In the pause state, 9, the countdown must not move.
        assertEquals(paused, h.countdown);
        Phone.press(Phone.FIRE);
        assertEquals(10, c.state);
        // A goal of 2 lets the single pair of 1s meet it.
        h.goal = 2;
        use(board(new String[] { "12", "34", "11" }));
        int before = h.countdown;
        Phone.press(Phone.FIRE);
        assertEquals(1, h.stage);
        assertEquals(25, h.goal);
        // Meeting the goal moves to stage 1, raises the goal to 25 and adds more than 25000 to the
        // countdown it had before the press.
        assertTrue(h.countdown > before + 25000);
        // The removed tiles are replaced.
        assertEquals("12,34", rows(h.currentEntry).substring(3));
        // The bottom 1s went, the 1 and 2 and the 3 and 4 dropped one row, and the emptied top row
        // holds new tiles.
        assertTrue(h.currentEntry.cells[0][0] != 0 && h.currentEntry.cells[0][1] != 0);
        // A countdown of 1 runs out at once, ending the run through states 34 and 33.
        h.countdown = 1;
        assertTrue(Phone.waitFor(34));
        assertTrue(Phone.waitFor(33));
        Phone.press(Phone.FIRE);
        leaveTable();
    }

    @Test
    public void pauseMenuContinuesRestartsTogglesSoundShowsHelpAndExits() throws Exception {
        play(0);
        Board board = c.inputHandler.currentEntry;
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(10, c.state);
        // The first pause item continues on the very same board object.
        assertSame(board, c.inputHandler.currentEntry);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(10, c.state);
        // The second item restarts with a new board.
        assertNotSame(board, c.inputHandler.currentEntry);
        Phone.press(Phone.SOFT_RIGHT);
        boolean sound = GameUtil.soundOn;
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        // The fourth item toggles sound and the cursor stays on it, so the next FIRE turns it
        // back.
        assertEquals(!sound, GameUtil.soundOn);
        Phone.press(Phone.FIRE);
        assertEquals(sound, GameUtil.soundOn);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // The item below sound opens help in state 60; SOFT_RIGHT from help returns to the pause
        // state, 9.
        assertTrue(Phone.waitFor(60));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(9, c.state);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        // The menu reached here is titled with text 52, and the one below it opens a menu titled
        // with text 39.
        assertEquals(GameUtil.text(52), c.menu.title);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(GameUtil.text(39), c.menu.title);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        // Two more items down, two FIREs leave the run for the score table.
        Phone.press(Phone.FIRE);
        leaveTable();
    }

    @Test
    public void groupsJoinSideBySideNotDiagonallyAndEmptyColumnsCloseUp() throws Exception {
        InputHandler h = new GameController(null).inputHandler;
        h.mode = 2;
        h.currentEntry = board(new String[] { "2130", "1123", "2134" });
        // Arguments are x then y: the 1 at (1,1) joins (1,0), (0,1) and (1,2) through shared
        // sides, four tiles.
        assertEquals(4, h.group(1, 1, new boolean[3][4]));
        // The 3 at (2,0) touches the 3 at (3,1) only at a corner, so its group is the one tile.
        assertEquals(1, h.group(2, 0, new boolean[3][4]));
        h.removeGroup(1, 0);
        // Four tiles score 12; column 1 empties and the columns to its right move one place left.
        assertEquals(12, h.points);
        assertEquals("0300,2230,2340", rows(h.currentEntry));
        h.removeGroup(0, 1);
        // The three 2s now at (0,1), (1,1) and (0,2) add 6.
        assertEquals(18, h.points);
        assertEquals("0000,3300,3400", rows(h.currentEntry));
        // The three 3s left in columns 0 and 1 still form a group.
        assertTrue(h.hasGroup());
    }

    @Test
    public void blinkingTilesChangeColourEveryOneAndAHalfSeconds() throws Exception {
        InputHandler h = new GameController(null).inputHandler;
        h.mode = 2;
        h.currentEntry = board(new String[] { "14" });
        h.currentEntry.marks[0][0] = true;
        h.currentEntry.marks[0][1] = true;
        h.update(1400);
        assertEquals("14", rows(h.currentEntry));
        h.update(100);
        // Elapsed times add up: 1400 changes nothing, another 100 makes 1500 and each marked tile
        // steps to the next colour, 4 wrapping to 1.
        assertEquals("21", rows(h.currentEntry));
    }

    /**
     * The helpers use Phone.controller, not this field, which lets HighScoresTest call them.
     */
    static GameController c;
}
