package main;

/**
 * The board of a stage: a cell and a mark for each square, and for Light Up the pieces still to
 * place. Clear Out keeps colours 1 to 4 in the cells (0 empty) and marks its blinking tiles;
 * Blockers and Light Up keep the characters of their level files and Light Up marks the pieces
 * the player placed.
 */
public final class Board {

    public Board(int w, int h) {
        width = w;
        height = h;
        cells = new char[h][w];
        marks = new boolean[h][w];
    }

    public int width;
    public int height;
    public char cells[][];
    public boolean marks[][];
    public char pieces[];
}
