/**
 * A lit model ready to draw: vertices, faces with their three shading colours, alpha, skins and
 * textures, with copies that share or own those arrays, rotation by quarter turns, translation,
 * scaling and rendering at a position.
 */
final class ProjectedModel extends Renderable {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	int[] faceColorA;
	int[] faceColorB;
	int[] faceColorC;
	byte[] faceAlphas;
	byte[] faceSkins;
	byte[] faceTextureIds;
	short[] faceColors;
	byte defaultFaceType;
	int textureCount;
	int[] textureVertexA;
	int[] textureVertexB;
	int[] textureVertexC;
	int[][] vertexLabelGroups;
	int[][] faceLabelGroups;
	int height;
	boolean smallModel;
	// Set when the model is kept in a cache and must be copied before it is changed.
	boolean shared;

	// Bounds worked out by calculateBounds: the extents in x and z, the lowest point (maxY), the
	// radius round the y axis and the radius of the whole model.
	private boolean boundsValid;
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	int maxY;
	int radius;
	int diagonal;

	// The mouse hit test of the scene: while checkMouse is set and Rasterizer3D.enabled, every
	// model drawn under (mouseX, mouseY), in the pixel buffer's coordinates, appends its uid.
	static boolean checkMouse;
	static int mouseX;
	static int mouseY;
	static int hoveredCount;
	static int[] hoveredUids = new int[1000];
	// The depth at which every vertex is projected while it is at least NEAR (an orthogonal
	// interface model); 0 projects each vertex at its own depth.
	static int flatDepth;

	// Scratch arrays of the vertices being drawn: camera space and screen.
	private static int[] cameraX = new int[4096];
	private static int[] cameraY = new int[4096];
	private static int[] cameraZ = new int[4096];
	private static int[] screenX = new int[4096];
	private static int[] screenY = new int[4096];
	private static long[] faceOrder = new long[4096];
	// The origin of the transforms of an animation frame.
	private static int originX;
	private static int originY;
	private static int originZ;
	// Vertices nearer than this to the camera are not drawn.
	private static final int NEAR = 50;

	ProjectedModel() {
	}

