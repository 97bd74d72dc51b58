/*
 * Holds an agent's identifier and name, both defaulting to empty strings.
 */
package app.movemoney.model

data class Agent(val agentId: String = "", val name: String = "")
