/*
 * Holds the AnimationFrames of one archive group, along with a set of static client routines that
 * have nothing to do with frames. The constructor reads each listed file of archiveA and takes a
 * skeleton id from its first two bytes. It shares one Skeleton per id through a local pool and
 * stores the frame at frames[fileId], which changesAlpha later reads. processCommand turns a menu
 * slot into an action: it reads the parallel menu arrays, writes packets to Net.out and updates
 * shared static UI state. shiftMapRegion rebases mobs, ground tiles and markers when the region
 * moves, and the other statics answer predicates or reset state.
 */
import java.math.BigInteger;

/**
 * Loads one AnimationFrame per file of archiveA and shares each skeleton read from archiveB among
 * all frames that name the same skeleton id.
 */
final class FrameSet extends CacheableNode {

   /**
    * Indexed by archiveA file id, not by load order, and sized by the group's file count. The
    * constructor fills one entry per listed file and changesAlpha reads them back.
    */
   AnimationFrame[] frames;
   /**
    * Set to 0 by the static initializer, which is also its default value.
    */
   static int pendingCount;
   /**
    * Created as a new MobTable in the static initializer; clearCaches sets it back to null.
    */
   static MobTable tracker;
   /**
    * Set to 0 by the static initializer, matching the default for an int field.
    */
   static int lastIndex;
   /**
    * Built from a fixed label by ItemType.createText when the class loads; clearCaches drops it.
    */
   static Text modIconsText = ItemType.createText((byte) -66, "mod_icons");
   /**
    * Raised once per matchesAny call, before the null check, so calls with a null name are counted
    * too.
    */
   static int callCount;
   /**
    * Starts as 2000 zeroed ints. matchesAny replaces it with null whenever its first argument is
    * below 79, and clearCaches does the same.
    */
   static int[] slotTimers = new int[2000];
   /**
    * processCommand sets this to null on any call past its slot check whose first argument is not
    * 0, and clearCaches also drops it.
    */
   static Text logoText = ItemType.createText((byte) -66, "logo");
   static Text moderatorMessage = ItemType.createText((byte) -66, "Moderator)2Option: Spieler f-Ur 48 Stunden stumm schalten: <lt>AN<gt>");
   /**
    * Set to 0 by the static initializer, matching its default.
    */
   static int layoutCount;
   /**
    * Only ever cleared in this class, by clearCaches.
    */
   static DataEntry entry;

   // True if the name equals one of the friend names or the local player's name.
   static final boolean matchesAny(int i, Text name) {
      // The guard is read once. When it is 0, both branches below start with flag true, so the
      // loop tests the friend bound before reading any name.
      int guard = client.exceptionGuard;
      try {
         ++callCount;
         // A null name matches nothing and skips both the friend and the local player lookups.
         if(name == null) {
            return false;
         } else {
            int index = 0;
            boolean flag;
            // The branch for i below 79 also drops slotTimers before the search; i has no other
            // effect on the result.
            if(i < 79) {
               slotTimers = (int[])null;
               if(guard != 0) {
                  flag = false;
               } else {
                  flag = true;
               }
            } else {
               flag = true;
            }

            while(true) {
               if(flag) {
                  // Friend names are tried in index order up to friendCount; the local player's
                  // name is tried only after every friend misses.
                  if(index >= ClientState.friendCount) {
                     // With friendCount 2, the loop compares friendNames[0] and friendNames[1] and
                     // only then the local player's displayName, so Text.localPlayer must be set
                     // by this point.
                     if(name.matches(Text.localPlayer.displayName, 60)) {
                        return true;
                     }

                     return false;
                  }

                  // Clearing flag makes the next pass compare the name at index. After a miss,
                  // index rises and flag is set again, so each index is tested exactly once.
                  flag = false;
                  continue;
               }

               // friendNames must hold at least friendCount entries. Each is compared with the
               // same matches call and argument 60 used for the local player.
               if(name.matches(Js5Archive.friendNames[index], 60)) {
                  return true;
               }

               ++index;
               flag = true;
            }
         }
      } catch (RuntimeException e) {
         // The rethrown exception carries the method tag and its arguments, with any non-null
         // object shown as {...}.
         throw ExceptionWrapper.wrap(e, "FrameSet.matchesAny(" + i + ',' + (name != null?"{...}":"null") + ')');
      }
   }

