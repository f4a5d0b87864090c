/*
 * Checks combat forecasts in small example battles. Two Zealot–Zergling skirmishes far apart each
 * get their own forecast, and diagnostics print only when both debugging and forecast logging are
 * on. A second test checks the splash helpers: the health multiplier by damage type and size, and
 * a unit box's distance to a point and to a line. It then runs a Simulation near its frame limit
 * to see which units share a forecast.
 */
package Information.Battles.Prediction.Simulation

import java.io.ByteArrayOutputStream

import Debugging.CombatForecastDiagnostics
import Information.Battles.Types.{Battle, Team}
import Lifecycle.{Bot, With}
import ProxyBwapi.Size
import bwapi.{DamageType, Player, UnitType, WeaponType}
import example.Example
import org.junit.Assert._
import org.junit.Test

class CombatForecastTest {
  /**
   * JUnit builds a new instance for each test, so each test has its own game and bot; clearing the
   * units means each test starts with only the units it adds.
   */
  private val game = Example.game()
  game.units.clear()
  private val enemy = new Player(false)
  private val bot = new Bot(game)

  /**
   * Sets both flags on the shared configuration, runs one diagnostics cycle with Console output
   * captured and returns the text; the flags stay as set afterwards.
   */
  private def logged(debugging: Boolean, logCombatForecasts: Boolean): String = {
    With.configuration.debugging = debugging
    With.configuration.logCombatForecasts = logCombatForecasts
    val out = new ByteArrayOutputStream
    Console.withOut(out)(CombatForecastDiagnostics.cycle())
    out.toString
  }

  @Test def farSkirmishesAreForecastApart(): Unit = {
    Seq(200, 1300).foreach(x => {
      Example.add(game, UnitType.Protoss_Zealot, game.self, x, 160)
      Example.add(game, UnitType.Zerg_Zergling, enemy, x + 100, 160)
    })
    bot.onStart()
    Example.frame(game, bot)
    val forecasts = With.battles.local.get.combatForecasts
    assertEquals(2, forecasts.size)
    // grouped(2) pairs units in the order they were added: the Zealot and Zergling at x 200, then
    // those at x 1300. Each pair is matched to the forecast in the same place.
    With.units.all.grouped(2).zip(forecasts.iterator).foreach { case (pair, forecast) =>
      assertEquals(pair, forecast.us.units ++ forecast.enemy.units)
      assertTrue(pair.forall(_.combatForecast.contains(forecast)))
    }
    assertEquals("", logged(debugging = true, logCombatForecasts = false))
    assertEquals("", logged(debugging = false, logCombatForecasts = true))
    val lines = logged(debugging = true, logCombatForecasts = true)
    // "FORECAST " needs a space after the word, so it does not also count the FORECAST_MEMBER
    // lines.
    assertEquals(2, "FORECAST ".r.findAllIn(lines).size)
    assertEquals(2, "FORECAST_MEMBER ".r.findAllIn(lines).size)
  }

  @Test def splashRules(): Unit = {
    val concussive = new WeaponType("Concussive", 0, 0, 0, DamageType.Concussive, 0, 0, 0)
    assertEquals(Seq(0.5, 0.75, 1.0), Seq(Size.Small, Size.Medium, Size.Large).map(SimulationSplash.healthMultiplier(WeaponType.Needle_Spines, _)))
    assertEquals(Seq(1.0, 0.5, 0.25), Seq(Size.Small, Size.Medium, Size.Large).map(SimulationSplash.healthMultiplier(concussive, _)))

    Example.add(game, UnitType.Protoss_Reaver, game.self, 200, 400)
    // The Zealots come into the Scarab's range, close together, and one far from them.
    Seq(400, 376, 424, 600).foreach(y => Example.add(game, UnitType.Protoss_Zealot, enemy, 527, y))
    bot.onStart()
    val box = With.units.all.head
    val simulacrum = new Simulacrum(box)
    assertEquals(0.0, SimulationSplash.pointDistance(simulacrum, 200, 400), 0)
    assertEquals(0.0, SimulationSplash.lineDistance(simulacrum, 100, 400, 300, 400), 0)
    // The box runs from (184, 384) to (215, 415).
    assertEquals(Math.hypot(5, 5), SimulationSplash.lineDistance(simulacrum, 210, 430, 230, 410), 1e-9)

    // Late frames: only damage joins units.
    val battle = new Battle(new Team(With.units.all.take(1)), new Team(With.units.all.drop(1)))
    battle.simulationFrames = Simulation.MaxFrames - 30
    new Simulation(battle, new SimulationGrid).run()
    // Ids follow the order added: the Reaver is 0, the three close Zealots are 1 to 3, and the
    // Zealot at y 600 is 4, alone in its forecast.
    assertEquals(Seq(Seq(0, 1, 2, 3), Seq(4)), battle.combatForecasts.map(f => (f.us.units ++ f.enemy.units).map(_.id)))
  }
}
