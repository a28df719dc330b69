import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * The stand-in server's cache, built in memory at start from the content providers of stubs/
 * (one per area, each with {@code static void addTo(CacheBuilder)}). It serves what the client's
 * update code reads: the master index (archive 255, group 255: CRC and version of each archive's
 * reference table), the reference tables (archive 255, group = archive id) in the layout that
 * ArchiveStore.decodeIndex reads (protocol 6, with name hashes as the client's Text computes them),
 * and the groups as uncompressed containers in the layout that ArchiveStore.decodeGroup reads.
 */
final class CacheBuilder {
	/** The archives the client registers; each has a reference table, even an empty one. */
	static final int ARCHIVES = 16;
	/** The version of every group and the revision of every reference table. */
	static final int VERSION = 1;

	private static CacheBuilder instance;

	private final Map<Integer, TreeMap<Integer, Group>> archives = new TreeMap<>();
	private final Map<Integer, byte[]> tables = new TreeMap<>();
	private byte[] masterIndex;

	private static final class Group {
		final String name;
		final byte[][] files;
		byte[] container;
		int crc;

		Group(String name, byte[][] files) {
			this.name = name;
			this.files = files;
		}
	}

	/** The cache of this stand-in, built from the providers on first use. */
	static synchronized CacheBuilder get() {
		if (instance == null) {
			CacheBuilder cache = new CacheBuilder();
			addProviders(cache);
			cache.finish();
			instance = cache;
		}
		return instance;
	}

	/** The providers: one line per area that has written its content. */
	static void addProviders(CacheBuilder cache) {
		TitleContent.addTo(cache);
		MapContent.addTo(cache);
		ModelContent.addTo(cache);
		InterfaceContent.addTo(cache);
		AudioContent.addTo(cache);
	}

	/** The files of the archive's groups as put, by group id (64 slots), for tests without a server. */
	byte[][][] files(int archive) {
		byte[][][] data = new byte[64][][];
		for (Map.Entry<Integer, Group> entry : archives.getOrDefault(archive, new TreeMap<>()).entrySet())
			data[entry.getKey()] = entry.getValue().files;
		return data;
	}

	/** A client archive store that holds the archive's groups already decoded (files 0..n-1). */
	ArchiveStore store(int archive) throws ReflectiveOperationException {
		return store(files(archive));
	}

	/** A client archive store that holds these groups already decoded: data[group][file]. */
	static ArchiveStore store(byte[][]... data) throws ReflectiveOperationException {
		ArchiveStore store = new ArchiveStore(false, false) {
		};
		int[][] ids = new int[data.length][];
		for (int group = 0; group < data.length; group++) {
			ids[group] = new int[data[group] == null ? 0 : data[group].length];
			for (int file = 0; file < ids[group].length; file++)
				ids[group][file] = file;
		}
		java.lang.reflect.Field field = ArchiveStore.class.getDeclaredField("data");
		field.setAccessible(true);
		field.set(store, data);
		field = ArchiveStore.class.getDeclaredField("fileIds");
		field.setAccessible(true);
		field.set(store, ids);
		return store;
	}

	/** A group with one file (file 0); name null for an unnamed group. */
	void putGroup(int archive, int group, String nameOrNull, byte[] data) {
		putFiles(archive, group, nameOrNull, new byte[][] { data });
	}

	/** A group with files 0..n-1; name null for an unnamed group. */
	void putFiles(int archive, int group, String nameOrNull, byte[][] files) {
		if (archive < 0 || archive >= 255 || group < 0 || group > 0xffff || files.length == 0)
			throw new IllegalArgumentException("group " + archive + "/" + group);
		if (masterIndex != null)
			throw new IllegalStateException("the cache is already built");
		if (archives.computeIfAbsent(archive, a -> new TreeMap<>()).put(group, new Group(nameOrNull, files)) != null)
			System.out.println("Stand-in cache: group " + archive + "/" + group + " put twice, the last one kept");
	}

	/**
	 * The container served for archive/group (255/255 the master index, 255/n the reference table
	 * of archive n), or null when there is none.
	 */
	byte[] container(int archive, int group) {
		if (archive == 255)
			return group == 255 ? masterIndex : tables.get(group);
		TreeMap<Integer, Group> groups = archives.get(archive);
		Group entry = groups == null ? null : groups.get(group);
		return entry == null ? null : entry.container;
	}

	/** Packs the groups, then the reference tables, then the master index. */
	void finish() {
		int count = ARCHIVES;
		for (int archive : archives.keySet())
			count = Math.max(count, archive + 1);
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(master);
		try {
			for (int archive = 0; archive < count; archive++) {
				TreeMap<Integer, Group> groups = archives.getOrDefault(archive, new TreeMap<>());
				for (Group group : groups.values()) {
					group.container = container(pack(group.files));
					group.crc = crc(group.container);
				}
				byte[] table = container(referenceTable(groups));
				tables.put(archive, table);
				out.writeInt(crc(table));
				out.writeInt(VERSION);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		masterIndex = container(master.toByteArray());
		System.out.println("Stand-in cache: " + count + " archives, " + archives.values().stream().mapToInt(Map::size).sum()
				+ " groups");
	}

	/**
	 * One file as it is; several files one after the other, then the size table of one chunk (each
	 * file's size less the size of the file before it) and the chunk count 1.
	 */
	static byte[] pack(byte[][] files) {
		if (files.length == 1)
			return files[0];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (byte[] file : files)
				out.write(file);
			int previous = 0;
			for (byte[] file : files) {
				out.writeInt(file.length - previous);
				previous = file.length;
			}
			out.writeByte(1);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** An uncompressed container: compression 0, length, data. */
	static byte[] container(byte[] data) {
		byte[] container = new byte[5 + data.length];
		container[0] = 0;
		container[1] = (byte) (data.length >> 24);
		container[2] = (byte) (data.length >> 16);
		container[3] = (byte) (data.length >> 8);
		container[4] = (byte) data.length;
		System.arraycopy(data, 0, container, 5, data.length);
		return container;
	}

	/**
	 * Protocol 6, revision, name flag, group count, group id deltas, [group name hashes], CRCs,
	 * versions, file counts, file id deltas, [file name hashes (0: files have no names)].
	 */
	static byte[] referenceTable(TreeMap<Integer, Group> groups) {
		boolean named = groups.values().stream().anyMatch(g -> g.name != null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(6);
			out.writeInt(VERSION);
			out.writeByte(named ? 1 : 0);
			out.writeShort(groups.size());
			int last = 0;
			for (int id : groups.keySet()) {
				out.writeShort(id - last);
				last = id;
			}
			if (named)
				for (Group group : groups.values())
					out.writeInt(group.name == null ? 0 : nameHash(group.name));
			for (Group group : groups.values())
				out.writeInt(group.crc);
			for (Group group : groups.values())
				out.writeInt(VERSION);
			for (Group group : groups.values())
				out.writeShort(group.files.length);
			for (Group group : groups.values())
				for (int file = 0; file < group.files.length; file++)
					out.writeShort(file == 0 ? 0 : 1);
			if (named)
				for (Group group : groups.values())
					for (int file = 0; file < group.files.length; file++)
						out.writeInt(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** The hash the client looks a name up by: its text in lower case, hashed by Text.hash. */
	static int nameHash(String name) {
		Text text = new Text();
		text.bytes = name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		text.length = text.bytes.length;
		return text.toLowerCase(-24240).hash((byte) 0);
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}
}
