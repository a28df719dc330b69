/**
 * An animation sequence definition, built from an opcode stream ended by 0. Entries in frameIds
 * and paletteIds pack a frame set id in the high 16 bits and a frame in the low 16 bits.
 */
final class SequenceType extends CacheableNode {
   /**
    * Opcode 6 replaces this -1 default with an unsigned short; no other path writes it.
    */
   int texture = -1;
   /**
    * Built with the same byte argument as the other labels and also assigned to labelB, so both
    * fields refer to one Text until releaseStatics clears them.
    */
   private static Text deletePlayerPrompt = ItemType.createText((byte)-66, "Enter name of player to delete from list");
   int tint = -1;
   /**
    * Filled only by opcode 12 with packed set and slot values like frameIds; shadeMasked reads
    * entry i only when the array is longer than i.
    */
   private int[] paletteIds;
   /**
    * Replaced by the single byte of opcode 8, so a decoded value lies in 0 to 255.
    */
   int maxLoops = 99;
   static Text labelB = deletePlayerPrompt;
   /**
    * Stays -1 until opcode 10 reads a byte or postDecode picks 2 or 0.
    */
   int overlayMode = -1;
   /**
    * Incremented once per blendTiles call; the other static int counters below are likewise bumped
    * once per call of their methods.
    */
   static int blendCount;
   int shape = -1;
   /**
    * Default 2, replaced by the byte of opcode 11.
    */
   int replayMode = 2;
   /**
    * Opcode 4 sets this with no payload; with guard zero no other opcode touches it.
    */
   boolean flagged = false;
   static int lookupCount;
   static int decodeCount;
   /**
    * Follows the same -1 rule as overlayMode, set by opcode 9 or by postDecode.
    */
   int rotationMode = -1;
   /**
    * Null until opcode 1 is decoded; the shade methods index it directly, so calling them earlier
    * throws and the failure is wrapped by ExceptionWrapper.
    */
   int[] frameIds;
   /**
    * A 1000 int array, dropped only by releaseStatics with the marker it checks.
    */
   static int[] scratchBuffer = new int[1000];
   static int validateCount;
   /**
    * Sized by the byte count of opcode 13, with each entry read by readMedium.
    */
   int[] altColors;
   /**
    * Passed as is to addParts in blendTiles; opcode 3 leaves the last slot holding 9999999 after
    * the decoded bytes.
    */
   private int[] interleaveOrder;
   static int updateCount;
   /**
    * Default 5, replaced by the byte of opcode 5.
    */
   int priority = 5;
   static Connection cache;
   static int smoothCount;
   static ArchiveStore colorCache;
   static int placeCount;
   static int maskCount;
   static int instanceCount = 0;
   /**
    * Filled in the first pass of opcode 1, before frameIds is even created.
    */
   int[] frameLengths;
   static Text labelOverlay = ItemType.createText((byte)-66, "overlay_multiway");
   static int spareCounter;
   static LoadScreen sceneRef;
   static int spareIndex;
   static int rotateCount;
   static int fieldCount;
   static int shadeCount;
   static Text labelC = ItemType.createText((byte)-66, " (X");
   static LruCache inputHandler = new LruCache(30);
   private static Text labelD = ItemType.createText((byte)-66, "Create a free account");
   static int checkCount;
   static Text labelE = labelD;
   static int spareFlag;
   static long lastTime;

   /**
    * Adds the cached part named by frameIds[index] to a copy of model. A missing part yields a
    * plain copy, and frameIds stays null until opcode 1 is decoded.
    */
   final ProjectedModel shadeTile(ProjectedModel model, int index, int context) {
      try {
         // The caller's index is overwritten with the packed entry, so an index beyond frameIds
         // throws. For example, an entry 196615 (3 << 16 plus 7) loads set 3 and, after the mask,
         // keeps slot 7.
         index = frameIds[index];
         shadeCount++;
         // The high half of the packed entry picks the cached object, and the low half, kept
         // below, is the slot inside it.
         FrameSet part = CacheReset.loadFrameSet(index >> 16, context);
         index &= 0xffff;
         if (part == null) {
            // The copy flag is true here; with a part it is true only when changesAlpha reports
            // false for this slot.
            return model.cloneModel(true);
         }
         ProjectedModel shaded = model.cloneModel(!part.changesAlpha(false, index));
         shaded.addPart(part, index);
         return shaded;
      } catch (RuntimeException e) {
         // The index recorded in the message is the rewritten slot value, not the position the
         // caller passed.
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.shadeTile(").append(model != null ? "{...}" : "null").append(',').append(index).append(',')
               .append(context).append(')').toString());
      }
   }

