/**
 * Reads scene-object opcodes and region layouts from Mob.bitBuffer into the shared scene tables.
 * An instance is the wall of a tile (Scene.addWall): up to two models and their uid.
 */
final class SceneObjectLoader {
   static Text defaultLabel = ItemType.createText((byte)-66, "Wir vermuten)1 dass Ihr Konto gestohlen wurde");
   static int tickCounter = 0;
   static int callCount;
   static LoadScreen cachedScene;
   static int loadCalls;
   int tileIndex;
   int pendingIndex;
   int nextCount;
   Renderable model;
   int uid;
   int unusedCount;
   int rowCount;
   static int resetCount;
   static Text labelCache = ItemType.createText((byte)-66, "::clientdrop");
   static int stateCode = 0;
   static int dispatchCount;
   static Text tooltipText = ItemType.createText((byte)-66, "<col=ffffff> )4 ");
   Renderable secondModel;
   int frameIndex;
   static int invocations;
   static int pendingTicks;
   static int nextIndex;
   static int crossX;

   /**
    * Returns -120 for any check below 100 and 6 otherwise, so 99 gives -120 and 100 gives 6;
    * callCount is bumped first on every call, and any RuntimeException is rethrown through
    * ExceptionWrapper.wrap tagged with the method name and argument.
    */
   static final int computeFlag(byte check) {
    try {
      ++callCount;
      return check < 100?-120:6;
    } catch (RuntimeException ex) {
    
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.computeFlag(" + check + ')');
    
    }
}

   /**
    * Clears pending entries in Skeleton.cache before anything else, then sets
    * GroundDecoration.mode to 1, drops ScriptFrame.pending and counts the call in resetCount.
    */
   static final void resetState(byte check) {
    try {
      Skeleton.cache.clearPending((byte) 115);
      // For check at or below 44 the static region layout is read again from Mob.bitBuffer, so the
      // buffer must then hold a region packet; passing -91 as check also makes loadRegionTables
      // set tickCounter to -99, since -91 is below 51.
      if(check <= 44) {
         loadRegionTables(false, (byte)-91);
      }
  
      GroundDecoration.mode = 1;
      ScriptFrame.pending = null;
      ++resetCount;
    } catch (RuntimeException ex) {
   
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.resetState(" + check + ')');
  
    }
}

   /**
    * Dispatches on Packets.opcode and reads each branch's fields from Mob.bitBuffer in wire order;
    * reading one field with the wrong width or order shifts every later field. Tile positions come
    * from a packed value whose low three bits and bits 4 to 6 give offsets 0..7, added to
    * RegionBaseX.baseX and RegionBaseY.baseY.
    */
   static final void handleSceneOpcode(boolean flag) {
    // flowFlag comes from client.exceptionGuard; when it is non-zero the list walks keep going
    // past the first match, opcode 199 uses the local player, opcode 136 falls through after shape
    // 2, and the layout reader also reads templates.
    int flowFlag = client.exceptionGuard;
    try {
      ++dispatchCount;
      if(Packets.opcode == 24) {
         int packed = Mob.bitBuffer.readUByte((byte)37);
         // For packed 53 the column offset is 53 & 7 = 5, and the row offset is (53 & 118) >> 4 =
         // 52 >> 4 = 3.
         int column = (packed & 7) + RegionBaseX.baseX;
         // The row comes from bits 4 to 6 and is 0 to 7.
         // Column comes from bits 0 to 2.
         int row = RegionBaseY.baseY + ((packed & 118) >> 4);
         int objectId = Mob.bitBuffer.readUShort((byte)-9);
         // Both coordinates must lie in 0..103.
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            // groundTiles is indexed [plane][row][column]; a null entry means the tile has no list
            // yet, so nothing is removed.
            NodeList tile = Widget.groundTiles[LoadScreen.currentPlane][row][column];
            if(tile != null) {
               Location location = (Location)tile.first((byte)-79);
               // with the flow flag set the first entry is examined before any end check
               boolean skipEndCheck = flowFlag != 0;
     
               while(skipEndCheck || location != null) {
                  skipEndCheck = false;
                  // Only the low 15 bits of objectId are compared.
                  if(location.locationId == (objectId & '\u7fff')) {
                     // With flowFlag zero the walk stops once the first location with a matching
                     // id is unlinked; otherwise it continues with tile.next.
                     location.unlink((byte)-43);
                     if(flowFlag == 0) {
                        break;
                     }
                  }
        
                  location = (Location)tile.next(-57);
               }
     
               // A list left empty is replaced by null, keeping the rule that a non-null tile
               // entry has at least one location.
               if(tile.first((byte)-79) == null) {
                  Widget.groundTiles[LoadScreen.currentPlane][row][column] = null;
               }
     
               // Called with the tile's row and column once the tile's list has changed.
               SequenceType.pickTopObject(row, column, true);
            }
         }
         // Opcodes 24, 190, 31 and 123 return here, so the later opcode checks in this method
         // never run for them.
         return;
      } else if(Packets.opcode == 190) {
         // Opcode 190 reads the position as a full int, but only bits 0 to 2 and 4 to 6 are used.
         int packed = Mob.bitBuffer.readInt(128);
         int row = (packed >> 4 & 7) + RegionBaseY.baseY;
         int column = (packed & 7) + RegionBaseX.baseX;
         // For typeInfo 45, rotation is 45 & 3 = 1 and the shape type is 45 >> 2 = 11.
         int typeInfo = Mob.bitBuffer.readNegatedUnsignedByte(flag ^ true);
         int rotation = typeInfo & 3;
         // Shape type is the upper bits and rotation the low two bits.
         int shapeType = typeInfo >> 2;
         // typeTable maps the shape type to the layer passed to placeObject; a shape type past the
         // table's end throws, and the catch block rewraps that exception.
         int layer = ShapeSource.typeTable[shapeType];
         int objectId = Mob.bitBuffer.readUShort((byte)-9);
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            SceneHelper.placeObject(LoadScreen.currentPlane, objectId, 0, layer, shapeType, -1, (byte)-110, rotation, row, column);
         }
         return;
      } else if(Packets.opcode == 31) {
         // Opcode 31 has the same layout as 190 but carries no object id, so placeObject receives
         // -1 where 190 passes the id it read.
         int packed = Mob.bitBuffer.readSignedShort(-128);
         int row = RegionBaseY.baseY + ((packed >> 4) & 7);
         int column = RegionBaseX.baseX + (packed & 7);
         int typeInfo = Mob.bitBuffer.readNegatedUnsignedByte(false);
         int shapeType = typeInfo >> 2;
         int rotation = typeInfo & 3;
         int layer = ShapeSource.typeTable[shapeType];
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            SceneHelper.placeObject(LoadScreen.currentPlane, -1, 0, layer, shapeType, -1, (byte)-123, rotation, row, column);
         }
         return;
      } else if(Packets.opcode == 123) {
         int packed = Mob.bitBuffer.readSignedShort(-128);
         // Mask 120 keeps bits 3 to 6, and the shift drops bit 3, so the row offset is 0..7.
         int row = ((packed & 120) >> 4) + RegionBaseY.baseY;
         int column = RegionBaseX.baseX + (packed & 7);
         // The id is read as three bytes and stored unmasked, unlike opcode 24, which compares
         // only 15 bits.
         int objectId = Mob.bitBuffer.readMedium(-96);
         int orientation = Mob.bitBuffer.readUShortLe((byte)118);
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            Location location = new Location();
            location.orientation = orientation;
            location.locationId = objectId;
            // The tile's list is created on first use, so a location can be added to an empty
            // tile.
            if(Widget.groundTiles[LoadScreen.currentPlane][row][column] == null) {
               Widget.groundTiles[LoadScreen.currentPlane][row][column] = new NodeList();
            }
   
            Widget.groundTiles[LoadScreen.currentPlane][row][column].add(location, 13017);
            SequenceType.pickTopObject(row, column, true);
         }
         return;
      } else if(Packets.opcode == 54) {
         // Opcode 54 queues a sound effect at a tile; the fields are read before the range test,
         // so the stream stays aligned even when nothing is queued.
         int packed = Mob.bitBuffer.readUByte((byte)12);
         int row = RegionBaseY.baseY + ((packed >> 4) & 7);
         int column = (packed & 7) + RegionBaseX.baseX;
         int effectId = Mob.bitBuffer.readUShortLe((byte)113);
         int packedRange = Mob.bitBuffer.readUByte((byte)82);
         // Packed range 83 gives range (83 >> 4) & 15 = 5 and amount 83 & 7 = 3.
         int range = (packedRange >> 4) & 15;
         int effectParam = Mob.bitBuffer.readUByte((byte)54);
         int amount = packedRange & 7;
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            // With range 5 and tile row 10, reach is 6, so pathX[0] must lie in 4..16.
            int reach = range + 1;
            // Queues the effect only when the local entity's first path step is within reach
            // (range + 1) of the tile on both axes, areaVolume is non-zero, amount is positive
            // and fewer than 50 entries are stored.
            if(Text.localPlayer.pathX[0] >= row - reach && Text.localPlayer.pathX[0] <= row + reach && column - reach <= Text.localPlayer.pathY[0] && Text.localPlayer.pathY[0] <= column + reach && Voice.areaVolume != 0 && amount > 0 && Store.soundCount < 50) {
               // Five parallel arrays share the slot Store.soundCount and are all written before
               // the count is incremented, which keeps their entries aligned.
               FrameAnimation.scratchBuffer[Store.soundCount] = effectId;
               SoundQueue.loopCounts[Store.soundCount] = amount;
               BitReverser.soundDelays[Store.soundCount] = effectParam;
               CacheReset.slotTable[Store.soundCount] = null;
               // Packs the effect position as (row << 16) + (column << 8) + range. Row 10, column
               // 20, range 5 gives 655360 + 5120 + 5 = 660485.
               EnumType.buffer[Store.soundCount] = (column << 8) + ((row << 16) + range);
               ++Store.soundCount;
            }
         }
      }

      // Opcode 199 is checked after the first chain, so it also runs when that chain matched
      // nothing; the fields are read in this exact order, including the two signed bounds read
      // before the position byte.
      if(Packets.opcode == 199) {
         byte highY = Mob.bitBuffer.readRawByte((byte)96);
         int startOffset = Mob.bitBuffer.readUShort((byte)-9);
         int packedShape = Mob.bitBuffer.readUByte((byte)76);
         int shapeType = packedShape >> 2;
         int layer = ShapeSource.typeTable[shapeType];
         int rotation = packedShape & 3;
         int objectId = Mob.bitBuffer.readUShort((byte)-9);
         byte highX = Mob.bitBuffer.readNegatedSignedByte(-95);
         int endOffset = Mob.bitBuffer.readUShort((byte) -9);
         int packed = Mob.bitBuffer.readNegatedUnsignedByte(false);
         int row = RegionBaseY.baseY + (packed >> 4 & 7);
         int column = (packed & 7) + RegionBaseX.baseX;
         byte lowY = Mob.bitBuffer.readSignedByte(1489581447);
         byte lowX = Mob.bitBuffer.readSignedByte(1489581447);
         // An index equal to IsaacRandom.sentinel selects the local player; any other index
         // selects EnumType.entities, unless flowFlag is non-zero, which forces the local player.
         int entityIndex = Mob.bitBuffer.readShort(31165);
         Player entity;
         if(entityIndex != IsaacRandom.sentinel) {
            entity = EnumType.entities[entityIndex];
            if(flowFlag != 0) {
               entity = Text.localPlayer;
            }
         } else {
            entity = Text.localPlayer;
         }

         // An empty entity slot skips the work, but every field has already been consumed from the
         // buffer.
         if(entity != null) {
            ObjectType objectType = ObjectTypeCache.get(31, objectId);
            int heightNorthEast = MapData.tileHeights[LoadScreen.currentPlane][row + 1][1 + column];
            int heightBase = MapData.tileHeights[LoadScreen.currentPlane][row][column];
            int heightEast = MapData.tileHeights[LoadScreen.currentPlane][1 + row][column];
            // The model is built from the heights at the four tile corners, with the rotation and
            // shape type; nothing on the entity changes when it comes back null.
            ProjectedModel model = objectType.getModel(heightBase, MapData.tileHeights[LoadScreen.currentPlane][row][column + 1], rotation, heightEast, heightNorthEast, 12328, shapeType);
            if(model != null) {
               SceneHelper.placeObject(LoadScreen.currentPlane, -1, endOffset + 1, layer, 0, startOffset + 1, (byte) -100, 0, row, column);
               entity.model = model;
               // Both offsets become absolute cycle numbers by adding Clock.cycle.
               entity.offsetX = Clock.cycle + startOffset;
               entity.offsetY = endOffset + Clock.cycle;
               // Each pair is swapped so the low value never exceeds the high value; lowX 3 with
               // highX -1 becomes -1 and 3.
               if(lowX > highX) {
                   byte swap = lowX;
                   lowX = highX;
                   highX = swap;
               }

               if(lowY > highY) {
                   byte swap = lowY;
                   lowY = highY;
                   highY = swap;
               }

               int length = objectType.sizeY;
               int width = objectType.sizeX;
               // Rotations 1 and 3 turn the object a quarter turn, so its sizeX and sizeY
               // footprint is swapped.
               if(rotation == 1 || rotation == 3) {
                   width = objectType.sizeY;
                   length = objectType.sizeX;
               }

               // One tile is 128 units wide, and the point is shifted by half the footprint; row
               // 10 with width 2 gives 1280 + 128 = 1408.
               entity.worldX = 128 * row + (64 * width);
               entity.worldZ = length * 64 + column * 128;
               // The height is sampled at the computed point on the current plane.
               entity.worldY = Terrain.getHeight(LoadScreen.currentPlane, entity.worldX, entity.worldZ, (byte) 80);
               // The bounds are the tile row and column plus the sorted signed offsets; column 20
               // with lowY -2 gives minZ 18.
               entity.minZ = lowY + column;
               entity.maxX = column + highY;
               entity.maxY = row + highX;
               entity.minY = row + lowX;
            }
         }
      }

      // Opcode 136 rewraps the model of an existing scene object on the tile in a DynamicObject
      // carrying entryId; the chosen layer decides which scene lookup is used.
      if(Packets.opcode == 136) {
         int packedShape = Mob.bitBuffer.readInt(128);
         int rotation = packedShape & 3;
         int shapeType = packedShape >> 2;
         int layer = ShapeSource.typeTable[shapeType];
         int packed = Mob.bitBuffer.readInt(128);
         int row = RegionBaseY.baseY + ((packed >> 4) & 7);
         int column = RegionBaseX.baseX + (packed & 7);
         int entryId = Mob.bitBuffer.readShort(31165);
         // Rows and columns stop at 102 here because the corner heights also read row + 1 and
         // column + 1.
         if(row >= 0 && column >= 0 && row < 103 && column < 103) {
            int heightBase = MapData.tileHeights[LoadScreen.currentPlane][row][column];
            int heightEast = MapData.tileHeights[LoadScreen.currentPlane][row + 1][column];
            int heightNorthEast = MapData.tileHeights[LoadScreen.currentPlane][row + 1][column + 1];
            int heightNorth = MapData.tileHeights[LoadScreen.currentPlane][row][column + 1];
            if(layer == 0) {
               SceneObjectLoader wall = GameShell.scene.getObjectAt(LoadScreen.currentPlane, row, column);
               if(wall != null) {
                  // The masked uid shifted right by 14 gives the id passed to each DynamicObject.
                  int wallId = (wall.uid & 0x1fffd611) >> 14;
                  // Shape 2 wraps both models: the second with rotation + 4, the first with 3 &
                  // (rotation + 1), since + binds tighter than &; rotation 3 gives 7 and 0. With
                  // flowFlag non-zero the code falls through and wraps secondModel once more.
                  if(shapeType == 2) {
                     wall.secondModel = new DynamicObject(wallId, 2, rotation + 4, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, wall.secondModel);
                     wall.model = new DynamicObject(wallId, 2, 3 & rotation + 1, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, wall.model);
                     if(flowFlag == 0) {
                        return;
                     }
                  }

                  wall.secondModel = new DynamicObject(wallId, shapeType, rotation, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, wall.secondModel);
               }
            }
      
            if(layer == 1) {
               CacheManager wallDecoration = GameShell.scene.getTile(LoadScreen.currentPlane, row, column);
               if(wallDecoration != null) {
                  // Layer 1 always builds shape 4 with rotation 0, taking the id from the
                  // decoration's loadState.
                  wallDecoration.owner = new DynamicObject((wallDecoration.loadState & 0x1fffd516) >> 14, 4, 0, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, wallDecoration.owner);
               }
            }
      
            if(layer == 2) {
                // Shape 11 is built as shape 10 for layer 2 objects.
                shapeType = shapeType == 11 ? 10:shapeType;
               SceneObject interactive = GameShell.scene.getFloor(LoadScreen.currentPlane, row, column);
               if(interactive != null) {
                  interactive.shapes = new DynamicObject((0x1fffe6d6 & interactive.packedData) >> 14, shapeType, rotation, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, interactive.shapes);
               }
            }
      
            if(layer == 3) {
               GroundDecoration decoration = GameShell.scene.getDecor(LoadScreen.currentPlane, row, column);
               if(decoration != null) {
                  // & 32767 keeps 15 bits.
                  decoration.shapes = new DynamicObject((decoration.packedData >> 14) & 32767, 22, rotation, heightBase, heightEast, heightNorthEast, heightNorth, entryId, false, decoration.shapes);
               }
            }
         }
      } else if(Packets.opcode == 147) {
         // Opcode 147 launches a projectile; the target tile is the source tile plus two signed
         // byte offsets read next.
         int packed = Mob.bitBuffer.readUByte((byte)82);
         int row = RegionBaseY.baseY + ((packed & 114) >> 4);
         int column = RegionBaseX.baseX + (packed & 7);
         int targetRow = row + Mob.bitBuffer.readRawByte((byte)39);
         int targetColumn = column + Mob.bitBuffer.readRawByte((byte)122);
         int targetIndex = Mob.bitBuffer.readShortFlag(flag);
         int graphicId = Mob.bitBuffer.readUShortLe((byte)109);
         // Both heights arrive as one byte scaled by 4, so 10 means 40 units.
         int startHeight = Mob.bitBuffer.readUByte((byte)85) * 4;
         int endHeight = Mob.bitBuffer.readUByte((byte)79) * 4;
         int startDelay = Mob.bitBuffer.readUShortLe((byte)113);
         int endDelay = Mob.bitBuffer.readUShortLe((byte)115);
         int curve = Mob.bitBuffer.readUByte((byte)82);
         int spread = Mob.bitBuffer.readUByte((byte)37);
         // Both tiles must lie in 0..103, and graphic id 65535 is skipped.
         if(row >= 0 && column >= 0 && row < 104 && column < 104 && targetRow >= 0 && targetColumn >= 0 && targetRow < 104 && targetColumn < 104 && graphicId != '\uffff') {
            // Tile centres are 128 * tile + 64, so row 10 gives 1344.
            int startY = 128 * column + 64;
            int endX = 128 * targetRow + 64;
            int endY = 128 * targetColumn + 64;
            int startX = 64 + 128 * row;
            // The start height is the ground height minus startHeight; both delays become absolute
            // cycles by adding Clock.cycle.
            Projectile projectile = new Projectile(graphicId, LoadScreen.currentPlane, startX, startY, -startHeight + Terrain.getHeight(LoadScreen.currentPlane, startX, startY, (byte) -45), startDelay + Clock.cycle, Clock.cycle + endDelay, curve, spread, targetIndex, endHeight);
            // The end point uses the target tile centre, with the ground height there minus
            // endHeight.
            projectile.initPosition(Clock.cycle + startDelay, endY, endX, -endHeight + Terrain.getHeight(LoadScreen.currentPlane, endX, endY, (byte) -96), 67);
            Engine.projectileQueue.add(projectile, 13017);
         }
      } else if(Packets.opcode == 114) {
         // Opcode 114 adds a location like opcode 123 but reads the orientation first, skips owner
         // index IsaacRandom.sentinel and passes flag on to pickTopObject.
         int orientation = Mob.bitBuffer.readUShort((byte)-9);
         int ownerIndex = Mob.bitBuffer.readShort(31165);
         int packed = Mob.bitBuffer.readNegatedUnsignedByte(!flag);
         int row = RegionBaseY.baseY + (((packed & 119) >> 4));
         int column = (packed & 7) + RegionBaseX.baseX;
         int objectId = Mob.bitBuffer.readUShortLe((byte)117);
         if(row >= 0 && column >= 0 && row < 104 && column < 104 && ownerIndex != IsaacRandom.sentinel) {
            Location location = new Location();
            location.locationId = objectId;
            location.orientation = orientation;
            if(Widget.groundTiles[LoadScreen.currentPlane][row][column] == null) {
               Widget.groundTiles[LoadScreen.currentPlane][row][column] = new NodeList();
            }
   
            Widget.groundTiles[LoadScreen.currentPlane][row][column].add(location, 13017);
            SequenceType.pickTopObject(row, column, flag);
         }
      } else if(Packets.opcode == 27) {
         // Opcode 27 queues a graphic at the tile centre, raised by heightOffset above the ground
         // height.
         int packed = Mob.bitBuffer.readUByte((byte)21);
         int row = RegionBaseY.baseY + (packed >> 4 & 7);
         int column = RegionBaseX.baseX + (packed & 7);
         int graphicId = Mob.bitBuffer.readUShortLe((byte)123);
         int heightOffset = Mob.bitBuffer.readUByte((byte)16);
         int delay = Mob.bitBuffer.readUShortLe((byte)110);
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            int y = 128 * column + 64;
            int x = 64 + 128 * row;
            FrameAnimation animation = new FrameAnimation(graphicId, LoadScreen.currentPlane, x, y, -heightOffset + Terrain.getHeight(LoadScreen.currentPlane, x, y, (byte) -118), delay, Clock.cycle);
            SceneQueues.graphicsQueue.add(animation, 13017);
         }
      } else if(Packets.opcode == 57) {
         // Opcode 57 gives a new orientation to locations whose 15-bit id and old orientation both
         // match; with flowFlag zero only the first match changes.
         int packed = Mob.bitBuffer.readUByte((byte)96);
         int row = RegionBaseY.baseY + (7 & packed >> 4);
         int column = (7 & packed) + RegionBaseX.baseX;
         int objectId = Mob.bitBuffer.readUShortLe((byte)111);
         int oldOrientation = Mob.bitBuffer.readUShortLe((byte)121);
         int newOrientation = Mob.bitBuffer.readUShortLe((byte)118);
         if(row >= 0 && column >= 0 && row < 104 && column < 104) {
            NodeList tile = Widget.groundTiles[LoadScreen.currentPlane][row][column];
            if(tile != null) {
               Location location = (Location)tile.first((byte)-79);
               // with the flow flag set the first entry is examined before any end check
               boolean skipEndCheck = flowFlag != 0;
      
               while(skipEndCheck || location != null) {
                  skipEndCheck = false;
                  if(location.locationId == (32767 & objectId) && oldOrientation == location.orientation) {
                     location.orientation = newOrientation;
                     if(flowFlag == 0) {
                        break;
                     }
                  }
        
                  location = (Location)tile.next(-123);
               }
      
               SequenceType.pickTopObject(row, column, flag);
            }
         }
      } else if(!flag) {
         defaultLabel = null;
      }
    } catch (RuntimeException ex) {
   
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.handleSceneOpcode(" + flag + ')');
   
    }
}

   /**
    * Fills the region id, terrain file id and location file id tables, and the per-region four-int
    * keys, either from a centre position (static) or from a 4 x 13 x 13 chunk template grid
    * (dynamic), then hands the header values to FrameSet.shiftMapRegion.
    */
   static final void loadRegionTables(boolean dynamicRegion, byte check) {
    int flowFlag = client.exceptionGuard;
    try {
      ObjectLists.dynamicRegion = dynamicRegion;
      ++loadCalls;
      boolean readTemplates = ObjectLists.dynamicRegion;
      if(!readTemplates) {
         int headerByte = Mob.bitBuffer.readUByte((byte)87);
         int headerValue = Mob.bitBuffer.readShort(31165);
         // The key count is the bytes left divided by 16, and integer division drops the 6 trailer
         // bytes; 86 bytes left gives 5 regions, using 80 bytes for keys.
         int regionCount = (SceneHelper.packetSize - Mob.bitBuffer.position) / 16;
         Animation.regionKeys = new int[regionCount][4];

         for(int region = 0; region < regionCount; ++region) {
            for(int part = 0; part < 4; ++part) {
               Animation.regionKeys[region][part] = Mob.bitBuffer.readIntBe(0);
            }
         }

         int centerY = Mob.bitBuffer.readUShortLe((byte)116);
         int centerX = Mob.bitBuffer.readUShortLe((byte)123);
         int trailerValue = Mob.bitBuffer.readShort(31165);
         TerrainData.terrain = new byte[regionCount][];
         RegionLocs.locData = new byte[regionCount][];
         NpcList.terrainFileIds = new int[regionCount];
         RegionIds.regions = new int[regionCount];
         LocFiles.locFileIds = new int[regionCount];
         // restricted holds when centerX / 8 is 48 or 49 with centerY / 8 equal to 48, or when
         // centerX / 8 is 48 with centerY / 8 equal to 148; it excludes some region rows and
         // columns from the tables.
         boolean restricted = (centerX / 8 == 48 || centerX / 8 == 49) && centerY / 8 == 48 || centerX / 8 == 48 && centerY / 8 == 148;
         int index = 0;

         // The span (center - 6) / 8 to (center + 6) / 8 covers two or three regions per axis;
         // centre 3222 gives 402 to 403.
         for(int regionX = (centerX - 6) / 8; regionX <= (centerX + 6) / 8; ++regionX) {
            for(int regionY = (centerY - 6) / 8; regionY <= (centerY + 6) / 8; ++regionY) {
               // The id is (x << 8) + y. Regions 49 and 50
               // give 12594.
               int regionId = (regionX << 8) + regionY;
               if(!restricted || regionY != 49 && regionY != 149 && regionY != 147 && regionX != 50 && (regionX != 49 || regionY != 47 || flowFlag != 0)) {
                  RegionIds.regions[index] = regionId;
                  // Both file ids are looked up in Bits.archive by a name joined from a prefix,
                  // regionX, a separator and regionY.
                  NpcList.terrainFileIds[index] = Bits.archive.getIdOf(Flags.concat(-80, new Text[]{RegionNames.mapPrefix, IsaacRandom.toText(regionX, -3), WorldState.separator, IsaacRandom.toText(regionY, -5)}), (byte)-72);
                  LocFiles.locFileIds[index] = Bits.archive.getIdOf(Flags.concat(-58, new Text[]{Archives.locPrefix, IsaacRandom.toText(regionX, -5), WorldState.separator, IsaacRandom.toText(regionY, -10)}), (byte)-72);
                  ++index;
               }
            }
         }

         FrameSet.shiftMapRegion(centerX, (byte)-94, trailerValue, centerY, headerValue, headerByte);
         // with the flow flag set the template layout is read as well
         readTemplates = flowFlag != 0;
      }

      if(readTemplates) {
         int headerSmart = Mob.bitBuffer.readUShortLe((byte)127);
         int headerInt = Mob.bitBuffer.readInt(128);
         int headerShort = Mob.bitBuffer.readUShort((byte)-9);
         // Each of the 676 chunks has one flag bit; a flag of 1 is followed by a 26-bit template,
         // and any other value stores -1.
         Mob.bitBuffer.beginBitAccess(8);

         for(int plane = 0; plane < 4; ++plane) {
            for(int chunkX = 0; chunkX < 13; ++chunkX) {
               for(int chunkY = 0; chunkY < 13; ++chunkY) {
                  if(Mob.bitBuffer.readBitField(1, 7) != 1) {
                     Flags.templates[plane][chunkX][chunkY] = -1;
                     if(flowFlag != 0) {
                        Flags.templates[plane][chunkX][chunkY] = Mob.bitBuffer.readBitField(26, 7);
                     }
                  } else {
                     Flags.templates[plane][chunkX][chunkY] = Mob.bitBuffer.readBitField(26, 7);
                  }
               }
            }
         }

         Mob.bitBuffer.endBitAccess((byte)-127);
         // The key count is taken after bit access ends, so it counts only the bytes after the
         // grid.
         int regionCount = (-Mob.bitBuffer.position + SceneHelper.packetSize) / 16;
         Animation.regionKeys = new int[regionCount][4];

         for(int region = 0; region < regionCount; ++region) {
            for(int part = 0; part < 4; ++part) {
               Animation.regionKeys[region][part] = Mob.bitBuffer.readIntBe(0);
            }
         }

         int trailerInt = Mob.bitBuffer.readMedium(-88);
         int trailerValue = Mob.bitBuffer.readShort(31165);
         TerrainData.terrain = new byte[regionCount][];
         RegionIds.regions = new int[regionCount];
         LocFiles.locFileIds = new int[regionCount];
         RegionLocs.locData = new byte[regionCount][];
         NpcList.terrainFileIds = new int[regionCount];
         int index = 0;

         for(int plane = 0; plane < 4; ++plane) {
            for(int chunkX = 0; chunkX < 13; ++chunkX) {
               for(int chunkY = 0; chunkY < 13; ++chunkY) {
                  int template = Flags.templates[plane][chunkX][chunkY];
                  if(template != -1) {
                     // Bits 14 to 23 and bits 3 to 13 of the template, each divided by 8, give the
                     // region; fields 400 and 392 give (50 << 8) + 49 = 12849.
                     int regionId = (template >> 14 & 1023) / 8 << 8;
                     regionId += (template >> 3 & 2047) / 8;
                     boolean known = false;

                     // A linear scan over the filled entries keeps each region id in the tables
                     // only once.
                     for(int other = 0; other < index; ++other) {
                        if(regionId == RegionIds.regions[other]) {
                           known = true;
                           break;
                        }
                     }

                     if(!known) {
                        // The high byte gives regionX and the low byte gives regionY, inverting
                        // the (x << 8) + y packing.
                        int regionX = (65311 & regionId) >> 8;
                        int regionY = regionId & 255;
                        RegionIds.regions[index] = regionId;
                        NpcList.terrainFileIds[index] = Bits.archive.getIdOf(Flags.concat(-115, new Text[]{RegionNames.mapPrefix, IsaacRandom.toText(regionX, -38), WorldState.separator, IsaacRandom.toText(regionY, -83)}), (byte)-72);
                        LocFiles.locFileIds[index] = Bits.archive.getIdOf(Flags.concat(-116, new Text[]{Archives.locPrefix, IsaacRandom.toText(regionX, -111), WorldState.separator, IsaacRandom.toText(regionY, -95)}), (byte)-72);
                        ++index;
                     }
                  }
               }
            }
         }

         FrameSet.shiftMapRegion(trailerInt, (byte)-113, headerSmart, trailerValue, headerShort, headerInt);
      }

      // Any check below 51 sets tickCounter to -99, whichever layout was read.
      if(check < 51) {
         tickCounter = -99;
      }
    } catch (RuntimeException ex) {
   
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.loadRegionTables(" + dynamicRegion + ',' + check + ')');
   
    }
}

   /**
    * Returns false when SceneLoader.loadGroupFiles fails for objectId; otherwise builds geometry
    * from SequenceTable.cache[objectId] and returns that build's result, even when a second build
    * from ModelOverride.replacement follows.
    */
   static final boolean tryAddObject(int check, int level, int x, int y, int objectId, int width, int length) {
    try {
      ++invocations;
      if(!SceneLoader.loadGroupFiles(objectId, -1)) {
         return false;
      } else {
         // The replacement is cleared before building so a stale value from an earlier call cannot
         // trigger the second build.
         ModelOverride.replacement = null;
         // Any check other than 23578 sets pendingTicks to -104 and does not change the result.
         if(check != 23578) {
            pendingTicks = -104;
         }
   
         boolean added = GeometryBuilder.build(0, x, y, level, 0, -1, length, -15113, SequenceTable.cache[objectId], width);
         if(ModelOverride.replacement != null) {
            GeometryBuilder.build(RegionBaseY.secondaryOffset, x, y, level, SequenceTable.secondaryFlag, -1412584499, length, -15113, ModelOverride.replacement, width);
         }
   
         return added;
      }
    } catch (RuntimeException ex) {
   
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.tryAddObject(" + check + ',' + level + ',' + x + ',' + y + ',' + objectId + ',' + width + ',' + length + ')');
   
    }
}

   public SceneObjectLoader() {
      this.frameIndex = 0;
      this.uid = 0;
   }

   /**
    * Drops cachedScene, tooltipText and labelCache on every call; defaultLabel is cleared only
    * when check is -53 or lower.
    */
   public static void clearCaches(int check) {
    try {
      SceneObjectLoader.cachedScene = null;
      SceneObjectLoader.tooltipText = null;
      SceneObjectLoader.labelCache = null;
      if(check <= -53) {
         defaultLabel = null;
      }
    } catch (RuntimeException ex) {
   
        throw ExceptionWrapper.wrap(ex, "SceneObjectLoader.clearCaches(" + check + ')');
   
    }
}

   // Last click position, x.
   static int clickX;
   // Mouse position, x.
   static int mouseX;
   static int selectionMode;
}
