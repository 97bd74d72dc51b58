/*
 * Two pin-pad navigation choices: go Back or open the pin pad.
 */
package app.movemoney.type

enum class PinPadNavigation {
	Back,
	OpenPinPad;
}
