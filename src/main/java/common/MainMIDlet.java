package common;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import main.GameController;

/**
 * The start: builds the controller and its full-screen canvas and runs the frame loop.
 */
public class MainMIDlet extends MIDlet {

    protected void startApp() {
        // A second call is a resume after pauseApp.
        if(canvas != null)
        {
            canvas.controller.resumeSound();
            return;
        }
        GameController controller = new GameController(this);
        canvas = new FullCn(controller);
        Display.getDisplay(this).setCurrent(canvas);
        controller.stateStartTime = System.currentTimeMillis();
        controller.setState(-1);
        canvas.start();
    }

    protected void pauseApp() {
        canvas.controller.pauseSound();
    }

    protected void destroyApp(boolean flag) {
        canvas.controller.stopSound();
        canvas.stop();
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public FullCn canvas;
}
