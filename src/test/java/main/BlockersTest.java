/*
 * Tests Blockers (mode 0) two ways. Most tests press keys through the Phone harness on the
 * controller c, booted once in @BeforeClass, and end with Phone.quit so the next test starts from
 * the menu. The numbers given to openMenu set the progress first; for example (1, 5, 700, 5)
 * resumes at stage 5 with 700 points. The last three tests build their own GameController(null)
 * and call the InputHandler directly to check the sliding, bonus and level-file rules.
 */
package main;

import common.GameUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Blockers through the keys from its menu, with the progress each test sets first, and its rules
 * on a controller of their own.
 */
public class BlockersTest {

    @BeforeClass
    public static void start() throws Exception {
        c = Phone.boot();
    }

    static Board board(String rows[]) {
        // Fills a 6x6 board from six 6-character rows; a shorter row makes getChars throw.
        Board board = new Board(6, 6);
        for(int y = 0; y < 6; y++)
            rows[y].getChars(0, 6, board.cells[y], 0);
        return board;
    }

    /**
     * Clears a Blockers stage on a board of one main block two slides from its exit.
     */
    static void clearStage() throws Exception {
        // The main block fills columns 2 and 3 of row 2, and the cursor is set on it.
        c.inputHandler.currentEntry = board(new String[] { "......", "......", "..xx..", "......", "......", "......" });
        c.inputHandler.cursorX = 3;
        c.inputHandler.cursorY = 2;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        assertEquals(10, c.state);
        // The first slide leaves play in state 10; the second puts the block on columns 4 and 5,
        // which clears the stage (state 35).
        Phone.press(Phone.RIGHT);
        assertEquals(35, c.state);
    }

