/*
 * Runs the whole program as an integer state machine. setState does each state's entry work, such
 * as building a MenuCanvas menu, starting a timer, or loading sounds and records. onKeyPressed and
 * onKeyReleased route key codes by the current state. paint draws the screen for the state and
 * moves a timed state on once stateStartTime is old enough. Menu choices come back through
 * onMenuAction by item id, which sets InputHandler fields and then calls setState. Play modes 0, 1
 * and 2 map to menu states 28, 29 and 27, help states 62, 63 and 60, and separate score tables;
 * settings persist as one fixed-order record in the "apd_cfg" store.
 */
package main;

import common.GameUtil;
import common.MainMIDlet;
import common.MenuCanvas;
import common.RecordManager;
import common.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameController {


/**
 * Builds the menu and input handler before the Scene, which takes both; the four fonts are static,
 * so each new controller replaces them for every reader.
 */
public GameController(MainMIDlet mainmidlet) {
        choosingScores = false;
        pageHeight = 0;
        pageWidth = 0;
        busy = false;
        bannerText = "";
        scrollX = 0;
        scrollVelocity = 0;
        entryCount = 0;
        loadFailed = false;
        loadPercent = 0;
        loadDone = false;
        midlet = mainmidlet;
        nameChanged = false;
        menu = new MenuCanvas(this);
        inputHandler = new InputHandler(this);
        scene = new Scene(this, menu, inputHandler);
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldLargeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        template = new RecordEntry();
        playerName = "";
        // Seven name slots, each an index into alphabet; index 0 is '_', which saveName turns into
        // a space in playerName.
        letterIndices = new int[7];
        nameIndex = 0;
        letterIndices[6] = 0;
        letterIndices[5] = 0;
        letterIndices[4] = 0;
        letterIndices[3] = 0;
        letterIndices[2] = 0;
        letterIndices[1] = 0;
        letterIndices[0] = 0;
        // 37 characters: '_', A to Z and 0 to 9; name entry wraps the letter indices over this
        // length.
        alphabet = (new char[] { '_', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
                'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', 
                '3', '4', '5', '6', '7', '8', '9' });
    }

    /**
     * Zeroes the frame counter and the progress bar; states 66 and 254 count painted frames, so
     * callers run this before entering them.
     */
    public final void resetLoad() {
        frameCount = 0;
        loadPercent = 0;
        loadDone = false;
    }

    /**
     * Adds to the loading percentage, capped at 100: at 95, addProgress(10) leaves 100. Only on
     * the loading screens 254 and 134, once loadDone is set, does it force an immediate repaint,
     * so the bar moves while the rest of that paint's work runs.
     */
    public final void addProgress(int i) {
        loadPercent += i;
        if(loadPercent > 100)
            loadPercent = 100;
        if((state == 254 || state == 134) && loadDone) {
            midlet.canvas.flushScreen();
            midlet.canvas.serviceRepaints();
        }
    }

    /**
     * Records the old state, runs the leave actions for 26 and 20, then the entry action of the
     * new state. Some entry actions call setState again, which overwrites previousState with the
     * intermediate state: setState(10) from 28 reaches 254 with previousState 10.
     */
    public final void setState(int i) {
        previousState = state;
        state = i;
        if(previousState == 26) {
            scene.pending = null;
            menu.reset(true, false);
        }
        // Leaving name entry stores the name at once; because saveName clears nameChanged, the
        // later call in state 254 adds no second record. The loaded entries survive only when 20
        // is re-entered.
        if(previousState == 20) {
            saveName();
            if(state != 20)
                entries = null;
        }
        // True only while the credits state 4 is current; being static, it is shared by every
        // controller.
        creditsShown = state == 4;
        switch(state){
	        case -1:
	            // loadSettings sets loadFailed when no settings could be read, which state 133
	            // later checks.
	            loadSettings();
	            SoundPlayer.play(0, 0, 0);
	            SoundPlayer.play(0, false);
	            break;
	        case 1:
	            // After the title screen the intro sounds were already set up by state 133, so the
	            // scene reset and loadMenuSounds are skipped.
	            if(previousState != 26)
	            {
	                scene.reset();
	                loadMenuSounds();
	            }
	            buildMainMenu();
	            break;
	        case 2:
	            // State 2 is turned into 1 but skips the scene reset and menu-sound loading that
	            // entering 1 can do.
	            state = 1;
	            buildMainMenu();
	            break;
	        case 3:
	            showOptions(true);
	            break;
	        case 4:
	            showCredits();
	            break;
	        case 9:
	            showPauseMenu();
	            break;
	        case 10:
	            // From a mode menu (27, 28 or 29) play starts behind the loading screen; from
	            // anywhere else, such as the pause menu, startGame runs at once.
	            if(previousState == 27 || previousState == 28 || previousState == 29)
	            {
	                resetLoad();
	                setState(254);
	            } else
	            {
	                startGame();
	            }
	            break;
	        case 12:
	            showTryAgainMenu();
	            break;
	        case 13:
	            showLanguageMenu();
	            break;
	        case 15:
	            // Repeats the steps of endRun inline, with finished set so state 19 goes on to the
	            // score-table check.
	            scene.reset();
	            inputHandler.currentEntry = null;
	            inputHandler.buffer = null;
	            menu.selection = 0;
	            SoundPlayer.play(1);
	            inputHandler.finished = true;
	            setState(19);
	            // falls through
	        case 16:
	            // The banner starts just past the right edge: screen width plus the banner's pixel
	            // width, shifted into 1/32 units. With a 176-pixel screen and a 100-pixel banner
	            // that is 276 << 5 = 8832, and a velocity of -64 moves it 2 pixels left per frame.
	            scrollX = GameUtil.screenWidth;
	            for(int j = 0; j < bannerText.length(); j++)
	                scrollX += boldLargeFont.charWidth(bannerText.charAt(j));

	            scrollX <<= 5;
	            scrollVelocity = -64;
	            break;
	        case 19:
	            if(inputHandler.finished)
	                setState(20);
	            // Makes sure the mode's table holds its default rows before it is read into
	            // entries.
	            populateDefaults(inputHandler.mode);
	            loadRecords(inputHandler.mode);
	            // Tables are ordered with the lowest points last; the defaults end at 300. A
	            // finished run enters the table only if its points beat that last entry.
	            if(inputHandler.finished && entryCount > 0 && entries[entryCount - 1] != null && inputHandler.points > entries[entryCount - 1].getPoints())
	            {
	                setState(20);
	            } else
	            {
	                entries = null;
	                resetLoad();
	                setState(254);
	            }
	            if(inputHandler.finished)
	                inputHandler.finished = false;
	            break;
	        case 20:
	            // Entry starts at the first slot; letterIndices keep the letters of the previous
	            // entry.
	            nameIndex = 0;
	            break;
	        case 21:
	            showHighScores();
	            break;
	        case 25:
	            showExitMenu();
	            break;
	        case 26:
	            // Timer base for the five-second title screen that paint checks.
	            stateStartTime = System.currentTimeMillis();
	            SoundPlayer.play(1, true);
	            break;
	        case 27:
	            showClearOutMenu();
	            break;
	        case 28:
	            showBlockersMenu();
	            break;
	        case 29:
	            showLightUpMenu();
	            break;
	        case 30:
	            // tally restarts at 0 and is counted up towards points in paint.
	            tally = 0;
	            stateStartTime = System.currentTimeMillis();
	            // In endless play the stage bonus is added to points before the result screen shows
	            // it.
	            if(inputHandler.endless)
	                inputHandler.points += inputHandler.bonus;
	            break;
	        case 34:
	            // Sound 3 is started here; state 34 then falls into the timer reset it shares with
	            // 31 and 33.
	            SoundPlayer.play(3, 0, 0);
	            SoundPlayer.play(3, false);
	            // falls through
	        case 31:
	        case 33:
	            stateStartTime = System.currentTimeMillis();
	            break;
	        case 32:
	            showNewGameConfirm();
	            break;
	        case 35:
	            // Starts the five seconds for which paint keeps drawing the game before the
	            // results of state 30.
	            stateStartTime = System.currentTimeMillis();
	            SoundPlayer.play(2, 0, 0);
	            SoundPlayer.play(2, false);
	            break;
	        case 60:
	            showClearOutHelp();
	            break;
	        case 62:
	            showBlockersHelp();
	            break;
	        case 63:
	            showLightUpHelp();
	            break;
	        case 64:
	            showHelp();
	            break;
	        case 131:
	            showSoundMenu();
	            break;
	        case 133:
	            // Timer for the five-second wait in paint before the title or the sound question.
	            resetLoad();
	            stateStartTime = System.currentTimeMillis();
	            break;
	        default:
	            break;
        }
        // Leaving the score table for a mode menu restarts the music with the same call
        // resumeSound uses for menu states.
        if(previousState == 21 && (state == 27 || state == 28 || state == 29))
            SoundPlayer.play(1, true);
    }

    /**
     * Only the banner of state 16 reacts to releases: letting go of key 2 or 5 stops the push that
     * paint applies to scrollVelocity.
     */
    public final void onKeyReleased(int i, int j) {
        if(!busy)
            if(state == 16)
            {
                if(i == 2)
                {
                    scrollingUp = false;
                    return;
                }
                if(i == 5)
                    scrollingDown = false;
            }
    }

    /**
     * Routes a key press by state, ignoring all input while busy. The second code j is read only
     * in states 10, 30, 31 and 33.
     */
    public final void onKeyPressed(int i, int j) {
        if(busy)
            return;
        switch(state)
        {
        default:
            break;

        case 1:
        case 2:
        case 3:
        case 5:
        case 9:
        case 12:
        case 13:
        case 25:
        case 27:
        case 28:
        case 29:
        case 131:
        case 132:
            // Menu states share one mapping from key codes to MenuCanvas codes; key -12 is handled
            // separately as a step back to the parent screen.
            switch(i)
            {
            case -11:
            case 8:
                menu.handleKey(253);
                break;

            case 1:
                menu.handleKey(255);
                break;

            case 2:
                menu.handleKey(250);
                break;

            case 5:
                menu.handleKey(249);
                break;

            case 6:
                menu.handleKey(254);
                break;

            case -12:
                switch(state)
                {
                default:
                    break;

                case 3:
                case 131:
                    setState(2);
                    break;

                case 13:
                case 5:
                    setState(3);
                    break;

                case 1:
                    setState(25);
                    break;

                case 25:
                    setState(2);
                    break;

                case 28:
                    menu.selection = 1;
                    setState(2);
                    break;

                case 29:
                    menu.selection = 2;
                    setState(2);
                    break;

                case 27:
                    // In the score-choice version of the mode-2 menu, back rebuilds the full mode
                    // menu through setState(27), which clears choosingScores; otherwise it returns
                    // to the main menu.
                    menu.selection = 0;
                    if(choosingScores)
                        setState(27);
                    else
                        setState(2);
                    break;

                case 7:
                    setState(2);
                    break;

                case 9:
                    // showExitMenu sets this title when it opens the exit submenu inside state 9
                    // without a state change. Back then returns to that state's menu instead of
                    // resuming the game.
                    if(menu.title == GameUtil.text(52))
                        showPauseMenu();
                    else
                        setState(10);
                    break;

                case 64:
                    setState(2);
                    break;
                }
                break;

            default:
                break;
            }
            return;

        case 4:
        case 64:
            // Paged text: forward keys turn the page and leave after the last page. Back keys turn
            // back and, on the first page, leave to the main menu, or to the pause menu when
            // currentEntry is set, as when help was opened during play. With pageCount 3, pressing
            // forward on page 3 makes 4 and exits.
            if(i == -11 || i == 5 || i == 6 || i == 8)
            {
                inputHandler.pageIndex++;
                if(inputHandler.pageIndex > inputHandler.pageCount)
                    setState(2);
            }
            else if(i == -12 || i == 2 || i == 1)
            {
                if(inputHandler.pageIndex > 0)
                    inputHandler.pageIndex--;
                else if(inputHandler.currentEntry == null)
                    setState(2);
                else
                    setState(9);
            }
            break;

        case 16:
            // Keys -11, 8 or -12 skip the banner and go straight back to play; 2 and 5 choose
            // which way paint pushes the scroll speed, and each clears the other.
            if(i == 8 || i == -11 || i == -12)
                setState(10);
            if(i == 2)
            {
                scrollingDown = false;
                scrollingUp = true;
            } else
            if(i == 5)
            {
                scrollingUp = false;
                scrollingDown = true;
            }
            break;

        case 10:
            // During play every key goes to InputHandler with both codes.
            inputHandler.handleKey(i, j);
            break;

        case 18:
            // State 18 only moves through its menu; -12 returns to the main menu.
            switch(i)
            {
            case -12:
                setState(2);
                break;
                
            case -11:
            case 8:
                menu.handleKey(253);
                break;

            case 2:
                menu.handleKey(250);
                break;

            case 5:
                menu.handleKey(249);
                break;

            default:
                break;
            }
            break;
            
        case 7:
            switch(i)
            {
            case -12:
            case -11:
            case 8:
                setState(2);
                break;

            default:
                break;
            }
            break;

        case 20:
        {
            // Keys 1 and 6 step the current letter back and forward, and 2 and 5 move between the
            // seven slots. Key 8 on the last slot, or -11 on any slot, accepts the name and goes
            // to the loading screen, which saves it and shows the table.
            switch(i)
            {
            case -11:
            case 8:
                if(i == 8 && nameIndex == 6 || i == -11)
                {
                    nameChanged = true;
                    resetLoad();
                    setState(254);
                    break;
                }
                if(i == 8)
                    nameIndex++;
                break;

            case 1:
                letterIndices[nameIndex]--;
                break;

            case 2:
                nameIndex--;
                break;

            case 5:
                nameIndex++;
                break;

            case 6:
                letterIndices[nameIndex]++;
                break;
            }
            // Both indices wrap: nameIndex -1 becomes 6 and 7 becomes 0, while a letter index of
            // -1 becomes 36 ('9') and 37 becomes 0 ('_').
            for(; nameIndex < 0; nameIndex += 7);
            nameIndex %= 7;
            if(letterIndices[nameIndex] < 0)
                letterIndices[nameIndex] = alphabet.length - 1;
            else
                letterIndices[nameIndex] = letterIndices[nameIndex] % alphabet.length;
            break;
        }

        case 21:
            // Leaving the score table returns to the menu of the mode it showed, and the loaded
            // entries are dropped.
            if(i == 8 || i == -11 || i == -12)
            {
                scene.dialog = null;
                if(inputHandler.mode == 2)
                    if(!choosingScores)
                    {
                        setState(27);
                    } else
                    {
                        // The state is assigned directly so showClearOutMenu does not run and
                        // clear choosingScores. setState's check for leaving state 21 is skipped
                        // too, so the music call below repeats what it would have done.
                        state = 27;
                        showClearOutScores();
                        SoundPlayer.play(1, true);
                    }
                else
                if(inputHandler.mode == 0)
                    setState(28);
                else
                    setState(29);
                entries = null;
            }
            break;

        case 30:
        case 31:
        case 33:
            // Setting the timer to -1 makes the next paint see more than five seconds gone. The
            // tally updates in 30 and 33 also stop refreshing the timer, because it is no longer
            // positive.
            if(i == 8 || j == -11 || j == -12)
                stateStartTime = -1L;
            break;

        case 32:
            // Confirmation before a new game overwrites saved progress: accepting reruns menu
            // action 10, which now sees state 32 and skips its check, while -12 returns to the
            // mode menu.
            if(i == -11 || i == 8)
                onMenuAction(GameUtil.text(10), new Integer(10));
            else
            if(i == -12)
            {
                if(inputHandler.mode == 0)
                    setState(28);
                else
                    setState(29);
            }
            break;
        case 60:
        	   // Same paging as the other help states, but with no game in progress the exits lead
        	   // back to the mode-2 menu (27); states 62 and 63 below return to 28 and 29.
        	   if(i == -11 || i == 5 || i == 6  || i == 8 )
               {
           		inputHandler.pageIndex++;
           		if(inputHandler.pageIndex > inputHandler.pageCount)
                   {
                   	if ( inputHandler.currentEntry == null)
                   		setState(27);
                   	else
                   		setState(9);
                   }
               }
               else if(i == -12 || i == 2 || i == 1)
               {
               	     if(inputHandler.pageIndex > 0)
               		inputHandler.pageIndex--;
               	     else if ( inputHandler.currentEntry == null)
               		setState(27);
               	     else
               	        setState(9);
               }
               break;
        case 62: 
          	   if(i == -11 || i == 5 || i == 6  || i == 8 )
                {
              		inputHandler.pageIndex++;
              		if(inputHandler.pageIndex > inputHandler.pageCount)
                    {
                     	if ( inputHandler.currentEntry == null)
                     		setState(28);
                     	else
                     		setState(9);
                     }
                }
                    else if(i == -12 || i == 2 || i == 1)
                    {
                   	     if(inputHandler.pageIndex > 0)
                   		inputHandler.pageIndex--;
                   	     else if ( inputHandler.currentEntry == null)
                   		setState(28);
                   	     else
                   	        setState(9);
                    }
               break;
           case 63: 
          	   if(i == -11 || i == 5 || i == 6  || i == 8 )
                {
              		inputHandler.pageIndex++;
              		if(inputHandler.pageIndex > inputHandler.pageCount)
                    {
                     	if ( inputHandler.currentEntry == null)
                     		setState(29);
                     	else
                     		setState(9);
                     }
                }
                    else if(i == -12 || i == 2 || i == 1)
                    {
                   	     if(inputHandler.pageIndex > 0)
                   		inputHandler.pageIndex--;
                   	     else if ( inputHandler.currentEntry == null)
                   		setState(29);
                   	     else
                   	        setState(9);
                    }
               break;

        }
    }

    

    /**
     * Builds the stage only when no entry is current, reporting progress as it goes, and swallows
     * any exception from that work. In both cases the scene's flags and timer are reset and the
     * menu prepared, so play starts or resumes unpaused. The result is always true.
     */
    public final boolean startGame() {
        if(inputHandler.currentEntry == null) {
            try
            {
                scene.reset();
                loadGameSounds(inputHandler.mode);
                // A random-mode run moves to the next stage before it is set up.
                if(inputHandler.randomMode)
                    inputHandler.nextStage();
                // 10 after the sounds, then 100 fills the bar once setStage returns.
                addProgress(10);
                inputHandler.setStage(inputHandler.stage);
                addProgress(100);
            }
            catch(Exception ignored) { }
        }
        scene.paused = false;
        scene.moving = false;
        scene.active = false;
        scene.timer = 0;
        menu.prepare();
        return true;
    }

    /**
     * Calls SoundPlayer.play(id, 0, 0) for each sound in a fixed order, feeding the bar. 5 plus
     * six steps of 8 gives 53, and modes 2 and 0 add one more step for 61. Sound 6 is called only
     * for mode 2 and sound 8 only for mode 0; mode 1 calls neither.
     */
    public final void loadGameSounds(int i) {
        SoundPlayer.play(1);
        addProgress(5);
        SoundPlayer.play(2, 0, 0);
        addProgress(8);
        SoundPlayer.play(3, 0, 0);
        addProgress(8);
        SoundPlayer.play(9, 0, 0);
        addProgress(8);
        SoundPlayer.play(4, 0, 0);
        addProgress(8);
        SoundPlayer.play(7, 0, 0);
        addProgress(8);
        SoundPlayer.play(5, 0, 0);
        addProgress(8);
        if(i == 2)
        {
            SoundPlayer.play(6, 0, 0);
            addProgress(8);
        } else
        if(i == 0)
        {
            SoundPlayer.play(8, 0, 0);
            addProgress(8);
        }
    }

    /**
     * Reinitialises SoundPlayer and calls it for sound 1, adding 65 to the bar in total (45, then
     * 20).
     */
    public final void loadMenuSounds() {
        SoundPlayer.init();
        addProgress(45);
        SoundPlayer.play(1, 0, 0);
        addProgress(20);
    }

    /**
     * Only reinitialises SoundPlayer and adds 45 to the bar; exitGame calls it before leaving.
     */
    public final void unloadSounds() {
        SoundPlayer.init();
        addProgress(45);
    }

    /**
     * Draws the current state and also advances every timed state, so that timing moves only as
     * often as the canvas repaints. Menu and paged-text states break out of the switch to the
     * shared menu drawing at the end; every other state returns early.
     */
    public final void paint(Graphics g) {
        switch(state){
	        case -1:
	            // Splash for 2.5 seconds, then state 133; scene.splash is cleared once it is no
	            // longer drawn.
	            scene.drawSplash(g);
	            if(System.currentTimeMillis() - stateStartTime > 2500L)
	            {
	                scene.splash = null;
	                stateStartTime = System.currentTimeMillis();
	                setState(133);
	            }
	            return;

        case 1:
        case 2:
        case 3:
        case 5:
        case 7:
        case 13:
        case 25:
        case 27:
        case 28:
        case 29:
        case 32:
        case 131:
        case 132:
            break;

        case 4:
        case 60:
        case 62:
        case 63:
        case 64:
            // The left label changes on the last page a key can reach: pageCount for help, but
            // pageCount - 1 for credits, since paint leaves credits at pageCount. With pageCount
            // 3, help shows text 14 on page 3 and credits show it on page 2.
            if(inputHandler.pageIndex == inputHandler.pageCount - (state == 4 ? 1 : 0))
                menu.setLeftLabel(GameUtil.text(14));
            else
                menu.setLeftLabel(GameUtil.text(36));
            break;

        case 9:
        case 12:
            scene.drawBackground(g);
            menu.paint(g);
            return;

        case 10:
            // Clearing busy here reopens key input, which both key handlers ignore while it is
            // set.
            if(busy)
            {
                busy = false;
                // Once busy drops, a non-empty bannerText starts the scrolling banner of state 16.
                if(bannerText != "")
                    setState(16);
            }
            scene.drawGame(g);
            return;

        case 16:
        {
            // A strip one large-font line plus 2 pixels high, centred vertically, with light
            // top-left and dark bottom-right edges. The clip then limits drawing to the inside of
            // the strip, where black lines on every second column stripe the background.
            int i1 = GameUtil.screenHeight / 2 - (boldLargeFont.getHeight() / 2 + 1);
            int k1 = GameUtil.screenWidth - 2;
            int l = i1 + (boldLargeFont.getHeight() + 2);
            int k = GameUtil.screenWidth - 2;
            int i2 = boldLargeFont.getHeight() + 2;
            g.setColor(0x005500);
            g.setClip(1, i1, k + 2, i2 + 2);
            g.fillRect(1, i1, k, i2);
            g.setColor(0xffffff);
            g.drawLine(1, i1, k1, i1);
            g.drawLine(1, i1, 1, l);
            g.setColor(14540253);
            g.drawLine(1, i1 - 1, k1, i1 - 1);
            g.drawLine(0, i1, 0, l);
            g.setColor(0x999999);
            g.drawLine(k1, i1, k1, l);
            g.drawLine(k1, l, 1, l);
            g.setColor(0x666666);
            g.drawLine(k1 + 1, i1, k1 + 1, l);
            g.drawLine(k1, l + 1, 1, l + 1);
            g.setClip(2, i1 + 1, k - 1, i2 - 1);
            g.setColor(0);
            for(int j1 = 1; j1 < k1; j1 += 2)
                g.drawLine(j1, i1, j1, l);

            g.setFont(boldLargeFont);
            // Holding 2 or 5 changes the speed by 3 per frame; from the starting -64, holding 2
            // for 22 frames gives +2, so the text then moves right.
            if(scrollingUp)
                scrollVelocity += 3;
            else
            if(scrollingDown)
                scrollVelocity -= 3;
            scrollX += scrollVelocity;
            // Play resumes once the position drops below -32, that is, past x = -1.
            if(scrollX < -32)
            {
                setState(10);
            }
            // scroll position is kept in 1/32 pixel units
            GameUtil.drawString(g, bannerText, scrollX >> 5, l - 1, 56644, 34833, 40);
            return;
        }

        case 20:
            scene.drawNameEntry(g);
            return;

        case 21:
            scene.drawHighScores(g);
            return;

        case 26:
            // Title for five seconds, then the main menu.
            scene.drawTitle(g);
            if(System.currentTimeMillis() - stateStartTime > 5000L)
                setState(1);
            return;

        case 30:
        {
            // A panel six bold lines high, centred, with a tenth of the width as margin on each
            // side; j2 then steps down row by row, starting lower when the run is not endless.
            int l1 = boldFont.getHeight() * 3;
            int i = GameUtil.screenWidth / 10;
            int j2 = GameUtil.screenHeight / 2 - l1;
            scene.drawPanel(g, i, j2, GameUtil.screenWidth - i * 2, l1 * 2);
            j2 += inputHandler.endless ? 0 : boldFont.getHeight() / 2 + boldFont.getHeight() / 4;
            g.setFont(boldFont);
            String s;
            // The first row depends on the run: stage 30 gets text 12, mode 1 shows whole seconds
            // from timeMs, endless runs show totalMoves, and any other run shows count.
            if(inputHandler.stage == 30)
                s = GameUtil.text(12);
            else
            if(inputHandler.mode == 1)
                s = (new StringBuffer()).append(GameUtil.text(62)).append(inputHandler.timeMs / 1000).append(GameUtil.text(27)).toString();
            else
            if(inputHandler.endless)
                s = (new StringBuffer()).append(GameUtil.text(30)).append(": ").append(inputHandler.totalMoves).toString();
            else
                s = (new StringBuffer()).append(GameUtil.text(29)).append(": ").append(inputHandler.count).toString();
            j2 += boldFont.getHeight() / 2;
            if(inputHandler.extra == 0)
                j2 += boldFont.getHeight() / 2;
            GameUtil.drawString(g, s, GameUtil.screenWidth / 2, j2 + 1, 0xffffff, 0, 17);
            if(inputHandler.extra > 0)
            {
                j2 += boldFont.getHeight() + boldFont.getHeight() / 4;
                String label = inputHandler.mode == 1 ? GameUtil.text(63) : GameUtil.text(78);
                GameUtil.drawString(g, (new StringBuffer()).append(label).append(inputHandler.extra).toString(), GameUtil.screenWidth / 2, j2, 0xff3333, 0, 17);
            }
            j2 += boldFont.getHeight() + boldFont.getHeight() / 4;
            GameUtil.drawString(g, (new StringBuffer()).append(GameUtil.text(25)).append(": ").append(inputHandler.bonus).toString(), GameUtil.screenWidth / 2, j2, 0xffdd55, 0, 17);
            if(inputHandler.endless)
            {
                // tally climbs by a 33rd of points each frame, and until it passes points the
                // timer is pushed forward, so the five seconds start only after the count ends.
                // With 330 points, tally reaches 340 on frame 34, is clamped to 330, and the timer
                // then runs.
                tally += inputHandler.points / 33;
                if(tally > inputHandler.points)
                    tally = inputHandler.points;
                else
                if(stateStartTime > 0L)
                    stateStartTime = System.currentTimeMillis();
                j2 += boldFont.getHeight() + boldFont.getHeight() / 4;
                GameUtil.drawString(g, new StringBuffer().append(GameUtil.text(26)).append(tally).toString(), GameUtil.screenWidth / 2, j2, 0xffdd55, 0, 17);
            }
            if(System.currentTimeMillis() - stateStartTime > 5000L)
            {
                // After the last stage, an endless run unlocks its mode and is marked finished, so
                // endRun's state 19 leads to the table check.
                if(inputHandler.stage == 30)
                {
                    if(inputHandler.endless)
                    {
                        if(inputHandler.mode == 0)
                            inputHandler.unlockedA = true;
                        else
                        if(inputHandler.mode == 1)
                            inputHandler.unlockedB = true;
                        inputHandler.finished = true;
                    }
                    saveSettings(false);
                    endRun();
                    return;
                }
                // The stage is advanced here, so the banner in state 31 adds 0 in random mode
                // and 1 otherwise.
                if(inputHandler.randomMode)
                {
                    inputHandler.nextStage();
                }
                setState(31);
            }
            return;
        }

        case 31:
            // Shows the stage number for five seconds, then resets the stage and resumes play.
            scene.drawBackground(g);
            g.setFont(boldLargeFont);
            GameUtil.drawString(g, (new StringBuffer()).append(GameUtil.text(20)).append(" ").append(inputHandler.stage + (inputHandler.randomMode ? 0 : 1)).toString(), 
                    GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 - boldFont.getHeight(), 0xffffff, 0, 17);
            if(System.currentTimeMillis() - stateStartTime > 5000L)
            {
                inputHandler.resetStage();
                setState(10);
            }
            return;

        case 33:
        {
            g.setFont(boldFont);
            int k2 = GameUtil.screenHeight / 2;
            int l2 = 0;
            // In mode 2 the panel is raised by half a sprite height to leave room for sprite 0
            // below it.
            if(inputHandler.mode == 2)
            {
                l2 = scene.sprites.getSprite(0).height;
            }
            int j3 = GameUtil.screenWidth / 2 - 60;
            int k3 = (GameUtil.screenHeight - l2) / 2 - 32;
            scene.drawPanel(g, j3, k3, 120, 64);
            if(inputHandler.mode == 2)
            {
                // Same count-up and timer push as in state 30.
                tally += inputHandler.points / 33;
                if(tally > inputHandler.points)
                    tally = inputHandler.points;
                else
                if(stateStartTime > 0L)
                    stateStartTime = System.currentTimeMillis();
                String s1;
                if(!inputHandler.infinite)
                {
                    // The rating comes from width × height minus spent: an 8 × 8 board with 60
                    // spent leaves 4, giving text 23. More than 15 gives 21, 6 to 15 gives 22, and
                    // 0 or less gives 24.
                    int i3 = (inputHandler.currentEntry.width * inputHandler.currentEntry.height) - inputHandler.spent;
                    if(i3 > 15)
                        s1 = GameUtil.text(21);
                    else
                    if(i3 > 5)
                        s1 = GameUtil.text(22);
                    else
                    if(i3 > 0)
                        s1 = GameUtil.text(23);
                    else
                        s1 = GameUtil.text(24);
                } else
                {
                    s1 = GameUtil.text(13);
                }
                GameUtil.drawString(g, s1, GameUtil.screenWidth / 2, k2 - 1 - l2 / 2, 0xffffff, 0, 33);
                GameUtil.drawString(g, (new StringBuffer()).append(GameUtil.text(25)).append(": ").append(tally).toString(), GameUtil.screenWidth / 2, k2 + 1 - l2 / 2, 0xffffff, 0, 17);
            } else
            if(inputHandler.mode == 1)
                if(inputHandler.specialEnd)
                {
                    GameUtil.drawString(g, GameUtil.text(61), GameUtil.screenWidth / 2, k2 - 1, 0xffffff, 0, 33);
                    GameUtil.drawString(g, GameUtil.text(13), GameUtil.screenWidth / 2, k2 + 1, 0xffffff, 0, 17);
                } else
                {
                    GameUtil.drawString(g, GameUtil.text(13), GameUtil.screenWidth / 2, k2 - plainFont.getHeight() / 2, 0xffffff, 0, 17);
                }
            // After five seconds, mode 2 ends the run through state 15 and the other modes show
            // the try-again menu of state 12.
            if(System.currentTimeMillis() - stateStartTime > 5000L)
            {
                if(inputHandler.mode == 2)
                    setState(15);
                else
                    setState(12);
            }
            return;
        }

        case 34:
            // Draws the game for 2.5 seconds, then moves to state 33.
            scene.drawGame(g);
            if(System.currentTimeMillis() - stateStartTime > 2500L)
                setState(33);
            return;

        case 35:
            // Draws the game for five seconds, then moves to the results of state 30.
            scene.drawGame(g);
            if(System.currentTimeMillis() - stateStartTime > 5000L)
                setState(30);
            return;

        case 66:
        	// Shows text 17 for three paints, then picks the help text by where it was opened: the
        	// main menu gives 64, otherwise the current mode gives 60, 62 or 63. frameCount must
        	// first be zeroed by resetLoad.
        	menu.reset(false, false);
            g.setFont(boldLargeFont);
            GameUtil.drawString(g, GameUtil.text(17), GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 - 
                    boldLargeFont.getHeight() / 2, 0xffffff, 0, 17);
            if(++frameCount == 3)
                if(previousState == 1)
                    setState(64);
                else if(inputHandler.mode == 2)
                    setState(60);
                else if(inputHandler.mode == 0)
                    setState(62);
                else if(inputHandler.mode == 1)
                    setState(63);
            return;

        case 133: 
            // Five seconds after the splash: when loadFailed is set, as on first run, state 131
            // asks about sound first; otherwise the menu sounds load and the title follows.
            if(System.currentTimeMillis() - stateStartTime > 5000L)
               if(loadFailed)
                   setState(131);
               else{
            	   loadMenuSounds();
            	   setState(26);
                }
            return;

        case 134: 
        case 254:
        {
            // The heading is drawn only until loadDone is set; after that only the bar is drawn.
            // The work waits until more than 8 frames have been painted, so the screen is visible
            // before it starts. state 134 exits, previousState 19 or 20 reloads the menu sounds,
            // saves and shows the table, and any other previous state starts the game.
            if(!loadDone)
            {
                scene.drawBackground(g);
                g.setFont(boldLargeFont);
                GameUtil.drawString(g, GameUtil.text(17), GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 - boldLargeFont.getHeight() / 2, 0xffffff, 0, 17);
            }
              
            // The bar spans the middle half of the width: on a 176-pixel screen it starts at x 44
            // and is 88 wide, so 50% fills 44 pixels.
            int i2 = GameUtil.screenWidth / 4;
            int k2 = GameUtil.screenWidth - i2 - i2;
            int j3 = GameUtil.screenHeight / 2 + boldLargeFont.getHeight();
            g.setColor(0x826715);
            g.drawRect(i2 - 1, j3 - 1, k2 + 1, 7);
            g.setColor(0xf5c425);
            g.fillRect(i2, j3, (loadPercent * k2) / 100, 6);
            if(++frameCount > 8 && !loadDone)
            {
                if(state == 134)
                {
                    loadDone = true;
                    SoundPlayer.play(1);
                    exitGame();
                    return;
                }
                if(previousState != 20 && previousState != 19)
                {
                    loadDone = true;
                    addProgress(15);
                    menu.prepare();
                    addProgress(10);
                    startGame();
                    // state is set directly so the entry action of 10, which would call startGame
                    // a second time, is skipped; previousState is left unchanged.
                    state = 10;
                    return;
                }
                loadDone = true;
                loadMenuSounds();
                if(previousState == 20)
                {
                    // Usually does nothing, since leaving state 20 already saved the name and
                    // cleared nameChanged.
                    saveName();
                    addProgress(15);
                }
                addProgress(100);
                setState(21);
                menu.selection = 0;
            }
            return;
        }

        default:
            return;
        }
        // Shared drawing for the menu and paged-text states; state 131 uses the intro background.
        if(state == 131)
            scene.drawIntroBackground(g);
        else
            scene.drawBackground(g);
        menu.paint(g);
        try
        {
            if(state == 4)
            {
                g.setFont(boldLargeFont);
                // Fixed header line drawn above the credit pages.
                GameUtil.drawString(g, "(c) 2006 Example Games", GameUtil.screenWidth / 2, boldLargeFont.getHeight() / 2, 0xffffff, 0, 17);
                // Credits move on to the options once the last page is shown, one page before the
                // key handler's own limit.
                if(inputHandler.pageIndex == inputHandler.pageCount)
                    setState(3);
            }
            g.setFont(plainFont);
            g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            // The page number sits below the menu, or at three-eighths of the height on the
            // credits screen.
            GameUtil.drawNumber(g, inputHandler.pageIndex, GameUtil.screenWidth >> 1, state == 4 ? (GameUtil.screenHeight * 3) >> 3 : menu.getMenuHeight() + menu.spacing + 5, 0xffffff, 0, 17);
        }
        catch(Exception ignored) { }
    }

    /**
     * Main menu whose items 73, 72 and 74 pick modes 2, 0 and 1 through onMenuAction, 33 opens the
     * options and 16 opens help.
     */
    private final void buildMainMenu() {
        setUpScreen(true);
        applyMenuStyle();
        menu.offsetY = 0;
        menu.setLayout(0);
        menu.framed = true;
        menu.titleColor = 0xffffff;
        menu.titleShadow = 0;
        menu.highlightColor = 0xffffff;
        menu.textColor = 0xffffff;
        menu.highlightShadow = 0;
        menu.textShadow = 0;
        menu.setBackground(Resources.background, 8);
        menu.addItem(73);
        menu.addItem(72);
        menu.addItem(74);
        menu.addItem(33);
        menu.addItem(16);
        menu.setLeftLabel(GameUtil.text(35));
        menu.setRightLabel(GameUtil.text(34));
    }

    /**
     * Common set-up for menus and paged text. It sizes the text page from the bold font height and
     * the menu spacing; with flag true it starts a menu at its first item, and with false it
     * rewinds paging to page 0. A 208-pixel screen with a 16-pixel bold font and spacing 5 gives
     * pageHeight 208 - 40 = 168 and pageWidth width - 16.
     */
    private final void setUpScreen(boolean flag) {
        resetLoad();
        menu.reset(true, false);
        menu.showTitle = true;
        pageHeight = GameUtil.screenHeight - (boldFont.getHeight() * 2 + menu.spacing + 3);
        pageWidth = GameUtil.screenWidth - boldFont.getHeight();
        GameUtil.reset();
        if(flag)
        {
            menu.selection = 0;
            menu.setLeftLabel(GameUtil.text(35));
            menu.setRightLabel(GameUtil.text(15));
        } else
        {
            inputHandler.pageIndex = 0;
            menu.setLeftLabel(GameUtil.text(36));
            menu.setRightLabel(GameUtil.text(15));
        }
    }

    /**
     * Lays out the credits into pages of pageWidth × pageHeight and stores the page count for the
     * key and paint handlers.
     */
    private final void showCredits() {
        setUpScreen(false);
        menu.title = "";
        inputHandler.pageCount = GameUtil.layoutText(credits, pageWidth, pageHeight, plainFont, 2);
    }
    /**
     * Confirmation page before a new game replaces saved progress, with texts 80 and 81 as the
     * soft labels.
     */
    private final void showNewGameConfirm() {
        setUpScreen(false);
        menu.title = "";
        inputHandler.pageCount = GameUtil.layoutText(GameUtil.text(79), pageWidth, pageHeight, plainFont, 2);
        menu.setLeftLabel(GameUtil.text(80));
        menu.setRightLabel(GameUtil.text(81));
    }
    
    /**
     * General help from text 1; the three help screens below use texts 2, 4 and 3 for modes 2, 0
     * and 1 in the same way.
     */
    private final void showHelp() {
        setUpScreen(false);
        menu.title = GameUtil.text(16);
        inputHandler.pageCount = GameUtil.layoutText(GameUtil.text(1), pageWidth, pageHeight, plainFont, 2);
    }

    private final void showClearOutHelp() {
        setUpScreen(false);
        menu.title = GameUtil.text(16);
        inputHandler.pageCount = GameUtil.layoutText(GameUtil.text(2), pageWidth, pageHeight, plainFont, 2);
    }
    
    private final void showBlockersHelp() {
        setUpScreen(false);
        menu.title = GameUtil.text(16);
        inputHandler.pageCount = GameUtil.layoutText(GameUtil.text(4), pageWidth, pageHeight, plainFont, 2);
    }

    private final void showLightUpHelp() {
        setUpScreen(false);
        menu.title = GameUtil.text(16);
        inputHandler.pageCount = GameUtil.layoutText(GameUtil.text(3), pageWidth, pageHeight, plainFont, 2);
    }
    
    
    /**
     * Clears choosingScores, so items 6 and 7 start a game instead of showing the table.
     */
    private final void showClearOutMenu() {
        setUpScreen(true);
        menu.setLayout(5);
        menu.title = GameUtil.text(73);
        menu.addItem(6);
        menu.addItem(7);
        menu.addItem(55);
        menu.addItem(16);
        choosingScores = false;
    }

    /**
     * Sets choosingScores, so items 6 and 7 lead to the high-score screen.
     */
    private final void showClearOutScores() {
        setUpScreen(true);
        menu.title = GameUtil.text(55);
        menu.addItem(6);
        menu.addItem(7);
        choosingScores = true;
    }

    /**
     * Menu for mode 0, reset to stage 1 with endless and random play off. Item 18 appears only
     * when levelSlotC holds saved progress and the mode is not yet unlocked. Item 38 and a stage
     * selector from 1 to levelSlotA appear once levelSlotA passes 1, for example 1 to 4 when it is
     * 4.
     */
    private final void showBlockersMenu() {
        setUpScreen(true);
        menu.title = GameUtil.text(72);
        inputHandler.endless = false;
        inputHandler.randomMode = false;
        inputHandler.stage = 1;
        if(levelSlotC > 1 && !inputHandler.unlockedA)
            menu.addItem(18);
        menu.addItem(10);
        if(levelSlotA > 1)
        {
            menu.addItem(38);
            menu.addSelector(37, (short)1, levelSlotA, false, GameUtil.text(37), "");
        }
        menu.addItem(55);
        menu.addItem(16);
    }

    /**
     * Mode-1 counterpart using levelSlotD, unlockedB and levelSlotB; it offers no item 38.
     */
    private final void showLightUpMenu() {
        setUpScreen(true);
        menu.title = GameUtil.text(74);
        inputHandler.endless = false;
        inputHandler.randomMode = false;
        inputHandler.stage = 1;
        if(levelSlotD > 1 && !inputHandler.unlockedB)
            menu.addItem(18);
        menu.addItem(10);
        if(levelSlotB > 1)
            menu.addSelector(37, (short)1, levelSlotB, false, GameUtil.text(37), "");
        menu.addItem(55);
        menu.addItem(16);
    }

    /**
     * Shared look for framed menus: indent follows padding, so both are 4, and the line gap is a
     * quarter of the bold font height.
     */
    private final void applyMenuStyle() {
        menu.reset(true, true);
        menu.selection = 0;
        menu.padding = 4;
        menu.spacing = 5;
        menu.titleFont = boldFont;
        menu.itemFont = plainFont;
        menu.labelFont = plainFont;
        menu.indent = menu.padding;
        menu.lineGap = boldFont.getHeight() / 4;
    }

    /**
     * Pause menu: 18 returns to play, 40 restarts, 41 opens the exit submenu, then a sound toggle
     * whose id shows the current setting (59 when on, 60 when off), and 16 for help.
     */
    private final void showPauseMenu() {
        applyMenuStyle();
        menu.title = GameUtil.text(39);
        menu.showTitle = true;
        menu.highlightColor = 0xffffff;
        menu.textColor = 0xffffff;
        menu.highlightShadow = 0;
        menu.textShadow = 0;
        menu.setBackground(Resources.background, 8);
        menu.setLayout(0);
        menu.addItem(18);
        menu.addItem(40);
        menu.addItem(41);
        if(!GameUtil.soundOn)
            menu.addSelector(60, (short)0, (short)0, false, null, null);
        else
            menu.addSelector(59, (short)0, (short)0, false, null, null);
        menu.addItem(16);
        menu.setLeftLabel(GameUtil.text(42));
        menu.setRightLabel(GameUtil.text(15));
    }

    /**
     * Question shown when settings could not be read: items 44 and 45 switch sound on or off, save
     * the choice, and go to the title.
     */
    private final void showSoundMenu() {
        applyMenuStyle();
        menu.title = GameUtil.text(43);
        menu.showTitle = true;
        menu.framed = false;
        menu.centered = true;
        menu.offsetY = -GameUtil.screenHeight / 7;
        menu.setLayout(0);
        menu.titleColor = 0xffffff;
        menu.titleShadow = 0;
        menu.highlightColor = 0xffffff;
        menu.textColor = 0xffffff;
        menu.highlightShadow = 0;
        menu.textShadow = 0;
        menu.setBackground(Resources.background, 8);
        menu.setLayout(0);
        menu.addItem(44);
        menu.addItem(45);
        menu.setLeftLabel(GameUtil.text(14));
    }

    /**
     * Items 48, 47, 49 and 50 set languages 0, 1, 2 and 3.
     */
    private final void showLanguageMenu() {
        menu.reset(true, false);
        menu.showTitle = true;
        menu.title = GameUtil.text(46);
        menu.selection = 0;
        menu.addItem(48);
        menu.addItem(47);
        menu.addItem(49);
        menu.addItem(50);
        menu.setLeftLabel(GameUtil.text(14));
        menu.setRightLabel(GameUtil.text(15));
    }

    /**
     * Shown after state 33 in modes other than 2: item 19 plays again and 41 ends the run.
     */
    private final void showTryAgainMenu() {
        menu.reset(true, false);
        menu.addItem(19);
        menu.addItem(41);
        menu.layout();
        menu.setLeftLabel(GameUtil.text(35));
    }
    
    /**
     * Opened either as state 25 from the main menu or inside the pause menu without a state
     * change; items 53 and 54 check for state 9 to tell the two apart.
     */
    private final void showExitMenu() {
        menu.reset(true, false);
        menu.spacing = 5;
        menu.showTitle = true;
        menu.title = GameUtil.text(52);
        menu.addItem(53);
        menu.addItem(54);
        menu.selection = 0;
        menu.layout();
        menu.setLeftLabel(GameUtil.text(35));
        menu.setRightLabel(GameUtil.text(15));
    }

    /**
     * Options: a sound toggle built the same way as in the pause menu, language (46), and credits
     * (58).
     */
    private final void showOptions(boolean flag) {
        menu.reset(flag, false);
        menu.showTitle = true;
        menu.title = GameUtil.text(33);
        menu.selection = 0;
        if(!GameUtil.soundOn)
            menu.addSelector(60, (short)0, (short)0, false, null, null);
        else
            menu.addSelector(59, (short)0, (short)0, false, null, null);
        
        menu.addItem(46);
        menu.addItem(58);
        menu.setLeftLabel(GameUtil.text(35));
        menu.setRightLabel(GameUtil.text(15));
    }

    /**
     * Ends the current run by clearing the scene and current entry; state 19 then checks the score
     * table and leads to name entry or the loading screen.
     */
    public final void endRun() {
        scene.reset();
        inputHandler.currentEntry = null;
        inputHandler.buffer = null;
        menu.selection = 0;
        SoundPlayer.play(1);
        setState(19);
    }

    /**
     * Handles a chosen item by its id; s is not read. Most items set InputHandler fields first and
     * then call setState, so the entry action sees them.
     */
    public final void onMenuAction(String s, Integer integer) {
        switch(integer.intValue()){
	        case 6:
	            // Items 6 and 7 pick the two mode-2 variants, with infinite off or on, which keep
	            // separate score tables; with choosingScores they open that table, otherwise they
	            // start an endless run.
	            inputHandler.infinite = false;
	            inputHandler.points = 0;
	            if(choosingScores)
	                setState(21);
	            else
	            {
	                inputHandler.endless = true;
	                menu.reset(true, false);
	                setState(10);
	            }
	            break;
	
	        case 7:
	            inputHandler.infinite = true;
	            inputHandler.points = 0;
	            if(choosingScores)
	                setState(21);
	            else
	            {
	                inputHandler.endless = true;
	                menu.reset(true, false);
	                setState(10);
	            }
	            break;
	
	        case 10:
	            // A new game over saved progress first asks for confirmation in state 32. For
	            // example, mode 0 with levelSlotC 5 and unlockedA false opens 32; confirming
	            // reruns this case in state 32, resets levelSlotC to 1 and saves.
	            if(state != 32 && (inputHandler.mode == 0 && levelSlotC > 1 && !inputHandler.unlockedA || inputHandler.mode == 1 && levelSlotD > 1 && !inputHandler.unlockedB))
	            {
	                setState(32);
	            }else
	            {
	                inputHandler.endless = true;
	                inputHandler.stage = 1;
	                if(inputHandler.mode == 0)
	                    levelSlotC = 1;
	                else
	                if(inputHandler.mode == 1)
	                    levelSlotD = 1;
	                inputHandler.totalMoves = 0;
	                inputHandler.points = 0;
	                menu.reset(true, false);
	                setState(10);
	                saveSettings(false);
	            }
	            break;
	
	        case 16:
	            resetLoad();
	            setState(66);
	            break;
	
	        case 18:
	            // With no current entry this continues the saved run and builds its stage here;
	            // with one it simply returns to play.
	            if(inputHandler.currentEntry == null)
	            {
	                inputHandler.endless = true;
	                inputHandler.buffer = null;
	                if(inputHandler.mode == 0)
	                {
	                    // Restores the saved points and stage for the mode before building the
	                    // stage.
	                    inputHandler.points = inputHandler.savedA;
	                    inputHandler.stage = levelSlotC;
	                } else
	                if(inputHandler.mode == 1)
	                {
	                    inputHandler.points = inputHandler.savedB;
	                    inputHandler.stage = levelSlotD;
	                }
	                startGame();
	                menu.reset(true, false);
	            }
	            setState(10);
	            break;
	
	        case 19:
	            inputHandler.currentEntry = null;
	            menu.reset(true, false);
	            setState(10);
	            break;
	
	        case 32:
	            setState(2);
	            break;
	
	        case 33:
	            setState(3);
	            break;
	
	        case 34:
	            if(state == 1)
	                return;
	            break;
	
	        case 37:
	            // Starts from scratch at the stage picked with the selector.
	            inputHandler.points = 0;
	            inputHandler.totalMoves = 0;
	            inputHandler.stage = menu.getSelectedValue();
	            inputHandler.currentEntry = null;
	            inputHandler.buffer = null;
	            scene.stepCount = 0;
	            menu.reset(true, false);
	            setState(10);
	            break;
	
	        case 38:
	            inputHandler.randomMode = true;
	            inputHandler.points = 0;
	            menu.reset(true, false);
	            setState(10);
	            break;
	
	        case 40:
	            inputHandler.currentEntry = null;
	            inputHandler.buffer = null;
	            menu.reset(true, false);
	            setState(10);
	            break;
	
	        case 41:
	            // In state 12 it ends the run; elsewhere it opens the exit submenu without a state
	            // change.
	            if(state == 12)
	                endRun();
	            else
	                showExitMenu();
	            break;
	
	        case 44:
	            // Answer to the sound question; the choice is saved before the title appears.
	            GameUtil.soundOn = true;
	            menu.selection = 0;
	            saveSettings(false);
				loadMenuSounds();
	            setState(26);
	            break;
	
	        case 45:
	            GameUtil.soundOn = false;
	            menu.selection = 0;
	            saveSettings(false);
	            setState(26);
	            break;

	        case 46:
	            setState(13);
	            break;
	
	        case 47:
	            // Each language item stores its number, saves, and returns to the options.
	            GameUtil.language = 1;
	            saveSettings(false);
	            setState(3);
	            break;
	
	        case 48:
	            GameUtil.language = 0;
	            saveSettings(false);
	            setState(3);
	            break;
	
	        case 49:
	            GameUtil.language = 2;
	            saveSettings(false);
	            setState(3);
	            break;
	
	        case 50:
	            GameUtil.language = 3;
	            saveSettings(false);
	            setState(3);
	            break;
	
	        case 53:
	            // Yes in the exit menu: inside the pause menu it ends the run; from the main menu
	            // it goes to state 134, which shuts down behind the loading screen.
	            if(state == 9)
	                endRun();
	            else
	            {
	                resetLoad();
	                setState(134);
	            }
	            break;
	
	        case 54:
	            if(state == 9)
	                showPauseMenu();
	            else
	                setState(2);
	            break;
	
	        case 55:
	            // Mode 2 first chooses between its two tables; the other modes open their table
	            // directly.
	            menu.selection = 0;
	            if(inputHandler.mode == 2)
	                showClearOutScores();
	            else
	                setState(21);
	            break;
	
	        case 58:
	            setState(4);
	            break;
	
	        case 59:
	            // Sound toggle: the item is swapped for the opposite id so the menu shows the new
	            // setting. Turning sound on in the pause menu calls the current mode's sounds
	            // rather than the menu sounds.
	            if(state != 9)
	                SoundPlayer.play(1);
	            GameUtil.soundOn = false;
	            saveSettings(false);
	            menu.replaceItem(60);
	            break;
	
	        case 60:
	            GameUtil.soundOn = true;
	            saveSettings(false);
	            
	            if(state != 9)
	            {
	                loadMenuSounds();
	                SoundPlayer.play(1, true);
	            } else
	            {
	                loadGameSounds(inputHandler.mode);
	            }
	            menu.replaceItem(59);
	            break;
	
	        case 72:
	            // Mode choices 72, 73 and 74 set modes 0, 2 and 1 and open menus 28, 27 and 29.
	            inputHandler.mode = 0;
	            menu.reset(true, false);
	            setState(28);
	            break;
	
	        case 73:
	            inputHandler.endless = true;
	            inputHandler.mode = 2;
	            inputHandler.infinite = false;
	            menu.reset(true, false);
	            setState(27);
	            break;
	
	        case 74:
	            inputHandler.mode = 1;
	            menu.reset(true, false);
	            setState(29);
	            break;
	
	        default:
	            break;
        }
        
    }

    /**
     * Shutdown from state 134: it releases the sounds and the scene while advancing the bar, and
     * always reaches midlet.exit because any failure before it is swallowed.
     */
    private final void exitGame() {
        try
        {
            unloadSounds();
            addProgress(10);
            scene.reset();
            addProgress(10);
        }
        catch(Exception ignored) { }
        addProgress(100);
        midlet.exit();
    }

    /**
     * Fills and reads the table for the current mode, and for mode 2 the variant set by infinite,
     * before the scene is prepared to draw it.
     */
    private final void showHighScores() {
        populateDefaults(inputHandler.mode);
        loadRecords(inputHandler.mode);
        menu.reset(true, false);
        menu.showTitle = true;
        menu.title = GameUtil.text(55);
        scene.reset();
        scene.prepareBoard();
        menu.setLeftLabel(GameUtil.text(42));
        menu.setRightLabel(GameUtil.text(34));
    }

    /**
     * Seeds a score table with sample rows when it holds fewer than 5. The third RecordEntry
     * argument is the points, as in saveName, so the times array supplies 1500 down to 300. values
     * supplies the stage and is zeroed for both mode-2 tables. With an empty table, l starts at
     * -1, which is skipped, then runs 0 to 4, adding all five rows.
     */
    private final void populateDefaults(byte byte0) {
        String s;
        if(byte0 == 2)
        {
            if(inputHandler.infinite)
                s = "apd_clear2";
            else
                s = "apd_clear";
        } else
        if(byte0 == 0)
            s = "apd_blockers";
        else
            s = "apd_lightup";
        RecordManager recordmanager = new RecordManager(template, 5, s);
        String names[] = {
            "ALPHA", "BRAVO", "CHARLIE", "DELTA", "ECHO"
        };
        int values[] = {
            15, 12, 9, 6, 3
        };
        if(s == "apd_clear")
            values = (new int[] {0, 0, 0, 0, 0});
        int times[] = {
            1500, 1200, 900, 600, 300
        };
        int k = 0;
        if(recordmanager.count < 5)
        {
            for(int l = recordmanager.count - 1; l < 5; l++)
            {
                if(l < 0 || l >= 5)
                    continue;
                if(s == "apd_clear" || s == "apd_clear2")
                    values[k] = 0;
                recordmanager.add(new RecordEntry(names[k], values[k], times[k]));
                k++;
            }

            recordmanager.save(s, true);
        }
    }

    /**
     * Copies the stored table for a mode into entries and sets entryCount, swallowing any
     * exception. The key is chosen as in populateDefaults and saveName, so mode 2 reads apd_clear
     * or apd_clear2 according to infinite.
     */
    public final void loadRecords(byte byte0) {
        String s;
        if(byte0 == 2)
        {
            if(inputHandler.infinite)
                s = "apd_clear2";
            else
                s = "apd_clear";
        } else
        if(byte0 == 0)
            s = "apd_blockers";
        else
            s = "apd_lightup";
        try
        {
            RecordManager recordmanager = new RecordManager(template, 5, s);
            entryCount = recordmanager.count;
            entries = new RecordEntry[entryCount];
            for(int i = 0; i < recordmanager.count; i++)
            {
                RecordEntry recordentry = recordmanager.records[i];
                entries[i] = new RecordEntry(recordentry.getName(), recordentry.getStage(), recordentry.getPoints());
            }

        }
        catch(Exception ignored) { }
    }

    /**
     * Adds the accepted name with the run's stage and points to the current mode's table.
     * nameChanged is set when a name is accepted and cleared here before writing, so each
     * acceptance writes once. Underscores, the blank letter of the alphabet, become spaces.
     */
    public final void saveName() {
        String s;
        if(inputHandler.mode == 2)
        {
            if(inputHandler.infinite)
                s = "apd_clear2";
            else
                s = "apd_clear";
        } else
        if(inputHandler.mode == 0)
            s = "apd_blockers";
        else
            s = "apd_lightup";
        if(!nameChanged)
            return;
        nameChanged = false;
        RecordManager recordmanager = new RecordManager(template, 5, s);
        String s1 = playerName.replace('_', ' ');
        recordmanager.add(new RecordEntry(s1, inputHandler.stage, inputHandler.points));
        recordmanager.save(s, false);
    }

    /**
     * Reads the single settings record field by field in the order saveSettings writes them: four
     * level-slot shorts, four more for bestA, totalMoves, savedB and savedA, two booleans and two
     * bytes, 20 bytes in all.
     */
    public final void loadSettings() {
        RecordStore recordstore = null;
        RecordEnumeration recordenumeration = null;
        try
        {
            recordstore = RecordStore.openRecordStore("apd_cfg", true);
            recordenumeration = recordstore.enumerateRecords(null, null, false);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordenumeration.nextRecord());
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            try
            {
                levelSlotA = datainputstream.readShort();
                levelSlotB = datainputstream.readShort();
                levelSlotC = datainputstream.readShort();
                levelSlotD = datainputstream.readShort();
                inputHandler.bestA = datainputstream.readShort();
                inputHandler.totalMoves = datainputstream.readShort();
                inputHandler.savedB = datainputstream.readShort();
                inputHandler.savedA = datainputstream.readShort();
                inputHandler.unlockedA = datainputstream.readBoolean();
                inputHandler.unlockedB = datainputstream.readBoolean();
                GameUtil.soundOn = datainputstream.readByte() > 0;
                GameUtil.language = datainputstream.readByte();
            }
            catch(IOException ignored)
            {
                // A short record keeps whatever fields were read, raises any slot below 2 to 1,
                // and falls back to sound off and the default language.
                if(levelSlotA < 2)
                    levelSlotA = 1;
                if(levelSlotB < 2)
                    levelSlotB = 1;
                if(levelSlotC < 2)
                    levelSlotC = 1;
                if(levelSlotD < 2)
                    levelSlotD = 1;
                loadFailed = true;
                GameUtil.soundOn = false;
                GameUtil.language = GameUtil.defaultLanguage;
            }
        }
        catch(RecordStoreException ignored)
        {
            // A newly created store has no record, so nextRecord throws InvalidRecordIDException,
            // a RecordStoreException; defaults are set and saveSettings(true) adds the first
            // record.
            levelSlotA = 1;
            levelSlotB = 1;
            levelSlotC = 1;
            levelSlotD = 1;
            inputHandler.totalMoves = 0;
            GameUtil.soundOn = false;
            loadFailed = true;
            GameUtil.language = GameUtil.defaultLanguage;
            saveSettings(true);
        }
        try
        {
            // Releases the enumeration and closes the store; a failure here also marks the
            // settings as not loaded.
            if(recordenumeration != null)
                recordenumeration.destroy();
            if(recordstore != null)
                recordstore.closeRecordStore();
        }
        catch(RecordStoreException ignored)
        {
            loadFailed = true;
        }
    }

    /**
     * Writes the fields in the order loadSettings reads them. With flag true a new record is
     * added, which happens when the store was empty. Otherwise record id 1 is overwritten, the id
     * MIDP gives the first record of a new store. All errors are swallowed.
     */
    public final void saveSettings(boolean flag) {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore("apd_cfg", true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            try
            {
                dataoutputstream.writeShort(levelSlotA);
                dataoutputstream.writeShort(levelSlotB);
                dataoutputstream.writeShort(levelSlotC);
                dataoutputstream.writeShort(levelSlotD);
                dataoutputstream.writeShort(inputHandler.bestA);
                dataoutputstream.writeShort(inputHandler.totalMoves);
                dataoutputstream.writeShort(inputHandler.savedB);
                dataoutputstream.writeShort(inputHandler.savedA);
                dataoutputstream.writeBoolean(inputHandler.unlockedA);
                dataoutputstream.writeBoolean(inputHandler.unlockedB);
                dataoutputstream.writeByte(GameUtil.soundOn ? 1 : 0);
                dataoutputstream.writeByte(GameUtil.language);
                byte data[] = bytearrayoutputstream.toByteArray();
                if(flag)
                    recordstore.addRecord(data, 0, data.length);
                else
                    recordstore.setRecord(1, data, 0, data.length);
            }
            catch(IOException ignored) { }
            recordstore.closeRecordStore();
        }
        catch(Exception ignored) { }
    }

    

    /**
     * Restarts the menu music only in menu and paged-text states; nothing is resumed here during
     * play or timed screens.
     */
    public final void resumeSound() {
        switch(state) {
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	        case 13:
	        case 25:
	        case 27:
	        case 28:
	        case 29:
	        case 32:
	        case 60:
	        case 61:
	        case 62:
	        case 63:
	        case 64:
	            SoundPlayer.play(1, true);
	            break;
	
	        default:
	            break;
        }
    }

    /**
     * Calls SoundPlayer.play(1) in the same menu and paged-text states that resumeSound covers.
     */
    public final void pauseSound() {
        switch(state) {
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	        case 13:
	        case 25:
	        case 27:
	        case 28:
	        case 29:
	        case 32:
	        case 60:
	        case 61:
	        case 62:
	        case 63:
	        case 64:
	            SoundPlayer.play(1);
	            break;
	
	        default:
	            break;
        }
    }

    /**
     * Stops all sounds only when sound is switched on.
     */
    public final void stopSound() {
        if(!GameUtil.soundOn)
            return;
    	SoundPlayer.stopAll();
    }

    public MainMIDlet midlet;
    public MenuCanvas menu;
    public InputHandler inputHandler;
    public Scene scene;
    public static boolean creditsShown;
    /**
     * Current state code; the other parts of the controller switch on it, and a few branches
     * assign it directly to skip an entry action.
     */
    public int state;
    /**
     * Written only by setState, so a direct assignment to state leaves it unchanged.
     */
    public int previousState;
    public static Font smallFont;
    public static Font plainFont;
    public static Font boldFont;
    public static Font boldLargeFont;
    /**
     * Timer base for timed states; -1 makes the next paint move on at once.
     */
    public long stateStartTime;
    /**
     * Points shown so far on the result screens, counted up to inputHandler.points.
     */
    public int tally;
    /**
     * Set while the mode-2 menu is choosing which score table to show rather than which game to
     * start.
     */
    public boolean choosingScores;
    private int pageHeight;
    private int pageWidth;
    /**
     * While true, both key handlers ignore input; paint clears it on the next play frame.
     */
    public boolean busy;
    /**
     * Painted frames since resetLoad, used by the loading screen and state 66.
     */
    private int frameCount;
    /**
     * Text of the banner in state 16; when it is non-empty as busy clears, the banner starts.
     */
    public String bannerText;
    /**
     * Banner position in 1/32 pixels, moved by scrollVelocity each frame.
     */
    private int scrollX;
    private int scrollVelocity;
    private boolean scrollingUp;
    private boolean scrollingDown;
    /**
     * Score table loaded for the current mode, ordered with the lowest points last; entryCount
     * gives its length.
     */
    public RecordEntry entries[];
    /**
     * Passed to every RecordManager this controller creates.
     */
    public RecordEntry template;
    public int entryCount;
    public String playerName;
    /**
     * Current slot in name entry, kept within 0 to 6.
     */
    public int nameIndex;
    public int letterIndices[];
    /**
     * Set when a name is accepted; saveName writes only while it is set and clears it first.
     */
    public boolean nameChanged;
    /**
     * Set when settings could not be read or closed; state 133 then asks about sound.
     */
    public boolean loadFailed;
    /**
     * Progress saved in settings: A and B cap the stage selector in modes 0 and 1, while C and D
     * hold the stage that item 18 continues in modes 0 and 1; 1 means no progress.
     */
    public short levelSlotA;
    public short levelSlotB;
    public short levelSlotC;
    public short levelSlotD;
    /**
     * Loading bar fill from 0 to 100.
     */
    public int loadPercent;
    /**
     * Set once a loading screen has started its work, so the work runs only once.
     */
    public boolean loadDone;
    /**
     * Credits text paged by showCredits; it embeds GameUtil.version and is passed to
     * GameUtil.layoutText with its line breaks and tabs as they are.
     */
    private static final String credits = "\u7edd\u5bf9\u8c1c\u9898\u8c6a\u534e\u7248\n\u7248\u672c\u53f7" + GameUtil.version + "\n"
            + "\u6c49\u5316\uff1asampleloc\u6c49\u5316\u7ec4    Transl8" + "\n"
            + "\u5176\u5b83\u7cbe\u5f69\u4e00\u5207\u5c3d\u5728\u793a\u4f8b\u6e38\u620f\nwww.sampleloc.example\t"
            + "\u51fa\u54c1\u8005\nAlex Smith\t" + "\u7a0b\u5e8f\u5458\u4e3b\u7ba1\nChris Jones\t"
            + "\u7a0b\u5e8f\u5458\nSam Brown\t" + "\u8bbe\u8ba1\u5e08\u4e3b\u7ba1\nChris Jones\t"
            + "\u8bbe\u8ba1\u5e08\nPat Taylor\t" + "\u827a\u672f\u603b\u76d1\nJordan Lee\t"
            + "\u90e8\u5206\u5236\u4f5c\u8005\nRobin Clark\t" + "\u7f16\u66f2\nCasey Hall\t"
            + "\u827a\u672f\u987e\u95ee\nDrew Young\t";
    public char alphabet[];
}
