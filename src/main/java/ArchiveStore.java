/*
 * Keeps an archive index decoded from a packed block and caches both the packed group blobs
 * (packedGroups) and the files split out of them (data). decodeIndex has to run first, because it
 * sizes every per-group array by the highest group id and fills ids, per-group ints, versions,
 * file counts, file ids and, optionally, name-hash tables. Reads by id or by lowercased name go
 * through getFile, getFileRaw or getFileData, which call decodeGroup to unwrap, optionally
 * decrypt, decode and split a group. fetchGroup is the overridable hook those readers call once
 * when a packed group is missing. Static helpers send a small state packet on the client stream,
 * report errors through a request on the applet code base, and count bits.
 */
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.URL;

abstract class ArchiveStore {
    static Text connectionLimitTag = ItemType.createText((byte) -66, "Zu viele Verbindungen von Ihrer Adresse)3");
    static Text sharedTagA = ItemType.createText((byte) -66, ")1j");
    static int unusedIndex = -1;
    static Text navTag = ItemType.createText((byte) -66, "nav");
    static int flagCounter = 0;
    static Text messageTag = ItemType.createText((byte) -66, "Die Verbindung konnte");
    static Text iconTag = ItemType.createText((byte) -66, "headicons_prayer");
    static int serialCount = 0;
    /**
     * Each counter from here down to decodeCount1 is incremented by one method of this class. None
     * of them is read anywhere in this class.
     */
    static int lookupCount;
    static int containsCount;
    static int clearCount;
    static int existsCount;
    static int spareCount;
    static int fetchCount;
    static int rawCount;
    static int popCount;
    static int testCount;
    static int fetchTally;
    static int fileIndexCount;
    static int keyCount;
    static int sendCount2;
    static int releaseCount;
    static int sizeCount;
    static int errorCount;
    static int decodeCount;
    static int lengthCount;
    static int closeCount;
    static int keyCount1;
    static int resetCount;
    static int loadCount;
    static int pullCount;
    static int rowCount;
    static int peekCount;
    static int decodeCount1;
    /**
     * getFile sets this to null when its check is above -8, and releaseStatics always sets it to
     * null.
     */
    static ServerConnection connection;
    /**
     * Indexed as data[groupId][fileId] and sized to the highest group id plus one. A null row
     * means the id is not in the index. Entries are raw byte arrays when keepCopies is set and
     * ByteWrapper results otherwise.
     */
    private Object[][] data;
    int revision;
    /**
     * One int per group id, read by decodeIndex. In this class it is used only in the diagnostic
     * message when a group fails to decode.
     */
    int[] groupCrcs;
    int[] groupFileCounts;
    /**
     * Group ids in index order. They are built from unsigned deltas, so they never decrease.
     */
    private int[] groupIds;
    /**
     * Per group, the file ids in index order, also built from unsigned deltas. decodeGroup uses
     * them to place split files at their ids.
     */
    private int[][] fileIds;
    int[] versions;
    private NameTable groupNameTable;
    private NameTable[] fileNameTables;
    private int[] groupNameHashes;
    private int[][] fileNameHashes;
    private int groupCount;
    /**
     * When set, decodeGroup drops the packed group as soon as it has decoded it.
     */
    private boolean discardAfterUse;
    /**
     * When set, decoded files are kept as plain arrays and getFileRaw clears an entry after
     * handing it out. Otherwise entries are kept wrapped.
     */
    private boolean keepCopies;
    /**
     * CRC of the whole packed index as received, taken before it is decoded.
     */
    int indexCrc;
    /**
     * Packed group blobs indexed by group id. Nothing in this class fills them; only an overriding
     * fetchGroup or outside code can.
     */
    Object[] packedGroups;