   /**
    * Returns true only if every condition on menuEntry holds. A null conditionTypes counts as
    * unmet, an empty one passes, and conditionValues must be at least as long as conditionTypes.
    */
   static final boolean meetsRequirements(boolean flag, InterfaceComponent menuEntry) {
      // With the guard at 0 the loop starts at its length test, which is how an empty
      // conditionTypes returns true without reading any value.
      int guard = client.exceptionGuard;
      try {
         ++matchCount;
         if(!flag) {
            meetsRequirements(false, (InterfaceComponent)null);
         }

         if(menuEntry.conditionTypes == null) {
            return false;
         } else {
            int index = 0;
            boolean checkEnd;
            if(guard != 0) {
               checkEnd = false;
            } else {
               checkEnd = true;
            }

            while(true) {
               if(checkEnd) {
                  // Reaching the length means no condition failed. The first failing condition
                  // returns false, and the rest are never evaluated.
                  if(index >= menuEntry.conditionTypes.length) {
                     return true;
                  }

                  checkEnd = false;
                  continue;
               }

               // Each condition compares the current value for its index with conditionValues at
               // the same index.
               int value = Bits.currentValue(index, menuEntry, 0);
               int required = menuEntry.conditionValues[index];
               // Types 2, 3 and 4 are the only non-equality tests; every other type, including 0
               // and 1, requires equality, so type 1 with required 5 passes only on value 5.
               if(menuEntry.conditionTypes[index] == 2) {
                  // Type 2 passes only when value < required; with required 10, value 9 passes and 10
                  // fails.
                  if(value >= required) {
                     return false;
                  }
               } else if(menuEntry.conditionTypes[index] == 3) {
                  // Type 3 passes only when value is greater than required: with required 10,
                  // value 10 fails and 11 passes.
                  if(required >= value) {
                     return false;
                  }
               } else if(menuEntry.conditionTypes[index] == 4) {
                  // Type 4 passes whenever the two values differ.
                  if(required == value) {
                     return false;
                  }
               } else if(value != required) {
                  return false;
               }

               ++index;
               checkEnd = true;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.meetsRequirements(" + flag + ',' + (menuEntry != null?"{...}":"null") + ')');
      }
   }

   /**
    * The interface mode is always set to i; the rest of the reset runs only when check is -45.
    */
   static final void resetState(int i, byte check) {
      try {
         InterfaceState.mode = i;
         if(check != -45) {
            return;
         }

         Gate.current = null;
         MouseState.pressed = false;
         Gate.selection = -1;
         ++resetCount;
         BitReverser.selectedSlot = -1;
         ClientState.stage = 1;
         Viewport.scroll = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.resetState(" + i + ',' + check + ')');
      }
   }

   /**
    * Drops the static tables, labels and RSA modulus; nothing in this class creates them again
    * afterwards.
    */
   public static void clearCaches(int i) {
      try {
         // Every reference that the field initializers and the static block allocate is nulled
         // here, along with pendingEntries and entry. The int counters and cachedRegion keep their
         // values.
         ring = null;
         pendingEntries = null;
         rsaModulus = null;
         modIconsText = null;
         fpsLabel = null;
         int remainder = 24 % ((37 - i) / 53);
         moderatorMessage = null;
         slotTimers = null;
         logoText = null;
         walkHereLabel = null;
         entry = null;
         tracker = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.clearCaches(" + i + ')');
      }
   }

   /**
    * Entries of frames the constructor did not fill stay null, so frame must be a file id that
    * was loaded.
    */
   final boolean changesAlpha(boolean flag, int frame) {
      try {
         ++accessCount;
         if(flag) {
            meetsRequirements(false, (InterfaceComponent)null);
         }

         // frame must lie inside frames.length and name a file that was loaded. The answer is the
         // changesAlpha value of the AnimationFrame built for that file.
         return this.frames[frame].changesAlpha;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.changesAlpha(" + flag + ',' + frame + ')');
      }
   }

   // Runs the action of the chosen menu entry.
   static final void processCommand(int i, int slot) {
      // When the guard is 0, the search loops below test their bound before the first read and
      // stop at the first hit. The guard also decides a few duplicated writes and draws further
      // down.
      int guard = client.exceptionGuard;
      try {
         ++actionCount;
         // A negative slot does nothing.
         if(slot < 0) {
            return;
         }

         // The five menu arrays, including MenuLabels.labels read by the name actions, are
         // parallel and indexed by slot, so slot must be below their common length.
         int primary = MenuArgs.firstArgs[slot];
         int secondary = NodeQueue.secondArgs[slot];
         int action = MenuActions.codes[slot];
         // An action offset by 2000 runs the same handler as its base number; 2023 runs action 23.
         if(action >= 2000) {
            action -= 2000;
         }

         // targetId holds an entity index, an item id or a packed object value, depending on the
         // action. Several object actions take bits 14 to 28 of it by shifting right by 14 and
         // masking with 0x7fff.
         int targetId = MenuSlots.slots[slot];
         // Every action except 1002 clears readyCount and
         // marks ActionInfo dirty.
         if(InputDialogs.readyCount != 0 && action != 1002) {
            ActionInfo.dirty = true;
            InputDialogs.readyCount = 0;
         }

         // Action 23 only hands primary, targetId and secondary to Store.runOption and writes
         // nothing itself here.
         if(action == 23) {
            Store.runOption(primary, targetId, secondary, -5419);
         }

         if(action == 32) {
            // The pickWidget result is ignored, so action 32 sends its packet whatever it returns;
            // actions 6 and 12 send only when it returns true.
            FrameAnimation.pickWidget(targetId, (byte) 118, secondary, primary);
            ++Js5Archive.pendingCount;
            Net.out.writeOpcode(102, 130);
            // Tile coordinates go out absolute: secondary is offset by baseX and primary by
            // regionOrigin.
            Net.out.writeShortOffset(RegionBase.baseY + secondary, 102);
            // targetId = (500 << 14) | 37 sends 500.
            Net.out.writeByte(0x7fff & targetId >> 14, (byte) 98);
            // primary is a local coordinate made absolute with Network.baseX, while secondary
            // pairs with RegionBase.baseY; with baseX 3152 and primary 10, 3162 is written.
            Net.out.writeShortOffset(Network.baseX + primary, i + 121);
         }

         // This runs for whichever action follows: any call with i other than 0 nulls logoText,
         // even when no action matches.
         if(i != 0) {
            logoText = null;
         }

         // Action 7 writes secondary, targetId and primary in that order, then records the clicked
         // component, with targetIndex from primary and sequence from the packed secondary.
         if(action == 7) {
            ++CacheReset.action7Count;
            Net.out.writeOpcode(i ^ 0xffffff8f, 196);
            Net.out.writeShort(secondary, -9437);
            Net.out.writeByte(targetId, (byte) 98);
            Net.out.writeShortAt(primary, 23661);
            // Mob.sequence keeps the whole packed secondary, while the widget tests below use only
            // its top 16 bits.
            Mob.sequence = secondary;
            Flags.scrollOffset = 0;
            ActionState.targetGroup = 2;
            ActionInfo.targetIndex = primary;
            // The high 16 bits of secondary are compared with openWidget; secondary 0x00BE0005
            // gives 190. The side-widget test runs second, so targetGroup ends as 3 when both
            // match. This pattern repeats in later actions.
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         // For action 6 the packet is sent only when pickWidget returns true.
         if(action == 6 && FrameAnimation.pickWidget(targetId, (byte) 113, secondary, primary)) {
            Net.out.writeOpcode(111, 178);
            ++Counters.action6Count;
            // The three values stored by action 19 go out first, then bits 14 to 28 of targetId,
            // then secondary plus RegionBase.baseY and finally primary plus Network.baseX.
            Net.out.writeShortOffset(ScriptEngine.selectedParam, 114);
            Net.out.writeShortOffset(GameActions.selectedId, 101);
            Net.out.writeInt((byte) -56, Flags.selectedWidget);
            Net.out.writeSmallPair(631685288, targetId >> 14 & 0x7fff);
            Net.out.writeShortAt(RegionBase.baseY + secondary, 23661);
            Net.out.writeSmallPair(i ^ 0x25a6c0a8, primary + Network.baseX);
         }

         // Action 1004 first resolves an NPC whose definition has morphIds through transform. It
         // sends nothing if the slot is empty or the result is null.
         if(action == 1004) {
            // The cross is placed at the mouse before the NPC lookup, so it shows even when the
            // slot is empty and no packet follows.
            ResourceLoader.crossType = 2;
            ArchiveStore.crossCycle = 0;
            Input.crossY = EnumType.mouseY;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            Npc npc = MobTable.npcs[targetId];
            if(npc != null) {
               NpcType definition = npc.definition;
               if(definition.childIds != null) {
                  // The child definition, not the NPC's base one, supplies the cacheKey sent
                  // below.
                  definition = definition.getChild(-1);
               }

               if(definition != null) {
                  ExceptionWrapper.action1004Count++;
                  Net.out.writeOpcode(-122, 46);
                  Net.out.writeSmallPair(631685288, definition.cacheKey);
               }
            }
         }

         // Each NPC or player action walks toward the target's first path step, puts the type 2
         // cross at the mouse, then sends the target index. An empty slot in the table sends
         // nothing.
         if(action == 27) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               // walkTo starts at the local player's pathX[0], pathY[0] and aims at the NPC's; its
               // result is ignored, so the cross and packet follow whatever it returns.
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               ResourceLoader.crossType = 2;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ++Settings.action27Count;
               ArchiveStore.crossCycle = 0;
               Input.crossY = EnumType.mouseY;
               Net.out.writeOpcode(119, 32);
               Net.out.writeByte(targetId, (byte) 98);
            }
         }

         // Action 4 sends primary, secondary and targetId in that order, and records the same
         // component target state as action 7.
         if(action == 4) {
            Net.out.writeOpcode(i ^ 111, 21);
            Net.out.writeSmallPair(631685288, primary);
            ++PacketBuffer.action4Count;
            Net.out.writeIntReversed(i - 1370716840, secondary);
            Net.out.writeByte(targetId, (byte) 98);
            ActionInfo.targetIndex = primary;
            ActionState.targetGroup = 2;
            if(NodeList.openWidget == secondary >> 16) {
               ActionState.targetGroup = 1;
            }

            Flags.scrollOffset = 0;
            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }

            Mob.sequence = secondary;
         }

         // The name starts 12 characters past the colour tag's index. A result of -1 from indexOf
         // leaves the action without effect.
         if(action == 29) {
            Text text = MenuLabels.labels[slot];
            int start = text.indexOf(i - 1893532698, client.colTagText);
            if(start != -1) {
               int friendIndex = -1;
               // The name is hashed with toEncoded so it can be matched against
               // Dispatcher.friendHashes. Those slots line up with friendNames and friendWorlds
               // through friendIndex.
               long nameHash = text.substringFrom(start + 12, 4).trim(-123).toEncoded(255);
               int index = 0;
               boolean checkEnd;
               if(guard != 0) {
                  checkEnd = false;
               } else {
                  checkEnd = true;
               }

               // Searches the first friendCount hashes for nameHash and stops at the first hit.
               while(true) {
                  if(!checkEnd) {
                     if(nameHash == Dispatcher.friendHashes[index]) {
                        friendIndex = index;
                        if(guard == 0) {
                           break;
                        }
                     }

                     ++index;
                     checkEnd = true;
                     continue;
                  }

                  if(index >= ClientState.friendCount) {
                     break;
                  }

                  checkEnd = false;
               }

               // Input is set up only for a friend listed with a world above 0; for a friend who
               // is offline the chat box says so.
               if(friendIndex != -1 && CacheManager.friendWorlds[friendIndex] > 0) {
                  ActionInfo.dirty = true;
                  DialogMode.current = 3;
                  ChatBox.dialogOpen = true;
                  InputDialogs.readyCount = 0;
                  TextInputs.dialogInput = Npc.emptyText;
                  // The private message target is stored as the friend's hash from friendHashes,
                  // not as the name text.
                  ScriptFrame.privateMessageTarget = Dispatcher.friendHashes[friendIndex];
                  // The dialog title is LightVector.prefix followed by the friend's stored name,
                  // not the text taken from the label.
                  Npc.udText = Flags.concat(-84, new Text[]{LightVector.prefix, Js5Archive.friendNames[friendIndex]});
               }
               // A friend whose world is below 0 gets neither the dialog nor the offline line.
               if(friendIndex != -1 && CacheManager.friendWorlds[friendIndex] == 0) {
                  Input.addMessage((byte) 0, Npc.emptyText, Flags.concat(-84, new Text[]{Js5Archive.friendNames[friendIndex], ChatStrings.separator, CacheReset.offlineLabel}), 0);
               }
            }
         }

         if(action == 13) {
            // Action 13 looks the target up among players and sends only targetId after the walk.
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               Input.crossY = EnumType.mouseY;
               ResourceLoader.crossType = 2;
               ArchiveStore.crossCycle = 0;
               ++CacheReset.action13Count;
               Net.out.writeOpcode(i - 83, 57);
               Net.out.writeSmallPair(631685288, targetId);
            }
         }

         if(action == 38) {
            ++GameShell.action38Count;
            // Action 38 sends primary, secondary and targetId, then records the component target
            // state; it neither walks nor places a cross.
            Net.out.writeOpcode(-100, 41);
            Net.out.writeSmallPair(631685288, primary);
            Net.out.writeIntReversed(-1370716840, secondary);
            Net.out.writeShortAt(targetId, 23661);
            Flags.scrollOffset = 0;
            ActionState.targetGroup = 2;
            if(NodeList.openWidget == secondary >> 16) {
               ActionState.targetGroup = 1;
            }

            if(secondary >> 16 == HuffmanCodec.sideWidget) {
               ActionState.targetGroup = 3;
            }

            Mob.sequence = secondary;
            ActionInfo.targetIndex = primary;
         }

         // Action 19 selects the target for use. It returns here so the selectionMode reset at the
         // end does not undo the mode 1 set here.
         if(action == 19) {
            ClientState.clearStatics((byte) -52);
            // These three values feed the later use-on actions 6, 17, 28, 40 and 42, which write
            // selectedId, selectedParam and selectedWidget into their packets.
            GameActions.selectedId = targetId;
            SceneObjectLoader.selectionMode = 1;
            ScriptEngine.selectedParam = primary;
            Flags.selectedWidget = secondary;
            BitReverser.redraw = true;
            // When combine yields null, the fallback text is shown instead.
            MenuText.useLabel = Flags.concat(-88, new Text[]{NodeRing.useText, Npc.getObjectDef(targetId, (byte) 119).name, client.colTagText});
            if(MenuText.useLabel == null) {
               MenuText.useLabel = Renderable.fallbackText;
            }

            return;
         }

         if(action == 28) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               ++ClientScript.action28Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               ArchiveStore.crossCycle = 0;
               Input.crossY = EnumType.mouseY;
               Net.out.writeOpcode(104, 60);
               Net.out.writeIntBigEndian(i ^ 0x73be, Flags.selectedWidget);
               Net.out.writeByte(GameActions.selectedId, (byte) 98);
               Net.out.writeByte(ScriptEngine.selectedParam, (byte) 98);
               Net.out.writeShortAt(targetId, 23661);
            }
         }

         // Action 57 sends the click only when the entry has no requirements or Checker.isUsable
         // accepts it. getEntry must not return null for this id.
         if(action == 57) {
            boolean usable = true;
            InterfaceComponent menuEntry = CacheableNode.getComponent(secondary, -66);
            if(menuEntry.requirementCount > 0) {
               usable = Checker.isUsable(-19725, menuEntry);
            }

            if(usable) {
               ++SceneLoader.buttonClickCount;
               Net.out.writeOpcode(-101, 67);
               Net.out.writeIntReversed(-1370716840, secondary);
               // clickContent runs only after the click packet has been written.
               ActionHandler.clickContent(menuEntry, 701);
            }
         }

         if(action == 3) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               // With i 0 the sixth walkTo argument is -1, the value the other player actions
               // pass.
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], i - 1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               ++Labels.requestCount;
               Input.crossY = EnumType.mouseY;
               ArchiveStore.crossCycle = 0;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               Net.out.writeOpcode(102, 136);
               Net.out.writeShortOffset(targetId, i ^ 103);
            }
         }

