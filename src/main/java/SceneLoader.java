/*
 * Rebuilds the right-click menu on each pass from hover checks over the viewport, sidebar and chat
 * areas, then moves entries with action codes above 1000 ahead of those below 1000. addEntry
 * appends to the same five parallel arrays that the sort swaps together. The class also decodes
 * interface component groups from the archive and checks that every frame file of a set is present
 * before building a FrameSet. It creates audio devices and registers them in the shared pump's
 * slots. Static counters record how often each method runs, and resetState, clearCurrent and
 * releaseAll drop shared references and pooled buffers.
 */
import java.awt.Component;

final class SceneLoader extends Node {

	/**
	 * Set once by the static initializer below and cleared by resetState when its code is 97.
	 */
	static Text defaultLabel;
	/**
	 * Created at class load; resetState nulls it for every code.
	 */
	static NodeQueue reusableBuffer = new NodeQueue();
	int sourceIndex;
	Text model;

	/**
	 * Runs only while ResourceLoader.activeState is 0. Each screen area gets its own hover pass,
	 * and the results are copied into that area's fields before the shared hover fields go back to
	 * -1. This keeps one area's hit from leaking into the next area's result.
	 */
	static final void sortEntries(byte code) {
		try {
			sortCalls++;
			if (ResourceLoader.activeState != 0)
				return;
			if (code != -113) {
				createDevice((Component) null, 8, (byte) -27, (TaskRunner) null, -2);
			}
			// The menu restarts with one cancel entry coded 1002. Because 1002 is above 1000, the
			// sort below keeps it ahead of every entry coded under 1000.
			MenuLabels.labels[0] = ButtonLabels.cancel;
			MenuActions.codes[0] = 1002;
			MenuState.entryCount = 1;
			// A fullscreen interface covers the whole 765x503 area and ends
			// the pass without sorting.
			if (Screens.fullScreenInterfaceId != -1) {
				// Both hover fields start at -1, so -1 remains when processHover hits nothing.
				HoverTarget.childId = -1;
				HoverState.hoveredWidget = -1;
				WidgetInput.processHover(0, (byte) -71, SceneObjectLoader.mouseX, 765, EnumType.mouseY, 503, Screens.fullScreenInterfaceId, 0, 0);
				ViewportHover.widgetId = HoverState.hoveredWidget;
				ViewportChild.childId = HoverTarget.childId;
				return;
			} else {
				NodeQueue.prepare(-22982);
				HoverState.hoveredWidget = -1;
				HoverTarget.childId = -1;
				// EnumType.mouseY serves as the vertical coordinate here; the viewport hit
				// area is strictly inside x 5..515, y 5..337, and processHover gets the same
				// bounds.
				if (SceneObjectLoader.mouseX > 4 && EnumType.mouseY > 4 && SceneObjectLoader.mouseX < 516 && EnumType.mouseY < 338) {
					if (MainView.mainInterfaceId != -1) {
						WidgetInput.processHover(4, (byte) -88, SceneObjectLoader.mouseX, 516, EnumType.mouseY, 338, MainView.mainInterfaceId, 4, 0);
					} else {
						// With no main interface open, the scene itself supplies the menu entries.
						SceneMenu.build(-64);
					}
				}
				// Saves the viewport results and resets the shared fields so the sidebar pass
				// below starts from -1.
				ViewportChild.childId = HoverTarget.childId;
				HoverTarget.childId = -1;
				ViewportHover.widgetId = HoverState.hoveredWidget;
				HoverState.hoveredWidget = -1;
				// The tooltip under the mouse is handed on by area as the hover is.
				Flashes.overlayFlashInterface = ScreenState.tooltipWidget;
				ScreenState.tooltipWidget = -1;
				// The sidebar area lies strictly inside x 553..743 and y 205..466. An open sidebar
				// interface wins over the selected tab's interface, and a tab holding -1 is not
				// checked.
				if (SceneObjectLoader.mouseX > 553 && EnumType.mouseY > 205 && SceneObjectLoader.mouseX < 743
						&& EnumType.mouseY < 466) {
					if (Mouse.sidebarInterfaceId == -1) {
						if (MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
							WidgetInput.processHover(205, (byte) -125, SceneObjectLoader.mouseX, 743, EnumType.mouseY, 466,
									MenuBox.sidebarInterfaces[Node.selectedTab], 553, 1);
					} else {
						WidgetInput.processHover(205, (byte) -84, SceneObjectLoader.mouseX, 743, EnumType.mouseY, 466,
								Mouse.sidebarInterfaceId, 553, 1);
					}
				}
				// The sidebar redraw is flagged only when the hovered widget or child changes, so
				// a steady hover costs no redraw.
				if (HoverState.hoveredWidget != InterfaceComponent.sidebarWidget) {
					InterfaceComponent.sidebarWidget = HoverState.hoveredWidget;
					SidebarState.redrawNeeded = true;
				}
				HoverState.hoveredWidget = -1;
				SidebarFlash.flashInterface = ScreenState.tooltipWidget;
				ScreenState.tooltipWidget = -1;
				if (HoverTarget.childId != HoverState.sidebarChild) {
					SidebarState.redrawNeeded = true;
					HoverState.sidebarChild = HoverTarget.childId;
				}
				HoverTarget.childId = -1;
				// The chat area lies strictly inside x 17..496 and y 357..453. A chat interface
				// wins over a selection state. Otherwise a click inside y < 434 and x < 426 goes
				// to ChatInput relative to the origin 17,357: a mouse at 100,400 gives 83,43.
				if (SceneObjectLoader.mouseX > 17 && EnumType.mouseY > 357 && SceneObjectLoader.mouseX < 496
						&& EnumType.mouseY < 453) {
					if (HuffmanCodec.chatInterface != -1) {
						WidgetInput.processHover(357, (byte) -116, SceneObjectLoader.mouseX, 496, EnumType.mouseY, 453,
								HuffmanCodec.chatInterface, 17, 2);
					} else if (LoadScreen.selectionState != -1) {
						WidgetInput.processHover(357, (byte) -74, SceneObjectLoader.mouseX, 496, EnumType.mouseY, 453,
								LoadScreen.selectionState, 17, 3);
					} else if (EnumType.mouseY < 434 && SceneObjectLoader.mouseX < 426)
						ChatInput.click(SceneObjectLoader.mouseX - 17, EnumType.mouseY - 357,
								-105);
				}
				MenuBox.chatFlashInterface = ScreenState.tooltipWidget;
				ScreenState.tooltipWidget = -1;
				// The chat hover and redraw flag are updated only while a chat interface or
				// selection is shown; otherwise the chat fields keep their old values.
				if (HuffmanCodec.chatInterface != -1 || LoadScreen.selectionState != -1) {
					if (ChatHover.widgetId != HoverState.hoveredWidget) {
						WidgetInput.chatRedrawNeeded = true;
						ChatHover.widgetId = HoverState.hoveredWidget;
					}
				}
				if (HuffmanCodec.chatInterface != -1 || LoadScreen.selectionState != -1) {
					if (ChatChild.childId != HoverTarget.childId) {
						ChatChild.childId = HoverTarget.childId;
						WidgetInput.chatRedrawNeeded = true;
					}
				}
			}
			/* Bubble entries with an action code above 1000 in front of those below 1000 */
			boolean sorted = false;
			// The do-while never ends by its own condition; the only exit is the return once a
			// full pass leaves sorted true.
			do {
				for (;;) {
					if (sorted)
						return;
					sorted = true;
					// This runs while i < entryCount - 1, so each i has a valid i + 1 and a menu of
					// zero or one entries needs no pass.
					for (int i = 0; MenuState.entryCount - 1 > i; i++) {
						// An entry coded exactly 1000
						// never moves. Passes repeat until one makes no swap, and all five
						// parallel arrays must swap together or labels drift from their actions.
						if (MenuActions.codes[i] < 1000 && MenuActions.codes[1 + i] > 1000) {
							// The sort is stable within each group. Codes [1002, 20, 1005]: the
							// first pass swaps at i = 1 to give [1002, 1005, 20], and the second
							// pass swaps nothing and returns.
							sorted = false;
							Text label = MenuLabels.labels[i];
							MenuLabels.labels[i] = MenuLabels.labels[i + 1];
							MenuLabels.labels[i + 1] = label;
							int action = MenuActions.codes[i];
							MenuActions.codes[i] = MenuActions.codes[i + 1];
							MenuActions.codes[i + 1] = action;
							int firstArg = MenuArgs.firstArgs[i];
							MenuArgs.firstArgs[i] = MenuArgs.firstArgs[i + 1];
							MenuArgs.firstArgs[i + 1] = firstArg;
							int secondArg = NodeQueue.secondArgs[i];
							NodeQueue.secondArgs[i] = NodeQueue.secondArgs[i + 1];
							NodeQueue.secondArgs[i + 1] = secondArg;
							int slot = MenuSlots.slots[i];
							MenuSlots.slots[i] = MenuSlots.slots[i + 1];
							MenuSlots.slots[i + 1] = slot;
						}
					}
				}
			} while (true);
		} catch (RuntimeException runtimeexception) {
			// Rethrows wrapped with the method name and argument, so the failing call can be told
			// apart.
			throw ExceptionWrapper.wrap(runtimeexception,
					(new StringBuffer()).append("SceneLoader.sortEntries(").append(code)
							.append(')').toString());
		}
		
	}

	/**
	 * Writes one entry at index entryCount and then bumps the count; at 500 entries the call is
	 * ignored with no error. The label is display alone when name is empty, else display,
	 * blankText and name joined.
	 */
	static final void addEntry(Text name, boolean flush, int key, Text display, int firstArg,
			int secondArg, int slot) {
		try {
			addCalls++;
			// The result of loading group 6 is ignored; a missing group still lets the entry be
			// added.
			if (flush)
				loadGroupFiles(6, 93);
			if (MenuState.entryCount < 500) {
				// A null name fails here and reaches the caller wrapped.
				if (name.length((byte) -57) <= 0) {

					/* Add new item to menu */
					MenuLabels.labels[MenuState.entryCount] = display;
					// When client.exceptionGuard is nonzero, even an empty name gets the joined
					// label.
					if (client.exceptionGuard != 0)
						MenuLabels.labels[MenuState.entryCount] = Flags
								.concat(-84, new Text[] { display,
										ClientStrings.blankText, name });
				} else {
					MenuLabels.labels[MenuState.entryCount] = Flags.concat(
							-84, new Text[] { display,
									ClientStrings.blankText, name });
				}
				MenuActions.codes[MenuState.entryCount] = key;
				MenuSlots.slots[MenuState.entryCount] = slot;
				MenuArgs.firstArgs[MenuState.entryCount] = firstArg;
				NodeQueue.secondArgs[MenuState.entryCount] = secondArg;
				// Incremented only after all five arrays are written, so a failure earlier leaves
				// the count unchanged.
				MenuState.entryCount++;
			}
		} catch (RuntimeException runtimeexception) {
			// Object arguments appear as "{...}" or "null", never their contents.
			throw ExceptionWrapper
					.wrap(runtimeexception, (new StringBuffer()).append("SceneLoader.addEntry(")
							.append(name != null ? "{...}" : "null").append(',')
							.append(flush).append(',').append(key).append(',')
							.append(display != null ? "{...}" : "null")
							.append(',').append(firstArg).append(',')
							.append(secondArg).append(',').append(slot)
							.append(')').toString());
		}
		
	}

	/**
	 * Incremented on each addEntry call.
	 */
	static int addCalls;

	/**
	 * Any argument but 1 also clears currentLink; the pending LRU work is cleared in every case.
	 */
	static final void clearCurrent(int i) {
		try {
			clearCalls++;
			if (i != 1) {
				currentLink = null;
			}
			LruCache.instance.clearPending((byte) 59);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(new StringBuffer()).append("SceneLoader.clearCurrent(").append(i).append(')')
							.toString());
		}
		
	}

