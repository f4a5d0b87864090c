package Information.Battles.Prediction.Simulation

import Mathematics.Points.Pixel
import ProxyBwapi.UnitInfo.UnitInfo

final class Simulacrum(val realUnit: UnitInfo) {
  var alive: Boolean = true
  var pixel: Pixel = realUnit.pixel
  var effectiveRangePixels: Double = 0
  var pixelLeft: Int = 0
  var pixelTop: Int = 0
  var pixelRightExclusive: Int = 0
  var pixelBottomExclusive: Int = 0

  def isFriendly: Boolean = realUnit.isFriendly
  def isEnemy: Boolean = realUnit.isEnemy
  def isEnemyOf(other: UnitInfo): Boolean = isFriendly && other.isEnemy || isEnemy && other.isFriendly
}
