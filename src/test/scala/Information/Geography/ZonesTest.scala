/*
 * Runs the example game for 240 frames and checks that the Army's one FormationPath log line
 * reports flanking, with every army unit sent to (384, 832) below y 300. A second test calls
 * MergeMainZones with named regions and checks which region owns each one.
 */
package Information.Geography

import java.io.ByteArrayOutputStream

import Information.Geography.Calculations.MergeMainZones
import Lifecycle.{Bot, With}
import Mathematics.Points.Pixel
import example.Example
import org.junit.Assert._
import org.junit.Test

class ZonesTest {
  @Test def armyFlanksTheEnemyOnTheDirectRoute(): Unit = {
    val game = Example.game()
    val bot = new Bot(game)
    bot.onStart()
    // No forecast says fight, so the army keeps to its route.
    With.configuration.scoreTarget = 1
    val out = new ByteArrayOutputStream
    // Console output is captured for all 240 frames, so the filter sees every FormationPath line
    // printed in that time, and exactly one must name the Army.
    Console.withOut(out)((0 until 240).foreach(_ => Example.frame(game, bot)))
    val lines = out.toString.linesIterator.filter(_.contains("FormationPath group=Army")).toVector
    assertEquals(1, lines.size)
    // Around the south: first the border of the west and south routes.
    assertTrue(lines.head, lines.head.contains("flanking=true direct=1135:384,128,256;1152,128,256 chosen=2541:384,832,384;"))
    val army = With.units.ours.filter(_.squad.exists(_.toString == "Army"))
    assertFalse(army.isEmpty)
    // The target (384, 832) is the first point after "chosen=" in the logged line.
    army.foreach(u => assertTrue(u.pixel.y > 300 && u.bwapi.targetPosition == Pixel(384, 832).bwapi))
  }

  @Test def mergeRules(): Unit = {
    val regions = Vector("main", "other main", "broad", "narrow base", "between", "high")
    // Of the regions bordering "main", only "broad" is given to it. "narrow base" is in the third
    // argument's set, "high" is the one region the function scores 1, and "between" also borders
    // "other main"; each of these keeps itself.
    val owners = MergeMainZones(regions, Set("main", "other main"), Set("narrow base"),
      (r: String) => if (r == "high") 1 else 0,
      Vector(
        ("main", "broad", 300.0),
        ("main", "narrow base", 100.0),
        ("main", "between", 300.0),
        ("between", "other main", 300.0),
        ("high", "main", 300.0)))
    assertEquals(Map("main" -> "main", "other main" -> "other main", "broad" -> "main",
      "narrow base" -> "narrow base", "between" -> "between", "high" -> "high"), owners)
  }
}
