/**
 * Draws into one static int pixel array through static state shared by every method: the target
 * array with its width and height, and a clip rectangle whose left and top are inclusive and whose
 * right and bottom are exclusive. setTarget must run before any drawing; it stores the target and
 * opens the clip to the whole target. Each fill and line method trims its span to the clip, then
 * writes packed 0xRRGGBB colours at index x + y * width, walking each row and then skipping by the
 * row stride. The rectangle outlines and drawLine are built on the horizontal and vertical line
 * helpers, and the blend variants mix a colour into the existing pixels with a weight out of 256.
 */
class RasterCanvas extends CacheableNode {

    static int clipLeft;
    static int clipTop;
    static int clipRight;
    static int clipBottom;
    /**
     * Row-major pixels of the current target; releaseTarget sets this to null, so a draw call
     * before the next setTarget throws NullPointerException.
     */
    static int pixels[];
    static int width;
    static int height;

    static final void setTarget(int targetPixels[], int targetWidth, int targetHeight) {
        pixels = targetPixels;
        width = targetWidth;
        height = targetHeight;
        setClip(0, 0, targetWidth, targetHeight);
    }

    public RasterCanvas() {
    }

    public static void releaseTarget() {
        pixels = null;
    }

    static final void resetClip() {
        clipLeft = 0;
        clipTop = 0;
        clipRight = width;
        clipBottom = height;
    }

    /**
     * Clamps only against the target edges; values already inside are stored as given.
     */
    static final void setClip(int left, int top, int right, int bottom) {
        if(left < 0) {
            left = 0;
        }

        if(top < 0) {
            top = 0;
        }

        if(right > width) {
            right = width;
        }

        if(bottom > height) {
            bottom = height;
        }

        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
    }

    /**
     * Copies four values with no clamping, so it pairs with getClip to save and restore a clip,
     * e.g. getClip(saved), draw with a narrower clip, then setClip(saved).
     */
    static final void setClip(int clipValues[]) {
        clipLeft = clipValues[0];
        clipTop = clipValues[1];
        clipRight = clipValues[2];
        clipBottom = clipValues[3];
    }

    static final void getClip(int clipValues[]) {
        clipValues[0] = clipLeft;
        clipValues[1] = clipTop;
        clipValues[2] = clipRight;
        clipValues[3] = clipBottom;
    }

    static final void clearPixels() {
        // Subtracting 7 keeps the unrolled loop in bounds: it runs only while i <= width * height
        // - 8, so its eight writes reach index width * height - 1 at most. For a 100 x 1 target
        // passes start at 0, 8, ..., 88 and the second loop clears 96 to 99.
        int size = (width * height) - 7;
        int i;

        // Clear eight pixels per pass, then the remainder one by one
        for(i = 0; i < size;) {
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
            pixels[i++] = 0;
        }

        for(size += 7; i < size; i++) {
            pixels[i] = 0;
        }
    }

