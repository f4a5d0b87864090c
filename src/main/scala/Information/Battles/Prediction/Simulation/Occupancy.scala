/*
 * Holds one shared constant, Resolution, set to 12.
 */
package Information.Battles.Prediction.Simulation

object Occupancy {
  val Resolution = 12
}
