/*
 * Drives the menus of the booted game by key presses and checks the controller's state number
 * after each, starting and ending every test at the main menu, state 1. Settings are checked both
 * in GameUtil and in record 1 of the apd_cfg store, read by settings, where byte 18 is 1 when
 * sound is on and byte 19 holds the language. One test ends the MIDlet and boots the game again;
 * another builds a second GameController on the same MIDlet and steps its start by hand through
 * setState and paint. The last test checks GameUtil.layoutText's paging directly.
 */
package main;

import common.GameStrings;
import common.GameUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/**
 * The menu screens, driven by key presses from the main menu, where each test starts and ends.
 */
public class MenusTest {

    @BeforeClass
    public static void start() throws Exception {
        c = Phone.boot();
    }

    @Test
    public void firstStartShowsSplashSoundQuestionAndTitleBeforeTheMainMenu() {
        // The first start passes 131 between 133 and 26; the second start below goes from 133
        // straight to 26.
        assertEquals("[-1, 133, 131, 26]", Phone.bootStates.toString());
        assertEquals(1, c.state);
    }

    @Test
    public void mainMenuItemsOpenTheirScreensAndBackReturns() throws Exception {
        // Main menu item i opens screens[i]; SOFT_RIGHT returns from each.
        int screens[] = { 27, 28, 29, 3 };
        for(int i = 0; i < screens.length; i++)
        {
            // 8 moves down and 5 selects, as the arrows and fire do.
            Phone.press('8', i);
            Phone.press('5');
            assertEquals(screens[i], c.state);
            Phone.press(Phone.SOFT_RIGHT);
            assertEquals(1, c.state);
        }
        Phone.press('2');
        Phone.press(Phone.SOFT_LEFT);
        // Key 2 moves the cursor up from the first item, and SOFT_LEFT there opens a paged screen
        // in state 64.
        assertTrue(Phone.waitFor(64));
        // Leaving it takes one FIRE per page and one more.
        Phone.press(Phone.FIRE, c.inputHandler.pageCount + 1);
        assertEquals(1, c.state);
    }

