/*
 * Names two kinds of app, Native and MiniApp, as enum constants.
 */
package app.movemoney.type

enum class AppType {
	Native,
	MiniApp;
}
