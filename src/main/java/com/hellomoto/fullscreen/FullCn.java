package com.hellomoto.fullscreen;

import common.GameUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import main.GameController;

/**
 * The game's full-screen canvas. Its thread runs the frame loop, about 30 frames a second: the
 * keys pressed since the last frame go to the controller, then the controller paints the frame.
 * Keys are queued so that the controller only ever runs on the loop's thread.
 */
public class FullCn extends GameCanvas implements Runnable {

    public FullCn(GameController gamecontroller) {
        super(false);
        setFullScreenMode(true);
        controller = gamecontroller;
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        Graphics g = getGraphics();
        while(running)
        {
            long l = System.currentTimeMillis();
            int codes[];
            boolean down[];
            int n;
            synchronized(this)
            {
                codes = keyCodes;
                down = keyDown;
                n = keyCount;
                keyCodes = new int[16];
                keyDown = new boolean[16];
                keyCount = 0;
            }
            for(int k = 0; k < n; k++)
            {
                int j = codes[k] == -6 ? -11 : codes[k] == -7 ? -12 : codes[k];
                int i = j < -10 ? j : action(j);
                if(down[k])
                    controller.onKeyPressed(i, j);
                else
                    controller.onKeyReleased(i, j);
            }
            g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            controller.paint(g);
            flushGraphics();
            try
            {
                Thread.sleep(Math.max(5L, 33L - (System.currentTimeMillis() - l)));
            }
            catch(InterruptedException ignored) { }
        }
    }

    /**
     * Shows the buffer now, for loading work that runs inside a paint.
     */
    public final void flushScreen() {
        flushGraphics();
    }

    /**
     * The game action of the key; the digits 2, 4, 6, 8 and 5 stand for the arrows and fire
     * where the phone does not map them.
     */
    private final int action(int keyCode) {
        int i = 0;
        try
        {
            i = getGameAction(keyCode);
        }
        catch(IllegalArgumentException ignored) { }
        if(i != 0)
            return i;
        switch(keyCode)
        {
        case KEY_NUM2:
            return UP;

        case KEY_NUM4:
            return LEFT;

        case KEY_NUM6:
            return RIGHT;

        case KEY_NUM8:
            return DOWN;

        case KEY_NUM5:
            return FIRE;
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        queue(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        queue(keyCode, false);
    }

    private final synchronized void queue(int keyCode, boolean pressed) {
        if(keyCount == keyCodes.length)
            return;
        keyCodes[keyCount] = keyCode;
        keyDown[keyCount++] = pressed;
    }

    public GameController controller;
    private boolean running;
    private int keyCodes[] = new int[16];
    private boolean keyDown[] = new boolean[16];
    private int keyCount;
}
