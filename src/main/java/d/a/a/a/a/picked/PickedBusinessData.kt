/*
 * Holds a picked business's name, short code, amount and editable bill reference.
 */
package d.a.a.a.a.picked

data class PickedBusinessData(
    val name: String,
    val shortCode: String,
    var billReference: String,
    val amount: String
)
