/*
 * Plain mutable rectangle given by an offset and a size; @IntRange only marks width and height as
 * non-negative for lint and is never checked at runtime.
 */
package unnamed;

import androidx.annotation.IntRange;

public class Bounds {
  public int offsetX, offsetY;
  public @IntRange(from = 0) int width, height;

    public Bounds(int offsetX, int offsetY, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
    }
}