    @Test
    public void newGameShowsTheTipThenPlaysAndClearsStagesOneAfterAnother() throws Exception {
        Phone.openMenu(1, 1, 0, 1);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(16));
        assertEquals(GameUtil.text(70), c.bannerText);
        Phone.inPlay();
        assertEquals(1, c.inputHandler.stage);
        // 'a' stands on column 0 and blocks the main block's left side.
        c.inputHandler.currentEntry = board(new String[] { "......", "a.....", "axx...", "......", "..bb..", "......" });
        c.inputHandler.cursorX = 0;
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals('x', c.inputHandler.selected);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        // Sliding left into 'a' and sliding up both leave the count at 0, so refused moves cost
        // nothing.
        assertEquals(0, c.inputHandler.count);
        // Three slides right take the block from columns 1 and 2 to 4 and 5, which clears the
        // stage in exactly 3 moves.
        Phone.press(Phone.RIGHT, 3);
        assertEquals(3, c.inputHandler.count);
        assertEquals(35, c.state);
        Phone.nextStage();
        assertEquals(2, c.inputHandler.stage);
        assertEquals(3, c.inputHandler.totalMoves);
        assertEquals(144, c.inputHandler.points);
        // The saved slot and savedA follow the cleared stage, so a normal game writes its
        // progress.
        assertEquals(2, c.levelSlotC);
        assertEquals(144, c.inputHandler.savedA);
        Phone.quit();
    }

    @Test
    public void continueResumesTheSavedStageAndNewGameAsksFirst() throws Exception {
        Phone.openMenu(1, 5, 700, 5);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(5, c.inputHandler.stage);
        assertEquals(700, c.inputHandler.points);
        Phone.quit();
        Phone.openMenu(1, 5, 700, 5);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // With progress saved, New Game asks first (state 32); SOFT_RIGHT backs out to the menu in
        // state 28.
        assertEquals(32, c.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(28, c.state);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        Phone.inPlay();
        assertEquals(1, c.inputHandler.stage);
        // Confirming with SOFT_LEFT restarts at stage 1 and resets the saved slot to 1.
        assertEquals(1, c.levelSlotC);
        Phone.quit();
    }

    @Test
    public void levelSelectAndRandomModeNeitherScoreNorSave() throws Exception {
        Phone.openMenu(1, 1, 0, 4);
        Phone.press(Phone.DOWN, 2);
        // Five presses to the right still land on stage 4, so the choice stops at the progress
        // given to openMenu.
        Phone.press(Phone.RIGHT, 5);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(4, c.inputHandler.stage);
        clearStage();
        Phone.nextStage();
        assertEquals(5, c.inputHandler.stage);
        assertEquals(0, c.inputHandler.points);
        // Clearing a chosen stage moves on but leaves the points at 0 and the saved slot at 1.
        assertEquals(1, c.levelSlotC);
        Phone.quit();
        Phone.openMenu(1, 1, 0, 4);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertTrue(c.inputHandler.randomMode);
        assertTrue(c.inputHandler.stage >= 1 && c.inputHandler.stage <= 30);
        Phone.quit();
    }

    @Test
    public void clearingStageThirtyWinsAndFinishesTheMode() throws Exception {
        Phone.openMenu(1, 30, 5000, 30);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        clearStage();
        // Clearing stage 30 goes through states 30, 20 and 21, and unlocks the mode on the way.
        assertTrue(Phone.waitFor(30));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(20));
        assertTrue(c.inputHandler.unlockedA);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.waitFor(21));
        Phone.press(Phone.FIRE);
        assertEquals(28, c.state);
        // No Continue now: the first item starts a new game at once.
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(1, c.inputHandler.stage);
        Phone.quit();
    }

    @Test
    public void slidesStopAtBlocksAndEdgesAndMainBlocksLeaveOnlyThroughTheirExit() throws Exception {
        InputHandler h = new GameController(null).inputHandler;
        h.mode = 0;
        // 'a' is vertical on column 0, 'y' vertical on column 3, and 'gg' and 'bb' horizontal on
        // row 3.
        h.currentEntry = board(new String[] { "a.....", "a..y..", "...y..", "gg.bb.", "......", "......" });
        h.selected = 'a';
        h.slideSelected(0, -1);
        h.slideSelected(1, 0);
        // Sliding 'a' up against the top edge and sliding it sideways both fail, so the count
        // stays 0.
        assertEquals(0, h.count);
        h.selected = 'g';
        h.slideSelected(1, 0);
        h.slideSelected(1, 0);
        // 'g' moves once to columns 1 and 2, then stops against 'b'.
        assertEquals(1, h.count);
        h.selected = 'b';
        h.slideSelected(1, 0);
        h.slideSelected(1, 0);
        // 'b' moves to columns 4 and 5, then stops at the edge, for a count of 2; a main block of
        // 'g' off its exit is not at the exit.
        assertEquals(".gg.bb", new String(h.currentEntry.cells[3]));
        assertFalse(h.atExit('g'));
        h.selected = 'y';
        h.slideSelected(0, 1);
        h.slideSelected(0, 1);
        h.slideSelected(0, 1);
        // With row 3 freed, 'y' slides down three times from rows 1 and 2 to rows 4 and 5,
        // bringing the count to 5.
        assertTrue(h.atExit('y'));
        // y at its exit edge leaves the board through it.
        h.slideSelected(0, 1);
        assertEquals("......", new String(h.currentEntry.cells[5]));
        assertTrue(h.atExit('y'));
        assertEquals(6, h.count);
    }

    @Test
    public void theBonusIsForTwentyMovesOrFewer() throws Exception {
        GameController g = new GameController(null);
        InputHandler h = g.inputHandler;
        h.currentEntry = board(new String[] { "......", "......", "....xx", "......", "......", "......" });
        h.count = 20;
        h.stageCleared();
        // Twenty moves earns the 50 bonus and twenty-one earns none; both calls reach state 35,
        // since the block stands at its exit.
        assertEquals(50, h.extra);
        assertEquals(35, g.state);
        h.count = 21;
        h.stageCleared();
        assertEquals(0, h.extra);
        assertEquals(58, h.bonus);
    }

    @Test
    public void theLevelFileHoldsThirtyLevelsAndTheFirstTwoBlockLevelHasItsTip() throws Exception {
        GameController g = new GameController(null);
        InputHandler h = g.inputHandler;
        h.mode = 0;
        int first = 0;
        for(int n = 1; n <= 30; n++)
        {
            h.setStage(n);
            String cells = "";
            for(int y = 0; y < 6; y++)
                cells += new String(h.currentEntry.cells[y]);
            assertEquals(36, cells.length());
            boolean two = cells.indexOf('g') >= 0;
            // Each level either has a green and yellow pair and no 'x', or has an 'x'; the first
            // green level shows tip 71 and later levels show no banner.
            assertTrue(two ? cells.indexOf('y') >= 0 && cells.indexOf('x') < 0 : cells.indexOf('x') >= 0);
            if(two && first == 0)
            {
                first = n;
                assertEquals(GameUtil.text(71), g.bannerText);
            } else
            if(n > 1)
            {
                assertEquals("", g.bannerText);
            }
        }
        assertTrue(first > 1);
    }

    /**
     * Shared by the key-driven tests; the rule tests use controllers of their own.
     */
    static GameController c;
}
