package Information.Battles.Prediction.Simulation

import java.util.BitSet

import Lifecycle.With
import Mathematics.Points.Tile

import scala.collection.mutable

final class SimulationGridTile(val tile: Tile) {
  val units = new mutable.ArrayBuffer[Simulacrum]
}

final class SimulationGrid {
  val tiles: Array[SimulationGridTile] = Array.tabulate(With.mapTileArea)(i =>
    new SimulationGridTile(Tile(i % With.mapTileWidth, i / With.mapTileWidth)))
  val populatedTiles = new mutable.ArrayBuffer[SimulationGridTile]
  // One set of occupied columns per row
  val populatedColumns: Array[BitSet] = Array.fill(With.mapTileHeight)(new BitSet(With.mapTileWidth))
}
