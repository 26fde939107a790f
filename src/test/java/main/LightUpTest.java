/*
 * Plays Light Up through the keys with Phone's openMenu, inPlay, nextStage and quit, replacing
 * each stage's board with eight rows of cell characters plus a string of pieces to place. Key
 * tests pick up a piece with FIRE at the top of the piece column and drop it on the board, then
 * check beams, states and points. The later tests call trace, handleKey and setStage on a
 * controller built with a null argument and check lit, beams, allLit and mineHit directly, and the
 * last reads all thirty stages.
 */
package main;

import common.GameUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Light Up through the keys from its menu, on boards the tests lay out in place of the stage's,
 * and its beam rules on a controller of their own.
 */
public class LightUpTest {

    @BeforeClass
    public static void start() throws Exception {
        c = Phone.boot();
    }

    static Board board(String rows[], String pieces) {
        Board board = new Board(8, 8);
        for(int y = 0; y < 8; y++)
            (rows[y] + "........").getChars(0, 8, board.cells[y], 0);
        board.pieces = pieces.toCharArray();
        return board;
    }

    /**
     * Plays on this board from the top of the piece column.
     */
    static void use(Board board) throws Exception {
        c.inputHandler.currentEntry = board;
        // held -1 leaves no piece in hand; key 1 and eight UP presses bring the cursor to the top
        // of the piece column from any row.
        c.inputHandler.held = -1;
        Phone.press('1');
        Phone.press(Phone.UP, 8);
    }

    static final String EMPTY[] = { "", "", "", "", "", "", "", "" };

