/**
 * Keeps a cache lookup for frame sets, a per-tick step that moves a mob and pulls it back inside
 * the map when it strays, and two routines that drop static references so their memory can be
 * reclaimed. loadFrameSet reads ScriptFrame.cache first and builds an entry only on a miss.
 * adjustPosition runs the motion step, then bounds checks, facing, animation and chat countdown in
 * that order. clearCachedState clears in two tiers, gated by CacheState.populated. Each public
 * routine bumps its own static call counter and rethrows runtime failures wrapped with its
 * arguments.
 */
final class CacheReset extends Node {
    static int magicKey;
    static int updateCount;
    int[] freeSlots = {-1};
	int[] scratchInts = new int[1];
	static Text mapFunctionLabel;
	static int cleanCount;
    static int frameCount;
    static Text iconsLabel;
    static Text tokenLabel;
    static Text stateLabel;
    static Text offlineLabel;
    static volatile int syncToken;
    static int[] scratchBuffer;
	static boolean enabled;
	static SoundEffect[] slotTable;
	static int idleCount;
    static int flushCount;
    static int cacheLimit;
    /**
     * Call counters: lookupCount, updateCount and cleanCount each rise once per call of
     * loadFrameSet, adjustPosition and clearCachedState respectively.
     */
    static int resetCount = 0;
    static int lookupCount;
    
    static {
        iconsLabel = ItemType.createText((byte)-66, "Icons redrawn");
        cacheLimit = 0;
        offlineLabel = ItemType.createText((byte)-66, "Offline");
        tokenLabel = ItemType.createText((byte)-66, "T");
        stateLabel = ItemType.createText((byte)-66, ")3");
        magicKey = 7759444;
        mapFunctionLabel = ItemType.createText((byte)-66, "mapfunction");
        enabled = true;
        slotTable = new SoundEffect[50];
        syncToken = 0;
    }
	
