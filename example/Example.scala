/*
 * Builds a 48 by 32 tile map of eight regions, places minerals, a geyser and two armies on it, and
 * drives a BWEventListener through it. main starts the bot and then runs 600 frames, removing the
 * geyser once at frame 300. Each frame calls onFrame before moving units. Units with Order.Move
 * advance by their type's top speed per frame. The tests reuse game, frame, destroy and blocker to
 * build the same world.
 */
package example

import Lifecycle.Bot
import bwapi.{BWEventListener, Game, Order, Player, Position, Region, TilePosition, UnitType}

import scala.collection.JavaConverters._

/**
 * Plays the host's part, which StarCraft plays in a real game: it makes a small map with its
 * units, calls the bot's listener every frame, moves the units ordered to move, and takes a unit
 * away. Two ground routes, north and south, lead from our main to the enemy's.
 */
object Example {
  val Width = 48
  val Height = 32

  def game(): Game = {
    // One entry per tile, in row-major order like Tile.i. Later region calls overwrite earlier
    // ones, so region 0 keeps only the tiles no other region claims.
    val regions = new Array[Region](Width * Height)
    def region(id: Int, group: Int, accessible: Boolean, left: Int, top: Int, right: Int, bottom: Int): Unit = {
      // The centre in pixels: region 1 spans tiles 0 to 12 on each axis, so its centre is 16 * 12
      // = 192 on both.
      val region = new Region(id, Position(16 * (left + right), 16 * (top + bottom)), group, accessible)
      for (y <- top until bottom; x <- left until right) regions(x + y * Width) = region
    }
    region(0, 0, false, 0, 0, Width, Height)
    region(1, 1, true, 0, 0, 12, 12)   // our main
    region(2, 1, true, 12, 0, 36, 8)   // the northern route
    region(3, 1, true, 36, 0, 48, 12)  // the enemy's main
    region(4, 1, true, 0, 12, 12, 32)  // the southern route: west,
    region(5, 1, true, 12, 20, 36, 32) // south
    region(6, 1, true, 36, 12, 48, 32) // and east
    region(7, 2, true, 20, 11, 28, 17) // an island that no ground route reaches

    val self = new Player(false, TilePosition(5, 5))
    val enemy = new Player(false, TilePosition(42, 5))
    val neutral = new Player(true)
    val game = new Game(Width, Height, regions, self)
    game.startLocations.add(self.getStartLocation)
    game.startLocations.add(enemy.getStartLocation)
    def add(unitType: UnitType, player: Player, x: Int, y: Int): Unit = Example.add(game, unitType, player, x, y)

    // Pixel x 64 is tile column 2 in our main and x 1472 is column 46 in the enemy's main, so both
    // mains hold mineral fields.
    Seq(80, 144, 208).foreach(y => {
      add(UnitType.Resource_Mineral_Field, neutral, 64, y)
      add(UnitType.Resource_Mineral_Field, neutral, 1472, y)
    })
    // Tile (24, 4), inside the northern route; blocker finds this geyser and main removes it at
    // frame 300.
    add(UnitType.Resource_Vespene_Geyser, neutral, 768, 128)
    (0 until 4).foreach(i => add(UnitType.Protoss_Zealot, self, 200 + 24 * i, 160))
    (0 until 2).foreach(i => add(UnitType.Protoss_Dragoon, self, 200 + 32 * i, 200))
    (0 until 2).foreach(i => add(UnitType.Protoss_Reaver, self, 200 + 40 * i, 240))
    add(UnitType.Protoss_Shuttle, self, 300, 240)
    (0 until 4).foreach(i => add(UnitType.Zerg_Zergling, enemy, 900 + 20 * i, 200))
    add(UnitType.Zerg_Hydralisk, enemy, 960, 230)
    add(UnitType.Zerg_Hydralisk, enemy, 1320, 200)
    add(UnitType.Zerg_Lurker, enemy, 1360, 240)
    game
  }

  def add(game: Game, unitType: UnitType, player: Player, x: Int, y: Int): bwapi.Unit = {
    // Ids come from the list's size, so they count up from 0 as long as nothing has been removed.
    val unit = new bwapi.Unit(game.units.size, unitType, player, Position(x, y))
    game.units.add(unit)
    unit
  }

  /**
   * Throws once the geyser has been removed, because get is called on an empty Option.
   */
  def blocker(game: Game): bwapi.Unit = game.units.asScala.find(_.getType == UnitType.Resource_Vespene_Geyser).get

  def frame(game: Game, listener: BWEventListener): Unit = {
    // The listener acts on this frame's positions first; the moves it orders take effect within
    // the same frame.
    listener.onFrame()
    game.units.asScala.filter(_.getOrder == Order.Move).foreach(unit => {
      val dx = unit.targetPosition.x - unit.position.x
      val dy = unit.targetPosition.y - unit.position.y
      val distance = Math.hypot(dx, dy)
      val speed = unit.getType.topSpeed
      // A unit arrives when the remaining distance fits in one step: it snaps to the target and
      // stops. Otherwise it moves one step, so dx 300, dy 400 and speed 5 advance it by (3, 4).
      if (distance <= speed) {
        unit.position = unit.targetPosition
        unit.order = Order.PlayerGuard
      } else {
        unit.position = Position(unit.position.x + Math.round(dx * speed / distance).toInt, unit.position.y + Math.round(dy * speed / distance).toInt)
      }
    })
    game.frameCount += 1
  }

  def destroy(game: Game, listener: BWEventListener, unit: bwapi.Unit): Unit = {
    // The unit leaves the game's list before the listener hears of it. The bot's tracker still
    // holds it until its next update, so onUnitDestroy can still look it up.
    game.units.remove(unit)
    listener.onUnitDestroy(unit)
  }

  def main(args: Array[String]): Unit = {
    val game = Example.game()
    val bot = new Bot(game)
    bot.onStart()
    while (game.getFrameCount < 600) {
      // destroy runs before frame 300's onFrame, so the bot sees the geyser gone from that frame
      // on.
      if (game.getFrameCount == 300) destroy(game, bot, blocker(game))
      frame(game, bot)
    }
    println(s"The example ran ${game.getFrameCount} frames.")
  }
}
