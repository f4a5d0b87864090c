/*
 * Buckets living simulacra by map tile on each simulation frame and records which tiles and which
 * columns of each row hold any. rebuild undoes only the tiles it filled last time, so its cost
 * follows the number of units rather than the map's size.
 */
package Information.Battles.Prediction.Simulation

import java.util.BitSet

import Lifecycle.With
import Mathematics.Points.Tile

import scala.collection.mutable

final class SimulationGridTile(val tile: Tile) {
  val units = new mutable.ArrayBuffer[Simulacrum]
}

final class SimulationGrid {
  /**
   * One entry per map tile, indexed by Tile.i.
   */
  val tiles: Array[SimulationGridTile] = Array.tabulate(With.mapTileArea)(i =>
    new SimulationGridTile(Tile(i % With.mapTileWidth, i / With.mapTileWidth)))
  val populatedTiles = new mutable.ArrayBuffer[SimulationGridTile]
  // One set of occupied columns per row
  val populatedColumns: Array[BitSet] = Array.fill(With.mapTileHeight)(new BitSet(With.mapTileWidth))

  def rebuild(simulacra: Seq[Simulacrum]): Unit = {
    populatedTiles.foreach(tile => {
      tile.units.clear()
      populatedColumns(tile.tile.y).clear(tile.tile.x)
    })
    populatedTiles.clear()
    simulacra.filter(_.alive).foreach(simulacrum => {
      // Clipped, so a pixel off the map lands on the nearest edge tile.
      val tile = tiles(simulacrum.pixel.tile.clip.i)
      // Each tile is registered once, by the first unit that lands on it.
      if (tile.units.isEmpty) {
        populatedTiles += tile
        populatedColumns(tile.tile.y).set(tile.tile.x)
      }
      tile.units += simulacrum
    })
  }
}