    /**
     * Any check other than 3846 first clears every decoded file. The packed entries stay.
     */
    final boolean hasFile(int check, int id) {
        try {
            if (check != 3846) {
                clearAll((byte) -88);
            }
            containsCount++;
            // id indexes packedGroups, so it is a group id. It must be below the highest group id
            // plus one, or this throws.
            if (this.packedGroups[id] != null) {
                return true;
            } else {
                fetchGroup(0, id);
                return this.packedGroups[id] != null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.hasFile(" + check + "," + id + ")");
        }
    }

    final boolean isCached(int group, int file, int check) {
        try {
            existsCount++;
            // The bounds checks make out-of-range ids return false instead of throwing. A decoded
            // file or a packed group that is still present each count as cached.
            if (group >= 0 && this.data.length > group && this.data[group] != null && file >= 0 && this.data[group].length > file) {
                if (this.data[group][file] != null) {
                    return true;
                } else if (this.packedGroups[group] != null) {
                    return true;
                } else {
                    fetchGroup(check, group);
                    return this.packedGroups[group] != null;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.isCached(" + group + "," + file + "," + check + ")");
        }
    }

    /**
     * In this class fetchGroup only counts calls when check is 0. Callers retry after it, so the retry
     * changes the result only if an overriding fetchGroup fills packedGroups.
     */
    void fetchGroup(int check, int group) {
        try {
            if (check != 0) {
                return;
            }
            resetCount++;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.fetchGroup(" + check + "," + group + ")");
        }
    }

    final void clearAll(byte check) {
        try {
            // Only the entries are cleared. The rows and packedGroups stay, so any file can be
            // decoded again from its packed group.
            for (int group = 0; group < this.data.length; ++group) {
                if (this.data[group] != null) {
                    for (int file = 0; file < this.data[group].length; ++file) {
                        this.data[group][file] = null;
                    }
                }
            }

            if (check != -18) {
                return;
            }

            clearCount++;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.clearAll(" + check + ")");
        }
    }

    /**
     * True only if every listed group has a packed entry, after one fetchGroup attempt for each missing
     * group.
     */
    final boolean allLoaded(byte check) {
        int flowFlag = client.exceptionGuard;
        try {
            // throws ArithmeticException when the divisor works out to zero
            int divisorCheck = 71 / ((check + 47) / 34);
            testCount++;
            boolean allPresent = true;

            // with the control flag set, the first bound check is skipped
            for (int index = 0; (index == 0 && flowFlag != 0) || index < this.groupIds.length; index++) {
                // groupIds holds ids, not positions, and packedGroups is indexed by id.
                int group = this.groupIds[index];

                if (this.packedGroups[group] == null) {
                    fetchGroup(0, group);
                    if (this.packedGroups[group] == null) {
                        allPresent = false;
                    }
                }
            }

            return allPresent;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.allLoaded(" + check + ")");
        }
    }

    private final boolean decodeGroup(int check, int[] keys, int group) {
        try {
            decodeCount++;
            // Without a packed group nothing can be decoded, and callers take false as the cue to
            // call fetchGroup and retry.
            if (this.packedGroups[group] == null) {
                return false;
            }

            Object[] fileData = this.data[group];
            int fileCount = this.groupFileCounts[group];
            int[] fileIds = this.fileIds[group];
            // Check if group is fully decoded
            boolean fullyDecoded = true;
            // Only the listed file ids are checked. Slots in the row that belong to no listed file
            // are ignored.
            for (int i = 0; fileCount > i; i++) {
                if (fileData[fileIds[i]] == null) {
                    fullyDecoded = false;
                    break;
                }
            }
            if (fullyDecoded) {
                return true;
            }
            byte[] packed;
            // A key array of all zeros is treated like null, and the group is not decrypted.
            if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
                packed = ByteUnwrapper.unwrap(true, 121, this.packedGroups[group]);
                PacketBuffer packet = new PacketBuffer(packed);
                packet.decryptXtea(-1, keys, 5, packet.buffer.length);
            } else {
                packed = ByteUnwrapper.unwrap(false, -113, this.packedGroups[group]);
            }
            if (check != -8180) {
                connectionLimitTag = null;
            }
            byte[] decodedGroup;
            try {
                // If decoding fails, the wrapped message holds whether keys were given, the group,
                // the packed length, the CRC of the whole block and of all but its last two bytes,
                // the group's stored int and indexCrc.
                decodedGroup = ClientUtil.decodeBlock(85, packed);
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(
                        e,
                        "T3 - " + (
                                keys != null) + ","
                                + group + ","
                                + packed.length + ","
                                + Checksums.crc(packed, packed.length, 0) + ","
                                + Checksums.crc(packed, packed.length - 2, 0) + ","
                                + this.groupCrcs[group] + ","
                                + this.indexCrc
                );
            }

            // With discardAfterUse, the packed group is dropped once decoded. A later decode of
            // this group then depends on fetchGroup refilling packedGroups.
            if (this.discardAfterUse) {
                this.packedGroups[group] = null;
            }

            // This branch handles groups with more than one file. A single-file group is the
            // whole decoded block.
            if (fileCount > 1) {
                // Layout of a multi-file block: file bytes from offset 0, then a table of
                // chunkCount times fileCount ints, then one final byte giving chunkCount.
                int length = decodedGroup.length;
                int chunkCount = decodedGroup[--length] & 255;

                PacketBuffer packet = new PacketBuffer(decodedGroup);
                // Example: 2 files, 1 chunk and a decoded length of 20. length becomes 19, the
                // table starts at 19 - 8 = 11, and offsets 0 to 10 hold file bytes.
                int tableStart = length - 4 * (chunkCount * fileCount);
                int[] fileSizes = new int[fileCount];
                packet.position = tableStart;

                // Chunk sizes are delta-coded, with the running delta reset for each chunk.
                // Continuing the example, table ints 3 and 5 give sizes 3 and 8, which is 11 bytes
                // and fills offsets 0 to 10.
                for (int chunk = 0; chunk < chunkCount; chunk++) {
                    int delta = 0;
                    for (int file = 0; file < fileCount; file++) {
                        delta += packet.readIntFrom(-125);
                        fileSizes[file] += delta;
                    }
                }
                byte[][] fileBytes = new byte[fileCount][];
                for (int file = 0; file < fileCount; file++) {
                    fileBytes[file] = new byte[fileSizes[file]];
                    // Once the arrays are allocated, the sizes are reset so the second pass can
                    // use them as write offsets in each file.
                    fileSizes[file] = 0;
                }

                int readPos = 0;
                // The second pass reads the same table again. The data holds chunk 0 of every
                // file, then chunk 1 of every file, so readPos only moves forward.
                packet.position = tableStart;

                for (int chunk = 0; chunk < chunkCount; chunk++) {
                    int delta = 0;
                    for (int file = 0; file < fileCount; file++) {
                        delta += packet.readIntFrom(-124);
                        ArrayUtils.copyBytes(decodedGroup, readPos, fileBytes[file], fileSizes[file], delta);
                        readPos += delta;
                        fileSizes[file] += delta;
                    }
                }

                // Files are stored at their ids, not their positions, so sparse file ids leave
                // null gaps in the row.
                for (int file = 0; fileCount > file; file++) {
                    if (this.keepCopies) {
                        fileData[fileIds[file]] = fileBytes[file];
                    } else {
                        fileData[fileIds[file]] = ByteWrapper.wrap(false, (byte) 26, fileBytes[file]);
                    }
                }

                return true;
            } else {
                if (this.keepCopies) {
                    fileData[fileIds[0]] = decodedGroup;
                } else {
                    fileData[fileIds[0]] = ByteWrapper.wrap(false, (byte) 26, decodedGroup);
                }
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.decodeGroup(" + check + "," + (keys != null ? "{...}" : "null") + "," + group + ")");
        }
    }

    final void requestIndex(Text name, boolean check) {
        try {
            pullCount++;
            // The name is lowercased before it is hashed, so names that differ only in case find
            // the same group.
            name = name.toLowerCase(-24240);
            // With a zero flags byte in the index, groupNameTable is never built and this throws,
            // and the error is wrapped.
            int group = this.groupNameTable.lookup(name.hash((byte) 90), (byte) -72);
            // A negative group means the name hash was not found.
            if (group < 0) {
                return;
            }

            this.markComplete(check, group);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.requestIndex(" + (name != null ? "{...}" : "null") + "," + check + ")");
        }
    }

    void markComplete(boolean check, int group) {
        try {
            // In this class markComplete only counts calls, and it does so only when check is
            // true. It is a hook that can be overridden.
            if (!check) {
                return;
            }
            closeCount++;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.markComplete(" + check + "," + group + ")");
        }
    }

    final void clearGroup(byte check, int group) {
        try {
            if (check < 4) {
                this.data = null;
            }

            int file = 0;

            // Every entry of the row is cleared, but the row and the packed group stay, so the
            // next read decodes again.
            while (true) {
                if (file >= this.data[group].length) {
                    releaseCount++;

                    return;
                }

                this.data[group][file] = null;
                ++file;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.clearGroup(" + check + "," + group + ")");
        }
    }

    final byte[] getFileData(byte check, int group, int file) {
        try {
            fetchCount++;

            // Out-of-range group or file ids return null. A check of 120 or less also returns
            // null, even after decoding.
            if (group >= 0 && this.data.length > group && this.data[group] != null && file >= 0 && file < this.data[group].length) {
                if (this.data[group][file] == null) {
                    // The first attempt uses whatever is packed already. If that fails, fetchGroup
                    // gets one chance before the second attempt. Null keys mean no decryption.
                    if (!this.decodeGroup(-8180, null, group)) {
                        fetchGroup(0, group);
                        if (!this.decodeGroup(-8180, null, group)) {
                            return null;
                        }
                    }
                }

                if (check <= 120) {
                    return null;
                } else {
                    // Unwraps the stored entry. Unlike getFileRaw, this never clears the entry
                    // afterwards.
                    return ByteUnwrapper.unwrap(false, 79, this.data[group][file]);
                }
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFileData(" + check + "," + group + "," + file + ")");
        }
    }

    final int getGroupCount(int check) {
        try {
            if (check != 32466) {
                this.groupFileCounts = null;
            }

            sizeCount++;

            // This is the highest group id plus one, not groupCount. Ids 0 and 5 give 6.
            return this.data.length;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getGroupCount(" + check + ")");
        }
    }

    /**
     * groupName names the group and fileName the file inside it.
     */
    final byte[] getFileBytesByName(int check, Text fileName, Text groupName) {
        try {
            keyCount++;
            groupName = groupName.toLowerCase(-24240);
            fileName = fileName.toLowerCase(-24240);
            int group = this.groupNameTable.lookup(groupName.hash((byte) 95), (byte) -72);
            if (check != -14869) {
                this.groupNameHashes = null;
            }

            // A name that matches no group gives a negative group, and the array access throws.
            // The file id comes first in the arguments and the group id second.
            return this.getFile((byte) -74, this.fileNameTables[group].lookup(fileName.hash((byte) 124), (byte) -72), group);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFileBytesByName(" + check + "," + (fileName != null ? "{...}" : "null") + "," + (groupName != null ? "{...}" : "null") + ")");
        }
    }

    final byte[] getSingleFile(int id, int check) {
        try {
            peekCount++;

            if (check != -6) {
                this.clearAll((byte) 8);
            }

            // An archive with a single group treats id as a file in group 0. Otherwise id must
            // name a group with exactly one file. Anything else throws.
            if (this.data.length == 1) {
                return this.getFileData((byte) 123, 0, id);
            }

            // An id outside the data array throws here, and the error is wrapped below.
            if (this.data[id].length == 1) {
                return this.getFileData((byte) 122, id, 0);
            }

            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getSingleFile(" + id + "," + check + ")");
        }
    }

    final byte[] getGroupBytes(int group, int check) {
        try {
            rawCount++;

            // getFile takes the file before the group, so here group is read as a file of group 0.
            // Both checks passed below are under -8, so connection is left alone.
            if (this.data.length == 1) {
                return this.getFile((byte) -78, group, 0);
            }

            if (this.data[group].length == 1) {
                return this.getFile((byte) -58, 0, group);
            }

            if (check <= 65) {
                this.packedGroups = null;
            }

            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getGroupBytes(" + group + "," + check + ")");
        }
    }

    final boolean isFileLoaded(Text fileName, int check, Text groupName) {
        try {
            groupName = groupName.toLowerCase(-24240);
            fileName = fileName.toLowerCase(-24240);
            keyCount1++;
            int group = this.groupNameTable.lookup(groupName.hash((byte) 121), (byte) -72);
            // The file name is looked up in the table of the group just found. Both lookups run
            // whatever check is, so an unknown group throws.
            int file = this.fileNameTables[group].lookup(fileName.hash((byte) -105), (byte) -72);
            // Any check other than -17568 returns true without checking.
            return check != -17568 ? true : this.isCached(group, file, 0);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.isFileLoaded(" + (fileName != null ? "{...}" : "null") + "," + check + "," + (groupName != null ? "{...}" : "null") + ")");
        }
    }

    final byte[] getFileRaw(int file, int group, int check, int[] keys) {
        try {
            fetchTally++;
            // With check = -1, as getFile passes, ~group <= check means group >= 0.
            if (~group <= check && group < this.data.length && this.data[group] != null && file >= 0 && file < this.data[group].length) {
                if (this.data[group][file] == null) {
                    if (!this.decodeGroup(-8180, keys, group)) {
                        fetchGroup(0, group);
                        if (!this.decodeGroup(-8180, keys, group)) {
                            return null;
                        }
                    }
                }

                // With keepCopies the entry is cleared after it is read. A second read decodes
                // again from packedGroups, or from a refetched group if discardAfterUse has
                // already dropped it.
                byte[] bytes = ByteUnwrapper.unwrap(false, -103, this.data[group][file]);
                if (this.keepCopies) {
                    this.data[group][file] = null;
                }

                return bytes;
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFileRaw(" + file + "," + group + "," + check + "," + (keys != null ? "{...}" : "null") + ")");
        }
    }

    final void decodeIndex(byte check, byte[] data) {
        int flowFlag = client.exceptionGuard;
        try {
            decodeCount1++;
            this.indexCrc = Checksums.crc(data, data.length, 0);
            PacketBuffer packet = new PacketBuffer(ClientUtil.decodeBlock(88, data));
            if (check > -65) {
                this.getFileCount(-87, 84);
            }
            // The first byte of the decoded index is the protocol number.
            int protocolVersion = packet.readUByte((byte) 68);
            // Only protocol 5 and 6 are accepted. Protocol 5 has no revision field and gets
            // revision 0; protocol 6 reads it.
            if (protocolVersion != 5 && protocolVersion != 6) {
                throw new RuntimeException("Incorrect JS5 protocol number: " + protocolVersion);
            } else {
                if (protocolVersion < 6) {
                    this.revision = 0;
                    if (flowFlag != 0) {
                        this.revision = packet.readIntFrom(-122);
                    }
                } else {
                    this.revision = packet.readIntFrom(-122);
                }

                // Only with nonzero flags are name hash tables read, and groupNameTable and
                // fileNameTables built.
                int flags = packet.readUByte((byte) 19);
                // The group count is an unsigned short, so an index holds at most 65535 groups.
                this.groupCount = packet.readUShortLe((byte) 120);
                this.groupIds = new int[this.groupCount];
                int lastId = 0;
                int maxId = -1;

                // with the control flag set, each loop skips its first bound check
                int index;
                for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                    // Ids are delta-coded. Deltas 0, 3 and 4 give ids 0, 3 and 7, so maxId is 7
                    // and every per-group array below has length 8.
                    this.groupIds[index] = lastId += packet.readUShortLe((byte) 119);
                    if (maxId < this.groupIds[index]) {
                        maxId = this.groupIds[index];
                    }
                }

                this.data = new Object[maxId + 1][];
                this.groupCrcs = new int[maxId + 1];
                this.fileIds = new int[maxId + 1][];
                this.groupFileCounts = new int[maxId + 1];
                this.packedGroups = new Object[maxId + 1];
                this.versions = new int[maxId + 1];
                if (flags != 0) {
                    this.groupNameHashes = new int[maxId + 1];

                    for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                        // Hashes are stored by group id. Ids absent from the index keep hash 0 in
                        // the table given to NameTable.
                        this.groupNameHashes[this.groupIds[index]] = packet.readIntFrom(-120);
                    }

                    this.groupNameTable = new NameTable(this.groupNameHashes);
                }

                // The sections must be read in this order: ids, name hashes, per-group int
                // (groupCrcs), versions, number of files (groupFileCounts), file ids, file name hashes.
                for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                    this.groupCrcs[this.groupIds[index]] = packet.readIntFrom(-128);
                }

                for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                    this.versions[this.groupIds[index]] = packet.readIntFrom(-125);
                }

                for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                    this.groupFileCounts[this.groupIds[index]] = packet.readUShortLe((byte) 120);
                }

                for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                    int lastFileId = 0;
                    int group = this.groupIds[index];
                    int fileCount = this.groupFileCounts[group];
                    int maxFileId = -1;
                    this.fileIds[group] = new int[fileCount];

                    for (int file = 0; (file == 0 && flowFlag != 0) || file < fileCount; ++file) {
                        // File ids use the same delta coding, restarted at 0 for each group.
                        this.fileIds[group][file] = lastFileId += packet.readUShortLe((byte) 109);
                        if (maxFileId < lastFileId) {
                            maxFileId = lastFileId;
                        }
                    }

                    // The row is sized to the highest file id plus one. File ids 0 and 2 give a
                    // row of 3, and a group with no files gets an empty row, since maxFileId stays
                    // -1.
                    this.data[group] = new Object[1 + maxFileId];
                }

                if (flags != 0) {
                    this.fileNameTables = new NameTable[maxId + 1];
                    this.fileNameHashes = new int[1 + maxId][];

                    for (index = 0; (index == 0 && flowFlag != 0) || index < this.groupCount; ++index) {
                        int group = this.groupIds[index];
                        int fileCount = this.groupFileCounts[group];
                        // The hash table is sized like the data row, so NameTable can return file
                        // ids directly.
                        this.fileNameHashes[group] = new int[this.data[group].length];

                        for (int file = 0; (file == 0 && flowFlag != 0) || file < fileCount; ++file) {
                            this.fileNameHashes[group][this.fileIds[group][file]] = packet.readIntFrom(-128);
                        }

                        this.fileNameTables[group] = new NameTable(this.fileNameHashes[group]);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.decodeIndex(" + check + "," + (data != null ? "{...}" : "null") + ")");
        }
    }

    final int getFileCount(int check, int group) {
        try {
            lengthCount++;

            if (check != -1) {
                this.groupNameHashes = null;
            }

            // This is the highest file id plus one, not the number of files. File ids 0 and 2 give
            // 3.
            return this.data[group].length;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFileCount(" + check + "," + group + ")");
        }
    }

    final int getFileIndex(int check, int group, Text name) {
        try {
            name = name.toLowerCase(-24240);
            if (check != 0) {
                getFileIndex(57, -44, null);
            }
            fileIndexCount++;
            // Same lookup as for groups, but in this group's file table. It needs nonzero flags in
            // the index and a valid group id.
            return fileNameTables[group].lookup(name.hash((byte) -63), (byte) -72);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("ArchiveStore.getFileIndex(").append(check).append(',').append(group).append(',').append(name != null ? "{...}" : "null").append(')').toString());
        }
    }

    final int[] getFileIds(byte check, int group) {
        try {
            if (check != 123) {
                return null;
            }

            rowCount++;

            // Returns the internal array itself, so changes the caller makes to it change this
            // index.
            return this.fileIds[group];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFileIds(" + check + "," + group + ")");
        }
    }

    ArchiveStore(boolean discardAfterUse, boolean keepCopies) {
        try {
            this.keepCopies = keepCopies;
            this.discardAfterUse = discardAfterUse;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.<init>(" + discardAfterUse + "," + keepCopies + ")");
        }
    }

    final int getIdOf(Text name, byte check) {
        try {
            lookupCount++;

            if (check != -72) {
                getFile((byte) 30, 56, -82);
            }

            // With the expected check of -72, this passes -24240, the value every other toLowerCase
            // call uses.
            name = name.toLowerCase(check - 24168);
            // Returns the group id for the hashed name, and a negative value if it is not found,
            // as requestIndex assumes.
            return this.groupNameTable.lookup(name.hash((byte) -76), (byte) -72);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getIdOf(" + (name != null ? "{...}" : "null") + "," + check + ")");
        }
    }

    final byte[] getFile(byte check, int fileId, int groupId) {
        try {
            if (check > -8) {
                connection = null;
            }

            loadCount++;

            // Passes -1 and null keys, so the group must be 0 or more and no decryption is tried.
            return this.getFileRaw(fileId, groupId, -1, null);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.getFile(" + check + "," + fileId + "," + groupId + ")");
        }
    }

    // counts the set bits of value
    static final int bitCount(int value, boolean check) {
        try {
            // The masks are 0x55555555, 0x33333333 and 0x0F0F0F0F. For 11 (binary 1011), the pair
            // sums give 6, the nibble step gives 3, and the result is 3.
            value = (value & 1431655765) + (1431655765 & value >>> 1);
            // With check set this returns -91 after the first step, never a bit count.
            if (check) {
                return -91;
            }

            // The second step adds neighbouring pairs into 4-bit sums, using masks 0x33333333 and
            // 0xCCCCCCCC.
            value = (value & 858993459) + ((value & 0xcccccccc) >>> 2);
            popCount++;
            int nibbleSums = 252645135 & value + (value >>> 4);
            int byteSums = nibbleSums + (nibbleSums >>> 8);
            // Folding by 8 and then 16 bits collects the total in the low byte. The upper bytes
            // hold partial sums, which the final mask removes.
            value = byteSums + (byteSums >>> 16);

            return value & 255;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.bitCount(" + value + "," + check + ")");
        }
    }

    static final void sendClientState(int check, boolean state) {
        try {
            sendCount2++;

            if (check != -2) {
                return;
            }

            if (Js5Client.stream == null) {
                return;
            }

            try {
                // The packet is 4 bytes: a byte set to 2 for true state or 3 for false, then a 0
                // written by writeMedium.
                PacketBuffer packet = new PacketBuffer(4);
                packet.writeByteChecked((byte) 10, state ? 2 : 3);
                packet.writeMedium(4, 0);
                Js5Client.stream.write(5000, 0, packet.buffer, 4);
            } catch (IOException e) {
                // After a write failure the stream is closed, the error counter rises and the
                // stream is set to null, so later calls return at the null check above.
                try {
                    Js5Client.stream.close(-102);
                } catch (Exception ignored) {
                    // a failure while closing is ignored
                }

                Js5Timing.ioErrors++;
                Js5Client.stream = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.sendClientState(" + check + "," + state + ")");
        }
    }

    static final void reportError(String text, Throwable error, byte check) {
        int flowFlag = client.exceptionGuard;
        try {
            errorCount++;

            try {
                // The message is the stack trace, then " | ", then text. With both null it stays
                // empty.
                String message = "";
                if (error != null) {
                    message = ClientUtil.formatStackTrace(-22286, error);
                }

                if (text != null) {
                    if (error != null) {
                        message = message + " | ";
                    }

                    message = message + text;
                }

                if (check != 2) {
                    iconTag = null;
                }

                System.out.println("Error: " + message);
                // ':', '@', '&' and '#' are replaced because they would break the query string
                // built below.
                String escaped = message.replace(':', '.').replace('@', '_').replace('&', '_').replace('#', '_');
                // Without an applet the error is only printed.
                if (Platform.instance.applet == null) {
                    return;
                }

                // The request is resolved against the applet code base and carries the client
                // code, last time, major and minor version and the escaped message as parameters.
                PlatformRequest request = Platform.instance.openUrl(check - 6886, new URL(Platform.instance.applet.getCodeBase(), "clienterror.ws?c=" + ClientSettings.clientCode + "&u=" + SessionInfo.lastTime + "&v1=" + VersionInfo.major + "&v2=" + VersionInfo.minor + "&e=" + escaped));

                // with the control flag set, one wait happens before the first status check
                if (flowFlag != 0) {
                    GameSessionState.advanceTimer(1, 1L);
                }

                // Advances the timer one step at a time until the request leaves status 0.
                while (request.status == 0) {
                    GameSessionState.advanceTimer(1, 1L);
                }

                // On status 1 one byte of the response is read and the stream is closed, even if
                // the read fails.
                if (request.status == 1) {
                    FilterInputStream stream = (DataInputStream) request.result;
                    try {
                        stream.read();
                    } finally {
                        stream.close();
                    }
                }
            } catch (Exception ignored) {
                return;
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public static void releaseStatics(int check) {
        try {
            sharedTagA = null;
            connection = null;
            iconTag = null;
            connectionLimitTag = null;
            messageTag = null;
            navTag = null;
            // Only check -2 returns quietly. Any other check reports with null text and a null
            // error, which prints just "Error: " and, with an applet, sends an empty message.
            if (check == -2) {
                return;
            }

            reportError(null, null, (byte) 12);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.releaseStatics(" + check + ")");
        }
    }

    // Cycles since the click cross was placed.
    static int crossCycle;
    // Query key of the mode setting in the world page address.
    static Text modeKey = sharedTagA;
    // Right half of the title background.
    static Sprite rightImage;

    /**
     * Reads the revision from the head of a packed index: protocol 5 has none and counts as 0,
     * protocol 6 carries it as an int after the protocol byte.
     */
    static final int revisionOf(byte[] data) {
        try {
            PacketBuffer packet = new PacketBuffer(ClientUtil.decodeBlock(88, data));
            int protocolVersion = packet.readUByte((byte) 68);
            // Unlike decodeIndex, any protocol below 6 gives 0 here and no protocol number is
            // rejected.
            if (protocolVersion < 6) {
                return 0;
            }
            return packet.readIntFrom(-122);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ArchiveStore.revisionOf(" + (data != null ? "{...}" : "null") + ")");
        }
    }
}
