package Lifecycle

import Debugging.CombatForecastDiagnostics
import Information.Battles.Battles
import Information.Geography.Pathfinding.Paths
import Information.Grids.Grids
import ProxyBwapi.UnitTracker
import bwapi.{BWEventListener, Game}

/** The listener that the host calls. */
final class Bot(game: Game) extends BWEventListener {
  override def onStart(): Unit = {
    With.game = game
    With.configuration = new Configuration
    With.logger = new Logger
    With.frame = game.getFrameCount
    With.mapTileWidth = game.mapWidth
    With.mapTileHeight = game.mapHeight
    With.units = new UnitTracker
    With.units.update()
    With.grids = new Grids
    With.paths = new Paths(game)
    With.battles = new Battles
  }

  override def onFrame(): Unit = {
    With.frame = game.getFrameCount
    With.units.update()
    With.paths.updateGroundTopology()
    CombatForecastDiagnostics.cycle()
  }

  override def onUnitDestroy(unit: bwapi.Unit): Unit = {
    With.units.get(unit).filter(_.bwapi.getPlayer.isNeutral).foreach(u => With.paths.onNeutralRemoved(u.tiles))
  }
}
