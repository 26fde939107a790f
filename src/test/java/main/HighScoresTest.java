/*
 * Checks the score tables by finishing real Clear Out runs through ClearOutTest's helpers, then
 * reading the table the controller shows and the records stored behind it. table flattens
 * c.scene.dialog into "name points" pairs so a whole table compares as one string. A run that
 * beats the last entry goes through name entry, state 20, before the table, 21; one that does not
 * never enters state 20. The last test works a RecordManager on its own store name to check
 * ordering, the size limit and saving.
 */
package main;

import common.RecordManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The score tables and name entry, reached the way the games reach them: a Clear Out run ends
 * and goes through states 15, 19, 20, 254 and 21.
 */
public class HighScoresTest {

    @BeforeClass
    public static void start() throws Exception {
        // Booted once; each test ends at the main menu, since the next one navigates from there by
        // counting presses.
        c = Phone.boot();
    }

    static String table() {
        StringBuffer s = new StringBuffer();
        for(int i = 0; i < c.scene.dialog.length; i++)
            s.append(c.scene.dialog[i][2]).append(' ').append(c.scene.dialog[i][1]).append(i + 1 < c.scene.dialog.length ? "," : "");
        return s.toString();
    }

    /**
     * A Normal mode run that ends with the given points.
     */
    static void finishRun(int points) throws Exception {
        ClearOutTest.play(0);
        ClearOutTest.use(ClearOutTest.board(new String[] { "0", "1", "1" }));
        // The two 1s are the board's only group and score 2, so starting from points minus 2 ends
        // the run on exactly the points asked for.
        c.inputHandler.points = points - 2;
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(33));
        // With no group left the run ends; FIRE leaves state 33 for name entry or the table.
        Phone.press(Phone.FIRE);
    }

    @Test
    public void eachGameMenuShowsItsTableAndAnyKeyGoesBack() throws Exception {
        int menus[] = { 28, 29 };
        for(int i = 0; i < menus.length; i++)
        {
            // Items 1 and 2 of the main menu open states 28 and 29; two UPs and FIRE there open
            // the table.
            Phone.press(Phone.DOWN, i + 1);
            Phone.press(Phone.FIRE);
            Phone.press(Phone.UP, 2);
            Phone.press(Phone.FIRE);
            assertEquals(21, c.state);
            // The defaults, under any run that other tests entered above them.
            assertTrue(table().indexOf("ALPHA 1500,BRAVO 1200,CHARLIE 900,DELTA 600") >= 0);
            // The first table goes back with SOFT_LEFT, the second with SOFT_RIGHT, each to the
            // menu it came from.
            Phone.press(i == 0 ? Phone.SOFT_LEFT : Phone.SOFT_RIGHT);
            assertEquals(menus[i], c.state);
            Phone.press(Phone.SOFT_RIGHT);
        }
        Phone.press(Phone.FIRE);
        Phone.press(Phone.UP, 2);
        Phone.press(Phone.FIRE);
        // In state 27 the same presses keep the state at 27; one DOWN and FIRE then open the table
        // with infinite set.
        assertEquals(27, c.state);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(21, c.state);
        assertTrue(c.inputHandler.infinite);
        assertEquals("0", c.scene.dialog[4][0]);
        Phone.press(Phone.FIRE);
        assertEquals(27, c.state);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, c.state);
    }

    @Test
    public void aRunBeatingTheLastEntryEntersANameThatTheTableKeeps() throws Exception {
        finishRun(1000);
        assertTrue(Phone.waitFor(20));
        // Up from _ wraps to 9, down goes back; left from the first slot wraps to the last.
        Phone.press(Phone.UP);
        assertEquals(36, c.letterIndices[0]);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.LEFT, 2);
        // Two LEFTs from slot 1 pass slot 0 and wrap to slot 6, so a name has seven slots.
        assertEquals(6, c.nameIndex);
        Thread.sleep(100L);
        // Two DOWNs from 9 gave A in slot 0, and two from _ gave B in slot 1; untouched slots stay
        // _.
        assertEquals("AB_____", c.playerName);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(21));
        // 1000 lands between 1200 and 900, and the underscores are stored as spaces: the name is
        // AB and five spaces.
        assertEquals("ALPHA 1500,BRAVO 1200,AB      1000,CHARLIE 900,DELTA 600", table());
        // A new RecordManager with five slots on apd_clear reads back what name entry saved.
        RecordManager stored = new RecordManager(new RecordEntry(), 5, "apd_clear");
        assertEquals("AB     ", stored.records[2].getName());
        assertEquals(1000, stored.records[2].getPoints());
        ClearOutTest.leaveTable();
    }

    @Test
    public void aRunNotBeatingTheLastEntryGoesStraightToTheTable() throws Exception {
        RecordManager before = new RecordManager(new RecordEntry(), 5, "apd_clear");
        finishRun(2);
        while(c.state != 21)
        {
            // Polling every 10 ms fails the test if name entry ever shows on the way to the table.
            assertTrue(c.state != 20);
            Thread.sleep(10L);
        }
        // The fifth entry still holds the points stored before the run.
        assertEquals(before.records[4].getPoints(), c.entries[4].getPoints());
        ClearOutTest.leaveTable();
    }

    @Test
    public void tablesKeepTheHighestTimesFirstAndAtMostMax() throws Exception {
        RecordManager table = new RecordManager(new RecordEntry(), 3, "test_order");
        int times[] = { 5, 9, 1, 7, 9 };
        for(int i = 0; i < times.length; i++)
            table.add(new RecordEntry("E" + i, i, times[i]));
        assertEquals(3, table.count);
        // Times 9, 9 and 7 stay; of the two 9s the one added first, E1, stays ahead of E4, and 5
        // and 1 fall off.
        assertEquals("E1 E4 E3", table.records[0].getName() + " " + table.records[1].getName() + " " + table.records[2].getName());
        table.save("test_order", true);
        table.add(new RecordEntry("E5", 5, 8));
        // Saving with false still stores the change: a fresh read shows E5's 8 in place of E3's 7.
        table.save("test_order", false);
        RecordManager read = new RecordManager(new RecordEntry(), 3, "test_order");
        assertEquals(3, read.count);
        assertEquals("9 9 8", read.records[0].getPoints() + " " + read.records[1].getPoints() + " " + read.records[2].getPoints());
        assertEquals("E5", read.records[2].getName());
    }

    static GameController c;
}
