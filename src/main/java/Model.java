/**
 * Holds a triangle mesh as integer vertex coordinates and three vertex indices per face, plus
 * optional per-face arrays for shading mode, alpha, skin, texture id and label. A model is decoded
 * from an archive's bytes, joined from several models with coincident vertices shared, or derived
 * from another model by sharing or copying its arrays. Geometry edits change the vertex arrays in
 * place and then call invalidateCaches, so normals, per-face light vectors and bounds are rebuilt
 * lazily on next use. mergeVertices blends normals where two models touch, and projectToScreen
 * turns normals into lit per-corner colours for a ProjectedModel. Derived models share many arrays
 * by reference, so an in-place edit on one is seen by every model holding the same array.
 */
final class Model extends Renderable
{

	/**
	 * Turns the per-vertex and per-face label arrays into groups (label -> indices) with a
	 * counting sort in three passes: count, allocate, fill. Indices in each group come out in
	 * ascending order; for example vertex labels {2,0,2} give groups {1}, {} and {0,2}. The
	 * 256-entry count table covers labels read as unsigned bytes by the decoder.
	 */
	private final void buildLabelGroups() {
		if (vertexLabel != null) {
			int[] count = new int[256];
			int maxLabel = 0;
			for (int i = 0; i < vertexCount; i++) {
				int label = vertexLabel[i];
				count[label]++;
				if (label > maxLabel) {
					maxLabel = label;
				}
			}
			// maxLabel starts at 0, so at least one group exists even when every vertex has label
			// 0.
			vertexLabelGroups = new int[maxLabel + 1][];
			for (int i = 0; i <= maxLabel; i++) {
				vertexLabelGroups[i] = new int[count[i]];
				// The count is reset so the same slot serves as the fill cursor for that group in
				// the next pass.
				count[i] = 0;
			}
			for (int i = 0; i < vertexCount; i++) {
				int label = vertexLabel[i];
				vertexLabelGroups[label][count[label]++] = i;
			}
			// Dropping the raw labels makes later calls keep the groups already built.
			vertexLabel = null;
		}
		if (faceLabel != null) {
			int[] count = new int[256];
			int maxLabel = 0;
			for (int j = 0; j < faceCount; j++) {
				int label = faceLabel[j];
				count[label]++;
				if (label > maxLabel) {
					maxLabel = label;
				}
			}
			faceLabelGroups = new int[maxLabel + 1][];
			for (int i = 0; i <= maxLabel; i++) {
				faceLabelGroups[i] = new int[count[i]];
				count[i] = 0;
			}
			for (int i = 0; i < faceCount; i++) {
				int label = faceLabel[i];
				faceLabelGroups[label][count[label]++] = i;
			}
			faceLabel = null;
		}
	}

	/**
	 * Returns at once when cached. Each face's normal is the cross product of AB and AC scaled to
	 * length 256; smooth faces (mode 0) add it to the sum and count of all three corner vertices,
	 * flat faces (mode 1) store it in faceLights, and any other mode contributes nothing. The sums
	 * are averaged later by dividing by count in projectToScreen.
	 */
	final void computeVertexNormals() {
		if (vertexNormals != null) {
			return;
		}
		vertexNormals = new VertexNormal[vertexCount];
		for (int i = 0; i < vertexCount; i++) {
			vertexNormals[i] = new VertexNormal();
		}
		for (int i = 0; i < faceCount; i++) {
			int a = faceVertexA[i];
			int b = faceVertexB[i];
			int c = faceVertexC[i];
			int dxAB = vertexX[b] - vertexX[a];
			int dyAB = vertexY[b] - vertexY[a];
			int dzAB = vertexZ[b] - vertexZ[a];
			int dxAC = vertexX[c] - vertexX[a];
			int dyAC = vertexY[c] - vertexY[a];
			int dzAC = vertexZ[c] - vertexZ[a];
			int nx = dyAB * dzAC - dyAC * dzAB;
			int ny = dzAB * dxAC - dzAC * dxAB;
			int nz;
			// halve the cross product until its squared length fits in an int
			for (nz = dxAB * dyAC - dxAC * dyAB; nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192; nz >>= 1) {
				nx >>= 1;
				ny >>= 1;
			}
			// With every component within ±8192 the sum of squares is at most 3 * 8192^2 =
			// 201,326,592, below the int limit.
			int length = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
			// A degenerate face (collinear or repeated corners) gives length 0; using 1 avoids
			// division by zero and leaves a zero normal.
			if (length <= 0) {
				length = 1;
			}
			// Example: (0,-100,0) with length 100 becomes (0,-256,0).
			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			byte mode;
			if (faceShadingModes == null) {
				mode = 0;
			} else {
				mode = faceShadingModes[i];
			}
			if (mode == 0) {
				VertexNormal vn = vertexNormals[a];
				vn.x += nx;
				vn.y += ny;
				vn.z += nz;
				vn.count++;
				vn = vertexNormals[b];
				vn.x += nx;
				vn.y += ny;
				vn.z += nz;
				vn.count++;
				vn = vertexNormals[c];
				vn.x += nx;
				vn.y += ny;
				vn.z += nz;
				vn.count++;
			} else if (mode == 1) {
				// Allocated only once the first flat face is seen, so models without flat faces
				// keep faceLights null.
				if (faceLights == null) {
					faceLights = new LightVector[faceCount];
				}
				LightVector fn = faceLights[i] = new LightVector();
				fn.x = nx;
				fn.y = ny;
				fn.z = nz;
			}
		}
	}

