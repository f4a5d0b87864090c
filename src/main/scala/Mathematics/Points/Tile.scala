/*
 * A tile point that indexes the row-major map arrays and checks or clips itself against the map
 * size in With.
 */
package Mathematics.Points

import Lifecycle.With

final case class Tile(x: Int, y: Int) {
  def i: Int = x + y * With.mapTileWidth
  def valid: Boolean = x >= 0 && y >= 0 && x < With.mapTileWidth && y < With.mapTileHeight
  def center: Pixel = Pixel(32 * x + 16, 32 * y + 16)
  /**
   * On a 48 by 32 map, Tile(-2, 40) clips to (0, 31).
   */
  def clip: Tile = Tile(Math.max(0, Math.min(With.mapTileWidth - 1, x)), Math.max(0, Math.min(With.mapTileHeight - 1, y)))
}
