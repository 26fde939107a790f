package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One row of a high-score table: the player's name, the stage reached and the points. As a
 * template it reads the rows of a record store.
 */
public final class RecordEntry {

    public RecordEntry() {
        this("", 0, 0);
    }

    public RecordEntry(String s, int i, int j) {
        name = s;
        stage = i;
        points = j;
    }

    public final String getName() {
        return name;
    }

    public final int getStage() {
        return stage;
    }

    public final int getPoints() {
        return points;
    }

    /**
     * A new entry read from a record written by toBytes.
     */
    public final RecordEntry read(byte data[]) throws IOException {
        DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(data));
        return new RecordEntry(datainputstream.readUTF(), datainputstream.readInt(), datainputstream.readInt());
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        dataoutputstream.writeUTF(name);
        dataoutputstream.writeInt(stage);
        dataoutputstream.writeInt(points);
        return bytearrayoutputstream.toByteArray();
    }

    private String name;
    private int stage;
    private int points;
}
