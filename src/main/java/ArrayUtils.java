/**
 * Copies byte ranges and zeroes int ranges, with loops unrolled eight elements at a time and each
 * followed by a one-at-a-time tail loop. Both static helpers keep no state, and indices outside an
 * array raise ArrayIndexOutOfBoundsException from the element accesses.
 */
final class ArrayUtils
{
	static final void copyBytes(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count)
	{
		// Copying a range onto itself would change nothing, so the method returns at once.
		if (src == dst && srcOffset == dstOffset)
			return;

		if (src == dst && srcOffset != dstOffset)
		{
			// A forward copy reads each source byte before any write reaches it when the
			// destination starts at or before the source, or past its end; for example, source 0,
			// destination 2 and count 5 overlap and go to the backward branch.
			if (dstOffset <= srcOffset || dstOffset >= srcOffset + count)
			{
				// The unrolled loop runs only while at least 8 bytes remain; for example, offset 0
				// and count 10 give end 3, one pass to 8, then the tail copies 8 and 9.
				final int end = srcOffset + count - 7;
				while (srcOffset < end)
				{
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
					dst[dstOffset++] = src[srcOffset++];
				}
				final int tailEnd = end + 7;
				while (srcOffset < tailEnd)
					dst[dstOffset++] = src[srcOffset++];
			}
			else
			{
				// Overlapping with the destination ahead of the source: copy backwards
				count--;
				srcOffset += count;
				dstOffset += count;
				// Turns count into the first source index plus 7, so the unrolled loop runs only
				// while at least 8 bytes remain. Example: srcOffset 10, count 5 gives last index 14
				// and bound 17.
				count = srcOffset - count + 7;
				while (srcOffset >= count)
				{
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
					dst[dstOffset--] = src[srcOffset--];
				}

				// Lowers the bound back to the first source index, so the tail copies the last
				// fewer-than-8 bytes down to it.
				count -= 7;
				while (srcOffset >= count)
					dst[dstOffset--] = src[srcOffset--];
			}
		}
		else
		{
			final int end = srcOffset + count - 7;
			while (srcOffset < end)
			{
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
				dst[dstOffset++] = src[srcOffset++];
			}

			final int tailEnd = end + 7;
			while (srcOffset < tailEnd)
				dst[dstOffset++] = src[srcOffset++];
		}
	}

	static final void clearInts(int[] array, int offset, int count)
	{
		// A count of zero or less makes both loop bounds fall at or below offset, so nothing is
		// cleared.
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

		final int tailEnd = end + 7;
		while (offset < tailEnd)
			array[offset++] = 0;
	}

}