         // If the first walkTo returns false, it is repeated with its fourth and eleventh
         // arguments changed from 0 to 1. The cross and the packet follow either way.
         if(action == 10) {
            boolean flag = Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 0, false);
            ++CacheManager.action10Count;
            if(!flag) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 1, false);
            }

            Input.crossY = EnumType.mouseY;
            ArchiveStore.crossCycle = 0;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ResourceLoader.crossType = 2;
            Net.out.writeOpcode(124, 186);
            // The tile goes out around targetId: primary plus Network.baseX first, then targetId,
            // then secondary plus RegionBase.baseY as a byte.
            Net.out.writeSmallPair(631685288, primary + Network.baseX);
            Net.out.writeShortOffset(targetId, 119);
            Net.out.writeByte(secondary + RegionBase.baseY, (byte) 98);
         }

         // Action 5 copies conditionValues[0] into the setting named by the first script. This
         // happens only when that script's first opcode is 5 and the value differs, so
         // ConfigSync.apply runs only on a change.
         if(action == 5) {
            // Actions 5, 15 and 57 share SceneLoader.buttonClickCount and the second writeOpcode
            // argument 67, and each sends the packed secondary with writeIntReversed.
            ++SceneLoader.buttonClickCount;
            Net.out.writeOpcode(124, 67);
            Net.out.writeIntReversed(-1370716840, secondary);
            InterfaceComponent menuEntry = CacheableNode.getComponent(secondary, -108);
            // scripts[0] needs at least two entries, and its second entry must be a valid index
            // into ConfigState.values.
            if(menuEntry.scripts != null && menuEntry.scripts[0][0] == 5) {
               int setting = menuEntry.scripts[0][1];
               if(ConfigState.values[setting] != menuEntry.conditionValues[0]) {
                  ConfigState.values[setting] = menuEntry.conditionValues[0];
                  // ConfigSync.apply receives the setting index only after the new value is
                  // stored.
                  ConfigSync.apply(15529, setting);
                  BitReverser.redraw = true;
               }
            }
         }

         // Action 48 draws 4 pixels up and left of a point: the mouse when useTarget is false,
         // otherwise primary and secondary.
         if(action == 48) {
            if(!MouseState.useTarget) {
               GameShell.graphics.drawSprite(LoadScreen.currentPlane, SceneObjectLoader.mouseX - 4, EnumType.mouseY - 4);
               if(guard != 0) {
                  GameShell.graphics.drawSprite(LoadScreen.currentPlane, -4 + primary, secondary - 4);
               }
            } else {
               GameShell.graphics.drawSprite(LoadScreen.currentPlane, -4 + primary, secondary - 4);
            }
         }

         if(action == 36) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               // Action 36 sends only targetId after the walk to the player.
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ++Stats.action36Count;
               ResourceLoader.crossType = 2;
               Input.crossY = EnumType.mouseY;
               ArchiveStore.crossCycle = 0;
               Net.out.writeOpcode(-124, 6);
               Net.out.writeShortOffset(targetId, 107);
            }
         }

         // Actions 12, 31, 41, 43, 51 and 54 send Selection.itemWidget and Skeleton.selectedSlot,
         // a selection kept apart from the one action 19 stores.
         if(action == 43) {
            ++PlayerList.action43Count;
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], i - 1, 2, primary, secondary, 0, 1, false);
            }

            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ResourceLoader.crossType = 2;
            ArchiveStore.crossCycle = 0;
            Input.crossY = EnumType.mouseY;
            Net.out.writeOpcode(104, 83);
            // After targetId comes primary plus Network.baseX as a byte, then secondary plus
            // RegionBase.baseY, then the item selection.
            Net.out.writeSmallPair(631685288, targetId);
            Net.out.writeByte(Network.baseX + primary, (byte) 98);
            Net.out.writeShortAt(secondary + RegionBase.baseY, 23661);
            Net.out.writeIntBigEndian(29630, Selection.itemWidget);
            Net.out.writeSmallPair(631685288, Skeleton.selectedSlot);
         }

         if(action == 1) {
            // Action 1 sends primary, the packed secondary and targetId, then records the
            // component target state like action 7.
            Net.out.writeOpcode(-55, 99);
            Net.out.writeByte(primary, (byte) 98);
            Net.out.writeIntReversed(-1370716840, secondary);
            ++ActionState.action1Count;
            Net.out.writeShortOffset(targetId, 100);
            ActionState.targetGroup = 2;
            Mob.sequence = secondary;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            Flags.scrollOffset = 0;
            if(secondary >> 16 == HuffmanCodec.sideWidget) {
               ActionState.targetGroup = 3;
            }

            ActionInfo.targetIndex = primary;
         }

         if(action == 24) {
            ++bonusCount;
            Net.out.writeOpcode(101, 149);
            Net.out.writeSmallPair(631685288, targetId);
            Net.out.writeIntReversed(-1370716840, secondary);
            // With i 0 the second argument is 23661, the same value the other writeShortAt calls
            // pass.
            Net.out.writeShortAt(primary, i + 23661);
            ActionState.targetGroup = 2;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }

            Mob.sequence = secondary;
            Flags.scrollOffset = 0;
            ActionInfo.targetIndex = primary;
         }

         if(action == 1006) {
            ++Flags.action1006Count;
            // As with action 32, the pickWidget result is ignored and the packet is always sent.
            FrameAnimation.pickWidget(targetId, (byte) 123, secondary, primary);
            Net.out.writeOpcode(123, 233);
            Net.out.writeShortOffset((targetId & 0x1fffcc4c) >> 14, i ^ 0x5f);
            Net.out.writeShortOffset(secondary + RegionBase.baseY, 114);
            Net.out.writeShortOffset(primary + Network.baseX, 103);
         }

         if(action == 11) {
            ++InterfaceState.action11Count;
            // With i 0, ~i is -1, so this first walkTo matches the one in action 10.
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], ~i, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 1, false);
            }

            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ResourceLoader.crossType = 2;
            Input.crossY = EnumType.mouseY;
            ArchiveStore.crossCycle = 0;
            Net.out.writeOpcode(-125, 193);
            Net.out.writeSmallPair(631685288, secondary + RegionBase.baseY);
            Net.out.writeShortOffset(Network.baseX + primary, 118);
            Net.out.writeSmallPair(631685288, targetId);
         }

         if(action == 41) {
            // Action 41 looks the NPC up by targetId and sends it with the item selection after
            // the walk.
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               ++ClientScript.action41Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               ArchiveStore.crossCycle = 0;
               Input.crossY = EnumType.mouseY;
               ResourceLoader.crossType = 2;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               Net.out.writeOpcode(104, 94);
               Net.out.writeByte(targetId, (byte) 98);
               Net.out.writeShortOffset(Skeleton.selectedSlot, 101);
               Net.out.writeIntReversed(i - 1370716840, Selection.itemWidget);
            }
         }

         // Actions 26 and 33 take the name after the colour tag, lower-case it, capitalize it, and
         // walk to the first visible player with that name. No match pushes a not-found message.
         if(action == 26 || action == 33) {
            Text text = MenuLabels.labels[slot];
            int start = text.indexOf(i - 1893532698, client.colTagText);
            if(start != -1) {
               Text targetName = text.substringFrom(12 + start, i ^ 0x7c).trim(i ^ 0xffffff85).toLowerCase((byte) -107).capitalize(-91);
               boolean found = false;
               int index = 0;
               boolean checkEnd;
               if(guard != 0) {
                  checkEnd = false;
               } else {
                  checkEnd = true;
               }

               while(true) {
                  if(!checkEnd) {
                     // Players are reached through PlayerTable.colorTable, so only the first
                     // PlayerList.count entries are examined.
                     Player player = EnumType.entities[PlayerTable.colorTable[index]];
                     // Players with a null displayName are skipped; matches is called with the
                     // same argument 60 that matchesAny uses.
                     if(player != null && player.displayName != null && player.displayName.matches(targetName, 60)) {
                        Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
                        if(action == 26) {
                           Net.out.writeOpcode(97, 136);
                           ++Labels.requestCount;
                           // Action 26 sends the colorTable entry, not the loop index, so the
                           // packet carries the player's own slot in EnumType.entities.
                           Net.out.writeShortOffset(PlayerTable.colorTable[index], 93);
                        }

                        if(action == 33) {
                           Net.out.writeOpcode(101, 139);
                           ++GameActions.followCount;
                           Net.out.writeSmallPair(631685288, PlayerTable.colorTable[index]);
                        }

                        found = true;
                        // With guard 0 the loop stops at the first match, so only one player is
                        // walked to and only one packet is sent.
                        if(guard == 0) {
                           break;
                        }
                     }

                     ++index;
                     checkEnd = true;
                     continue;
                  }

                  if(index >= PlayerList.count) {
                     break;
                  }

                  checkEnd = false;
               }

               if(!found) {
                  // The not-found line names the cleaned-up target name, not the raw label text.
                  Input.addMessage((byte) 127, Npc.emptyText, Flags.concat(-68, new Text[]{SceneData.notFoundPrefix, targetName}), 0);
               }
            }
         }

         // Action 1005 shows a slot amount of 100000 or more as a chat message instead of sending
         // the request. A smaller amount or a null entry sends the packet. itemCounts must cover
         // primary.
         if(action == 1005) {
            InterfaceComponent menuEntry = CacheableNode.getComponent(secondary, -97);
            if(menuEntry != null && menuEntry.itemCounts[primary] >= 100000) {
               Input.addMessage((byte) 124, Npc.emptyText,
                     Flags.concat(i ^ 0xffffffaf, new Text[]{AmountFormat.formatAmount(menuEntry.itemCounts[primary], -121), ScriptEngine.amountSeparator, Npc.getObjectDef(targetId, (byte) -97).name}), 0);
               if(guard != 0) {
                  ++ModelPool.examineCount;
                  Net.out.writeOpcode(-55, 33);
                  Net.out.writeByte(targetId, (byte) 98);
               }
            } else {
               ++ModelPool.examineCount;
               Net.out.writeOpcode(-55, 33);
               Net.out.writeByte(targetId, (byte) 98);
            }

            // Both branches record the component target state, so it is set whether the message or
            // the packet resulted.
            ActionState.targetGroup = 2;
            Mob.sequence = secondary;
            Flags.scrollOffset = 0;
            ActionInfo.targetIndex = primary;
            if(NodeList.openWidget == secondary >> 16) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 40) {
            ++HuffmanCodec.action40Count;
            // Action 40 sends primary, targetId and the selected id, then the packed secondary,
            // selectedWidget and selectedParam.
            Net.out.writeOpcode(-79, 43);
            Net.out.writeShortOffset(primary, i + 110);
            Net.out.writeShortOffset(targetId, 94);
            Net.out.writeByte(GameActions.selectedId, (byte) 98);
            Net.out.writeIntBigEndian(29630, secondary);
            Net.out.writeShort(Flags.selectedWidget, -9437);
            Net.out.writeShortAt(ScriptEngine.selectedParam, 23661);
            Mob.sequence = secondary;
            Flags.scrollOffset = 0;
            ActionInfo.targetIndex = primary;
            ActionState.targetGroup = 2;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 14) {
            // The pickWidget result is ignored here, as in actions 32, 39, 47 and 1006.
            FrameAnimation.pickWidget(targetId, (byte) 91, secondary, primary);
            Net.out.writeOpcode(i - 53, 185);
            Net.out.writeShortAt((0x1fffc396 & targetId) >> 14, 23661);
            ++MobTable.action14Count;
            Net.out.writeShortAt(primary + Network.baseX, 23661);
            Net.out.writeShortOffset(secondary + RegionBase.baseY, 93);
         }

         if(action == 22) {
            Net.out.writeOpcode(-37, 102);
            // Action 22 sends targetId, primary and the packed secondary, then records the
            // component target state.
            ++Totals.action22Count;
            Net.out.writeSmallPair(631685288, targetId);
            Net.out.writeSmallPair(631685288, primary);
            Net.out.writeShort(secondary, -9437);
            ActionInfo.targetIndex = primary;
            Flags.scrollOffset = 0;
            ActionState.targetGroup = 2;
            Mob.sequence = secondary;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 47) {
            // Here too the packet goes out whatever pickWidget returns.
            FrameAnimation.pickWidget(targetId, (byte) -96, secondary, primary);
            ++Ledger.action47Count;
            Net.out.writeOpcode(111, 183);
            Net.out.writeByte(RegionBase.baseY + secondary, (byte) 98);
            Net.out.writeByte((0x1fffe887 & targetId) >> 14, (byte) 98);
            Net.out.writeShortAt(Network.baseX + primary, 23661);
         }

         // Action 8 opens the chat widget only when no widget is open (openWidget -1). It does
         // nothing if no chat widget results. If a widget is already open, the error text is
         // pushed, followed by the reason when one is set.
         privateChat: {
            if(action == 8) {
               Text text = MenuLabels.labels[slot];
               int start = text.indexOf(-1893532698, client.colTagText);
               if(start != -1) {
                  if(NodeList.openWidget == -1) {
                     // chatWidget is read only after refreshInterfaces(3) has run; if it is still
                     // -1, the labelled block is left with nothing shown.
                     client.refreshInterfaces((byte) 3);
                     if(Skeleton.chatWidget == -1) {
                        break privateChat;
                     }

                     // The chat target is the trimmed text from 12 characters past the tag.
                     Npc.chatTarget = text.substringFrom(start + 12, 127).trim(-123);
                     ChatState.composing = false;
                     // Both openWidget and activeWidget take the chat widget, so a second action 8
                     // while it stays open reaches the error text.
                     ScriptEngine.activeWidget = NodeList.openWidget = Skeleton.chatWidget;
                     if(guard == 0) {
                        break privateChat;
                     }
                  }

                  // With guard 0, this is reached only when a widget was already open.
                  Input.addMessage((byte) -45, Npc.emptyText, Config.errorText, 0);
                  if(Messages.reasonText != null) {
                     Input.addMessage((byte) 124, Npc.emptyText, Messages.reasonText, 0);
                  }
               }
            }
         }

         if(action == 45) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               ++Tally.action45Count;
               Input.crossY = EnumType.mouseY;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               ArchiveStore.crossCycle = 0;
               Net.out.writeOpcode(i ^ 0xffffffc2, 121);
               Net.out.writeByte(targetId, (byte) 98);
            }
         }

         // Action 15 sets the setting to 1 minus its value, so 0 and 1 swap; other values mirror
         // around 1, e.g. 3 becomes -2.
         if(action == 15) {
            ++SceneLoader.buttonClickCount;
            Net.out.writeOpcode(-126, 67);
            Net.out.writeIntReversed(-1370716840, secondary);
            InterfaceComponent menuEntry = CacheableNode.getComponent(secondary, i - 76);
            if(menuEntry.scripts != null && menuEntry.scripts[0][0] == 5) {
               int setting = menuEntry.scripts[0][1];
               // Unlike action 5, the current value is not compared first, so ConfigSync.apply and
               // the redraw run on every click.
               ConfigState.values[setting] = -ConfigState.values[setting] + 1;
               ConfigSync.apply(15529, setting);
               BitReverser.redraw = true;
            }
         }

         if(action == 16) {
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], ~i, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], i - 1, 2, primary, secondary, 0, 1, false);
            }

            ResourceLoader.crossType = 2;
            // Action 16 sends targetId first, then secondary plus RegionBase.baseY ahead of
            // primary plus Network.baseX.
            ++FrameAnimation.action16Count;
            Input.crossY = EnumType.mouseY;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ArchiveStore.crossCycle = 0;
            Net.out.writeOpcode(i ^ 0x73, 126);
            Net.out.writeShortOffset(targetId, 108);
            Net.out.writeShortOffset(secondary + RegionBase.baseY, i + 117);
            Net.out.writeShortAt(Network.baseX + primary, 23661);
         }

         if(action == 18) {
            // Action 18 sends targetId, the packed secondary and primary, then records the
            // component target state.
            Net.out.writeOpcode(99, 84);
            ++ResourceLoader.action18Count;
            Net.out.writeShortOffset(targetId, 104);
            Net.out.writeIntReversed(i ^ 0xae4c8558, secondary);
            Net.out.writeShortAt(primary, i + 23661);
            ActionState.targetGroup = 2;
            Mob.sequence = secondary;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            Flags.scrollOffset = 0;
            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }

            ActionInfo.targetIndex = primary;
         }

         if(action == 34) {
            ++Usage.action34Count;
            // Action 34 sends targetId and primary before the packed secondary, and records the
            // target state like action 7.
            Net.out.writeOpcode(i - 67, 219);
            Net.out.writeShortOffset(targetId, 103);
            Net.out.writeShortOffset(primary, 117);
            Net.out.writeIntBigEndian(29630, secondary);
            ActionInfo.targetIndex = primary;
            ActionState.targetGroup = 2;
            Flags.scrollOffset = 0;
            if(NodeList.openWidget == secondary >> 16) {
               ActionState.targetGroup = 1;
            }

            Mob.sequence = secondary;
            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 39) {
            // As in action 47, the packet goes out whatever pickWidget returns.
            FrameAnimation.pickWidget(targetId, (byte) 116, secondary, primary);
            ++Metrics.action39Count;
            Net.out.writeOpcode(103, 187);
            Net.out.writeByte(secondary + RegionBase.baseY, (byte) 98);
            Net.out.writeShortAt(targetId >> 14 & 0x7fff, i + 23661);
            Net.out.writeShortOffset(Network.baseX + primary, 92);
         }

         if(action == 1001) {
            // Action 1001 places the cross without walking and sends only bits 14 to 28 of
            // targetId.
            ++Store.action1001Count;
            ResourceLoader.crossType = 2;
            ArchiveStore.crossCycle = 0;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            Input.crossY = EnumType.mouseY;
            Net.out.writeOpcode(-44, 54);
            Net.out.writeSmallPair(631685288, 0x7fff & targetId >> 14);
         }

         if(action == 1003) {
            Input.crossY = EnumType.mouseY;
            ArchiveStore.crossCycle = 0;
            // This shares ModelPool.examineCount and the second writeOpcode argument 33 with
            // action 1005, and adds the cross at the mouse.
            ++ModelPool.examineCount;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ResourceLoader.crossType = 2;
            Net.out.writeOpcode(-88, 33);
            Net.out.writeByte(targetId, (byte) 98);
         }

         if(action == 37) {
            ++Gate.action37Count;
            // Action 37 writes the packed secondary with writeInt, then primary and targetId, and
            // records the component target state.
            Net.out.writeOpcode(i ^ 0x7c, 48);
            Net.out.writeInt((byte) -56, secondary);
            Net.out.writeShortAt(primary, 23661);
            Net.out.writeShortAt(targetId, 23661);
            Flags.scrollOffset = 0;
            Mob.sequence = secondary;
            ActionInfo.targetIndex = primary;
            ActionState.targetGroup = 2;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         // Action 56 selects an entry for use. It returns early, found or not, so the final
         // selectionMode and refreshMenu steps are skipped.
         if(action == 56) {
            InterfaceComponent menuEntry = GameShell.findEntry(secondary, false, primary);
            if(menuEntry != null) {
               ClientState.clearStatics((byte) -52);
               // selectComponent receives the entry's settings mask, primary and secondary.
               // selectionMode then stays 0 here, unlike the 1 that action 19 sets.
               client.selectComponent(ClientScript.settingsMask(ComponentFlags.get(menuEntry, -123), (byte) 32), primary, (byte) -87, secondary);
               SceneObjectLoader.selectionMode = 0;
               BitReverser.redraw = true;
               ScriptEngine.actionLabel = ListNode.getActionLabel((byte) 48, menuEntry);
               // A null action label falls back to Texts.defaultAction, just as action 19 falls
               // back for its use label.
               if(ScriptEngine.actionLabel == null) {
                  ScriptEngine.actionLabel = Texts.defaultAction;
               }

               // An entry with usesLabel shows its own label; any other entry is titled with the
               // use prefix and its title.
               if(!menuEntry.usesLabel) {
                  Config.menuTitle = Flags.concat(-99, new Text[]{Prefixes.usePrefix, menuEntry.targetName, client.colTagText});
                  if(guard != 0) {
                     Config.menuTitle = Flags.concat(i ^ 0xffffffc7, new Text[]{menuEntry.name, client.colTagText});
                  }
               } else {
                  Config.menuTitle = Flags.concat(i ^ 0xffffffc7, new Text[]{menuEntry.name, client.colTagText});
               }

               // Only with mode 16, and only for entries without usesLabel, is
               // the selection made active.
               if(SelectionFlags.selectedFlags == 16 && !menuEntry.usesLabel) {
                  Bits.selectionActive = true;
                  ListUpdater.state = 3;
                  BitReverser.redraw = true;
               }
            }

            return;
         }

         if(action == 54) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               // Action 54 sends targetId and the item selection after walking to the player.
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], ~i, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               Input.crossY = EnumType.mouseY;
               ArchiveStore.crossCycle = 0;
               ++Config.action54Count;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               Net.out.writeOpcode(-96, 251);
               Net.out.writeByte(targetId, (byte) 98);
               Net.out.writeByte(Skeleton.selectedSlot, (byte) 98);
               Net.out.writeIntBigEndian(i + 29630, Selection.itemWidget);
            }
         }

         // Action 52 (the close button of the chat area's second interface, area 3) closes it.
         if(action == 52) {
            // closeWidget receives the old selectionState; resetting it to -1 first would pass -1
            // instead.
            InterfaceState.closeWidget(LoadScreen.selectionState, (byte) 71);
            LoadScreen.selectionState = -1;
            ActionInfo.dirty = true;
         }

         if(action == 42) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               // Action 42 uses the action 19 values, in the order selectedWidget, selectedId,
               // targetId, selectedParam.
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               ArchiveStore.crossCycle = 0;
               ExceptionWrapper.action42Count++;
               ResourceLoader.crossType = 2;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               Input.crossY = EnumType.mouseY;
               Net.out.writeOpcode(i ^ 0xffffff89, 56);
               Net.out.writeShort(Flags.selectedWidget, -9437);
               Net.out.writeShortOffset(GameActions.selectedId, 100);
               Net.out.writeShortOffset(targetId, 96);
               Net.out.writeShortOffset(ScriptEngine.selectedParam, 106);
            }
         }

         if(action == 44) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               // Action 44 sends only targetId, as a byte, after the walk to the NPC.
               ++Flags.action44Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], ~i, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               ArchiveStore.crossCycle = 0;
               Input.crossY = EnumType.mouseY;
               Net.out.writeOpcode(i + 112, 111);
               Net.out.writeByte(targetId, (byte) 98);
            }
         }

         if(action == 46) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               ++Toggle.action46Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], ~i, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               ArchiveStore.crossCycle = 0;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               Input.crossY = EnumType.mouseY;
               // Action 46 sends targetId with writeShortAt rather than the writeByte used by most
               // NPC actions.
               Net.out.writeOpcode(-125, 106);
               Net.out.writeShortAt(targetId, 23661);
            }
         }

         if(action == 31) {
            ++Flags.action31Count;
            // Action 31 sends the selected slot, primary, targetId, the packed secondary and the
            // item widget, then records the component target state.
            Net.out.writeOpcode(i ^ 0xffffffc8, 2);
            Net.out.writeSmallPair(631685288, Skeleton.selectedSlot);
            Net.out.writeSmallPair(631685288, primary);
            Net.out.writeShortOffset(targetId, 118);
            Net.out.writeInt((byte) -56, secondary);
            Net.out.writeIntBigEndian(29630, Selection.itemWidget);
            ActionInfo.targetIndex = primary;
            Flags.scrollOffset = 0;
            ActionState.targetGroup = 2;
            Mob.sequence = secondary;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            if(secondary >> 16 == HuffmanCodec.sideWidget) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 50) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               ++ResourceLoader.action50Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               ResourceLoader.crossType = 2;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               Input.crossY = EnumType.mouseY;
               ArchiveStore.crossCycle = 0;
               // Action 50 sends only targetId after the walk to the NPC.
               Net.out.writeOpcode(-85, 86);
               Net.out.writeShortAt(targetId, i ^ 0x5c6d);
            }
         }

         if(action == 58) {
            ++PacketBuffer.action58Count;
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], i - 1, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 1, false);
            }

            ArchiveStore.crossCycle = 0;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            Input.crossY = EnumType.mouseY;
            ResourceLoader.crossType = 2;
            // Action 58 sends targetId, then primary plus Network.baseX and secondary plus
            // RegionBase.baseY.
            Net.out.writeOpcode(106, 174);
            Net.out.writeSmallPair(631685288, targetId);
            Net.out.writeShortAt(primary + Network.baseX, i ^ 0x5c6d);
            Net.out.writeShortOffset(secondary + RegionBase.baseY, 100);
         }

         if(action == 20) {
            ++Records.action20Count;
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 1, false);
            }

            ArchiveStore.crossCycle = 0;
            Input.crossY = EnumType.mouseY;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ResourceLoader.crossType = 2;
            // Action 20 sends secondary plus RegionBase.baseY first, then primary plus
            // Network.baseX, then targetId.
            Net.out.writeOpcode(-26, 59);
            Net.out.writeShortAt(RegionBase.baseY + secondary, 23661);
            Net.out.writeShortAt(primary + Network.baseX, 23661);
            Net.out.writeShortOffset(targetId, 115);
         }

         // Action 35 marks a tile only while none is marked (markedRow -1), so a later click keeps
         // the first mark.
         if(action == 35 && ExceptionWrapper.markedRow == -1) {
            // secondary is stored as the marked row and primary as the marked column, in the order
            // writeHeader received them.
            PacketBuffer.writeHeader(secondary, primary, -14964);
            ExceptionWrapper.markedRow = secondary;
            InterfaceState.markedColumn = primary;
         }

         if(action == 2) {
            Mob npc = MobTable.npcs[targetId];
            if(npc != null) {
               // Action 2 counts on InterfaceComponent.action2Count and sends targetId as a byte
               // after the walk.
               ++InterfaceComponent.action2Count;
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], ~i, 2, npc.pathX[0], npc.pathY[0], 0, 1, false);
               Input.crossY = EnumType.mouseY;
               ArchiveStore.crossCycle = 0;
               ResourceLoader.crossType = 2;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               Net.out.writeOpcode(i - 126, 201);
               Net.out.writeByte(targetId, (byte) 98);
            }
         }

         if(action == 9) {
            // Action 9 sends primary, the packed secondary and targetId, then records the
            // component target state.
            Net.out.writeOpcode(i ^ 0xffffff85, 181);
            Net.out.writeShortOffset(primary, i + 95);
            ++Telemetry.action9Count;
            Net.out.writeShort(secondary, -9437);
            Net.out.writeShortOffset(targetId, 100);
            ActionState.targetGroup = 2;
            if(secondary >> 16 == NodeList.openWidget) {
               ActionState.targetGroup = 1;
            }

            Flags.scrollOffset = 0;
            Mob.sequence = secondary;
            ActionInfo.targetIndex = primary;
            if(HuffmanCodec.sideWidget == secondary >> 16) {
               ActionState.targetGroup = 3;
            }
         }

         if(action == 51) {
            // Action 51 sends only the item selection, the packed secondary and primary; it
            // neither walks nor records a target.
            Net.out.writeOpcode(i ^ 0xffffffcb, 49);
            Net.out.writeByte(Skeleton.selectedSlot, (byte) 98);
            ++Tracking.action51Count;
            Net.out.writeIntReversed(-1370716840, secondary);
            Net.out.writeByte(primary, (byte) 98);
            Net.out.writeIntBigEndian(i + 29630, Selection.itemWidget);
         }

         if(action == 55) {
            Mob player = EnumType.entities[targetId];
            if(player != null) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], -1, 2, player.pathX[0], player.pathY[0], 0, 1, false);
               Input.crossY = EnumType.mouseY;
               SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
               ResourceLoader.crossType = 2;
               // This shares GameActions.followCount and the second writeOpcode argument 139 with
               // action 33's player search.
               ++GameActions.followCount;
               ArchiveStore.crossCycle = 0;
               Net.out.writeOpcode(124, 139);
               Net.out.writeSmallPair(631685288, targetId);
            }
         }

         if(action == 17) {
            ++NpcType.action17Count;
            if(!Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 0, Text.localPlayer.pathY[0], -1, 2, primary, secondary, 0, 0, false)) {
               Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, 1, Text.localPlayer.pathY[0], i - 1, 2, primary, secondary, 0, 1, false);
            }

            Input.crossY = EnumType.mouseY;
            ResourceLoader.crossType = 2;
            SceneObjectLoader.crossX = SceneObjectLoader.mouseX;
            ArchiveStore.crossCycle = 0;
            // Action 17 sends targetId, secondary plus RegionBase.baseY, the three action 19
            // values and lastly primary plus Network.baseX.
            Net.out.writeOpcode(124, 22);
            Net.out.writeShortAt(targetId, i ^ 0x5c6d);
            Net.out.writeShortAt(secondary + RegionBase.baseY, 23661);
            Net.out.writeShort(Flags.selectedWidget, -9437);
            Net.out.writeByte(ScriptEngine.selectedParam, (byte) 98);
            Net.out.writeShortOffset(GameActions.selectedId, i + 121);
            Net.out.writeShortOffset(primary + Network.baseX, 123);
         }

         if(action == 30) {
            // Action 30 only refreshes the interfaces; nothing is sent.
            client.refreshInterfaces((byte) 3);
         }

         // Action 61 opens the chat box's name dialog of mode primary (ActionHandler.queueAction).
         if(action == 61) {
            DialogMode.current = primary;
            ChatBox.dialogOpen = true;
            TextInputs.dialogInput = Npc.emptyText;
            // ActionHandler.dialogTitles must have an entry for primary.
            Npc.udText = ActionHandler.dialogTitles[primary];
            ChatState.redrawChatbox = true;
         }

         // Action 62, the logout button (ActionHandler.queueAction): GameTicker.processFrame logs
         // out on the next tick.
         if(action == 62) {
            LogoutRequest.pending = true;
         }

         // Action 60, Walk here: the tile under the mouse when the menu was built.
         if(action == 60) {
            // Nothing is sent here; only the two destination fields change.
            WalkRequest.destinationX = primary;
            WalkRequest.destinationY = secondary;
         }

         // As in action 6, the packet goes out only when pickWidget returns true.
         if(action == 12 && FrameAnimation.pickWidget(targetId, (byte) -120, secondary, primary)) {
            ++Store.action12Count;
            Net.out.writeOpcode(-127, 164);
            Net.out.writeShortOffset(Network.baseX + primary, 96);
            Net.out.writeShort(Selection.itemWidget, -9437);
            Net.out.writeShortOffset(0x7fff & targetId >> 14, 120);
            Net.out.writeSmallPair(631685288, RegionBase.baseY + secondary);
            Net.out.writeShortOffset(Skeleton.selectedSlot, 113);
         }

         // These four actions read the name hash after the colour tag and pass it to the handler
         // for that action. A missing tag does nothing.
         if(action == 49 || action == 53 || action == 21 || action == 25) {
            Text text = MenuLabels.labels[slot];
            int start = text.indexOf(i - 1893532698, client.colTagText);
            if(start != -1) {
               // The hash is built as in action 29, so the four handlers get the same encoding
               // that friendHashes is compared with.
               long nameHash = text.substringFrom(12 + start, i ^ 0xffffffec).trim(-123).toEncoded(255);
               if(action == 49) {
                  NameHandler.addFriend(-12459, nameHash);
               }

               if(action == 53) {
                  ContactActions.submitText(nameHash, i ^ 0xffffffa2);
               }

               if(action == 21) {
                  FrameAnimation.removeEntry((byte) -119, nameHash);
               }

               if(action == 25) {
                  ListUpdater.removeIgnore(nameHash, false);
               }
            }
         }

         // Any action reaching here clears a leftover selection; actions
         // 19 and 56 return earlier to keep theirs.
         if(SceneObjectLoader.selectionMode != 0) {
            BitReverser.redraw = true;
            SceneObjectLoader.selectionMode = 0;
         }

         // Statics are cleared and a redraw requested only when refreshMenu is set.
         if(!SelectionState.targetMode) {
            return;
         }

         ClientState.clearStatics((byte) -52);
         BitReverser.redraw = true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.processCommand(" + i + ',' + slot + ')');
      }
   }

   /**
    * Counts action 24 in processCommand.
    */
   static int bonusCount;
   /**
    * A NodeRing of 4096 created in the static initializer; clearCaches nulls it.
    */
   static NodeRing ring;
   /**
    * Counts only the resetState calls that pass check -45, since the others return before the
    * increment.
    */
   static int resetCount;
   /**
    * No code in this class allocates this array; clearCaches sets it to null.
    */
   static Pending[] pendingEntries;
   /**
    * Parsed from a decimal literal in the static initializer; clearCaches nulls it.
    */
   static BigInteger rsaModulus;
   /**
    * Created from a fixed label in the static initializer; clearCaches nulls it.
    */
   static Text fpsLabel;
   /**
    * Counts changesAlpha calls.
    */
   static int accessCount;
   /**
    * Built from a fixed label when the class loads; clearCaches drops it.
    */
   static Text walkHereLabel;
   /**
    * Counts processCommand calls, including those with a negative slot that return at once.
    */
   static int actionCount;
   /**
    * Counts shiftMapRegion calls, including those that return because nothing moved.
    */
   static int sceneFlag;
   /**
    * Counts meetsRequirements calls, including those that end on a null conditionTypes.
    */
   static int matchCount;

   // Moves the loaded region: shifts mobs, tiles and tile markers by the change in base position.
   static final void shiftMapRegion(int x, byte check, int localX, int y, int localY, int plane) {
      // With guard 0, every loop in this method tests its bound before its body; a non-zero guard
      // makes each loop enter its body first.
      int guard = client.exceptionGuard;
      try {
         ++sceneFlag;
         // Nothing moves when x and y match the current region and either the plane is unchanged
         // or planes are disabled.
         if(x == WidgetFinder.chunkX && y == RegionCenter.chunkY && (plane == Patch.plane || !RenderSettings.lowMemory)) {
            return;
         }

         // The new chunk coordinates are stored before any mob or tile moves, so a second call
         // with the same values returns at once.
         Patch.plane = plane;
         RegionCenter.chunkY = y;
         WidgetFinder.chunkX = x;
         // Without plane support the stored plane is forced to 0 whatever plane is.
         if(!RenderSettings.lowMemory) {
            Patch.plane = 0;
         }

         // Each load starts with no step left from an earlier one: the loading bar shows a step
         // only while this load waits.
         ItemType.loadingStep = 0;
         // The client state becomes 25 and the loading text is drawn before the shifting work
         // starts.
         CacheableNode.setState(25, (byte) -73);
         LoadScreen.drawTextPanel(Js5Archive.currentLabel, false, false, null);
         // sceneDx keeps the old RegionBase.baseY and sceneDy the old Network.baseX, so each delta
         // below is the new base minus the old one.
         int sceneDx = RegionBase.baseY;
         int sceneDy = Network.baseX;
         // The loaded area starts 48 tiles before x * 8: x = 400 gives regionOrigin 3152, and y
         // sets baseX the same way.
         Network.baseX = x * 8 - 48;
         RegionBase.baseY = -48 + y * 8;
         // deltaX is the change in baseX and deltaY the change in regionOrigin; moving x from 400
         // to 402 gives deltaY 16. deltaY shifts the first tile index and pathX, and deltaX the
         // second index and pathY.
         int deltaX = -sceneDx + RegionBase.baseY;
         // Moving y from 400 to 401 raises RegionBase.baseY from 3152 to 3160, so deltaX is 8;
         // deltaY stays 0 when x is unchanged.
         int deltaY = -sceneDy + Network.baseX;
         sceneDx = RegionBase.baseY;
         sceneDy = Network.baseX;
         // regionLevel is the NPC slot index, running from 0 to 32767 in this pass.
         int regionLevel = 0;
         boolean checkNpcs;
         if(guard != 0) {
            checkNpcs = false;
         } else {
            checkNpcs = true;
         }

         while(true) {
            if(checkNpcs) {
               // All 32768 NPC slots are
               // shifted before any player.
               if(regionLevel >= 32768) {
                  int playerIndex = 0;
                  boolean checkPlayers;
                  if(guard != 0) {
                     checkPlayers = false;
                  } else {
                     checkPlayers = true;
                  }

                  while(true) {
                     if(checkPlayers) {
                        // The player pass ends after 2048 slots, after which
                        // the tiles are moved.
                        if(playerIndex >= 2048) {
                           // currentPlane takes plane as passed, even when Patch.plane was forced
                           // to 0 above.
                           LoadScreen.currentPlane = plane;
                           int endX = 104;
                           // The local player is repositioned with localY and localX only after
                           // all 2048 player slots have been shifted.
                           Text.localPlayer.setPosition(961, localY, localX, false);
                           int startX = 0;
                           int incX = 1;
                           // Each tile is copied from index + delta, so the walk runs toward the
                           // source. It goes up from 0 when the delta is 0 or positive and down
                           // from 103 when it is negative. This way every source is read before it
                           // is overwritten; with deltaY 16, column 16 is copied into 0 before
                           // column 16 itself is replaced.
                           if(deltaY < 0) {
                              endX = -1;
                              incX = -1;
                              startX = 103;
                           }

                           int startY = 0;
                           int endY = 104;
                           int incY = 1;
                           // The second index picks its direction on its own from deltaX: deltaX 8
                           // runs _y upward from 0, and deltaX -8 runs it downward from 103.
                           if(deltaX < 0) {
                              startY = 103;
                              incY = -1;
                              endY = -1;
                           }

                           int _x = startX;
                           boolean checkRow;
                           if(guard != 0) {
                              checkRow = false;
                           } else {
                              checkRow = true;
                           }

                           rows: while(true) {
                              if(!checkRow) {
                                 int _y = startY;
                                 boolean checkColumn;
                                 if(guard != 0) {
                                    checkColumn = false;
                                 } else {
                                    checkColumn = true;
                                 }

                                 while(true) {
                                    if(checkColumn) {
                                       if(endY == _y) {
                                          _x += incX;
                                          checkRow = true;
                                          continue rows;
                                       }

                                       checkColumn = false;
                                       continue;
                                    }

                                    // Tile (_x, _y) receives the tile deltaY columns and deltaX
                                    // rows further on; with deltaY 16, column 0 gets old column 16
                                    // and columns 88 to 103 get null.
                                    int sx = deltaY + _x;
                                    int sy = _y + deltaX;

                                    // All four planes move together, and a tile whose source lies
                                    // outside 0..103 becomes null.
                                    for(int p = 0; p < 4; ++p) {
                                       if(sx >= 0 && sy >= 0 && sx < 104 && sy < 104) {
                                          Widget.groundTiles[p][_x][_y] = Widget.groundTiles[p][sx][sy];
                                          if(guard != 0) {
                                             Widget.groundTiles[p][_x][_y] = null;
                                          }
                                       } else {
                                          Widget.groundTiles[p][_x][_y] = null;
                                       }
                                    }

                                    _y += incY;
                                    checkColumn = true;
                                 }
                              }

                              // This is the column loop's end test. endX 104 or -1 stops it after
                              // 104 columns, before the markers are moved.
                              if(endX == _x) {
                                 // With check -96, resetState only sets InterfaceState.mode to
                                 // 120.
                                 if(check > -85) {
                                    resetState(120, (byte) -96);
                                 }

                                 // Tile markers are walked from first through next until null, and
                                 // each is shifted by the same deltas as the tiles.
                                 ActionInfo marker = (ActionInfo)GameSessionState.tileMarkers.first((byte) -79);
                                 boolean checkMarker;
                                 if(guard != 0) {
                                    checkMarker = false;
                                 } else {
                                    checkMarker = true;
                                 }

                                 while(true) {
                                    if(checkMarker) {
                                       if(marker == null) {
                                          // A destination of 0 stays 0; any other destination
                                          // moves with the region.
                                          if(BitReverser.destinationX != 0) {
                                             // The destination moves like a tile: destinationX 50
                                             // with deltaY 16 becomes 34.
                                             GameShell.destinationY -= deltaX;
                                             BitReverser.destinationX -= deltaY;
                                          }

                                          // After the markers, the gate and hover state and both
                                          // caches are reset; this return is the only normal exit
                                          // once anything has moved.
                                          Gate.active = false;
                                          Js5Archive.hoverSlot = -1;
                                          Store.cycle = 0;
                                          ScriptEngine.cache.clear((byte) 81);
                                          ResetHandler.cache.clear((byte) 81);
                                          return;
                                       }

                                       checkMarker = false;
                                    } else {
                                       marker.tileX -= deltaY;
                                       marker.tileY -= deltaX;
                                       // Markers shifted outside 0..103 on either axis are
                                       // unlinked.
                                       if(marker.tileX < 0 || marker.tileY < 0 || marker.tileX >= 104 || marker.tileY >= 104) {
                                          marker.unlink((byte) -50);
                                       }

                                       marker = (ActionInfo)GameSessionState.tileMarkers.next(-61);
                                       checkMarker = true;
                                    }
                                 }
                              }

                              checkRow = false;
                           }
                        }

                        checkPlayers = false;
                     } else {
                        Mob player = EnumType.entities[playerIndex];
                        if(player != null) {
                           int step = 0;
                           boolean checkStep;
                           if(guard != 0) {
                              checkStep = false;
                           } else {
                              checkStep = true;
                           }

                           while(true) {
                              if(checkStep) {
                                 // Each mob keeps 10 path steps. Fine positions use 128 units per
                                 // tile, so deltaY 16 moves fineX by 2048.
                                 if(step >= 10) {
                                    // Fine coordinates shift by whole tiles of 128 units, so
                                    // deltaX 8 lowers fineY by 1024.
                                    player.fineY -= deltaX * 128;
                                    player.fineX -= 128 * deltaY;
                                    break;
                                 }

                                 checkStep = false;
                              } else {
                                 // pathX and pathY must each hold at least 10 entries, since all
                                 // 10 steps are shifted.
                                 player.pathX[step] -= deltaY;
                                 player.pathY[step] -= deltaX;
                                 ++step;
                                 checkStep = true;
                              }
                           }
                        }

                        ++playerIndex;
                        checkPlayers = true;
                     }
                  }
               }

               checkNpcs = false;
            } else {
               Mob npc = MobTable.npcs[regionLevel];
               if(npc != null) {
                  int step = 0;
                  boolean checkStep;
                  if(guard != 0) {
                     checkStep = false;
                  } else {
                     checkStep = true;
                  }

                  while(true) {
                     if(checkStep) {
                        // NPCs use the same 10 steps and 128-unit tiles as players.
                        if(step >= 10) {
                           npc.fineY -= 128 * deltaX;
                           npc.fineX -= 128 * deltaY;
                           break;
                        }

                        checkStep = false;
                     } else {
                        npc.pathX[step] -= deltaY;
                        npc.pathY[step] -= deltaX;
                        ++step;
                        checkStep = true;
                     }
                  }
               }

               ++regionLevel;
               checkNpcs = true;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.shiftMapRegion(" + x + ',' + check + ',' + localX + ',' + y + ',' + localY + ',' + plane + ')');
      }
   }

   static {
      // pendingCount, lastIndex and layoutCount are set to 0 here, which is also their default
      // value.
      pendingCount = 0;
      // ring, the two labels, rsaModulus and tracker are created once when the class loads;
      // clearCaches is the only method here that drops them.
      ring = new NodeRing(4096);
      walkHereLabel = ItemType.createText((byte) -66, "Hierhin gehen");
      rsaModulus = new BigInteger("7162900525229798032761816791230527296329313291232324290237849263501208207972894053929065636522363163621000728841182238772712427862772219676577293600221789");
      lastIndex = 0;
      fpsLabel = ItemType.createText((byte) -66, "Fps:");
      tracker = new MobTable();
      layoutCount = 0;
   }

   /**
    * frames is indexed by file id, so every id from fileIds must be below fileCount. Indices
    * with no file stay null.
    */
   FrameSet(ArchiveStore archiveA, ArchiveStore archiveB, int i, boolean flag) {
      super();
      int guard = client.exceptionGuard;
      try {
         // The pool lives only for this constructor, so skeletons are shared among the frames of
         // one FrameSet and never across sets.
         NodeList pool = new NodeList();
         // i is the group in archiveA: getFileCount, getFileIds and getFile all receive it.
         this.frames = new AnimationFrame[archiveA.getFileCount(-1, i)];
         int[] fileIndices = archiveA.getFileIds((byte) 123, i);
         int k = 0;
         boolean checkEnd;
         if(guard != 0) {
            checkEnd = false;
         } else {
            checkEnd = true;
         }

         while(true) {
            if(!checkEnd) {
               // Each file must hold at least two bytes, since the skeleton id is read from bytes
               // 0 and 1.
               byte[] data = archiveA.getFile((byte) -47, fileIndices[k], i);
               Skeleton info = null;
               // The first two bytes give the skeleton id big-endian; bytes 0x01 and 0x2C give 300.
               int skeletonId = data[0] << 8 & 0xff00 | data[1] & 255;
               Skeleton candidate = (Skeleton)pool.first((byte) -79);
               boolean checkCandidate;
               if(guard != 0) {
                  checkCandidate = false;
               } else {
                  checkCandidate = true;
               }

               // Reuse an already loaded skeleton with the same id.
               while(true) {
                  // The pool is searched from its first node until an id matches or the end gives
                  // null, which leaves info null when nothing matches.
                  if(checkCandidate) {
                     if(candidate != null) {
                        checkCandidate = false;
                        continue;
                     }
                  } else {
                     if(skeletonId != candidate.id) {
                        candidate = (Skeleton)pool.next(-93);
                        checkCandidate = true;
                        continue;
                     }

                     info = candidate;
                  }

                  break;
               }

               // Each skeleton id is read from archiveB once: group skeletonId, file 0, or with flag
               // group 0, file skeletonId, as SceneLoader.createTask checked them.
               if(info == null) {
                  byte[] skeletonData;
                  if(flag) {
                     skeletonData = archiveB.getFile((byte) 121, skeletonId, 0);
                     if(guard != 0) {
                        skeletonData = archiveB.getFile((byte) 123, 0, skeletonId);
                     }
                  } else {
                     skeletonData = archiveB.getFile((byte) 123, 0, skeletonId);
                  }

                  // The new Skeleton joins the pool, so any later frame naming the same id reuses
                  // it instead of reading archiveB again.
                  info = new Skeleton(skeletonId, skeletonData);
                  pool.add(info, 13017);
               }

               // The frame is stored by file id, not by k: ids 0 and 3 fill frames[0] and
               // frames[3] and leave frames[1] and frames[2] null.
               this.frames[fileIndices[k]] = new AnimationFrame(data, info);
               ++k;
               checkEnd = true;
               continue;
            }

            // The loop ends once every listed file is loaded, and an
            // empty list loads nothing.
            if(fileIndices.length <= k) {
               return;
            }

            checkEnd = false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "FrameSet.<init>(" + (archiveA != null?"{...}":"null") + ',' + (archiveB != null?"{...}":"null") + ',' + i + ',' + flag + ')');
      }
   }

   /**
    * clearCaches leaves this field as it is.
    */
   static Object cachedRegion;
   // Port tried when the game port fails.
   static int fallbackPort;
}
