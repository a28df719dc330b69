/*
 * Holds a set of shared text constants plus static routines for client audio, sprite decoding and
 * key input. The static block builds the texts, and releaseResources later drops them.
 * updateSoundEffects advances a queue of pending sound effects kept in parallel static arrays. It
 * mixes each due sound at a volume that falls with distance, then restarts music if a restart is
 * pending. decodeFrames unpacks a packed sprite archive into static width, height, offset, palette
 * and pixel tables. resetKeyQueue drains a 128-slot key event ring into a per-key pressed table
 * under a shared lock.
 */
import java.awt.Font;

final class ClientStrings extends Node {

   static int updateCount;
   static int parseCount;
   byte[] data;
   private static Text disabledText;
   private static Text spaceText;
   static Text closeLabel;
   static Text huffmanText;
   static Text emptyText;
   private static Text usernamePrompt;
   static Text usernameLabel;
   static Text langDeText;
   static Text currentText;
   static Text blankText;
   static Font labelFont;
   static Text noclipCommand;
   static LoadScreen cachedFrame;
   static int setCount;
   static int tickCount;
   static ArchiveStore synthArchive;
   static int syncCount;


   static {
      disabledText = ItemType.createText((byte)-66, "Your account has been disabled)3");
      // currentText and disabledText refer to the same Text object, so either name reads the same
      // value until releaseResources clears both.
      currentText = disabledText;
      spaceText = ItemType.createText((byte)-66, " ");
      closeLabel = ItemType.createText((byte)-66, "Schlie-8en");
      huffmanText = ItemType.createText((byte)-66, "huffman");
      emptyText = ItemType.createText((byte)-66, "");
      usernamePrompt = ItemType.createText((byte)-66, "Enter your username (V password)3");
      usernameLabel = usernamePrompt;
      langDeText = ItemType.createText((byte)-66, ")4lang)4de");
      blankText = spaceText;
      noclipCommand = ItemType.createText((byte)-66, "::noclip");
   }

