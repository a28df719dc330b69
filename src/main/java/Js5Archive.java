/**
 * Manages one archive: loadIndex records the checksum and version the index must match and reads
 * it from indexStore or requests it remotely. Index data arriving through onDataReceived or
 * storeDownloaded is checked, decoded, and then validateEntries requests every group that has
 * files. Each group that arrives is checked against groupCrcs and the big-endian version in its
 * last two bytes; validFlags records the outcome and packedGroups may keep a copy. loadProgress
 * and groupProgress report progress from those flags and from Config percentages. Static helpers
 * also poll a 128-slot key queue, load sprite arrays, rotate an orientation value, render and
 * cache 36x32 item icons, and store archives in other classes' static fields.
 */
final class Js5Archive extends ArchiveStore {

	static int updateCount;

	static int tickCount;

	static int renderCount;

	static int prepareCount;

	/**
	 * Only check == 0 does anything. A file not yet marked valid (or with no local store) is requested
	 * remotely against its expected checksum, otherwise it is read from dataStore.
	 */
	final void fetchGroup(int check, int group) {
		try {
			tickCount++;
			if (check != 0)
				return;
			// A null validFlags means the index has not been validated yet, so the group goes to
			// the remote request path.
			if (dataStore == null || validFlags == null
					|| !validFlags[group])
				LruCache.requestFile(group, 1, archiveId, this,
						groupCrcs[group], (byte) 2, true);
			else
				CacheManager.readFromStore(this, dataStore,
						(byte) -121, group);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.fetchGroup(" + check) + ','
					+ group + ')');
		}
	}

