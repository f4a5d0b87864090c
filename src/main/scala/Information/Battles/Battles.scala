package Information.Battles

import Information.Battles.Prediction.Simulation.{Simulation, SimulationGrid}
import Information.Battles.Types.{Battle, Team}
import Lifecycle.With

final class Battles {
  var local: Option[Battle] = None
  // One grid for every frame's simulation: each rebuild clears what the last one filled.
  private val grid = new SimulationGrid

  // One local battle of all our and enemy units, simulated and split into forecasts.
  def update(): Unit = {
    With.units.all.foreach(_.combatForecast = None)
    local = Some(new Battle(new Team(With.units.ours), new Team(With.units.enemy)))
      .filter(battle => battle.us.units.nonEmpty && battle.enemy.units.nonEmpty)
    local.foreach(new Simulation(_, grid).run())
    With.units.ours.foreach(_.battle = local)
  }
}