	/**
	 * Joins the given models into one; null entries are skipped. Vertices are not shared, and the
	 * vertex labels are not carried over, so the joined model takes no more frames.
	 */
	ProjectedModel(ProjectedModel[] models, int count) {
		try {
			boolean hasPriorities = false;
			boolean hasAlphas = false;
			boolean hasTextures = false;
			int firstType = -1;
			for (int m = 0; m < count; m++) {
				ProjectedModel model = models[m];
				if (model != null) {
					vertexCount += model.vertexCount;
					faceCount += model.faceCount;
					textureCount += model.textureCount;
					if (firstType == -1) {
						firstType = model.defaultFaceType;
					}
					hasPriorities |= model.faceAlphas != null || model.defaultFaceType != firstType;
					hasAlphas |= model.faceSkins != null;
					hasTextures |= model.faceTextureIds != null;
				}
			}
			vertexX = new int[vertexCount];
			vertexY = new int[vertexCount];
			vertexZ = new int[vertexCount];
			faceVertexA = new int[faceCount];
			faceVertexB = new int[faceCount];
			faceVertexC = new int[faceCount];
			faceColorA = new int[faceCount];
			faceColorB = new int[faceCount];
			faceColorC = new int[faceCount];
			if (hasPriorities) {
				faceAlphas = new byte[faceCount];
			} else {
				defaultFaceType = (byte) firstType;
			}
			if (hasAlphas) {
				faceSkins = new byte[faceCount];
			}
			if (hasTextures) {
				faceTextureIds = new byte[faceCount];
				faceColors = new short[faceCount];
			}
			if (textureCount > 0) {
				textureVertexA = new int[textureCount];
				textureVertexB = new int[textureCount];
				textureVertexC = new int[textureCount];
			}
			vertexCount = 0;
			faceCount = 0;
			textureCount = 0;
			for (int m = 0; m < count; m++) {
				ProjectedModel model = models[m];
				if (model == null) {
					continue;
				}
				int vertexOffset = vertexCount;
				for (int v = 0; v < model.vertexCount; v++) {
					vertexX[vertexCount] = model.vertexX[v];
					vertexY[vertexCount] = model.vertexY[v];
					vertexZ[vertexCount] = model.vertexZ[v];
					vertexCount++;
				}
				for (int f = 0; f < model.faceCount; f++) {
					faceVertexA[faceCount] = model.faceVertexA[f] + vertexOffset;
					faceVertexB[faceCount] = model.faceVertexB[f] + vertexOffset;
					faceVertexC[faceCount] = model.faceVertexC[f] + vertexOffset;
					faceColorA[faceCount] = model.faceColorA[f];
					faceColorB[faceCount] = model.faceColorB[f];
					faceColorC[faceCount] = model.faceColorC[f];
					if (hasPriorities) {
						faceAlphas[faceCount] = model.faceAlphas != null ? model.faceAlphas[f] : model.defaultFaceType;
					}
					if (hasAlphas && model.faceSkins != null) {
						faceSkins[faceCount] = model.faceSkins[f];
					}
					if (hasTextures) {
						if (model.faceTextureIds != null && model.faceTextureIds[f] != -1) {
							faceTextureIds[faceCount] = (byte) (model.faceTextureIds[f] + textureCount);
							faceColors[faceCount] = model.faceColors[f];
						} else {
							faceTextureIds[faceCount] = -1;
						}
					}
					faceCount++;
				}
				for (int t = 0; t < model.textureCount; t++) {
					textureVertexA[textureCount] = model.textureVertexA[t] + vertexOffset;
					textureVertexB[textureCount] = model.textureVertexB[t] + vertexOffset;
					textureVertexC[textureCount] = model.textureVertexC[t] + vertexOffset;
					textureCount++;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.<init>(" + count + ')');
		}
	}

	/**
	 * A copy the caller may move: it owns its vertices, and its alphas unless shareAlpha is set.
	 */
	final ProjectedModel copy(boolean shareAlpha) {
		return duplicate(shareAlpha, false);
	}

	/**
	 * A copy for an animation frame to move: it owns its vertices, and its alphas unless
	 * shareAlpha is set; everything else is shared.
	 */
	final ProjectedModel cloneModel(boolean shareAlpha) {
		return duplicate(shareAlpha, false);
	}

	/**
	 * As cloneModel, but the copy also owns its face colours so that they can be changed.
	 */
	final ProjectedModel cloneModelAlt(boolean shareAlpha) {
		return duplicate(shareAlpha, true);
	}

	private final ProjectedModel duplicate(boolean shareAlpha, boolean ownColors) {
		try {
			ProjectedModel copy = new ProjectedModel();
			copy.vertexCount = vertexCount;
			copy.vertexX = new int[vertexCount];
			copy.vertexY = new int[vertexCount];
			copy.vertexZ = new int[vertexCount];
			System.arraycopy(vertexX, 0, copy.vertexX, 0, vertexCount);
			System.arraycopy(vertexY, 0, copy.vertexY, 0, vertexCount);
			System.arraycopy(vertexZ, 0, copy.vertexZ, 0, vertexCount);
			copy.faceCount = faceCount;
			copy.faceVertexA = faceVertexA;
			copy.faceVertexB = faceVertexB;
			copy.faceVertexC = faceVertexC;
			if (ownColors) {
				copy.faceColorA = (int[]) faceColorA.clone();
				copy.faceColorB = (int[]) faceColorB.clone();
				copy.faceColorC = (int[]) faceColorC.clone();
			} else {
				copy.faceColorA = faceColorA;
				copy.faceColorB = faceColorB;
				copy.faceColorC = faceColorC;
			}
			if (shareAlpha) {
				copy.faceSkins = faceSkins;
			} else if (faceSkins != null) {
				copy.faceSkins = (byte[]) faceSkins.clone();
			} else {
				copy.faceSkins = new byte[faceCount];
			}
			copy.faceAlphas = faceAlphas;
			copy.faceTextureIds = faceTextureIds;
			copy.faceColors = faceColors;
			copy.defaultFaceType = defaultFaceType;
			copy.textureCount = textureCount;
			copy.textureVertexA = textureVertexA;
			copy.textureVertexB = textureVertexB;
			copy.textureVertexC = textureVertexC;
			copy.vertexLabelGroups = vertexLabelGroups;
			copy.faceLabelGroups = faceLabelGroups;
			copy.smallModel = smallModel;
			return copy;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.duplicate(" + shareAlpha + ',' + ownColors + ')');
		}
	}

	/**
	 * Applies one animation frame to the vertices.
	 */
	final void addPart(FrameSet frame, int index) {
		try {
			if (vertexLabelGroups == null || index == -1) {
				return;
			}
			AnimationFrame transforms = frame.frames[index];
			Skeleton skeleton = transforms.skeleton;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int k = 0; k < transforms.count; k++) {
				int transform = transforms.indices[k];
				applyTransform(skeleton.types[transform], skeleton.labels[transform], transforms.valuesX[k], transforms.valuesY[k],
						transforms.valuesZ[k]);
			}
			boundsValid = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.addPart(" + index + ')');
		}
	}

	/**
	 * Applies two animation frames: the first to the skeleton entries listed in order in interleaveOrder
	 * (which ends with 9999999), the second to all others. Both use every origin entry.
	 */
	final void addParts(FrameSet frame, int index, FrameSet otherFrame, int otherIndex, int[] weights) {
		try {
			if (index == -1) {
				return;
			}
			if (weights == null || otherIndex == -1) {
				addPart(frame, index);
				return;
			}
			if (vertexLabelGroups == null) {
				return;
			}
			AnimationFrame transforms = frame.frames[index];
			AnimationFrame otherTransforms = otherFrame.frames[otherIndex];
			Skeleton skeleton = transforms.skeleton;
			originX = 0;
			originY = 0;
			originZ = 0;
			int listed = 0;
			for (int k = 0; k < transforms.count; k++) {
				int transform = transforms.indices[k];
				while (transform > weights[listed]) {
					listed++;
				}
				if (transform == weights[listed] || skeleton.types[transform] == 0) {
					applyTransform(skeleton.types[transform], skeleton.labels[transform], transforms.valuesX[k], transforms.valuesY[k],
							transforms.valuesZ[k]);
				}
			}
			originX = 0;
			originY = 0;
			originZ = 0;
			listed = 0;
			skeleton = otherTransforms.skeleton;
			for (int k = 0; k < otherTransforms.count; k++) {
				int transform = otherTransforms.indices[k];
				while (transform > weights[listed]) {
					listed++;
				}
				if (transform != weights[listed] || skeleton.types[transform] == 0) {
					applyTransform(skeleton.types[transform], skeleton.labels[transform], otherTransforms.valuesX[k],
							otherTransforms.valuesY[k], otherTransforms.valuesZ[k]);
				}
			}
			boundsValid = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.addParts(" + index + ',' + otherIndex + ')');
		}
	}

	/**
	 * One skeleton entry: 0 sets the origin to the centre of the labelled vertices plus the
	 * offset, 1 moves them, 2 turns them about the origin (angles in 256ths of a turn round x, y
	 * and z), 3 scales them about the origin (128 keeps the size) and 5 changes the alpha of the
	 * labelled faces.
	 */
	private final void applyTransform(int type, int[] labels, int dx, int dy, int dz) {
		if (type == 0) {
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int l = 0; l < labels.length; l++) {
				if (labels[l] < vertexLabelGroups.length) {
					int[] vertices = vertexLabelGroups[labels[l]];
					for (int i = 0; i < vertices.length; i++) {
						originX += vertexX[vertices[i]];
						originY += vertexY[vertices[i]];
						originZ += vertexZ[vertices[i]];
						count++;
					}
				}
			}
			if (count > 0) {
				originX = originX / count;
				originY = originY / count;
				originZ = originZ / count;
			}
			originX += dx;
			originY += dy;
			originZ += dz;
			return;
		}
		if (type == 5) {
			if (faceLabelGroups == null || faceSkins == null) {
				return;
			}
			for (int l = 0; l < labels.length; l++) {
				if (labels[l] < faceLabelGroups.length) {
					int[] faces = faceLabelGroups[labels[l]];
					for (int i = 0; i < faces.length; i++) {
						int value = (faceSkins[faces[i]] & 0xff) + dx * 8;
						faceSkins[faces[i]] = (byte) Math.max(0, Math.min(255, value));
					}
				}
			}
			return;
		}
		int sinX = TrigTables.sinTable[(dx & 0xff) * 8];
		int cosX = TrigTables.cosTable[(dx & 0xff) * 8];
		int sinY = TrigTables.sinTable[(dy & 0xff) * 8];
		int cosY = TrigTables.cosTable[(dy & 0xff) * 8];
		int sinZ = TrigTables.sinTable[(dz & 0xff) * 8];
		int cosZ = TrigTables.cosTable[(dz & 0xff) * 8];
		for (int l = 0; l < labels.length; l++) {
			if (labels[l] >= vertexLabelGroups.length) {
				continue;
			}
			int[] vertices = vertexLabelGroups[labels[l]];
			for (int i = 0; i < vertices.length; i++) {
				int v = vertices[i];
				if (type == 1) {
					vertexX[v] += dx;
					vertexY[v] += dy;
					vertexZ[v] += dz;
				} else if (type == 2) {
					int x = vertexX[v] - originX;
					int y = vertexY[v] - originY;
					int z = vertexZ[v] - originZ;
					int t = y * sinZ + x * cosZ >> 16;
					y = y * cosZ - x * sinZ >> 16;
					x = t;
					t = y * cosX - z * sinX >> 16;
					z = y * sinX + z * cosX >> 16;
					y = t;
					t = z * sinY + x * cosY >> 16;
					z = z * cosY - x * sinY >> 16;
					x = t;
					vertexX[v] = x + originX;
					vertexY[v] = y + originY;
					vertexZ[v] = z + originZ;
				} else if (type == 3) {
					vertexX[v] = (vertexX[v] - originX) * dx / 128 + originX;
					vertexY[v] = (vertexY[v] - originY) * dy / 128 + originY;
					vertexZ[v] = (vertexZ[v] - originZ) * dz / 128 + originZ;
				}
			}
		}
	}

	/**
	 * A quarter turn: (x, z) becomes (-z, x), undoing the turn of a loc of rotation 1.
	 */
	final void rotateLeft() {
		for (int v = 0; v < vertexCount; v++) {
			int x = vertexX[v];
			vertexX[v] = -vertexZ[v];
			vertexZ[v] = x;
		}
		boundsValid = false;
	}

	/**
	 * A quarter turn the other way: (x, z) becomes (z, -x), as a loc of rotation 1 is turned and
	 * as renderAt turns by an orientation of 512.
	 */
	final void rotateRight() {
		for (int v = 0; v < vertexCount; v++) {
			int x = vertexX[v];
			vertexX[v] = vertexZ[v];
			vertexZ[v] = -x;
		}
		boundsValid = false;
	}

	final void rotateHalf() {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] = -vertexX[v];
			vertexZ[v] = -vertexZ[v];
		}
		boundsValid = false;
	}

	final void translate(int x, int y, int z) {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] += x;
			vertexY[v] += y;
			vertexZ[v] += z;
		}
		boundsValid = false;
	}

