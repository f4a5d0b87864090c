package bwapi

import java.util

/** Stand-in for BWAPI's Region: an area of the host's map; the Game finds its neighbours. */
final class Region(id: Int, center: Position, groupId: Int, accessible: Boolean, higherGround: Boolean = false) {
  val neighbors = new util.ArrayList[Region]

  def getID: Int = id
  def getCenter: Position = center
  def getRegionGroupID: Int = groupId
  def isAccessible: Boolean = accessible
  def isHigherGround: Boolean = higherGround
  def getNeighbors: util.List[Region] = neighbors
}
