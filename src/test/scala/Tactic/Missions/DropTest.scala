/*
 * Checks Reaver drops in two tests. In the example game, a drop mission loads one Reaver and
 * passengers filling 8 slots. It then moves from Assembling to Flying and on to Dropping within
 * 400 frames, leaving its passengers unloaded near (1360, 176). A second test checks how
 * DropManifest assigns Reavers to Shuttles and fills a Shuttle with Zealots, near or not.
 */
package Tactic.Missions

import Lifecycle.{Bot, With}
import ProxyBwapi.Races.Protoss
import ProxyBwapi.UnitInfo.FriendlyUnitInfo
import bwapi.UnitType
import example.Example
import org.junit.Assert._
import org.junit.Test

class DropTest {
  private val game = Example.game()
  private val bot = new Bot(game)

  @Test def shuttleDropsReaverAndPassengersInTheEnemyMain(): Unit = {
    bot.onStart()
    Example.frame(game, bot)
    val drop = With.units.ours.flatMap(_.squad).collectFirst({ case m: MissionDrop => m }).get
    val passengers = drop.units.filter(_.loaded)
    assertEquals(1, passengers.count(Protoss.Reaver(_)))
    // 8 is a Shuttle's spaceProvided; the Reaver takes 4, so the other passengers hold the
    // remaining 4, for example two Zealots of 2 each.
    assertEquals(8, passengers.map(_.unitClass.spaceRequired).sum)
    assertEquals(MissionDrop.State.Assembling, drop.state)
    Example.frame(game, bot)
    assertEquals(MissionDrop.State.Flying, drop.state)
    // Bounding the loop at frame 400 turns a drop that never lands into a failed assertion instead
    // of a hang.
    while (drop.state == MissionDrop.State.Flying && With.frame < 400) Example.frame(game, bot)
    assertEquals(MissionDrop.State.Dropping, drop.state)
    passengers.foreach(p => assertTrue( ! p.loaded && Math.hypot(p.pixel.x - 1360, p.pixel.y - 176) < 128))
  }

  @Test def manifestRules(): Unit = {
    // Ids follow the order units are added. 0 is the near Shuttle and 1 the far one, and 2 is the
    // Reaver at x 200. 3 is the Reaver added inside the load call, 4 to 6 are the Reavers at x
    // 800, 7 is the Reaver at x 300 and 8 to 12 are the Zealots.
    game.units.clear()
    Example.add(game, UnitType.Protoss_Shuttle, game.self, 600, 300)
    val far = Example.add(game, UnitType.Protoss_Shuttle, game.self, 1000, 300)
    Example.add(game, UnitType.Protoss_Reaver, game.self, 200, 300)
    far.load(Example.add(game, UnitType.Protoss_Reaver, game.self, 1000, 300))
    (0 until 3).foreach(_ => Example.add(game, UnitType.Protoss_Reaver, game.self, 800, 300))
    Example.add(game, UnitType.Protoss_Reaver, game.self, 300, 300)
    // 640 pixels below the near Shuttle
    (0 until 5).foreach(_ => Example.add(game, UnitType.Protoss_Zealot, game.self, 600, 940))
    bot.onStart()
    def units(ids: Int*): Seq[FriendlyUnitInfo] = ids.map(i => With.units.ours.find(_.id == i).get)
    val Seq(nearShuttle, farShuttle) = units(0, 1)

    // The Reaver inside the far Shuttle stays there, though the near one already has an occupant.
    assertEquals(Map(units(2).head -> nearShuttle, units(3).head -> farShuttle), DropManifest.reavers(units(0, 1), units(2, 3), 2))
    // Those that only the near Shuttle can take come first; the rest fill up to the maximum.
    val seated = DropManifest.reavers(units(0, 1), units(4, 5, 6, 2, 7), 3)
    assertEquals(3, seated.size)
    // Units 2 and 7 must be among the three; the third place can go to any of 4 to 6, so only the
    // count is checked.
    assertTrue(units(2, 7).forall(seated.contains))

    val zealots = units(8, 9, 10, 11, 12)
    // Five Zealots need 10 slots and a Shuttle has 8, so only four fit; with nearby = true none
    // are seated at 640 pixels.
    assertEquals(4, DropManifest.fill(Seq(nearShuttle), zealots).size)
    assertEquals(Map.empty, DropManifest.fill(Seq(nearShuttle), zealots, nearby = true))
  }
}