   /**
    * Reads the payload of one opcode into this definition. Each loop below alternates a bound test
    * and a read through a step flag; with guard zero the test comes first, and a branch leaves
    * through break decode once its data are read.
    */
   private final void decodeField(int marker, PacketBuffer buffer, int opcode) {
      // The guard is read once, so every loop and branch in this call follows the same value.
      int guard = client.exceptionGuard;
      try {
         decode: {
            // decode passes -2, and ~1 is -2, so only opcode 1 matches this test.
            if (marker == ~opcode) {
               // Opcode 1 carries a count, then count texture ids, then the low 16 bits of count
               // color entries, then their high 16 bits. frameIds is complete only after the
               // second pass.
               int count = buffer.readUShortLe((byte)124);
               // A count of zero leaves frameLengths and frameIds empty and reads no further
               // shorts.
               frameLengths = new int[count];
               int i = 0;
               int step;
               if (guard != 0) {
                  step = 0;
               } else {
                  step = 1;
               }
               readTextures: while (true) {
                  if (step != 0) {
                     if (i >= count) {
                        // frameIds is allocated only after all count frame lengths are read, so
                        // its two passes follow the lengths in the stream.
                        frameIds = new int[count];
                        int j = 0;
                        int colorStep;
                        if (guard != 0) {
                           colorStep = 0;
                        } else {
                           colorStep = 1;
                        }
                        while (true) {
                           if (colorStep != 0) {
                              if (j >= count) {
                                 int k = 0;
                                 int highStep;
                                 if (guard != 0) {
                                    highStep = 0;
                                 } else {
                                    highStep = 1;
                                 }
                                 while (true) {
                                    if (highStep != 0) {
                                       if (count <= k) {
                                          if (guard != 0) {
                                             break readTextures;
                                          }
                                          // With guard zero this ends opcode 1, skipping every
                                          // other opcode test.
                                          break decode;
                                       }
                                       highStep = 0;
                                    } else {
                                       // the second pass supplies the high 16 bits
                                       frameIds[k] = (buffer.readUShortLe((byte)115) << 16) + frameIds[k];
                                       k++;
                                       highStep = 1;
                                    }
                                 }
                              }
                              colorStep = 0;
                           } else {
                              // The first pass stores the low half unshifted, so the addition in
                              // the second pass needs this value in place first.
                              frameIds[j] = buffer.readUShortLe((byte)118);
                              j++;
                              colorStep = 1;
                           }
                        }
                     }
                     step = 0;
                  } else {
                     frameLengths[i] = buffer.readUShortLe((byte)109);
                     i++;
                     step = 1;
                  }
               }
            }
            if (opcode == 2) {
               // Opcode 2 reads one unsigned short into shape.
               shape = buffer.readUShortLe((byte)119);
               if (guard == 0) {
                  break decode;
               }
            }
            if (opcode == 3) {
               // The count is one unsigned byte, so interleaveOrder has at most 256 entries.
               int count = buffer.readUByte((byte)73);
               // Opcode 3 stores count entries plus a trailing 9999999, so interleaveOrder always
               // has count + 1 entries.
               interleaveOrder = new int[1 + count];
               int i = 0;
               int step;
               if (guard != 0) {
                  step = 0;
               } else {
                  step = 1;
               }
               while (true) {
                  if (step != 0) {
                     if (count <= i) {
                        interleaveOrder[count] = 9999999;
                        if (guard != 0) {
                           break;
                        }
                        break decode;
                     }
                     step = 0;
                  } else {
                     // Each entry is one unsigned byte.
                     interleaveOrder[i] = buffer.readUByte((byte)44);
                     i++;
                     step = 1;
                  }
               }
            }
            // With guard zero, opcode 4 sets flagged, 5 priority, 6 texture, 7 tint, 8
            // maxLoops, 9 rotationMode, 10 overlayMode, 11 replayMode, 12 paletteIds and 13
            // altColors. Any other opcode reads no payload.
            if (opcode != 4) {
               // A byte replacing the default priority 5.
               if (opcode == 5) {
                  priority = buffer.readUByte((byte)124);
                  if (guard == 0) {
                     break decode;
                  }
               }
               // Opcode 6 fails this test and skips straight to the texture read; opcode 7 fails
               // the next test and skips to the tint read.
               if (opcode != 6) {
                  if (opcode != 7) {
                     if (opcode == 8) {
                        maxLoops = buffer.readUByte((byte)113);
                        if (guard == 0) {
                           break decode;
                        }
                     }
                     if (opcode == 9) {
                        rotationMode = buffer.readUByte((byte)21);
                        if (guard == 0) {
                           break decode;
                        }
                     }
                     // Opcode 10 fails this test and drops to the overlayMode read below the
                     // alternates block.
                     if (opcode != 10) {
                        if (opcode == 11) {
                           replayMode = buffer.readUByte((byte)60);
                           if (guard == 0) {
                              break decode;
                           }
                        }
                        alternates: {
                           if (opcode != 12) {
                              if (opcode == 13) {
                                 int count = buffer.readUByte((byte)82);
                                 // The count is one byte, so at most 255 colors are read.
                                 altColors = new int[count];
                                 int i = 0;
                                 int step;
                                 if (guard != 0) {
                                    step = 0;
                                 } else {
                                    step = 1;
                                 }
                                 while (true) {
                                    if (step != 0) {
                                       if (i >= count) {
                                          if (guard != 0) {
                                             break alternates;
                                          }
                                          // Leaves the loop and reaches the break decode below,
                                          // ending opcode 13.
                                          break;
                                       }
                                       step = 0;
                                    } else {
                                       altColors[i] = buffer.readMedium(-64);
                                       i++;
                                       step = 1;
                                    }
                                 }
                              }
                              // Opcode 13 and every opcode not handled above end here without
                              // reading any payload.
                              break decode;
                           }
                        }
                        // Opcode 12 reaches here by leaving the alternates block. Its layout is a
                        // count, then the low 16 bits of each palette entry, then a second pass
                        // adding the high 16 bits, as for frameIds.
                        int count = buffer.readUByte((byte)87);
                        paletteIds = new int[count];
                        int i = 0;
                        int step;
                        if (guard != 0) {
                           step = 0;
                        } else {
                           step = 1;
                        }
                        while (true) {
                           if (step != 0) {
                              if (i >= count) {
                                 int j = 0;
                                 int highStep;
                                 if (guard != 0) {
                                    highStep = 0;
                                 } else {
                                    highStep = 1;
                                 }
                                 while (true) {
                                    if (highStep != 0) {
                                       if (j >= count) {
                                          if (guard != 0) {
                                             break;
                                          }
                                          break decode;
                                       }
                                       highStep = 0;
                                    } else {
                                       paletteIds[j] = (buffer.readUShortLe((byte)116) << 16) + paletteIds[j];
                                       j++;
                                       highStep = 1;
                                    }
                                 }
                                 break;
                              }
                              step = 0;
                           } else {
                              // The first pass stores the low half of each entry, which the second
                              // pass extends with a shifted high half.
                              paletteIds[i] = buffer.readUShortLe((byte)120);
                              i++;
                              step = 1;
                           }
                        }
                     }
                     // Opcode 10 reads one byte here.
                     overlayMode = buffer.readUByte((byte)12);
                     if (guard == 0) {
                        break decode;
                     }
                  }
                  // Opcode 7 reads an unsigned short into tint.
                  tint = buffer.readUShortLe((byte)110);
                  if (guard == 0) {
                     break decode;
                  }
               }
               // Opcode 6 reads an unsigned short here; with guard zero flagged stays as it was.
               texture = buffer.readUShortLe((byte)112);
               if (guard != 0) {
                  flagged = true;
               }
            } else {
               // Opcode 4 carries no payload.
               flagged = true;
            }
         }
         // Counted once per decoded opcode, including opcodes that read nothing.
         decodeCount++;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.decodeField(").append(marker).append(',').append(buffer != null ? "{...}" : "null").append(',')
               .append(opcode).append(')').toString());
      }
   }

