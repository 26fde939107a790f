package common;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import main.RecordEntry;

/**
 * A high-score table kept in a record store: at most max entries, the highest points first.
 */
public final class RecordManager {

    /**
     * Reads the store's entries through the template; a store that can't be read gives an empty
     * table.
     */
    public RecordManager(RecordEntry template, int i, String storeName) {
        max = i;
        records = new RecordEntry[max];
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration recordenumeration = recordstore.enumerateRecords(null, null, false);
            ids = new int[recordenumeration.numRecords()];
            for(int j = 0; j < ids.length; j++)
            {
                ids[j] = recordenumeration.nextRecordId();
                add(template.read(recordstore.getRecord(ids[j])));
            }
            recordenumeration.destroy();
            recordstore.closeRecordStore();
        }
        catch(Exception ignored) { }
    }

    /**
     * Puts the entry after those with the same or higher points; the last entry drops out when
     * the table is full.
     */
    public final void add(RecordEntry entry) {
        int i = 0;
        while(i < count && records[i].getPoints() >= entry.getPoints())
            i++;
        if(i == max)
            return;
        if(count < max)
            count++;
        for(int j = count - 1; j > i; j--)
            records[j] = records[j - 1];
        records[i] = entry;
    }

    /**
     * Writes the entries: flag set, into a new store in place of the old one; flag clear, over
     * the store's records, adding any beyond them.
     */
    public final void save(String storeName, boolean flag) {
        try
        {
            if(flag)
            {
                try
                {
                    RecordStore.deleteRecordStore(storeName);
                }
                catch(Exception ignored) { }
                ids = new int[0];
            }
            RecordStore recordstore = RecordStore.openRecordStore(storeName, true);
            int written[] = new int[count];
            for(int i = 0; i < count; i++)
            {
                byte data[] = records[i].toBytes();
                if(i < ids.length)
                {
                    written[i] = ids[i];
                    recordstore.setRecord(ids[i], data, 0, data.length);
                } else
                {
                    written[i] = recordstore.addRecord(data, 0, data.length);
                }
            }
            ids = written;
            recordstore.closeRecordStore();
        }
        catch(Exception ignored) { }
    }

    public int count;
    public RecordEntry records[];
    private int max;
    private int ids[] = new int[0];
}
