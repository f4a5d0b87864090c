package Information.Battles

import Information.Battles.Prediction.Simulation.Simulation
import Information.Battles.Types.{Battle, Team}
import Lifecycle.With

final class Battles {
  var local: Option[Battle] = None

  // One local battle of all our and enemy units, simulated and split into forecasts.
  def update(): Unit = {
    With.units.all.foreach(_.combatForecast = None)
    With.units.ours.foreach(_.battle = None)
    local = Some(new Battle(new Team(With.units.ours), new Team(With.units.enemy)))
      .filter(battle => battle.us.units.nonEmpty && battle.enemy.units.nonEmpty)
    local.foreach(battle => {
      new Simulation(battle).run()
      With.units.ours.foreach(_.battle = Some(battle))
    })
  }
}
