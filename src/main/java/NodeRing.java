/**
 * Keeps a fixed array of circular doubly linked buckets, each headed by its own sentinel Node, and
 * places nodes by masking a long key with capacity-1. insert appends a node to its key's bucket.
 * firstNode and nextNode walk every bucket in order through iterIndex and iterNode, while
 * findFirstWithKey and nextWithKey walk one bucket through lookupKey and cursor. Each walk must be
 * started before it is continued, and an instance holds one walk of each kind at a time. Static
 * members load and cache floor overlays, redraw the minimap with its icons, place map objects into
 * a scene and collision map, and hold shared text and call counters.
 */
final class NodeRing {

    /**
     * A negative capacity fails at the array allocation and is rethrown through the wrapper.
     * Capacity must be at least 1 so that the mask capacity-1 is not -1, and it should be a power
     * of two so that every bucket can be reached: with capacity 6 the mask 5 only ever selects
     * buckets 0, 1, 4 and 5.
     */
    NodeRing(int capacity) {
        try {
            ring = new Node[capacity];
            int index = 0;
            this.capacity = capacity;
            while (index < capacity) {
                // Each bucket gets its own sentinel linked to itself, which marks the bucket as
                // empty. The walks stop when they reach this sentinel again.
                Node sentinel = ring[index] = new Node();
                sentinel.previous = sentinel;
                sentinel.next = sentinel;
                index++;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.<init>(" + capacity + ')');
        }
    }

    /**
     * The node becomes the tail of its bucket, just before the sentinel, so a bucket yields its
     * nodes in the order they were inserted.
     */
    final void insert(byte check, Node node, long key) {
        try {
            insertCount++;
            // divides by zero for unexpected check values
            int guard = -65 / ((check + 17) / 40);
            // A non-null previous link is taken to mean the node already sits in some list, so it
            // is unlinked first and a node is never threaded into two lists.
            if (node.previous != null) {
                node.unlink((byte) -121);
            }
            // With capacity 8 and key 13 this is 13 & 7 = 5. A negative key still lands in 0..7,
            // because the mask clears all higher bits.
            Node head = ring[(int) (key & (long) (capacity - 1))];
            // The node's own links are set before its neighbours are patched. The next two lines
            // therefore reach the old tail and the sentinel through the node itself. In an empty
            // bucket both are the sentinel, which ends up pointing at the node in both directions.
            node.next = head;
            node.previous = head.previous;
            node.key = key;
            node.previous.next = node;
            node.next.previous = node;
        } catch (RuntimeException runtimeexception) {
            // The node appears only as {...} or null, so its contents are never turned into a
            // string.
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.insert(" + check + ',' + (node != null ? "{...}" : "null") + ',' + key + ')');
        }
    }

    /**
     * Any check other than 98 returns null without resetting the walk, so a walk already in
     * progress is left untouched.
     */
    final Node firstNode(byte check) {
        try {
            if (check != 98) {
                return null;
            }
            firstCalls++;
            // Resetting iterIndex to 0 makes nextNode skip its resume branch and scan from bucket
            // 0. The argument -6 passes nextNode's guard, since (59 + 6) / 58 is 1.
            iterIndex = 0;
            return nextNode(-6);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.firstNode(" + check + ')');
        }
    }

    /**
     * Returns nodes bucket by bucket and ends with null. The successor of each returned node is
     * stored in iterNode before the node is handed out, so moving the returned node to another
     * bucket with insert does not redirect the walk.
     */
    final Node nextNode(int check) {
        try {
            // divides by zero for unexpected check values
            int guard = -38 / ((59 - check) / 58);
            nextCalls++;
            // iterIndex has already been moved past the bucket being walked, so iterIndex-1 names
            // that bucket. The walk resumes there until iterNode comes back to the bucket's
            // sentinel.
            if (iterIndex > 0 && iterNode != ring[(iterIndex - 1)]) {
                Node node = iterNode;
                iterNode = node.next;
                return node;
            }
            while (iterIndex < capacity) {
                // Empty buckets are skipped because their sentinel's next is the sentinel itself.
                // Post-incrementing means the test on the next line compares against the same
                // sentinel that was just read.
                Node node = ring[iterIndex++].next;
                if (node != ring[iterIndex - 1]) {
                    iterNode = node.next;
                    return node;
                }
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.nextNode(" + check + ')');
        }
    }

    /**
     * A check below 10 returns null without touching lookupKey or cursor, so an unfinished
     * nextWithKey sequence can still go on.
     */
    final Node findFirstWithKey(int check, long key) {
        try {
            if (check < 10) {
                return null;
            }
            lookupKey = key;
            Node head = ring[(int) (key & (long) (capacity - 1))];
            cursor = head.next;
            findCalls++;
            // Full keys are compared because different keys share a bucket. With capacity 8, keys
            // 5 and 13 both land in bucket 5, and only the exact match is returned.
            while (cursor != head) {
                if (cursor.key == key) {
                    Node found = cursor;
                    // The cursor moves past the match so that nextWithKey continues after it.
                    // Several nodes with the same key are then returned one per call, in insertion
                    // order.
                    cursor = cursor.next;
                    return found;
                }
                cursor = cursor.next;
            }
            // A null cursor records that the bucket has been fully scanned, which nextWithKey
            // checks first.
            cursor = null;
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.findFirstWithKey(" + check + ',' + key + ')');
        }
    }

    final Node nextWithKey(int check) {
        try {
            keyCalls++;
            // A null cursor means the last lookup ran out, so this returns null before check is
            // tested; keyCalls still counts the call.
            if (cursor == null) {
                return null;
            }
            // A wrong check returns null but keeps the cursor, so a later call with 15241 still
            // resumes at the same place.
            if (check != 15241) {
                return null;
            }
            // The bucket head is recomputed from lookupKey rather than stored. This is why
            // findFirstWithKey must run first to set both lookupKey and cursor.
            Node head = ring[(int) (lookupKey & (long) (capacity - 1))];
            while (head != cursor) {
                if (lookupKey == cursor.key) {
                    Node found = cursor;
                    cursor = cursor.next;
                    return found;
                }
                cursor = cursor.next;
            }
            cursor = null;
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.nextWithKey(" + check + ')');
        }
    }

    /**
     * Only the static Text, Workspace and array references listed here are dropped. The call
     * counters and useText keep their values.
     */
    public static void clearStatics(int check) {
        try {
            // colTag and scratch are cleared before the loadFloorOverlay call that any check other than
            // -627 makes; the other fields only afterwards.
            colTag = null;
            scratch = null;
            if (check != -627) {
                // This loads or fetches overlay definition 9 and discards it. Because 120 is not
                // -24761, a cache miss also makes loadFloorOverlay call placeObject.
                loadFloorOverlay(9, 120);
            }
            tileFlags = null;
            defaultKey = null;
            waveTag = null;
            waveKey = null;
            cr1Tag = null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.clearStatics(" + check + ')');
        }
    }

    /**
     * Definitions are cached by id as a long key, so only the first request for an id reads and
     * decodes data.
     */
    final static FloorOverlay loadFloorOverlay(int id, int check) {
        try {
            overlayLoads++;
            FloorOverlay cached = (FloorOverlay) Caches.floorOverlays.getNode(0, (long) id);
            if (cached != null) {
                return cached;
            }
            if (check != -24761) {
                placeObject((byte) -85, -52, 34, null, -116, 60, null, -97, -87, -55);
            }
            byte[] data = Indexes.configIndex.getFile((byte) -99, id, 4);
            FloorOverlay definition = new FloorOverlay();
            // When no data is found for the id, a definition with default fields is still
            // post-processed and cached. Later calls then get that default back and never retry
            // the read.
            if (data != null) {
                definition.decode(id, new PacketBuffer(data), (byte) 121);
            }
            definition.postDecode(-111);
            // Once stored, the definition is returned by the cache check above on every later call
            // for the same id.
            Caches.floorOverlays.putNode(definition, -901, id);
            return definition;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.loadFloorOverlay(" + id + ',' + check + ')');
        }
    }

    /**
     * Clears the minimap image, draws the tiles of the given plane (plus flagged tiles from the
     * plane above), then draws walls, and finally rebuilds the icon list.
     */
    static final void renderMinimap(int plane, int check) {
        int flag = client.exceptionGuard;
        try {
            // The pixels array is held locally, and both the clear and the tile pass write into it
            // directly.
            int[] pixels = Minimap.image.pixels;
            minimapCount++;
            int length = pixels.length;
            int index = 0;
            // with the control flag set the first pixel is cleared before the length check
            if (flag != 0) {
                pixels[index++] = 0;
            }
            while (index < length) {
                pixels[index++] = 0;
            }
            // Tiles 1..102 are drawn in each direction. Each tile covers 4 pixels across and 4
            // rows of the 512-wide image, and y is flipped so that higher y sits nearer the top.
            // For y = 1 the row starts at 24628 + 512*102*4 = 233524; for y = 102 it starts at
            // 26676.
            for (int y = 1; y < 103; y++) {
                int offset = 24628 + 512 * (103 - y) * 4;
                for (int x = 1; x < 103; x++) {
                    // Tiles whose flags have 0x18 set are skipped on their own plane. A tile on
                    // the plane above with bit 8 set is drawn in its place below.
                    if ((MapData.tileFlags[plane][x][y] & 0x18) == 0) {
                        GameShell.scene.drawTile(pixels, offset, 512, plane, x, y);
                    }
                    if (plane < 3 && (8 & MapData.tileFlags[plane + 1][x][y]) != 0) {
                        GameShell.scene.drawTile(pixels, offset, 512, plane + 1, x, y);
                    }
                    offset += 4;
                }
            }
            // The shift binds looser than the additions, so each channel comes out as 228 plus a
            // random 0..19. The wall colour is therefore a light grey with each channel in
            // 228..247.
            int wallColor = -10 + ((int) (20.0 * Math.random())
                    + (238 + ((int) (20.0 * Math.random()) + 228 << 16))
                    + (238 + (int) (Math.random() * 20.0) - 10 << 8));
            // Only the red channel is set, in the range 228..247, so door lines are drawn in red.
            int doorColor = 238 + (int) (Math.random() * 20.0) - 10 << 16;
            // The wall pass goes through the image as a drawing target instead of through the raw
            // pixels array used by the tile pass.
            Minimap.image.setAsTarget();
            for (int y = 1; y < 103; y++) {
                for (int x = 1; x < 103; x++) {
                    if ((0x18 & MapData.tileFlags[plane][x][y]) == 0) {
                        ObjectType.drawMinimapWalls(y, (byte) 30, plane, wallColor, x, doorColor);
                    }
                    if (plane < 3 && (MapData.tileFlags[plane + 1][x][y] & 8) != 0) {
                        ObjectType.drawMinimapWalls(y, (byte) 30, plane + 1, wallColor, x, doorColor);
                    }
                }
            }
            // The icon count is reset on every redraw, so icons are rebuilt from scratch, not
            // added to the old list.
            MinimapIcons.count = 0;
            // divides by zero for unexpected check values
            int guard = 69 / ((-61 - check) / 33);
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    // Icons are taken from the player's plane, not from the plane argument.
                    int decorationKey = GameShell.scene.getGroundDecorationId(LoadScreen.currentPlane, x, y);
                    if (decorationKey != 0) {
                        // This undoes the packing used by placeObject, where the object id sits at
                        // bit 14 of the key. For x 5, y 3 and id 100 the key is 1075380613;
                        // shifting right by 14 and masking with 0x7fff gives back 100.
                        int function = ObjectTypeCache.get(31, decorationKey >> 14 & 0x7fff).mapFunction;
                        // A negative map function means the object has no minimap icon.
                        if (function >= 0) {
                            int iconX = x;
                            int iconY = y;
                            // The listed functions keep their icon on the object's own tile. Every
                            // other function takes up to 10 random one-tile steps.
                            if (function != 22 && function != 29 && function != 34 && function != 36
                                    && function != 46 && function != 47 && function != 48) {
                                // let the icon wander a few free tiles around its origin
                                int[][] flags = Collision.maps[LoadScreen.currentPlane].flags;
                                // A step is taken only if the destination is inside 0..103, within
                                // 3 tiles of the origin, and its collision flags are clear of the
                                // mask tested for that direction. Blocked rolls simply waste a
                                // step.
                                for (int step = 0; step < 10; step++) {
                                    int direction = (int) (Math.random() * 4.0);
                                    if (direction == 0 && iconX > 0 && iconX > x - 3
                                            && (flags[iconX - 1][iconY] & 0x12c0108) == 0) {
                                        iconX--;
                                    }
                                    if (direction == 1 && iconX < 103 && iconX < 3 + x
                                            && (flags[iconX + 1][iconY] & 0x12c0180) == 0) {
                                        iconX++;
                                    }
                                    if (direction == 2 && iconY > 0 && iconY > y - 3
                                            && (flags[iconX][iconY - 1] & 0x12c0102) == 0) {
                                        iconY--;
                                    }
                                    if (direction == 3 && iconY < 103 && iconY < 3 + y
                                            && (0x12c0120 & flags[iconX][1 + iconY]) == 0) {
                                        iconY++;
                                    }
                                }
                            }
                            // The three arrays are parallel: entry i of each holds the sprite, x
                            // and y of icon i.
                            IconSprites.sprites[MinimapIcons.count] = Sprites.mapFunctions[function];
                            SceneTables.iconX[MinimapIcons.count] = iconX;
                            MinimapTables.iconY[MinimapIcons.count] = iconY;
                            MinimapIcons.count++;
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "NodeRing.renderMinimap(" + plane + ',' + check + ')');
        }
    }

    /**
     * Reads the four corner heights of the tile on heightPlane and builds the object's uid and
     * config. It then adds one model to the scene according to type and, when clipType is nonzero,
     * also marks the collision map for most types. Each branch uses an animated DynamicObject if
     * the definition has an animation or transforms, and a static model from getModel otherwise.
     */
    static final void placeObject(byte check, int heightPlane, int y, Scene scene, int plane, int type,
            CollisionMap collision, int id, int x, int rotation) {
        int flag = client.exceptionGuard;
        try {
            int heightSW = MapData.tileHeights[heightPlane][x][y];
            placeCount++;
            int heightNW = MapData.tileHeights[heightPlane][x][y + 1];
            int heightNE = MapData.tileHeights[heightPlane][x + 1][1 + y];
            int heightSE = MapData.tileHeights[heightPlane][1 + x][y];
            // The addition happens before the shift, so this is the floor of the mean. For
            // example, heights 10, 12, 14 and 16 give 52 >> 2 = 13.
            int averageHeight = heightNW + heightNE + heightSE + heightSW >> 2;
            ObjectType def = ObjectTypeCache.get(check + 112, id);
            // x occupies bits 0-6, y bits 7-13 and the id bits 14 and up, so x and y must stay
            // below 128. The added bit 30 keeps the uid nonzero, which lets renderMinimap read a
            // key of 0 as no object.
            int uid = (y << 7) + x + ((id << 14) + 1073741824);
            if (def.interactType == 0) {
                // This flips the sign bit, so the uid of a definition with interactType 0 is
                // negative. renderMinimap's shift-and-mask still recovers the id.
                uid += Integer.MIN_VALUE;
            }
            // The type sits in the low 6 bits, the rotation above it and the config flag at 256.
            // For type 10 with rotation 2 and the flag set, config is 10 + 128 + 256 = 394.
            int config = type + (rotation << 6);
            if (def.configFlag == 1) {
                config += 256;
            }
            // Type 22 is tested before the type >= 12 branch, so that branch never catches it.
            if (type == 22) {
                Renderable model;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 22, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, check ^ 0xffffcf87, 22);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, check ^ 0xffffcf87, 22);
                }
                scene.addGroundDecoration(plane, x, y, averageHeight, model, uid, config);
                if (def.clipType == 1) {
                    collision.blockTile(y, -104, x);
                }
                return;
            }
            if (type == 10 || type == 11) {
                Renderable model;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 10, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 10);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 10);
                }
                if (model != null) {
                    int width;
                    int length;
                    // For rotations 1 and 3 the scene receives the footprint as sizeY by sizeX,
                    // otherwise as sizeX by sizeY. A 2-by-1 object at rotation 1 is therefore
                    // added with length 1 and width 2.
                    if (rotation != 1 && rotation != 3) {
                        width = def.sizeY;
                        length = def.sizeX;
                        if (flag != 0) {
                            width = def.sizeX;
                            length = def.sizeY;
                        }
                    } else {
                        width = def.sizeX;
                        length = def.sizeY;
                    }
                    int extra = 0;
                    if (type == 11) {
                        extra += 256;
                    }
                    scene.addObject(plane, x, y, averageHeight, length, width, model, extra, uid, config);
                }
                if (def.clipType != 0) {
                    collision.addObject(y, x, rotation, def.sizeX, def.sizeY, def.blocksProjectiles, check ^ 0x50);
                }
                return;
            }
            // This covers types 12 to 21 and anything above 22, each placed with a 1-by-1 scene
            // footprint.
            if (type >= 12) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, type);
                    if (flag != 0) {
                        model = new DynamicObject(id, type, rotation, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, type, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addObject(plane, x, y, averageHeight, 1, 1, model, 0, uid, config);
                if (def.clipType != 0) {
                    collision.addObject(y, x, rotation, def.sizeX, def.sizeY, def.blocksProjectiles, -1);
                }
                return;
            }
            if (type == 0) {
                Renderable model;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 0, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 0);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 0);
                }
                scene.addWall(plane, x, y, averageHeight, model, null, GameSessionState.bitMasks[rotation], 0, uid, config);
                if (def.clipType != 0) {
                    collision.addWall(type, (byte) 124, x, rotation, def.blocksProjectiles, y);
                }
                return;
            }
            if (type == 1) {
                Renderable model;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 1, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 1);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 1);
                }
                scene.addWall(plane, x, y, averageHeight, model, null, SceneTables.cornerMasks[rotation], 0, uid, config);
                if (def.clipType != 0) {
                    collision.addWall(type, (byte) 122, x, rotation, def.blocksProjectiles, y);
                }
                return;
            }
            if (type == 2) {
                // The second half of the wall faces the next rotation clockwise and wraps at 4, so
                // rotation 3 pairs with 0. The first model is asked for rotation + 4.
                int nextRotation = 3 & rotation + 1;
                Renderable model;
                Renderable secondModel;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 2, rotation + 4, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    secondModel = new DynamicObject(id, 2, nextRotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, 4 + rotation, heightSE, heightNE, 12328, 2);
                        secondModel = def.getModel(heightSW, heightNW, nextRotation, heightSE, heightNE, check + 12409, 2);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, 4 + rotation, heightSE, heightNE, 12328, 2);
                    secondModel = def.getModel(heightSW, heightNW, nextRotation, heightSE, heightNE, check + 12409, 2);
                }
                scene.addWall(plane, x, y, averageHeight, model, secondModel, GameSessionState.bitMasks[rotation],
                        GameSessionState.bitMasks[nextRotation], uid, config);
                if (def.clipType != 0) {
                    collision.addWall(type, (byte) 119, x, rotation, def.blocksProjectiles, y);
                }
                return;
            }
            if (type == 3) {
                Renderable model;
                if (def.animationId != -1 || def.transforms != null) {
                    model = new DynamicObject(id, 3, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                    if (flag != 0) {
                        model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 3);
                    }
                } else {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, 3);
                }
                scene.addWall(plane, x, y, averageHeight, model, null, SceneTables.cornerMasks[rotation], 0, uid, config);
                if (def.clipType != 0) {
                    collision.addWall(type, (byte) 125, x, rotation, def.blocksProjectiles, y);
                }
                return;
            }
            if (type == 9) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, type);
                    if (flag != 0) {
                        model = new DynamicObject(id, type, rotation, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, type, rotation, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addObject(plane, x, y, averageHeight, 1, 1, model, 0, uid, config);
                if (def.clipType != 0) {
                    collision.addObject(y, x, rotation, def.sizeX, def.sizeY, def.blocksProjectiles, check + 80);
                }
                return;
            }
            // rotate the corner heights along with the object
            if (def.rotateHeights) {
                // Rotation 1 moves each corner height one corner round: NW, NE, SE, SW of 1, 2, 3,
                // 4 become 2, 3, 4, 1. Rotation 3 shifts the other way, giving 4, 1, 2, 3 from the
                // same input.
                if (rotation == 1) {
                    int temp = heightNW;
                    heightNW = heightNE;
                    heightNE = heightSE;
                    heightSE = heightSW;
                    heightSW = temp;
                } else if (rotation == 2 || rotation == 3) {
                    if (rotation == 3) {
                        int temp = heightNW;
                        heightNW = heightSW;
                        heightSW = heightSE;
                        heightSE = heightNE;
                        heightNE = temp;
                    }
                    // Rotation 2 swaps opposite corners, NW with SE and NE with SW, which is a
                    // half turn.
                    if (rotation == 2 || flag != 0) {
                        int temp = heightNW;
                        heightNW = heightSE;
                        heightSE = temp;
                        temp = heightNE;
                        heightNE = heightSW;
                        heightSW = temp;
                    }
                }
            }
            // Types 4 to 8 always build a model with model type 4 and rotation 0, leaving the
            // rotation to the scene call. None of them change the collision map.
            if (type == 4) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, 0, heightSE, heightNE, 12328, 4);
                    if (flag != 0) {
                        model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, model, GameSessionState.bitMasks[rotation],
                        512 * rotation, 0, 0, uid, config);
                return;
            }
            if (type == 5) {
                // The wall key is unpacked the same way as the uid above to find the wall's
                // definition.
                int wallKey = scene.getWallId(plane, x, y);
                // With no wall on the tile the decoration sits 16 units out; otherwise the wall
                // type's decorDisplacement is used, scaled per rotation by the X and Y offset tables.
                int offset = 16;
                if (wallKey != 0) {
                    offset = ObjectTypeCache.get(check ^ 0xffffffb0, 0x7fff & wallKey >> 14).decorDisplacement;
                }
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, 0, heightSE, heightNE, 12328, 4);
                    if (flag != 0) {
                        model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, model, GameSessionState.bitMasks[rotation],
                        rotation * 512, offset * ObjectType.decorOffsetX[rotation],
                        DecorOffsets.offsetY[rotation] * offset, uid, config);
                return;
            }
            if (type == 6) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, 0, heightSE, heightNE, 12328, 4);
                    if (flag != 0) {
                        model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, model, 256, rotation, 0, 0, uid, config);
                return;
            }
            if (type == 7) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, 0, heightSE, heightNE, 12328, 4);
                    if (flag != 0) {
                        model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, model, 512, rotation, 0, 0, uid, config);
                return;
            }
            if (check != -81) {
                scratch = null;
            }
            // Type 8 is the last branch. A negative type matches nothing and returns without
            // placing anything.
            if (type == 8) {
                Renderable model;
                if (def.animationId == -1 && def.transforms == null) {
                    model = def.getModel(heightSW, heightNW, 0, heightSE, heightNE, check ^ 0xffffcf87, 4);
                    if (flag != 0) {
                        model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                                def.animationId, true, null);
                    }
                } else {
                    model = new DynamicObject(id, 4, 0, heightSW, heightSE, heightNE, heightNW,
                            def.animationId, true, null);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, model, 768, rotation, 0, 0, uid, config);
                return;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                "NodeRing.placeObject(" + check + ',' + heightPlane + ',' + y + ',' +
                    (scene != null ? "{...}" : "null") + ',' + plane + ',' + type + ',' +
                    (collision != null ? "{...}" : "null") + ',' + id + ',' + x + ',' + rotation + ')');
        }
    }

    /**
     * The static int counters below are incremented once per call of the matching method.
     */
    static int SpareValue;
    static int minimapCount;
    static int placeCount;
    /**
     * This is the next bucket for nextNode to scan. firstNode sets it back to 0.
     */
    private int iterIndex = 0;
    private Node[] ring;
    static int overlayLoads;
    static int keyCalls;
    static Text cr1Tag = ItemType.createText((byte) -66, "@cr1@");
    static Text colTag;
    /**
     * This key picks the bucket that nextWithKey continues in.
     */
    private long lookupKey;
    static int insertCount;
    static Workspace scratch;
    /**
     * The cursor is the next node nextWithKey will test. Null means the last key lookup reached
     * its sentinel.
     */
    private Node cursor;
    /**
     * This array is replaced by the static block below and set to null by clearStatics.
     */
    static int[] tileFlags = new int[128];
    private static Text waveTag = ItemType.createText((byte) -66, "wave:");
    static int nextCalls;
    static int findCalls;
    static int firstCalls;
    static Text defaultKey;
    static Text waveKey;
    /**
     * iterNode is the next node nextNode will return from the bucket in progress. Reaching that
     * bucket's sentinel ends the bucket.
     */
    private Node iterNode;
    /**
     * Capacity is used both as the scan limit and, minus one, as the key mask.
     */
    private int capacity;

    static {
        // defaultKey is the English wave prefix, waveKey the German one.
        defaultKey = waveTag;
        tileFlags = (new int[128]);
        waveKey = ClientStatics.waveLabel;
        // useText is declared after this block, so its initializer copies this colTag value.
        // Setting colTag to null later in clearStatics does not clear useText.
        colTag = ItemType.createText((byte) -66, "<col=ff9040>");
        scratch = new Workspace();
    }


    // The colour of the used item's name in the Use text (FrameSet action 19).
    static Text useText = colTag;
}
