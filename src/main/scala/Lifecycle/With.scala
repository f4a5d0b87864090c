package Lifecycle

import Information.Battles.Battles
import Information.Geography.Geography
import Information.Geography.Pathfinding.Paths
import Information.Grids.Grids
import ProxyBwapi.UnitTracker
import bwapi.Game

/** The shared state, filled by the listener from the game on start. */
object With {
  var game: Game = _
  var configuration: Configuration = _
  var logger: Logger = _
  var frame: Int = 0
  var mapTileWidth: Int = 0
  var mapTileHeight: Int = 0
  var units: UnitTracker = _
  var grids: Grids = _
  var paths: Paths = _
  var geography: Geography = _
  var battles: Battles = _

  def mapTileArea: Int = mapTileWidth * mapTileHeight
}