	static final Sprite[] buildSpriteArray(int check, Text key,
			ArchiveStore archive, Text fallback) {
		try {
			renderCount++;
			if (check < 24)
				modeCode = 102;
			// The key is resolved to a group id, fallback to a file within that group, and the
			// sprites are loaded from that pair.
			int id = archive.getIdOf(key, (byte) -72);
			return ListNode.loadSprites(id, 16267, archive.getFileIndex(0, id,
					fallback), archive);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					("Js5Archive.buildSpriteArray(" + check)
							+ ','
							+ (key != null ? "{...}" : "null")
							+ ','
							+ (archive != null ? "{...}"
									: "null")
							+ ','
							+ (fallback != null ? "{...}"
									: "null") + ')');
		}
	}

	private int lastRequestedGroup;

	private DataStore indexStore;

	private volatile boolean[] validFlags;

	private int archiveId;

	/**
	 * Any file already held in packedGroups or marked valid counts as 100; otherwise the reported
	 * percent is used.
	 */
	private final int slotState(int group, int check) {
		try {
			fetchCount2++;
			if (check != -18728)
				stateCode = 121;
			if (packedGroups[group] != null)
				return 100;
			if (validFlags[group])
				return 100;
			return Config.getPercent(archiveId, group, (byte) 115);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.slotState(" + group)
					+ ',' + check + ')');
		}
	}

	/**
	 * Two paths: data read from indexStore is the archive index, anything else is one group of this
	 * archive.
	 */
	final void onDataReceived(byte[] data, int group, int bit,
			boolean flag, DataStore stream) {
		try {
			if (bit != 255)
				loadIndex(43, -53, -71);
			prepareCount++;
			if (indexStore == stream) {
				// Once aborted is set, arriving index data throws instead of being decoded again.
				if (aborted)
					throw new java.lang.RuntimeException();
				// A missing index is requested again remotely, carrying the expected indexCrc.
				if (data == null) {
					LruCache.requestFile(archiveId, 1, 255, this,
							indexCrc, (byte) 0, true);
					return;
				}
				// The shared checksum object is reset first so earlier updates do not carry over;
				// its value is cut to int before the comparison with indexCrc.
				CrcState.crc.reset();
				CrcState.crc.update(data, 0, data.length);
				// The index must match both the checksum and the version handed to
				// loadIndex.
				if ((int) CrcState.crc.getValue() != indexCrc
						|| indexVersion != revisionOf(data)) {
					LruCache.requestFile(archiveId, 1, 255, this,
							indexCrc, (byte) 0, true);
					return;
				}
				// validateEntries reads packedGroups and groupFileCounts, so it follows
				// decodeIndex.
				decodeIndex((byte) -107, data);
				validateEntries(109);
				return;
			}
			// Fires when the last file requested by validateEntries arrives unrequested (flag
			// false).
			if (!flag && lastRequestedGroup == group)
				aborted = true;
			// A file under 3 bytes cannot hold both content and the 2-byte version. Here bit ^
			// 0xfe turns 255 into 1, the value the other requests pass, and turns 254 into 0.
			if (data == null || data.length - 1 < 2) {
				validFlags[group] = false;
				if (keepData || flag)
					LruCache.requestFile(group, bit ^ 0xfe, archiveId, this,
							groupCrcs[group], (byte) 2, flag);
			} else {
				ClientCrc: {
				}
				CrcState.crc.reset();
				// For a 10-byte file the checksum covers bytes 0 to 7; bytes 8 and 9 holding 0x01
				// and 0x02 give version 0x0102 = 258.
				CrcState.crc.update(data, 0, data.length - 2);
				int crc = (int) CrcState.crc.getValue();
				// the last two bytes hold the file version
				int version = (0xff & data[data.length - 1])
						+ ((0xff & data[data.length - 2]) << 8);
				// A mismatch in either the checksum or the version invalidates the file, and it is
				// requested again only when keepData or flag is set.
				if (groupCrcs[group] != crc
						|| versions[group] != version) {
					validFlags[group] = false;
					if (keepData || flag)
						LruCache.requestFile(group, 1, archiveId, this,
								groupCrcs[group], (byte) 2, flag);
				} else {
					// A packed copy is kept only when flag is set; otherwise only the valid mark
					// is recorded.
					validFlags[group] = true;
					if (flag)
						packedGroups[group] = ByteWrapper.wrap(false, (byte) 26, data);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("Js5Archive.onDataReceived(" + (data != null ? "{...}" : "null")) + ','
							+ group + ',' + bit + ',' + flag + ','
							+ (stream != null ? "{...}" : "null") + ')');
		}
	}

	static Text startPageText = ItemType.createText((byte) -66,
					"Startseite auf (WSpielkonto wiederherstellen(W)3");

	private boolean keepData;

	private volatile boolean aborted = false;

	static int modeCode;

	static int stateCode;

	/**
	 * With check <= -20 pops one entry into the pending command and code; returns false only when the
	 * queue is empty. Other values of check return true and leave the queue alone.
	 */
	static final boolean pollKey(int check) {
		try {
			checkCount2++;
			// Reading a slot and advancing the read index happen under EventQueue.lock, as one
			// step against other code that locks the same object.
			synchronized (EventQueue.lock) {
				if (check <= -20) {
					// pops one entry from the 128-slot queue
					if (SceneLoader.labelIndex == DataUtil.queueEnd)
						return false;
					HuffmanCodec.keyCode = NodeRing.tileFlags[SceneLoader.labelIndex];
					Keyboard.typedChar = EventBuffer.characters[SceneLoader.labelIndex];
					// + binds tighter than &, so the index wraps: 127 + 1 = 128, and 128 & 0x7f
					// gives 0.
					SceneLoader.labelIndex = 0x7f & SceneLoader.labelIndex + 1;
					return true;
				}
				return true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.pollKey(" + check)
					+ ')');
		}
	}

	static int frameCount;

	/**
	 * 100 once aborted, 99 once the index is decoded; the percent is capped at 99 when check >=
	 * -loaded - 1.
	 */
	final int loadProgress(int check) {
		try {
			requestCount++;
			if (aborted)
				return 100;
			if (packedGroups != null)
				return 99;
			int loaded = Config.getPercent(255, archiveId, (byte) 97);
			// ~loaded equals -loaded - 1: with loaded 40, any check of -41 or above reports 99,
			// while check -50 keeps 40.
			if (check >= ~loaded)
				loaded = 99;
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.loadProgress(" + check)
					+ ')');
		}
	}

	private int indexCrc;

	static int idleCount;

	static int cursorIndex;

	private int indexVersion;

	static int[] sharedBuffer;

	static int pendingCount;

	static int lookupCount2;

	static int setupCount;

	static int fetchCount2;

	private DataStore dataStore;

	/**
	 * isIndex false stores one group, isIndex true stores the archive's index.
	 */
	final void storeDownloaded(byte[] data, boolean isIndex, boolean save,
			int group, byte check) {
		try {
			if (check > -67)
				stateCode = -87;
			updateCount++;
			if (!isIndex) {
				// Writes the version big-endian into the last two bytes, the layout onDataReceived
				// reads back.
				data[data.length - 2] = (byte) (versions[group] >> 8);
				data[data.length - 1] = (byte) versions[group];
				if (dataStore != null) {
					Node.write(dataStore, (byte) 43, group, data);
					// A file is marked valid only after it was actually written to dataStore.
					validFlags[group] = true;
				}
				if (save)
					packedGroups[group] = ByteWrapper.wrap(false, (byte) 26, data);
			} else {
				// An aborted archive throws before the index is written to indexStore or decoded.
				if (aborted)
					throw new java.lang.RuntimeException();
				// The index is saved under archiveId in indexStore when one exists, then decoded
				// and checked group by group, as in onDataReceived.
				if (indexStore != null)
					Node.write(indexStore, (byte) 43, archiveId, data);
				decodeIndex((byte) -117, data);
				validateEntries(91);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("Js5Archive.storeDownloaded(" + (data != null ? "{...}" : "null")) + ','
							+ isIndex + ',' + save + ',' + group + ',' + check
							+ ')');
		}
	}

	static final boolean bindContext(ArchiveStore firstArchive,
			MidiPlayer midiPlayer, ArchiveStore secondArchive, ArchiveStore meta,
			int i) {
		try {
			// Stores the four arguments in static fields of other classes; the method returns true
			// whenever no exception is raised.
			Skeleton.midiPlayer = midiPlayer;
			StateHolder.archive = firstArchive;
			NodeQueue.archive = secondArchive;
			setupCount++;
			ClientStrings.synthArchive = meta;
			if (i != 24121)
				Js5Archive.activeLabel = null;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("Js5Archive.bindContext(" + (firstArchive != null ? "{...}" : "null")) + ','
							+ (midiPlayer != null ? "{...}" : "null") + ','
							+ (secondArchive != null ? "{...}" : "null") + ','
							+ (meta != null ? "{...}" : "null") + ','
							+ i + ')');
		}
	}

	static Text classicLabel;

	private static Text classicName;

	static Text currentLabel;

	final void markComplete(boolean check, int group) {
		try {
			MapRegionLoader.dispatchCachedNode(archiveId, group, (byte) 96);
			flushCount++;
			if (!check)
				stateCode = -21;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("Js5Archive.markComplete(" + check) + ',' + group + ')');
		}
	}

	/**
	 * Records the checksum and version the index must match. It is read from indexStore when
	 * present, otherwise requested remotely.
	 */
	final void loadIndex(int crc, int version, int check) {
		try {
			if (check != 22255)
				validateEntries(-52);
			indexCrc = crc;
			indexVersion = version;
			if (indexStore != null) {
				// Even after a read from indexStore, a non-zero client.exceptionGuard also sends a
				// remote request.
				CacheManager.readFromStore(this, indexStore,
						(byte) -120, archiveId);
				if (client.exceptionGuard != 0)
					LruCache.requestFile(archiveId, 1, 255, this,
							indexCrc, (byte) 0, true);
			} else
				LruCache.requestFile(archiveId, 1, 255, this, indexCrc,
						(byte) 0, true);
			bumpCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("Js5Archive.loadIndex(" + crc) + ',' + version + ',' + check
							+ ')');
		}
	}

	static final int rotateOrientation(int rotation, int value, byte check,
			int alt) {
		try {
			// Only the low two bits count, so rotation 5 acts as 1. Rotation 0 gives alt, 1 gives
			// 7 - value, 2 gives 7 - alt and 3 gives value; for example rotation 1 with value 2
			// returns 5.
			rotation &= 3;
			idleCount++;
			if (rotation == 0)
				return alt;
			if (rotation == 1)
				return 7 - value;
			if (check >= -53)
				friendNames = null;
			if (rotation == 2)
				return 7 + -alt;
			return value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(((("Js5Archive.rotateOrientation(" + rotation) + ',' + value) + ',' + check)
							+ ',' + alt) + ')');
		}
	}

	static int spriteCount;

	/**
	 * Fields are assigned before registration so the registered instance already carries its archive
	 * id and streams.
	 */
	Js5Archive(DataStore dataStore, DataStore indexStore, int id, boolean discardAfterUse,
			boolean keepCopies, boolean keepFiles) {
		super(discardAfterUse, keepCopies);
		// These defaults are set before the try, so they hold even when registration fails.
		lastRequestedGroup = -1;
		keepData = false;
		aborted = false;
		try {
			archiveId = id;
			this.indexStore = indexStore;
			keepData = keepFiles;
			this.dataStore = dataStore;
			Js5Request.register(this, archiveId, -29376);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.<init>("
					+ (dataStore != null ? "{...}" : "null")) + ','
					+ (indexStore != null ? "{...}" : "null") + ','
					+ id + ',' + discardAfterUse + ',' + keepCopies + ',' + keepFiles
					+ ')');
		}
	}

	static Text waitText;

	static int requestCount;

	static int flushCount;

	private static Text loadingLabel;

	public static void resetStatics(boolean hardReset) {
		try {
			startPageText = null;
			currentLabel = null;
			if (!hardReset)
				buildSpriteArray(0, null, null, null);
			classicLabel = null;
			classicName = null;
			waitText = null;
			sharedBuffer = null;
			friendNames = null;
			activeLabel = null;
			loadingLabel = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper
					.wrap(runtimeexception, "Js5Archive.resetStatics(" + hardReset + ')');
		}
	}

	/**
	 * Rebuilds validFlags with every file unknown, then requests each file with a positive size.
	 * lastRequestedGroup keeps the last one requested, which onDataReceived watches for.
	 */
	private final void validateEntries(int check) {
		int guard = client.exceptionGuard;
		try {
			allocCount++;
			// validFlags is sized to packedGroups, one flag per group.
			validFlags = new boolean[packedGroups.length];
			int idx = 0;
			// a non-zero guard skips the first bounds check
			if (guard != 0 || idx < validFlags.length) {
				do {
					validFlags[idx] = false;
					idx++;
				} while (idx < validFlags.length);
			}
			if (dataStore == null) {
				aborted = true;
			} else {
				lastRequestedGroup = -1;
				if (check < 15)
					stateCode = 18;
				int group = 0;
				if (guard != 0 || group < validFlags.length) {
					do {
						// Only groups with a positive file count are requested, and
						// lastRequestedGroup ends at the highest of them: counts {0, 3, 0, 2}
						// request groups 1 and 3 and leave 3.
						if (groupFileCounts[group] > 0) {
							ResourceLoader.requestFile(-8089, group, this, dataStore);
							lastRequestedGroup = group;
						}
						group++;
					} while (group < validFlags.length);
				}
				// No store or nothing to request leaves the archive marked aborted, which
				// loadProgress reports as 100.
				if (lastRequestedGroup == -1)
					aborted = true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"Js5Archive.validateEntries(" + check + ')');
		}
	}

	static int bumpCount;

	static int allocCount;


	static final Sprite buildIcon(int detailLevel, int check,
			int variant, int tintHue, boolean highQuality, int objectId) {
		int guard = client.exceptionGuard;
		try {
			// tintHue << 40, detailLevel << 16, variant << 38, plus objectId. For example, variant
			// 1, detail 1, object 995 gives (1 << 38) + (1 << 16) + 995.
			long cacheKey = ((long) tintHue << 40)
					+ (((long) detailLevel << 16) + objectId
							+ ((long) variant << 38));
			spriteCount++;
			// Cached icons are looked up only for normal quality; high-quality icons are always
			// rendered and never stored.
			if (!highQuality) {
				Sprite sprite = (Sprite) IsaacRandom.spriteCache
						.getNode(0, cacheKey);
				if (sprite != null)
					return sprite;
			}
			ItemType def = Npc.getObjectDef(objectId, (byte) 108);
			// Scans the 10 count slots and keeps the last one whose non-zero amount is at most
			// detailLevel: amounts {2, 5, 10, 0, ...} with detailLevel 7 select countItemIds[1].
			if (detailLevel > 1 && def.countItemIds != null) {
				int bestTemplate = -1;
				for (int idx = 0; idx < 10; idx++)
					if (def.countAmounts[idx] <= detailLevel
							&& def.countAmounts[idx] != 0)
						bestTemplate = def.countItemIds[idx];
				if (bestTemplate != -1)
					def = Npc.getObjectDef(bestTemplate,
							(byte) 112);
			}
			ProjectedModel model = def.buildModel(1, 78);
			if (model == null)
				return null;
			Sprite maskSprite = null;
			// A linked definition first renders its template's icon in high quality, and a null
			// result there aborts this icon.
			if (def.linkedId != -1) {
				maskSprite = buildIcon(10, -103, 1, 0, true,
						def.templateId);
				if (maskSprite == null)
					return null;
			}
			// The current raster target and clip are saved here and restored at the end, so
			// drawing into the icon does not disturb the caller's target.
			int prevWidth = RasterCanvas.width;
			int prevHeight = RasterCanvas.height;
			int[] prevPixels = RasterCanvas.pixels;
			int prevClip[] = new int[4];
			RasterCanvas.getClip(prevClip);
			Sprite canvas = new Sprite(36, 32);
			RasterCanvas.setTarget(canvas.pixels, 36, 32);
			RasterCanvas.clearPixels();
			Rasterizer3D.reset();
			Rasterizer3D.setOrigin(16, 16);
			Rasterizer3D.enabled = false;
			int zoom = def.zoom;
			// Zoom 1000 becomes 1500 for high quality, or 1040 for variant 2 at normal quality.
			if (highQuality)
				zoom = (int) ((double) zoom * 1.5D);
			if ((!highQuality || guard != 0) && variant == 2)
				zoom = (int) ((double) zoom * 1.04D);
			// The sine and cosine table values are multiplied by zoom and shifted right by 16 to
			// give the model's offsets.
			int offsetX = TrigTables.sinTable[def.rotationX]
					* zoom >> 16;
			int offsetY = zoom
					* TrigTables.cosTable[def.rotationX] >> 16;
			model.prepare();
			model.render(0, def.rotationY, def.offsetX,
					def.rotationX, def.rotation, offsetX
							+ (model.height / 2 + def.offsetZ),
					def.offsetZ + offsetY);
			// Variant 1 adds an outline in colour 1; variant 2 or more also adds an outline in
			// 0xffffff. A non-zero tintHue adds a shadow.
			if (variant >= 1)
				canvas.outline(1);
			if (variant >= 2)
				canvas.outline(0xffffff);
			if (tintHue != 0)
				canvas.shadow(tintHue);
			RasterCanvas.setTarget(canvas.pixels, 36, 32);
			if (def.linkedId != -1)
				maskSprite.draw(0, 0);
			// The count is drawn except for high-quality icons, detailLevel -1, or detailLevel 1
			// on a definition whose stackable is not 1.
			if (!highQuality
					&& (def.stackable == 1 || detailLevel != 1)
					&& detailLevel != -1)
				MapRegionLoader.font.drawString(IsaacRandom.toText(detailLevel, -55),
						0, 9, 16776960, 1);
			// Stored under the same key that the lookup at the top uses.
			if (!highQuality)
				IsaacRandom.spriteCache.putNode(canvas, -901,
						cacheKey);
			if (check > -98)
				pollKey(117);
			RasterCanvas.setTarget(prevPixels, prevWidth,
					prevHeight);
			RasterCanvas.setClip(prevClip);
			Rasterizer3D.reset();
			Rasterizer3D.enabled = true;
			return canvas;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					((((((("Js5Archive.buildIcon(" + detailLevel) + ',' + check) + ','
							+ variant)
							+ ',' + tintHue) + ',' + highQuality) + ','
							+ objectId) + ')'));
		}
	}

	final int groupProgress(int first) {
		int guard = client.exceptionGuard;
		try {
			lookupCount2++;
			int percentSum = 0;
			int weightSum = 0;
			int group = first;
			// a non-zero guard skips the first bounds check
			if (guard != 0 || group < packedGroups.length) {
				do {
					if (groupFileCounts[group] > 0) {
						percentSum += slotState(group, -18728);
						weightSum += 100;
					}
					group++;
				} while (group < packedGroups.length);
			}
			// With no group holding files the archive counts as complete.
			if (weightSum == 0)
				return 100;
			return percentSum * 100 / weightSum;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("Js5Archive.groupProgress(" + first)
					+ ')');
		}
	}

	static Text activeLabel = ItemType.createText((byte) -66,
					"Benutzen Sie bitte eine andere Welt)3");

	static int checkCount2;

	static {
		waitText = ItemType.createText((byte) -66,
				"Bitte warten Sie eine Minute");
		friendNames = new Text[200];
		classicName = ItemType.createText((byte) -66, "Classic");
		loadingLabel = ItemType.createText((byte) -66,
				"Loading )2 please wait)3");
		modeCode = 0;
		// currentLabel and classicLabel share the Text objects of loadingLabel and classicName.
		currentLabel = loadingLabel;
		classicLabel = classicName;
		sharedBuffer = new int[2048];
		cursorIndex = -1;
	}

	static Text[] friendNames = new Text[200];
	static int hoverSlot;
}