   /**
    * Without its own part this shades with other alone, and without the other's part it adds only
    * its own. With both it blends them using interleaveOrder, which stays null if opcode 3 never appeared.
    */
   final ProjectedModel blendTiles(int flag, SequenceType other, int index, ProjectedModel model, int otherIndex) {
      try {
         blendCount++;
         // Each side resolves its own packed entry: this definition's index addresses its own
         // frameIds, and otherIndex addresses the other's.
         index = frameIds[index];
         FrameSet part = CacheReset.loadFrameSet(index >> 16, 0);
         index &= 0xffff;
         if (part == null) {
            // otherIndex is still the caller's position here, which shadeTile resolves through the
            // other's frameIds.
            return other.shadeTile(model, otherIndex, 0);
         }
         otherIndex = other.frameIds[otherIndex];
         // flag ^ flag is always 0, so both parts load with the same context.
         FrameSet otherPart = CacheReset.loadFrameSet(otherIndex >> 16, flag ^ flag);
         otherIndex &= 0xffff;
         if (otherPart == null) {
            ProjectedModel blended = model.cloneModel(!part.changesAlpha(false, index));
            blended.addPart(part, index);
            return blended;
         }
         // The non short-circuit & asks both parts, and the flag is true only when neither changes
         // alpha for its slot.
         ProjectedModel blended = model.cloneModel(!part.changesAlpha(false, index) & !otherPart.changesAlpha(false, otherIndex));
         blended.addParts(part, index, otherPart, otherIndex, interleaveOrder);
         return blended;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.blendTiles(").append(flag).append(',').append(other != null ? "{...}" : "null").append(',')
               .append(index).append(',').append(model != null ? "{...}" : "null").append(',').append(otherIndex).append(')')
               .toString());
      }
   }