    /**
     * The width and height parameters hide the static fields, which is why the target width is
     * read as RasterCanvas.width below.
     */
    static final void fillRect(int x, int y, int width, int height, int colour) {
        if(x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if(y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if(x + width > clipRight) {
            width = clipRight - x;
        }

        if(y + height > clipBottom) {
            height = clipBottom - y;
        }

        // Jumps from the end of one span to the start of the next row; a 30-pixel span on a
        // 100-pixel target skips 70.
        int rowStride = RasterCanvas.width - width;
        int pixelIndex = x + y * RasterCanvas.width;

        // Counting up to zero from -height and -width draws nothing when clipping has left either
        // size at zero or below.
        for(int row = -height; row < 0; row++) {
            for(int column = -width; column < 0; column++) {
                pixels[pixelIndex++] = colour;
            }

            pixelIndex += rowStride;
        }
    }

    static final void fillGradientRect(int x, int y, int width, int height, int fromColour, int toColour) {
        int step = 0;
        // Per-row step in 16.16 fixed point; a height of 0 throws ArithmeticException here, before
        // any clipping.
        int gradient = 65536 / height;

        if(x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if(y < clipTop) {
            // Advances the blend by the clipped-off rows so the visible rows keep the colours they
            // would have had unclipped.
            step += (clipTop - y) * gradient;
            height -= clipTop - y;
            y = clipTop;
        }

        if(x + width > clipRight) {
            width = clipRight - x;
        }

        if(y + height > clipBottom) {
            height = clipBottom - y;
        }

        int rowStride = RasterCanvas.width - width;
        int pixelIndex = x + y * RasterCanvas.width;

        for(int row = -height; row < 0; row++) {
            // Eight-bit weights for the two colours, summing to about 256. With height 4 the step
            // is 16384 per row, giving toColour weights 0, 64, 128 and 192, so the last row is not
            // fully toColour.
            int a = 65536 - step >> 8;
            int b = step >> 8;
            // Red and blue are blended together in the 0xff00ff lanes and green on its own; the
            // masks drop the low bits of each product before the sum is shifted down by 8.
            int c = ((a * (fromColour & 0xff00ff) + b * (toColour & 0xff00ff)) & 0xff00ff00) + ((a * (fromColour & 0xff00) + b * (toColour & 0xff00)) & 0xff0000) >>> 8;

            for(int column = -width; column < 0; column++) {
                pixels[pixelIndex++] = c;
            }

            pixelIndex += rowStride;
            step += gradient;
        }
    }

    static final void fillRectAlpha(int x, int y, int width, int height, int colour, int a) {
        int weighted = 0;

        if(x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if(y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if(x + width > clipRight) {
            width = clipRight - x;
        }

        if(y + height > clipBottom) {
            height = clipBottom - y;
        }

        // The colour is scaled by a once, outside the loop, and each existing pixel is scaled by
        // 256 - a; with a = 256 the result is the colour alone and with a = 0 the pixel is
        // unchanged.
        weighted = ((colour & 0xff00ff) * a >> 8 & 0xff00ff) + ((colour & 0xff00) * a >> 8 & 0xff00);
        int opacity = 256 - a;
        int rowStride = RasterCanvas.width - width;
        int pixelIndex = x + y * RasterCanvas.width;

        for(int row = 0; row < height; row++) {
            for(int column = -width; column < 0; column++) {
                int pixel = pixels[pixelIndex];
                pixels[pixelIndex++] = weighted + (((pixel & 0xff00ff) * opacity >> 8 & 0xff00ff) + ((pixel & 0xff00) * opacity >> 8 & 0xff00));
            }

            pixelIndex += rowStride;
        }
    }

    /**
     * Corners are written by both a horizontal and a vertical line; with plain colours that
     * overlap has no visible effect.
     */
    static final void drawRect(int x, int y, int width, int height, int colour) {
        drawHorizontalLine(x, y, width, colour);
        drawHorizontalLine(x, (y + height) - 1, width, colour);
        drawVerticalLine(x, y, height, colour);
        drawVerticalLine((x + width) - 1, y, height, colour);
    }

    static final void drawHorizontalLine(int x, int y, int width, int colour) {
        // A row outside the clip is skipped whole; a width at or below zero after trimming writes
        // nothing.
        if(y < clipTop || y >= clipBottom) {
            return;
        }

        if(x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if(x + width > clipRight) {
            width = clipRight - x;
        }

        int pixelStart = x + y * RasterCanvas.width;

        for(int i = 0; i < width; i++) {
            pixels[pixelStart + i] = colour;
        }
    }

    private static final void blendHorizontalLine(int x, int y, int width, int colour, int alpha) {
        if(y < clipTop || y >= clipBottom) {
            return;
        }

        if(x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if(x + width > clipRight) {
            width = clipRight - x;
        }

        // Each channel of the colour is multiplied by alpha once; per pixel the channel becomes
        // (colour * alpha + existing * (256 - alpha)) >> 8. With alpha 64, colour red 255 over red
        // 0 gives 16320 >> 8 = 63.
        int a = 256 - alpha;
        int r = (colour >> 16 & 0xff) * alpha;
        int g = (colour >> 8 & 0xff) * alpha;
        int b = (colour & 0xff) * alpha;
        int offset = x + y * RasterCanvas.width;

        for(int i = 0; i < width; i++) {
            int blended = (r + a * (pixels[offset] >> 16 & 0xff) >> 8 << 16) + (g + a * (pixels[offset] >> 8 & 0xff) >> 8 << 8) + (b + a * (pixels[offset] & 0xff) >> 8);
            pixels[offset++] = blended;
        }
    }

    static final void drawVerticalLine(int x, int y, int height, int colour) {
        if(x < clipLeft || x >= clipRight) {
            return;
        }

        if(y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if(y + height > clipBottom) {
            height = clipBottom - y;
        }

        // Here width is the static target width, since this method has no width parameter, so each
        // step moves down one row.
        int pixelStart = x + y * width;

        for(int i = 0; i < height; i++) {
            pixels[pixelStart + i * width] = colour;
        }
    }

    private static final void blendVerticalLine(int x, int y, int height, int colour, int alpha) {
        if(x < clipLeft || x >= clipRight) {
            return;
        }

        if(y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if(y + height > clipBottom) {
            height = clipBottom - y;
        }

        int a = 256 - alpha;
        int r = (colour >> 16 & 0xff) * alpha;
        int g = (colour >> 8 & 0xff) * alpha;
        int b = (colour & 0xff) * alpha;
        int offset = x + y * width;

        for(int i = 0; i < height; i++) {
            int blended = (r + a * (pixels[offset] >> 16 & 0xff) >> 8 << 16) + (g + a * (pixels[offset] >> 8 & 0xff) >> 8 << 8) + (b + a * (pixels[offset] & 0xff) >> 8);
            pixels[offset] = blended;
            offset += width;
        }
    }

    static final void blendRectOutline(int x, int y, int width, int height, int colour, int alpha) {
        blendHorizontalLine(x, y, width, colour, alpha);
        blendHorizontalLine(x, (y + height) - 1, width, colour, alpha);

        // The vertical sides cover only rows y + 1 to y + height - 2 so corner pixels are not
        // blended twice; with height 1 both horizontal calls hit the same row, which is then
        // blended twice.
        if(height >= 3) {
            blendVerticalLine(x, y + 1, height - 2, colour, alpha);
            blendVerticalLine((x + width) - 1, y + 1, height - 2, colour, alpha);
        }
    }

    /**
     * Sets pixel (x, y) to the colour when it lies inside the clip.
     */
    static final void setPixel(int x, int y, int colour) {
        if(x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
            pixels[x + y * width] = colour;
        }
    }

    /**
     * Both endpoints are drawn. A flat line from (6, 5) to (2, 5) has xDistance -4 and becomes
     * drawHorizontalLine(2, 5, 5, colour).
     */
    static final void drawLine(int x1, int y1, int x2, int y2, int colour) {
        int xDistance = x2 - x1;
        int yDistance = y2 - y1;

        if(yDistance == 0) {
            if(xDistance >= 0) {
                drawHorizontalLine(x1, y1, xDistance + 1, colour);
            } else {
                drawHorizontalLine(x1 + xDistance, y1, -xDistance + 1, colour);
            }

            return;
        }

        if(xDistance == 0) {
            if(yDistance >= 0) {
                drawVerticalLine(x1, y1, yDistance + 1, colour);
            } else {
                drawVerticalLine(x1, y1 + yDistance, -yDistance + 1, colour);
            }

            return;
        }

        // Swapping the endpoints when the sum is negative leaves the longer component positive, so
        // the comparison below picks it as the major axis and the loop always walks forward; (-5,
        // 3) becomes (5, -3) and runs along x.
        if(xDistance + yDistance < 0) {
            x1 += xDistance;
            xDistance = -xDistance;
            y1 += yDistance;
            yDistance = -yDistance;
        }

        // Step along the major axis in 16.16 fixed point
        if(xDistance > yDistance) {
            // Adding 32768 (one half) makes the shift round to the nearest pixel. From (0, 0) to
            // (4, 2) the step is 32768, giving y = 0, 1, 1, 2, 2 for x = 0 to 4.
            int start = (y1 << 16) + 32768;
            int step = (int) Math.floor((double) (yDistance << 16) / xDistance + 0.5D);
            // Last x drawn, inclusive; the start is advanced past columns left of the clip and the
            // end is capped at clipRight - 1, while the minor coordinate is checked pixel by
            // pixel.
            int loopLength = xDistance + x1;

            if(x1 < clipLeft) {
                start += step * (clipLeft - x1);
                x1 = clipLeft;
            }

            if(loopLength >= clipRight) {
                loopLength = clipRight - 1;
            }

            for(int x = x1; x <= loopLength; x++) {
                int yValue = start >> 16;

                if(yValue >= clipTop && yValue < clipBottom) {
                    pixels[x + yValue * width] = colour;
                }

                start += step;
            }
        } else {
            // Mirror of the branch above for steep lines: y is stepped one row at a time and x is
            // carried in 16.16 fixed point.
            int start = (x1 << 16) + 32768;
            int step = (int) Math.floor((double) (xDistance << 16) / yDistance + 0.5D);
            int loopLength = yDistance + y1;

            if(y1 < clipTop) {
                start += step * (clipTop - y1);
                y1 = clipTop;
            }

            if(loopLength >= clipBottom) {
                loopLength = clipBottom - 1;
            }

            for(int y = y1; y <= loopLength; y++) {
                int xValue = start >> 16;

                if(xValue >= clipLeft && xValue < clipRight) {
                    pixels[xValue + y * width] = colour;
                }

                start += step;
            }
        }
    }
}
