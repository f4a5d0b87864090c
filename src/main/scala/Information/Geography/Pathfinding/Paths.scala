/*
 * Answers ground distances in pixels through a BroodWarGroundDistance built once from the game;
 * its other members come from GroundTopology.
 */
package Information.Geography.Pathfinding

import Mathematics.Points.Pixel
import bwapi.Game

final class Paths(game: Game) extends GroundTopology {
  private val groundDistance = BroodWarGroundDistance(game)

  def groundPixels(from: Pixel, to: Pixel): Int = groundDistance.pixels(from, to)
}
