package main;

import common.MainMIDlet;

import java.util.Vector;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per test run in MicroEmulator's headless launcher and presses its keys
 * the way the phone does. Key codes are the emulator's: arrows -1 to -4, fire -5, soft keys -6
 * and -7, digits their characters.
 */
final class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    /**
     * The running game's controller; the first call starts the game, notes the states it passes
     * through and answers the sound question with Sound off, so it stands at the main menu.
     */
    static synchronized GameController boot() throws Exception {
        if(controller != null)
            return controller;
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "common.MainMIDlet"});
        controller = ((MainMIDlet)MIDletBridge.getCurrentMIDlet()).canvas.controller;
        long end = System.currentTimeMillis() + 30000L;
        while(controller.state != 1 && System.currentTimeMillis() < end)
        {
            Integer state = new Integer(controller.state);
            if(!bootStates.contains(state))
                bootStates.addElement(state);
            if(controller.state == 131)
            {
                press(DOWN);
                press(FIRE);
            }
            Thread.sleep(20L);
        }
        return controller;
    }

    static void press(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        Thread.sleep(120L);
    }

    static void press(int code, int times) throws InterruptedException {
        for(int i = 0; i < times; i++)
            press(code);
    }

    /**
     * Waits until the game is in the state, at most 15 s, and the frame that entered it is
     * over; returns whether it got there.
     */
    static boolean waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000L;
        while(controller.state != state && System.currentTimeMillis() < end)
            Thread.sleep(20L);
        Thread.sleep(100L);
        return controller.state == state;
    }

    /**
     * The main menu's game at item (1 Blockers, 2 Light Up) with this saved progress: the stage
     * to continue from, the points saved with it and the highest stage reached.
     */
    static void openMenu(int item, int slot, int saved, int reached) throws Exception {
        Assert.assertEquals(1, controller.state);
        if(item == 1)
        {
            controller.levelSlotC = (short)slot;
            controller.inputHandler.savedA = saved;
            controller.levelSlotA = (short)reached;
            controller.inputHandler.unlockedA = false;
        } else
        {
            controller.levelSlotD = (short)slot;
            controller.inputHandler.savedB = saved;
            controller.levelSlotB = (short)reached;
            controller.inputHandler.unlockedB = false;
        }
        press(DOWN, item);
        press(FIRE);
        Assert.assertEquals(27 + item, controller.state);
    }

    /**
     * In play once the stage is built, after its tip if it has one.
     */
    static void inPlay() throws Exception {
        long end = System.currentTimeMillis() + 15000L;
        while(System.currentTimeMillis() < end)
        {
            if(controller.state == 16)
                press(FIRE);
            Thread.sleep(150L);
            if(controller.state == 10 && !controller.busy && controller.inputHandler.currentEntry != null)
                break;
        }
        Assert.assertEquals(10, controller.state);
    }

    /**
     * From a cleared stage through the results and the next level banner into play.
     */
    static void nextStage() throws Exception {
        Assert.assertTrue(waitFor(30));
        press(FIRE);
        Assert.assertEquals(31, controller.state);
        press(FIRE);
        inPlay();
    }

    /**
     * Ends the run from the pause menu and goes through the table back to the main menu.
     */
    static void quit() throws Exception {
        press(SOFT_RIGHT);
        press(DOWN, 2);
        press(FIRE);
        press(FIRE);
        Assert.assertTrue(waitFor(21));
        press(FIRE);
        press(SOFT_RIGHT);
        Assert.assertEquals(1, controller.state);
    }

    static GameController controller;
    static Vector bootStates = new Vector();
}
