/*
 * Checks the local identification-history store end to end. Two records are saved through the
 * instance from getInstance() and read back through its load callback. The test checks their order
 * and several field values, then deletes one by its local id and reads the list again.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import zenvavik.bean.FlowerInfo;

/**
 * The SQLite store of the identification history (flower.db): a saved record is listed newest
 * first with its fields, and a deleted one is gone.
 */
public class IdentificationHistoryStoreTest extends AppTestBase {

    /**
     * Builds a record whose crop path, reference link, source path and uuid all come from localId,
     * so records can be told apart by those fields; for localId "a" the crop path is /crop/a.jpg
     * and the uuid is uuid-a.
     */
    private static FlowerInfo record(String localId, String title, long savedTime, double score) {
        return new FlowerInfo(localId, "/crop/" + localId + ".jpg", title, "alias", "description",
                "Hangzhou", savedTime, "http://ref/" + localId, "/src/" + localId + ".jpg", "", score,
                "", 7L, "Rosa", "Rosaceae", "Rosa", "short", "meigui", "", "", "", "uuid-" + localId);
    }

    /** The records the store holds, as its list callback hands them over. */
    static List<FlowerInfo> list(FlowersLocalDataSource store) {
        // The callback fills this list, so the result is complete only if loadFlowers calls back
        // before it returns. onDataNotAvailable adds nothing, so an empty store yields an empty
        // list rather than a failure.
        final List<FlowerInfo> loaded = new ArrayList<>();
        store.loadFlowers(new FlowersDataSource.LoadFlowersCallback() {
            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowers) {
                loaded.addAll(flowers);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return loaded;
    }

    @Test
    public void savedRecordsAreListedNewestFirstAndDeletedOnesGo() {
        FlowersLocalDataSource store = FlowersLocalDataSource.getInstance();
        // Saved times 1000 and 2000 make b the newer record, so b must come first in the list.
        store.saveFlower(record("a", "Rose", 1000L, 0.91));
        store.saveFlower(record("b", "Lily", 2000L, 0.42));

        List<FlowerInfo> flowers = list(store);
        assertEquals(2, flowers.size());
        assertEquals("Lily", flowers.get(0).title);
        assertEquals("Rose", flowers.get(1).title);
        assertEquals(0.91, flowers.get(1).getScore(), 1e-9);
        assertEquals("/crop/a.jpg", flowers.get(1).cropUrl);
        assertEquals("Rosaceae", flowers.get(1).getFamily());
        assertEquals("uuid-a", flowers.get(1).getUuid());
        // The store must be backed by the database file flower.db in the app's database directory.
        assertTrue(new File(context().getDatabasePath("flower.db").getPath()).exists());

        // Deletes by the local id, the first constructor argument in record.
        store.deleteFlower("b");
        flowers = list(store);
        assertEquals(1, flowers.size());
        assertEquals("Rose", flowers.get(0).title);
    }
}
