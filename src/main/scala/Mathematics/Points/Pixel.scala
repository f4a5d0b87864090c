/*
 * An integer pixel point that converts to its tile and to a bwapi Position.
 */
package Mathematics.Points

import bwapi.Position

final case class Pixel(x: Int, y: Int) {
  def this(position: Position) = this(position.x, position.y)
  /**
   * Integer division truncates toward zero, so x -1 falls on tile column 0.
   */
  def tile: Tile = Tile(x / 32, y / 32)
  def pixelDistance(other: Pixel): Double = Math.hypot(other.x - x, other.y - y)
  def bwapi: Position = Position(x, y)
}
