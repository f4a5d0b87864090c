package Information.Battles.Prediction.Simulation

import Information.Battles.Types.Battle

final class Simulation(val battle: Battle) {
  val grid = new SimulationGrid
}
