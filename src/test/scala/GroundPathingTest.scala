/*
 * Each test instance builds the example world, starts the bot and runs one frame. The tests then
 * check ground distances on the example map and that removing the neutral geyser reopens its tiles
 * exactly once. JUnit makes a fresh instance for each test, so each starts from a new game, while
 * With holds the latest bot.
 */
import Information.Geography.Pathfinding.BroodWarGroundDistance
import Lifecycle.{Bot, With}
import example.Example
import Mathematics.Maff
import Mathematics.Points.Pixel
import org.junit.Assert._
import org.junit.Test

class GroundPathingTest {
  private val game = Example.game()
  private val bot = new Bot(game)
  bot.onStart()
  Example.frame(game, bot)

  @Test def groundDistanceFollowsTheRegions(): Unit = {
    // From our main around the west to the south: longer than the straight line
    assertTrue(With.paths.groundPixels(Pixel(192, 192), Pixel(768, 832)) > Maff.broodWarDistance(192, 192, 768, 832))
    // Tile (24, 14) lies on the island, which no ground route reaches.
    assertEquals(BroodWarGroundDistance.unreachable, With.paths.groundPixels(Pixel(192, 192), Pixel(768, 448)))
    // A pixel off the map.
    assertEquals(BroodWarGroundDistance.unreachable, With.paths.groundPixels(Pixel(-1, 192), Pixel(192, 192)))
  }

  @Test def removedNeutralBuildingsOpenTheirTiles(): Unit = {
    val blocked = With.units.get(Example.blocker(game)).get.tiles
    assertFalse(blocked.exists(t => With.paths.groundWalkable(t.i)))
    Example.destroy(game, bot, Example.blocker(game))
    Example.frame(game, bot)
    assertTrue(blocked.forall(t => With.paths.groundWalkable(t.i)))
    // One removal moves the version one step.
    assertEquals(1L, With.paths.groundTopologyVersion)

    // Tiles that a remaining mineral field covers stay closed.
    val covered = With.units.neutral.head.tiles
    With.paths.onNeutralRemoved(covered)
    Example.frame(game, bot)
    assertFalse(covered.exists(t => With.paths.groundWalkable(t.i)))
    // Reporting tiles that are still covered neither opens them nor moves the version.
    assertEquals(1L, With.paths.groundTopologyVersion)
  }
}