    @Test
    public void soundSelectorTogglesItsLabelAndIsSaved() throws Exception {
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        boolean before = GameUtil.soundOn;
        Phone.press(Phone.FIRE);
        assertEquals(!before, GameUtil.soundOn);
        // The stored byte follows each toggle at once.
        assertEquals(!before, settings()[18] == 1);
        // The selector now holds the opposite action, so a second press turns it back.
        Phone.press(Phone.FIRE);
        assertEquals(before, GameUtil.soundOn);
        assertEquals(before, settings()[18] == 1);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, c.state);
    }

    @Test
    public void eachLanguageChangesTheTextAndIsSaved() throws Exception {
        int rows[] = { 0, 1, 2, 3 };
        for(int i = 0; i < rows.length; i++)
        {
            Phone.press(Phone.DOWN, 3);
            Phone.press(Phone.FIRE);
            Phone.press(Phone.DOWN);
            Phone.press(Phone.FIRE);
            assertEquals(13, c.state);
            Phone.press(Phone.DOWN, i);
            Phone.press(Phone.FIRE);
            assertEquals(3, c.state);
            assertEquals(rows[i], GameUtil.language);
            assertEquals(rows[i], settings()[19]);
            // Row i of the list sets language i, saves it as byte 19, and the settings title is
            // redrawn from string 33 of that language.
            assertEquals(GameStrings.localizedStrings[rows[i]][33], c.menu.title);
            Phone.press(Phone.SOFT_RIGHT);
        }
        // The loop leaves language 3 selected.
        assertEquals(1, c.state);
    }

    @Test
    public void creditsPageThroughAndReturnToSettings() throws Exception {
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(4, c.state);
        int pages = c.inputHandler.pageCount;
        assertTrue(pages > 1);
        for(int i = 1; i < pages; i++)
        {
            Phone.press(Phone.FIRE);
            assertEquals(4, c.state);
            assertEquals(i, c.inputHandler.pageIndex);
        }
        Phone.press(Phone.UP);
        // The loop ends on the last page, pages - 1, and UP steps back to pages - 2.
        assertEquals(pages - 2, c.inputHandler.pageIndex);
        // One FIRE reaches the last page again and the next leaves for settings, state 3.
        Phone.press(Phone.FIRE, 2);
        assertEquals(3, c.state);
        Phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void eachGameMenuOpensAndItsHelpReturnsToIt() throws Exception {
        int menus[] = { 27, 28, 29 };
        int helps[] = { 60, 62, 63 };
        for(int i = 0; i < menus.length; i++)
        {
            Phone.press(Phone.DOWN, i);
            Phone.press(Phone.FIRE);
            assertEquals(menus[i], c.state);
            Phone.press(Phone.UP);
            Phone.press(Phone.FIRE);
            // One UP and FIRE open help, in state 60, 62 or 63 for the three menus.
            assertTrue(Phone.waitFor(helps[i]));
            assertTrue(c.inputHandler.pageCount > 0);
            Phone.press(Phone.FIRE, c.inputHandler.pageCount);
            // After pageCount FIREs help still shows; only the next FIRE returns to the game menu.
            assertEquals(helps[i], c.state);
            Phone.press(Phone.FIRE);
            assertEquals(menus[i], c.state);
            Phone.press(Phone.SOFT_RIGHT);
            assertEquals(1, c.state);
        }
    }

    @Test
    public void exitAsksFirstAndYesEndsTheMidlet() throws Exception {
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(25, c.state);
        // The item below the first answers no and returns to the main menu; FIRE on the first ends
        // the game through state 134.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(1, c.state);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(134, c.state);
        Thread.sleep(1000L);
        // A second later the running MIDlet is no longer the game's MainMIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof common.MainMIDlet);
        // The next tests need the game: it starts again.
        Phone.controller = null;
        c = Phone.boot();
    }

    @Test
    public void secondStartKeepsLanguageAndSoundAndSkipsTheQuestion() throws Exception {
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        // Sound is toggled and language 3 chosen, so both are saved before the second controller
        // reads them.
        Phone.press(Phone.SOFT_RIGHT);
        boolean sound = GameUtil.soundOn;
        // A second controller on the same record store, as the next start builds it.
        GameController second = new GameController(c.midlet);
        GameUtil.language = 0;
        GameUtil.soundOn = !sound;
        second.stateStartTime = 0L;
        second.setState(-1);
        // Overwriting both in GameUtil before setState(-1) shows the start reloads them from the
        // saved record.
        assertEquals(3, GameUtil.language);
        assertEquals(sound, GameUtil.soundOn);
        javax.microedition.lcdui.Graphics g = Image.createImage(176, 220).getGraphics();
        second.paint(g);
        assertEquals(133, second.state);
        second.stateStartTime = 0L;
        second.paint(g);
        // With stateStartTime zeroed before each paint, the second start steps from -1 to 133 and
        // then straight to 26.
        assertEquals(26, second.state);
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_RIGHT);
        // Language row 0 is chosen again on the first controller before it returns to the main
        // menu.
        assertEquals(1, c.state);
    }

    @Test
    public void layoutTextStartsPagesAtTabsAndWhenFullAndWrapsWords() throws Exception {
        javax.microedition.lcdui.Font font = GameController.plainFont;
        // One pixel over "one two" lets those two words share a line, and the page height holds
        // two lines of font height plus 2.
        int width = font.stringWidth("one two") + 1;
        int last = GameUtil.layoutText("one two three\nfour\tfive\t", width, (font.getHeight() + 2) * 2, font, 2);
        assertEquals(3, last);
        // "three" wraps to line two, the full page sends "four" to page 1, each tab starts a new
        // page, and the trailing tab leaves an empty page 3, whose index layoutText returns.
        assertEquals("[[one two, three], [four], [five], []]", GameUtil.pages.toString());
        // A word wider than the line is cut where it stops fitting.
        GameUtil.layoutText("abcdefghijklmnopqrstuvwxyz", font.stringWidth("abcde"), 100, font, 2);
        assertEquals("abcde", ((Vector)GameUtil.pages.elementAt(0)).elementAt(0));
        GameUtil.reset();
    }

    static byte[] settings() throws Exception {
        // Passing false opens the existing store without creating one; the store is closed before
        // the bytes are returned.
        RecordStore recordstore = RecordStore.openRecordStore("apd_cfg", false);
        byte data[] = recordstore.getRecord(1);
        recordstore.closeRecordStore();
        return data;
    }

    static GameController c;
}
