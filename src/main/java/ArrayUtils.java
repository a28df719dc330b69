final class ArrayUtils
{
	static final void copyBytes(byte[] src, int offset, byte[] dst, int offset2, int count)
	{
		if (src == dst && offset == offset2)
			return;

		if (src == dst && offset != offset2)
		{
			// A forward copy is correct when the destination starts at or before the source, or
			// past its end.
			if (offset2 <= offset || offset2 >= offset + count)
			{
				final int end = offset + count - 7;
				while (offset < end)
				{
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
					dst[offset2++] = src[offset++];
				}
				final int end2 = end + 7;
				while (offset < end2)
					dst[offset2++] = src[offset++];
			}
			else
			{
				// Overlapping with the destination ahead of the source: copy backwards
				count--;
				offset += count;
				offset2 += count;
				// Turns count into the first source index plus 7, so the unrolled loop runs only
				// while at least 8 bytes remain. Example: offset 10, count 5 gives last index 14
				// and bound 17.
				count = offset - count + 7;
				while (offset >= count)
				{
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
					dst[offset2--] = src[offset--];
				}

				// Bound becomes the first source index again (17 - 7 = 10), so the tail copies
				// down to it.
				count -= 7;
				while (offset >= count)
					dst[offset2--] = src[offset--];
			}
		}
		else
		{
			// The unrolled loop runs only while 8 or more elements remain; a count of zero or less
			// copies nothing.
			final int end = offset + count - 7;
			while (offset < end)
			{
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
				dst[offset2++] = src[offset++];
			}

			final int end2 = end + 7;
			while (offset < end2)
				dst[offset2++] = src[offset++];
		}
	}

	static final void clearInts(int[] array, int offset, int count)
	{
		final int end = offset + count - 7;
		while (offset < end)
		{
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
			array[offset++] = 0;
		}

		final int end2 = end + 7;
		while (offset < end2)
			array[offset++] = 0;
	}

}