	/**
	 * Incremented on each clearCurrent call.
	 */
	static int clearCalls;

	/**
	 * Codes other than 97 null only reusableBuffer and return early.
	 */
	public static void resetState(byte code) {
		try {
			reusableBuffer = null;
			if (code != 97) {
				return;
			}
			Js5Client.stream = null;
			defaultLabel = null;
			currentLink = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(new StringBuffer()).append("SceneLoader.resetState(").append(code).append(')').toString());
		}
		
	}

	
	/**
	 * Incremented by createDevice.
	 */
	static int createCalls;

	/**
	 * Checks each file id from fileIndex onward in group cacheFile of primaryStore. The first two
	 * bytes of each file are read as a big-endian index, so 0x01, 0x2C gives 300, and that index
	 * is looked up in secondaryStore. Every file is checked even after one is missing, and the
	 * result is null unless all are present.
	 */
	static final FrameSet createTask(ArchiveStore primaryStore, int fileIndex, boolean tryLocalCacheFirst, ArchiveStore secondaryStore, int cacheFile) {
		
		// Read before the try, so the branch choice below uses the value from when the call began.
		int guard = client.exceptionGuard;
		
		try {
			buildCalls++;
			int[] validSectionIndexes = primaryStore.getFileIds((byte) 123, cacheFile);
			boolean complete = true;
			
			for(int i = fileIndex; validSectionIndexes.length > i; ++i) {
				byte[] data = primaryStore.getFileData((byte) 122, cacheFile, validSectionIndexes[i]);
				
				if (null == data) {
					complete = false;
				} else {
					// Data shorter than two bytes throws here and is rethrown wrapped.
					int index = (255 & data[0]) << 8 | 255 & data[1];
					
					byte[] data2;
					// With tryLocalCacheFirst the lookup is group 0 at file index. A nonzero guard
					// replaces it with group index at file 0, the same read as the else branch.
					if (tryLocalCacheFirst) {
						data2 = secondaryStore.getFileData((byte) 124, 0, index);
						
						if (guard != 0) {
							data2 = secondaryStore.getFileData((byte) 124, index, 0);
						}
					} else {
						data2 = secondaryStore.getFileData((byte) 124, index, 0);
					}
					
					if(null == data2) {
						complete = false;
					}
				}
			}
			
			if (!complete) { // validate task, ensuring none of the files returned null
				return null;
			} else {
				// A constructor failure also yields null, so callers can't tell it from missing
				// data.
				try {
					return new FrameSet(primaryStore, secondaryStore, cacheFile, tryLocalCacheFirst);
				} catch (Exception exception) {
					return null;
				}
			}
			
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					(new StringBuffer()).append("SceneLoader.createTask(")
							.append(primaryStore != null ? "{...}" : "null").append(',')
							.append(fileIndex).append(',')
							.append(tryLocalCacheFirst).append(',')
							.append(secondaryStore != null ? "{...}" : "null")
							.append(',').append(cacheFile)
							.append(')').toString());
		}
	}

	/**
	 * Incremented by createTask.
	 */
	static int buildCalls;

	/**
	 * Returns both buffers of every queued component to the shared pool and nulls them, so a
	 * second call releases nothing twice.
	 */
	static final void releaseAll(byte i) {
		try {
			releaseCalls++;
			for (InterfaceComponent component = (InterfaceComponent) Node.entryQueue
					.first((byte) -79); null != component; component = (InterfaceComponent) Node.entryQueue
					.next(-83)) {
				if (null != component.firstBuffer) {
					BufferPool.shared.release(component.firstBuffer);
					component.firstBuffer = null;
				}
				if (null != component.secondBuffer) {
					BufferPool.shared.release(component.secondBuffer);
					component.secondBuffer = null;
				}
			}
			// The queue itself is emptied only for arguments below -41.
			if (i < -41) {
				Node.entryQueue.clear((byte) 81);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(new StringBuffer()).append("SceneLoader.releaseAll(")
						.append(i).append(')').toString());
		}
		
	}

	/**
	 * Incremented on each releaseAll call.
	 */
	static int releaseCalls;

	// Split private chat (a setting, VarpType.SPLIT_PRIVATE_CHAT): while not 0, private lines are
	// drawn above the chat box (Npc.drawActionMenu) and not in it.
	static int lastTick = 0;
	static int lastIndex;
	static int labelIndex;
	byte flags;
	/**
	 * Cleared by clearCurrent for any argument but 1, and by resetState with code 97.
	 */
	static IndexedImage currentLink;
	/**
	 * Incremented by loadGroupFiles.
	 */
	static int checkCalls;

	public SceneLoader() {
	}

	/**
	 * Preconditions: sampleRate must be nonzero and index must be 0 or 1, since it selects a pump
	 * slot. A bufferSize below 256 is raised to 256.
	 */
	static final AudioDevice createDevice(Component component, int bufferSize, byte check, TaskRunner runner, int index) {
		try {
			if (check != 32)
				createTask(null, 98, true, null, 97);
			createCalls = createCalls + 1;
			// These checks sit outside the inner try, so they reach the
			// caller wrapped instead of falling back.
			if(Archives.sampleRate == 0)
				throw new IllegalStateException();
			if (index < 0 || 2 <= index)
				throw new IllegalArgumentException();
			if (bufferSize < 256)
				bufferSize = 256;
			try {
				/* Try the optional device implementation first, looked up by class name */
				AudioDevice device = (AudioDevice) Class.forName("JavaSoundDevice").newInstance();
				device.bufferSize = bufferSize;
				// Holds 512 ints when FrameAnimation.redrawNeeded is true, else 256.
				device.samples = new int[(!FrameAnimation.redrawNeeded ? 1 : 2) * 256];
				device.attach(component);
				// Rounds bufferSize down to a multiple of 1024, adds 1024, then caps at 16384. For
				// example, 3000 gives 3072, 256 gives 1024, and 20000 gives 16384.
				device.capacity = 1024 + (bufferSize & -1024);
				if (device.capacity > 16384)
					device.capacity = 16384;

				device.open(device.capacity);
				// The pump is created and started only once, and only when pumpPriority is
				// positive.
				if (AudioSettings.pumpPriority > 0 && SoundSystem.pump == null) {
					SoundSystem.pump = new AudioPump();
					runner.start(AudioSettings.pumpPriority, SoundSystem.pump, (byte) 68);
				}

				if (SoundSystem.pump != null) {
					// This exception is itself caught below, so an occupied slot makes the code
					// try the built-in device. If that fails too, a plain AudioDevice comes back.
					// The device opened here is closed first, so its line is not left held.
					if (SoundSystem.pump.devices[index] != null) {
						device.close(0);
						throw new IllegalArgumentException();
					}
					// The pump slot now owns this device, and a later call with the same index
					// fails for this path.
					SoundSystem.pump.devices[index] = device;
				}
				return device;
			}
			catch (Throwable throwable) {
				try {
					/* Fall back to the built-in device */
					AudioDevice device = new SlotStoreDevice(runner,
							index);
					
					// Unlike the first path, this one always uses capacity 16384 whatever
					// bufferSize is.
					device.bufferSize = bufferSize;
					device.samples = (new int[256
							* (FrameAnimation.redrawNeeded ? 2 : 1)]);
					
					device.attach(component);
					device.capacity = 16384;
					device.open(device.capacity);
					if (AudioSettings.pumpPriority > 0 && SoundSystem.pump == null) {
						SoundSystem.pump = new AudioPump();
						runner.start(AudioSettings.pumpPriority, SoundSystem.pump, (byte) -47);
					}
					if (SoundSystem.pump != null) {
						/* Check the slot doesn't hold a device already */
						if (SoundSystem.pump.devices[index] != null)
							throw new IllegalArgumentException();
						SoundSystem.pump.devices[index] = device;
					}
					return device;
				} catch (Throwable fallbackError) {
					// The caller therefore gets a device whenever the preconditions above hold.
					return new AudioDevice();
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					(new StringBuffer()).append("SceneLoader.createDevice(")
							.append(component != null ? "{...}" : "null")
							.append(',').append(bufferSize).append(',')
							.append(check).append(',')
							.append(runner != null ? "{...}" : "null").append(',')
							.append(index).append(')').toString());
		}
		
	}

	static {
		// Builds the label once at class load from a fixed string.
		defaultLabel = ItemType
				.createText((byte) -66,
						" steht bereits auf Ihrer Ignorieren)2Liste(Q");
	}
	/**
	 * Returns false only when the archive lacks the group. Otherwise the group is marked loaded
	 * even if some files had no data yet, and those cache slots stay null. Later calls then return
	 * true at once and do not retry them.
	 */
	static final boolean loadGroupFiles(int groupId, int variant) {
		try {
			
			checkCalls++;
			/* Group already loaded */
			if (Flags.loaded[groupId])
				return true;
			/* Group not available in the archive */
			if (!Archives.data.hasFile(variant ^ 0xfffff0f9, groupId))
				return false;
			/* Fetch the number of files within the group */
			int count = Archives.data.getFileCount(variant, groupId);
			/* If the group has 0 files */
			if (count == 0) {
				/* Declare group as decoded */
				Flags.loaded[groupId] = true;
				return true;
			}
			// The array is sized by the file count and created only once. Entries already filled
			// are skipped, so a repeat pass fills only gaps.
			if (SequenceTable.cache[groupId] == null)
				SequenceTable.cache[groupId] = new InterfaceComponent[count];
			/* Iterate through files of the group */
			for (int file = 0; count > file; file++) {
				if (SequenceTable.cache[groupId][file] == null) {
					byte[] data = Archives.data.getFile((byte) -65, file,
							groupId);
					if (data != null) {
						// The group goes in the upper 16 bits and the file in the lower 16 bits.
						SequenceTable.cache[groupId][file] = new InterfaceComponent();
						// Group 3, file 5 gives 0x30005 (196613).
						SequenceTable.cache[groupId][file].id = file + (groupId << 16);
						/* The first byte selects the decoding format */
						if (data[0] != -1)
							SequenceTable.cache[groupId][file].decode(
									2, new PacketBuffer(data));
						else
							SequenceTable.cache[groupId][file]
									.decodeAlt(new PacketBuffer(data), -30159);
					}
				}
			}
			/* Declare group as decoded */
			Flags.loaded[groupId] = true;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(new StringBuffer()).append("SceneLoader.loadGroupFiles(").append(groupId).append(',')
							.append(variant).append(')').toString());
		}
		
	}

	static int createTexturedTileCalls;
	/**
	 * Incremented on each sortEntries call.
	 */
	static int sortCalls;


	static int buttonClickCount;
}