   /**
    * Each call runs one pass over Store.soundCount entries. The entries live at the same index
    * across five arrays: sound id, loaded effect, loop count, delay and packed position. Every
    * removal must shift all five arrays together.
    */
   static final void updateSoundEffects(boolean keepArchive) {
      int flag = client.exceptionGuard;
      try {
         ++updateCount;
         int rt;
         int i = 0;
         int s;
         // a set client.exceptionGuard skips the first bound check of every loop
         boolean skipCheck = flag != 0;
         while(skipCheck || i < Store.soundCount) {
            skipCheck = false;
            BitReverser.soundDelays[i]--;
            process: {
               // A played or out-of-range sound is set to -100, so it falls below -10 here and is
               // removed. Merely late sounds reach -10 only after ten passes.
               if(BitReverser.soundDelays[i] < -10) {
                  --Store.soundCount;

                  for(s = i; s == i && flag != 0 || s < Store.soundCount; ++s) {
                     FrameAnimation.scratchBuffer[s] = FrameAnimation.scratchBuffer[s + 1];
                     CacheReset.slotTable[s] = CacheReset.slotTable[s + 1];
                     SoundQueue.loopCounts[s] = SoundQueue.loopCounts[s + 1];
                     BitReverser.soundDelays[s] = BitReverser.soundDelays[s + 1];
                     EnumType.buffer[s] = EnumType.buffer[s + 1];
                  }

                  // Stepping i back makes the entry just shifted into slot i get processed after
                  // the increment, instead of being skipped.
                  --i;
                  if(flag == 0) {
                     break process;
                  }
               }

               SoundEffect effect = CacheReset.slotTable[i];
               if(effect == null) {
                  // The effect is loaded lazily. If loading returns null, the entry is left as is
                  // and retried on a later pass. Once loaded, its own delay is added to the
                  // countdown.
                  effect = SoundEffect.load(Config.soundArchive, FrameAnimation.scratchBuffer[i], 0);
                  if(effect == null) {
                     break process;
                  }

                  rt = effect.getDelay();
                  BitReverser.soundDelays[i] += rt;
                  CacheReset.slotTable[i] = effect;
               }

               if(BitReverser.soundDelays[i] < 0) {
                  int volume;
                  if(EnumType.buffer[i] != 0) {
                     // Byte 0 of the packed position is a range in tiles, scaled by 128 to fine
                     // units. Bits 16 to 23 and 8 to 15 give the tile X and Y, and +64 puts the
                     // point at the tile centre.
                     rt = 128 * (EnumType.buffer[i] & 255);
                     int z = 128 * ((0xff2495 & EnumType.buffer[i]) >> 16) + 64 - Text.localPlayer.fineX;
                     if(z < 0) {
                        z = -z;
                     }

                     int y = (EnumType.buffer[i] >> 8 & 255) * 128 + 64 - Text.localPlayer.fineY;
                     if(y < 0) {
                        y = -y;
                     }

                     // Manhattan distance minus one tile. For example, a range of 4 gives rt 512.
                     // A distance of 256 gives volume (512-256)*areaVolume/512, which is half of
                     // areaVolume.
                     int dist = y + z - 128;
                     if(dist > rt) {
                        BitReverser.soundDelays[i] = -100;
                        if(flag == 0) {
                           break process;
                        }
                     }

                     if(dist < 0) {
                        dist = 0;
                     }

                     volume = (rt - dist) * Voice.areaVolume / rt;
                     if(flag != 0) {
                        volume = VertexNormal.effectVolume;
                     }
                  } else {
                     volume = VertexNormal.effectVolume;
                  }

                  if(volume > 0) {
                     // The sample is resampled to Archives.sampleRate, which setOutputFormat sets.
                     // The stored loop count is reduced by one before it is passed on.
                     SampleStream sample = SampleStream.create(effect.getData().resample(Archives.sampleRate), 100, volume);
                     sample.setLoopCount(SoundQueue.loopCounts[i] - 1);
                     AudioOutput.mixer.addSource(sample);
                  }

                  BitReverser.soundDelays[i] = -100;
               }
            }

            ++i;
         }

         if(!keepArchive) {
            synthArchive = null;
         }

         // Music is replayed only when a restart is pending and nothing is playing. The pending
         // flag is cleared even when volume is zero or no track index is stored, so the replay is
         // not retried.
         if(MusicPlayer.restartPending && !Config.isPlaying(-1)) {
            if(MusicSettings.volume != 0 && ArchiveStore.unusedIndex != -1) {
               VarbitType.play(0, false, -108, ArchiveStore.unusedIndex, MusicSettings.volume, ResourceLoader.musicArchive);
            }

            MusicPlayer.restartPending = false;
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.updateSoundEffects(" + keepArchive + ')');
      }
   }

   /**
    * Any format above -36 returns before anything is parsed, leaving the previous tables
    * untouched.
    */
   static final void decodeFrames(byte format, byte[] data) {
      int flag = client.exceptionGuard;
      try {
         ++parseCount;
         PacketBuffer buf = new PacketBuffer(data);
         if(format > -36) {
            return;
         }

         // The trailer at the end of the data is read backwards. The last 2 bytes hold the frame
         // count. Before them come four arrays of count shorts (8*count bytes) and a 5-byte header
         // (two shorts and one byte).
         buf.position = data.length - 2;
         SpriteHeader.count = buf.readUShortLe((byte)121);
         SpriteSizes.widths = new int[SpriteHeader.count];
         SpriteOffsets.offsetsX = new int[SpriteHeader.count];
         CacheReset.scratchBuffer = new int[SpriteHeader.count];
         ActionInfo.offsetsY = new int[SpriteHeader.count];
         SpritePixels.pixels = new byte[SpriteHeader.count][];
         // Example: count 2 with 100 bytes of data puts the count at 98 and the header at 77.
         // Offsets X then sit at 82, offsets Y at 86, widths at 90 and heights at 94.
         buf.position = data.length - 7 - 8 * SpriteHeader.count;
         CacheableNode.maxWidth = buf.readUShortLe((byte)121);
         ArchiveStore.spareCount = buf.readUShortLe((byte)124);
         int slotCount = buf.readUByte((byte)81) & 255;
         // The stored byte counts palette colours beyond index 0, so a byte of 3 gives 4 slots.
         ++slotCount;

         // a set client.exceptionGuard skips the first bound check of every loop
         int i;
         for(i = 0; i == 0 && flag != 0 || i < SpriteHeader.count; ++i) {
            SpriteOffsets.offsetsX[i] = buf.readUShortLe((byte)120);
         }

         for(i = 0; i == 0 && flag != 0 || i < SpriteHeader.count; ++i) {
            ActionInfo.offsetsY[i] = buf.readUShortLe((byte)127);
         }

         for(i = 0; i == 0 && flag != 0 || i < SpriteHeader.count; ++i) {
            SpriteSizes.widths[i] = buf.readUShortLe((byte)111);
         }

         for(i = 0; i == 0 && flag != 0 || i < SpriteHeader.count; ++i) {
            // Frame heights are kept in CacheReset.scratchBuffer; decodeFrames uses them as the
            // per-frame heights below.
            CacheReset.scratchBuffer[i] = buf.readUShortLe((byte)118);
         }

         // The palette sits just before the header, taking 3 bytes for each slot past index 0. In
         // the example above, 4 slots start at 77-9=68.
         buf.position = data.length - 7 - 8 * SpriteHeader.count - (3 * slotCount - 3);
         SpritePalette.palette = new int[slotCount];

         for(i = 1; i == 1 && flag != 0 || i < slotCount; ++i) {
            SpritePalette.palette[i] = buf.readMedium(-68);
            // A colour of 0 is stored as 1, so only palette index 0 holds zero.
            if(SpritePalette.palette[i] == 0) {
               SpritePalette.palette[i] = 1;
            }
         }

         // Pixel data starts at offset 0. Each frame has one order byte, then width*height palette
         // indices.
         buf.position = 0;

         for(i = 0; i == 0 && flag != 0 || i < SpriteHeader.count; ++i) {
            int width = SpriteSizes.widths[i];
            int height = CacheReset.scratchBuffer[i];
            int length = width * height;
            byte[] frame = new byte[length];
            SpritePixels.pixels[i] = frame;
            int order = buf.readUByte((byte)94);
            boolean sequential = order == 0;
            // Order 0 reads pixels row by row into the frame. Order 1 reads them column by column.
            // Any other order reads no pixels and leaves the frame all zero.
            if(order == 1) {
               // column-major pixel order
               for(int x = 0; x == 0 && flag != 0 || x < width; ++x) {
                  for(int y = 0; y == 0 && flag != 0 || y < height; ++y) {
                     frame[x + width * y] = buf.readRawByte((byte)38);
                  }
               }

               sequential = flag != 0;
            }

            if(sequential) {
               for(int j = 0; j == 0 && flag != 0 || j < length; ++j) {
                  frame[j] = buf.readRawByte((byte)111);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.decodeFrames(" + format + ',' + (data != null?"{...}":"null") + ')');
      }
   }

   /**
    * The range check comes before any assignment, so a rejected sampleRate leaves the earlier
    * scale, rate and flag unchanged.
    */
   static final void setOutputFormat(boolean stereo, int sampleRate, boolean override, int scaleY) {
      try {
         ++setCount;
         if(!override) {
            setOutputFormat(false, -82, false, -94);
         }

         // Accepts sampleRate only from 8000 to 48000 inclusive.
         if(sampleRate < 8000 || sampleRate > 48000) {
            throw new IllegalArgumentException();
         }

         Store.scaleY = scaleY;
         Archives.sampleRate = sampleRate;
         FrameAnimation.redrawNeeded = stereo;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.setOutputFormat(" + stereo + ',' + sampleRate + ',' + override + ',' + scaleY + ')');
      }
   }

   /**
    * The queue drain and the copy of the write index both run while holding EventQueue.lock.
    */
   static final void resetKeyQueue(int unused) {
      int flag = client.exceptionGuard;
      try {
         ++syncCount;

         int key;
         synchronized(EventQueue.lock) {
            SceneLoader.labelIndex = DataUtil.queueEnd;
            boolean pending = false;
            drain: {
               // A negative write index acts as a reset. It clears all 112 key states and empties
               // the ring by matching the write index to the read index.
               if(KeyInput.writeIndex < 0) {
                  // a set client.exceptionGuard skips the first bound check of the loop
                  for(int k = 0; k == 0 && flag != 0 || k < 112; ++k) {
                     Text.keysDown[k] = false;
                  }

                  KeyInput.writeIndex = KeyQueue.readIndex;
                  if(flag == 0) {
                     break drain;
                  }

                  pending = true;
               }

               while(pending || KeyQueue.readIndex != KeyInput.writeIndex) {
                  pending = false;
                  key = KeyEvents.queue[KeyQueue.readIndex];
                  // Masking with 127 wraps the read index around a 128-entry ring.
                  KeyQueue.readIndex = 127 & KeyQueue.readIndex + 1;
                  // A negative entry is a key release whose key code is recovered with ~, so -1
                  // releases key 0. Any other entry marks its key as pressed.
                  if(key < 0) {
                     Text.keysDown[~key] = false;
                     if(flag == 0) {
                        continue;
                     }
                  }

                  Text.keysDown[key] = true;
               }
            }

            // The current end of the key write queue is saved so it is used as the start position
            // on the next call.
            DataUtil.queueEnd = IsaacRandom.keyWriteIndex;
            if(unused != 0) {
               noclipCommand = null;
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.resetKeyQueue(" + unused + ')');
      }
   }

   /**
    * Clears every static text, font, frame and archive reference held by the class, including ones
    * set outside the static block.
    */
   public static void releaseResources(byte unused) {
      try {
         disabledText = null;
         usernamePrompt = null;
         if(unused >= -8) {
            usernameLabel = null;
         }

         closeLabel = null;
         spaceText = null;
         blankText = null;
         labelFont = null;
         currentText = null;
         emptyText = null;
         noclipCommand = null;
         huffmanText = null;
         cachedFrame = null;
         usernameLabel = null;
         synthArchive = null;
         langDeText = null;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.releaseResources(" + unused + ')');
      }
   }

   static final void reloadState(int unused) {
      try {
         // The scene buffer is refreshed before Engine.update runs.
         Mob.sceneBuffer.refresh(true);
         if(unused != 8) {
            usernameLabel = null;
         }

         ++tickCount;
         Engine.update();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.reloadState(" + unused + ')');
      }
   }

   ClientStrings(byte[] data) {
      try {
         this.data = data;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "ClientStrings.<init>(" + (data != null?"{...}":"null") + ')');
      }
   }

   /**
    * Static initialisers run in textual order, so the static block above has already set
    * langDeText when this field is initialised.
    */
   static Text germanMenuText = langDeText;
}
