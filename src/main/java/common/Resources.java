package common;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Images shared by the screens, loaded once.
 */
public final class Resources {

    /**
     * The image of the resource name, or null when it can't be read.
     */
    public static final Image load(String name) {
        try
        {
            return Image.createImage(name);
        }
        catch(IOException ignored)
        {
            return null;
        }
    }

    public static final Image background = load("/background.png");
}