	/**
	 * 128 keeps the size on an axis; 256 doubles it.
	 */
	final void scale(int x, int y, int z) {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] = vertexX[v] * x / 128;
			vertexY[v] = vertexY[v] * y / 128;
			vertexZ[v] = vertexZ[v] * z / 128;
		}
		boundsValid = false;
	}

	final void calculateBounds() {
		try {
			height = 0;
			maxY = 0;
			minX = 999999;
			maxX = -999999;
			minZ = 999999;
			maxZ = -999999;
			int radiusSquared = 0;
			for (int v = 0; v < vertexCount; v++) {
				int x = vertexX[v];
				int y = vertexY[v];
				int z = vertexZ[v];
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minZ = Math.min(minZ, z);
				maxZ = Math.max(maxZ, z);
				// Up is negative y.
				height = Math.max(height, -y);
				maxY = Math.max(maxY, y);
				radiusSquared = Math.max(radiusSquared, x * x + z * z);
			}
			radius = (int) (Math.sqrt(radiusSquared) + 0.99);
			diagonal = (int) (Math.sqrt(radius * radius + Math.max(height, maxY) * Math.max(height, maxY)) + 0.99);
			modelHeight = height;
			boundsValid = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.calculateBounds()");
		}
	}

	/**
	 * Returns the model's height, working out its bounds first when needed.
	 */
	final int getHeight() {
		if (!boundsValid) {
			calculateBounds();
		}
		return height;
	}

	/**
	 * Works out the bounds that the draw needs, before the first draw after a change.
	 */
	final void prepare() {
		if (!boundsValid) {
			calculateBounds();
		}
	}

	/**
	 * Draws the model turned by orientation and yaw round y, roll round z and pitch round x, then
	 * moved to (x, y, z) in camera space. Used for item icons and models in interfaces.
	 */
	final void render(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		try {
			prepare();
			int turn = orientation + yaw & 0x7ff;
			int sinYaw = TrigTables.sinTable[turn];
			int cosYaw = TrigTables.cosTable[turn];
			int sinRoll = TrigTables.sinTable[roll & 0x7ff];
			int cosRoll = TrigTables.cosTable[roll & 0x7ff];
			int sinPitch = TrigTables.sinTable[pitch & 0x7ff];
			int cosPitch = TrigTables.cosTable[pitch & 0x7ff];
			ensureScratch();
			for (int v = 0; v < vertexCount; v++) {
				int vx = vertexX[v];
				int vy = vertexY[v];
				int vz = vertexZ[v];
				int t = vz * sinYaw + vx * cosYaw >> 16;
				vz = vz * cosYaw - vx * sinYaw >> 16;
				vx = t;
				t = vy * sinRoll + vx * cosRoll >> 16;
				vy = vy * cosRoll - vx * sinRoll >> 16;
				vx = t;
				t = vy * cosPitch - vz * sinPitch >> 16;
				vz = vy * sinPitch + vz * cosPitch >> 16;
				vy = t;
				project(v, vx + x, vy + y, vz + z);
			}
			drawFaces(0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.render(" + orientation + ',' + yaw + ',' + roll + ',' + pitch + ',' + x + ',' + y + ',' + z + ')');
		}
	}

	/**
	 * Draws the model in the scene: turned by orientation round y, placed at (x, y, z) relative to
	 * the camera, then seen through the camera's yaw and pitch (sines and cosines scaled by 65536).
	 */
	final void renderAt(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int uid) {
		try {
			prepare();
			// The centre's depth decides whether any part can be in front of the camera.
			int depth = z * yawCos - x * yawSin >> 16;
			depth = y * pitchSin + depth * pitchCos >> 16;
			if (depth + diagonal < NEAR || depth - diagonal > 3500) {
				return;
			}
			int sinTurn = TrigTables.sinTable[orientation & 0x7ff];
			int cosTurn = TrigTables.cosTable[orientation & 0x7ff];
			ensureScratch();
			for (int v = 0; v < vertexCount; v++) {
				int vx = vertexX[v];
				int vy = vertexY[v];
				int vz = vertexZ[v];
				if (orientation != 0) {
					int t = vz * sinTurn + vx * cosTurn >> 16;
					vz = vz * cosTurn - vx * sinTurn >> 16;
					vx = t;
				}
				vx += x;
				vy += y;
				vz += z;
				int t = vz * yawSin + vx * yawCos >> 16;
				vz = vz * yawCos - vx * yawSin >> 16;
				vx = t;
				t = vy * pitchCos - vz * pitchSin >> 16;
				vz = vy * pitchSin + vz * pitchCos >> 16;
				vy = t;
				project(v, vx, vy, vz);
			}
			drawFaces(uid);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ProjectedModel.renderAt(" + orientation + ',' + x + ',' + y + ',' + z + ',' + uid + ')');
		}
	}

	private final void ensureScratch() {
		if (cameraX.length < vertexCount) {
			cameraX = new int[vertexCount];
			cameraY = new int[vertexCount];
			cameraZ = new int[vertexCount];
			screenX = new int[vertexCount];
			screenY = new int[vertexCount];
		}
		if (faceOrder.length < faceCount) {
			faceOrder = new long[faceCount];
		}
	}

	private static final void project(int v, int x, int y, int z) {
		cameraX[v] = x;
		cameraY[v] = y;
		cameraZ[v] = z;
		if (z >= NEAR) {
			int depth = flatDepth >= NEAR ? flatDepth : z;
			screenX[v] = Rasterizer3D.centerX + (x << 9) / depth;
			screenY[v] = Rasterizer3D.centerY + (y << 9) / depth;
		}
	}

	/**
	 * Draws the faces from the farthest to the nearest, skipping hidden faces, faces turned away
	 * and faces that reach behind the near plane.
	 */
	private final void drawFaces(int uid) {
		int visible = 0;
		for (int f = 0; f < faceCount; f++) {
			if (faceColorC[f] == -2) {
				continue;
			}
			int a = faceVertexA[f];
			int b = faceVertexB[f];
			int c = faceVertexC[f];
			if (cameraZ[a] < NEAR || cameraZ[b] < NEAR || cameraZ[c] < NEAR) {
				continue;
			}
			// Faces wound clockwise on screen (y down) face the camera.
			long area = (long) (screenX[b] - screenX[a]) * (screenY[c] - screenY[a])
					- (long) (screenY[b] - screenY[a]) * (screenX[c] - screenX[a]);
			if (area >= 0) {
				continue;
			}
			int depth = cameraZ[a] + cameraZ[b] + cameraZ[c];
			faceOrder[visible++] = (long) -depth << 32 | f;
		}
		java.util.Arrays.sort(faceOrder, 0, visible);
		boolean hitTest = uid > 0 && checkMouse && Rasterizer3D.enabled;
		boolean hit = false;
		if (hitTest && smallModel) {
			hit = boxContainsMouse();
			hitTest = false;
		}
		for (int i = 0; i < visible; i++) {
			int f = (int) faceOrder[i];
			int a = faceVertexA[f];
			int b = faceVertexB[f];
			int c = faceVertexC[f];
			if (hitTest && !hit) {
				hit = triangleContainsMouse(screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c]);
			}
			Rasterizer3D.alpha = faceSkins == null ? 0 : faceSkins[f] & 0xff;
			if (faceTextureIds != null && faceTextureIds[f] != -1) {
				int t = faceTextureIds[f] & 0xff;
				int p = textureVertexA[t];
				int q = textureVertexB[t];
				int r = textureVertexC[t];
				int shadeB = faceColorC[f] == -1 ? faceColorA[f] : faceColorB[f];
				int shadeC = faceColorC[f] == -1 ? faceColorA[f] : faceColorC[f];
				Rasterizer3D.drawTexturedTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						faceColorA[f], shadeB, shadeC, cameraX[p], cameraX[q], cameraX[r], cameraY[p], cameraY[q], cameraY[r],
						cameraZ[p], cameraZ[q], cameraZ[r], faceColors[f]);
			} else if (faceColorC[f] == -1) {
				Rasterizer3D.drawFlatTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						GameShell.colorPalette[faceColorA[f] & 0xffff]);
			} else {
				Rasterizer3D.drawGouraudTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						faceColorA[f], faceColorB[f], faceColorC[f]);
			}
		}
		Rasterizer3D.alpha = 0;
		if (hit && hoveredCount < hoveredUids.length) {
			hoveredUids[hoveredCount++] = uid;
		}
	}

	private final boolean boxContainsMouse() {
		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int v = 0; v < vertexCount; v++) {
			if (cameraZ[v] >= NEAR) {
				left = Math.min(left, screenX[v]);
				right = Math.max(right, screenX[v]);
				top = Math.min(top, screenY[v]);
				bottom = Math.max(bottom, screenY[v]);
			}
		}
		return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
	}

	private static final boolean triangleContainsMouse(int x1, int y1, int x2, int y2, int x3, int y3) {
		long d1 = (long) (x2 - x1) * (mouseY - y1) - (long) (y2 - y1) * (mouseX - x1);
		long d2 = (long) (x3 - x2) * (mouseY - y2) - (long) (y3 - y2) * (mouseX - x2);
		long d3 = (long) (x1 - x3) * (mouseY - y3) - (long) (y1 - y3) * (mouseX - x3);
		return d1 <= 0 && d2 <= 0 && d3 <= 0 || d1 >= 0 && d2 >= 0 && d3 >= 0;
	}
}