	static final FrameSet loadFrameSet(int key, int kind) {
        try {
            lookupCount++;
            // The cache is keyed by key alone, so two calls with the same key but different kind
            // share one entry.
            FrameSet cached = (FrameSet) ScriptFrame.cache.getNode(0, (long) key);
            if (cached != null) {
                return cached;
            }
            // The loader gets kind doubled, so kind 3 passes 6.
            FrameSet loaded = SceneLoader.createTask(MapRegionLoader.streamRef, kind + kind, false, SceneRenderer.activeState, key);
            // A null result is not stored, so a later call with that key tries to load again.
            if (loaded != null) {
                ScriptFrame.cache.putNode(loaded, -901, key);
            }
            return loaded;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception,
                    "CacheReset.loadFrameSet(" + key + ',' + kind + ')');
        }
    }
	
	public static void clearStatics(byte check) {
        try {
            mapFunctionLabel = null;
            slotTable = null;
            tokenLabel = null;
            stateLabel = null;
            iconsLabel = null;
            offlineLabel = null;
            if (check != 41) {
                clearStatics((byte) -70);
            }
            TerrainData.terrain = null;
            scratchBuffer = null;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "CacheReset.clearStatics(" + check + ')');
        }
    }
	
	public CacheReset() {}
	
	static final void adjustPosition(Mob mob, byte check, int index) {
		int exceptionGuard = client.exceptionGuard;
		try {
			updateCount++;
			movement: {
				// Once the start cycle has been reached, a cycle past moveEndCycle runs
				// ForcedMotion; the block is then left unless exceptionGuard is nonzero, in which
				// case PathMotion also runs.
				if (mob.moveStartCycle <= Clock.cycle) {
					if (Clock.cycle > mob.moveEndCycle) {
						ForcedMotion.advance(mob, false);
						if (exceptionGuard == 0) {
							break movement;
						}
					}
					PathMotion.advance(mob, 123);
					if (exceptionGuard != 0) {
						client.updatePlayerPosition(mob, 1024);
					}
				} else {
					client.updatePlayerPosition(mob, 1024);
				}
			}
			// Outside the map bounds: put the mob back on the first path tile.
			if (mob.fineX < 128 || mob.fineY < 128 || mob.fineX >= 13184
					|| mob.fineY >= 13184) {
				// The kept range is 128 to 13183 on both axes.
				mob.animationId = -1;
				mob.moveEndCycle = 0;
				// Recentres on the first path tile: pathX[0] = 10 with size 1 gives 128 * 10 + 64
				// = 1344.
				mob.fineY = 128 * mob.pathY[0] + mob.size * 64;
				mob.moveStartCycle = 0;
				mob.graphicId = -1;
				mob.fineX = 128 * mob.pathX[0] + 64 * mob.size;
				mob.resetPathState(-115);
			}
			// The local player gets a tighter box, 1536 to 11775 on both axes, and is reset the
			// same way.
			if (mob == Text.localPlayer
					&& (mob.fineX < 1536 || mob.fineY < 1536 || mob.fineX >= 11776
							|| mob.fineY >= 11776)) {
				mob.moveStartCycle = 0;
				mob.animationId = -1;
				mob.fineY = 128 * mob.pathY[0] + mob.size * 64;
				mob.moveEndCycle = 0;
				mob.graphicId = -1;
				mob.fineX = mob.size * 64 + 128 * mob.pathX[0];
				mob.resetPathState(-98);
			}
			// Facing and animation are updated after any reset, so they see the corrected
			// position.
			FacingUpdater.update((byte) 84, mob);
			AnimationUpdater.update(mob, (byte) -124);
			// The over-head text stays up for chatTimer ticks.
			if (mob.chatTimer > 0 && --mob.chatTimer == 0)
				mob.chatText = null;
			int i = 64 % ((18 - check) / 48);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, (("CacheReset.adjustPosition(" + (mob != null ? "{...}" : "null")) + ',' + check) + ',' + index + ')');
		}
	}
    static final void clearCachedState(byte level) {
		try {
			cleanCount++;
			// Returns at once when nothing is populated, so a second call does no work.
			if (!CacheState.populated)
				return;
			RenderRefs.frameRef = null;
			Mob.sceneBuffer = null;
			LoadScreen.buttons = null;
			TileCache.heights = null;
			ImageStore.mainSprite = null;
			ClientStrings.cachedFrame = null;
			Voice.cachedBuffer = null;
			// The flag is cleared even when level stops at the first tier, so a later call with a
			// higher level returns early and leaves the second group set.
			CacheState.populated = false;
			RenderRefs.layerRef = null;
			ImageStore.pixelData = null;
			Mob.renderer = null;
			SceneObjectLoader.cachedScene = null;
			BitMath.cachedTable = null;
			BitReverser.reverseTable = null;
			StateHolder.heldState = null;
			CacheableNode.sharedBuffer = null;
			BitReverser.cachedEntries = null;
			// Level 6 or less clears only the first group; 7 or more also clears the second.
			if (level <= 6)
				return;
			Archives.archiveRef = null;
			DataStore.storeRef = null;
			LinkTable.links = null;
			TileCache.shapes = null;
			HudFrames.frameSprites = null;
			client.colourTable = null;
			Skeleton.cachedModel = null;
			RenderRefs.overlayRef = null;
			GameTicker.modelCache = null;
			ImageStore.tileSprite = null;
			FrameSet.cachedRegion = null;
			HudFrames.hudSprites = null;
			MidiPlayer.charsetLabel = null;
			Archive.cachedArchive = null;
			PacketBuffer.keyTable = null;
			NameBuffers.names = null;
			SceneObject.cachedResult = null;
			ClientStatics.canvasRef = null;
			SequenceType.sceneRef = null;
			SceneLoader.currentLink = null;
			NameBuffers.ids = null;
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "CacheReset.clearCachedState(" + level + ')');
		}
	}

    static int action7Count;
	static int action13Count;
}