   /**
    * Resolves frameIds[index] the same way as shadeTile, but copies the model through
    * cloneModelAlt in both the missing part case and the shaded case.
    */
   final ProjectedModel shadeInverted(byte check, ProjectedModel model, int index) {
      try {
         lookupCount++;
         index = frameIds[index];
         FrameSet part = CacheReset.loadFrameSet(index >> 16, 0);
         index &= 0xffff;
         if (part == null) {
            return model.cloneModelAlt(true);
         }
         // Only check values from -23 upward change tint.
         if (check >= -23) {
            tint = 49;
         }
         ProjectedModel shaded = model.cloneModelAlt(!part.changesAlpha(false, index));
         shaded.addPart(part, index);
         return shaded;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.shadeInverted(").append(check).append(',').append(model != null ? "{...}" : "null").append(',')
               .append(index).append(')').toString());
      }
   }

   /**
    * Chooses the highest weighted ground entry on tile x, y of the current plane and passes it,
    * with up to two entries of other ids, to the scene. A missing or empty list, or one whose
    * weights never beat the starting value, clears the tile instead.
    */
   static final void pickTopObject(int x, int y, boolean keepLabel) {
      try {
         placeCount++;
         NodeList tile = Widget.groundTiles[LoadScreen.currentPlane][x][y];
         if (tile == null) {
            GameShell.scene.clearTile(LoadScreen.currentPlane, x, y);
            return;
         }
         Location entry = (Location)tile.first((byte)-79);
         // An entry wins only with a weight above this floor, so a list whose weights all stay at
         // or below it leaves top null.
         int best = -99999999;
         if (!keepLabel) {
            labelD = null;
         }
         Location top = null;
         for (; entry != null; entry = (Location)tile.next(-98)) {
            ItemType definition = Npc.getObjectDef(entry.locationId, (byte)-24);
            // Weight is the definition's value, multiplied by orientation + 1 when stackable is
            // 1. Only a strictly greater weight replaces the leader, so on ties the earliest entry
            // wins.
            int weight = definition.value;
            if (definition.stackable == 1) {
               // For example, value 100 with orientation 2 gives 300.
               weight *= entry.orientation + 1;
            }
            if (weight > best) {
               best = weight;
               top = entry;
            }
         }
         if (top == null) {
            GameShell.scene.clearTile(LoadScreen.currentPlane, x, y);
            return;
         }
         // top is added to the tile list again before the second scan collects the other ids.
         tile.add(top, -29474);
         Location other = (Location)tile.first((byte)-79);
         Location second = null;
         Location third = null;
         // For x below 128, x fills the low 7 bits and y the bits above; x 5, y 3 gives 1610612736
         // + 384 + 5 = 1610613125.
         int key = x + ((y << 7) + 1610612736);
         for (; other != null; other = (Location)tile.next(-118)) {
            // Entries sharing top's id are never picked; second takes the first other id, and
            // third takes the first id that differs from both.
            if (top.locationId != other.locationId) {
               if (second == null) {
                  second = other;
               }
               // In the iteration that sets second, second has the same id as other, so third
               // cannot come from that entry.
               if (second.locationId != other.locationId && third == null) {
                  third = other;
               }
            }
         }
         // The height is sampled at the tile centre, 128 units per tile plus 64; x 5 gives 704.
         GameShell.scene.placeEntries(LoadScreen.currentPlane, x, y, Terrain.getHeight(LoadScreen.currentPlane, 64 + x * 128, 128 * y + 64, (byte)-99), top, key, second, third);
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.pickTopObject(").append(x).append(',').append(y).append(',').append(keepLabel).append(')')
               .toString());
      }
   }

