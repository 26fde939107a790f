package main;

import common.GameUtil;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds, ids 0 to 9, one MIDI resource each (/sound0.mid ...). A sound is loaded
 * (its Player created and prefetched) before it is started; errors leave it silent.
 */
public final class SoundPlayer {

    /**
     * Loads sound id without starting it.
     */
    public static final void play(int id, int a, int b) {
        if(players[id] != null)
            return;
        try
        {
            players[id] = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/sound" + id + ".mid"), "audio/midi");
            players[id].prefetch();
        }
        catch(Exception ignored) { }
    }

    /**
     * Starts sound id from its beginning, looping when loop is set; nothing when sound is off.
     */
    public static final void play(int id, boolean loop) {
        if(!GameUtil.soundOn)
            return;
        play(id, 0, 0);
        try
        {
            play(id);
            players[id].setMediaTime(0L);
            players[id].setLoopCount(loop ? -1 : 1);
            players[id].start();
        }
        catch(Exception ignored) { }
    }

    /**
     * Stops sound id.
     */
    public static final void play(int id) {
        try
        {
            if(players[id] != null && players[id].getState() == Player.STARTED)
                players[id].stop();
        }
        catch(Exception ignored) { }
    }

    /**
     * Closes every loaded sound.
     */
    public static final void init() {
        for(int i = 0; i < players.length; i++)
            if(players[i] != null)
            {
                players[i].close();
                players[i] = null;
            }
    }

    public static final void stopAll() {
        for(int i = 0; i < players.length; i++)
            play(i);
    }

    private static final Player players[] = new Player[10];
}