    @Test
    public void newGamePlacesAndRotatesPiecesUntilTheSensorLightsThenGoesOn() throws Exception {
        Phone.openMenu(2, 1, 0, 1);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(16));
        // Stage 1 opens in state 16 showing tip text 67.
        assertEquals(GameUtil.text(67), c.bannerText);
        Phone.inPlay();
        use(board(new String[] { ">", "", "...R" , "", "", "", "", "" }, "/"));
        Phone.press(Phone.FIRE);
        // FIRE at the top of the column takes piece 0 into hand.
        assertEquals(0, c.inputHandler.held);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        // The emitter at (0,0) stays in place when FIRE is pressed on it with a piece held.
        assertEquals('>', c.inputHandler.currentEntry.cells[0][0]);
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIRE);
        assertEquals('/', c.inputHandler.currentEntry.cells[0][3]);
        // Three more steps right reach (3,0), where the mirror goes down and its slot in pieces is
        // cleared to 0.
        assertEquals(0, c.inputHandler.currentEntry.pieces[0]);
        // The beam is traced on each change; its cell at row 0, column 2 reads 1 in the low three
        // bits, and play stays in state 10.
        assertEquals(1, c.inputHandler.beams[0][2] & 7);
        assertEquals(10, c.state);
        Phone.press('7');
        assertEquals(35, c.state);
        // Key 7 on the placed piece ends the stage in state 35 with extra at 50.
        assertEquals(50, c.inputHandler.extra);
        int bonus = c.inputHandler.bonus;
        Phone.nextStage();
        assertEquals(2, c.inputHandler.stage);
        // Points were 0, so after the next stage they equal the bonus; levelSlotD and savedB
        // record stage 2 and those points.
        assertEquals(bonus, c.inputHandler.points);
        assertEquals(2, c.levelSlotD);
        assertEquals(c.inputHandler.points, c.inputHandler.savedB);
        Phone.quit();
    }

    @Test
    public void aMineHitLosesAndTryAgainRebuildsTheStage() throws Exception {
        Phone.openMenu(2, 3, 200, 3);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(3, c.inputHandler.stage);
        assertEquals(200, c.inputHandler.points);
        // The sensor is far off in the bottom row, so only the mine at (3,1) can end the stage.
        use(board(new String[] { ">", "...*" , "", "", "", "", "", "R" }, "\\"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT, 4);
        Phone.press(Phone.FIRE);
        assertEquals(34, c.state);
        // A '\' at (3,0) turns the beam down into the mine: state 34 with specialEnd set.
        assertTrue(c.inputHandler.specialEnd);
        assertTrue(Phone.waitFor(33));
        Phone.press(Phone.FIRE);
        assertEquals(12, c.state);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(3, c.inputHandler.stage);
        // From state 12 FIRE tries stage 3 again on a board rebuilt from level(3), not the one
        // holding the placed mirror.
        assertEquals(new String(c.inputHandler.level(3)[0]), new String(c.inputHandler.currentEntry.cells[0]));
        Phone.quit();
    }

    @Test
    public void theLightSwitchStageHasNoBeamUntilItIsOnAndStageThirtyWins() throws Exception {
        Phone.openMenu(2, 30, 5000, 30);
        Phone.press(Phone.FIRE);
        Phone.inPlay();
        assertEquals(30, c.inputHandler.stage);
        // On stage 30 beams starts out null; one FIRE on the straight board below ends the stage
        // in 35.
        assertNull(c.inputHandler.beams);
        use(board(new String[] { ">...R" , "", "", "", "", "", "", "" }, ""));
        Phone.press(Phone.FIRE);
        assertEquals(35, c.state);
        assertTrue(Phone.waitFor(30));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(20));
        // Clearing stage 30 goes through state 30, then after FIRE to name entry with unlockedB
        // set.
        assertTrue(c.inputHandler.unlockedB);
        Phone.press(Phone.SOFT_LEFT);
        // SOFT_LEFT leaves name entry for the table, and from the table FIRE and SOFT_RIGHT return
        // to the main menu.
        assertTrue(Phone.waitFor(21));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, c.state);
    }

    @Test
    public void aDarkSensorLosesOnceTheSwitchIsOn() throws Exception {
        GameController g = new GameController(null);
        InputHandler h = g.inputHandler;
        h.mode = 1;
        h.stage = 5;
        h.currentEntry = board(new String[] { ">..#R", "", "", "", "", "", "", "" }, "");
        h.cursorX = -1;
        // 53 is the code of '5', the select key; with the cursor at -1 it turns the switch on.
        h.handleKey(8, 53);
        assertTrue(h.switchOn);
        // With '#' between the emitter and R the run ends in state 34, and specialEnd stays false,
        // unlike the mine case.
        assertEquals(34, g.state);
        assertFalse(h.specialEnd);
    }

    @Test
    public void beamsTurnAtMirrorsSplitAtSplittersAndMixColoursInCrystals() throws Exception {
        InputHandler h = new GameController(null).inputHandler;
        h.currentEntry = board(new String[] { "..R", "", ">.s....R", "", ">.S..g.Y", "..b", "..M", ">.gb...W" }, "");
        h.trace();
        // Every sensor on this board is lit and no mine is hit.
        assertTrue(h.allLit);
        assertFalse(h.mineHit);
        // Red and green is not white.
        h.currentEntry.cells[4][7] = 'W';
        h.trace();
        assertFalse(h.lit[4][7]);
        assertFalse(h.allLit);
        // \ turns the bottom beam down, off the board.
        h.currentEntry.cells[7][1] = '\\';
        h.trace();
        assertFalse(h.lit[7][7]);
        // The beam still reaches the mirror cell, which reads 1 in the low three bits.
        assertEquals(1, h.beams[7][1] & 7);
    }

    @Test
    public void aLoopOfMirrorsEnds() throws Exception {
        InputHandler h = new GameController(null).inputHandler;
        h.currentEntry = board(new String[] { "../..\\", ">.S../", "", "", "", "", "", "..*" }, "");
        h.trace();
        assertEquals(1, h.beams[0][3] & 7);
        // trace returns despite the mirrors in rows 0 and 1, and still reports the mine in row 7.
        assertTrue(h.mineHit);
    }

    @Test
    public void theLevelFileHoldsThirtyLevelsWithTheirTips() throws Exception {
        GameController g = new GameController(null);
        InputHandler h = g.inputHandler;
        h.mode = 1;
        int crystal = 0;
        for(int n = 1; n <= 30; n++)
        {
            h.stage = n;
            h.setStage(n);
            String cells = new String(h.currentEntry.pieces);
            for(int y = 0; y < 8; y++)
                cells += new String(h.currentEntry.cells[y]);
            // Eight rows of eight make 64 characters, so each stage has one to seven pieces, and
            // row 8 of level(n) is exactly that many characters long.
            assertTrue(cells.length() > 64 && cells.length() <= 71);
            assertTrue(h.level(n)[8].length() == cells.length() - 64);
            boolean crystals = cells.indexOf('g') >= 0 || cells.indexOf('b') >= 0;
            String tip = n == 1 ? GameUtil.text(67) : n == 5 ? GameUtil.text(68) : "";
            // The first stage holding a g or b crystal shows tip 69; otherwise stage 1 shows 67,
            // stage 5 shows 68 and the rest none.
            if(crystals && crystal == 0)
            {
                crystal = n;
                tip = GameUtil.text(69);
            }
            assertEquals(tip, g.bannerText);
            assertFalse(h.mineHit);
            // Only stages that are multiples of five may start with everything lit.
            assertFalse(h.allLit && n % 5 != 0);
        }
        assertTrue(crystal > 5);
    }

    static GameController c;
}
