/*
 * Holds client-wide static state (a model cache, several Text objects, a friend-world table and
 * call counters) with static helpers for file loading, event pumping, painting and clearing.
 * readFromStore takes a file's bytes from a matching pending request in FileLoader.requests, under
 * that list's lock, or else from the archive, and hands them to the receiver. pumpEvents waits on
 * the AWT event queue and can post an action event, and paintFrame copies the cached frame onto
 * the canvas. resetCaches drops the static references, with a deeper clear for low byte arguments.
 * The helpers other than cc_repaint rethrow any RuntimeException through ExceptionWrapper.wrap
 * with a signature string in which object arguments show only as {...} or null.
 */
import java.awt.Graphics;
import java.awt.event.ActionEvent;

final class CacheManager {
    /**
     * Cleared only by the deeper branch of resetCaches.
     */
    static LruCache modelCache;
    static Text currentText;
    int loadState;
    Renderable owner;
    int frameSlot;
    int index;
    int slot;
    int spare;
    int depth;
    int cursor;

    /**
     * Starts out as removeText, while currentText starts out as reloadText; resetCaches nulls
     * activeText on every call but nulls currentText only on its deeper branch.
     */
    static Text activeText;
    private static Text removeText;
    private static Text reloadText;

    /**
     * Set to 2 by the static initializer; no code in this class changes it afterwards.
     */
    static int stage;
    static int sequence;
    static int loaderTicks;
    static int pumpTicks;
    static int phase;
    static int cycle;
    static int paintCount;
    static int drawCount;
    static int tick;

    static {
        // Static initializers run in textual order, so the friendWorlds declaration at the bottom
        // of the class runs after this block and assigns a second 200-element array.
        modelCache = new LruCache(64);
        removeText = ItemType.createText((byte) -66, "Remove");
        reloadText = ItemType.createText((byte) -66, "Please reload this page)3");
        activeText = removeText;
        currentText = reloadText;
        friendWorlds = new int[200];
        stage = 2;
    }

    static final void readFromStore(Js5Archive receiver, DataStore store, byte check, int id) {
        try {
            // Counts every call, whether the bytes come from a request or from the archive.
            drawCount++;
            byte bytes[] = null;

            // The list walk holds the requests lock so entries are not added or removed mid-scan;
            // the archive read after the block runs without it.
            synchronized (FileLoader.requests) {
                if(check > -107)
                    reloadText = null;

                FileRequest entry = (FileRequest) FileLoader.requests.first((byte) -79);

                do {
                    if(entry == null)
                        break;

                    // Only an entry with status 0 for the same file id and the same archive is
                    // used; the first such entry in list order wins, and an empty list leaves
                    // bytes null.
                    if(id == entry.fileId && entry.archive == store && entry.status == 0) {
                        bytes = entry.data;
                        break;
                    }

                    entry = (FileRequest) FileLoader.requests.next(-100);
                } while(true);
            }

            // Fall back to reading the file from the archive when no matching request holds it
            if(bytes != null) {
                // Both branches hand over the same 255 and true values and the same store, so the
                // receiver cannot tell which source supplied the bytes.
                receiver.onDataReceived(bytes, id, 255, true, store);
            } else {
                bytes = store.getFile(3, id);
                receiver.onDataReceived(bytes, id, 255, true, store);
            }
        } catch(RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, (new StringBuffer()).append("CacheManager.readFromStore(").append(receiver != null ? "{...}" : "null").append(',').append(store != null ? "{...}" : "null").append(',').append(check).append(',').append(id).append(')').toString());
        }
    }

    static final void pumpEvents(int amount, boolean flag) {
        try {
            pumpTicks++;

            // With no event queue the call returns at once, and nothing is waited for or posted.
            if(AppContext.current.eventQueue == null) {
                return;
            }

            // Wait while events are still pending, until the counter reaches 50
            for(int i = amount; !(i >= 50 || AppContext.current.eventQueue.peekEvent() == null); i++) {
                // Passes amount ^ 1 on every pass, not the loop counter, so each pass makes an
                // identical call; an amount of 50 or more skips the loop.
                GameSessionState.advanceTimer(amount ^ 1, 1L);
            }

            if(flag) {
                // 1001 is ActionEvent.ACTION_PERFORMED, queued with CanvasHolder.canvas as its source.
                AppContext.current.eventQueue.postEvent(new ActionEvent(CanvasHolder.canvas, 1001, "dummy"));
            }
        } catch(RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, (new StringBuffer()).append("CacheManager.pumpEvents(").append(amount).append(',').append(flag).append(')').toString());
        }
    }

    /**
     * Closes the update-server stream, at the client's cleanup; SceneLoader.resetState (the
     * unload after it) drops the reference.
     */
    static final void flushLoader(byte i) {
        try {
            // Only arguments from 63 to 127 reach the counter and the stream close; smaller ones
            // return without effect.
            if(i <= 62) {
                return;
            }

            loaderTicks++;

            if(Js5Client.stream != null) {
                Js5Client.stream.close(-124);
            }
        } catch(RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, (new StringBuffer()).append("CacheManager.flushLoader(").append(i).append(')').toString());
        }
    }

    static final void paintFrame(int lockCount) {
        try {
            // Only the exact value 26049 draws anything; it reaches drawGraphics as 26049 - 43010
            // = -16961.
            if(lockCount != 26049) {
                return;
            }

            try {
                Graphics g = CanvasHolder.canvas.getGraphics();
                GameView.cachedFrame.drawGraphics(550, 4, lockCount - 43010, g);
            } catch(Exception exception) {
                cc_repaint();
            }

            paintCount++;
        } catch(RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, (new StringBuffer()).append("CacheManager.paintFrame(").append(lockCount).append(')').toString());
        }
    }

    private static void cc_repaint() {
        CanvasHolder.canvas.repaint();
    }

    public static void resetCaches(byte b) {
        try {
            activeText = null;
            reloadText = null;
            removeText = null;

            // The three texts are cleared on every call; only b of -118 or less (byte range -128
            // to -118) goes on to clear currentText, friendWorlds and modelCache.
            if(b >= -117)
                return;

            currentText = null;
            friendWorlds = null;
            modelCache = null;
        } catch(RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, (new StringBuffer()).append("CacheManager.resetCaches(").append(b).append(')').toString());
        }
    }

    public CacheManager() {
    }

    static int action10Count;
    // World of each friend; 0 means offline.
    static int[] friendWorlds = new int[200];
}