   /**
    * sceneRef, labelC and labelB are cleared on every call. The remaining statics, including
    * Animation.regionKeys, are cleared only when marker is -1610612736.
    */
   public static void releaseStatics(int marker) {
      try {
         sceneRef = null;
         labelC = null;
         labelB = null;
         if (marker != -1610612736) {
            return;
         }
         labelOverlay = null;
         labelE = null;
         cache = null;
         scratchBuffer = null;
         inputHandler = null;
         labelD = null;
         Animation.regionKeys = null;
         colorCache = null;
         deletePlayerPrompt = null;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer("SequenceType.releaseStatics(").append(marker).append(')').toString());
      }
   }

   /**
    * Adds the part while the copy is turned by a quarter step count, then turns it back. With
    * guard zero, 1 turns left then right, 2 turns half and half again, 3 turns right then left,
    * and 0 adds the part unturned.
    */
   final ProjectedModel rotateShade(int rotation, int check, int index, ProjectedModel model) {
      int guard = client.exceptionGuard;
      try {
         rotateCount++;
         index = frameIds[index];
         FrameSet part = CacheReset.loadFrameSet(index >> 16, 0);
         index &= 0xffff;
         if (part == null) {
            // A missing part returns an unrotated copy without reading rotation.
            return model.cloneModel(true);
         }
         // throws ArithmeticException unless check is far enough from 34
         int trap = 58 % ((34 - check) / 51);
         ProjectedModel rotated = model.cloneModel(!part.changesAlpha(false, index));
         // Only the low two bits count, so 5 acts as 1 and -1 acts as 3.
         rotation &= 3;
         turn: {
            if (rotation != 1) {
               if (rotation == 2) {
                  rotated.rotateHalf();
                  if (guard == 0) {
                     break turn;
                  }
               }
               if (rotation == 3) {
                  rotated.rotateRight();
                  if (guard != 0) {
                     rotated.rotateLeft();
                  }
               }
            } else {
               rotated.rotateLeft();
            }
         }
         rotated.addPart(part, index);
         // undo the rotation applied before adding the part
         if (rotation == 1) {
            rotated.rotateRight();
            if (guard == 0) {
               return rotated;
            }
         }
         if (rotation != 2) {
            if (rotation != 3) {
               return rotated;
            }
            rotated.rotateLeft();
            if (guard == 0) {
               return rotated;
            }
         }
         rotated.rotateHalf();
         return rotated;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.rotateShade(").append(rotation).append(',').append(check).append(',').append(index).append(',')
               .append(model != null ? "{...}" : "null").append(')').toString());
      }
   }

   /**
    * Clears HeightBuffers.current, seeds 5000 random heights, then runs 20 passes that average
    * neighbours into Flags.spare and swap the buffers. Finally it zeroes the cells flagged by
    * mask when mask is non-null.
    */
   static final void smoothHeights(boolean keepState, IndexedImage mask) {
      int guard = client.exceptionGuard;
      try {
         smoothCount++;
         // The whole current buffer is zeroed before seeding, whatever its length.
         int clearIndex = 0;
         int clearStep;
         if (guard != 0) {
            clearStep = 0;
         } else {
            clearStep = 1;
         }
         while (true) {
            if (clearStep != 0) {
               if (HeightBuffers.current.length <= clearIndex) {
                  // Seeds land anywhere in 128 times 256 = 32768 cells, so the buffer must hold at
                  // least that many.
                  int rows = 256;
                  int seeds = 0;
                  int seedStep;
                  if (guard != 0) {
                     seedStep = 0;
                  } else {
                     seedStep = 1;
                  }
                  while (true) {
                     if (seedStep != 0) {
                        if (seeds >= 5000) {
                           // With check -77 this call takes no tile action and returns false for
                           // the even 48; the result is discarded, and only checkCount changes.
                           if (!keepState) {
                              isEvenFlag((byte)-77, 48);
                           }
                           int pass = 0;
                           int passStep;
                           if (guard != 0) {
                              passStep = 0;
                           } else {
                              passStep = 1;
                           }
                           passes: while (true) {
                              if (passStep == 0) {
                                 int row = 1;
                                 int rowStep;
                                 if (guard != 0) {
                                    rowStep = 0;
                                 } else {
                                    rowStep = 1;
                                 }
                                 while (true) {
                                    if (rowStep != 0) {
                                       if (rows - 1 <= row) {
                                          // Swapping after each full pass makes the next pass read
                                          // what this one wrote. After the last swap,
                                          // HeightBuffers.current holds the twentieth result.
                                          int[] swap = HeightBuffers.current;
                                          HeightBuffers.current = Flags.spare;
                                          Flags.spare = swap;
                                          pass++;
                                          passStep = 1;
                                          continue passes;
                                       }
                                       rowStep = 0;
                                       continue;
                                    }
                                    int column = 1;
                                    int columnStep;
                                    if (guard != 0) {
                                       columnStep = 0;
                                    } else {
                                       columnStep = 1;
                                    }
                                    while (true) {
                                       if (columnStep != 0) {
                                          // Columns run
                                          // from 1 to 126. The row test above likewise stops after
                                          // row 254.
                                          if (column >= 127) {
                                             row++;
                                             rowStep = 1;
                                             break;
                                          }
                                          columnStep = 0;
                                          continue;
                                       }
                                       // A cell is column + row * 128;
                                       // row 3, column 5 gives 389. Rows and columns stop one
                                       // short of the edges, so the outer ring of Flags.spare is
                                       // never written here.
                                       int cell = column + (row << 7);
                                       // average of the four direct neighbours
                                       Flags.spare[cell] = (HeightBuffers.current[cell - 128] + HeightBuffers.current[cell - 1] + HeightBuffers.current[cell + 1]
                                             + HeightBuffers.current[cell + 128]) / 4;
                                       column++;
                                       columnStep = 1;
                                    }
                                 }
                              }
                              // Tested before each pass, so exactly 20 passes run before the mask
                              // step.
                              if (pass >= 20) {
                                 if (mask != null) {
                                    int flagIndex = 0;
                                    int maskRow = 0;
                                    int maskRowStep;
                                    if (guard != 0) {
                                       maskRowStep = 0;
                                    } else {
                                       maskRowStep = 1;
                                    }
                                    maskRows: while (true) {
                                       // Flags are read row by row in one running index, so
                                       // mask.flags holds width times height entries in row-major
                                       // order.
                                       if (maskRowStep == 0) {
                                          int maskColumn = 0;
                                          int maskColumnStep;
                                          if (guard != 0) {
                                             maskColumnStep = 0;
                                          } else {
                                             maskColumnStep = 1;
                                          }
                                          while (true) {
                                             if (maskColumnStep != 0) {
                                                if (mask.width <= maskColumn) {
                                                   maskRow++;
                                                   maskRowStep = 1;
                                                   continue maskRows;
                                                }
                                                maskColumnStep = 0;
                                                continue;
                                             }
                                             if (mask.flags[flagIndex++] != 0) {
                                                int maskX = mask.baseX + (maskColumn + 16);
                                                // A mask cell is shifted 16 cells in both
                                                // directions; with a base of 0, row 2 and column 3
                                                // give (18 << 7) + 19 = 2323.
                                                int cell = (16 + (maskRow + mask.baseY) << 7) + maskX;
                                                HeightBuffers.current[cell] = 0;
                                             }
                                             maskColumn++;
                                             maskColumnStep = 1;
                                          }
                                       }
                                       // A mask of height zero returns here before any flag is
                                       // read.
                                       if (mask.height <= maskRow) {
                                          return;
                                       }
                                       maskRowStep = 0;
                                    }
                                 }
                                 return;
                              }
                              passStep = 0;
                           }
                        }
                        seedStep = 0;
                     } else {
                        // Math.random() is below 1, so the index stays below 32768 and the height
                        // stays in 0 to 255; a cell may be seeded more than once, and the later
                        // value wins.
                        int cell = (int)(Math.random() * 128.0 * rows);
                        HeightBuffers.current[cell] = (int)(Math.random() * 256.0);
                        seeds++;
                        seedStep = 1;
                     }
                  }
               }
               clearStep = 0;
            } else {
               HeightBuffers.current[clearIndex] = 0;
               clearIndex++;
               clearStep = 1;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.smoothHeights(").append(keepState).append(',').append(mask != null ? "{...}" : "null").append(')')
               .toString());
      }
   }

   /**
    * Fills the modes that decoding left unset. It reads interleaveOrder, so a call made before
    * opcode 3 is decoded would settle both modes on 0.
    */
   final void postDecode(int marker) {
      int guard = client.exceptionGuard;
      try {
         // With marker 0, ~overlayMode == 0 holds only while overlayMode is still -1, so decoded
         // values are kept. An unset mode becomes 2 when interleaveOrder was decoded and 0
         // otherwise, and rotationMode follows the same rule below.
         if (~overlayMode == marker) {
            if (interleaveOrder != null) {
               overlayMode = 2;
               if (guard != 0) {
                  overlayMode = 0;
               }
            } else {
               overlayMode = 0;
            }
         }
         if (rotationMode == -1) {
            if (interleaveOrder != null) {
               rotationMode = 2;
               if (guard != 0) {
                  rotationMode = 0;
               }
            } else {
               rotationMode = 0;
            }
         }
         // Counted on every call, whether or not a mode changed.
         updateCount++;
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer("SequenceType.postDecode(").append(marker).append(')').toString());
      }
   }

   /**
    * Reads one opcode byte at a time and hands each to decodeField until the zero terminator.
    * Fields absent from the stream keep their initializer values.
    */
   final void decode(int check, PacketBuffer buffer) {
      int guard = client.exceptionGuard;
      try {
         if (check > -111) {
            addEntityOptions(null, 56);
         }
         fieldCount++;
         do {
            int opcode = buffer.readUByte((byte)107);
            if (opcode == 0) {
               return;
            }
            // -2 is the marker decodeField compares with ~opcode to recognise opcode 1.
            decodeField(-2, buffer, opcode);
         } while (guard == 0);
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.decode(").append(check).append(',').append(buffer != null ? "{...}" : "null").append(')')
               .toString());
      }
   }

   /**
    * Adds menu entries for a component by its content type: friend name entries for 1 to 200 and
    * 701 to 900, and one entry for 401 to 500. Only those ranges return true.
    */
   static final boolean addEntityOptions(InterfaceComponent target, int check) {
      int guard = client.exceptionGuard;
      try {
         // target is dereferenced first, so a null target throws and is wrapped below.
         int type = target.contentType;
         validateCount++;
         // Only types 1 to 200 and 701 to 900 pass.
         if (type >= 1 && type <= 200 || type >= 701 && type <= 900) {
            MenuCounters.entityOptionCount++;
            // Types become indexes into Js5Archive.friendNames. 1 to 100 and 101 to 200 both give 0 to
            // 99, while 701 to 800 and 801 to 900 both give 100 to 199. For example, 150 gives 49
            // and 850 gives 149.
            if (type < 801) {
               if (type < 701) {
                  if (type < 101) {
                     type--;
                     if (guard == 0) {
                        OptionCounters.addCount++;
                        // Each friend entry adds two rows with action codes 21 and 29, both
                        // labelled with client.colTagText followed by the chosen name.
                        SceneLoader.addEntry(Flags.concat(-114, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 21, CacheManager.activeText, 0, 0, 0);
                        SceneLoader.addEntry(Flags.concat(-98, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 29, SecondaryText.messageOption, 0, 0, 0);
                        return true;
                     }
                  }
                  // Reached for types 101 to 200 with guard zero; for example, 101 gives 0.
                  type -= 101;
                  if (guard == 0) {
                     OptionCounters.addCount++;
                     SceneLoader.addEntry(Flags.concat(-114, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 21, CacheManager.activeText, 0, 0, 0);
                     SceneLoader.addEntry(Flags.concat(-98, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 29, SecondaryText.messageOption, 0, 0, 0);
                     return true;
                  }
               }
               // Types 701 to 800 fall here; 701 gives 100.
               type -= 601;
               if (guard != 0) {
                  type -= 701;
               }
            } else {
               // Types 801 to 900 subtract 701, landing in the same 100 to 199 band as 701 to 800.
               type -= 701;
            }
            OptionCounters.addCount++;
            SceneLoader.addEntry(Flags.concat(-114, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 21, CacheManager.activeText, 0, 0, 0);
            SceneLoader.addEntry(Flags.concat(-98, new Text[]{client.colTagText, Js5Archive.friendNames[type]}), false, 29, SecondaryText.messageOption, 0, 0, 0);
            return true;
         }
         if (check != 701) {
            smoothHeights(true, null);
         }
         // The 401 to 500 range uses the component's own text instead of a friend name and action
         // code 25.
         if (type >= 401 && type <= 500) {
            SceneLoader.addEntry(Flags.concat(-117, new Text[]{client.colTagText, target.text}), false, 25, CacheManager.activeText, 0, 0, 0);
            PlayerCounters.nameOptionCount++;
            return true;
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.addEntityOptions(").append(target != null ? "{...}" : "null").append(',').append(check).append(')')
               .toString());
      }
   }

   /**
    * Only the lowest bit of value decides, so odd negatives such as -3 also give true.
    */
   static final boolean isEvenFlag(byte check, int value) {
      try {
         if (check >= -72) {
            pickTopObject(65, -106, false);
         }
         checkCount++;
         // Even values return false and odd
         // ones true: 48 gives false, 49 gives true.
         if ((value & 1) == 0) {
            return false;
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuffer("SequenceType.isEvenFlag(").append(check).append(',').append(value).append(')').toString());
      }
   }

   /**
    * Adds the main part and, when a palette part is available, the palette part as well. The
    * original index is kept so that it can address paletteIds too.
    */
   final ProjectedModel shadeMasked(ProjectedModel model, int index, byte check) {
      try {
         maskCount++;
         int packed = frameIds[index];
         FrameSet part = CacheReset.loadFrameSet(packed >> 16, 0);
         int id = packed & 0xffff;
         // check values of 97 or less also trigger the blendTiles call.
         if (check <= 97) {
            blendTiles(23, null, -16, null, 31);
         }
         if (part == null) {
            return model.cloneModel(true);
         }
         FrameSet palettePart = null;
         int paletteId = 0;
         // A null or shorter paletteIds leaves palettePart null, so only the main part is added.
         if (paletteIds != null && paletteIds.length > index) {
            int palettePacked = paletteIds[index];
            palettePart = CacheReset.loadFrameSet(palettePacked >> 16, 0);
            paletteId = palettePacked & 0xffff;
         }
         // A palette slot of 65535 is skipped even when its set loaded.
         if (palettePart != null && paletteId != 65535) {
            ProjectedModel masked = model.cloneModel(!part.changesAlpha(false, id) & !palettePart.changesAlpha(false, paletteId));
            masked.addPart(part, id);
            // The main part is added before the palette part.
            masked.addPart(palettePart, paletteId);
            return masked;
         }
         ProjectedModel masked = model.cloneModel(!part.changesAlpha(false, id));
         masked.addPart(part, id);
         return masked;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e,
               new StringBuffer("SequenceType.shadeMasked(").append(model != null ? "{...}" : "null").append(',').append(index).append(',')
               .append(check).append(')').toString());
      }
   }

   /**
    * Leaves every field at its initializer value until decode runs.
    */
   public SequenceType() {
   }
}
