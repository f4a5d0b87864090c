/*
 * Implements the host's listener. onStart fills With in dependency order. onFrame refreshes units
 * and topology, simulates battles, assigns squads and lets every unit decide. onUnitDestroy tells
 * the paths when a neutral unit is gone.
 */
package Lifecycle

import Debugging.CombatForecastDiagnostics
import Information.Battles.Battles
import Information.Geography.Geography
import Information.Geography.Pathfinding.Paths
import Information.Grids.Grids
import ProxyBwapi.UnitTracker
import Tactic.Missions.MissionDrop
import Tactic.Squads.Army
import bwapi.{BWEventListener, Game}

/** The listener that the host calls. */
final class Bot(game: Game) extends BWEventListener {
  private val drop = new MissionDrop
  private val army = new Army

  override def onStart(): Unit = {
    // With must hold the game and map size before any constructor below reads them. Grids needs
    // the tracked units, and Geography needs the grids and paths.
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
    With.geography = new Geography(game)
    With.battles = new Battles
  }

  override def onFrame(): Unit = {
    With.frame = game.getFrameCount
    With.units.update()
    With.paths.updateGroundTopology()
    With.battles.update()
    // Squads are cleared first, so the drop claims its units before the army takes the rest.
    With.units.ours.foreach(_.squad = None)
    drop.run()
    army.run()
    With.units.ours.foreach(u => {
      // Decisions come after battles and squads, since they read this frame's forecasts.
      u.agent.decide()
      CombatForecastDiagnostics.decision(u)
    })
    CombatForecastDiagnostics.cycle()
  }

  override def onUnitDestroy(unit: bwapi.Unit): Unit = {
    // The tracker has not yet dropped the unit, so its owner and tiles are still known. Only
    // neutral units are reported.
    With.units.get(unit).filter(_.bwapi.getPlayer.isNeutral).foreach(u => With.paths.onNeutralRemoved(u.tiles))
  }
}