	/**
	 * Cached by boundsValid until invalidateCaches clears it. modelHeight ends as the largest -y
	 * and maxY as the largest y, both at least 0 because they start at 0; an empty model keeps the
	 * ±999999 and ±99999 starting values for x and z.
	 */
	private final void computeBounds() {
		if (boundsValid) {
			return;
		}
		modelHeight = 0;
		maxY = 0;
		minX = 999999;
		maxX = -999999;
		maxZ = -99999;
		minZ = 99999;
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexX[i];
			int y = vertexY[i];
			int z = vertexZ[i];
			if (x < minX) {
				minX = x;
			}
			if (x > maxX) {
				maxX = x;
			}
			if (z < minZ) {
				minZ = z;
			}
			if (z > maxZ) {
				maxZ = z;
			}
			if (-y > modelHeight) {
				modelHeight = -y;
			}
			if (y > maxY) {
				maxY = y;
			}
		}
		boundsValid = true;
	}

	/**
	 * Both mergeVertices and the textured branch of projectToScreen index these static tables, so
	 * this should run only once no more models will be merged or projected.
	 */
	public static void releaseBuffers() {
		mergeMarksA = null;
		mergeMarksB = null;
		brightnessTable = null;
	}

	/**
	 * Negating x and z turns the model half a turn about the Y axis; caches are cleared because
	 * normals and bounds depend on positions.
	 */
	final void rotateY180() {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] = -vertexX[i];
			vertexZ[i] = -vertexZ[i];
		}
		invalidateCaches();
	}

	/**
	 * Maps (x, z) to (-z, x); for example (1, 5) becomes (-5, 1). rotateYMinus90 undoes it.
	 */
	final void rotateY90() {
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexZ[i];
			vertexZ[i] = vertexX[i];
			vertexX[i] = -x;
		}
		invalidateCaches();
	}

	final void translate(int dx, int dy, int dz) {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] += dx;
			vertexY[i] += dy;
			vertexZ[i] += dz;
		}
		invalidateCaches();
	}

	/**
	 * Negating z mirrors the model; swapping corners A and C reverses each face's winding so the
	 * cross product in computeVertexNormals keeps its orientation relative to the surface.
	 */
	final void mirrorZ() {
		for (int i = 0; i < vertexCount; i++) {
			vertexZ[i] = -vertexZ[i];
		}
		for (int face = 0; face < faceCount; face++) {
			int a = faceVertexA[face];
			faceVertexA[face] = faceVertexC[face];
			faceVertexC[face] = a;
		}
		invalidateCaches();
	}

	/**
	 * Label groups are left alone because they depend only on indices, not on positions.
	 */
	private final void invalidateCaches() {
		vertexNormals = null;
		vertexNormalOverrides = null;
		faceLights = null;
		boundsValid = false;
	}

	/**
	 * Maps (x, z) to (z, -x); for example (1, 5) becomes (5, -1).
	 */
	final void rotateYMinus90() {
		for (int i = 0; i < vertexCount; i++) {
			int x = vertexX[i];
			vertexX[i] = vertexZ[i];
			vertexZ[i] = -x;
		}
		invalidateCaches();
	}

	/**
	 * Shares every array by reference except faceShadingModes, which gets its own copy, so
	 * mergeVertices can mark faces of the copy with mode 2 without changing the source's modes.
	 * Normal overrides are not carried over, and bounds start invalid.
	 */
	final Model copy() {
		Model copy = new Model();
		if (faceShadingModes != null) {
			copy.faceShadingModes = new byte[faceCount];
			for (int i = 0; i < faceCount; i++) {
				copy.faceShadingModes[i] = faceShadingModes[i];
			}
		}
		copy.vertexCount = vertexCount;
		copy.faceCount = faceCount;
		copy.textureCount = textureCount;
		copy.vertexX = vertexX;
		copy.vertexY = vertexY;
		copy.vertexZ = vertexZ;
		copy.faceVertexA = faceVertexA;
		copy.faceVertexB = faceVertexB;
		copy.faceVertexC = faceVertexC;
		copy.faceAlphas = faceAlphas;
		copy.faceSkins = faceSkins;
		copy.faceTextureIds = faceTextureIds;
		copy.faceColors = faceColors;
		copy.defaultFaceType = defaultFaceType;
		copy.textureVertexA = textureVertexA;
		copy.textureVertexB = textureVertexB;
		copy.textureVertexC = textureVertexC;
		copy.vertexLabel = vertexLabel;
		copy.faceLabel = faceLabel;
		copy.vertexLabelGroups = vertexLabelGroups;
		copy.faceLabelGroups = faceLabelGroups;
		copy.vertexNormals = vertexNormals;
		copy.faceLights = faceLights;
		copy.transparencyKey = transparencyKey;
		copy.skinKey = skinKey;
		return copy;
	}

	/**
	 * Returns null when the archive yields no bytes for the index; otherwise decodes a new model.
	 */
	static final Model loadModel(ArchiveStore archive, int modelIndex, int flag) {
		byte[] data = archive.getFile((byte) -115, flag, modelIndex);
		if (data == null) {
			return null;
		}
		return new Model(data);
	}

	/**
	 * Blends normals across two models placed with b offset by (dx,dy,dz) inside a's frame. Each
	 * vertex of a that has a nonzero normal count is moved into b's frame, rejected cheaply
	 * against b's bounds, then compared with every vertex of b; on an exact position match both
	 * vertices get an override normal holding their own sum plus the other's sum and count. When
	 * mergeFaces is set and at least three matches occurred, faces whose corners all matched get
	 * shading mode 2.
	 */
	static final void mergeVertices(Model a, Model b, int dx, int dy, int dz, boolean mergeFaces) {
		a.computeBounds();
		a.computeVertexNormals();
		b.computeBounds();
		b.computeVertexNormals();
		// Marks are stamped with this counter instead of being cleared, so entries left by earlier
		// calls no longer match; vertex indices must stay below the 10000-entry mark arrays.
		mergeCounter++;
		int merged = 0;
		int[] vertexX = b.vertexX;
		int vertexCount = b.vertexCount;
		for (int i = 0; i < a.vertexCount; i++) {
			VertexNormal na = a.vertexNormals[i];
			// A zero count means no smooth face uses this vertex, so it has no normal to share.
			if (na.count == 0) {
				continue;
			}
			int relY = a.vertexY[i] - dy;
			// Only the upper y bound is tested; x and z are checked against both bounds.
			if (relY > b.maxY) {
				continue;
			}
			int relX = a.vertexX[i] - dx;
			if (relX < b.minX || relX > b.maxX) {
				continue;
			}
			int relZ = a.vertexZ[i] - dz;
			if (relZ < b.minZ || relZ > b.maxZ) {
				continue;
			}
			for (int j = 0; j < vertexCount; j++) {
				VertexNormal nb = b.vertexNormals[j];
				if (relX == vertexX[j] && relZ == b.vertexZ[j] && relY == b.vertexY[j] && nb.count != 0) {
					if (a.vertexNormalOverrides == null) {
						a.vertexNormalOverrides = new VertexNormal[a.vertexCount];
					}
					if (b.vertexNormalOverrides == null) {
						b.vertexNormalOverrides = new VertexNormal[vertexCount];
					}
					// Overrides start as a copy of the vertex's own normal, so repeated matches
					// keep adding to the same override while na and nb stay the unblended sums.
					VertexNormal overrideA = a.vertexNormalOverrides[i];
					if (overrideA == null) {
						overrideA = a.vertexNormalOverrides[i] = new VertexNormal(na);
					}
					VertexNormal overrideB = b.vertexNormalOverrides[j];
					if (overrideB == null) {
						overrideB = b.vertexNormalOverrides[j] = new VertexNormal(nb);
					}
					overrideA.x += nb.x;
					overrideA.y += nb.y;
					overrideA.z += nb.z;
					overrideA.count += nb.count;
					overrideB.x += na.x;
					overrideB.y += na.y;
					overrideB.z += na.z;
					overrideB.count += na.count;
					merged++;
					mergeMarksA[i] = mergeCounter;
					mergeMarksB[j] = mergeCounter;
				}
			}

		}

		// With fewer than three matches no face with three distinct corners can be fully marked,
		// so the face pass is skipped.
		if (merged < 3 || !mergeFaces) {
			return;
		}
		for (int i = 0; i < a.faceCount; i++) {
			if (mergeMarksA[a.faceVertexA[i]] == mergeCounter && mergeMarksA[a.faceVertexB[i]] == mergeCounter && mergeMarksA[a.faceVertexC[i]] == mergeCounter) {
				if (a.faceShadingModes == null) {
					a.faceShadingModes = new byte[a.faceCount];
				}
				// Mode 2 makes computeVertexNormals skip the face and projectToScreen mark it
				// hidden with colour C set to -2.
				a.faceShadingModes[i] = 2;
			}
		}

		for (int i = 0; i < b.faceCount; i++) {
			if (mergeMarksB[b.faceVertexA[i]] == mergeCounter && mergeMarksB[b.faceVertexB[i]] == mergeCounter && mergeMarksB[b.faceVertexC[i]] == mergeCounter) {
				if (b.faceShadingModes == null) {
					b.faceShadingModes = new byte[b.faceCount];
				}
				b.faceShadingModes[i] = 2;
			}
		}

	}

	/**
	 * Bends the model to terrain by adding a height interpolated from four corner heights over x
	 * and z in the range -64..64. When all corners are equal it returns this unchanged. With
	 * copyVertices a new model shares everything but gets a fresh vertexY; otherwise this model is
	 * edited in place.
	 */
	final Model offsetYByCorners(int topLeft, int topRight, int bottomLeft, int bottomRight, boolean copyVertices) {
		if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight) {
			return this;
		}
		Model target;
		if (copyVertices) {
			target = new Model();
			target.vertexCount = vertexCount;
			target.faceCount = faceCount;
			target.textureCount = textureCount;
			target.vertexX = vertexX;
			target.vertexZ = vertexZ;
			target.faceVertexA = faceVertexA;
			target.faceVertexB = faceVertexB;
			target.faceVertexC = faceVertexC;
			target.faceShadingModes = faceShadingModes;
			target.faceAlphas = faceAlphas;
			target.faceSkins = faceSkins;
			target.faceTextureIds = faceTextureIds;
			target.faceColors = faceColors;
			target.defaultFaceType = defaultFaceType;
			target.textureVertexA = textureVertexA;
			target.textureVertexB = textureVertexB;
			target.textureVertexC = textureVertexC;
			target.vertexLabel = vertexLabel;
			target.faceLabel = faceLabel;
			target.vertexLabelGroups = vertexLabelGroups;
			target.faceLabelGroups = faceLabelGroups;
			target.transparencyKey = transparencyKey;
			target.skinKey = skinKey;
			target.vertexY = new int[target.vertexCount];
		} else {
			target = this;
		}
		// Subtracting the average keeps the model's mean offset unchanged; for example corners 0,
		// 128, 0, 0 give average 32.
		int average = (topLeft + topRight + bottomLeft + bottomRight) / 4;
		// bilinear interpolation of the four corner heights over a 128 unit tile
		for (int i = 0; i < target.vertexCount; i++) {
			int x = vertexX[i];
			int y = vertexY[i];
			int z = vertexZ[i];
			// Trace with corners topLeft 0, topRight 128, bottomLeft 0, bottomRight 0 and a vertex
			// at x 64, z -64: top = 128, the second edge value is 0, bottom = 128 + (0 - 128) * 0
			// / 128 = 128, so y gains 128 - 32 = 96.
			int top = topLeft + (topRight - topLeft) * (x + 64) / 128;
			int bottom = top + (bottomRight + (bottomLeft - bottomRight) * (x + 64) / 128 - top) * (z + 64) / 128;
			target.vertexY[i] = y + bottom - average;
		}
		target.invalidateCaches();
		return target;
	}

	/**
	 * Factors are in 128ths: 128 keeps the size, 256 doubles it and 64 halves it; integer division
	 * truncates, so x 101 at factor 64 becomes 50.
	 */
	final void scale(int x, int y, int z) {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] = vertexX[i] * x / 128;
			vertexY[i] = vertexY[i] * y / 128;
			vertexZ[i] = vertexZ[i] * z / 128;
		}

		invalidateCaches();
	}

	/**
	 * Lights each visible face and returns a ProjectedModel that shares this model's geometry.
	 * Smooth faces get a colour per corner from the averaged vertex normal, or its override from
	 * mergeVertices; flat faces get one colour in A with C set to -1; other modes get C set to -2.
	 * Untextured faces adjust the colour's low bits with applyBrightness, textured faces store a
	 * brightnessTable value.
	 */
	final ProjectedModel projectToScreen(int ambient, int diffuse, int lx, int ly, int lz) {
		computeVertexNormals();
		// The light vector's magnitude cancels in the divisions below: a normal of length 256
		// facing the light adds about 65536 / diffuse to ambient, so diffuse 768 gives about 85.
		int length = diffuse * (int) Math.sqrt(lx * lx + ly * ly + lz * lz) >> 8;
		ProjectedModel result = new ProjectedModel();
		result.faceColorA = new int[faceCount];
		result.faceColorB = new int[faceCount];
		result.faceColorC = new int[faceCount];
		for (int i = 0; i < faceCount; i++) {
			byte mode;
			if (faceShadingModes == null) {
				mode = 0;
			} else {
				mode = faceShadingModes[i];
			}
			if (faceTextureIds == null || faceTextureIds[i] == -1) {
				if (mode == 0) {
					int color = faceColors[i] & 0xffff;
					VertexNormal normalA;
					if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexA[i]] != null) {
						normalA = vertexNormalOverrides[faceVertexA[i]];
					} else {
						normalA = vertexNormals[faceVertexA[i]];
					}
					// Dividing by count averages the summed normals; every corner of a mode-0 face
					// has count at least 1 from computeVertexNormals.
					int lightningA = ambient + (lx * normalA.x + ly * normalA.y + lz * normalA.z) / (length * normalA.count);
					result.faceColorA[i] = applyBrightness(color, lightningA);
					VertexNormal normalB;
					if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexB[i]] != null) {
						normalB = vertexNormalOverrides[faceVertexB[i]];
					} else {
						normalB = vertexNormals[faceVertexB[i]];
					}
					int lightningB = ambient + (lx * normalB.x + ly * normalB.y + lz * normalB.z) / (length * normalB.count);
					result.faceColorB[i] = applyBrightness(color, lightningB);
					VertexNormal normalC;
					if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexC[i]] != null) {
						normalC = vertexNormalOverrides[faceVertexC[i]];
					} else {
						normalC = vertexNormals[faceVertexC[i]];
					}
					int lightningC = ambient + (lx * normalC.x + ly * normalC.y + lz * normalC.z) / (length * normalC.count);
					result.faceColorC[i] = applyBrightness(color, lightningC);
				} else if (mode == 1) {
					LightVector fn = faceLights[i];
					// A face normal is a single length-256 vector, so there is no count; the
					// divisor is 1.5 times length instead.
					int fnLength = ambient + (lx * fn.x + ly * fn.y + lz * fn.z) / (length + length / 2);
					int color = faceColors[i] & 0xffff;
					result.faceColorA[i] = applyBrightness(color, fnLength);
					result.faceColorC[i] = -1;
				} else {
					result.faceColorC[i] = -2;
				}
			} else if (mode == 0) {
				VertexNormal normalA;
				if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexA[i]] != null) {
					normalA = vertexNormalOverrides[faceVertexA[i]];
				} else {
					normalA = vertexNormals[faceVertexA[i]];
				}
				int lightningA = ambient + (lx * normalA.x + ly * normalA.y + lz * normalA.z) / (length * normalA.count);
				result.faceColorA[i] = toBrightness(lightningA);
				VertexNormal normalB;
				if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexB[i]] != null) {
					normalB = vertexNormalOverrides[faceVertexB[i]];
				} else {
					normalB = vertexNormals[faceVertexB[i]];
				}
				int lightningB = ambient + (lx * normalB.x + ly * normalB.y + lz * normalB.z) / (length * normalB.count);
				result.faceColorB[i] = toBrightness(lightningB);
				VertexNormal normalC;
				if (vertexNormalOverrides != null && vertexNormalOverrides[faceVertexC[i]] != null) {
					normalC = vertexNormalOverrides[faceVertexC[i]];
				} else {
					normalC = vertexNormals[faceVertexC[i]];
				}
				int lightningC = ambient + (lx * normalC.x + ly * normalC.y + lz * normalC.z) / (length * normalC.count);
				result.faceColorC[i] = toBrightness(lightningC);
			} else if (mode == 1) {
				LightVector fn = faceLights[i];
				int fnLength = ambient + (lx * fn.x + ly * fn.y + lz * fn.z) / (length + length / 2);
				result.faceColorA[i] = toBrightness(fnLength);
				result.faceColorC[i] = -1;
			} else {
				result.faceColorC[i] = -2;
			}
		}
		// Groups are built here so the projected model receives label groups instead of raw
		// labels.
		buildLabelGroups();
		result.vertexCount = vertexCount;
		result.vertexX = vertexX;
		result.vertexY = vertexY;
		result.vertexZ = vertexZ;
		result.faceCount = faceCount;
		result.faceVertexA = faceVertexA;
		result.faceVertexB = faceVertexB;
		result.faceVertexC = faceVertexC;
		result.faceAlphas = faceAlphas;
		result.faceSkins = faceSkins;
		result.faceTextureIds = faceTextureIds;
		// Raw face colours are passed on only when the model has texture ids; otherwise the lit
		// colours stand alone.
		if (result.faceTextureIds != null) {
			result.faceColors = faceColors;
		} else {
			result.faceColors = null;
		}
		result.defaultFaceType = defaultFaceType;
		result.textureCount = textureCount;
		result.textureVertexA = textureVertexA;
		result.textureVertexB = textureVertexB;
		result.textureVertexC = textureVertexC;
		result.vertexLabelGroups = vertexLabelGroups;
		result.faceLabelGroups = faceLabelGroups;
		return result;
	}

	/**
	 * Scales the low 7 bits of the colour by brightness / 128, clamps them to 2..126 and keeps the
	 * upper bits. Example: colour 0x1234 has low bits 52; brightness 64 gives 26, so the result is
	 * 0x1200 + 26 = 0x121A.
	 */
	private static final int applyBrightness(int color, int brightness) {
		int scaled = brightness * (color & 0x7f) >> 7;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}
		return (color & 0xff80) + scaled;
	}

	/**
	 * Per-vertex stamps for mergeVertices, indexed by vertex of model a and b respectively; a
	 * vertex counts as matched only when its stamp equals mergeCounter.
	 */
	private static int[] mergeMarksA = new int[10000];
	private static int mergeCounter = 0;
	private static int[] mergeMarksB = new int[10000];
	private static int[] brightnessTable;

	static {
		// Index 0 is the darkest lighting input and gives the highest value: nine entries of 255,
		// then 248 down to 200 in steps of 8, 192 to 132 in steps of 4, 128 to 66 in steps of 2
		// and 64 down to 1, so entry 127 is 1.
		brightnessTable = new int[128];
		int i = 0;
		int count = 248;
		// full brightness at first, then falling off ever more slowly
		for (int j = 0; j < 9; j++) {
			brightnessTable[i++] = 255;
		}

		for (int j = 9; j < 16; j++) {
			brightnessTable[i++] = count;
			count -= 8;
		}

		for (int j = 16; j < 32; j++) {
			brightnessTable[i++] = count;
			count -= 4;
		}

		for (int j = 32; j < 64; j++) {
			brightnessTable[i++] = count;
			count -= 2;
		}

		for (int j = 64; j < 128; j++) {
			brightnessTable[i++] = count;
			count--;
		}
	}

	/**
	 * Linear search over the vertices already added to this model; on a miss the other model's
	 * vertex is appended at vertexCount, copying its label if it has one. The arrays must already
	 * be sized for the append, as the joining constructor does. A shared vertex keeps the label of
	 * its first occurrence.
	 */
	private final int findOrAddVertex(Model other, int vertex) {
		int found = -1;
		int x = other.vertexX[vertex];
		int y = other.vertexY[vertex];
		int z = other.vertexZ[vertex];
		for (int i = 0; i < vertexCount; i++) {
			if (x == vertexX[i] && y == vertexY[i] && z == vertexZ[i]) {
				found = i;
				break;
			}
		}
		if (found == -1) {
			vertexX[vertexCount] = x;
			vertexY[vertexCount] = y;
			vertexZ[vertexCount] = z;
			if (other.vertexLabel != null) {
				vertexLabel[vertexCount] = other.vertexLabel[vertex];
			}
			found = vertexCount++;
		}
		return found;
	}

	/**
	 * Only exact 16-bit matches are replaced; the vertex-lit colours of a ProjectedModel made
	 * earlier are unaffected.
	 */
	final void replaceColor(short from, short to) {
		for (int i = 0; i < faceCount; i++) {
			if (faceColors[i] == from) {
				faceColors[i] = to;
			}
		}
	}

	/**
	 * Replaces each colour of from with the one at the same index of to (nothing when from is null).
	 */
	final void replaceColors(short[] from, short[] to) {
		if (from != null) {
			for (int i = 0; i < from.length; i++) {
				replaceColor(from[i], to[i]);
			}
		}
	}

	/**
	 * Leaves every array null; callers fill in the fields themselves.
	 */
	private Model()
	{
		boundsValid = false;
		textureCount = 0;
		vertexCount = 0;
		faceCount = 0;
	}
	/**
	 * Clamps the lighting value to 0..127 before the lookup, so 200 gives entry 127 (value 1) and
	 * -5 gives entry 0 (value 255).
	 */
	private static final int toBrightness(int i) {
		if (i < 0) {
			i = 0;
		} else if (i > 127) {
			i = 127;
		}
		return brightnessTable[i];
	}

	/**
	 * Decodes the model format: an 18-byte footer gives counts, flags and section lengths, and the
	 * sections follow one another from offset 0. Five PacketBuffers over the same bytes act as
	 * independent cursors, so parallel streams such as per-vertex flags and x, y and z deltas are
	 * read in lockstep; the cursors are repositioned before each decoding pass.
	 */
	private Model(byte[] data) {
		boundsValid = false;
		textureCount = 0;
		vertexCount = 0;
		faceCount = 0;
		boolean hasTextureIds = false;
		boolean hasShading = false;
		PacketBuffer header = new PacketBuffer(data);
		PacketBuffer xs = new PacketBuffer(data);
		PacketBuffer ys = new PacketBuffer(data);
		PacketBuffer zs = new PacketBuffer(data);
		PacketBuffer labels = new PacketBuffer(data);
		// The footer is 2 + 2 + 1 * 6 + 2 * 4 = 18 bytes, read in this exact order.
		header.position = data.length - 18;
		int numVertices = header.readUShortLe((byte) 124);
		int numFaces = header.readUShortLe((byte) 114);
		int numTextures = header.readUByte((byte) 67);
		int shadingFlag = header.readUByte((byte) 29);
		int alphaFlag = header.readUByte((byte) 31);
		int skinFlag = header.readUByte((byte) 96);
		int labelFlag = header.readUByte((byte) 99);
		int vertexLabelFlag = header.readUByte((byte) 40);
		int xLength = header.readUShortLe((byte) 126);
		int yLength = header.readUShortLe((byte) 121);
		int zLength = header.readUShortLe((byte) 114);
		int flagsLength = header.readUShortLe((byte) 125);
		// the sections follow one another; optional ones exist only when their flag is set
		int pos = 0;
		int vertexFlagsStart = pos;
		pos += numVertices;
		int faceTypesStart = pos;
		pos += numFaces;
		int alphaStart = pos;
		// An alpha flag of 255 means a per-face alpha section exists; any other value becomes
		// defaultFaceType for all faces.
		if (alphaFlag == 255) {
			pos += numFaces;
		}
		int labelStart = pos;
		if (labelFlag == 1) {
			pos += numFaces;
		}
		int shadingStart = pos;
		if (shadingFlag == 1) {
			pos += numFaces;
		}
		int vertexLabelStart = pos;
		if (vertexLabelFlag == 1) {
			pos += numVertices;
		}
		int skinStart = pos;
		if (skinFlag == 1) {
			pos += numFaces;
		}
		int faceIndexStart = pos;
		pos += flagsLength;
		int colorStart = pos;
		pos += numFaces * 2;
		int texStart = pos;
		pos += numTextures * 6;
		int xDataStart = pos;
		pos += xLength;
		int yDataStart = pos;
		pos += yLength;
		int zDataStart = pos;
		vertexCount = numVertices;
		faceCount = numFaces;
		textureCount = numTextures;
		vertexX = new int[numVertices];
		vertexY = new int[numVertices];
		vertexZ = new int[numVertices];
		faceVertexA = new int[numFaces];
		faceVertexB = new int[numFaces];
		faceVertexC = new int[numFaces];
		if (numTextures > 0) {
			textureVertexA = new int[numTextures];
			textureVertexB = new int[numTextures];
			textureVertexC = new int[numTextures];
		}
		if (vertexLabelFlag == 1) {
			vertexLabel = new int[numVertices];
		}
		if (shadingFlag == 1) {
			faceShadingModes = new byte[numFaces];
			// Texture ids share the shading byte, so both arrays exist only when that section
			// does; they are dropped at the end if no face used them.
			faceTextureIds = new byte[numFaces];
		}
		if (alphaFlag == 255) {
			faceAlphas = new byte[numFaces];
		} else {
			defaultFaceType = (byte) alphaFlag;
		}
		if (skinFlag == 1) {
			faceSkins = new byte[numFaces];
		}
		if (labelFlag == 1) {
			faceLabel = new int[numFaces];
		}
		faceColors = new short[numFaces];
		header.position = vertexFlagsStart;
		xs.position = xDataStart;
		ys.position = yDataStart;
		zs.position = zDataStart;
		labels.position = vertexLabelStart;
		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;
		// Each flag byte tells which axes carry a delta (bit 1 x, bit 2 y, bit 4 z), and
		// coordinates accumulate from the previous vertex. Example: previous (10,0,-4), flags 5
		// with deltas 3 and 2 gives (13,0,-2).
		for (int v = 0; v < numVertices; v++) {
			int flags = header.readUByte((byte) 11);
			int dx = 0;
			if ((flags & 1) != 0) {
				dx = xs.readUnsignedSmart((byte) -115);
			}
			int dy = 0;
			if ((flags & 2) != 0) {
				dy = ys.readUnsignedSmart((byte) -124);
			}
			int dz = 0;
			if ((flags & 4) != 0) {
				dz = zs.readUnsignedSmart((byte) -127);
			}
			vertexX[v] = prevX + dx;
			vertexY[v] = prevY + dy;
			vertexZ[v] = prevZ + dz;
			prevX = vertexX[v];
			prevY = vertexY[v];
			prevZ = vertexZ[v];
			if (vertexLabelFlag == 1) {
				vertexLabel[v] = labels.readUByte((byte) 34);
			}
		}
		header.position = colorStart;
		xs.position = shadingStart;
		ys.position = alphaStart;
		zs.position = skinStart;
		labels.position = labelStart;
		for (int f = 0; f < numFaces; f++) {
			faceColors[f] = (short) header.readUShortLe((byte) 125);
			if (shadingFlag == 1) {
				// Bit 0 selects flat shading (mode 1); bit 1 marks a textured face whose id is the
				// byte shifted right by 2, so byte 11 gives mode 1 and texture id 2.
				int faceFlags = xs.readUByte((byte) 26);
				if ((faceFlags & 1) == 1) {
					faceShadingModes[f] = 1;
					hasShading = true;
				} else {
					faceShadingModes[f] = 0;
				}
				if ((faceFlags & 2) == 2) {
					faceTextureIds[f] = (byte) (faceFlags >> 2);
					hasTextureIds = true;
				} else {
					faceTextureIds[f] = -1;
				}
			}
			if (alphaFlag == 255) {
				faceAlphas[f] = ys.readRawByte((byte) 53);
			}
			if (skinFlag == 1) {
				faceSkins[f] = zs.readRawByte((byte) 118);
			}
			if (labelFlag == 1) {
				faceLabel[f] = labels.readUByte((byte) 100);
			}
		}
		header.position = faceIndexStart;
		xs.position = faceTypesStart;
		// face indices are delta coded; the type tells which corners carry over from the previous face
		int faceA = 0;
		int faceB = 0;
		int faceC = 0;
		int last = 0;
		// Type 1 reads three chained deltas; type 2 keeps A and moves the old C to B; type 3 moves
		// the old C to A and keeps B; type 4 swaps A and B. Each type except 1 reads a new C
		// relative to the last C. Example: type 1 with deltas 0,1,1 gives (0,1,2), then type 2
		// with delta 1 gives (0,2,3).
		for (int f = 0; f < numFaces; f++) {
			int type = xs.readUByte((byte) 64);
			if (type == 1) {
				faceA = header.readUnsignedSmart((byte) -125) + last;
				faceB = header.readUnsignedSmart((byte) -126) + faceA;
				faceC = header.readUnsignedSmart((byte) -128) + faceB;
				last = faceC;
				faceVertexA[f] = faceA;
				faceVertexB[f] = faceB;
				faceVertexC[f] = faceC;
			}
			if (type == 2) {
				faceB = faceC;
				faceC = header.readUnsignedSmart((byte) -119) + last;
				last = faceC;
				faceVertexA[f] = faceA;
				faceVertexB[f] = faceB;
				faceVertexC[f] = faceC;
			}
			if (type == 3) {
				faceA = faceC;
				faceC = header.readUnsignedSmart((byte) -123) + last;
				last = faceC;
				faceVertexA[f] = faceA;
				faceVertexB[f] = faceB;
				faceVertexC[f] = faceC;
			}
			if (type == 4) {
				int swap = faceA;
				faceA = faceB;
				faceB = swap;
				faceC = header.readUnsignedSmart((byte) -116) + last;
				last = faceC;
				faceVertexA[f] = faceA;
				faceVertexB[f] = faceB;
				faceVertexC[f] = faceC;
			}
		}
		header.position = texStart;
		// Each texture triangle is three unsigned shorts, matching the six bytes per texture
		// reserved in the layout.
		for (int t = 0; t < numTextures; t++) {
			textureVertexA[t] = header.readUShortLe((byte) 115);
			textureVertexB[t] = header.readUShortLe((byte) 114);
			textureVertexC[t] = header.readUShortLe((byte) 117);
		}

		// Dropping unused arrays lets later code rely on null checks alone to treat every face as
		// untextured or smooth.
		if (!hasTextureIds) {
			faceTextureIds = null;
		}
		if (!hasShading) {
			faceShadingModes = null;
		}
	}
	/**
	 * Joins the first count models, skipping null entries. A first pass sums sizes and decides
	 * which optional arrays are needed; a second pass copies faces and texture triangles,
	 * remapping vertex indices through findOrAddVertex so coincident vertices are shared, so the
	 * final vertexCount can be smaller than the arrays. Every non-null model must have faceColors.
	 */
	Model(Model[] models, int count) {
		boundsValid = false;
		boolean hasShading = false;
		boolean hasAlpha = false;
		boolean hasSkin = false;
		boolean hasLabel = false;
		boolean hasTextureIds = false;
		vertexCount = 0;
		faceCount = 0;
		textureCount = 0;
		// -1 marks that no model without per-face alphas has been seen yet; if such models
		// disagree on their default type, per-face alphas are built instead.
		defaultFaceType = -1;
		for (int m = 0; m < count; m++) {
			Model model = models[m];
			if (model != null) {
				vertexCount += model.vertexCount;
				faceCount += model.faceCount;
				textureCount += model.textureCount;
				if (model.faceAlphas != null) {
					hasAlpha = true;
				} else {
					if (defaultFaceType == -1) {
						defaultFaceType = model.defaultFaceType;
					}
					if (defaultFaceType != model.defaultFaceType) {
						hasAlpha = true;
					}
				}
				hasShading |= model.faceShadingModes != null;
				hasSkin |= model.faceSkins != null;
				hasLabel |= model.faceLabel != null;
				hasTextureIds |= model.faceTextureIds != null;
			}
		}
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		vertexLabel = new int[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (textureCount > 0) {
			textureVertexA = new int[textureCount];
			textureVertexB = new int[textureCount];
			textureVertexC = new int[textureCount];
		}
		if (hasShading) {
			faceShadingModes = new byte[faceCount];
		}
		if (hasAlpha) {
			faceAlphas = new byte[faceCount];
		}
		if (hasSkin) {
			faceSkins = new byte[faceCount];
		}
		if (hasTextureIds) {
			faceTextureIds = new byte[faceCount];
		}
		if (hasLabel) {
			faceLabel = new int[faceCount];
		}
		faceColors = new short[faceCount];
		// The counters are reset so they serve as write cursors; findOrAddVertex appends at
		// vertexCount.
		vertexCount = 0;
		faceCount = 0;
		textureCount = 0;
		int texOffset = 0;
		for (int m = 0; m < count; m++) {
			Model model = models[m];
			if (model != null) {
				for (int f = 0; f < model.faceCount; f++) {
					if (hasShading && model.faceShadingModes != null) {
						faceShadingModes[faceCount] = model.faceShadingModes[f];
					}
					if (hasAlpha) {
						if (model.faceAlphas != null) {
							faceAlphas[faceCount] = model.faceAlphas[f];
						} else {
							faceAlphas[faceCount] = model.defaultFaceType;
						}
					}
					if (hasSkin && model.faceSkins != null) {
						faceSkins[faceCount] = model.faceSkins[f];
					}
					if (hasTextureIds) {
						if (model.faceTextureIds != null && model.faceTextureIds[f] != -1) {
							// Texture ids are shifted by the number of texture triangles from
							// earlier models; if the first had 2, the second's id 1 becomes 3.
							faceTextureIds[faceCount] = (byte) (model.faceTextureIds[f] + texOffset);
						} else {
							faceTextureIds[faceCount] = -1;
						}
					}
					if (hasLabel && model.faceLabel != null) {
						faceLabel[faceCount] = model.faceLabel[f];
					}
					faceColors[faceCount] = model.faceColors[f];
					faceVertexA[faceCount] = findOrAddVertex(model, model.faceVertexA[f]);
					faceVertexB[faceCount] = findOrAddVertex(model, model.faceVertexB[f]);
					faceVertexC[faceCount] = findOrAddVertex(model, model.faceVertexC[f]);
					faceCount++;
				}
				for (int t = 0; t < model.textureCount; t++) {
					textureVertexA[textureCount] = findOrAddVertex(model, model.textureVertexA[t]);
					textureVertexB[textureCount] = findOrAddVertex(model, model.textureVertexB[t]);
					textureVertexC[textureCount] = findOrAddVertex(model, model.textureVertexC[t]);
					textureCount++;
				}

				texOffset += model.textureCount;
			}
		}
	}

	/**
	 * Derives a model from another; each flag chooses whether vertices, colours or skins are
	 * shared by reference or copied, so a copied array can be edited without changing the source.
	 * All other arrays and caches are shared.
	 */
	Model(Model model, boolean shareVertices, boolean shareColors, boolean shareSkins) {
		boundsValid = false;
		textureCount = 0;
		vertexCount = 0;
		faceCount = 0;
		vertexCount = model.vertexCount;
		faceCount = model.faceCount;
		textureCount = model.textureCount;
		if (!shareVertices) {
			vertexX = new int[vertexCount];
			vertexY = new int[vertexCount];
			vertexZ = new int[vertexCount];
			for (int i = 0; i < vertexCount; i++) {
				vertexX[i] = model.vertexX[i];
				vertexY[i] = model.vertexY[i];
				vertexZ[i] = model.vertexZ[i];
			}

		} else {
			vertexX = model.vertexX;
			vertexY = model.vertexY;
			vertexZ = model.vertexZ;
		}
		if (!shareColors) {
			faceColors = new short[faceCount];
			for (int f = 0; f < faceCount; f++) {
				faceColors[f] = model.faceColors[f];
			}
		} else {
			faceColors = model.faceColors;
		}
		if (!shareSkins) {
			faceSkins = new byte[faceCount];
			// A source without skins gets an all-zero skin array when skins are copied rather than
			// shared.
			if (model.faceSkins == null) {
				for (int f = 0; f < faceCount; f++) {
					faceSkins[f] = 0;
				}

			} else {
				for (int f = 0; f < faceCount; f++) {
					faceSkins[f] = model.faceSkins[f];
				}

			}
		} else {
			faceSkins = model.faceSkins;
		}
		faceVertexA = model.faceVertexA;
		faceVertexB = model.faceVertexB;
		faceVertexC = model.faceVertexC;
		faceShadingModes = model.faceShadingModes;
		faceAlphas = model.faceAlphas;
		faceTextureIds = model.faceTextureIds;
		defaultFaceType = model.defaultFaceType;
		textureVertexA = model.textureVertexA;
		textureVertexB = model.textureVertexB;
		textureVertexC = model.textureVertexC;
		faceLabel = model.faceLabel;
		faceLabelGroups = model.faceLabelGroups;
		vertexLabelGroups = model.vertexLabelGroups;
		vertexLabel = model.vertexLabel;
		vertexNormals = model.vertexNormals;
		faceLights = model.faceLights;
		vertexNormalOverrides = model.vertexNormalOverrides;
		transparencyKey = model.transparencyKey;
		skinKey = model.skinKey;
	}
	private int faceCount;
	private int vertexCount;
	private int[] vertexX;
	private int[] vertexY;
	private int[] vertexZ;
	private int[] faceVertexA;
	private int[] faceVertexB;
	private int[] faceVertexC;
	private byte[] faceAlphas;
	private byte[] faceSkins;
	private byte[] faceTextureIds;
	private short[] faceColors;
	private int textureCount;
	private int[] textureVertexA;
	private int[] textureVertexB;
	private int[] textureVertexC;
	/**
	 * Raw labels kept only until buildLabelGroups turns them into groups and drops them.
	 */
	private int[] faceLabel;
	private int[] vertexLabel;
	private int[][] vertexLabelGroups;
	private int[][] faceLabelGroups;
	private LightVector[] faceLights;
	private int maxY;
	private int maxX;
	private int minX;
	private boolean boundsValid;
	private int maxZ;
	private int minZ;
	private VertexNormal[] vertexNormals;
	/**
	 * Blended normals written by mergeVertices; when an entry is set projectToScreen uses it
	 * instead of vertexNormals.
	 */
	private VertexNormal[] vertexNormalOverrides;
	/**
	 * Used for every face when faceAlphas is null.
	 */
	private byte defaultFaceType = 0;
	/**
	 * Per-face mode: 0 smooth, 1 flat, 2 hidden; a null array means all faces are smooth.
	 */
	private byte[] faceShadingModes;
	short transparencyKey;
	short skinKey;

}
