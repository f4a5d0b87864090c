/*
 * Plays out a frame-by-frame fight between copies of every unit in a battle, then splits the
 * battle into forecasts by the interaction graph's components. The constructor gives each unit a
 * fresh Simulacrum and resets the graph. run then repeats a grid rebuild, a proximity observation
 * and one action per living, unloaded simulacrum, while strike reports every hit to the graph. It
 * stops when time runs out or a side has no living units.
 */
package Information.Battles.Prediction.Simulation

import Information.Battles.Types.{Battle, Team}
import Mathematics.Maff
import Mathematics.Points.Pixel
import bwapi.WeaponType

object Simulation {
  /**
   * 96 frames at most per simulation.
   */
  val MaxFrames: Int = 24 * 4
}

/** Plays the battle out for a few seconds, then splits it into the forecasts that resolve apart. */
final class Simulation(val battle: Battle, val grid: SimulationGrid) {
  val graph = new SimulationInteractionGraph(this)
  private val units = battle.us.units ++ battle.enemy.units
  // Replaces any simulacrum left from an earlier simulation, so judgements made afterwards read
  // this run's outcome.
  units.foreach(u => u.simulacrum = new Simulacrum(u))
  private val simulacra = units.map(_.simulacrum)
  graph.reset(units)

  def run(): Unit = {
    def fighting(side: Simulacrum => Boolean) = simulacra.exists(s => s.alive && side(s))
    // Loaded simulacra count as fighting but never act, so a side left with only loaded units
    // keeps the loop going to MaxFrames.
    while (battle.simulationFrames < Simulation.MaxFrames && fighting(_.isFriendly) && fighting(_.isEnemy)) {
      grid.rebuild(simulacra)
      graph.observeProximity()
      simulacra.foreach(s => if (s.alive && ! s.realUnit.loaded) act(s))
      battle.simulationFrames += 1
    }
    // Units in no component keep the None that Battles.update set before the simulation.
    battle.combatForecasts = graph.components.map(component => {
      val forecast = new Battle(new Team(component.filter(_.isFriendly)), new Team(component.filter(_.isEnemy)))
      forecast.simulationFrames = battle.simulationFrames
      component.foreach(_.combatForecast = Some(forecast))
      forecast
    })
  }

  /**
   * Measured edge to edge, so the result is 0 when the boxes touch or overlap.
   */
  private def distance(a: Simulacrum, b: Simulacrum): Double = Maff.broodWarDistanceBox(
    a.pixelLeft, a.pixelTop, a.pixelRightExclusive, a.pixelBottomExclusive,
    b.pixelLeft, b.pixelTop, b.pixelRightExclusive, b.pixelBottomExclusive)

  /**
   * When a weapon is given, only targets this attacker hits with that same weapon count, so ground
   * splash never reaches flyers.
   */
  private def targets(attacker: Simulacrum, weapon: Option[WeaponType]): Seq[Simulacrum] = simulacra.filter(s =>
    s.alive
    && attacker.isEnemyOf(s.realUnit)
    && attacker.canAttack(s)
    && weapon.forall(attacker.weaponAgainst(s) == _))

  private def act(unit: Simulacrum): Unit = {
    // The cooldown counts down on every acting frame, even when there is no target.
    unit.cooldown = Math.max(0, unit.cooldown - 1)
    val candidates = targets(unit, None)
    if (candidates.isEmpty) return
    // Ties go to the first in simulacra order, where our units come before the enemy's.
    val target = candidates.minBy(distance(unit, _))
    val weapon = unit.weaponAgainst(target)
    val dx = target.pixel.x - unit.pixel.x
    val dy = target.pixel.y - unit.pixel.y
    val length = Math.hypot(dx, dy)
    if (distance(unit, target) > weapon.maxRange) {
      // The step never passes the target's centre. With length 100 and speed 4 the step is 0.04,
      // so dx 60 and dy 80 move the unit by (2, 3) after rounding.
      val step = Math.min(1.0, unit.speed / length)
      unit.pixel = Pixel(unit.pixel.x + Math.round(dx * step).toInt, unit.pixel.y + Math.round(dy * step).toInt)
    } else if (unit.cooldown == 0) {
      // The cooldown restarts on the frame the weapon fires.
      unit.cooldown = weapon.damageCooldown
      strike(unit, target, weapon, 1.0)
      if (weapon == WeaponType.Subterranean_Spines) {
        // The spines run from the attacker through the target to the end of their reach.
        val reach = Math.max(weapon.maxRange, length) / Math.max(1.0, length)
        targets(unit, Some(weapon)).filter(other => other != target && SimulationSplash.lineDistance(
          other, unit.pixel.x, unit.pixel.y, unit.pixel.x + dx * reach, unit.pixel.y + dy * reach) <= weapon.innerSplashRadius)
          .foreach(strike(unit, _, weapon, 1.0))
      } else if (weapon.outerSplashRadius > 0) {
        targets(unit, Some(weapon)).filter(_ != target).foreach(other => {
          // Distance is measured from the target's pixel. Full damage lands within the inner
          // radius, half within the median, and a quarter within the outer.
          val d = SimulationSplash.pointDistance(other, target.pixel.x, target.pixel.y)
          if (d <= weapon.innerSplashRadius) strike(unit, other, weapon, 1.0)
          else if (d <= weapon.medianSplashRadius) strike(unit, other, weapon, 0.5)
          else if (d <= weapon.outerSplashRadius) strike(unit, other, weapon, 0.25)
        })
      }
    }
  }

  /**
   * Every hit, splash included, is reported to the graph with the real units.
   */
  private def strike(attacker: Simulacrum, victim: Simulacrum, weapon: WeaponType, fraction: Double): Unit = {
    victim.damage(weapon, weapon.damageAmount * fraction)
    graph.observeDamage(attacker.realUnit, victim.realUnit)
  }
}
