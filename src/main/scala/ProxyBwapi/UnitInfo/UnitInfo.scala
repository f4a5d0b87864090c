/*
 * Wraps one bwapi unit and reads its state from it on each call. It also carries the forecast and
 * simulacrum that the battle simulation sets.
 */
package ProxyBwapi.UnitInfo

import Information.Battles.Prediction.Simulation.Simulacrum
import Information.Battles.Types.Battle
import Lifecycle.With
import Mathematics.Points.{Pixel, Tile, TileRectangle}
import ProxyBwapi.UnitClass

class UnitInfo(val bwapi: _root_.bwapi.Unit) {
  var combatForecast: Option[Battle] = None
  /**
   * Null until a simulation includes this unit.
   */
  var simulacrum: Simulacrum = _

  def id: Int = bwapi.getID
  def unitClass: UnitClass = new UnitClass(bwapi.getType)
  def pixel: Pixel = new Pixel(bwapi.getPosition)
  def flying: Boolean = bwapi.isFlying
  def loaded: Boolean = bwapi.isLoaded
  /**
   * Compares the player by identity, while isEnemy asks the player itself.
   */
  def isFriendly: Boolean = bwapi.getPlayer == With.game.self
  def isEnemy: Boolean = bwapi.getPlayer.isEnemy(With.game.self)
  def friendly: Option[FriendlyUnitInfo] = None

  // A unit's position is the centre of its footprint.
  def tileArea: TileRectangle = {
    // For a type 2 tiles wide and high at pixel (100, 100), the start is (68, 68), which is tile
    // (2, 2), and the area ends before (4, 4).
    val start = Pixel(pixel.x - 16 * bwapi.getType.tileWidth, pixel.y - 16 * bwapi.getType.tileHeight).tile
    TileRectangle(start, Tile(start.x + bwapi.getType.tileWidth, start.y + bwapi.getType.tileHeight))
  }
  def tiles: Seq[Tile] = tileArea.tiles

  /**
   * Squared, so units can be sorted without a square root.
   */
  def pixelDistanceSquared(other: UnitInfo): Double = {
    val dx = (other.pixel.x - pixel.x).toDouble
    val dy = (other.pixel.y - pixel.y).toDouble
    dx * dx + dy * dy
  }
  def pixelDistanceCenter(other: UnitInfo): Double = Math.sqrt(pixelDistanceSquared(other))
}
