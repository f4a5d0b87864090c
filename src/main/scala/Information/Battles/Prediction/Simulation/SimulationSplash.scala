/*
 * Helper math for splash damage. healthMultiplier scales damage by damage type and target size.
 * pointDistance and lineDistance measure how far a point or a segment lies from a unit's pixel
 * box, and both return 0 when they touch it.
 */
package Information.Battles.Prediction.Simulation

import Mathematics.Maff
import ProxyBwapi.Size
import bwapi.{DamageType, WeaponType}

private[Simulation] object SimulationSplash {

  /**
   * Explosive: small 0.5, medium 0.75. Concussive: large 0.25, medium 0.5. Every other combination
   * gives 1.0.
   */
  def healthMultiplier(weapon: WeaponType, size: Size.Type): Double = {
    if (weapon.damageType == DamageType.Explosive) {
      size match {
        case Size.Small => 0.5
        case Size.Medium => 0.75
        case _ => 1.0
      }
    } else if (weapon.damageType == DamageType.Concussive) {
      size match {
        case Size.Large => 0.25
        case Size.Medium => 0.5
        case _ => 1.0
      }
    } else {
      1.0
    }
  }

  /**
   * Takes the per-axis gap from the point to the inclusive box, which is 0 inside it. For example,
   * with left 10, right exclusive 20 and x 25, the gap is 25 - 19 = 6.
   */
  def pointDistance(unit: Simulacrum, x: Int, y: Int): Double = {
    Maff.broodWarDistance(
      0, 0,
      Math.max(0, Math.max(unit.pixelLeft - x, x - (unit.pixelRightExclusive - 1))),
      Math.max(0, Math.max(unit.pixelTop - y, y - (unit.pixelBottomExclusive - 1))))
  }

  def lineDistance(unit: Simulacrum, ax: Double, ay: Double, bx: Double, by: Double): Double = {
    val left = unit.pixelLeft.toDouble
    val right = unit.pixelRightExclusive.toDouble - 1.0
    val top = unit.pixelTop.toDouble
    val bottom = unit.pixelBottomExclusive.toDouble - 1.0
    val dx = bx - ax
    val dy = by - ay
    val lengthSquared = dx * dx + dy * dy

    @inline def pointToBox(x: Double, y: Double): Double = {
      Math.hypot(
        Math.max(0.0, Math.max(left - x, x - right)),
        Math.max(0.0, Math.max(top - y, y - bottom)))
    }

    @inline def cornerDistance(x: Double, y: Double): Double = {
      // Projects the corner onto the segment and clamps the result to its ends, 0 to 1.
      val t = Maff.clamp(((x - ax) * dx + (y - ay) * dy) / lengthSquared, 0.0, 1.0)
      Math.hypot(x - ax - t * dx, y - ay - t * dy)
    }

    // A zero-length segment reduces to the distance from a point.
    if (lengthSquared == 0) {
      pointToBox(ax, ay)
    } else {
      // Slab test: these are the segment parameters where it crosses the box's edges. Infinities
      // cover an axis the segment runs parallel to.
      val tx1 = if (dx == 0) Double.NegativeInfinity else (left - ax) / dx
      val tx2 = if (dx == 0) Double.PositiveInfinity else (right - ax) / dx
      val ty1 = if (dy == 0) Double.NegativeInfinity else (top - ay) / dy
      val ty2 = if (dy == 0) Double.PositiveInfinity else (bottom - ay) / dy
      val entry = Math.max(0.0, Math.max(Math.min(tx1, tx2), Math.min(ty1, ty2)))
      val exit = Math.min(1.0, Math.min(Math.max(tx1, tx2), Math.max(ty1, ty2)))
      // Overlapping slab intervals mean the segment hits the box. On a parallel axis, the start
      // point must also lie inside that slab.
      if (entry <= exit && (dx != 0 || ax >= left && ax <= right) && (dy != 0 || ay >= top && ay <= bottom)) {
        0.0
      } else {
        Math.min(
          Math.min(pointToBox(ax, ay), pointToBox(bx, by)),
          Math.min(
            Math.min(cornerDistance(left, top), cornerDistance(right, top)),
            Math.min(cornerDistance(left, bottom), cornerDistance(right, bottom))))
      }
    }
  }
}
